/*
 * Checks the way from HomeActivity's start image into MainActivity, and that each tab shows the
 * fragment MainActivity's adapter builds for that position. Pages are found by the tag
 * FragmentPagerAdapter gives them, "android:switcher:<pager id>:<position>".
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.video.dp.status.videodpstatus.Activity.HomeActivity;
import com.video.dp.status.videodpstatus.Activity.MainActivity;
import com.video.dp.status.videodpstatus.Fragment.CategoryFragment;
import com.video.dp.status.videodpstatus.Fragment.DownloadFragment;
import com.video.dp.status.videodpstatus.Fragment.PopularFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void theStartImageOpensTheMainScreenAndClosesHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runTasks();

        home.findViewById(R.id.startApp).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The start image also finishes HomeActivity, so it is not left behind MainActivity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        TabLayout tabs = main.findViewById(R.id.tabs);
        Class<?>[] pages = {PopularFragment.class, CategoryFragment.class, DownloadFragment.class};

        assertEquals(pages.length, tabs.getTabCount());
        // ViewPager keeps only the current page and its neighbours, so the lookup follows select
        // and runTasks. For example, page 2's fragment can first appear once its tab is selected.
        // Each page must be of the expected class and visible.
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            runTasks();
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isVisible());
        }
    }
}
