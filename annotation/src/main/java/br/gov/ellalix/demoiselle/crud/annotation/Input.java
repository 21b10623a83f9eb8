package br.gov.ellalix.demoiselle.crud.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated class works as a field type and it enables
 * the specification of a file to be rendered.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@Inherited
public @interface Input {

    /**
     * The attribute where the input file path is defined.
     * 
     */
    String value() default "";

}
