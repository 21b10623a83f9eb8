package br.gov.ellalix.demoiselle.crud.annotation.input;

import br.gov.ellalix.demoiselle.crud.annotation.Input;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated field will be rendered as a input text area.
 * 
 */
@Input
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TextArea {

	/**
	 * The attribute where the columns number is defined.
	 * 		
	 */
	int cols() default 50;

	/**
	 * The attribute where the rows number is defined.
	 * 		
	 */
	int rows() default 3;
}
