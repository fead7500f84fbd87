/*
 * Checks that SecurePreferences keeps its entries in the titan_secure preferences file with
 * neither key nor value in plain text, reads them back only with the same secure key, and deletes
 * an entry on remove or on an empty value. Each open call makes a new instance over the same file.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;
import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SecurePreferences open(String secureKey) {
        return new SecurePreferences(context, "titan_secure", secureKey, true);
    }

    private String file() throws Exception {
        // SharedPreferences apply writes to disk in the background; waiting on QueuedWork makes
        // the XML file current before it is read.
        QueuedWork.waitToFinish();
        File file = new File(context.getDataDir(), "shared_prefs/titan_secure.xml");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void valuesAreKeptEncryptedAndRemoved() throws Exception {
        open("k3y").put("session_token", "tok-123456");
        assertEquals("tok-123456", open("k3y").get("session_token"));
        String stored = file();
        assertTrue(stored.contains("<string name="));
        // The entry is stored as a string element, but neither the key name nor the value appears
        // in the file's text.
        assertFalse(stored.contains("session_token"));
        assertFalse(stored.contains("tok-123456"));
        // Opened with another secure key, the same entry reads as the empty string, as a missing
        // entry does.
        assertEquals("", open("another").get("session_token"));

        open("k3y").remove("session_token");
        assertEquals("", open("k3y").get("session_token"));
        // After remove no string element is left in the file.
        assertFalse(file().contains("<string name="));
    }

    @Test
    public void anEmptyValueRemovesTheEntry() {
        SecurePreferences preferences = open("k3y");
        preferences.put("nickname", "Rook");
        preferences.put("nickname", "");
        assertEquals("", preferences.get("nickname"));
        // Putting "" deletes the entry rather than storing an empty value, so the raw preferences
        // read back empty.
        assertTrue(context.getSharedPreferences("titan_secure", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
