package com.a602.game602sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private GameActivity game;

    /**
     * Finds every .finfor file at any depth under external storage.
     */
    private List<File> files() throws Exception {
        try (Stream<java.nio.file.Path> s = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            return s.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".finfor")).collect(Collectors.toList());
        }
    }

    private String read(String id) throws Exception {
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp/" + id + ".finfor").toPath()));
    }

    private String next(boolean clearPrefs) {
        // An empty prefs value makes the id come from the files.
        if (clearPrefs) SharedPreferencesUtils.setString(game, "deviceToken", "");
        return FileUtils.readMyOnlyDeviceId(game);
    }

    // the game's start reads (makes) the device id, keeps it in the prefs and the .finfor files and sends it with init
    @Test
    public void deviceIdFile() throws Exception {
        game = GameLauncher.startGame();
        String id = ToolsBeanUtils.getIntence().getStatistic().getDeviceToken();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, read(id));
        // The id is written to five files.
        assertEquals(5, files().size());
        assertEquals(id, SharedPreferencesUtils.getString(game, "deviceToken"));
        assertTrue(GameLauncher.server.statLogs().stream().anyMatch(m -> "startup".equals(m.get("logType")) && id.equals(m.get("device_token"))));
        assertEquals(id, next(false));
        // The id survives cleared prefs, and it also survives the loss of one copy.
        assertEquals(id, next(true));
        new File(Environment.getExternalStorageDirectory(), "temp/" + id + ".finfor").delete();
        assertEquals(id, next(true));
        for (File f : files()) f.delete();
        // With all files gone but the prefs kept, the prefs id is reused and its file is written
        // again.
        assertEquals(id, next(false));
        assertEquals(id, read(id));
        for (File f : files()) f.delete();
        // With both files and prefs gone, a new id is made.
        String fresh = next(true);
        assertNotEquals(id, fresh);
        assertEquals(fresh, read(fresh));
        assertEquals(5, files().size());
        // a listed folder that cannot be listed (a plain file in its place) is passed over, with and without the prefs' id
        File temp = new File(Environment.getExternalStorageDirectory(), "temp");
        for (File f : temp.listFiles()) f.delete();
        // Replaces the temp folder with a plain file of the same name.
        assertTrue(temp.delete() && temp.createNewFile());
        assertEquals(fresh, next(false));
        assertEquals(fresh, next(true));
        // Without write permission a new id is made and kept only in the prefs, and no file
        // carries it.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String noFile = next(true);
        assertNotEquals(fresh, noFile);
        assertEquals(noFile, next(false));
        assertFalse(files().stream().anyMatch(f -> f.getName().startsWith(noFile)));
    }
}
