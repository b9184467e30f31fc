/*
 * Shows a list of status videos for one language or category chosen by the caller. onCreate reads
 * the "songlanguage" and "Status" extras, builds a request URL and starts CallVideoStatus, which
 * downloads JSON off the main thread, fills four parallel lists and hands two of them to a
 * CustomVideoAdapter. That same task object then acts as the list's click and scroll listener. A
 * tap checks whether the video is already saved on external storage and opens VideoPlayActivity
 * with the entry's details. Scrolling past the fourth row shows a button that scrolls back to the
 * top. Facebook banner and interstitial ads are requested only when HomeActivity has stored their
 * ids.
 */
package com.video.dp.status.videodpstatus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.video.dp.status.videodpstatus.Adapter.CustomVideoAdapter;
import com.video.dp.status.videodpstatus.Internetconnection;
import com.video.dp.status.videodpstatus.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayVideoListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created and shown in onPreExecute and dismissed at the start of parseVideoList, so each
     * fetch gets its own dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned in fetchData on the background thread; the finally block there disconnects it on
     * every path.
     */
    HttpURLConnection connection;
    /**
     * Parallel lists: index i of each of the four holds the name, thumbnail, stream URL and
     * download URL of the same entry, which onItemClick relies on when it reads one position from
     * all four.
     */
    ArrayList<String> songNameList = new ArrayList<String>();
    ArrayList<String> songImageList = new ArrayList<String>();
    ArrayList<String> songUrlList = new ArrayList<String>();
    ArrayList<String> downloadUrlList = new ArrayList<String>();
    /**
     * Static lists reachable from other classes; after a successful parse each refers to the same
     * list object as its instance counterpart, not to a separate copy.
     */
    public static ArrayList<String> songname = new ArrayList<String>();
    public static ArrayList<String> songimages = new ArrayList<String>();
    public static ArrayList<String> songurl = new ArrayList<String>();
    public static ArrayList<String> downloadurl = new ArrayList<String>();
    String songLanguage;
    CustomVideoAdapter videoAdapter;

    ListView songList;
    /**
     * Filled by CheckFile with the names of the files in videoDir; only these names are matched.
     */
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    private File[] listFile;
    /**
     * Set by CheckFile only while external storage is mounted, so it can stay null or keep the
     * value from an earlier call.
     */
    File videoDir;
    TextView toolbarTitle;

    RelativeLayout listItemLayout;
    RelativeLayout emptyVideoLayout;

    /**
     * Joined with an endpoint and query in onCreate to form requestUrl.
     */
    String baseUrl = "http://test.statusapp.example/home/";
    String requestUrl;

    FloatingActionButton fab;

    LinearLayout backButton;

    /**
     * Raw AsyncTask: doInBackground runs fetchData off the main thread and onPostExecute runs
     * parseVideoList on the main thread; after a successful parse this same instance is registered
     * as the list's item-click and scroll listener.
     */
    private class CallVideoStatus extends AsyncTask implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

        @Override
        protected Object doInBackground(Object[] objects) {
            // onCreate passes a String[], which becomes the varargs array itself, so this cast
            // holds; passing loose arguments instead would build an Object[] and the cast would
            // throw ClassCastException.
            return fetchData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // o is the full response text, or null when fetchData hit an error.
            parseVideoList((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling with the back key only closes the dialog; no cancel listener is set, so
            // the download keeps running.
            progressDialog = new ProgressDialog(DisplayVideoListActivity.this);
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            /* Loading Facebook Interstitial ad and show it*/
            LoadAd();
            // Checked before the intent is built so VideoPlayActivity learns whether name + ".mp4"
            // is already in the download folder.
            Boolean isDownload = CheckFile(songNameList.get(position));
            Intent nextPage = new Intent(DisplayVideoListActivity.this, VideoPlayActivity.class);
            // position indexes all four parallel lists, which parseVideoList fills in step, so
            // every extra describes the same tapped entry.
            nextPage.putExtra("VideoURL", songUrlList.get(position));
            nextPage.putExtra("DownloadURL", downloadUrlList.get(position));
            nextPage.putExtra("FileName", songNameList.get(position));
            nextPage.putExtra("Image_url", songImageList.get(position));
            nextPage.putExtra("isDownload", isDownload);

            startActivity(nextPage);

        }

        /**
         * Picks which layout is visible: null data or a status other than 1 shows the empty
         * layout, status 1 shows the list. Text that is not JSON, or lacks "status", reaches the
         * outer catch and leaves both layouts as they were.
         */
        protected void parseVideoList(String data) {

            // Dismissed before any check so the spinner closes on failure as well as on success.
            progressDialog.dismiss();
            if (data == null) {
                listItemLayout.setVisibility(View.INVISIBLE);
                emptyVideoLayout.setVisibility(View.VISIBLE);
                return;
            }
            Log.d("GETTING JSON IS", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                int responseCode = jsonObject.getInt("status");
                if (responseCode == 1) {

                    listItemLayout.setVisibility(View.VISIBLE);
                    emptyVideoLayout.setVisibility(View.INVISIBLE);

                    // All eight lists are cleared before refilling; after an earlier parse the
                    // static ones share objects with the instance lists, so a second load never
                    // stacks entries.
                    songname.clear();
                    songimages.clear();
                    songurl.clear();
                    downloadurl.clear();
                    songNameList.clear();
                    songImageList.clear();
                    songUrlList.clear();
                    downloadUrlList.clear();

                    try {
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        // If any entry lacks one of the four keys, the inner catch ends the loop
                        // with the lists partly filled and no adapter set.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject oneObject = jArray.getJSONObject(i);

                            songNameList.add(oneObject.getString("name"));
                            songImageList.add(oneObject.getString("thumb_path"));
                            songUrlList.add(oneObject.getString("video_url"));
                            downloadUrlList.add(oneObject.getString("download_url"));

                        }

                        // Plain assignment: the static fields now point at these instance lists,
                        // so later changes made through either name are seen through the other.
                        songname = songNameList;
                        songimages = songImageList;
                        songurl = songUrlList;
                        downloadurl = downloadUrlList;

                        // The adapter gets only the thumbnail and name lists; the URL lists are
                        // read from this activity when an item is tapped.
                        videoAdapter = new CustomVideoAdapter(getApplicationContext(), songImageList, songNameList);
                        songList.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();
                        songList.setOnItemClickListener(this);
                        songList.setOnScrollListener(this);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    listItemLayout.setVisibility(View.INVISIBLE);
                    emptyVideoLayout.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Requests the given URL and returns the whole body as one string, or null on a malformed
         * URL or an I/O error.
         */
        protected String fetchData(String... params) {

            // Lowercases the entire URL, not just the query; onCreate has already lowercased the
            // language value before building it.
            String str_url_name = params[0].toLowerCase();


            try {
                URL url = new URL(str_url_name);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                connection.setDoInput(true);


                OutputStream output_stream = connection.getOutputStream();
                BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));

                buffered_writer.flush();
                buffered_writer.close();
                output_stream.close();

                InputStream input_stream = connection.getInputStream();
                BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(input_stream, "UTF-8"));

                // Starts with one space, which JSONObject skips as whitespace; lines are joined
                // without separators, so line breaks in the body are dropped.
                String json_data = " ";
                String line = "";

                while ((line = buffered_reader.readLine()) != null) {
                    json_data += line;
                }

                Log.d("Data is.....", json_data);
                buffered_reader.close();
                input_stream.close();

                // The finally block runs after this return too and disconnects again.
                connection.disconnect();
                return json_data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // firstVisibleItem is the index of the top visible row: at 4 or more (fifth row at the
            // top) the scroll-to-top button appears, while index 3 still hides it.
            if (firstVisibleItem >= 4) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
            Log.i("VISIBLE ITEM", "onScroll: " + firstVisibleItem);
            Log.i("COUNT ITEM", "onScroll: " + totalItemCount);

        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
    }

    /**
     * Must run after setContentView so the ids resolve; it registers this activity as the click
     * handler for the back and scroll-to-top buttons, which onClick tells apart by id.
     */
    private void FindViewById() {

        toolbarTitle = findViewById(R.id.toolbar_title);
        songList = findViewById(R.id.songlist);
        listItemLayout = findViewById(R.id.listitem);
        emptyVideoLayout = findViewById(R.id.empty_video_list);
        fab = findViewById(R.id.fab);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        fab.setOnClickListener(this);

    }

    /**
     * Returns true only when videoDir (set now if storage is mounted, otherwise left from an
     * earlier call) can be listed and holds a file named exactly name + ".mp4"; for example,
     * "Sunset" matches "Sunset.mp4".
     */
    public boolean CheckFile(String name) {

        boolean filenameExist = false;

        // When storage is not mounted the toast appears, but the check still goes on with whatever
        // videoDir already holds.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {

            // Locate the video folder on the SD card
            videoDir = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator + "Video Status");

            // Create the folder if it does not exist
            videoDir.mkdirs();
        }

        if (videoDir != null && videoDir.isDirectory()) {
            listFile = videoDir.listFiles();
            // listFiles gives null when the folder cannot be read, as without the storage
            // permission.
            if (listFile == null) {
                return false;
            }

            // Create a String array for FilePathStrings
            FilePathStrings = new String[listFile.length];

            // Create a String array for FileNameStrings
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {
                // Get the path of the file
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                // Get the name of the file
                FileNameStrings[i] = listFile[i].getName();

            }

            // The match is exact and case-sensitive because List.contains compares with
            // String.equals, so "sunset.mp4" would not match the name "Sunset".
            List asList = Arrays.asList(FileNameStrings);
            if (asList.contains(name + ".mp4")) {

                filenameExist = true;
            }

        }
        return filenameExist;

    }

    /**
     * Builds a new interstitial on every call and shows it as soon as it loads; nothing happens
     * when offline or when HomeActivity has not stored an id.
     */
    private void LoadAd() {
       /* Load Facebook Interstitial ad */
        if (Internetconnection.checkConnection(this)) {
            if (HomeActivity.facebook_interstitial_id != null) {
                final InterstitialAd interstitialAd = new InterstitialAd(this, HomeActivity.facebook_interstitial_id);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's loaded
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // Loading is asynchronous, so this method returns at once and the ad appears later
                // through onAdLoaded.
                interstitialAd.loadAd();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The ad request starts before finish, and the activity closes without waiting for it to
        // load.
        LoadAd();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both cases match ids registered in FindViewById; any other view falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                LoadAd();
                finish();
                break;
            case R.id.fab:

                // Paired with onScroll, which shows this button only after the list has scrolled
                // past the fourth row.
                songList.smoothScrollToPosition(0);

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_video_list);
        // bind views
        FindViewById();

        /* Load Facebook Banner Ad view */
        if (Internetconnection.checkConnection(this)) {
            // A null id means HomeActivity has not stored one from its server reply, so no banner
            // is added.
            if (HomeActivity.facebook_banner_id != null) {
                AdView adView = new AdView(this, HomeActivity.facebook_banner_id, AdSize.BANNER_HEIGHT_50);

                // Add the ad view to your activity layout
                RelativeLayout adContainer = findViewById(R.id.adMobView);
                adContainer.addView(adView);

                // Request an ad
                adView.loadAd();
            }
        }
        // The starting intent must carry extras with "Status" set, plus "songlanguage" whenever
        // Status selects an endpoint; otherwise a NullPointerException follows here or below.
        songLanguage = getIntent().getExtras().getString("songlanguage");
        String status = getIntent().getExtras().getString("Status");

        // Status selects the endpoint: "seprate" queries by language and "mix" by subcategory
        // type. For example, "Tamil" with "seprate" gives baseUrl + "language?language=tamil"; any
        // other value starts no request.
        if (status.equals("seprate")) {
            requestUrl = baseUrl + "language?language=" + songLanguage.toLowerCase();
            Log.i("SEPRATE", "onCreate: SEPRATE" + requestUrl);
            // A String[] is passed so the cast in doInBackground succeeds.
            new CallVideoStatus().execute(new String[]{requestUrl});

        }
        if (status.equals("mix")) {
            Log.i("MIX", "onCreate: MIX");
            requestUrl = baseUrl + "subcategory?type=" + songLanguage.toLowerCase();
            new CallVideoStatus().execute(new String[]{requestUrl});
        }
        toolbarTitle.setText(songLanguage);

    }
}
