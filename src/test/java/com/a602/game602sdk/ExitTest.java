package com.a602.game602sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.a602.game602sdk.utils.CommonUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private GameActivity game;

    /**
     * Opens the exit dialog, clicks the named button and waits for the game's exit event; the
     * caller checks which event arrived.
     */
    private void exitWith(String button) {
        int id = CommonUtils.getVId(game, button);
        game.exit();
        // The exit dialog appears asynchronously, so poll until the newest dialog is showing and
        // holds the button.
        assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // The click alone must close the dialog, before any exit event is delivered.
        assertFalse(dialog.isShowing());
        pumpUntil(() -> game.events.stream().anyMatch(e -> e.startsWith("exit")));
    }

    // the 602 exit dialog: cancel answers "exit false" and the game runs on; confirm answers "exit true" and closes it
    @Test
    public void exitDialog() {
        game = GameLauncher.startGame();
        game.events.clear();
        exitWith("btn_exit_cancel");
        assertEquals(Arrays.asList("exit false"), game.events);
        assertFalse(game.isFinishing());
        game.events.clear();
        exitWith("btn_exit_dia");
        assertEquals(Arrays.asList("exit true"), game.events);
        assertTrue(game.isFinishing());
    }
}
