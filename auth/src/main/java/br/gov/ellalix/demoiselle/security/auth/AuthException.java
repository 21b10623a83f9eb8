/*
 * Unchecked exception for configuration, callback and certificate errors, so callers need no
 * throws clause.
 */
package br.gov.ellalix.demoiselle.security.auth;

/**
 * Unchecked exception for a bad login module configuration, a failed callback or a certificate
 * that cannot be read.
 */
public class AuthException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AuthException(String message) {
		super(message);
	}

	public AuthException(String message, Throwable cause) {
		super(message, cause);
	}
}
