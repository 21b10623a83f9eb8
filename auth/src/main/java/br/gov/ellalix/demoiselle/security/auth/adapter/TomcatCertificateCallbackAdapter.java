/*
 * Builds and reads the certificate callback used with a Tomcat realm, going through reflection to
 * a callback class named by string so this code compiles without it. Callers create the callback,
 * let a callback handler fill it, then pass that same object to getCertificate.
 */
package br.gov.ellalix.demoiselle.security.auth.adapter;

import br.gov.ellalix.demoiselle.security.auth.AuthException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;

public class TomcatCertificateCallbackAdapter implements ICertificateCallbackAdapter {
	private static Logger log = Logger.getLogger(TomcatCertificateCallbackAdapter.class.getName());
	
	/**
	 * Resolved with Class.forName on every call, using the class loader of this adapter; if the
	 * class is absent, AuthException is thrown.
	 */
	private static final String CALLBACK_CLASS = "br.gov.ellalix.demoiselle.security.catalina.realm.CertificateCallback";
	private static final String CALLBACK_METHOD = "getCertificates";
	
	/**
	 * Method createCertificateCallback.
	 * @param prompt String
	 * @return Callback
	 * @see br.gov.ellalix.demoiselle.security.auth.adapter.ICertificateCallbackAdapter#createCertificateCallback(String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Callback createCertificateCallback(String prompt) {
		log.fine("create certificate callback from class " + CALLBACK_CLASS);
		
		try {
			Class<Callback> clazz = 	(Class<Callback>) Class.forName(CALLBACK_CLASS);
			// Requires a public single-String constructor; the prompt passed in is forwarded
			// unchanged.
			Constructor<Callback> constructor = clazz.getConstructor(String.class);
			return constructor.newInstance(prompt);
		} catch (ClassNotFoundException e) {
			throw new AuthException("Certificate Callback Adapter class \"" + CALLBACK_CLASS + "\" not found!", e);
		} catch (Exception e) {
			throw new AuthException("Could not instantiate Certificate Callback Adapter class \"" + CALLBACK_CLASS + "\"", e);
		}
	}

	/**
	 * Method getCertificate.
	 * @param callback Callback
	 * @return X509Certificate
	 * @see br.gov.ellalix.demoiselle.security.auth.adapter.ICertificateCallbackAdapter#getCertificate(Callback)
	 */
	@Override
	public X509Certificate getCertificate(Callback callback) {
		log.fine("get certificate from method " + CALLBACK_CLASS + "#" + CALLBACK_METHOD);
		Object cert;
		
		try{
			Class<?> clazz = Class.forName(CALLBACK_CLASS);
			// getCertificates takes no arguments; invoking it on an object that is not an instance
			// of the named class throws, and every such reflective failure becomes AuthException.
			Method method = clazz.getMethod(CALLBACK_METHOD);
			cert = method.invoke(callback);
		
		} catch (ClassNotFoundException e) {
			throw new AuthException("Certificate Callback Adapter class \"" + CALLBACK_CLASS + "\" not found!", e);
		} catch (Exception e) {
			throw new AuthException("Could not instantiate Certificate Callback Adapter class \"" + CALLBACK_CLASS + "\"", e);
		}
		
		X509Certificate result;
		// Accepts either one certificate or an array, returning element 0 of the array; any other
		// result type is rejected with AuthException.
		if(cert instanceof X509Certificate){
			result = (X509Certificate) cert;
		} else if (cert instanceof X509Certificate[]){
			X509Certificate[] arrayCert = (X509Certificate[]) cert;
			result = arrayCert[0];
		} else {
			throw new AuthException("Dont know how to obtain X509Certificate from: " + cert.getClass());
		}
		
		return result;
	}
}
