/*
 * Checks the Popular page, MainActivity's first tab, which fills its list from the proxied server
 * once runTasks finishes. One test taps a row and reads the player Intent it starts. The other
 * drives the scroll-to-top button through list selection and through idling the main looper while
 * the smooth scroll runs.
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.dp.status.videodpstatus.Activity.MainActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PopularFragmentTest extends AppTestSupport {

    @Test
    public void thePopularPageListsThePopularVideosAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        ListView list = main.findViewById(R.id.songlist);

        // Twelve rows, as many as the server's popular answer holds.
        assertEquals(12, list.getAdapter().getCount());
        View row = tapRow(list, 1);
        assertEquals("Golden Fields", ((TextView) row.findViewById(R.id.name)).getText().toString());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Golden Fields", play.getStringExtra("FileName"));
        assertEquals("http://test.videoserver.example/files/clip_b.mp4", play.getStringExtra("VideoURL"));
        assertEquals("http://test.videoserver.example/download/clip_b.mp4", play.getStringExtra("DownloadURL"));
        assertEquals("http://test.videoserver.example/files/thumb_green.png", play.getStringExtra("Image_url"));
        // Popular rows are not saved videos, so isDownload must be false. The default is true, so
        // a missing extra also fails.
        assertFalse(play.getBooleanExtra("isDownload", true));
    }

    @Test
    public void theScrollToTopButtonShowsFromRowFiveAndScrollsBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        ListView list = main.findViewById(R.id.songlist);
        View fab = main.findViewById(R.id.fab);

        // The button must stay hidden with row 3 at the top and appear with row 4, the fifth row
        // counting from one.
        list.setSelection(3);
        runTasks();
        assertEquals(View.GONE, fab.getVisibility());
        list.setSelection(4);
        runTasks();
        // Confirms that setSelection took effect, so the visibility check really concerns first
        // position 4.
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        // Idling for 5 seconds runs the looper's delayed frames until the smooth scroll reaches
        // row 0 and the button hides again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.GONE, fab.getVisibility());
    }
}
