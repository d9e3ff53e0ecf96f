/*
 * Copies a game's S6RoleInfo into the Game602Sdk RoleInfo type and uploads it, while also storing
 * the original object in S602Helper. Real-name verification only stores its listener, and the user
 * centre, forum, customer support and share entries do nothing.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.RoleInfo;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IRealyNameListener;

public class S6ExtendProxy implements IExtend {
    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo s6RoleInfo) {
        // s6RoleInfo must be non-null, because its getters are called without a check.
        String roleId = s6RoleInfo.getRoleId();
        String roleName = s6RoleInfo.getRoleName();
        String roleLevel = s6RoleInfo.getRoleLevel();
        Log.e("string", "roleId: "+roleId);
        Log.e("string", "roleName: "+roleName);
        Log.e("string", "roleLevel: "+roleLevel);
        S602Helper.getInstance().setRoleInfo(s6RoleInfo);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        // createTime becomes the role time, and zoneId and zoneName become the server id and name;
        // VIP, guild, balance and the other fields are not sent.
        roleInfo.setRoleTime(s6RoleInfo.getCreateTime());
        roleInfo.setServerId(s6RoleInfo.getZoneId());
        roleInfo.setServerName(s6RoleInfo.getZoneName());
        Game602Sdk.getIntence().upRoleInfor(roleInfo);
    }

    @Override
    public void enterUserCenter(Activity activity) {

    }

    @Override
    public void enterBBS(Activity activity) {

    }

    @Override
    public void openKeFu(Activity activity) {

    }

    @Override
    public void openRealNameVerCertified(Activity activity, IRealyNameListener iRealyNameListener) {
        // Only the listener is stored; no verification is started here.
        S602Helper.getInstance().setiRealyNameListener(iRealyNameListener);
    }

    @Override
    public void shareApp(Activity activity) {

    }
}
