/*
 * Drives user/password logins through the JDK's LoginContext with TestProviders' configuration,
 * and calls ProviderLoginModule's methods directly where their return values or the shared state
 * must be seen. Passwords holding char 127 exercise the password-change path. Each missing or
 * wrong option must make initialize fail with an AuthException naming that option.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.login;
import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.members;
import static br.gov.ellalix.demoiselle.security.auth.provider.TestProviders.options;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.ellalix.demoiselle.security.auth.AuthException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.Test;

/**
 * User/password login through the JDK's LoginContext, and the module's configuration errors.
 */
class ProviderLoginModuleTest {

	/**
	 * Answers by position: the module must ask with a NameCallback first and a PasswordCallback
	 * second.
	 */
	private static CallbackHandler user(String name, String password) {
		return callbacks -> {
			((NameCallback) callbacks[0]).setName(name);
			((PasswordCallback) callbacks[1]).setPassword(password.toCharArray());
		};
	}

	@Test
	void userPasswordLoginAddsCallerPrincipalAndRoles() throws Exception {
		Subject subject = login(user("alice", "secret"), options());

		// The two-argument authenticate records name and password joined by a blank.
		assertEquals("alice secret", TestProviders.lastAuthenticate);
		assertEquals(List.of("UserPrincipal:alice"), members(subject, "CallerPrincipal"));
		assertEquals(List.of("Role:admin", "Role:user"), members(subject, "Roles"));
		// the module's own options are kept from the providers
		assertEquals(Set.of("password", "roles"), TestProviders.authorizationOptions.stringPropertyNames());
	}

	@Test
	void sharedStateHoldsNameAndPassword() throws Exception {
		Map<String, Object> sharedState = new HashMap<String, Object>();
		ProviderLoginModule module = new ProviderLoginModule();
		// Calling initialize and login directly, rather than through LoginContext, leaves the
		// shared-state map in the test's hands.
		module.initialize(new Subject(), user("alice", "secret"), sharedState, options());

		assertTrue(module.login());
		assertEquals("alice", sharedState.get("javax.security.auth.login.name"));
		// The password is stored as a char array, so it is compared by content.
		assertArrayEquals("secret".toCharArray(), (char[]) sharedState.get("javax.security.auth.login.password"));
		// Both return true here even though commit was never called.
		assertTrue(module.logout());
		assertTrue(module.abort());
	}

	@Test
	void passwordChangeSplitsAtTheFirstChar127() throws Exception {
		login(user("alice", "secret\u007Fnew"), options());
		assertEquals("alice secret new", TestProviders.lastAuthenticate);

		// The split happens at the first char 127 only. Yet the provider is still given "new", so
		// the later char 127 does not reach it.
		login(user("alice", "secret\u007Fne\u007Fw"), options());
		assertEquals("alice secret new", TestProviders.lastAuthenticate);

		// an empty new password is a plain login
		login(user("alice", "secret\u007F"), options());
		// A trailing char 127 leaves an empty new password, so the two-argument authenticate runs
		// and nothing is appended.
		assertEquals("alice secret", TestProviders.lastAuthenticate);
	}

	@Test
	void refusedLoginFailsTheJaasLogin() throws Exception {
		// The provider returns null for a wrong password, and through LoginContext with a REQUIRED
		// module that ends as a LoginException.
		assertThrows(LoginException.class, () -> login(user("alice", "wrong"), options()));

		Map<String, Object> sharedState = new HashMap<String, Object>();
		Subject subject = new Subject();
		ProviderLoginModule module = new ProviderLoginModule();
		module.initialize(subject, user("alice", "wrong"), sharedState, options());
		// Called directly, login reports the refusal by returning false instead of throwing, and
		// it writes nothing to shared state.
		assertFalse(module.login());
		assertTrue(sharedState.isEmpty());
		// another module of the stack let the JAAS login succeed, so commit is called
		assertFalse(module.commit());
		// A commit after a failed login adds no principal to the Subject.
		assertTrue(subject.getPrincipals().isEmpty());
	}

	@Test
	void badConfigurationFailsAtInitialize() {
		// Each case removes or replaces one option of an otherwise valid set. Examples are a
		// missing or unknown credential type, String as a provider class (not a provider), and
		// class names that do not exist.
		assertRejected("credential-type", null);
		assertRejected("credential-type", "smartcard");
		assertRejected("authentication-provider-class", null);
		assertRejected("authentication-provider-class", String.class.getName());
		assertRejected("authorization-provider-class", null);
		assertRejected("authorization-provider-class", "no.such.Provider");
		assertRejected("certificate-callback-adapter-class", "no.such.Adapter");
	}

	/**
	 * A null value means the option is dropped: options() first puts the null, then the entry is
	 * removed.
	 */
	private static void assertRejected(String option, String value) {
		Map<String, Object> options = options(option, value);
		if (value == null) {
			options.remove(option);
		}
		AuthException e = assertThrows(AuthException.class,
				() -> new ProviderLoginModule().initialize(new Subject(), null, new HashMap<String, Object>(), options));
		assertTrue(e.getMessage().contains(option), e.getMessage());
	}
}
