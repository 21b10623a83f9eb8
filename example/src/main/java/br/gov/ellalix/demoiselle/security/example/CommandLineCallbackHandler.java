/*
 * Answers the login module's callbacks from values given on the command line. Name and password
 * fill their standard callbacks. A certificate read from a file fills either CertificateCallback
 * or ObjectCallback, depending on which adapter's callback arrives.
 */
package br.gov.ellalix.demoiselle.security.example;

import br.gov.ellalix.demoiselle.security.catalina.realm.CertificateCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.jboss.security.auth.callback.ObjectCallback;

/**
 * Answers the login module's callbacks from the command line: the name and the password, or the
 * certificate of a file, as Tomcat's CertificateCallback or JBoss's ObjectCallback asks for it.
 */
public class CommandLineCallbackHandler implements CallbackHandler {

	/**
	 * Fields not needed by a mode are null: name and password for certificate logins,
	 * certificateFile for password logins.
	 */
	private String name;
	private char[] password;
	private String certificateFile;

	public CommandLineCallbackHandler(String name, char[] password, String certificateFile) {
		this.name = name;
		this.password = password;
		this.certificateFile = certificateFile;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		// Callbacks are answered in order. An unknown type stops the loop with
		// UnsupportedCallbackException, so earlier callbacks stay filled and later ones do not.
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(name);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password);
			} else if (callback instanceof CertificateCallback) {
				((CertificateCallback) callback).setCertificates(new X509Certificate[] {readCertificate()});
			} else if (callback instanceof ObjectCallback) {
				((ObjectCallback) callback).setCredential(readCertificate());
			} else {
				throw new UnsupportedCallbackException(callback);
			}
		}
	}

	/**
	 * Reads and parses the file anew on each call.
	 */
	private X509Certificate readCertificate() throws IOException {
		try (InputStream in = new FileInputStream(certificateFile)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} catch (CertificateException e) {
			// A parse failure becomes an IOException, one of the exceptions handle may throw.
			throw new IOException("Cannot read the certificate of " + certificateFile, e);
		}
	}
}
