/*
 * Command-line demo whose first argument picks the action. The password, change, tomcat and jboss
 * actions each log in with a named JAAS entry and a CommandLineCallbackHandler, then print the
 * Subject's principals and group members and log out. The annotations action prints Person's class
 * annotations and, for each field, its markers and input kinds with their file, converter and
 * attribute values.
 */
package br.gov.ellalix.demoiselle.security.example;

import br.gov.ellalix.demoiselle.crud.annotation.Converter;
import br.gov.ellalix.demoiselle.crud.annotation.Input;
import br.gov.ellalix.demoiselle.security.auth.SimpleGroup;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Collections;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Logs in through the JDK's JAAS with an entry of jaas.config and prints the Subject, or lists the
 * annotations of Person as a panel generator reads them.
 */
public class Example {

	private static final String USAGE = "usage: password USER PASSWORD | change USER OLD NEW"
			+ " | tomcat CERTIFICATE_FILE | jboss CERTIFICATE_FILE | annotations";

	public static void main(String[] args) throws Exception {
		// No arguments map to "", which falls to default and prints the usage. Too few arguments
		// for a chosen action throw ArrayIndexOutOfBoundsException.
		switch (args.length == 0 ? "" : args[0]) {
		case "password":
			login("PasswordLogin", new CommandLineCallbackHandler(args[1], args[2].toCharArray(), null));
			break;
		case "change":
			// a login form joins the old and the new password with char 127
			char[] passwords = (args[2] + (char) 127 + args[3]).toCharArray();
			// E.g. "change alice old new" sends "old", char 127, "new" as one password.
			login("PasswordLogin", new CommandLineCallbackHandler(args[1], passwords, null));
			break;
		case "tomcat":
			// Certificate modes pass no name or password, only the file path.
			login("TomcatCertificateLogin", new CommandLineCallbackHandler(null, null, args[1]));
			break;
		case "jboss":
			login("JBossCertificateLogin", new CommandLineCallbackHandler(null, null, args[1]));
			break;
		case "annotations":
			listAnnotations(Person.class);
			break;
		default:
			System.out.println(USAGE);
		}
	}

	private static void login(String entry, CallbackHandler handler) {
		try {
			// This constructor takes the entry from the JVM's default JAAS configuration.
			LoginContext context = new LoginContext(entry, handler);
			context.login();
			for (Principal principal : context.getSubject().getPrincipals()) {
				System.out.println(principal.getClass().getSimpleName() + " " + principal.getName());
				// Groups also print their members, indented by a tab.
				if (principal instanceof SimpleGroup) {
					for (Principal member : Collections.list(((SimpleGroup) principal).members())) {
						System.out.println("\t" + member.getClass().getSimpleName() + " " + member.getName());
					}
				}
			}
			// Logout runs only after a successful login, since a LoginException skips it.
			context.logout();
		} catch (LoginException e) {
			System.out.println("login failed: " + e.getMessage());
		}
	}

	private static void listAnnotations(Class<?> type) throws Exception {
		// Class-level annotations are printed through their toString.
		for (Annotation view : type.getAnnotations()) {
			System.out.println(type.getSimpleName() + " " + view);
		}
		for (Field field : type.getDeclaredFields()) {
			System.out.println(field.getName());
			for (Annotation annotation : field.getAnnotations()) {
				Class<? extends Annotation> kind = annotation.annotationType();
				Input input = kind.getAnnotation(Input.class);
				// Annotation types without Input, such as Label or NotList, are printed as plain
				// markers.
				if (input == null) {
					System.out.println("\tmarker " + annotation);
					continue;
				}
				Converter converter = kind.getAnnotation(Converter.class);
				System.out.println("\tinput " + kind.getSimpleName() + ", file \"" + input.value() + "\", converter \""
						+ (converter == null ? "" : converter.id()) + "\"");
				// An annotation type's declared methods are its attributes, and invoking one on
				// the instance returns the set value or its default. E.g. salary's Currency prints
				// maxIntegerDigits = "9".
				for (Method attribute : kind.getDeclaredMethods()) {
					System.out.println("\t\t" + attribute.getName() + " = \"" + attribute.invoke(annotation) + "\"");
				}
			}
		}
	}
}
