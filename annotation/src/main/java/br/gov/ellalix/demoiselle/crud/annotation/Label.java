package br.gov.ellalix.demoiselle.crud.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class that enables the specification of alternate field labels.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Label {

	/**
	 * The attribute where the label text is defined.
	 * 
	 */
	String value();
}
