package br.gov.ellalix.demoiselle.crud.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that defines generic view properties acording to a Paged List universe.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Inherited
public @interface ListPaged {

	/**
	 * The attribute where the path of the view is defined.
	 * 
	 */
	String view();
	
	/**
	 * The attribute where the title that identifies the tab set name where the view will be.
	 * 
	 */
	String title() default "";
}
