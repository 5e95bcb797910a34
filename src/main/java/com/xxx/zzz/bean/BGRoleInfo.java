/*
 * Carries the role data the game reports, all as strings, including values that look numeric such
 * as level, VIP level and balance. No parsing or range check happens here. Fields are null until
 * set, and roleBalance and rolePartyName are only read in this class.
 */
package com.xxx.zzz.bean;

/**
 * The game role the game reports (role submit, payment).
 */
public class BGRoleInfo {

    private String roleId;
    /**
     * A string, so "10" and "010" are kept as different values and comparisons are by text.
     */
    private String roleLevel;
    private String roleName;
    private String serverName;
    private String serverId;
    private String vipLevel;
    private String roleBalance;
    private String rolePartyName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }
}
