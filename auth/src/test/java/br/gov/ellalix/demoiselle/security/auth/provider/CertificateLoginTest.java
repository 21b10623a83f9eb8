/*
 * Runs certificate logins through LoginContext, once with the Tomcat callback adapter and once
 * with the JBoss one, and checks the caller principal and roles placed in the Subject. It also
 * checks that the JBoss path leaves the certificate in shared state and which credential shapes
 * the JBoss adapter accepts. Finally it checks the errors when the adapter option is missing or
 * the JBoss classes cannot be loaded. JUnit builds a new instance per test, so the constructor
 * parses the classpath resource client.pem for each test.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.login;
import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.members;
import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.options;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.ellalix.demoiselle.security.auth.AuthException;
import br.gov.ellalix.demoiselle.security.auth.adapter.JBossCertificateCallbackAdapter;
import br.gov.ellalix.demoiselle.security.auth.adapter.TomcatCertificateCallbackAdapter;
import br.gov.ellalix.demoiselle.security.catalina.realm.CertificateCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.jboss.security.auth.callback.ObjectCallback;
import org.junit.jupiter.api.Test;

/**
 * Certificate login through LoginContext with each container's callback adapter.
 */
class CertificateLoginTest {

	/**
	 * Must equal the subject name of client.pem, because the caller principal's name is compared
	 * against it.
	 */
	private static final String DN = "CN=Test Client, O=Security Tests";

	private final X509Certificate certificate;

	CertificateLoginTest() throws Exception {
		certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(getClass().getResourceAsStream("/client.pem"));
	}

	/**
	 * Starts from TestProviders' user/password options and overrides credential-type with the
	 * lowercase "certificate". Login still succeeds with that value, and later "CERTIFICATE" gets
	 * past the credential-type check, so the value is matched regardless of case.
	 */
	private static Map<String, Object> certificateOptions(Class<?> adapter) {
		return options("credential-type", "certificate", "certificate-callback-adapter-class", adapter.getName());
	}

	@Test
	void tomcatAdapterLogin() throws Exception {
		// Assumes the module asks with exactly one callback, a CertificateCallback at index 0, and
		// answers it with a one-element array.
		CallbackHandler handler = callbacks -> ((CertificateCallback) callbacks[0])
				.setCertificates(new X509Certificate[] {certificate});
		Subject subject = login(handler, certificateOptions(TomcatCertificateCallbackAdapter.class));

		// TestProviders.Authentication wraps the certificate in a Certificate principal named by
		// its DN, giving "Certificate:CN=Test Client, O=Security Tests". The roles come from the
		// default option "admin,user".
		assertEquals(List.of("Certificate:" + DN), members(subject, "CallerPrincipal"));
		assertEquals(List.of("Role:admin", "Role:user"), members(subject, "Roles"));
	}

	@Test
	void jbossAdapterLoginKeepsTheCertificateInSharedState() throws Exception {
		// The JBoss adapter asks with an ObjectCallback, answered here with a single certificate
		// rather than an array.
		CallbackHandler handler = callbacks -> ((ObjectCallback) callbacks[0]).setCredential(certificate);
		Subject subject = login(handler, certificateOptions(JBossCertificateCallbackAdapter.class));
		assertEquals(List.of("Certificate:" + DN), members(subject, "CallerPrincipal"));

		// The second run calls the module directly instead of through LoginContext, so the
		// shared-state map can be inspected after login.
		Map<String, Object> sharedState = new HashMap<String, Object>();
		ProviderLoginModule module = new ProviderLoginModule();
		module.initialize(new Subject(), handler, sharedState, certificateOptions(JBossCertificateCallbackAdapter.class));
		assertTrue(module.login());
		// assertSame shows the module stores the very certificate object the handler supplied
		// under this key.
		assertSame(certificate, sharedState.get("javax.security.auth.login.certificate"));
	}

	@Test
	void jbossCredentialMustBeACertificateOrAnArrayOfThem() {
		JBossCertificateCallbackAdapter adapter = new JBossCertificateCallbackAdapter();
		ObjectCallback callback = (ObjectCallback) adapter.createCertificateCallback("credential:");

		// A one-element array is accepted, and getCertificate returns the certificate inside it.
		callback.setCredential(new X509Certificate[] {certificate});
		assertSame(certificate, adapter.getCertificate(callback));

		callback.setCredential("not a certificate");
		// Any credential that is neither a certificate nor an array of them must raise
		// AuthException.
		assertThrows(AuthException.class, () -> adapter.getCertificate(callback));
	}

	@Test
	void certificateLoginNeedsAnAdapterWithItsCallbackClass() throws Exception {
		// A certificate credential type without certificate-callback-adapter-class fails in
		// initialize, before any login, and the message names the missing option.
		AuthException e = assertThrows(AuthException.class, () -> new ProviderLoginModule()
				.initialize(new Subject(), null, new HashMap<String, Object>(), options("credential-type", "CERTIFICATE")));
		assertTrue(e.getMessage().contains("certificate-callback-adapter-class"), e.getMessage());

		// the library alone, without the JBoss classes
		URL library = JBossCertificateCallbackAdapter.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the platform loader, so this loader sees the JDK and that one location but
		// not the org.jboss classes on the test class path.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {library}, ClassLoader.getPlatformClassLoader())) {
			// Loading and constructing the adapter both succeed without the JBoss classes, so the
			// missing class surfaces only when createCertificateCallback runs.
			Object adapter = loader.loadClass(JBossCertificateCallbackAdapter.class.getName()).getConstructor().newInstance();
			Method create = adapter.getClass().getMethod("createCertificateCallback", String.class);
			// Method.invoke wraps whatever the method throws in InvocationTargetException.
			InvocationTargetException missing = assertThrows(InvocationTargetException.class,
					() -> create.invoke(adapter, "credential:"));
			// Compared by class name because this AuthException comes from the other loader, so it
			// is a different Class from the test's AuthException.
			assertEquals(AuthException.class.getName(), missing.getCause().getClass().getName());
			assertTrue(missing.getCause().getMessage().contains("not found"), missing.getCause().getMessage());
		}
	}
}
