/*
 * Shows a two-column grid of video templates read from a remote JSON list, loading them ten at a
 * time as the user scrolls. onCreateView prepares storage folders and starts LoadCategoriesTask,
 * which fetches and shuffles the "Applications" array, turns the first page into CategoryItem
 * objects in the shared items list, and then calls setUpRecycler on the main thread. setUpRecycler
 * wires the grid layout, CategoryAdapter and a load-more listener that appends further pages from
 * jsonItems after a one-second delay. Tapping a thumbnail copies that item's fields into the
 * shared Constant_App_Data instance and opens the video player screen.
 */
package app.category;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;

public class CategoryFragment8 extends Fragment {
    /**
     * Animated loading image shown until the grid is built, then hidden in setUpRecycler.
     */
    public ImageView loadingGif;
    /**
     * Static, so every instance of this fragment shares the temp zip folder path set by the latest
     * onCreateView.
     */
    public static String cacheDirPath;
    // Inflated fragment layout, used to look up the views
    public View rootView;
    /**
     * Backing list for the adapter; a null entry marks the load-more row, which getItemViewType
     * reports as type 1.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Starts true and is cleared once the page loader reaches the last JSON entry; while false,
     * isLoading is never reset, so no further loads start.
     */
    public Boolean hasMore;
    /**
     * Display width in pixels, read in onCreateView and used to size each tile in
     * onBindViewHolder.
     */
    public int screenWidth;
    public Constant_App_Data appData;

    public RecyclerView recyclerView;
    /**
     * Number of items built on the first load; doInBackground replaces it with the smaller of 10
     * and the array length.
     */
    public int pageSize = 6;
    /**
     * Shuffled full list from the server; null until the task parses it, after which later pages
     * are read from it by index.
     */
    public JSONArray jsonItems = null;
    public CategoryAdapter adapter;

    public CategoryFragment8() {
        hasMore = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        appData = Constant_App_Data.instance;

        // Reset here so a recreated view starts from an empty list instead of items from an
        // earlier load.
        items = new ArrayList<>();

        loadingGif = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.loading_gif_view)
                .into(loadingGif);

        // Makes sure the external output folder exists before any template is chosen; the result
        // of mkdirs is not checked.
        File sdCardDir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        cacheDirPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();

        // Creating folder if not exists
        File file = new File(cacheDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        StringBuilder builder = ListUtils.newBuilder("");
        int startIndex = Activity_Creation.START_INDEX;
        String filePath = builder.append(Activity_Creation.decrypt().replace("http://", "https://"))
                .append("Before_After/before_after.json").toString();

        // Any exception here is swallowed, so the inflated view is still returned.
        try {
            // The fetch starts only when the network is available; otherwise a toast is shown, the
            // grid is never built and the loading image stays visible.
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // To read json file from an url
                new LoadCategoriesTask(filePath).execute();
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

        return rootView;
    }

    // AsyncTask class to read json array from URL
    public final class LoadCategoriesTask extends AsyncTask<String, Void, String> {
        /**
         * Set by the constructor; execute() is called with no arguments, so doInBackground reads
         * this field and not its varargs.
         */
        public String url;

        public LoadCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Runs on the background thread; a null result skips parsing and leaves items
                // empty, but onPostExecute still builds the grid.
                JSONObject json = new JsonFetcher().fetchJson(url);
                if (json != null) {
                    jsonItems = json.getJSONArray("Applications");

                    JSONArray jsonArray = jsonItems;
                    Random rand = new Random();
                    int k = 3; // The number of first few elements not to touch

                    // Shuffles only positions k and above in place, so the first three entries
                    // keep their order. For a length of 8, i runs from 7 down to 3 and j =
                    // rand.nextInt(i - 2) + 3, so at i = 7 j falls in 3..7 and entries j and i
                    // swap.
                    for (int i = jsonArray.length() - 1; i >= k; --i) {
                        int j = rand.nextInt(i + 1 - k) + k;
                        Object o = jsonArray.get(j);
                        jsonArray.put(j, jsonArray.get(i));
                        jsonArray.put(i, o);
                    }
                    jsonItems = jsonArray;

                    // The first page holds min(10, length) entries: 25 entries give 10, 4 entries
                    // give 4.
                    if (jsonItems.length() >= 10)
                        pageSize = 10;
                    else
                        pageSize = jsonItems.length();

                    // Every getString key, Filter_Name included, must be present; a missing one
                    // throws JSONException, which ends the loop, and items keeps only the entries
                    // built before it.
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject jsonObject = jsonItems.getJSONObject(i);
                        CategoryItem item = new CategoryItem();
                        item.showImage = jsonObject.getString("Show_Image");
                        jsonObject.getString("Filter_Name");
                        item.filterZip = jsonObject.getString("Filter_Zip");
                        item.videoLink = jsonObject.getString("VideoLink");
                        item.photoNumber = jsonObject.getString("PhotoNumber");
                        item.size = jsonObject.getString("Size");
                        item.song = jsonObject.getString("Song");
                        item.artist = jsonObject.getString("Artist");
                        item.album = jsonObject.getString("Album");
                        item.creditBy = jsonObject.getString("Creditby");
                        item.uploadBy = jsonObject.getString("Uploadby");
                        item.description = jsonObject.getString("Description");
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {
                // Runs on the main thread after doInBackground, so the grid is built only once the
                // first page is in items; any failure is swallowed.
                setUpRecycler();
            } catch (Exception e) {
            }
        }
    }

    public final void setUpRecycler() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);

            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Category rows take one of the two columns; the loading row (type 1) reaches
                    // default and spans both.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 2:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });

