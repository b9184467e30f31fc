/*
 * Lets the user open a list of status videos either by language, through eight buttons, or by
 * category, through a list. Both paths check for a network connection first, then start
 * DisplayVideoListActivity with two extras: songlanguage carries the chosen value and Status tells
 * the list which kind of choice was made. Language buttons send their own label text with Status
 * seprate, while category rows send the matching entry of languageCodes with Status mix. With no
 * connection, a toast is shown and nothing starts.
 */
package com.video.dp.status.videodpstatus.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.Adapter.VideoTypeAdapter;
import com.video.dp.status.videodpstatus.R;

public class CategoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public CategoryFragment() {

    }

    Button hindiButton, punjabiButton, englishButton, gujaratiButton, marathiButton,tamilButton,kannadaButton,teluguButton;
    ListView statusTypeList;
    String selectedLanguage;

    /**
     * categoryImages, categoryNames and languageCodes are parallel: the list shows images and
     * names, and a tapped row sends the code at the same position, so all three need the same
     * length and order.
     */
    int[] categoryImages = {R.drawable.cat_romantic,R.drawable.cat_dance,R.drawable.cat_party,R.drawable.cat_sad,R.drawable.cat_funny,R.drawable.salman,
                            R.drawable.arijit,R.drawable.neha,R.drawable.arman};
    String[] categoryNames = {"LOVE - ROMANTIC","DANCE - PARTY","FESTIVAL","SAD","FUNNY","SALMAN KHAN","ARIJIT SINGH","NEHA KAKKAR","ARMAN MALIK"};
    /**
     * For example, tapping the third row, FESTIVAL at position 2, sends Festival.
     */
    String[] languageCodes = {"Love","Dance","Festival","Sad","Funny","Salmankhan","Arijitsingh","Nehakakkar","Armanmalik"};


    /**
     * Shared by all eight language buttons; the value sent is whatever text the tapped button
     * shows.
     */
    private void CallVideoStatus(String language) {
        Intent listScreen = new Intent(getActivity(), DisplayVideoListActivity.class);
        listScreen.putExtra("songlanguage", language);
        listScreen.putExtra("Status", "seprate");
        startActivity(listScreen);
    }

    /**
     * Counts a connection that is still being set up as connected; with no active network the info
     * is null and the result is false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The network check runs before any button is identified, so no screen starts offline.
        if (isNetworkConnected()) {
            switch (v.getId()) {
                case R.id.hindi_status:
                    // The button's displayed label is the value sent, so changing the label text
                    // in the layout changes what the list screen receives.
                    selectedLanguage = hindiButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                case R.id.punjabi_status:
                    selectedLanguage = punjabiButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                case R.id.english_status:
                    selectedLanguage = englishButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                case R.id.gujarati_status:
                    selectedLanguage = gujaratiButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;

                case R.id.marathi_status:
                    selectedLanguage = marathiButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;

                case R.id.tamil_status:
                    selectedLanguage = tamilButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                case R.id.kannada_status:
                    selectedLanguage = kannadaButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                case R.id.telugu_status:
                    selectedLanguage = teluguButton.getText().toString();
                    CallVideoStatus(selectedLanguage);
                    break;
                // Any other view id is ignored.
                default:
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // Each button id here must also appear as a case in onClick, or that button does nothing
        // when tapped.
        hindiButton = view.findViewById(R.id.hindi_status);
        punjabiButton = view.findViewById(R.id.punjabi_status);
        englishButton = view.findViewById(R.id.english_status);
        gujaratiButton = view.findViewById(R.id.gujarati_status);
        marathiButton = view.findViewById(R.id.marathi_status);
        tamilButton = view.findViewById(R.id.tamil_status);
        kannadaButton = view.findViewById(R.id.kannada_status);
        teluguButton = view.findViewById(R.id.telugu_status);

        statusTypeList = view.findViewById(R.id.statustype);

        hindiButton.setOnClickListener(this);
        punjabiButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        gujaratiButton.setOnClickListener(this);
        marathiButton.setOnClickListener(this);
        tamilButton.setOnClickListener(this);
        kannadaButton.setOnClickListener(this);
        teluguButton.setOnClickListener(this);

        // The adapter gets only the image and name arrays; languageCodes is read only on click.
        VideoTypeAdapter typeAdapter = new VideoTypeAdapter(getActivity(), categoryImages, categoryNames);
        statusTypeList.setAdapter(typeAdapter);
        statusTypeList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long itemid) {
        if (isNetworkConnected()) {
            Intent listScreen = new Intent(getActivity(), DisplayVideoListActivity.class);
            // The ListView position indexes languageCodes directly, which works because the
            // adapter's rows follow categoryImages in the same order.
            listScreen.putExtra("songlanguage", languageCodes[position]);
            listScreen.putExtra("Status", "mix");
            startActivity(listScreen);
        } else {
            Toast.makeText(getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
