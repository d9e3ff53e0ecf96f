package com.a602.game602sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the role upload end to end through the shown login dialog and checks what the server
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleUploadTest {
    private GameActivity game;

    private void click(Dialog view, String id) {
        view.findViewById(CommonUtils.getVId(game, id)).performClick();
    }

    // refused before login; after login the 602 server holds the role and Game602Sdk sends action 14
    @Test
    public void submitRoleInfo() {
        game = GameLauncher.startGame();
        List<Integer> actions = new ArrayList<>();
        // Registered before the first submit so the action-14 broadcast cannot be missed; an
        // intent without "action" is recorded as 0.
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getIntExtra("action", 0));
            }
        }, new IntentFilter(ToolsBeanUtils.getIntence().getCastName()));
        S6RoleInfo role = new S6RoleInfo();
        role.setRoleId("r77");
        role.setRoleName("勇士");
        role.setRoleLevel("12");
        role.setCreateTime("1700000000");
        role.setZoneId("s3");
        role.setZoneName("三区");
        SDK602.getInstance().submitRoleInfo(game, role);
        // The first submit happens before login, so it must be refused with the "qxdl" toast and
        // open the login dialog.
        assertEquals(CommonUtils.getStringId(game, "qxdl"), ShadowToast.getTextOfLatestToast());
        assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog().findViewById(CommonUtils.getVId(game, "et_login_phone")) != null));
        Dialog view = ShadowDialog.getLatestDialog();
        click(view, "btn_tab_phone");
        ((EditText) view.findViewById(CommonUtils.getVId(game, "et_login_phone"))).setText("13800000004");
        click(view, "btn_login_get_code");
        assertTrue(pumpUntil(() -> server.latestCode("13800000004") != null));
        ((EditText) view.findViewById(CommonUtils.getVId(game, "et_login_code"))).setText(server.latestCode("13800000004"));
        click(view, "btn_login_phone");
        assertTrue(pumpUntil(() -> game.user != null && game.user.getChannelUid() != null));
        String userId = game.user.getChannelUid();
        // No role on the server yet, so the record checked below can only come from the second
        // submit.
        assertNull(server.roleOf(userId));
        SDK602.getInstance().submitRoleInfo(game, role);
        assertTrue(pumpUntil(() -> actions.contains(14)));
        // The server keys differ from the setters: level goes to role_level, create time to
        // role_time, and zone id and name to server_id and server_name.
        assertEquals(Map.of("game_id", "g1001", "role_id", "r77", "role_level", "12", "role_name", "勇士",
                "role_time", "1700000000", "server_id", "s3", "server_name", "三区", "user_id", userId), server.roleOf(userId));
    }
}
