package com.a602.game602sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.SDK602;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouSdkTest {

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    // with a Kuaishou id the start registers the OAID listener: it gets the device id from the proxy, unregisters, pages get reported
    @Test
    public void oaidListenerGetsDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before the start, which reads KUAISHOU_APPID from the meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KUAISHOU_APPID", "5566");
        GameActivity game = GameLauncher.startGame();
        String id = ToolsBeanUtils.getIntence().getStatistic().getDeviceId();
        assertFalse(id.isEmpty());
        // Messages are matched by prefix, so the logged text must keep this exact wording.
        assertTrue(GameLauncher.pumpUntil(() -> logged("kuaishou", "kuaishou_diveceId= " + id)));
        assertTrue(logged("TurboAgent", "unRegisterOAIDListener"));
        assertTrue(logged("TurboAgent", "init appId=5566 appChannel=game602 appName=demo enableDebug=true"));
        // Cleared so that only logs written by onResume are checked.
        ShadowLog.clear();
        SDK602.getInstance().onResume(game);
        assertTrue(logged("TurboAgent", "onPageResume " + GameActivity.class.getName()));
    }
}
