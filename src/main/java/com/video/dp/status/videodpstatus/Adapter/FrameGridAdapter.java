/*
 * Binds a grid of videos for RecyclerView from the static songname and songimages lists on
 * DisplayVideoListActivity, so whatever those lists hold when a row binds is what appears.
 */
package com.video.dp.status.videodpstatus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.dp.status.videodpstatus.Activity.DisplayVideoListActivity;
import com.video.dp.status.videodpstatus.R;

public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.MyViewHolder> {

    private Context mContext;

    public FrameGridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Count comes from songname only; songimages is read at the same position and must be at
        // least as long.
        return DisplayVideoListActivity.songname.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.nameView.setText(DisplayVideoListActivity.songname.get(position));
        // Uses the application context so the image request is tied to the application's lifecycle
        // rather than this adapter's context; the launcher icon shows until the image loads.
        Glide.with(mContext.getApplicationContext())
                .load(DisplayVideoListActivity.songimages.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.thumbView);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_gridview_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the thumbnail and name views once per created item view, so binding only sets their
     * content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.songthumb);
            nameView = itemView.findViewById(R.id.songname);

        }
    }
}
