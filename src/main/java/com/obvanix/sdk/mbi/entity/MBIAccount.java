/*
 * Holds the current player's account details (user, realm, account, level and role ids) as strings
 * in one process-wide object reached through getInstance. A value set in one place is read back
 * anywhere else that fetches the instance, and every field stays null until its setter runs.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIAccount {
	private static MBIAccount instance = null;

	private String userid = null;
	private String gamerealm = null;
	private String accountid = null;
	private String level = null;
	private String roleid = null;

	/**
	 * Marked deprecated, yet still stored and exposed through its own getter and setter, like the
	 * server field below.
	 */
	@Deprecated
	private String uid = null;
	@Deprecated
	private String server = null;

	private MBIAccount() {

	}

	/**
	 * Builds the object on the first call and returns that same object on every later call; the
	 * private constructor leaves this as the only way to get one.
	 */
	public static MBIAccount getInstance() {
		if (instance == null) {
			instance = new MBIAccount();
		}
		return instance;

	}

	public String getAccountid() {
		return accountid;
	}

	public String getGamerealm() {
		return gamerealm;
	}

	public String getLevel() {
		return level;
	}

	public String getRoleid() {
		return roleid;
	}

	@Deprecated
	public String getServer() {
		return server;
	}

	@Deprecated
	public String getUid() {
		return uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public void setGamerealm(String gamerealm) {
		this.gamerealm = gamerealm;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	@Deprecated
	public void setServer(String server) {
		this.server = server;
	}

	@Deprecated
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
