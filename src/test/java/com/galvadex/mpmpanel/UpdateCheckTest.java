/*
 * Checks that the app's update check shows a dialog only when the server lists a newer version
 * code. Each test starts a PanelMember, and tearDown stops it.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import panelserver.PanelServer;

/** Job 6 of issue 7: the update check on the main screen's first start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private PanelMember member;

    @After
    public void tearDown() {
        if (member != null) {
            member.stop();
        }
    }

    @Test
    public void newerVersionListedShowsTheDialog() throws Exception {
        // the stand-in's data with version 2 listed (the app is version 1)
        String data = new String(Files.readAllBytes(Paths.get(PanelServer.DATA_FILE)), StandardCharsets.UTF_8)
                .replace("\\\"latestVersion\\\": \\\"1.0\\\", \\\"latestVersionCode\\\": 1",
                        "\\\"latestVersion\\\": \\\"1.1\\\", \\\"latestVersionCode\\\": 2, \\\"releaseNotes\\\": \\\"Faster uploads\\\"");
        // The edited data goes to a temp file, so the shared data file stays unchanged for other
        // tests.
        File file = File.createTempFile("panel-data", ".json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // With version code 2 listed and the app at 1, the check sees 2 > 1, and the dialog
        // message is the release notes.
        member = PanelMember.start(file);
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster uploads", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionListedShowsNothing() throws Exception {
        member = PanelMember.start();
        // The condition never becomes true here; its result is not asserted, so the wait simply
        // runs out before the null check.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
