/*
 * Shows the saved downloads list and opens the player for a tapped entry. The database helper's
 * ViewVideoList is called before the adapter is built, and the public static songname, videourl
 * and imagepath lists are then read. The adapter holds the same songname and imagepath objects, so
 * its deletes change them too. A tap sends the entry's URL, name, image and a downloaded flag to
 * VideoPlayActivity.
 */
package com.video.dp.status.videodpstatus.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Activity.VideoPlayActivity;
import com.video.dp.status.videodpstatus.Adapter.DownloadSongAdapter;
import com.video.dp.status.videodpstatus.Helper.DataBaseDetails;
import com.video.dp.status.videodpstatus.R;

import java.util.ArrayList;

public class DownloadFragment extends Fragment {
    private static final String TAG = "DATA IS";
    DownloadSongAdapter songAdapter;
    DataBaseDetails dataBase;
    DisplayVideoListActivity listActivity;
    /**
     * Public and static so other classes can reach them; the delete in DownloadSongAdapter removes
     * from videourl here by position.
     */
    public static ArrayList<String> songname, videourl, imagepath;
    public static ListView downloadlist;
    LinearLayout noItemLayout, listItemLayout;

    public DownloadFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_download, container, false);
        // This instance is used only to call CheckFile for a tapped name.
        listActivity = new DisplayVideoListActivity();
        downloadlist = view.findViewById(R.id.downloadlist);
        noItemLayout = view.findViewById(R.id.noitem);
        listItemLayout = view.findViewById(R.id.listitem);

        dataBase = new DataBaseDetails(getActivity());
        dataBase.ViewVideoList();

        songAdapter = new DownloadSongAdapter(getActivity(), songname, imagepath);
        Log.i(TAG, "onCreateView: " + songname + "Path" + imagepath);
        downloadlist.setAdapter(songAdapter);
        // The empty-state layout is chosen once here, from the row count right after loading.
        if (downloadlist.getCount() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
            listItemLayout.setVisibility(View.GONE);
        }

        downloadlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = songname.get(position);
                // The downloaded flag comes from checking the entry's name as a file name, and is
                // passed on unchanged as isDownload.
                Boolean isDownload = listActivity.CheckFile(filename);
                Intent newAct = new Intent(getActivity(), VideoPlayActivity.class);
                // Reads videourl and imagepath by the same position as songname; a delete in the
                // adapter removes the entry from all three.
                newAct.putExtra("VideoURL", videourl.get(position));
                newAct.putExtra("FileName", songname.get(position));
                newAct.putExtra("Image_url", imagepath.get(position));
                newAct.putExtra("isDownload", isDownload);
                startActivity(newAct);
            }
        });

        return view;
    }
}
