/*
 * Selects the credential login requests: username and password, or an X.509 certificate.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

public enum CredentialType {
	USER_PASSWORD, 
	CERTIFICATE;
}
