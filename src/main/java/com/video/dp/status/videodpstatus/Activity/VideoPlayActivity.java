/*
 * Plays one video passed in through the launching Intent, lets the user save it as "<name>.mp4" in
 * a "Video Status" folder on external storage, and then hands the saved file to other apps.
 * onCreate copies the Intent extras into static fields, sizes the player area and starts playback.
 * Tapping an item in the horizontal strip replaces those static fields with entries from
 * DisplayVideoListActivity's lists and repeats the same setup. Download and share clicks first
 * check the network, then either share the saved file at once or run DownloadVideoFromURL, with
 * shareTarget recording which share to perform once the download ends. The playback position is
 * kept in mSeekPosition across onPause, onSaveInstanceState and onRestoreInstanceState.
 */
package com.video.dp.status.videodpstatus.Activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.video.dp.status.videodpstatus.Adapter.FrameGridAdapter;
import com.video.dp.status.videodpstatus.Helper.DataBaseDetails;
import com.video.dp.status.videodpstatus.Internetconnection;
import com.video.dp.status.videodpstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements VideoViewCallback to hear about fullscreen changes and player events, and
 * OnClickListener so one onClick handles every download and share button registered in
 * FindViewByID.
 */
public class VideoPlayActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback, View.OnClickListener {

    private static final String TAG = "MainActivity";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Path or address handed to the player by setVideoAreaSize's posted runnable, set from the
     * "VideoURL" extra or from a tapped item.
     */
    private static String VIDEO_PLAY;
    /**
     * Address the download task fetches and that SaveDatabase stores, set from the "DownloadURL"
     * extra or from a tapped item.
     */
    private static String VIDEO_URL = null;
    /**
     * Used both as the title text and as the saved file's base name with ".mp4" appended, so
     * "clip" is stored as "Video Status/clip.mp4". Every share method and CheckFile rebuild that
     * same path.
     */
    private static String filename;
    private static String image_url;
    /**
     * True when the current video's file is already saved. getBoolean yields false for a missing
     * key, so it is non-null once onCreate has run; onDownloadComplete sets it to true.
     */
    private static Boolean isDownload;

    /**
     * Reused for two things: CheckFile points it at the "Video Status" folder, and downloadVideo
     * points it at the output file.
     */
    File videoFile;
    RecyclerView recyclerView;
    UniversalVideoView videoView;
    View videoLayout;
    UniversalMediaController mediaController;
    DataBaseDetails dataBaseDetails;
    FrameGridAdapter frameAdapter;
    TextView titleText;
    TextView downloadStatusText;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    LinearLayout downloadLayout;
    LinearLayout whatsappLayout;
    LinearLayout downloadSuccessLayout;
    LinearLayout whatsappShareLayout;
    LinearLayout instagramShareLayout;
    LinearLayout facebookShareLayout;
    LinearLayout messengerShareLayout;
    LinearLayout moreShareLayout;
    private ProgressBar spinner;
    /**
     * Filled on every CheckFile call with the folder's current listing, as File objects, absolute
     * paths and bare names.
     */
    private File[] listFile;
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    /**
     * Player area height worked out in setVideoAreaSize's posted runnable; onScaleChange restores
     * it when leaving fullscreen. It stays 0 until that runnable has run.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Playback position in milliseconds. onPause records it only while the video is playing, the
     * instance-state methods save and restore it, and the setup code seeks to it when it is above
     * 0.
     */
    private int mSeekPosition;
    /**
     * Share that is pending while a download runs: 1 for the com.whatsapp package, 3 for
     * com.instagram.android, 4 for com.facebook.katana, 5 for com.facebook.orca, 6 for the open
     * chooser, and 0 for none. onDownloadComplete reads it and every share method sets it back to
     * 0.
     */
    int shareTarget = 0;

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network calls made on the main thread are not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Must run before anything below, because it assigns videoView, titleText and the layouts
        // that the following lines use.
        FindViewByID();

        // getExtras() is dereferenced directly, so the launching Intent must carry extras. A
        // missing string key gives null here.
        VIDEO_URL = getIntent().getExtras().getString("DownloadURL");
        VIDEO_PLAY = getIntent().getExtras().getString("VideoURL");
        filename = getIntent().getExtras().getString("FileName");
        isDownload = getIntent().getExtras().getBoolean("isDownload");
        image_url = getIntent().getExtras().getString("Image_url");

