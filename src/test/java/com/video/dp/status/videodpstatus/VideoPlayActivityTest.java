package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.universalvideoview.UniversalVideoView;
import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;
import com.video.dp.status.videodpstatus.Helper.DataBaseDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives VideoPlayActivity as the list screen starts it. openPlayer opens a list through openList,
 * taps row 0, builds the player from the Intent the list started, and waits for background tasks.
 * The tests cover playback and the strip of related videos, fullscreen and the saved position, and
 * saving to "Video Status" on external storage. Saving is checked through its notification, its
 * database record, its failure path, and the storage permission. Sharing is checked through
 * chooser Intents to installed packages. The helpers read results back from the title view, the
 * UniversalVideoView's path, the saved file, the videolist table and the chooser's inner Intent.
 */
public class VideoPlayActivityTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the Hindi list, as the Category page does, and taps its first video: Morning Rain. */
    private ActivityController<VideoPlayActivity> openPlayer() throws Exception {
        return openPlayer("Hindi", "seprate");
    }

    private ActivityController<VideoPlayActivity> openPlayer(String pick, String status) throws Exception {
        DisplayVideoListActivity list = openList(pick, status);
        tapRow((ListView) list.findViewById(R.id.songlist), 0);
        // The player is built from the very Intent the list started, so it gets the extras a real
        // tap would give it.
        ActivityController<VideoPlayActivity> player =
                Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Lets any background loading the player starts on creation finish and deliver its result
        // before the test looks at the screen.
        runTasks();
        return player;
    }

    /** Taps the strip's item at position with a finger's down and up. */
    private static void tapStripItem(VideoPlayActivity player, int position) {
        RecyclerView strip = player.findViewById(R.id.style_grid);
        View item = strip.getChildAt(position);
        // Aims at the centre of the item, using its laid-out position and size within the strip.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap, not a long press or a
        // scroll, for a gesture detector watching the strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The names of the saved videos that the database holds. */
    private List<String> recordedNames() {
        List<String> names = new ArrayList<>();
        // Reads every record in table order. try-with-resources closes the cursor once the names
        // are copied.
        try (Cursor rows = new DataBaseDetails(app).getReadableDatabase().rawQuery("select video_name from videolist", null)) {
            while (rows.moveToNext()) {
                names.add(rows.getString(0));
            }
        }
        return names;
    }

    private static String title(VideoPlayActivity player) {
        return ((TextView) player.findViewById(R.id.videotitle)).getText().toString();
    }

    private static String videoPath(VideoPlayActivity player) {
        return shadowOf((UniversalVideoView) player.findViewById(R.id.videoView)).getVideoPath();
    }

    private static File savedFile(String name) {
        // The path the player is expected to write to. For example, "Morning Rain" maps to
        // "<external storage>/Video Status/Morning Rain.mp4".
        return new File(Environment.getExternalStorageDirectory(), "Video Status/" + name + ".mp4");
    }

    private static Intent sharedIntent(VideoPlayActivity player) {
        // Consumes the next started Intent, so call it once per share. It asserts that the Intent
        // is a chooser and returns the Intent wrapped inside.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void installApp(String packageName) {
        // Registers a bare PackageInfo with Robolectric's package manager, enough for the player's
        // installed-app check to find the package.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void thePlayerShowsTheVideoAndSwitchesToATappedStripItem() throws Exception {
        VideoPlayActivity player = openPlayer().get();

        assertEquals("Morning Rain", title(player));
        assertEquals("http://test.statusapp.example/files/clip_a.mp4", videoPath(player));
        View videoLayout = player.findViewById(R.id.video_layout);
        // The player sizes video_layout to width × 405 / 720. For example, a width of 320 gives
        // 320 × 405 / 720 = 180 after the int cast.
        assertEquals((int) (videoLayout.getWidth() * 405f / 720f), videoLayout.getLayoutParams().height);

        // The Hindi list gives the strip six items.
        assertEquals(6, ((RecyclerView) player.findViewById(R.id.style_grid)).getAdapter().getItemCount());
        // Tapping item 1 switches the title and path to Stage Hero. The download button becomes
        // visible because that video has no saved file.
        tapStripItem(player, 1);
        runTasks();

        assertEquals("Stage Hero", title(player));
        assertEquals("http://test.statusapp.example/files/clip_c.mp4", videoPath(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void aLeftPlayerNoLongerScrollsItsStripOverTheNextList() throws Exception {
        // The Dance category gives a three-item strip. Idling 6 s lets any timed work the player
        // posts run while it is open.
        VideoPlayActivity player = openPlayer("Dance", "mix").get();
        assertEquals(3, ((RecyclerView) player.findViewById(R.id.style_grid)).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // After the player is finished, the English list is idled another 3 s and must stay open
        // with its single row. Nothing the finished player left posted may act on it.
        DisplayVideoListActivity list = openList("English", "seprate");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertFalse(list.isFinishing());
        assertEquals(1, ((ListView) list.findViewById(R.id.songlist)).getCount());
    }

    @Test
    public void fullscreenIsLeftByBackAndThePositionIsKept() throws Exception {
        ActivityController<VideoPlayActivity> controller = openPlayer();
        VideoPlayActivity player = controller.get();
        View videoLayout = player.findViewById(R.id.video_layout);
        int height = videoLayout.getLayoutParams().height;

        // Clicking media_controller enters fullscreen, which sets the height to MATCH_PARENT. The
        // first back press restores the saved height without finishing; the second one finishes.
        player.findViewById(R.id.media_controller).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoLayout.getLayoutParams().height);
        player.onBackPressed();
        assertEquals(height, videoLayout.getLayoutParams().height);
        assertFalse(player.isFinishing());

        ((UniversalVideoView) player.findViewById(R.id.videoView)).seekTo(1500);
        Bundle state = new Bundle();
        // Pausing and then saving state stores the seek position under SEEK_POSITION_KEY, here the
        // 1500 set just above.
        controller.pause().saveInstanceState(state);
        assertEquals(1500, state.getInt("SEEK_POSITION_KEY"));

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void downloadSavesTheFileRecordsItAndOpensIt() throws Exception {
        // With the permission granted, the download goes ahead instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayActivity player = openPlayer().get();

        player.findViewById(R.id.download).performClick();
        runTasks();

        // The saved file must match stubs/server/files/clip_a.mp4 byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/clip_a.mp4").toPath()),
                Files.readAllBytes(savedFile("Morning Rain").toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // On success the notification reports completion, and the two layouts swap: sucessdownload
        // is shown and download is hidden.
        assertEquals("Download complete", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        assertEquals(View.VISIBLE, player.findViewById(R.id.sucessdownload).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.download).getVisibility());
        Cursor rows = new DataBaseDetails(app).getReadableDatabase()
                .rawQuery("select video_name, thumb_image_url, video_url from videolist", null);
        assertTrue(rows.moveToFirst());
        assertEquals("Morning Rain", rows.getString(0));
        assertEquals("http://test.statusapp.example/files/thumb_red.png", rows.getString(1));
        // The record keeps the thumbnail URL and the DownloadURL (the download/ path), not the
        // files/ URL that is played.
        assertEquals("http://test.statusapp.example/download/clip_a.mp4", rows.getString(2));
        // Exactly one record, so a single download writes a single row.
        assertEquals(1, rows.getCount());
        rows.close();

        player.findViewById(R.id.sucessdownload).performClick();
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        // The success layout opens the saved file with ACTION_VIEW as video/mp4. Only the URI's
        // path is compared.
        assertEquals(Uri.fromFile(savedFile("Morning Rain")).getPath(), open.getData().getPath());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFileRecordOrOpenStream() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With com.whatsapp installed, the share click passes the installed check and goes on to
        // download first.
        installApp("com.whatsapp");
        // The player is built directly with URLs whose download is expected to fail. No Image_url
        // extra is passed.
        Intent intent = new Intent(app, VideoPlayActivity.class)
                .putExtra("VideoURL", "http://test.statusapp.example/files/gone.mp4")
                .putExtra("DownloadURL", "http://test.statusapp.example/download/gone.mp4")
                .putExtra("FileName", "Gone Clip");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        player.findViewById(R.id.whatsappshare).performClick();
        runTasks();

        // Failure must show both the toast and a "Download failed" notification. It must also keep
        // the download button, leave no file and no record, and start no share.
        assertEquals("Video Download Failed.....", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download failed", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
        assertFalse(savedFile("Gone Clip").exists());
        assertTrue(recordedNames().isEmpty());
        assertNull(shadowOf(player).getNextStartedActivity());
        // Scans this process's open descriptors under /proc/self/fd and requires that none still
        // points at the Gone Clip file, so the output stream must be closed after the failure.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertFalse(Files.readSymbolicLink(fd.toPath()).toString().contains("Gone Clip"));
            } catch (NoSuchFileException closedMeanwhile) {
                // The listing's own descriptor.
            }
        }
    }

    @Test
    public void aDownloadKeepsItsVideoWhenAnotherStripItemIsTappedMeanwhile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayActivity player = openPlayer().get();
        List<Runnable> waiting = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the strip tap below happens after the
        // download click but before the download runs.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);

        player.findViewById(R.id.download).performClick();
        tapStripItem(player, 1);
        // Runs the queued tasks on this thread; the idle then delivers their results on the main
        // looper.
        waiting.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // The download still saves and records the video that was showing when it was clicked,
        // Morning Rain. The screen meanwhile shows Stage Hero with its own download button.
        assertTrue(savedFile("Morning Rain").exists());
        assertFalse(savedFile("Stage Hero").exists());
        assertEquals(Arrays.asList("Morning Rain"), recordedNames());
        assertEquals("Stage Hero", title(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void withoutTheStoragePermissionItAsksAndSavesNothing() throws Exception {
        VideoPlayActivity player = openPlayer().get();

        player.findViewById(R.id.download).performClick();
        runTasks();

        // The player asks for the permission with request code 555, saves nothing, and keeps the
        // download button shown.
        assertEquals(555, shadowOf(player).getLastRequestedPermission().requestCode);
        assertFalse(savedFile("Morning Rain").exists());
        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void aSavedVideoShowsTheSuccessLayoutFromTheStart() throws Exception {
        // A one-byte file at the expected path is enough for the player to treat the video as
        // already saved when it opens.
        savedFile("Morning Rain").getParentFile().mkdirs();
        Files.write(savedFile("Morning Rain").toPath(), new byte[]{1});

        VideoPlayActivity player = openPlayer().get();

        assertEquals(View.VISIBLE, player.findViewById(R.id.sucessdownload).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void shareToWhatsAppDownloadsFirstThenSharesTheFile() throws Exception {
        installApp("com.whatsapp");
        VideoPlayActivity player = openPlayer().get();

        // With no saved file, the share button downloads first and only then starts the chooser.
        player.findViewById(R.id.whatsappshare).performClick();
        runTasks();

        assertTrue(savedFile("Morning Rain").exists());
        Intent share = sharedIntent(player);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/mp4", share.getType());
        // The stream is a FileProvider URI: the app's package plus ".provider" as authority, then
        // "external_files", then the URL-encoded relative path.
        assertEquals("content://com.video.dp.status.videodpstatus.provider/external_files/Video%20Status/Morning%20Rain.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void facebookAndMessengerShareThroughOneChooserHoldingEachOfTheirActivities() throws Exception {
        savedFile("Morning Rain").getParentFile().mkdirs();
        // The file is saved beforehand, so sharing goes straight to the chooser without a
        // download.
        Files.write(savedFile("Morning Rain").toPath(), new byte[]{1});
        String[] packages = {"com.facebook.katana", "com.facebook.orca"};
        int[] buttons = {R.id.facebookshare, R.id.messangershare};
        // Each package gets two activities, Composer and Story, each answering ACTION_SEND for
        // video/mp4. Its share therefore has two matching targets.
        for (String share : packages) {
            installApp(share);
            for (String name : new String[]{".Composer", ".Story"}) {
                ComponentName activity = new ComponentName(share, share + name);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/mp4");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
            }
        }
        VideoPlayActivity player = openPlayer().get();

        for (int i = 0; i < packages.length; i++) {
            player.findViewById(buttons[i]).performClick();
            // Each button must start exactly one chooser. The first target is its EXTRA_INTENT,
            // and the other is the only entry in EXTRA_INITIAL_INTENTS.
            Intent chooser = shadowOf(player).getNextStartedActivity();
            assertNull(shadowOf(player).getNextStartedActivity());
            Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
            assertEquals(1, rest.length);
            assertEquals(packages[i] + ".Composer", first.getComponent().getClassName());
            assertEquals(packages[i] + ".Story", ((Intent) rest[0]).getComponent().getClassName());
        }
    }

    @Test
    public void moreSharesASavedFileToAnyApp() throws Exception {
        savedFile("Morning Rain").getParentFile().mkdirs();
        Files.write(savedFile("Morning Rain").toPath(), new byte[]{1});
        VideoPlayActivity player = openPlayer().get();

        player.findViewById(R.id.moreshare).performClick();

        Intent share = sharedIntent(player);
        // No package is set, so any app that takes the stream can answer.
        assertNull(share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Video%20Status/Morning%20Rain.mp4"));
    }

    @Test
    public void withoutTheAppOrANetworkOnlyAToastShows() throws Exception {
        VideoPlayActivity player = openPlayer().get();

        // The instagramshare target package is not installed here, so the click only toasts.
        player.findViewById(R.id.instagramshare).performClick();
        assertEquals("Plese Install App First...", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network and no saved file, moreshare only shows the network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        player.findViewById(R.id.moreshare).performClick();
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());

        // Even after the tasks run, nothing has been started and no file has been written.
        runTasks();
        assertNull(shadowOf(player).getNextStartedActivity());
        assertFalse(savedFile("Morning Rain").exists());
    }
}
