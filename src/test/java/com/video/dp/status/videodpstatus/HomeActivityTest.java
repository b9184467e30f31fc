/*
 * Checks that HomeActivity fetches its ad ids and promoted apps from the server's answer for this
 * app's package. The ids land in static fields that AppTestSupport resets before every test, so
 * each test starts from null. The second test proxies through a server whose data knows only
 * another package and, in finally, puts the shared server back. The third test removes the network
 * before HomeActivity is built.
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.dp.status.videodpstatus.Activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.VideoServer;

public class HomeActivityTest extends AppTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void homeKeepsTheAdIdsAndOpensAPromotedApp() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runTasks();

        // These are the values the shared server's data file holds for this app's package.
        assertEquals("banner-home-1", HomeActivity.banner_home_footer);
        assertEquals("interstitial-1", HomeActivity.interstitial_ad_unit_id);
        assertEquals("fb-banner-1", HomeActivity.facebook_banner_id);
        assertEquals("fb-interstitial-1", HomeActivity.facebook_interstitial_id);

        assertEquals(View.VISIBLE, home.findViewById(R.id.server_ad).getVisibility());
        RecyclerView grid = home.findViewById(R.id.style_grid);
        // The promoted apps are shown in a three-column grid, and this package has three of them.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Lays the grid out at 320 x 470 so that RecyclerView creates its child views. Without
        // this, getChildAt(0) would return null.
        layOut(grid);
        View first = grid.getChildAt(0);
        assertEquals("Cricket Scores", ((TextView) first.findViewById(R.id.appname)).getText().toString());

        // Tapping an app's image opens a market details link built from that app's package id.
        first.findViewById(R.id.grid_image).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.cricketscores", opened.getDataString());
    }

    @Test
    public void anUnknownPackageGetsNoAdIdsAndNoApps() throws Exception {
        File data = folder.newFile("data.tsv");
        // A single "ads" row keyed by a package other than this app's, so no row should match and
        // nothing should be stored.
        Files.write(data.toPath(), "ads\tcom.example.other\tb\ti\tfb\tfi\n".getBytes(StandardCharsets.UTF_8));
        VideoServer otherServer = new VideoServer(data);
        otherServer.useAsProxy();
        // The finally block stops this server and makes the shared one the proxy again, so later
        // tests are not sent here.
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            runTasks();

            assertNull(HomeActivity.banner_home_footer);
            assertNull(HomeActivity.facebook_interstitial_id);
            assertEquals(View.GONE, home.findViewById(R.id.server_ad).getVisibility());
        } finally {
            otherServer.stop();
            server.useAsProxy();
        }
    }

    @Test
    public void withoutANetworkTheGridStaysHidden() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set on the application's ConnectivityManager before HomeActivity is built, so its first
        // check already finds no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runTasks();

        assertEquals(View.GONE, home.findViewById(R.id.server_ad).getVisibility());
        // Without a fetch the ids keep the null they were reset to.
        assertNull(HomeActivity.facebook_banner_id);
    }
}
