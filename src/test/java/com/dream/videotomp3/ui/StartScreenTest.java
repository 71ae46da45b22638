/*
 * Launches the start screen from the manifest's launcher intent and checks its four entry buttons,
 * the storage request and the ffmpeg install. It also checks the promoted-app list fetched from a
 * local server on port 8765. The fetch fills the static AlphaStartActivity.appList in the
 * background, and each launch polls for it so that the fetch ends inside the test that began it.
 */
package com.dream.videotomp3.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.support.v7.widget.RecyclerView;

import com.AppInfo;
import com.TestHost;
import com.bumptech.glide.Glide;
import com.dream.videotomp3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() throws Exception {
        TestHost.installApp();
        // Deleting the binary makes every test watch the start screen install it afresh.
        new File(TestHost.DATA_DIR, "libffmpeg").delete();
        // appList is static and outlives a test; left full, the wait below would return before
        // this test's own fetch.
        AlphaStartActivity.appList.clear();
        // Started once per run and kept; a bind error means another process already serves the
        // port.
        TestHost.startAppListServer();
    }

    private AlphaStartActivity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AlphaStartActivity.class.getName(), launcher.getComponent().getClassName());
        AlphaStartActivity activity = Robolectric.buildActivity(AlphaStartActivity.class, launcher).setup().get();
        // The fetch finishes within the test that started it.
        waitForAppList();
        return activity;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void waitForAppList() throws InterruptedException {
        // Up to 100 polls of 50 ms, 5 s in all; idling lets results posted to the main thread
        // land. The loop gives up silently, so tests that need the list assert on it.
        for (int i = 0; i < 100 && AlphaStartActivity.appList.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startShowsFourEntriesEachOpeningItsScreen() throws Exception {
        AlphaStartActivity activity = launch();
        int[] buttons = {R.id.btnVideoToMp3, R.id.btnVideoCutter, R.id.btnAudioVideoMix, R.id.btnMyCreation};
        Class<?>[] screens = {VideoGalleryActivity.class, VideoGalleryActivity.class, VideoGalleryActivity.class, MyCreationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the cutter entry sets isVideoCutter and only the mix entry sets isVideoMix; the
            // plain entry opens the same gallery with neither.
            assertEquals(i == 1, next.getBooleanExtra("isVideoCutter", false));
            assertEquals(i == 2, next.getBooleanExtra("isVideoMix", false));
        }
    }

    @Test
    public void startAsksForStorageAndInstallsFfmpeg() throws Exception {
        AlphaStartActivity activity = launch();
        // The storage request uses code 200, the code the permission results are fed back with
        // below.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        File ffmpeg = new File(TestHost.DATA_DIR, "libffmpeg");
        assertTrue(ffmpeg.canExecute());
        // run asserts exit code 0, so this proves the installed file runs on this host.
        TestHost.run(ffmpeg.getPath(), "-version");
    }

    @Test
    public void appListIsFetchedStoredAndReadBack() throws Exception {
        AlphaStartActivity activity = launch();
        assertEquals(3, AlphaStartActivity.appList.size());
        ArrayList<AppInfo> stored = AlphaStartActivity.loadAppList(activity, AlphaStartActivity.appListKey);
        assertEquals("Audio Cutter", stored.get(0).title);
        assertEquals("http://localhost:8765/icons/cutter.png", stored.get(0).iconUrl);
        assertNull(AlphaStartActivity.loadAppList(activity, "missing"));

        // The next tick of the promoted-apps grid shows the fetched list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.listAppListFooter);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void permissionOutcomes() throws Exception {
        AlphaStartActivity activity = launch();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Read is denied while write is granted.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        // With a rationale due, the screen explains the need in a toast.
        activity.onRequestPermissionsResult(200, permissions, denied);
        assertEquals("Storage permission is needed for your videos", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the null check sees only the second outcome.
        ShadowToast.reset();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        activity.onRequestPermissionsResult(200, permissions, denied);
        // Without a rationale, as when the user chose not to be asked again, no toast appears and
        // the screen points to the settings instead.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(TestHost.shows(activity.getWindow().getDecorView(), "Go to Setting Allow Permission!"));
    }
}
