/*
 * Lists VideoStatus entries in a RecyclerView as still images, with share and download buttons,
 * and reports taps to an OnItemClickListener. Each MyViewHolder, created once per inflated row,
 * wires the whole row to report "signlePage" and each button to report its own type after adding a
 * pressed-state background. onBindViewHolder only has Glide load the thumbnail; rows get no
 * slide-in animation. Every callback passes the holder's current adapter position, which the
 * listener maps back to its list.
 */
package com.obneria.ddeveloperstatussaver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    /**
     * Bound by index and counted directly, so changes to this shared list need a notify call to
     * appear.
     */
    private List<VideoStatus> videoList;
    public View itemView;
    VideoStatus videoStatus;
    RequestOptions options = new RequestOptions();
    private OnItemClickListener videoClick;
    Context mContext;
    private Context context;


    public VideoAdapter(List<VideoStatus> videoList, OnItemClickListener listener)
    {
        this.videoList = videoList;
        this.videoClick = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the inflated row itself, so attachToRoot is false.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_video_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        videoStatus = videoList.get(position);
        long seconds = 1705032704;
        RequestOptions frameOptions = new RequestOptions()
                .frame(seconds);
        // asBitmap decodes a still picture from the video source, fitted inside the view and
        // bounded to 750 by 750 pixels by override(750).
        Glide.with(itemView.getContext()).asBitmap().load(videoStatus.getVideo())
                .apply(RequestOptions.fitCenterTransform().override(750))
                .into(holder.video);
    }



    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows nothing.
        return videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView video;
        public Button download;
        public Button share;
        public RelativeLayout relativebgcolor;

        /**
         * Listeners are attached here, once per inflated row; the entry is resolved only when a
         * tap happens.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.status_video);
            share = itemView.findViewById(R.id.share);
            download = itemView.findViewById(R.id.download);
            relativebgcolor = itemView.findViewById(R.id.card_footer);

            // The buttons consume their own taps, so this fires only for taps on the rest of the
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoClick != null) {
                        // NO_POSITION, for a removed row or one awaiting layout, is checked next
                        // so stale taps are dropped.
                        int position = MyViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            videoClick.onItemClick("signlePage",position);
                        }
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEffect(share);

                    if (videoClick != null) {
                        int position = MyViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            videoClick.onItemClick("share",position);
                        }
                    }
                }
            });

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pressed-state background appears from the next press; the listener is
                    // then told "download".
                    addClickEffect(download);
                    if (videoClick != null) {
                        int position = MyViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            videoClick.onItemClick("download",position);
                        }
                    }
                }
            });
        }

        // Darkens the background while the view is pressed
        void addClickEffect(View view) {
            // A view that already has the effect keeps it; wrapping it again would nest the
            // backgrounds on every click.
            if (view.getTag() != null)
                return;
            Drawable drawable = view.getBackground();
            // Tints a separate, mutated copy so the shared background state is not changed. This
            // needs a non-null background that has a constant state.
            Drawable d = view.getBackground().getConstantState().newDrawable();
            d.mutate();
            // About 20% black (alpha 50 of 255), drawn only where the background is opaque.
            d.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable action = new StateListDrawable();
            action.addState(new int[]{android.R.attr.state_pressed}, d);
            // Added last because StateListDrawable picks the first matching entry, and this empty
            // state set matches anything.
            action.addState(new int[]{}, drawable);
            view.setBackground(action);
            view.setTag(action);
        }

    }

    /**
     * Implemented by the owning screen to turn a click type and position into an action on its
     * list.
     */
    public interface OnItemClickListener {
        void onItemClick(String clickType, int position);
    }



}
