package com.video.dp.status.videodpstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.HomeActivity;
import com.video.dp.status.videodpstatus.Activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.VideoServer;

/**
 * The host's part for the app's tests: the stand-in server as the HTTP proxy, storage mounted,
 * the app's background tasks one after another on a real thread, as AsyncTask.execute runs them,
 * so that runTasks can wait for them, and the app's static state as a fresh start has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static VideoServer server;
    private static final AtomicInteger runningTasks = new AtomicInteger();
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VideoServer(new File("stubs/server/data.tsv"));
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startHost() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            runningTasks.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    runningTasks.decrementAndGet();
                }
            });
        });
        HomeActivity.banner_home_footer = null;
        HomeActivity.interstitial_ad_unit_id = null;
        HomeActivity.facebook_banner_id = null;
        HomeActivity.facebook_interstitial_id = null;
        DisplayVideoListActivity.songname.clear();
        DisplayVideoListActivity.songimages.clear();
        DisplayVideoListActivity.songurl.clear();
        DisplayVideoListActivity.downloadurl.clear();
    }

    /** Runs the main looper until no background task is left and its results are delivered. */
    protected static void runTasks() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            boolean done = runningTasks.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (done && runningTasks.get() == 0) {
                return;
            }
            Thread.sleep(25);
        }
        fail("background tasks did not finish");
    }

    /** Opens the list screen for a language ("seprate") or a category ("mix") and lets it load. */
    protected static DisplayVideoListActivity openList(String language, String status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayVideoListActivity.class)
                .putExtra("songlanguage", language)
                .putExtra("Status", status);
        DisplayVideoListActivity list = Robolectric.buildActivity(DisplayVideoListActivity.class, intent).setup().get();
        runTasks();
        return list;
    }

    /** Opens the main screen on the tab at position and lets its pages load. */
    protected static MainActivity openTab(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        runTasks();
        return main;
    }

    /** Taps a list's row as a person would, on the row view its adapter makes. */
    protected static View tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    /** Gives a view its size on a 320 x 470 screen, so that a list's or grid's rows are laid out. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
    }
}
