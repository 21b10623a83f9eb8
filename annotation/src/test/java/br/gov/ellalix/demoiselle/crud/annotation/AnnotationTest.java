/*
 * Checks by reflection that the CRUD annotations survive to run time and carry the values a panel
 * generator reads. The first test reads the class-level page annotations of Person through its
 * empty subclass Employee. The second reads labels and markers on Person's fields. The third
 * checks that every input kind carries the Input meta-annotation with its file, and where present
 * the Converter meta-annotation with its id. Person sets only some attributes, so the rest come
 * back as their defaults.
 */
package br.gov.ellalix.demoiselle.crud.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.ellalix.demoiselle.crud.annotation.input.Calendar;
import br.gov.ellalix.demoiselle.crud.annotation.input.Cep;
import br.gov.ellalix.demoiselle.crud.annotation.input.Cnpj;
import br.gov.ellalix.demoiselle.crud.annotation.input.Combo;
import br.gov.ellalix.demoiselle.crud.annotation.input.ComplexObject;
import br.gov.ellalix.demoiselle.crud.annotation.input.Cpf;
import br.gov.ellalix.demoiselle.crud.annotation.input.Currency;
import br.gov.ellalix.demoiselle.crud.annotation.input.Custom;
import br.gov.ellalix.demoiselle.crud.annotation.input.Enum;
import br.gov.ellalix.demoiselle.crud.annotation.input.Mask;
import br.gov.ellalix.demoiselle.crud.annotation.input.Number;
import br.gov.ellalix.demoiselle.crud.annotation.input.Radio;
import br.gov.ellalix.demoiselle.crud.annotation.input.Tel;
import br.gov.ellalix.demoiselle.crud.annotation.input.Text;
import br.gov.ellalix.demoiselle.crud.annotation.input.TextArea;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Reads the annotations from an entity the way a panel generator does.
 */
class AnnotationTest {

	/**
	 * Only ListPaged is given a title here, so CrudPaged's title must come back as its empty
	 * default when read through Employee.
	 */
	@CrudPaged(view = "/person/crud.xhtml")
	@ListPaged(view = "/person/list.xhtml", title = "People")
	@EditPaged(view = "/person/edit.xhtml")
	static class Person {
		@Label("Name") @Value @Text
		String name;
		/**
		 * salary is kept out of the form, the filter and the list, yet it keeps Currency with no
		 * attributes set, so the test can read Currency's defaults from it.
		 */
		@NotField @NotFilter @NotList @Currency
		BigDecimal salary;
		/**
		 * height overrides only maxFractionDigits and also takes TextArea, so one field carries
		 * two input kinds and keeps Number's other defaults.
		 */
		@Number(maxFractionDigits = 1) @TextArea
		BigDecimal height;
		@Combo(key = "states")
		String state;
	}

	static class Employee extends Person {
	}

	@Test
	void viewAnnotationsAreInheritedWithTheirTitles() {
		assertEquals("/person/crud.xhtml", Employee.class.getAnnotation(CrudPaged.class).view());
		// The empty string is CrudPaged's title default, because Person's CrudPaged sets only
		// view.
		assertEquals("", Employee.class.getAnnotation(CrudPaged.class).title());
		assertEquals("/person/list.xhtml", Employee.class.getAnnotation(ListPaged.class).view());
		assertEquals("People", Employee.class.getAnnotation(ListPaged.class).title());
		assertEquals("/person/edit.xhtml", Employee.class.getAnnotation(EditPaged.class).view());
	}

	@Test
	void fieldMarkersAreReadAtRunTime() throws Exception {
		Field name = Person.class.getDeclaredField("name");
		Field salary = Person.class.getDeclaredField("salary");
		assertEquals("Name", name.getAnnotation(Label.class).value());
		assertTrue(name.isAnnotationPresent(Value.class));
		assertFalse(name.isAnnotationPresent(NotField.class));
		assertTrue(salary.isAnnotationPresent(NotField.class));
		assertTrue(salary.isAnnotationPresent(NotFilter.class));
		assertTrue(salary.isAnnotationPresent(NotList.class));
		// A field without Label gives null here, not a Label with an empty value, so a reader must
		// test for null.
		assertNull(salary.getAnnotation(Label.class));
	}

	@Test
	void inputKindsAreFoundThroughInputAndGiveTheirAttributes() throws Exception {
		// Lists every input kind. Each must carry Input, because Example.listAnnotations prints
		// any annotation type without it as a plain marker.
		List<Class<? extends Annotation>> kinds = List.of(Calendar.class, Cep.class, Cnpj.class, Combo.class,
				ComplexObject.class, Cpf.class, Currency.class, Custom.class, Enum.class, Mask.class, Number.class,
				Radio.class, Tel.class, Text.class, TextArea.class);
		for (Class<? extends Annotation> kind : kinds) {
			assertNotNull(kind.getAnnotation(Input.class), kind.getName());
		}
		// Enum names its own file, while Text leaves Input's value at the empty default.
		assertEquals("enum.xhtml", Enum.class.getAnnotation(Input.class).value());
		assertEquals("", Text.class.getAnnotation(Input.class).value());
		// Currency and Number share the same converter id, and Text has no Converter at all, so a
		// reader must allow for a missing one.
		assertEquals("javax.faces.Number", Currency.class.getAnnotation(Converter.class).id());
		assertEquals("javax.faces.Number", Number.class.getAnnotation(Converter.class).id());
		assertNull(Text.class.getAnnotation(Converter.class));

		Currency currency = Person.class.getDeclaredField("salary").getAnnotation(Currency.class);
		// Both values are Currency's defaults, since salary's Currency sets no attributes.
		assertEquals("R$ ", currency.currencySymbol());
		assertEquals(2, currency.maxFractionDigits());
		Field height = Person.class.getDeclaredField("height");
		assertEquals(1, height.getAnnotation(Number.class).maxFractionDigits());
		// Number's currencySymbol default is empty, unlike Currency's "R$ ".
		assertEquals("", height.getAnnotation(Number.class).currencySymbol());
		// 50 is TextArea's default cols, as height sets none.
		assertEquals(50, height.getAnnotation(TextArea.class).cols());
		Combo combo = Person.class.getDeclaredField("state").getAnnotation(Combo.class);
		assertEquals("states", combo.key());
		// "selectItens" is Combo's default action, spelled exactly as the annotation declares it;
		// only key is set on state.
		assertEquals("selectItens", combo.action());
	}
}
