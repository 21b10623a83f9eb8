/*
 * Principal that groups other principals under one name in a Subject, such as "CallerPrincipal" or
 * "Roles". Members are added one at a time and read back as an Enumeration.
 */
package br.gov.ellalix.demoiselle.security.auth;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Principal named by its group name that holds other principals, such as the caller principal or
 * the roles, in the Subject.
 */
public class SimpleGroup implements Principal, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * LinkedHashSet keeps members in the order they were added and drops one equal to a member
	 * already held. So members() yields roles in the provider's order, which the tests compare as
	 * lists.
	 */
	private Set<Principal> members = new LinkedHashSet<Principal>();

	public SimpleGroup(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void addMember(Principal member) {
		members.add(member);
	}

	public Enumeration<Principal> members() {
		return Collections.enumeration(members);
	}
}
