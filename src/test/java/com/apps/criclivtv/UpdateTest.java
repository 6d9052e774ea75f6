/*
 * Robolectric tests for the update prompt, which the splash raises when the settings name a newer
 * app_version. The prompt holds the splash, and the test then checks its text for a store update,
 * a new app elsewhere, or a custom notice, along with where OK leads. The direct-update path is
 * covered from end to end: the first tap asks for storage access, and once access is granted a
 * second tap downloads update.apk into the app's external files. The signer registered by
 * signArchive then decides between starting the installer and deleting the file with a toast.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.apps.criclivtv.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {

    @Test
    public void aNewerVersionPromptsAndOkOpensTheStorePage() throws Exception {
        // app_version 3 is treated as newer than the installed app, so the splash shows the
        // prompt.
        put("settings.json", "app_version", "3");
        SplashActivity splash = splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(desc(dialog).startsWith("Please Update this App"));
        // Without direct_update the go-now button is hidden, leaving only OK.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_go_now).getVisibility());
        long until = SystemClock.uptimeMillis() + 3000;
        runUntil(() -> SystemClock.uptimeMillis() > until);
        // While the prompt is open the splash starts nothing, even after the normal two-second
        // delay has passed.
        assertNull(started(splash));

        dialog.findViewById(R.id.txt_ok).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // OK opens this app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.apps.criclivtv", store.getDataString());
    }

    @Test
    public void thePromptShowsTheNoticeOrTellsOfANewAppElsewhere() throws Exception {
        put("settings.json", "app_version", "3");
        // A share_app_url on the test server changes the prompt to ask for installing a new app.
        put("settings.json", "share_app_url", "{{base}}/update.apk");
        splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(desc(ShadowDialog.getLatestDialog()).startsWith("Please Install the new App"));

        // Clearing the recorded dialog makes the next wait return the second splash's prompt
        // rather than the first one.
        ShadowDialog.reset();
        put("settings.json", "notice_msg", "Version 3 is out");
        splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A notice_msg replaces the whole prompt text, which is why an exact match is used.
        assertEquals("Version 3 is out", desc(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aDirectUpdateAsksForStorageThenDownloadsAndStartsTheInstaller() throws Exception {
        SplashActivity splash = directUpdatePrompt();
        TextView goNow = ShadowDialog.getLatestDialog().findViewById(R.id.txt_go_now);
        assertEquals("Update Now", goNow.getText().toString());

        // The first tap, made without permission, only requests both storage permissions;
        // Robolectric records that request as a started activity with the action checked below.
        goNow.performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        File apk = new File(splash.getExternalFilesDir(null), "my_apk.apk");
        // The signer is registered for the download path before the file exists, so it applies
        // once the download lands there; the next test shows that other certificate bytes are
        // refused.
        signArchive(apk, Files.readAllBytes(Paths.get("stubs/test-signing.der")));
        // With permission granted, the second tap downloads the file, checks its signer and starts
        // the installer.
        goNow.performClick();
        runUntil(() -> started(splash) != null);
        Intent install = started(splash);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under this app's provider authority, not as a
        // file path.
        assertTrue(install.getDataString().startsWith("content://com.apps.criclivtv.provider/"));
        // The downloaded file matches the server's update.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(data.resolve("update.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aDirectUpdateSignedWithAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        SplashActivity splash = directUpdatePrompt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File apk = new File(splash.getExternalFilesDir(null), "my_apk.apk");
        // A different certificate makes the signer check fail.
        signArchive(apk, "another key".getBytes());

        ShadowDialog.getLatestDialog().findViewById(R.id.txt_go_now).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A rejected download reports through a toast starting with "Download error: ", starts no
        // installer and deletes the file.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error: "));
        assertNull(started(splash));
        assertFalse(apk.exists());
    }

    /** Runs the splash against settings with a newer version and a direct update, until it prompts. */
    private SplashActivity directUpdatePrompt() throws Exception {
        // The three keys give a newer version, switch on direct update and point the download at
        // update.apk on the test server.
        put("settings.json", "app_version", "3");
        put("settings.json", "direct_update", "yes");
        put("settings.json", "share_app_url", "{{base}}/update.apk");
        SplashActivity splash = splash();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    /** Does what the system's archive parser does: reports the file's signer. */
    private static void signArchive(File apk, byte[] cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.apps.criclivtv";
        info.signatures = new Signature[]{new Signature(cert)};
        // Robolectric then returns this info from the package manager's archive lookup for exactly
        // this path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
    }

    private static String desc(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_desc)).getText().toString();
    }
}
