/*
 * Shows a two-column grid of category templates fetched as JSON, shuffled, and revealed ten at a
 * time as the user scrolls. onCreateView prepares storage folders, builds the feed URL and starts
 * LoadCategoriesTask, whose background step fills items with the first page and whose completion
 * calls setupRecyclerView. The adapter's scroll listener then triggers the load-more callback,
 * which shows a full-width loading row, waits one second and appends the next slice from the
 * shared applications array. Tapping a thumbnail copies that entry into the Constant_App_Data
 * singleton and opens the video player.
 */
package app.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;

public class CategoryFragment20 extends Fragment 
{
    public View rootView;
    public int screenWidth;
    public Constant_App_Data appData;
    public RecyclerView recyclerView;
    public CategoryAdapter mAdapter;
    public ImageView img_gif;
    /**
     * Overwritten by LoadCategoriesTask with the size of the first page, at most 10; later pages
     * always add up to 10.
     */
    public int pageSize = 6;
    /**
     * Holds every row shown; a null element marks the loading row. onCreateView replaces this
     * list, so the field initializer's list is never used once the view exists.
     */
    public ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
    /**
     * Set to false once the last slice of applications has been appended, after which isLoading is
     * never cleared and no further loads fire.
     */
    public Boolean hasMore = true;

    /**
     * The full shuffled feed; the first page and each later page are read from it by index, so it
     * must stay in the same order after the first page is built.
     */
    public JSONArray applications = null;
    /**
     * Static, so it keeps the last value computed by any instance of this fragment.
     */
    public static String tempZipDirPath;

