/*
 * Wraps an X509Certificate as a serializable Principal whose name is the certificate's subject
 * distinguished name; the wrapped certificate is returned as given.
 */
package br.gov.ellalix.demoiselle.security.auth;

import java.io.Serializable;
import java.security.Principal;
import java.security.cert.X509Certificate;

public class Certificate implements Principal, Serializable {
	private static final long serialVersionUID = 1L;

	private X509Certificate certificate;

	public Certificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	@Override
	public String getName() {
		return certificate.getSubjectDN().getName();
	}

	public X509Certificate getCertificate() {
		return certificate;
	}
}
