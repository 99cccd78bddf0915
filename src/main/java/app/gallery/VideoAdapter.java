/*
 * Shows the saved videos as a RecyclerView grid. onCreateViewHolder inflates one
 * creation_video_item cell. onBindViewHolder has Glide load the video at that position into the
 * cell's thumbnail and gives the cell a ShareVideoClickListener made with this adapter and the
 * position. The list is kept as passed, not copied, so getItemCount reports whatever it holds at
 * that moment.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.R;

import java.util.ArrayList;

import model.VideoItem;
import video.libs.Constant_App_Data;

/**
 * The creations grid: one thumbnail per saved video; a tap opens it on the share screen
 * (ShareVideoClickListener).
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<VideoItem> videos;
    /**
     * Taken from the Constant_App_Data singleton once, when the adapter is built.
     */
    public Constant_App_Data appState;
    public int selectedPosition;
    public LayoutInflater inflater;
    /**
     * Glide requests made through this follow the activity's lifecycle.
     */
    public RequestManager imageLoader;

    public VideoAdapter(final Activity activity, final ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
        this.appState = Constant_App_Data.instance;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // attachToRoot is false so the parent's layout params apply, while RecyclerView attaches
        // the cell itself.
        return new VideoViewHolder(this.inflater.inflate(R.layout.creation_video_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        // The cast holds because onCreateViewHolder always returns a VideoViewHolder.
        final VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // Glide draws a frame of the video file as its thumbnail.
        this.imageLoader.load(this.videos.get(n).path).into(videoViewHolder.thumbnail);
        // A new listener is set on each bind, so a recycled cell carries its current position n
        // rather than an old one.
        videoViewHolder.root.setOnClickListener(new ShareVideoClickListener(this, n));
    }

    // -----------------------------------------------------
    // ViewHolder
    // -----------------------------------------------------
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View root;

        public VideoViewHolder(final View root) {
            super(root);
            this.root = root;
            this.thumbnail = (ImageView) root.findViewById(R.id.img_creation_thumbnail);
        }
    }
}
