package br.gov.ellalix.demoiselle.crud.annotation.input;

import br.gov.ellalix.demoiselle.crud.annotation.Input;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated field will be rendered as a input text with
 * a CNPJ (Brazilian Company Id) mask.
 * 
 */
@Input
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Cnpj {

}
