/*
 * Shows each downloaded video as a list row with its name and thumbnail, plus delete and share
 * buttons. Rows are driven by two parallel lists, names and image paths, read at the same
 * position. A delete also removes that position from the static videourl list on DownloadFragment,
 * so all three lists stay aligned. A confirmed delete removes the database row, trims the lists
 * and redraws. Share sends the matching .mp4 file from external storage through a content URI.
 */
package com.video.dp.status.videodpstatus.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.dp.status.videodpstatus.Fragment.DownloadFragment;
import com.video.dp.status.videodpstatus.Helper.DataBaseDetails;
import com.video.dp.status.videodpstatus.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadSongAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> songNames, imagePaths;
    DataBaseDetails dataBase;

    /**
     * Keeps the caller's list objects themselves, so removals made here are seen by whoever passed
     * them in.
     */
    public DownloadSongAdapter(Context context, ArrayList<String> songname, ArrayList<String> imagepaths) {
        this.context = context;
        this.songNames = songname;
        this.imagePaths = imagepaths;
    }

    @Override
    public int getCount() {
        // Row count comes from the names list alone; the image path list must hold at least as
        // many entries or getView fails on the last rows.
        return songNames.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_custlist_downloadvideo, null);

        final TextView name = view.findViewById(R.id.name);
        final ImageView thumb = view.findViewById(R.id.thumb);
        final LinearLayout deletevideo = view.findViewById(R.id.delete);
        final LinearLayout whatsappshare = view.findViewById(R.id.whatsapp);

        name.setText("" + songNames.get(position));

        // Glide shows the placeholder while the image loads and the launcher foreground drawable
        // if loading fails.
        Glide.with(context)
                .load(imagePaths.get(position))
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.ic_launcher_foreground)
                .into(thumb);

        deletevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms; Cancel only closes the dialog.
                AlertDialog.Builder deleteAlert = new AlertDialog.Builder(context);
                deleteAlert.setTitle("Delete Video...");
                deleteAlert.setMessage("Do you want to Delete this Video?");
                deleteAlert.setIcon(R.drawable.deleteicon);
                deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the database row by name first, then drops the entry from
                        // every parallel list read by position, then redraws.
                        dataBase = new DataBaseDetails(context);
                        dataBase.DeleteSong(songNames.get(position));
                        songNames.remove(position);
                        imagePaths.remove(position);
                        DownloadFragment.videourl.remove(position);
                        // Redrawing rebuilds every row and its listeners, so rows after the
                        // removed one get their shifted positions; for example, deleting position
                        // 1 of three makes the old position 2 become 1.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Deleted Successfully...", Toast.LENGTH_LONG).show();
                    }
                });
                deleteAlert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                deleteAlert.show();
            }
        });
        whatsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is expected on external storage under the Video Status folder, named
                // after the row's name plus .mp4, so a name abc gives Video Status/abc.mp4.
                File mediaStorageDir = new File((Environment.getExternalStorageDirectory()).toString()
                        + "/Video Status");
                String filename = songNames.get(position) + ".mp4";
                File fileWithinMyDir = new File(mediaStorageDir, filename);
                // A content URI is needed rather than a file path; the authority must match a
                // declared FileProvider whose paths cover this folder, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, "com.video.dp.status.videodpstatus.provider", fileWithinMyDir);
                Intent whatsappintent = new Intent(Intent.ACTION_SEND);
                // The intent is tied to one target package, and the read flag lets that app open
                // the content URI.
                whatsappintent.setPackage("com.whatsapp");
                whatsappintent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappintent.setType("video/mp4");
                whatsappintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(whatsappintent, "Share Video File"));
            }
        });
        return view;
    }
}
