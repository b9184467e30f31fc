/*
 * Shows the promoted apps fetched by HomeActivity in a grid, one cell per app with its name and
 * banner image; tapping the image opens the app's link. It holds no data of its own and reads
 * HomeActivity's three static lists by position, so they must be filled, and kept in step, before
 * it is attached.
 */
package com.video.dp.status.videodpstatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.dp.status.videodpstatus.R;

class FrameGridAdapterAd extends RecyclerView.Adapter<FrameGridAdapterAd.MyViewHolder> {
    private Context mContext;
    private static final int FADE_DURATION = 1000;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImage;
        TextView appNameView;

        public MyViewHolder(View view) {
            super(view);
            gridImage = view.findViewById(R.id.grid_image);
            appNameView = view.findViewById(R.id.appname);
            // A TextView scrolls marquee text only while selected, so this lets long names scroll
            // when the layout asks for a marquee.
            appNameView.setSelected(true);

        }
    }


    public FrameGridAdapterAd(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The name list sets the count; the icon and link lists must be at least as long.
        return HomeActivity.appnamelist.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.appNameView.setText(HomeActivity.appnamelist.get(position));

        /*

       * Set the image on ImageView
       */

        String url_near_image = "https://apps.statusapp.example/images/banner/"+HomeActivity.appiconList.get(position);

        // The icon entry is a file name appended to a fixed banner folder URL.
        Glide.with(mContext).load(url_near_image).placeholder(R.drawable.placeholder).into(holder.gridImage);

        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.appopenlist.get(position)));
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single, parent, false);

        return new MyViewHolder(itemView);
    }
}
