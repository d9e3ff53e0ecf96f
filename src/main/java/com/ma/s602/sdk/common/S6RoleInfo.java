/*
 * Carries a game role's details as public String fields plus one S6SubmitType field, each also
 * exposed through a getter and setter. S6ExtendProxy reads the role id, name, level, creation
 * time, zone id and zone name when reporting a role, and the other fields are not copied on that
 * path. Besides data, the class can look up the host application's display label through
 * getAppName. toString dumps every field twice, once read directly and once through its getter.
 */
package com.ma.s602.sdk.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Because the fields are public, callers can bypass the accessors; the accessors add no checks,
 * and every field starts as null.
 */
public class S6RoleInfo {
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 角色创建时间
     */
    public String createTime;

    /**
     * Returns the user-visible label of the activity's own application package, or null when
     * PackageManager cannot find that package; no field of this object is read.
     */
    public String getAppName(Activity activity){
        PackageManager manager;
        // info starts as null but is dereferenced only on the success path, because the catch
        // block returns early.
        PackageInfo info = null;
        manager = activity.getPackageManager();
        try {
            // Flags 0 ask for basic package info, which already includes the applicationInfo
            // needed for the label.
            info = manager.getPackageInfo(
                    activity.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The exception is printed and swallowed, so callers see only null and must check for
            // it.
            return null;
        }
        // loadLabel resolves the label through the same PackageManager and returns a CharSequence,
        // which toString turns into a String.
        return info.applicationInfo.loadLabel(manager).toString();
    }

    /**
     * 角色升级时间
     */
    public String uplevelTime;
    /**
     * 区id
     */
    public String zoneId;
    /**
     * 区名称
     */
    public String zoneName;
    /**
     * 职业id
     */
    public String professionid;
    /**
     * 职业名称
     */
    public String professionName;
    /**
     * 角色战斗力
     */
    public String power;
    /**
     * vip等级
     */
    public String vipLevel;
    /**
     * 交易币id
     */
    public String balanceID;
    /**
     * 交易币名称
     */
    public String balancename;
    /**
     * 交易币余额
     */
    public String balance;
    /**
     * 工会（帮派）id
     */
    public String partyid;
    /**
     * 工会（帮派）名称
     */
    public String partyName;
    /**
     * 角色工会（帮派）内角色id
     */
    public String partyroleid;
    /**
     * 角色工会（帮派）内角色名称
     */
    public String partyroleName;

    public String getBalance() {
        return balance;
    }

    public String getBalanceID() {
        return balanceID;
    }

    public String getBalancename() {
        return balancename;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyid() {
        return partyid;
    }

    public String getPartyroleName() {
        return partyroleName;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public String getPower() {
        return power;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * submitType is declared further down the class; in Java, field order does not affect methods
     * that use a field.
     */
    public S6SubmitType getSubmitType() {
        return submitType;
    }

    public String getUplevelTime() {
        return uplevelTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceID(String balanceID) {
        this.balanceID = balanceID;
    }

    public void setBalancename(String balancename) {
        this.balancename = balancename;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPartyroleName(String partyroleName) {
        this.partyroleName = partyroleName;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Accepts null with no check, in which case getSubmitType later returns null.
     */
    public void setSubmitType(S6SubmitType submitType) {
        this.submitType = submitType;
    }

    public void setUplevelTime(String uplevelTime) {
        this.uplevelTime = uplevelTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * 角色提交时机
     */
    public S6SubmitType submitType;

    /**
     * Each field appears twice, first read directly and then through its getter. Since the getters
     * return the fields unchanged, both values always match, and null fields print as "null".
     */
    @Override
    public String toString() {
        // The tail appends the runtime class, hashCode() and super.toString(). The super call
        // reaches Object's version, which repeats the class name and hash code in hex; calling
        // toString() here instead would recurse without end.
        return "S6RoleInfo [roleName=" + roleName + ", roleId=" + roleId
                + ", roleLevel=" + roleLevel + ", createTime=" + createTime
                + ", uplevelTime=" + uplevelTime + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + ", professionid=" + professionid
                + ", professionName=" + professionName + ", power=" + power
                + ", vipLevel=" + vipLevel + ", balanceID=" + balanceID
                + ", balancename=" + balancename + ", balance=" + balance
                + ", partyid=" + partyid + ", partyName=" + partyName
                + ", partyroleid=" + partyroleid + ", partyroleName="
                + partyroleName + ", submitType=" + submitType
                + ", getRoleName()=" + getRoleName() + ", getRoleId()="
                + getRoleId() + ", getRoleLevel()=" + getRoleLevel()
                + ", getCreateTime()=" + getCreateTime()
                + ", getUplevelTime()=" + getUplevelTime() + ", getZoneId()="
                + getZoneId() + ", getZoneName()=" + getZoneName()
                + ", getProfessionid()=" + getProfessionid()
                + ", getProfessionName()=" + getProfessionName() + ", getPower()="
                + getPower() + ", getVipLevel()=" + getVipLevel()
                + ", getBalanceID()=" + getBalanceID() + ", getBalancename()="
                + getBalancename() + ", getBalance()=" + getBalance()
                + ", getPartyid()=" + getPartyid() + ", getPartyName()="
                + getPartyName() + ", getPartyroleid()=" + getPartyroleid()
                + ", getPartyroleName()=" + getPartyroleName()
                + ", getSubmitType()=" + getSubmitType() + ", getClass()="
                + getClass() + ", hashCode()=" + hashCode() + ", toString()="
                + super.toString() + "]";
    }


}
