/*
 * Shows DownloadStatus images in a RecyclerView, one row per list entry, and reports button taps
 * to the owner through OnItemClickListenerImage. RecyclerView calls onCreateViewHolder to inflate
 * a row, and that row's MyViewHolder wires the share and delete buttons once. onBindViewHolder
 * then loads the entry's image with Glide and plays a slide-in animation whose direction depends
 * on the previously bound position. Taps carry only a click type string and the current adapter
 * position, so the listener looks the entry up in the list it handed in.
 */
package com.obneria.ddeveloperstatussaver;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.List;

public class DownloadStatusAdapter extends RecyclerView.Adapter<DownloadStatusAdapter.MyViewHolder> {

    /**
     * The caller's own list is kept here. It is read by index on each bind and counted in
     * getItemCount, so after changing it the caller must notify the adapter.
     */
    private List<DownloadStatus> imageList;
    /**
     * Overwritten by every onCreateViewHolder call. onBindViewHolder only borrows its Context, so
     * it holds whichever row was inflated last.
     */
    public View itemView;
    DownloadStatus status;
    RequestOptions options = new RequestOptions();
    // The last bound position, so a row bound above it slides down from the top.
    private int lastPosition = -1;
    private OnItemClickListenerImage onItemClickListener;



    public DownloadStatusAdapter(List<DownloadStatus> imageList, OnItemClickListenerImage listener)
    {
        this.imageList = imageList;
        this.onItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params resolve against it.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_status_image_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        status = imageList.get(position);

            // fitCenter fits the image inside the ImageView, and override(750) has Glide decode it
            // within a 750 by 750 pixel bound instead of the view's measured size.
            Glide.with(itemView.getContext()).load(status.getImage())
                    .apply(RequestOptions.fitCenterTransform().override(750))
                    .into(new DrawableImageViewTarget(holder.image,true));


        // For example, scrolling down binds 0, 1 and 2, each above lastPosition, so each rises
        // from the bottom. After 8 has been bound, scrolling back binds 3, which is lower, so it
        // drops from the top.
        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(),
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops an unfinished slide-in so a recycled row is not reattached mid-animation.
        holder.itemView.clearAnimation();
    }



    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public Button share;
        public Button delete;
        public RelativeLayout relativebgcolor;

        /**
         * Runs once per inflated row, not per bind. The listeners are attached a single time and
         * find their entry through getAdapterPosition at tap time.
         */
        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.status_image);
            share = view.findViewById(R.id.share);
            delete = view.findViewById(R.id.delete);
            relativebgcolor = view.findViewById(R.id.card_footer);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEffect(share);

                    if (onItemClickListener != null) {
                        // NO_POSITION means the row was removed or the data changed before a new
                        // layout. The tap is then dropped rather than sent with a stale index.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick("share", position);
                        }
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEffect(delete);

                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick("download", position);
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
            // newDrawable builds a separate drawable from the same constant state, and mutate
            // gives it private state so the tint does not darken other views sharing that
            // background. The view must have a background with a constant state, or this throws.
            Drawable d = view.getBackground().getConstantState().newDrawable();
            d.mutate();
            // Alpha 50 of 255 is roughly 20% black. SRC_ATOP paints it only over the background's
            // opaque pixels, so the shape is kept.
            d.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable action = new StateListDrawable();
            action.addState(new int[]{android.R.attr.state_pressed}, d);
            // StateListDrawable uses the first matching entry, and an empty state set matches
            // anything, so this default must come after the pressed entry.
            action.addState(new int[]{}, drawable);
            // The effect starts from the next press, since this first runs inside a click.
            view.setBackground(action);
            view.setTag(action);
        }
    }

    /**
     * The click type is a fixed literal chosen by the tapped button, and the position is the
     * holder's adapter position at tap time.
     */
    public interface OnItemClickListenerImage {
        void onItemClick(String clickType, int position);
    }
}
