package com.apps.criclivtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.apps.criclivtv.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {

    @Test
    public void aNewerVersionPromptsAndOkOpensTheStorePage() throws Exception {
        put("settings.json", "app_version", "3");
        SplashActivity splash = splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(desc(dialog).startsWith("Please Update this App"));
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_go_now).getVisibility());
        long until = SystemClock.uptimeMillis() + 3000;
        runUntil(() -> SystemClock.uptimeMillis() > until);
        assertNull(started(splash));

        dialog.findViewById(R.id.txt_ok).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.apps.criclivtv", store.getDataString());
    }

    @Test
    public void thePromptShowsTheNoticeOrTellsOfANewAppElsewhere() throws Exception {
        put("settings.json", "app_version", "3");
        put("settings.json", "share_app_url", "{{base}}/update.apk");
        splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(desc(ShadowDialog.getLatestDialog()).startsWith("Please Install the new App"));

        ShadowDialog.reset();
        put("settings.json", "notice_msg", "Version 3 is out");
        splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Version 3 is out", desc(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aDirectUpdateAsksForStorageThenDownloadsAndStartsTheInstaller() throws Exception {
        put("settings.json", "app_version", "3");
        put("settings.json", "direct_update", "yes");
        put("settings.json", "share_app_url", "{{base}}/update.apk");
        SplashActivity splash = splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView goNow = ShadowDialog.getLatestDialog().findViewById(R.id.txt_go_now);
        assertEquals("Update Now", goNow.getText().toString());

        goNow.performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        goNow.performClick();
        runUntil(() -> started(splash) != null);
        Intent install = started(splash);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().startsWith("content://com.apps.criclivtv.provider/"));
        File apk = new File(splash.getExternalFilesDir(null), "my_apk.apk");
        assertArrayEquals(Files.readAllBytes(data.resolve("update.apk")), Files.readAllBytes(apk.toPath()));
    }

    private static String desc(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_desc)).getText().toString();
    }
}
