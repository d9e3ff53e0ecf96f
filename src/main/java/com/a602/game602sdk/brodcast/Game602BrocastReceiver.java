/*
 * Dispatches a broadcast by its integer "action" extra to one abstract hook per code from 1 to 16,
 * so a subclass implements the hooks and never parses the intent itself. The numbers match those
 * the SDK's screens pass to Game602Sdk.setAction: PayActivity uses 10 to 12 and
 * SetRealNameActivity uses 15 and 16.
 */
package com.a602.game602sdk.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class Game602BrocastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0. Zero or any number outside 1 to 16 matches no case, so the
        // broadcast is dropped without any hook running.
        switch (intent.getIntExtra("action", 0)) {
            case 1:
                initSdkSucess();
                break;
            case 2:
                initSdkFial();
                break;
            case 3:
                loginSucess();
                break;
            case 4:
                loginFial();
                break;
            case 5:
                loginOutSucess();
                break;
            case 6:
                loginOutFial();
                break;
            case 7:
                exitSucess();
                break;
            case 8:
                exitFial();
                break;
            case 9:
                exitCancel();
                break;
            case 10:
                paySucess();
                break;
            case 11:
                payFial();
                break;
            case 12:
                payCancel();
                break;
            case 13:
                swichLogin();
                break;
            case 14:
                upRoleInfor();
                break;
            case 15:
                realNameSucess();
                break;
            case 16:
                realNameFial();
                break;
        }
    }

    /**
     * Each hook runs inside onReceive, so slow work in a hook holds up the broadcast.
     */
    protected abstract void initSdkSucess();

    protected abstract void initSdkFial();

    protected abstract void loginSucess();

    protected abstract void loginFial();

    protected abstract void loginOutSucess();

    protected abstract void loginOutFial();

    protected abstract void exitSucess();

    protected abstract void exitFial();

    protected abstract void exitCancel();

    protected abstract void paySucess();

    protected abstract void payFial();

    protected abstract void payCancel();

    protected abstract void swichLogin();

    protected abstract void upRoleInfor();

    protected abstract void realNameSucess();

    protected abstract void realNameFial();
}
