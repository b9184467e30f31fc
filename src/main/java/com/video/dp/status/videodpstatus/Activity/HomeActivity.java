/*
 * Start screen that, when a network is available at launch, fetches two things from the server: a
 * list of promoted apps shown in a three-column grid, and the ad unit ids that other screens read
 * from the static fields here. Each request runs as an AsyncTask that POSTs this app's package
 * name and parses a JSON reply whose status must be 1. The progress dialog is shown by GetAppList
 * and dismissed by each task when it finishes. Tapping the start image plays a bounce and opens
 * MainActivity, finishing this screen.
 */
package com.video.dp.status.videodpstatus.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.video.dp.status.videodpstatus.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {

    RecyclerView styleGrid;
    FrameGridAdapterAd gridAdapter;
    ProgressDialog progressDialog;
    /**
     * Shared by both tasks; AsyncTask.execute runs tasks one after another on a single background
     * thread, so the two requests do not overlap on this field.
     */
    HttpURLConnection connection;
    Animation animation;
    ImageView startAppImage;
    LinearLayout moreAppLayout;
    LinearLayout serverAdLayout;
    RelativeLayout noServerAdLayout;
    RelativeLayout animationLayout;
    private Animation mFadeIn;
    private Animation mFadeInScale;
    private Animation mFadeOut;

    /**
     * Parallel lists holding each app's name, banner file name and link, filled by GetAppList and
     * read by position in FrameGridAdapterAd; null until a successful fetch.
     */
    public static ArrayList<String> appnamelist;
    public static ArrayList<String> appiconList;
    public static ArrayList<String> appopenlist;

    /**
     * Set by GetAdIds when the reply has status 1 and null otherwise; DisplayVideoListActivity
     * skips its Facebook ads while the Facebook ids are null.
     */
    public static String banner_home_footer;
    public static String interstitial_ad_unit_id;
    public static String facebook_banner_id;
    public static String facebook_interstitial_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        startAppImage = findViewById(R.id.startApp);

        serverAdLayout = findViewById(R.id.server_ad);
        // State before any reply: the server grid and its heading are hidden and the fallback
        // layout is shown; GetAppList swaps them on success.
        serverAdLayout.setVisibility(View.GONE);
        noServerAdLayout = findViewById(R.id.noserver_ad);
        noServerAdLayout.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);

        moreAppLayout = findViewById(R.id.moreapptag);
        moreAppLayout.setVisibility(View.GONE);

        // Offline, nothing is fetched and animationLayout and styleGrid stay unbound; only the
        // start button works.
        if (isNetworkConnected()) {

            animationLayout = findViewById(R.id.animationview);

            styleGrid = findViewById(R.id.style_grid);

            // Started first, so with serial execution its request finishes before GetAdIds begins.
            new GetAppList().execute();

            // An empty String[] keeps the cast in doInBackground valid; fetchAdConfig never reads
            // the array.
            new GetAdIds().execute(new String[0]);

            // load the animation
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.sample_animation);

            animationLayout.setAnimation(animation);
        }


        startAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bounce is started, then MainActivity is launched and this activity finished
                // straight away.
                animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.bounce);
                MyBounceInterpolator interpolator = new MyBounceInterpolator
                        (0.2, 20);
                // Amplitude 0.2 and frequency 20 give a fast, quickly fading wobble; see
                // getInterpolation for traced values.
                animation.setInterpolator(interpolator);

                startAppImage.startAnimation(animation);

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

                finish();

            }
        });
    }

    /**
     * Fetches the ad unit ids from the server
     */
    private class GetAdIds extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAdConfig((String[]) params);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onPostExecute(Object result) {

            // The cast selects the String overload below at compile time, so this forwards the
            // result rather than calling itself.
            onPostExecute((String) result);
        }

        @SuppressLint("LongLogTag")
        public void onPostExecute(String result) {
            // GetAppList also dismisses this dialog; dismissing one that is no longer showing has
            // no effect.
            progressDialog.dismiss();
            if (result != null) {

                Log.d("GETTING JSON IS", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("status");
                    // Any other status leaves all four ids as they were, which is null on a first
                    // launch.
                    if (responseCode == 1) {
                        // Each getString throws if its key is missing, so the ids read before a
                        // missing key stay stored while the later ones do not.
                        banner_home_footer = jsonObject.getString("banner");
                        interstitial_ad_unit_id = jsonObject.getString("interstitial");

                        /****Get Facebook Banner and Facebook Interstitial Id*****/

                        facebook_banner_id = jsonObject.getString("fb_banner");
                        facebook_interstitial_id = jsonObject.getString("fb_interstitial");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * POSTs the form body package_name=<this package> and returns the reply as one string, or
         * null on error; for example, com.video.dp.status.videodpstatus is sent unchanged because
         * URL encoding leaves dots as they are.
         */
        protected String fetchAdConfig(String... params) {


            String package_name = getPackageName();

            String json_data = null;

            try {
                URL url = new URL("https://apps.statusapp.example/super_admin/app_responces/ads_for_admob");
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                OutputStream output_stream = connection.getOutputStream();
                BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));

                String data_post = URLEncoder.encode("package_name") + "=" +
                        URLEncoder.encode(package_name);

                buffered_writer.write(data_post);
                buffered_writer.flush();
                buffered_writer.close();
                output_stream.close();

                InputStream input_stream = connection.getInputStream();
                // Decoded as ISO-8859-1, one char per byte, whereas GetAppList reads its reply as
                // UTF-8.
                BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(input_stream, "iso-8859-1"));

                // Begins with a space that JSONObject ignores; lines are joined without newlines.
                json_data = " ";
                String line = "";

                while ((line = buffered_reader.readLine()) != null) {
                    json_data += line;
                }

                Log.d("Data is.....", json_data);
                buffered_reader.close();
                input_stream.close();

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
    }

    /**
     * Check net connection status
     */
    public boolean isNetworkConnected() {
        // True when an active network exists and is connected or still connecting, so a link that
        // is only connecting also counts.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Maps animation time t in 0..1 to 1 - e^(-t/amplitude) * cos(frequency * t), a damped
     * oscillation that settles at 1.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // With amplitude 0.2 and frequency 20: t=0 gives 0; at t≈0.157, where cos(20t)=-1, it
            // gives 1 + e^-0.785 ≈ 1.46, an overshoot; t=1 gives about 1 - 0.0067*0.41 ≈ 0.997.
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Fetches the list of promoted apps and shows it in the grid
     */
    private class GetAppList extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... arg0) {


            // Same request as fetchAdConfig on a different endpoint: a POST of package_name with
            // this app's package, read back as UTF-8.
            String package_name = getPackageName();

            String json_data = null;

            try {
                URL url = new URL("https://apps.statusapp.example/super_admin/app_responces/get_banner");
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                OutputStream output_stream = connection.getOutputStream();
                BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));

                String data_post = URLEncoder.encode("package_name") + "=" +
                        URLEncoder.encode(package_name);

                buffered_writer.write(data_post);
                buffered_writer.flush();
                buffered_writer.close();
                output_stream.close();

                InputStream input_stream = connection.getInputStream();
                BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(input_stream, "UTF-8"));

                json_data = " ";
                String line = "";

                while ((line = buffered_reader.readLine()) != null) {
                    json_data += line;
                }

                Log.d("Data is.....", json_data);
                buffered_reader.close();
                input_stream.close();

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
        @SuppressLint("LongLogTag")
        public void onPostExecute(String result) {

            // Dismissed before any check so the non-cancellable dialog closes even when the
            // request failed.
            progressDialog.dismiss();

            if (result != null) {

                Log.d("GETTING JSON IS", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("status");
                    // The layouts switch before parsing, so if an entry lacks a key the inner
                    // catch leaves the server layout showing with no adapter set on the grid.
                    if (responseCode == 1) {

                        try {
                            serverAdLayout.setVisibility(View.VISIBLE);
                            noServerAdLayout.setVisibility(View.INVISIBLE);
                            moreAppLayout.setVisibility(View.VISIBLE);
                            // Fresh lists on each success, so FrameGridAdapterAd sees only this
                            // reply's entries.
                            appnamelist = new ArrayList<String>();
                            appiconList = new ArrayList<String>();
                            appopenlist = new ArrayList<String>();

                            JSONArray jArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject oneObject = jArray.getJSONObject(i);
                                appnamelist.add(oneObject.getString("app_name"));
                                appiconList.add(oneObject.getString("banner"));
                                appopenlist.add(oneObject.getString("ads_link"));

                            }
                            // Three cells per row; for example, 7 apps fill two full rows and one
                            // cell of a third.
                            int mNoOfColumns = 3;

                            GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, mNoOfColumns);
                            styleGrid.setLayoutManager(layoutManager);
                            // Created after the lists are filled, because the adapter takes its
                            // size and entries from those static fields.
                            gridAdapter = new FrameGridAdapterAd(HomeActivity.this);
                            Log.d("Data Receive from :::>>>", gridAdapter + "");

                            styleGrid.setAdapter(gridAdapter);

                            gridAdapter.getItemCount();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so the screen stays covered until a task's onPostExecute dismisses
            // the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }


}
