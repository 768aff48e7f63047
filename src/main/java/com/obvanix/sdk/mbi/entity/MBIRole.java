/*
 * Single shared holder for a role's id, name and int level, fetched via getInstance and filled by
 * setters; the level defaults to 0 and the strings to null until set.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIRole {

	private static MBIRole instance = null;

	private String roleId = null;
	private String roleName = null;
	private int roleLevel = 0;

	private MBIRole() {
	}

	public static MBIRole getInstance() {
		if (instance == null) {
			instance = new MBIRole();
		}
		return instance;

	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

}
