/*
 * Loads the list of popular videos from a server in a background task and shows it in a list.
 * onCreateView inflates the layout and calls GetVIdeoFromServer, which binds the views and starts
 * CallVideoStatus. That task shows a progress dialog, fetches the response off the main thread,
 * then parses the JSON into the four static lists held by DisplayVideoListActivity and gives them
 * to the adapter. Tapping a row reads the same index from those lists and checks the local video
 * folder before opening the player. Views must be bound before the task finishes, because its
 * result handler writes to them.
 */
package com.video.dp.status.videodpstatus.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.video.dp.status.videodpstatus.R;
import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;
import com.video.dp.status.videodpstatus.Adapter.CustomVideoAdapter;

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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularFragment extends Fragment implements View.OnClickListener {

    RelativeLayout listItemLayout,emptyVideoLayout;
    ListView songListView;
    FloatingActionButton scrollToTopButton;
    HttpURLConnection connection;
    ProgressDialog progressDialog;
    String categoryUrl;
    /**
     * Filled again on every CheckFile call with the current contents of the video folder; the two
     * string arrays below match it index for index.
     */
    private File[] listFile;
    View rootView;
    File videoDirectory;
    private String[] FilePathStrings;
    private String[] FileNameStrings;


    String baseUrl  = "http://test.videoserver.example/home/";

    public PopularFragment() {
        // Required empty public constructor
    }

    /**
     * Reads from rootView, so onCreateView must inflate the layout first; it also registers this
     * fragment as the fab's click handler.
     */
    private void FindViewById() {
        songListView = rootView.findViewById(R.id.songlist);
        listItemLayout = rootView.findViewById(R.id.listitem);
        emptyVideoLayout = rootView.findViewById(R.id.empty_video_list);
        scrollToTopButton = rootView.findViewById(R.id.fab);
        scrollToTopButton.setOnClickListener(this);
    }

    private void GetVIdeoFromServer() {
        FindViewById();
        // The request URL becomes baseUrl + "category?type=popular". fetchVideoData lower-cases
        // the whole string before opening it.
        categoryUrl = baseUrl+"category?type="+"popular";

        CallVideoStatus callVideoStatus = new CallVideoStatus();
        callVideoStatus.execute(new String[]{categoryUrl});
    }

    /**
     * Returns true when the video folder holds a file named fileName + ".mp4". For example, "Song"
     * matches "Song.mp4" but not "song.mp4". When storage is mounted the folder is created if
     * needed; when it is not, only a videoDirectory set by an earlier call is checked, and without
     * one the result is false.
     */
    public boolean CheckFile(final String fileName) {


        boolean filePresents = false;
        boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        if (!isSDPresent) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();

        }else {
            videoDirectory = new File
                    (Environment.getExternalStorageDirectory() + File.separator + "Video Status");
            // The result of mkdirs is not checked; if the folder still does not exist, isDirectory
            // below is false and the method returns false.
            videoDirectory.mkdirs();
        }

        if (videoDirectory != null && videoDirectory.isDirectory()) {
            listFile = videoDirectory.listFiles();
            // listFiles returns null on an I/O error, so this returns false rather than reading a
            // null array.
            if (listFile == null) {
                return false;
            }
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();

            }
            if (Arrays.asList(FileNameStrings).contains(fileName + ".mp4")) {
                filePresents = true;
            }
        }
        return filePresents;
    }

    @Override
    public void onClick(View v) {
        // Only the fab id is handled; clicks from any other view do nothing.
        switch (v.getId())
        {
            case R.id.fab :
                songListView.smoothScrollToPosition(0);
                break;
        }
    }


    /**
     * A raw AsyncTask, so params and result are Object: doInBackground casts to String[] and
     * onPostExecute casts to String. Once results are shown, the same instance also serves as the
     * list's click and scroll listener.
     */
    private class CallVideoStatus extends AsyncTask implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user can dismiss the dialog with back while the task keeps running;
            // showVideoList still calls dismiss when the result arrives.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        /**
         * Called from doInBackground on a worker thread. Returns the whole body with its lines
         * joined and no separators, or null on a malformed URL or any I/O error; showVideoList
         * treats null as an empty list. Lower-casing applies to the whole URL, query included.
         */
        protected String fetchVideoData(String... urls) {

            String urlString = urls[0].toLowerCase();
            try {
                URL url = new URL(urlString);
                // The connection is a fragment field, so the finally block can disconnect it on
                // both the success and error paths.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream stream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                String line = " ";
                // The result starts with one space, so a body "{...}" becomes " {...}"; JSONObject
                // skips leading whitespace, so parsing is unaffected.
                String result = " ";
                while ((line = reader.readLine()) != null) {
                    result = result + line;
                }
                Log.d("Data is.....", result);
                reader.close();
                stream.close();
                connection.disconnect();

                return result;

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


        /**
         * Runs on the main thread. A null response or a status other than 1 shows the empty
         * layout, and status 1 refills the lists. If the JSON is invalid or lacks "status", the
         * error is only logged and both layouts stay as they were.
         */
        protected void showVideoList(String s) {
            progressDialog.dismiss();
            if (s == null) {
                emptyVideoLayout.setVisibility(View.VISIBLE);
                listItemLayout.setVisibility(View.INVISIBLE);
            } else {
                Log.d("GETTING JSON IS", s);

                try {

                    //Creating the json object from the response
                    JSONObject jsonObject = new JSONObject(s);

                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        listItemLayout.setVisibility(View.VISIBLE);
                        emptyVideoLayout.setVisibility(View.INVISIBLE);

                        //Now we need to get the array from the json object
                        DisplayVideoListActivity.songname.clear();
                        DisplayVideoListActivity.songimages.clear();
                        DisplayVideoListActivity.songurl.clear();
                        DisplayVideoListActivity.downloadurl.clear();

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                DisplayVideoListActivity.songname.add(data.getString("name"));
                                DisplayVideoListActivity.songimages.add(data.getString("thumb_path"));
                                DisplayVideoListActivity.songurl.add(data.getString("video_url"));
                                DisplayVideoListActivity.downloadurl.add(data.getString("download_url"));
                            }

                            // The adapter gets only the images and names; onItemClick reads the
                            // URLs back from the static lists by position.
                            CustomVideoAdapter videolist = new CustomVideoAdapter(getActivity(), DisplayVideoListActivity.songimages, DisplayVideoListActivity.songname);
                            songListView.setAdapter(videolist);
                            songListView.setOnItemClickListener(this);
                            songListView.setOnScrollListener(this);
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
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchVideoData((String[]) params);
        }


        @Override
        protected void onPostExecute(Object o) {
            //calling the method showVideoList to show the video url list to video list view
            showVideoList((String) o);

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The check uses the item's name, so isDownload tells the player whether "<name>.mp4"
            // already exists in the video folder.
            Boolean checkFile =  CheckFile(DisplayVideoListActivity.songname.get(position));

            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("VideoURL", DisplayVideoListActivity.songurl.get(position));
            intent.putExtra("DownloadURL", DisplayVideoListActivity.downloadurl.get(position));
            intent.putExtra("FileName", DisplayVideoListActivity.songname.get(position));
            intent.putExtra("Image_url", DisplayVideoListActivity.songimages.get(position));
            intent.putExtra("isDownload", checkFile);
            startActivity(intent);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // The button shows once the fifth row (index 4) or a later one is at the top:
            // firstVisibleItem 3 hides it and 4 shows it.
            if(firstVisibleItem >= 4){
                scrollToTopButton.setVisibility(View.VISIBLE);
            }else {
                scrollToTopButton.setVisibility(View.GONE);
            }


            Log.i("VISIBLE ITEM", "onScroll: "+firstVisibleItem);
            Log.i("COUNT ITEM", "onScroll: "+totalItemCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflation must come before GetVIdeoFromServer because FindViewById reads rootView; a new
     * fetch starts every time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);

        GetVIdeoFromServer();
        return rootView;
    }

}