    /**
     * Runs the download and parsing off the main thread, then builds the list UI on the main
     * thread in onPostExecute.
     */
    public final class LoadCategoriesTask extends AsyncTask<String, Void, String>
    {
        public String url;
        public LoadCategoriesTask(String url)
        {
            this.url = url;
        }
        @Override
        public void onPreExecute()
        {

        }
        @Override
        public String doInBackground(String... params)
        {
            try {
                JSONObject response = new JsonFetcher().fetchJson(url);
                if (response != null)
                {
                    applications = response.getJSONArray("Applications");
                    // shuffled is the same JSONArray object as applications, not a copy, so the
                    // swaps below reorder applications itself.
                    JSONArray shuffled = applications;
                    // Shuffle the entries in place
                    Random rnd = new Random();
                    // Fisher–Yates shuffle: each position i, from the end down, swaps with a
                    // random index in 0..i. With 3 entries, i=2 picks j in 0..2, then i=1 picks j
                    // in 0..1, and i=0 always swaps with itself.
                    for (int i = shuffled.length() - 1; i >= 0; i--) {
                        int j = rnd.nextInt(i + 1);

                        Object object = shuffled.get(j);
                        shuffled.put(j, shuffled.get(i));
                        shuffled.put(i, object);
                    }
                    applications = shuffled;
                    // For example, 23 entries give a first page of 10 and 4 entries give a page of
                    // 4.
                    if (applications.length() >= 10) {
                        pageSize = 10;
                    } else {
                        pageSize = applications.length();
                    }
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject entry = applications.getJSONObject(i);
                        CategoryItem catItem = new CategoryItem();

                        catItem.showImage = entry.getString("Show_Image");
                        // The value is discarded, but getString still throws if the key is absent,
                        // which ends this loop and keeps only the items added so far.
                        entry.getString("Filter_Name");
                        catItem.filterZip = entry.getString("Filter_Zip");
                        catItem.videoLink = entry.getString("VideoLink");
                        catItem.photoNumber = entry.getString("PhotoNumber");
                        catItem.size = entry.getString("Size");
                        catItem.song = entry.getString("Song");
                        catItem.artist = entry.getString("Artist");
                        catItem.album = entry.getString("Album");
                        catItem.creditBy = entry.getString("Creditby");
                        catItem.uploadBy = entry.getString("Uploadby");
                        catItem.description = entry.getString("Description");
                        items.add(catItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, even if nothing was parsed, so the grid is
         * built with whatever items holds.
         */
        @Override
        public void onPostExecute(String result)
        {
            try
            {
                setupRecyclerView();
            }catch (Exception e){}
        }
    }

    /**
     * Binds CategoryItem rows (view type 0) and null placeholder rows (view type 1), and requests
     * more data when the user nears the bottom of the list.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public boolean isLoading;
        /**
         * Load more fires when the total item count is at most the last visible position plus this
         * value.
         */
        public int visibleThreshold = 5;
        public int lastVisible;
        public LoadMoreListener loadMoreListener;
        public int firstVisible;
        public String extractPath;

        public CategoryAdapter() {
            // Reads the layout manager from the outer recyclerView, so setLayoutManager must be
            // called before this adapter is constructed.
            final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Despite the name, holds the total item count, which is compared with the
                    // last visible position.
                    firstVisible = layoutManager.getItemCount();

                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    if (!isLoading && firstVisible <= (lastVisible + visibleThreshold) ) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so scrolling cannot fire a second
                        // load until the callback clears this flag.
                        isLoading = true;
                    }
                }
            });
        }
        @Override
        public int getItemViewType(int position) {
            // A null entry is the temporary loading row added by the load-more callback.
            return items.get(position) == null ? 1 : 0;
        }
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
        /**
         * Any view type other than 0 or 1 returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 0) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                viewHolder = new ItemViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(v);
            }
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                final CategoryItem item = items.get(position);
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                // The two dimensions are used only for their aspect ratio.
                int width = (int) getResources().getDimension(R.dimen._145sdp);
                int height = (int) getResources().getDimension(R.dimen._263sdp);

                // Each cell is sized from the screen width; for 1080 px, 1080 / 2.3 = 469.56,
                // truncated to 469.
                int Screen_NewWidth = (int) (screenWidth / 2.3);
                int Screen_NewHeight;

                // Multiplying before dividing keeps integer precision; if the two dimensions were
                // 290 and 526 px, the height would be 469 * 526 / 290 = 850.
                Screen_NewHeight = Screen_NewWidth * height / width;

                itemViewHolder.container.getLayoutParams().width = Screen_NewWidth;
                itemViewHolder.container.getLayoutParams().height = Screen_NewHeight;

                RequestOptions transitionOptions = new RequestOptions();
                RequestManager glideRequestManager = Glide.with(getActivity().getApplicationContext());
                glideRequestManager.applyDefaultRequestOptions(transitionOptions);
                // ThumbnailLoadListener toggles this row's spinner on success or failure.
                glideRequestManager.load(item.showImage).listener(new ThumbnailLoadListener(itemViewHolder)).into(itemViewHolder.thumbnail);

                itemViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The template folder name is read from the shared StoragePaths fields
                        // rather than from the tapped item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        FragmentActivity activity = getActivity();

                        File zipDir = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);

                        extractPath = zipDir.getAbsolutePath().toString();
                        File photosDir = null;
                        photosDir = new File(extractPath);

                        // Creates the extraction folder inside the temp zip directory if it is
                        // absent.
                        if (!photosDir.exists()) {
                            photosDir.mkdirs();
                        }
                        Constant_App_Data.defaultText = extractPath;
                        Constant_App_Data appData = getOuter().appData;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        // A non-numeric PhotoNumber returns here without opening the player, but
                        // the folder and the three appData fields above have already been written.
                        try {
                            appData.imageCount = Integer.valueOf(item.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        appData.templateSize = item.size;
                        appData.song = item.song;
                        appData.artistName = item.artist;
                        appData.albumName = item.album;
                        appData.creditName = item.creditBy;
                        appData.uploadName = item.uploadBy;
                        appData.summary = item.description;

                        // The player activity is started first and the interstitial is requested
                        // afterwards; a failure in the ad call is caught so it cannot undo the
                        // navigation.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }
        /**
         * Returning false from both callbacks lets Glide continue its normal handling, so on
         * success the image is still placed into the thumbnail view.
         */
        public final class ThumbnailLoadListener implements RequestListener<Drawable>
        {
            public final ItemViewHolder holder;

            @Override
            public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
            {
                Drawable drawable = (Drawable)resource;
                holder.itemProgress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
            {
                holder.itemProgress.setVisibility(View.VISIBLE);
                return false;
            }

            public ThumbnailLoadListener(ItemViewHolder itemViewHolder)
            {
                holder = itemViewHolder;
            }
        }

        CategoryFragment20 getOuter() {
            return CategoryFragment20.this;
        }
    }

