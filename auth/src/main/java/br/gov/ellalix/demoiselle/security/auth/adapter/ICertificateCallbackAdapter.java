/*
 * Hides a container's certificate callback type: one method builds the callback, the other
 * extracts its certificate.
 */
package br.gov.ellalix.demoiselle.security.auth.adapter;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

public interface ICertificateCallbackAdapter {

	Callback createCertificateCallback(String prompt);
	X509Certificate getCertificate(Callback callback);
}
