package br.gov.ellalix.demoiselle.crud.annotation.input;

import br.gov.ellalix.demoiselle.crud.annotation.Converter;
import br.gov.ellalix.demoiselle.crud.annotation.Input;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to be used in panel classes generation. The annotated field will be rendered as a input text with
 * a currency format.
 * 
 */
@Input
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@Converter(id = "javax.faces.Number")
public @interface Currency {

    /**
     * The currency symbol, in order to introduce a specific sign.
     * 
     */
    String currencySymbol() default "R$ ";

    /**
     * The thousands separator.
     * 
     */
    String thousandsSeparator() default ".";

    /**
     * The cents separator.
     * 
     */
    String centsSeparator() default ",";

    /**
     * The maximum of integer digits.
     * 
     */
    int maxIntegerDigits() default 15;

    /**
     * The maximum of fraction digits.
     * 
     */
    int maxFractionDigits() default 2;
}
