/*
 * Principal whose name is fixed at construction; the tests print it as "Role:name" within the
 * Roles group.
 */
package br.gov.ellalix.demoiselle.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * Principal naming one role that an authorization provider granted.
 */
public class Role implements Principal, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public Role(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
