/*
 * Describes one extra login option as an icon string, a login name and an optional display name,
 * with a toString that prints all three for logging.
 */
package com.obvanix.pd.bean;

public class PDMoreLoginBeans {
    private String loginIcon;
    private String loginName;
    private String loginDisplayName;


    /**
     * The two-argument form leaves loginDisplayName null, so its getter returns null and toString
     * prints loginDisplayName='null' until setLoginDisplayName runs.
     */
    public PDMoreLoginBeans(String loginIcon, String loginName) {
        this.loginIcon = loginIcon;
        this.loginName = loginName;
    }

    public PDMoreLoginBeans(String loginIcon, String loginName, String loginDisplayName) {
        this.loginIcon = loginIcon;
        this.loginName = loginName;
        this.loginDisplayName = loginDisplayName;
    }

    public String getLoginDisplayName() {
        return loginDisplayName;
    }

    public String getLoginIcon() {
        return loginIcon;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginDisplayName(String loginDisplayName) {
        this.loginDisplayName = loginDisplayName;
    }

    public void setLoginIcon(String loginIcon) {
        this.loginIcon = loginIcon;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "PDMoreLoginBeans{" +
                "loginIcon='" + loginIcon + '\'' +
                ", loginName='" + loginName + '\'' +
                ", loginDisplayName='" + loginDisplayName + '\'' +
                '}';
    }
}
