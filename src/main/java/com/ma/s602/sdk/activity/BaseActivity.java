/*
 * Keeps this activity in the public context and activity fields, both set in onCreate, so
 * subclasses and callers can reach it.
 */
package com.ma.s602.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    public Context context;
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }
}
