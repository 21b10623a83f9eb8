package br.gov.ellalix.demoiselle.crud.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated class works as a field type and it enables
 * the specification of its own converter.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE })
@Inherited
public @interface Converter {

	/**
	 * The attribute where the converter id is defined.
	 * 
	 */
	String id() default "";

	/**
	 * The attribute where the converter attributes are defined.
	 * 
	 */
	String[] attributes() default {};
}
