/*
 * Shows Status images in a RecyclerView with share and download buttons on each row, and reports
 * taps to an OnItemClickListenerImage. onCreateViewHolder inflates a row whose MyViewHolder
 * attaches the button listeners once. onBindViewHolder loads the entry's image through Glide and
 * animates the row in a direction set by how its position compares with the previously bound one.
 * Listeners receive a click type string and the adapter position, and look the entry up in the
 * list they passed in.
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

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

    /**
     * The caller's list is bound by index and counted directly, so the caller must notify the
     * adapter after editing it.
     */
    private List<Status> imageList;
    /**
     * Replaced on each inflate. Binding uses it only for a Context, taken from the most recently
     * created row.
     */
    public View itemView;
    Status status;
    RequestOptions options = new RequestOptions();
    // The last bound position, so a row bound above it slides down from the top.
    private int lastPosition = -1;
    private OnItemClickListenerImage onItemClickListener;




    public StatusAdapter(List<Status> imageList,OnItemClickListenerImage listener)
    {
        this.imageList = imageList;
        this.onItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: RecyclerView attaches the row, while the parent still supplies its
        // layout params.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_image_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        status = imageList.get(position);

        // Glide fits the image inside the view and decodes it within a 750 by 750 pixel bound set
        // by override(750).
        Glide.with(itemView.getContext()).load(status.getImage())
                .apply(RequestOptions.fitCenterTransform().override(750))
                .into(new DrawableImageViewTarget(holder.image,true));

        // For example, binding 4 after 3 gives up_from_bottom; binding 2 after 6, as when
        // scrolling back, gives down_from_top.
        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(),
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels a running slide-in before the row is recycled, so it does not resume on reuse.
        holder.itemView.clearAnimation();
    }



    @Override
    public int getItemCount() {
        // Follows the list size live; an empty list shows no rows.
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public Button download;
        public Button share;
        public RelativeLayout relativebgcolor;

        /**
         * Runs once per inflated row, so the listeners below are added a single time and find
         * their entry only at tap time.
         */
        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.status_image);
            share = view.findViewById(R.id.share);
            download = view.findViewById(R.id.download);
            relativebgcolor = view.findViewById(R.id.card_footer);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the darkened pressed background on first tap; it shows from the next
                    // press onward.
                    addClickEffect(share);

                    if (onItemClickListener != null) {
                        // Reads the position at tap time, since the row may have been rebound to
                        // another entry since creation.
                        int position = getAdapterPosition();
                        // NO_POSITION, for a removed row or one awaiting layout, drops the tap.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick("share", position);
                        }
                    }
                }
            });

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEffect(download);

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
            // A copy with its own mutable state keeps the tint off other views that share this
            // background. A view with no background, or one without a constant state, throws here.
            Drawable d = view.getBackground().getConstantState().newDrawable();
            d.mutate();
            // Alpha 50 of 255 is about 20% black, and SRC_ATOP limits it to the background's
            // opaque pixels.
            d.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable action = new StateListDrawable();
            action.addState(new int[]{android.R.attr.state_pressed}, d);
            // The empty state set matches every state, so it follows the pressed entry, since the
            // first match wins.
            action.addState(new int[]{}, drawable);
            view.setBackground(action);
            view.setTag(action);
        }
    }

    /**
     * Receives "share" or "download" from the buttons, together with the adapter position.
     */
    public interface OnItemClickListenerImage {
        void onItemClick(String clickType, int position);
    }
}
