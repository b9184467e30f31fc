/*
 * Exercises the video list screen through openList, which waits until the list's background fetch
 * from the proxied server has finished. It covers a language list, a category list, an empty
 * answer, the two ways to close the screen, and the banner that appears once HomeActivity has
 * filled its static ad ids. Expected names, counts and URLs are those the server's data file holds
 * for each query.
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.HomeActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DisplayVideoListActivityTest extends AppTestSupport {

    @Test
    public void aLanguageListOpensTheTappedVideo() throws Exception {
        // "seprate" marks a language query, and the toolbar title shows the language text as
        // passed in.
        DisplayVideoListActivity activity = openList("Punjabi", "seprate");
        ListView list = activity.findViewById(R.id.songlist);

        assertEquals("Punjabi", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1's four extras must all come from index 1 of the same entry. A mismatch between the
        // name, video, download and image lists would show up here as a wrong URL.
        tapRow(list, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Bhangra Beat", play.getStringExtra("FileName"));
        assertEquals("http://test.statusapp.example/files/clip_b.mp4", play.getStringExtra("VideoURL"));
        assertEquals("http://test.statusapp.example/download/clip_b.mp4", play.getStringExtra("DownloadURL"));
        assertEquals("http://test.statusapp.example/files/thumb_green.png", play.getStringExtra("Image_url"));
    }

    @Test
    public void aCategoryListAsksBySubcategory() throws Exception {
        // "mix" marks a category query. Row 1's name is read from a view built through the
        // adapter's own getView.
        DisplayVideoListActivity activity = openList("Festival", "mix");
        ListView list = activity.findViewById(R.id.songlist);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ganpati Drums", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyLayout() throws Exception {
        DisplayVideoListActivity activity = openList("Odia", "seprate");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_video_list).getVisibility());
        // When the answer is empty, the list holder is set INVISIBLE, not GONE, and the empty
        // layout is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listitem).getVisibility());
    }

    @Test
    public void theBackButtonAndBackPressCloseTheList() throws Exception {
        DisplayVideoListActivity activity = openList("Hindi", "seprate");
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // A second list is opened because the first is already finishing and cannot be used again.
        DisplayVideoListActivity other = openList("Hindi", "seprate");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void onceHomeGotAdIdsTheListShowsTheBanner() throws Exception {
        // Building HomeActivity and running its tasks fills the four static ad-id fields that
        // AppTestSupport clears before each test. Only after that does the list screen add an
        // AdView to adMobView.
        Robolectric.buildActivity(HomeActivity.class).setup();
        runTasks();

        DisplayVideoListActivity activity = openList("Hindi", "seprate");
        ViewGroup adContainer = activity.findViewById(R.id.adMobView);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // Row taps must still open the player with the banner in place.
        tapRow((ListView) activity.findViewById(R.id.songlist), 0);
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
