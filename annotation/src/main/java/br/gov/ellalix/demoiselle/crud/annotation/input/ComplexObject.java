package br.gov.ellalix.demoiselle.crud.annotation.input;

import br.gov.ellalix.demoiselle.crud.annotation.Input;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated field has to be a declared entity and it
 * will be rendered as an autoComplete input text, where the user can search for a correspondent entity.
 * 
 */
@Input
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ComplexObject {

	/**
	 * The Managed Bean that will feed the autoComplete.
	 * 
	 */
	String mBean() default "";
}
