/*
 * Pluggable authorization contract: commit initializes it, then asks which roles the authenticated
 * principal holds.
 */
package br.gov.ellalix.demoiselle.security.auth.provider;

import br.gov.ellalix.demoiselle.security.auth.Role;

import java.security.Principal;
import java.util.Collection;
import java.util.Properties;

public interface IAuthorizationProvider {

	void initialize(Properties options);
	Collection<Role> authorize(Principal principal);
}
