/*
 * JAAS login module that keeps credential checking and role lookup apart, delegating each to a
 * provider class named in its options. initialize reads the options, instantiates the providers
 * and an optional certificate callback adapter by reflection, and copies the remaining options
 * into publicOptions for them. login collects a username and password or a certificate through the
 * callback handler and authenticates it, leaving the result in callerPrincipal. commit reads that
 * field, asks the authorization provider for roles and adds a caller group and a role group to the
 * subject. Credentials from a successful login are also published in sharedState.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import br.gov.ellalix.demoiselle.security.auth.AuthException;
import br.gov.ellalix.demoiselle.security.auth.Role;
import br.gov.ellalix.demoiselle.security.auth.SimpleGroup;
import br.gov.ellalix.demoiselle.security.auth.adapter.ICertificateCallbackAdapter;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Classe que implementa um login module generico que separa autenticacao de autorizacao
 */
public class ProviderLoginModule implements LoginModule {
	private static Logger log = Logger.getLogger(ProviderLoginModule.class.getName());
	
	// options
	private static final String OPTION_CREDENTIAL_TYPE = "credential-type";
	/**
	 * Option keys consumed by this module; createPublicOptions leaves them out so providers
	 * receive only their own settings.
	 */
	private static final String OPTION_AUTHENTICATION_PROVIDER_CLASS = "authentication-provider-class";
	private static final String OPTION_AUTHORIZATION_PROVIDER_CLASS = "authorization-provider-class";
	private static final String OPTION_CERTIFICATE_CALLBACK_ADAPTER_CLASS = "certificate-callback-adapter-class";
	
	// state
	private static final String STATE_LOGIN_NAME = "javax.security.auth.login.name";
	/**
	 * Shared-state keys written after a successful login, letting later modules in the same stack
	 * see the name, password or certificate.
	 */
	private static final String STATE_LOGIN_PASSWORD = "javax.security.auth.login.password";
	private static final String STATE_LOGIN_CERTIFICATE = "javax.security.auth.login.certificate";
	
	// token da senha usaddo nova senha
	private static final int DEFAULT_CHAR_TOKEN = 127;
	
	// variaveis de estado do modulo
	private Subject subject;
	private CallbackHandler callbackHandler;
	private Map<String, Object> sharedState;
	private Map<String, Object> options;
	private CredentialType type;
	private IAuthenticationProvider authentication;
	private IAuthorizationProvider authorization;
	private ICertificateCallbackAdapter certificateCallbackAdapter;
	/**
	 * Options handed to both providers' initialize, which is called again on every login and
	 * commit.
	 */
	private Properties publicOptions;
	/**
	 * Stays null until login authenticates; commit uses it to decide whether to add anything to
	 * the subject.
	 */
	private Principal callerPrincipal;
	
