/*
 * Lists the image buckets of the shared Constant_App_Data instance as a RecyclerView of folders.
 * Each row shows the name and thumbnail of the bucket's first image, plus a checkbox for the
 * selected bucket. Bucket names are copied once and sorted case-insensitively, and the first name
 * becomes the selected bucket. A tap goes to GalleryFolderClickListener, which writes the new
 * selection back, notifies selectionListener and rebinds every row, so the old bucket's checkbox
 * clears.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.ImageItem;
import video.libs.Constant_App_Data;

public final class GalleryFolderAdapter extends RecyclerView.Adapter {
    public ChangeListener<Object> selectionListener;
    public LayoutInflater inflater;
    public Constant_App_Data appData;
    public ArrayList<String> folderNames;
    public RequestManager imageLoader;

    public GalleryFolderAdapter(final Activity activity) {
        this.appData = Constant_App_Data.instance;
        // This is a snapshot of the keys, so buckets added to appData later do not appear until a
        // new adapter is built.
        this.folderNames = new ArrayList<String>(this.appData.imagesByBucket.keySet());
        this.imageLoader = Glide.with(activity.getApplicationContext());
        Collections.sort(this.folderNames, new FolderNameComparator());
        // Overwrites any earlier selectedBucket. Example: the buckets Camera, art and Downloads
        // sort to art, Camera, Downloads, so art is selected.
        this.appData.selectedBucket = this.folderNames.get(0);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.gallery_photo_bg2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        final String s = this.folderNames.get(n);
        // Only the bucket's first image is used: its name labels the row and its path feeds the
        // thumbnail.
        final ImageItem imageItem = (ImageItem) this.appData.getImagesForBucket(s).get(0);
        folderViewHolder.nameText.setSelected(true);
        folderViewHolder.nameText.setText(imageItem.imageName);
        this.imageLoader.load(imageItem.imagePath).into(folderViewHolder.thumbnail);
        // The checked state is recomputed on every bind, so a recycled row does not keep the check
        // of another bucket.
        folderViewHolder.checkBox.setChecked(s.equals(this.appData.selectedBucket));
        folderViewHolder.clickArea.setOnClickListener(new GalleryFolderClickListener(this, s, imageItem));
    }

    @Override
    public int getItemCount() {
        return this.folderNames.size();
    }


    // -----------------------------------------------------
    // Sort bucket names alphabetically
    // -----------------------------------------------------
    public final class FolderNameComparator implements Comparator {
        @Override
        public int compare(final Object o, final Object o2) {
            // The comparison ignores case, so "art" sorts before "Camera" even though uppercase
            // letters come first in plain String order.
            return ((String) o).compareToIgnoreCase((String) o2);
        }
    }

    // -----------------------------------------------------
    // ViewHolder for folder item
    // -----------------------------------------------------
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumbnail;
        public CheckBox checkBox;
        public View clickArea;
        public View root;

        public FolderViewHolder(final View root) {
            super(root);
            this.root = root;
            this.checkBox = (CheckBox) root.findViewById(R.id.check_box_gallery_photo);
            this.thumbnail = (ImageView) root.findViewById(R.id.img_gallery_click_view);
            this.nameText = (TextView) root.findViewById(R.id.txt_gallery_name);
            this.clickArea = root.findViewById(R.id.view_click_gallery_view);
        }
    }
}
