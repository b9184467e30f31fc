/*
 * Checks the Category tab's two ways into a video list, and its guard when there is no network.
 * openTab(1) brings the page up. Each click is checked through the Intent the activity started,
 * read back with getNextStartedActivity, which hands out each started Intent only once.
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryFragmentTest extends AppTestSupport {

    @Test
    public void aLanguageButtonAndACategoryRowOpenTheirList() throws Exception {
        // Position 1 is the Category page in MainActivity's tab order.
        MainActivity main = openTab(1);

        main.findViewById(R.id.gujarati_status).performClick();
        Intent language = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayVideoListActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("Gujarati", language.getStringExtra("songlanguage"));
        // The Status extra tells the two kinds apart: a language button sends "seprate", and a
        // category row sends "mix".
        assertEquals("seprate", language.getStringExtra("Status"));

        // Row 6 of the statustype list is expected to carry the songlanguage value asserted just
        // below. The row view comes from the adapter, so no layout pass is needed.
        tapRow((ListView) main.findViewById(R.id.statustype), 6);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("Arijitsingh", category.getStringExtra("songlanguage"));
        assertEquals("mix", category.getStringExtra("Status"));
    }

    @Test
    public void withoutANetworkOnlyAToastShows() throws Exception {
        MainActivity main = openTab(1);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connection check fails, so neither click below may start an
        // activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        main.findViewById(R.id.hindi_status).performClick();
        tapRow((ListView) main.findViewById(R.id.statustype), 0);

        // One toast per click, two in all, and no started Intent, which shows that both paths
        // check the network before navigating.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
