package br.gov.ellalix.demoiselle.crud.annotation.input;

import br.gov.ellalix.demoiselle.crud.annotation.Input;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated field will be rendered as a
 * selectOneRadio input and this annotation also enables the specification of the item values.
 * 
 */
@Input
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Radio {

	/**
	 * The action that returns a map of values for the selectOneRadio item list based on the key parameter.
	 * 
	 */
	String action() default "selectItens";

	/**
	 * The value separator.
	 * 
	 */
	String valueSeparator() default " - ";

	/**
	 * The key for which to get the selectOneRadio item list.
	 * 
	 */	
	String key() default "";

	/**
	 * The Managed Bean where the selectItens action is defined.
	 * 
	 */
	String mBean() default "";
}
