/*
 * Feeds a ListView with one row per video name, pairing each name with the thumbnail URL at the
 * same index and loading that image with Glide. The row count comes from names, so thumbnailUrls
 * must hold at least as many entries or getView throws IndexOutOfBoundsException.
 */
package com.video.dp.status.videodpstatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.dp.status.videodpstatus.R;

import java.util.ArrayList;

/**
 * List adapter for fetched videos; thumbnailUrls and names are parallel lists indexed by the same
 * position.
 */
public class CustomVideoAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> thumbnailUrls, names;

    public CustomVideoAdapter(Context context, ArrayList<String> thumbnailUrls, ArrayList<String> names) {
        this.context = context;
        this.thumbnailUrls = thumbnailUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when ListView supplies one and inflates only when it passes
        // null. The child views are looked up again on each call.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_custlist_video, parent, false);
        }
        TextView name = view.findViewById(R.id.name);
        ImageView thumb = view.findViewById(R.id.thumb);

        name.setText(names.get(position));

        // Glide shows the placeholder until the image arrives. Loading into a reused ImageView
        // replaces that view's earlier request, so a recycled row does not keep the previous row's
        // thumbnail.
        Glide.with(context)
                .load(thumbnailUrls.get(position))
                .placeholder(R.drawable.imageplaceholder)
                .into(thumb);
        return view;
    }
}
