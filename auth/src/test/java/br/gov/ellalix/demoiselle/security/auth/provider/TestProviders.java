/*
 * Supplies the providers and the JAAS configuration that the login tests run ProviderLoginModule
 * with. Authentication checks the password against the option "password" and wraps any certificate
 * as is. Authorization turns the option "roles" into Role principals. Both record what they saw in
 * static fields, so tests read them after a login. options() builds the module options, login()
 * runs them through a LoginContext, and members() flattens a group of the resulting Subject into
 * strings.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import br.gov.ellalix.demoiselle.security.auth.Certificate;
import br.gov.ellalix.demoiselle.security.auth.Role;
import br.gov.ellalix.demoiselle.security.auth.SimpleGroup;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * The caller's part for the login tests: providers that take the password and the roles from the
 * options "password" and "roles", and a JAAS configuration naming ProviderLoginModule.
 */
public class TestProviders {

	/** The arguments of the last authenticate call, joined by blanks. */
	static String lastAuthenticate;
	/** The options the authorization provider was given. */
	static Properties authorizationOptions;

	/**
	 * Receives from the module a Properties that still holds the test options "password" and
	 * "roles".
	 */
	public static class Authentication implements IAuthenticationProvider {
		private Properties options;

		@Override
		public void initialize(Properties options) {
			this.options = options;
		}

		@Override
		public Principal authenticate(String principal, String password) {
			lastAuthenticate = principal + " " + password;
			// With the default options only "secret" succeeds. Any other password returns null,
			// which the module treats as a refused login.
			return password.equals(options.getProperty("password")) ? new UserPrincipal(principal) : null;
		}

		@Override
		public Principal authenticate(String principal, String password, String newPassword) {
			// Only the old password is checked. The new one is just appended to lastAuthenticate,
			// e.g. "alice secret" becomes "alice secret new".
			Principal result = authenticate(principal, password);
			lastAuthenticate += " " + newPassword;
			return result;
		}

		@Override
		public Principal authenticate(X509Certificate principal) {
			// Accepts every certificate, so the certificate tests exercise only the adapters and
			// callbacks.
			return new Certificate(principal);
		}
	}

	public static class Authorization implements IAuthorizationProvider {
		private Properties options;

		@Override
		public void initialize(Properties options) {
			this.options = options;
			// Kept static so the test can check which keys reach the providers. It expects only
			// "password" and "roles", which means the module strips its own options before calling
			// initialize.
			authorizationOptions = options;
		}

		@Override
		public Collection<Role> authorize(Principal principal) {
			List<Role> roles = new ArrayList<Role>();
			// The default "admin,user" gives Role admin and then Role user, the order the tests
			// expect.
			for (String name : options.getProperty("roles").split(",")) {
				roles.add(new Role(name));
			}
			return roles;
		}
	}

	/**
	 * @return the module options of a user/password login, then the given key/value pairs
	 */
	static Map<String, Object> options(String... pairs) {
		// Pairs override the defaults and must come in even number, because an odd length makes
		// pairs[i + 1] throw ArrayIndexOutOfBoundsException.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("credential-type", "User_Password");
		options.put("authentication-provider-class", Authentication.class.getName());
		options.put("authorization-provider-class", Authorization.class.getName());
		options.put("password", "secret");
		options.put("roles", "admin,user");
		for (int i = 0; i < pairs.length; i += 2) {
			options.put(pairs[i], pairs[i + 1]);
		}
		return options;
	}

	static Subject login(CallbackHandler handler, Map<String, Object> options) throws LoginException {
		// Answers every entry name with one REQUIRED ProviderLoginModule and the given options, so
		// no jaas.config file is needed.
		Configuration configuration = new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] {new AppConfigurationEntry(ProviderLoginModule.class.getName(),
						LoginModuleControlFlag.REQUIRED, options)};
			}
		};
		// The name "test" only labels the context, since the Configuration above ignores it.
		LoginContext context = new LoginContext("test", new Subject(), handler, configuration);
		context.login();
		// Returns the Subject passed in above, which now holds the principals the module
		// committed.
		return context.getSubject();
	}

	/**
	 * @return each member of the named group of the Subject as "ClassName:name"
	 */
	static List<String> members(Subject subject, String group) {
		List<String> result = new ArrayList<String>();
		// Every group with the requested name is read, and their members are appended in iteration
		// order.
		for (SimpleGroup simpleGroup : subject.getPrincipals(SimpleGroup.class)) {
			if (simpleGroup.getName().equals(group)) {
				for (Principal member : Collections.list(simpleGroup.members())) {
					result.add(member.getClass().getSimpleName() + ":" + member.getName());
				}
			}
		}
		return result;
	}
}