	/**
	 * Method initialize.
	 * @param subject Subject
	 * @param callbackHandler CallbackHandler
	 * @param sharedState Map
	 * @param options Map
	 * @see javax.security.auth.spi.LoginModule#initialize(Subject, CallbackHandler, Map, Map)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
		log.fine("initialize");
		
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;
		
		// All option checking happens here, so a missing or invalid option fails initialize with
		// AuthException, which must be unchecked since this method declares no exception.
		processOptions();
	}

	/**
	 * Method login.
	 * @return boolean
	 * @throws LoginException
	 * @see javax.security.auth.spi.LoginModule#login()
	 */
	@Override
	public boolean login() throws LoginException {
		log.fine("login");
		
		Callback[] callbacks;
		
		// type cannot be null here because processOptions throws unless it resolves to a constant.
		switch(type){
		
		case USER_PASSWORD:
			log.fine("user-password login");
			NameCallback nc = new NameCallback("username:");
			PasswordCallback pc = new PasswordCallback("password:", false);
			callbacks = new Callback[]{nc,pc};
			
			try {
				// The handler must fill both callbacks; any exception it throws is rewrapped as
				// AuthException.
				callbackHandler.handle(callbacks);
			} catch (Exception e) {
				throw new AuthException("Error on Callback Handle", e);
			}
			
			authentication.initialize(publicOptions);
			// Splits the typed password at the token character, so old, token, new gives old and
			// new; with no token the second part is empty and the two-argument authenticate is
			// used.
			String passwords[] = decodePassword(pc.getPassword());
			if(passwords[1] == null || passwords[1].equals("")){
				callerPrincipal = authentication.authenticate(nc.getName(), passwords[0]);
			} else {
				callerPrincipal = authentication.authenticate(nc.getName(), passwords[0], passwords[1]);
			}
			
			// se autenticou
			if(callerPrincipal != null){
				sharedState.put(STATE_LOGIN_NAME, nc.getName());
				// The stored password is the whole typed array, still holding the token and any
				// new password.
				sharedState.put(STATE_LOGIN_PASSWORD, pc.getPassword());
				return true;
			} else {
				return false;
			}
			
		case CERTIFICATE:
			log.fine("certificate login");
			// The adapter is guaranteed for CERTIFICATE because processOptions rejects that type
			// without an adapter class.
			Callback oc = certificateCallbackAdapter.createCertificateCallback("credential:");
			callbacks = new Callback[]{oc};
			
			try {
				callbackHandler.handle(callbacks);
			} catch (Exception e) {
				throw new AuthException("Error on Callback Handle", e);
			}
			
			// Reads the credential back from the same callback object the handler just filled.
			X509Certificate x509 = certificateCallbackAdapter.getCertificate(oc);
			authentication.initialize(publicOptions);
			callerPrincipal = authentication.authenticate(x509);
			
			// se autenticou
			if(callerPrincipal != null){
				sharedState.put(STATE_LOGIN_CERTIFICATE, x509);
				return true;
			} else {
				return false;
			}
			
		default:
			// Reached only if CredentialType gains a constant with no case here.
			throw new AuthException("Credential type " + type + " not implemented");
		}
	}

	/**
	 * Method logout.
	 * @return boolean
	 * @throws LoginException
	 * @see javax.security.auth.spi.LoginModule#logout()
	 */
	@Override
	public boolean logout() throws LoginException {
		log.fine("logout");
		// Returns true without removing the groups commit added to the subject.
		return true;
	}

	/**
	 * Method commit.
	 * @return boolean
	 * @throws LoginException
	 * @see javax.security.auth.spi.LoginModule#commit()
	 */
	@Override
	public boolean commit() throws LoginException {
		log.fine("commit");
		// Login answered false, so this module is ignored and adds nothing to the Subject.
		if(callerPrincipal == null){
			return false;
		}
		// Authorization runs here rather than in login, so roles are looked up only once the
		// overall login is committing.
		authorization.initialize(publicOptions);
		
		Collection<Role> roles = authorization.authorize(callerPrincipal);
		
		// The authenticated principal goes in a group named CallerPrincipal and every returned
		// role in one named Roles; an empty role collection still adds an empty Roles group.
		SimpleGroup callerPrincipalGroup = new SimpleGroup("CallerPrincipal");
		callerPrincipalGroup.addMember(callerPrincipal);
		subject.getPrincipals().add(callerPrincipalGroup);
		log.fine("caller principal add in subject");
		
		SimpleGroup roleGroup = new SimpleGroup("Roles");
		for(Role role : roles){
			roleGroup.addMember(role);
		}
		subject.getPrincipals().add(roleGroup);
		log.fine("roles add in subject");
		
		return true;
	}

	/**
	 * Method abort.
	 * @return boolean
	 * @throws LoginException
	 * @see javax.security.auth.spi.LoginModule#abort()
	 */
	@Override
	public boolean abort() throws LoginException {
		log.fine("abort");
		// Returns true and leaves callerPrincipal as login set it.
		return true;
	}

