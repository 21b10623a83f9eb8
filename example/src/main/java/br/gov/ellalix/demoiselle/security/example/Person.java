/*
 * Sample entity for Example's annotations action. The class carries one page annotation, and each
 * field mixes input kinds such as Text or Currency with markers such as Value or NotList. A
 * generator tells the two apart by whether the annotation type carries Input.
 */
package br.gov.ellalix.demoiselle.security.example;

import br.gov.ellalix.demoiselle.crud.annotation.CrudPaged;
import br.gov.ellalix.demoiselle.crud.annotation.Label;
import br.gov.ellalix.demoiselle.crud.annotation.NotField;
import br.gov.ellalix.demoiselle.crud.annotation.NotFilter;
import br.gov.ellalix.demoiselle.crud.annotation.NotList;
import br.gov.ellalix.demoiselle.crud.annotation.Value;
import br.gov.ellalix.demoiselle.crud.annotation.input.Cpf;
import br.gov.ellalix.demoiselle.crud.annotation.input.Currency;
import br.gov.ellalix.demoiselle.crud.annotation.input.Enum;
import br.gov.ellalix.demoiselle.crud.annotation.input.Text;
import br.gov.ellalix.demoiselle.crud.annotation.input.TextArea;

import java.math.BigDecimal;

/**
 * Entity whose panels a generator builds from its annotations.
 */
@CrudPaged(view = "/person/crud.xhtml", title = "People")
public class Person {

	public enum Kind {
		EMPLOYEE, CONTRACTOR
	}

	/**
	 * Has no input kind, so Example lists only markers for it.
	 */
	@Value @NotField @NotList
	private Long id;

	@Label("Full name") @Text
	private String name;

	@Label("CPF") @Cpf @NotFilter
	private String cpf;

	/**
	 * Only maxIntegerDigits is set. The symbol "R$ " and two fraction digits stay at Currency's
	 * defaults, as AnnotationTest shows for an unset Currency.
	 */
	@Currency(maxIntegerDigits = 9)
	private BigDecimal salary;

	@Enum
	private Kind kind;

	/**
	 * rows is set to 5 while cols keeps its default of 50, and NotList keeps notes out of the
	 * list.
	 */
	@TextArea(rows = 5) @NotList
	private String notes;
}