            // The _10sdp dimension, truncated to whole pixels, is the gap that
            // SpacingItemDecoration applies.
            float margin_small = getResources().getDimension(R.dimen._10sdp);
            int spacingInPixels = (int) margin_small;
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

            // Must come before new CategoryAdapter(), because the adapter constructor casts
            // recyclerView.getLayoutManager() for its scroll listener and would otherwise read
            // null.
            recyclerView.setLayoutManager(layoutManager);

            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            loadingGif.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    // The next page is appended one second later, so the loading row stays visible
                    // for that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   Remove loading item
                            ListUtils.removeAt(items, -1);
                            // After the removal, items.size() equals the position the loading row
                            // occupied.
                            adapter.notifyItemRemoved(items.size());

                            // The next page covers positions index up to end - 1, with end clamped
                            // to the array length. With 25 entries, index 10 gives end 20 and
                            // hasMore stays true; index 20 gives end 30, clamped to 25, and
                            // hasMore becomes false. With exactly 20 entries, index 10 gives end
                            // 20, equal to the length, so hasMore is cleared as well.
                            int index = items.size();
                            int end = index + 10;
                            if (jsonItems.length() >= end) {
                                if (end == jsonItems.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;

                                end = jsonItems.length();
                            }

                            for (int i = index; i < end; i++) {
                                // If an entry cannot be read, the empty JSONObject stays in use,
                                // its first getString throws, and an item with none of these
                                // fields assigned is still added.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject = jsonItems.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = jsonObject.getString("Show_Image");
                                    jsonObject.getString("Filter_Name");
                                    item.filterZip = jsonObject.getString("Filter_Zip");
                                    item.videoLink = jsonObject.getString("VideoLink");
                                    item.photoNumber = jsonObject.getString("PhotoNumber");
                                    item.size = jsonObject.getString("Size");
                                    item.song = jsonObject.getString("Song");
                                    item.artist = jsonObject.getString("Artist");
                                    item.album = jsonObject.getString("Album");
                                    item.creditBy = jsonObject.getString("Creditby");
                                    item.uploadBy = jsonObject.getString("Uploadby");
                                    item.description = jsonObject.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }
                            // Rebinds the whole list, not only the newly added range.
                            adapter.notifyDataSetChanged();
                            // After the last page isLoading stays true, so the scroll listener
                            // never calls onLoadMore again.
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);

                }
            };
        } catch (Exception e) {
        }
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Assigned by setUpRecycler after construction; the scroll listener checks it for null
         * before calling it.
         */
        public LoadMoreListener loadMoreListener;
        /**
         * Prevents overlapping loads: it is set true after each onLoadMore call and reset only by
         * the delayed page loader while more entries remain.
         */
        public boolean isLoading;
        /**
         * A load starts once the last visible position is within this many rows of the item count.
         */
        public int visibleThreshold = 5;
        public int lastVisibleItem, totalItemCount;

        /**
         * Folder path computed on the most recent thumbnail tap.
         */
        public String folderPath;

        public CategoryAdapter() {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and position 5 as the last visible one, 10 <= 5 + 5
                    // holds, so a load starts.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 1 shows the loading row, 0 a category
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = items.get(position);
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;


                // Tile width is screenWidth / 2.3 and tile height is width * w / h, with w and h
                // taken from the _263sdp and _145sdp dimensions. On a 1080-pixel screen the width
                // is 469; if those dimensions resolve to 263 and 145 pixels, the height is 469 *
                // 263 / 145 = 850 by integer division.
                int h = (int) getResources().getDimension(R.dimen._145sdp);
                int w = (int) getResources().getDimension(R.dimen._263sdp);

                int screenWidth2 = (int) (screenWidth / 2.3);
                int newHeight = (screenWidth2 * w) / h;

                viewHolder.itemContainer.getLayoutParams().width = screenWidth2;
                viewHolder.itemContainer.getLayoutParams().height = newHeight;

                final RequestOptions options = new RequestOptions();
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);

                // ThumbnailListener hides or shows this row's progress indicator depending on
                // whether the image loads.
                requestManager
                        .load(item.showImage)
                        .listener(new ThumbnailListener(viewHolder))
                        .into(viewHolder.thumbnail);

                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder name comes from the static StoragePaths.fileName, not from
                        // the tapped item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        FragmentActivity activity = getActivity();
                        File assetSource = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);
                        folderPath = assetSource.getAbsolutePath().toString();

                        File file = new File(folderPath);
                        // Creating folder if not exists
                        if (!file.exists())
                            file.mkdirs();
                        Constant_App_Data.defaultText = folderPath;

                        // The tapped item's values are copied into the shared Constant_App_Data
                        // instance before the player screen starts.
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        // A non-numeric PhotoNumber returns here without opening the player, after
                        // templateFolder, videoUrl and templateUrl have already been overwritten.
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

                        Intent in = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(in);
                        try {
                            // The interstitial is requested after the next activity starts; any
                            // exception is only printed.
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType yields only 0 or 1, so both values are handled here; any other value
            // would return null.
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }
    }

    /**
     * Holds a template tile's views; ThumbnailListener toggles loadingIndicator as the thumbnail
     * loads or fails.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ProgressBar loadingIndicator;
        public RelativeLayout itemContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_category_view);
            itemContainer = itemView.findViewById(R.id.rel_category_list_item);
            loadingIndicator = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * View holder for the bottom loading row that load-more adds as a null entry.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }
}
