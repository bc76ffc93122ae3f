/*
 * Lists DownloadVideoStatus entries in a RecyclerView, showing a still image of each video and
 * reporting taps to an OnItemClickListener. onCreateViewHolder inflates a row, and its
 * MyViewHolder attaches three listeners once: the whole row reports "signlePage", while the share
 * and delete buttons first add a pressed-state background and then report their own type.
 * onBindViewHolder only loads the thumbnail with Glide; these rows get no slide-in animation.
 * Every callback passes the current adapter position, which the listener resolves against the list
 * it supplied.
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

public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.MyViewHolder> {

    /**
     * The caller's list is used directly for binding and for the row count, so edits to it need a
     * notify call to show up.
     */
    private List<DownloadVideoStatus> videoList;
    public View itemView;
    DownloadVideoStatus videoStatus;
    RequestOptions options = new RequestOptions();
    private OnItemClickListener videoClick;
    Context mContext;
    private Context context;


    public DownloadVideoAdapter(List<DownloadVideoStatus> videoList, OnItemClickListener listener)
    {
        this.videoList = videoList;
        this.videoClick = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it to the parent itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_status_video_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        videoStatus = videoList.get(position);
        long seconds = 1705032704;
        RequestOptions frameOptions = new RequestOptions()
                .frame(seconds);
        // asBitmap has Glide decode a still picture from the video source into a bitmap. fitCenter
        // with override(750) keeps that decode within 750 by 750 pixels.
        Glide.with(itemView.getContext()).asBitmap().load(videoStatus.getVideo())
                .apply(RequestOptions.fitCenterTransform().override(750))
                .into(holder.video);
    }



    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView video;
        public Button share;
        public Button delete;
        public RelativeLayout relativebgcolor;

        /**
         * Listeners are set here, once per inflated row, and the entry is found through the
         * adapter position only when a tap happens.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.status_video);
            share = itemView.findViewById(R.id.share);
            delete = itemView.findViewById(R.id.delete);
            relativebgcolor = itemView.findViewById(R.id.card_footer);

            // A tap on the share or delete button is consumed by that button, so this row listener
            // fires only for taps elsewhere on the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoClick != null) {
                        // A row that was removed, or whose data changed before the next layout,
                        // reports NO_POSITION, and the tap is ignored.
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
                    // The pressed-state background is installed on the first tap, before the
                    // listener hears of it.
                    addClickEffect(share);

                    if (videoClick != null) {
                        int position = MyViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            videoClick.onItemClick("share",position);
                        }
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEffect(delete);
                    if (videoClick != null) {
                        int position = MyViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            videoClick.onItemClick("delete",position);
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
            // A fresh, mutated copy is tinted so the shared background state stays untouched. This
            // needs a non-null background that has a constant state.
            Drawable d = view.getBackground().getConstantState().newDrawable();
            d.mutate();
            // 50 of 255 alpha gives about 20% black, drawn only over the background's opaque
            // pixels.
            d.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable action = new StateListDrawable();
            action.addState(new int[]{android.R.attr.state_pressed}, d);
            // The catch-all entry goes last because the first matching state wins.
            action.addState(new int[]{}, drawable);
            view.setBackground(action);
            view.setTag(action);
        }

    }

    /**
     * Implemented by the screen that owns the list; it maps the click type and position back to an
     * entry.
     */
    public interface OnItemClickListener {
        void onItemClick(String clickType, int position);
    }

}
