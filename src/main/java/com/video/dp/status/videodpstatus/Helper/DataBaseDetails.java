/*
 * Keeps each downloaded video's name, thumbnail URL and video URL in one SQLite table, videolist,
 * in the database "VideoStory" at version 1. Insert and delete each open a writable database and
 * close it afterwards. ViewVideoList reads all rows, highest id first, into new static lists on
 * DownloadFragment instead of returning them. onUpgrade drops and recreates the table, discarding
 * stored rows.
 */
package com.video.dp.status.videodpstatus.Helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.video.dp.status.videodpstatus.Fragment.DownloadFragment;

import java.util.ArrayList;

public class DataBaseDetails extends SQLiteOpenHelper {
    SQLiteDatabase database;

    public DataBaseDetails(Context context) {
        super(context, "VideoStory", null, 1);
    }


    /**
     * Removes every row whose video_name equals the argument, so duplicates go together; the ?
     * placeholder binds the name as a value, so quotes in it are harmless.
     */
    @SuppressLint("LongLogTag")
    public void DeleteSong(String deletename) {

        Log.i("Deletename is", "DeleteSong: "+deletename);

        String deleteQuery = "DELETE FROM videolist WHERE video_name=?";
        SQLiteDatabase perform_delete_operation = getWritableDatabase();
        perform_delete_operation.execSQL(deleteQuery, new Object[]{deletename});
        perform_delete_operation.close();
        Log.d("Total Recored Available is", "DELETE SUCCESS..");
    }

    /**
     * Each call adds a new row; SQLite assigns id because INTEGER PRIMARY KEY aliases the rowid,
     * so inserting the same name twice gives two rows. insert's -1 failure result is ignored.
     */
    @SuppressLint("LongLogTag")
    public void InsertVideo(String videoName, String imagepath, String videourl) {
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("video_name", videoName);
        contentValues.put("thumb_image_url", imagepath);
        contentValues.put("video_url", videourl);
        database.insert("videolist", null, contentValues);
        Log.d("Website Name Deleted------=====", "Successfully.........");
        database.close();
    }

    /**
     * Always returns null. Callers read DownloadFragment.songname, imagepath and videourl after
     * the call; these are replaced with new lists and are aligned by index.
     */
    @SuppressLint("LongLogTag")
    public ArrayList<String> ViewVideoList() {
        DownloadFragment.songname = new ArrayList<>();
        DownloadFragment.imagepath = new ArrayList<>();
        DownloadFragment.videourl = new ArrayList<>();

        database = this.getWritableDatabase();
        // This first query only logs the row count.
        Cursor data = database.rawQuery("select * from videolist", null);
        Log.d("Total Recored Available is", "" + data.getCount());
        data.close();
        String newestFirstQuery = "select * from videolist order by id desc";
        Cursor cursor = database.rawQuery(newestFirstQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String Storename = cursor.getString(cursor.getColumnIndex("video_name"));
                    String imgpath = cursor.getString(cursor.getColumnIndex("thumb_image_url"));
                    String videopath = cursor.getString(cursor.getColumnIndex("video_url"));

                    DownloadFragment.songname.add(Storename);
                    DownloadFragment.imagepath.add(imgpath);
                    DownloadFragment.videourl.add(videopath);

                } while (cursor.moveToNext());
            }
            cursor.close();
            Log.d("Datasend", "Data send to user");
        }

        return null;
    }


    /**
     * Runs once, when the database file is first created.
     */
    public void onCreate(SQLiteDatabase db) {
        String createTable = "create table videolist(id INTEGER PRIMARY KEY,video_name TEXT,thumb_image_url TEXT,video_url TEXT)";
        db.execSQL(createTable);
        Log.d("Database", "Table Created table....");
    }


    /**
     * Runs only when the version passed to the constructor is raised above the stored one.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS videolist");
        onCreate(db);
    }


}