    /**
     * Caches the thumbnail, its sized container and its per-item spinner from category_list_item.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout container;
        public ProgressBar itemProgress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_category_view);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_category_list_item);
            itemProgress = (ProgressBar) itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holds the spinner of the full-width loading row.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Must run after onCreateView has set rootView and img_gif; it is called from
     * LoadCategoriesTask.onPostExecute once the first page is parsed.
     */
    public void setupRecyclerView() {

        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);
            // Two columns, vertical; item cells take one span and loading rows take two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);

            // Loading rows take both columns
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // mAdapter is assigned further down, but the lookup is only queried during
                    // layout, after the adapter has been set.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                        case 2:
                            return 1;
                        case 1:
                        default:
                            return 2;
                    }
                }
            });

            int spacing = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
            // The layout manager is set before the adapter is created because the adapter
            // constructor reads it.
            recyclerView.setLayoutManager(gridLayoutManager);
            mAdapter = new CategoryAdapter();
            recyclerView.setAdapter(mAdapter);
            // Hides the loading animation that onCreateView started.
            img_gif.setVisibility(View.GONE);

            // Called from the scroll listener on the main thread, with isLoading already set to
            // true.
            mAdapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Appending null adds a loading row, which getItemViewType reports as type 1
                    // and the grid spans across both columns.
                    items.add(null);
                    mAdapter.notifyItemInserted(items.size() - 1);

                    // The Handler is bound to the main looper, so the next page is added on the UI
                    // thread one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ListUtils.removeAt(items, -1);
                            mAdapter.notifyItemRemoved(items.size());
                            // After the placeholder is gone, the item count is also the next
                            // unread index in applications.
                            int index = items.size();
                            int end = index + 10;

                            // Example with 23 entries: at index 10 the end is 20, so hasMore stays
                            // true; at index 20 the end 30 exceeds 23, so end becomes 23, three
                            // items are added and hasMore becomes false.
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = applications.length();
                            }

                            for (int i = index; i < end; i++) {
                                // If getJSONObject fails, this empty object stays in use, every
                                // getString below throws, and an item with no fields set is still
                                // added.
                                JSONObject entry = new JSONObject();
                                try {
                                    entry = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                CategoryItem catItem = new CategoryItem();
                                // Each missing key stops filling this item, but the item is still
                                // appended with the fields read so far.
                                try {
                                    catItem.showImage = entry.getString("Show_Image");
                                    entry.getString("Filter_Name");
                                    catItem.filterZip = entry.getString("Filter_Zip");
                                    catItem.videoLink = entry.getString("VideoLink");
                                    catItem.photoNumber = entry.getString("PhotoNumber");
                                    catItem.size = entry.getString("Size");
                                    catItem.song = entry.getString("Song");
                                    catItem.artist = entry.getString("Artist");
                                    catItem.album = entry.getString("Album");
                                    catItem.creditBy = entry.getString("Creditby");
                                    catItem.uploadBy = entry.getString("Uploadby");
                                    catItem.description = entry.getString("Description");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(catItem);
                            }
                            mAdapter.notifyDataSetChanged();
                            // When the feed is exhausted, isLoading stays true, so the scroll
                            // listener never requests another page.
                            if (hasMore) {
                                mAdapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored because setupRecyclerView later looks up the recycler view
        // from it.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        appData = Constant_App_Data.instance;
        // Resets the list so each new view starts with an empty grid.
        items = new ArrayList<>();
        img_gif = (ImageView) rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.loading_gif_view)
                .into(img_gif);

        // Makes sure the app's external video folder exists before templates are used.
        File androidDir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!androidDir.exists()) {
            androidDir.mkdirs();
        }

        tempZipDirPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File androidDir1 = new File(tempZipDirPath);
        if (!androidDir1.exists()) {
            androidDir1.mkdirs();
        }

        StringBuilder builder = ListUtils.newBuilder("");
        String url = builder.append(Activity_Creation.decrypt().replace("http://", "https://")).append("English/english.json")
                .toString();
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Sets a main-thread policy that allows all operations before starting the
                // background load.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // Runs only when a network connection is reported; otherwise a toast is shown and
                // the loading animation is left visible.
                new LoadCategoriesTask(url).execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        return rootView;
    }
}
