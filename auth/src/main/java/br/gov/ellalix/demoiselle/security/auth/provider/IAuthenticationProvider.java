/*
 * Pluggable authentication contract: the login module calls initialize with filtered options, then
 * one authenticate overload, treating a null Principal as a failed login.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Properties;

public interface IAuthenticationProvider {

	void initialize(Properties options);
	Principal authenticate(String principal, String password);
	Principal authenticate(String principal, String password, String newPassword);
	Principal authenticate(X509Certificate principal);
}