        // A saved video shows the success layout, whose click opens the file; otherwise the
        // download button is shown. INVISIBLE keeps the hidden layout's space.
        if (isDownload) {
            downloadSuccessLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.INVISIBLE);
        } else {
            downloadSuccessLayout.setVisibility(View.INVISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        }


        titleText.setText(filename);

        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        // The video path is set inside the runnable this posts, which runs after layout, and not
        // on the next lines.
        setVideoAreaSize();
        videoView.setVideoViewCallback(this);
        if (mSeekPosition > 0) {
            videoView.seekTo(mSeekPosition);
        }
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });

        // Horizontal layout manager whose smooth scroll is slower than the default; see
        // CustomLinearLayoutManager.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameGridAdapter(this);
        Log.d("Data Receive from :::>>>", "" + frameAdapter);
        recyclerView.setAdapter(frameAdapter);

        frameAdapter.notifyDataSetChanged();

        // Auto-scrolling starts only when the strip has more than two items.
        if (frameAdapter.getItemCount() > 2) {
            autoScroll();
        }

        // On a tap, CheckFile checks whether that item's file is already saved, and then the same
        // position is read from DisplayVideoListActivity's four parallel lists, so the index must
        // be valid in all of them.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(VideoPlayActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Boolean check = CheckFile(DisplayVideoListActivity.songname.get(position));
                VIDEO_PLAY = DisplayVideoListActivity.songurl.get(position);
                VIDEO_URL = DisplayVideoListActivity.downloadurl.get(position);
                filename = DisplayVideoListActivity.songname.get(position);
                image_url = DisplayVideoListActivity.songimages.get(position);
                // isDownload is refreshed from the folder listing, so buttons and shares act on
                // the tapped item's file.
                isDownload = check;

                if (isDownload) {
                    downloadSuccessLayout.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.INVISIBLE);
                } else {
                    downloadSuccessLayout.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                }


                titleText.setText(filename);

                // Repeats the onCreate player setup so setVideoAreaSize's runnable loads the new
                // VIDEO_PLAY.
                mediaController = findViewById(R.id.media_controller);
                videoView.setMediaController(mediaController);
                setVideoAreaSize();
                videoView.setVideoViewCallback(VideoPlayActivity.this);
                if (mSeekPosition > 0) {
                    videoView.seekTo(mSeekPosition);
                }
                videoView.start();

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(TAG, "onCompletion ");
                    }
                });

            }

            @Override
            public void onLongItemClick(View view, int position) {


            }

        }));

    }

    /**
     * Finds views, adds a banner ad when there is a connection, and registers click listeners. It
     * must finish before onCreate reads any of these fields.
     */
    private void FindViewByID() {

        // The banner from com.facebook.ads is attached only when connected and when HomeActivity
        // has a non-null banner id; otherwise adMobView stays empty.
        if (Internetconnection.checkConnection(this)) {
            if (HomeActivity.facebook_banner_id != null) {
                //Make the Ads Request
                AdView adView = new AdView(this, HomeActivity.facebook_banner_id, AdSize.BANNER_HEIGHT_50);
                RelativeLayout adContainer = findViewById(R.id.adMobView);
                adContainer.addView(adView);
                adView.loadAd();
            }
        }

        recyclerView = findViewById(R.id.style_grid);
        videoLayout = findViewById(R.id.video_layout);

        downloadLayout = findViewById(R.id.download);
        downloadSuccessLayout = findViewById(R.id.sucessdownload);
        whatsappLayout = findViewById(R.id.whatsapp);
        titleText = findViewById(R.id.videotitle);

        whatsappShareLayout = findViewById(R.id.whatsappshare);
        instagramShareLayout = findViewById(R.id.instagramshare);
        facebookShareLayout = findViewById(R.id.facebookshare);
        messengerShareLayout = findViewById(R.id.messangershare);
        moreShareLayout = findViewById(R.id.moreshare);

        spinner = findViewById(R.id.progressBar1);
        downloadStatusText = findViewById(R.id.downloadStatus);


        downloadLayout.setOnClickListener(this);
        // This registration is replaced by the anonymous listener set at the end of this method,
        // so clicks on the success layout never reach onClick.
        downloadSuccessLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);

        whatsappShareLayout.setOnClickListener(this);
        instagramShareLayout.setOnClickListener(this);
        facebookShareLayout.setOnClickListener(this);
        messengerShareLayout.setOnClickListener(this);
        moreShareLayout.setOnClickListener(this);


        // Assigned after the listeners, but before onCreate calls setMediaController and start on
        // it.
        videoView = findViewById(R.id.videoView);

        downloadSuccessLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
                String file_name = filename + ".mp4";
                Uri uri = Uri.parse("file://" + new File(file, file_name).getAbsolutePath());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "video/mp4");
                startActivity(i);
            }
        });

    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, so this returns
     * true only when the lookup succeeds.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Runs one download. onPreExecute sets up the notification and spinner on the UI thread,
     * doInBackground fetches params[0] on a worker thread, and onPostExecute hands over to
     * onDownloadComplete on the UI thread. Each instance is started once with a single address.
     */
    private class DownloadVideoFromURL extends AsyncTask<String, String, String> {

        // Read on the UI thread when the download is asked for, so that a later tap on the strip
        // does not change the video this task saves and records.
        private final String name = filename, image = image_url, url = VIDEO_URL;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The manager and builder are activity fields so that publishProgress and
            // onDownloadComplete reuse them. All updates use notification id 0, so each one
            // replaces the previous one.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(VideoPlayActivity.this);
            notificationBuilder.setContentTitle("File Download")
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.facebook);
            Toast.makeText(VideoPlayActivity.this, "Downloading the file... The download progress is on notification bar.", Toast.LENGTH_LONG).show();
            spinner.setVisibility(View.VISIBLE);
            downloadStatusText.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {

            return downloadVideo(params);
        }

        /**
         * Receives AsyncTask's String progress values and does nothing with them.
         */
        protected void handleProgress(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // The result is the saved video's name, or null when the download failed (see
            // downloadVideo).
            onDownloadComplete(result);
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            handleProgress(progress);
        }

        // Updates the notification directly from the worker thread
        private void publishProgress(Integer... progress) {
            notificationBuilder.setProgress(100, progress[0], false);
            notificationManager.notify(0, notificationBuilder.build());
        }

        /**
         * Creates the folder, opens a GET connection, copies the response into "<name>.mp4" in
         * 1024-byte chunks and reports percent progress. It returns name once the file is saved,
         * or null: MalformedURLException and IOException, including a rejected file name, are
         * logged and not rethrown, and a partly written file is deleted.
         */
        protected String downloadVideo(String... params) {

            Log.i("System out", "" + Environment.getExternalStorageState());
            File rootPath = Environment.getExternalStorageDirectory();

            Log.d("ROOT PATH", "" + rootPath.getAbsolutePath());

            File dirPath = new File(rootPath.toString() + "/Video Status");
            Log.i("DIR PATH", "" + dirPath.getAbsolutePath());

            // mkdir creates only the last path component and returns false when the folder already
            // exists, which is the normal case after the first download.
            dirPath.mkdir();

            HttpURLConnection urlConnection = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(params[0]);
                Log.i("MainActivity", "doInBackground: DOWNLOAD URI IS" + url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // No request body: with output enabled, the platform connection would send a POST.
                urlConnection.setDoOutput(false);

                urlConnection.connect();

                int lengthOfFile = urlConnection.getContentLength();

                String files = name + ".mp4";
                // resolveInside throws IOException when the name would put the file outside
                // dirPath; that is caught below, before any file is opened.
                videoFile = resolveInside(dirPath, files);
                fileOutput = new FileOutputStream(videoFile);
                inputStream = urlConnection.getInputStream();


                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // long keeps total * 100 from overflowing int for files over about 21 MB.
                long total = 0;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    total += bufferLength;
                    // The int argument boxes to Integer, so this calls the private Integer
                    // overload above rather than AsyncTask's String version. Example: after
                    // 3,000,000 of 12,000,000 bytes, 3,000,000 * 100 / 12,000,000 gives 25.
                    publishProgress((int) (total * 100 / lengthOfFile));

                    fileOutput.write(buffer, 0, bufferLength);


                }
                // The finally block below also closes them when an exception ends the copy.
                fileOutput.close();
                urlConnection.disconnect();
                return name;

            } catch (MalformedURLException e) {

                e.printStackTrace();
                Log.i("System out", "malformed :" + e.getMessage());
                Log.i("System out", "malformed :" + e.toString());

            } catch (IOException e) {
                e.printStackTrace();
                Log.i("System out", "io: " + e.getMessage());
                Log.i("System out", "io: " + e.toString());
                // fileOutput is set only once resolveInside has accepted the name.
                if (fileOutput != null) {
                    new File(dirPath, name + ".mp4").delete();
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }


            return null;
        }

        /**
         * Runs on the UI thread. It marks the notification complete or failed. After a failed
         * download nothing else happens and a pending share is dropped. Otherwise it records the
         * task's video in the database and, while that video is still the one shown, swaps the
         * download layout for the success layout, sets isDownload, and then performs any share
         * requested before the download started.
         */
        protected void onDownloadComplete(String params) {


            notificationBuilder.setContentText(params != null ? "Download complete" : "Download failed");
            // setProgress(0, 0, false) removes the progress bar from the notification, leaving
            // only the "Download complete" or "Download failed" text.
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());

            Toast.makeText(VideoPlayActivity.this, params != null ? "Video Download Successfully....." : "Video Download Failed.....", Toast.LENGTH_LONG).show();

            downloadStatusText.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            if (params == null) {
                shareTarget = 0;
                return;
            }

            SaveDatabase(name, image, url);
            // Another strip item may have been tapped meanwhile; it keeps its own layout and is
            // not shared.
            if (!name.equals(filename)) {
                shareTarget = 0;
                return;
            }

            downloadLayout.setVisibility(View.INVISIBLE);
            downloadSuccessLayout.setVisibility(View.VISIBLE);

            isDownload = true;

            // Each branch resets shareTarget so a later plain download does not trigger a share.
            // The share methods reset it too, so the extra reset has no further effect.
            if (shareTarget == 1) {
                ShareInWhatsapp();
                shareTarget = 0;
            }

            if (shareTarget == 3) {
                InstagramShare();
                shareTarget = 0;
            }

            if (shareTarget == 4) {
                FacebookShare();
                shareTarget = 0;
            }

            if (shareTarget == 5) {
                FacebookShareMessenger();
                shareTarget = 0;
            }

            if (shareTarget == 6) {
                ShareOtherApp();
                shareTarget = 0;
            }

        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. For example, with dir
     * "/sdcard/Video Status" and name "../x.mp4", the file resolves to "/sdcard/x.mp4", which
     * lacks the base prefix, so IOException is thrown. The added separator stops a sibling folder
     * such as "Video Status2" from matching the prefix.
     */
    private File resolveInside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Creates a new DataBaseDetails on every call and inserts the given name, image address and
     * download address.
     */
    private void SaveDatabase(String name, String image, String url) {

        dataBaseDetails = new DataBaseDetails(this);
        dataBaseDetails.InsertVideo(name, image, url);

    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo is null); otherwise it
     * returns true while that network is connected or still connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Posting delays the work until videoLayout has been laid out, so getWidth returns its real
     * width and not 0. The height is width * 405 / 720, truncated, so a width of 1080 gives 607.
     * The video path is set only after the size is fixed.
     */
    private void setVideoAreaSize() {
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);

                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoLayout.setLayoutParams(videoLayoutParams);

                videoView.setVideoPath(VIDEO_PLAY);
                videoView.requestFocus();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored position is held here for later setup code to seek
        // to.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        // Stores mSeekPosition as onPause last captured it, not the live position that is logged
        // on the line above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // Records the position only while the video is playing; a video that is already paused
        // keeps its earlier value.
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            videoView.pause();
        }
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            videoLayout.setLayoutParams(layoutParams);
        }
        switchTitleBar(!isFullscreen);
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mp) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mp) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // The first back press in fullscreen only leaves fullscreen; only when not in fullscreen
        // does back close the activity.
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every button first needs an active or connecting network; without one, only a toast is shown
     * and nothing else happens.
     */
    @Override
    public void onClick(View button) {

        if (isNetworkConnected()) {

            switch (button.getId()) {

                // On API 23 and above, writing to external storage needs a runtime permission
                // check first. Below 23, the permission is granted at install, so the download
                // starts directly.
                case R.id.download:
                    LoadAd();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestStoragePermission();
                    } else {
                        new DownloadVideoFromURL().execute(VIDEO_URL);
                    }
                    break;

                // Behaves like the whatsappshare case. shareTarget is set before branching, so if
                // a download is needed, onDownloadComplete performs the share once the file
                // exists.
                case R.id.whatsapp:
                    Boolean isInstalled = isAppInstalled(this, "com.whatsapp");
                    if (isInstalled) {
                        shareTarget = 1;
                        if (isDownload) {
                            ShareInWhatsapp();
                        } else {
                            new DownloadVideoFromURL().execute(VIDEO_URL);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Plese Install App First...", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.whatsappshare:
                    Boolean isWhatsAppInstalled = isAppInstalled(this, "com.whatsapp");
                    if (isWhatsAppInstalled) {
                        shareTarget = 1;
                        if (isDownload) {
                            ShareInWhatsapp();
                        } else {
                            new DownloadVideoFromURL().execute(VIDEO_URL);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Plese Install App First...", Toast.LENGTH_LONG).show();
                    }

                    break;

                case R.id.instagramshare:
                    LoadAd();
                    Boolean isInstalledInsta = isAppInstalled(this, "com.instagram.android");
                    if (isInstalledInsta) {
                        shareTarget = 3;
                        if (isDownload) {
                            InstagramShare();
                        } else {
                            new DownloadVideoFromURL().execute(VIDEO_URL);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Plese Install App First...", Toast.LENGTH_LONG).show();
                    }

                    break;

                case R.id.facebookshare:
                    LoadAd();
                    Boolean isInstalledFace = isAppInstalled(this, "com.facebook.katana");
                    if (isInstalledFace) {
                        shareTarget = 4;
                        if (isDownload) {
                            FacebookShare();
                        } else {
                            new DownloadVideoFromURL().execute(VIDEO_URL);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Plese Install App First...", Toast.LENGTH_LONG).show();
                    }

                    break;

                case R.id.messangershare:
                    LoadAd();
                    Boolean isMessengerInstalled = isAppInstalled(this, "com.facebook.orca");
                    if (isMessengerInstalled) {
                        shareTarget = 5;
                        if (isDownload) {
                            FacebookShareMessenger();
                        } else {
                            new DownloadVideoFromURL().execute(VIDEO_URL);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Plese Install App First...", Toast.LENGTH_LONG).show();
                    }

                    break;

                // No install check here, because the share goes to an open chooser that lists any
                // app accepting "video/mp4".
                case R.id.moreshare:
                    LoadAd();
                    shareTarget = 6;
                    if (isDownload) {
                        ShareOtherApp();
                    } else {
                        new DownloadVideoFromURL().execute(VIDEO_URL);
                    }

                    break;
            }

        } else {
            Toast.makeText(this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads a com.facebook.ads interstitial and shows it as soon as it loads. Load errors and
     * other events are ignored. Nothing happens without a connection or when HomeActivity's
     * interstitial id is null.
     */
    private void LoadAd() {
        if (Internetconnection.checkConnection(this)) {
            if (HomeActivity.facebook_interstitial_id != null) {
                //Load Ads
                final InterstitialAd interstitial = new InterstitialAd(this, HomeActivity.facebook_interstitial_id);
                interstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's loaded
                        interstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                interstitial.loadAd();
            }

        }

    }

    /**
     * Returns true when the "Video Status" folder on external storage holds exactly
     * "<fileName>.mp4". It also creates the folder and refreshes the listing arrays. When storage
     * is not mounted, only a toast is shown and videoFile keeps whatever it last held, which is
     * null before the first call.
     */
    private Boolean CheckFile(String fileName) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            //root folder for my project
            videoFile = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Video Status");
            //create the above folder
            videoFile.mkdirs();
        }

        if (videoFile != null && videoFile.isDirectory()) {

            listFile = videoFile.listFiles();
            // listFiles gives null when the folder cannot be read, as without the storage
            // permission.
            if (listFile == null) {
                return false;
            }

            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();

            }

            List nList = Arrays.asList(FileNameStrings);

            // The match uses String.equals on whole names and is case-sensitive, so "clip" matches
            // "clip.mp4" but not "Clip.mp4" or "clip.MP4".
            if (nList.contains(fileName + ".mp4")) {
                return true;
            } else {
                return false;

            }

        }
        return false;
    }

    /**
     * Wraps the saved file in a content Uri from the app's FileProvider authority and grants the
     * receiver read access. The chooser is limited to the com.whatsapp package.
     */
    private void ShareInWhatsapp() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
        String file_name = filename + ".mp4";
        Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.video.dp.status.videodpstatus.provider", new File(file, file_name));

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/mp4");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Video File"));

        shareTarget = 0;
    }

    private void FacebookShare() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
        String file_name = filename + ".mp4";
        Uri uri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.video.dp.status.videodpstatus.provider", new File(file, file_name));


        // Asks the PackageManager for every activity that accepts ACTION_SEND with "video/mp4" and
        // keeps only those in com.facebook.katana, each as an explicit intent carrying the file
        // Uri.
        List<Intent> targets = new ArrayList<Intent>();
        final PackageManager packageManager = getPackageManager();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");

        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sharingIntent, 0);

        for (int i = 0; i < resInfo.size(); i++) {


            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            Log.i("Package Name", packageName);

            if (packageName.contains("com.facebook.katana")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_TEXT, "Hello");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage(packageName);
                targets.add(intent);
            }
        }


            if (targets.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");
                // The first target becomes the chooser's main intent, and the rest are added as
                // EXTRA_INITIAL_INTENTS so that they also appear in the chooser.
                Intent chooserIntent = Intent.createChooser(targets.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        shareTarget = 0;

    }

    /**
     * Same matching as FacebookShare, but keeps only activities in the com.facebook.orca package
     * and uses different text and subject extras.
     */
    private void FacebookShareMessenger() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
        String file_name = filename + ".mp4";
        Uri uri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.video.dp.status.videodpstatus.provider", new File(file, file_name));


        List<Intent> targets = new ArrayList<Intent>();
        final PackageManager packageManager = getPackageManager();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");

        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sharingIntent, 0);

        for (int i = 0; i < resInfo.size(); i++) {


            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            Log.i("Package Name", packageName);

            if (packageName.contains("com.facebook.orca")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_TEXT, "Video");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Video Status");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage(packageName);
                targets.add(intent);
            }
        }

            if (targets.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");
                Intent chooserIntent = Intent.createChooser(targets.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
            shareTarget = 0;
    }

    /**
     * Same as ShareInWhatsapp, but limited to the com.instagram.android package.
     */
    private void InstagramShare() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
        String file_name = filename + ".mp4";
        Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.video.dp.status.videodpstatus.provider", new File(file, file_name));

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.instagram.android");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/mp4");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Video File"));

        shareTarget = 0;
    }

    /**
     * Offers the saved file to any app that accepts "video/mp4". No package restriction or
     * read-grant flag is set. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the started activity to be
     * cleared when the task is reset.
     */
    private void ShareOtherApp() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Video Status");
        String file_name = filename + ".mp4";
        Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.video.dp.status.videodpstatus.provider", new File(file, file_name));

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareIntent, "Share Video Using"));
        shareTarget = 0;

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void requestStoragePermission() {

        // With the permission already granted, the download starts now. Otherwise it asks for
        // storage and camera permissions with request code 555, and onRequestPermissionsResult
        // starts the download once storage is granted.
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("Permission", "Permission is granted");
            new DownloadVideoFromURL().execute(VIDEO_URL);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                    555);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 555 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new DownloadVideoFromURL().execute(VIDEO_URL);
        }
    }

    /**
     * Scrolls the strip back and forth one item every 1500 ms. With 4 items, the positions go 1,
     * 2, 3, then the direction flips at the last index, giving 2, 1, 0, and flips forward again at
     * 0.
     */
    public void autoScroll() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // Fields of the runnable itself, so the position and direction persist between its
            // reposts.
            int position = 0;
            boolean scrollForward = true;

            @Override
            public void run() {


                // The runnable reposts itself only while position is within the adapter's count;
                // if the count drops to position or below, or the player is finishing or being
                // recreated, scrolling stops.
                if (position < frameAdapter.getItemCount() && !isFinishing() && !isChangingConfigurations()) {
                    if (position == frameAdapter.getItemCount() - 1) {
                        scrollForward = false;
                    } else if (position == 0) {
                        scrollForward = true;
                    }

                    if (scrollForward) {
                        position++;

                    } else {
                        position--;
                    }

                    recyclerView.smoothScrollToPosition(position);
                    handler.postDelayed(this, 1500);
                }
            }
        }, 1500);
    }

    /**
     * LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed, slower speed,
     * so each auto-scroll step in the strip moves gently.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {


        private static final float MILLISECONDS_PER_INCH = 1400f;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel. At 420 dpi it is 1400 / 420, about 3.33 ms,
                    // so a 300-pixel scroll takes about one second and the time is the same in
                    // physical inches on any screen density.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to the layout manager so the scroller knows which direction to
                    // move when the target item is not yet laid out.
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }


            };


            linearSmoothScroller.setTargetPosition(position);

            startSmoothScroll(linearSmoothScroller);

        }
    }

}
