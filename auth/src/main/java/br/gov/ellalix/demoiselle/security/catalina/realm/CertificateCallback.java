/*
 * Carries certificates from a CallbackHandler back to the code that created the callback. The
 * handler calls setCertificates, and the caller reads getCertificates once handle returns.
 */
package br.gov.ellalix.demoiselle.security.catalina.realm;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

/**
 * Callback through which a container's CallbackHandler hands the client's X.509 certificates to
 * the login module; TomcatCertificateCallbackAdapter reaches it by name.
 */
public class CertificateCallback implements Callback {

	/**
	 * Stays null until a handler calls setCertificates.
	 */
	private X509Certificate[] certificates;

	/**
	 * @param prompt String - the prompt the login module asks with
	 */
	public CertificateCallback(String prompt) {
	}

	public X509Certificate[] getCertificates() {
		return certificates;
	}

	public void setCertificates(X509Certificate[] certificates) {
		this.certificates = certificates;
	}
}
