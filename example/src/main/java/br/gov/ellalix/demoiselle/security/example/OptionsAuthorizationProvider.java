/*
 * Turns the comma-separated option "roles" into Role principals for any authenticated principal,
 * ignoring which principal it is.
 */
package br.gov.ellalix.demoiselle.security.example;

import br.gov.ellalix.demoiselle.security.auth.Role;
import br.gov.ellalix.demoiselle.security.auth.provider.IAuthorizationProvider;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Grants the authenticated user of a login configuration entry the roles of its option "roles",
 * separated by commas.
 */
public class OptionsAuthorizationProvider implements IAuthorizationProvider {

	private Properties options;

	@Override
	public void initialize(Properties options) {
		this.options = options;
	}

	@Override
	public Collection<Role> authorize(Principal principal) {
		List<Role> roles = new ArrayList<Role>();
		// A missing option becomes "", which split turns into one blank entry that is skipped,
		// giving no roles. " admin, user" gives Role admin and Role user.
		for (String name : options.getProperty("roles", "").split(",")) {
			if (!name.isBlank()) {
				roles.add(new Role(name.trim()));
			}
		}
		return roles;
	}
}
