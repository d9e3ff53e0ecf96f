/*
 * Declares the hooks a game component gets for each Activity lifecycle event, plus activity
 * results, new intents, configuration changes and permission results; every method takes the host
 * Activity, and only onCreate also takes an IInitCallback.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏组件的生命周期
 * 
 */
public interface IActivity {
	void onCreate(Activity activity, IInitCallback callback);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data);

	void onNewIntent(Activity activity, Intent intent);

	void onConfigurationChanged(Activity activity, Configuration newConfig);

	/**
	 * 用于动态权限申请结果返回
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults);
}
