/*
 * Checks the Download tab, which lists the videos recorded in DataBaseDetails. Each test writes
 * rows straight into the database before openTab(2) builds the page, so the page reads them when
 * it is created. The tests cover the newest-first order, the player Intent with its isDownload
 * flag, sharing, the empty layout, and a confirmed delete. rowName asks the adapter for a fresh
 * row view, so names can be read without laying out the ListView.
 */
package com.video.dp.status.videodpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.dp.status.videodpstatus.Activity.MainActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;
import com.video.dp.status.videodpstatus.Helper.DataBaseDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class DownloadFragmentTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void savedVideosAreListedNewestFirstAndOpenThePlayer() throws Exception {
        DataBaseDetails dataBase = new DataBaseDetails(app);
        // Rows are inserted oldest first, and the list must show them newest first: City Lights at
        // 0, Morning Rain at 1.
        dataBase.InsertVideo("Morning Rain", "http://img/red.png", "http://video/a.mp4");
        dataBase.InsertVideo("City Lights", "http://img/blue.png", "http://video/c.mp4");
        // Only City Lights gets a real file under "Video Status" on external storage. Morning Rain
        // has a database record but no file, which is what tells the two rows' isDownload values
        // apart.
        File saved = new File(Environment.getExternalStorageDirectory(), "Video Status/City Lights.mp4");
        saved.getParentFile().mkdirs();
        saved.createNewFile();

        MainActivity main = openTab(2);
        ListView list = main.findViewById(R.id.downloadlist);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("City Lights", rowName(list, 0));
        assertEquals("Morning Rain", rowName(list, 1));

        tapRow(list, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("City Lights", play.getStringExtra("FileName"));
        assertEquals("http://video/c.mp4", play.getStringExtra("VideoURL"));
        assertEquals("http://img/blue.png", play.getStringExtra("Image_url"));
        // Row 0 has its file, so isDownload must be true. Each default is the opposite of the
        // expected value, so a missing extra fails too.
        assertTrue(play.getBooleanExtra("isDownload", false));
        tapRow(list, 1);
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("isDownload", true));

        // The share button on row 0 starts a chooser. Its inner Intent targets com.whatsapp and
        // streams a content URI whose path ends with the URL-encoded file path, with spaces as
        // %20.
        list.getAdapter().getView(0, null, list).findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Video%20Status/City%20Lights.mp4"));
    }

    @Test
    public void withoutSavedVideosTheEmptyLayoutShows() throws Exception {
        MainActivity main = openTab(2);

        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position 2 finds the Download page's fragment.
        View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noitem).getVisibility());
        // With nothing recorded, noitem is shown and the list holder is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.listitem).getVisibility());
    }

    @Test
    public void aConfirmedDeleteRemovesTheRowAndLaterRowsKeepTheirOwnEntry() throws Exception {
        DataBaseDetails dataBase = new DataBaseDetails(app);
        dataBase.InsertVideo("Morning Rain", "http://img/red.png", "http://video/a.mp4");
        dataBase.InsertVideo("Golden Fields", "http://img/green.png", "http://video/b.mp4");
        dataBase.InsertVideo("City Lights", "http://img/blue.png", "http://video/c.mp4");
        MainActivity main = openTab(2);
        ListView list = main.findViewById(R.id.downloadlist);

        // With newest first, position 1 is Golden Fields, the middle row of City Lights, Golden
        // Fields and Morning Rain.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming may start background work; runTasks lets it finish and delivers its results
        // on the main looper.
        runTasks();

        // Ordering by id shows that the two remaining records keep their insertion order.
        Cursor rows = dataBase.getReadableDatabase().rawQuery("select video_name from videolist order by id", null);
        assertEquals(2, rows.getCount());
        assertTrue(rows.moveToFirst());
        assertEquals("Morning Rain", rows.getString(0));
        assertTrue(rows.moveToNext());
        assertEquals("City Lights", rows.getString(0));
        rows.close();

        // After the delete, City Lights stays at 0 and Morning Rain moves from 2 to 1. Tapping
        // position 1 must open Morning Rain's own URLs, so the shifted row still reads its own
        // entry.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Morning Rain", rowName(list, 1));
        tapRow(list, 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("Morning Rain", play.getStringExtra("FileName"));
        assertEquals("http://video/a.mp4", play.getStringExtra("VideoURL"));
        assertEquals("http://img/red.png", play.getStringExtra("Image_url"));
    }
}
