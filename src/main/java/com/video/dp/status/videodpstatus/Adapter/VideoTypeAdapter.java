/*
 * Fills a list with category rows, each showing a name from a string array and an image from a
 * matching drawable resource id array read at the same position.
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

public class VideoTypeAdapter extends BaseAdapter {
    Context context;
    int[] imageIds;
    String[] typeNames;

    public VideoTypeAdapter(Context context, int[] imageIds, String[] typeNames) {
        this.context = context;
        this.imageIds = imageIds;
        this.typeNames = typeNames;
    }

    @Override
    public int getCount() {
        // Row count comes from the image array; typeNames must be at least as long.
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so click handlers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_custlist_videotype, null);
        TextView videotype = view.findViewById(R.id.videotypename);
        ImageView imageid = view.findViewById(R.id.videoimageicon);

        videotype.setText(typeNames[position]);

        // Glide loads the drawable resource id, showing a placeholder meanwhile and the launcher
        // foreground drawable on failure.
        Glide.with(context)
                .load(imageIds[position])
                .placeholder(R.drawable.imageplace)
                .error(R.drawable.ic_launcher_foreground)
                .into(imageid);
        return view;
    }
}
