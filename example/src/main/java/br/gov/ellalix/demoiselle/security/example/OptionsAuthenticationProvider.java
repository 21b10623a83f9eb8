/*
 * Checks credentials against the options of the login configuration entry. Passwords are compared
 * with "user" and "password", and certificates by subject name with "subject". A null return means
 * refusal.
 */
package br.gov.ellalix.demoiselle.security.example;

import br.gov.ellalix.demoiselle.security.auth.Certificate;
import br.gov.ellalix.demoiselle.security.auth.provider.IAuthenticationProvider;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

/**
 * Authenticates the one user of a login configuration entry: the options "user" and "password",
 * or "subject", the distinguished name of the user's certificate.
 */
public class OptionsAuthenticationProvider implements IAuthenticationProvider {

	private Properties options;

	@Override
	public void initialize(Properties options) {
		this.options = options;
	}

	@Override
	public Principal authenticate(String principal, String password) {
		// Both values must match exactly. A missing option gives null from getProperty, so equals
		// is false and the login is refused.
		if (principal.equals(options.getProperty("user")) && password.equals(options.getProperty("password"))) {
			return new UserPrincipal(principal);
		}
		return null;
	}

	@Override
	public Principal authenticate(String principal, String password, String newPassword) {
		Principal result = authenticate(principal, password);
		// Prints only when the old password is valid, and the change is never stored, so the next
		// login still needs the old password.
		if (result != null) {
			System.out.println("password change of " + principal + ": old \"" + password + "\", new \"" + newPassword + "\"");
		}
		return result;
	}

	@Override
	public Principal authenticate(X509Certificate principal) {
		// X500Principal.equals compares canonical names, so an option written with different
		// spacing or attribute-name case still matches.
		if (principal.getSubjectX500Principal().equals(new X500Principal(options.getProperty("subject")))) {
			return new Certificate(principal);
		}
		return null;
	}
}
