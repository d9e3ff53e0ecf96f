/*
 * Declares extra actions a game component can run from an Activity; only openRealNameVerCertified
 * reports back, through an IRealyNameListener.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6RoleInfo;

/**
 * 游戏组件可扩展性接口
 * 
 */
public interface IExtend {
	void shareApp(Activity activity);

	void openKeFu(Activity activity);

	void enterBBS(Activity activity);

	void submitRoleInfo(Activity activity, S6RoleInfo roleInfo);

	void enterUserCenter(Activity activity);

	void openRealNameVerCertified(Activity activity,
			IRealyNameListener listener);
}