	/**
	 * processa as options e cria os provedores
	 * @throws AuthException
	 */
	@SuppressWarnings("unchecked")
	private void processOptions(){
		log.fine("processing options");
		
		// credential-type
		String optionType = (String) options.get(OPTION_CREDENTIAL_TYPE);
		if(optionType == null){
			throw new AuthException("Option " + OPTION_CREDENTIAL_TYPE + " not found");
		} else {
			try{
				// Matching ignores case, so certificate maps to CERTIFICATE; an unknown name makes
				// valueOf throw, which is reported as an invalid option.
				type = CredentialType.valueOf(optionType.toUpperCase());
			} catch (Exception e) {
				throw new AuthException("Invalid value of option " + OPTION_CREDENTIAL_TYPE, e);
			}
		}
		
		// authentication-provider-class
		String optionAuthenticationClass = (String) options.get(OPTION_AUTHENTICATION_PROVIDER_CLASS);
		if(optionAuthenticationClass == null){
			throw new AuthException("Option " + OPTION_AUTHENTICATION_PROVIDER_CLASS + " not found");
		} else {
			try {
				// The class needs a public no-argument constructor; the cast is unchecked, so a
				// class that does not implement the interface fails with ClassCastException on
				// assignment, which is caught and wrapped like other errors.
				Class<IAuthenticationProvider> clazz = 	(Class<IAuthenticationProvider>) Class.forName(optionAuthenticationClass);
			    authentication = clazz.newInstance();
			} catch (Exception e) {
				throw new AuthException("Invalid value of option " + OPTION_AUTHENTICATION_PROVIDER_CLASS, e);
			}
		}
		
		// authorization-provider-class
		String optionAuthorizationClass = (String) options.get(OPTION_AUTHORIZATION_PROVIDER_CLASS);
		if(optionAuthorizationClass == null){
			throw new AuthException("Option " + OPTION_AUTHORIZATION_PROVIDER_CLASS + " not found");
		} else {
			try {
				Class<IAuthorizationProvider> clazz = 	(Class<IAuthorizationProvider>) Class.forName(optionAuthorizationClass);
			    authorization = clazz.newInstance();
			} catch (Exception e) {
				throw new AuthException("Invalid value of option " + OPTION_AUTHORIZATION_PROVIDER_CLASS, e);
			}
		}
		
		// certificate-callback-adapter-class
		String optionCertificateCallbackAdapterClass = (String) options.get(OPTION_CERTIFICATE_CALLBACK_ADAPTER_CLASS);
		// The adapter is mandatory only for certificate login; for USER_PASSWORD it is loaded when
		// given but never used.
		if((optionCertificateCallbackAdapterClass == null) && (type == CredentialType.CERTIFICATE)){
			throw new AuthException("Option " + OPTION_CERTIFICATE_CALLBACK_ADAPTER_CLASS + " not found");
		} else if(optionCertificateCallbackAdapterClass != null){
			try {
				Class<ICertificateCallbackAdapter> clazz = 	(Class<ICertificateCallbackAdapter>) Class.forName(optionCertificateCallbackAdapterClass);
			    certificateCallbackAdapter = clazz.newInstance();
			} catch (Exception e) {
				throw new AuthException("Invalid value of option " + OPTION_CERTIFICATE_CALLBACK_ADAPTER_CLASS, e);
			}
		}
		
		// Runs last, after every option has been validated.
		createPublicOptions();
	}
	
	/**
	 * copia as options que o provider interno deve usar para autenticar e
	 * autorizar
	 */
	private void createPublicOptions(){
		log.fine("create public options");
		
		publicOptions = new Properties();
		
		// Example: options credential-type, authentication-provider-class and host produce
		// publicOptions holding just host, with the same value object.
		for(String key: options.keySet()){
			if((!key.equals(OPTION_CREDENTIAL_TYPE)) &&
				(!key.equals(OPTION_AUTHENTICATION_PROVIDER_CLASS)) &&
				(!key.equals(OPTION_AUTHORIZATION_PROVIDER_CLASS)) &&
				(!key.equals(OPTION_CERTIFICATE_CALLBACK_ADAPTER_CLASS))){
				
				publicOptions.put(key, options.get(key));
			}
		}
	}
	
	/**
	 * extrair a senha e nova senha usando o token
	 * @param password char[] - senha vinda do callbackhandler
	 * @return String[] - 2 posicoes senha e nova senha
	 */
	private String[] decodePassword(char[] password){
		log.fine("decode password");
		
		// Characters before the first token form the current password and all after it the new
		// one; later tokens are dropped, so a, token, b, token, c gives a and bc.
		StringBuffer strPassword = new StringBuffer();
		StringBuffer strNewPassword = new StringBuffer();
		
		boolean newPassword = false;
		for(char c : password){
			if(c == DEFAULT_CHAR_TOKEN){
				newPassword = true;
			} else if(!newPassword){
				strPassword.append(c);
			} else {
				strNewPassword.append(c);
			}
		}
		return new String[]{strPassword.toString(),strNewPassword.toString()}; 
	}
}
