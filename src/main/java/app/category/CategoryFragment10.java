/*
 * Shows a two-column, paged grid of video templates read from a JSON feed, and passes the tapped
 * template's details on before opening the playback screen. onCreateView prepares two storage
 * folders and, when the network is available, starts CategoryLoadTask. That task shuffles the
 * whole Applications array into the applications field and parses up to ten entries into items.
 * Its onPostExecute calls setupRecycler, which builds the grid and adapter. The adapter's scroll
 * listener then triggers the load-more listener, which shows a full-width loading cell and, a
 * second later, parses the next ten entries from the same shuffled array; items, applications,
 * hasMore and the adapter's isLoading flag are the state these steps share.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;
import video.libs.Constant_App_Data;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public class CategoryFragment10 extends Fragment {
    public RecyclerView categoryList;
    public CategoryAdapter adapter;
    public View rootView;
    /**
     * Static, so the temp zip folder path set in onCreateView is shared by every instance of this
     * fragment.
     */
    public static String cacheDirPath;
    /**
     * Number of entries parsed on the first load; the background task overwrites the default of 6
     * with the smaller of ten and the array length.
     */
    public int initialCount = 6;
    public ImageView loadingGifView;
    public int screenWidth;
    public Constant_App_Data appData;
    /**
     * Backs the adapter; a null entry stands for the loading cell shown while the next page is
     * pending.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Cleared once a page reaches the end of applications; after that the adapter's isLoading
     * stays true and no further page is requested.
     */
    public Boolean hasMore = true;
    /**
     * Whole shuffled template array; paging reads later entries from it by index, so its order
     * must stay as the first load left it.
     */
    public JSONArray applications = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel width of the display, later divided by 2.3 to size each thumbnail cell.
        screenWidth = displayMetrics.widthPixels;
        appData = Constant_App_Data.instance;
        this.items = new ArrayList<>();
        loadingGifView = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGifView);
        // Creates the external video folder and then the temp zip folder, with any missing parent
        // folders, when they do not exist yet.
        File fileDir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        cacheDirPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File file = new File(cacheDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Feed address: the base returned by Activity_Creation.decrypt() with its http scheme
        // switched to https, followed by a fixed relative path.
        String URL = Activity_Creation.decrypt().replace("http://", "https://") + "Mahadev/mahadev.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Relaxes the StrictMode thread policy of the calling thread before the task
                // starts; the fetch itself runs later in doInBackground.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new CategoryLoadTask(URL).execute();
            } else {
                // With no network the task never runs and setupRecycler is never called, so the
                // loading animation stays visible and the grid stays empty.
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
        return rootView;
    }


    /**
     * Holds one template cell: the thumbnail, the container that is resized to the computed cell
     * size, and a progress bar toggled by CategoryImageListener.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout container;
        public ProgressBar loader;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.img_category_view);
            this.container = itemView.findViewById(R.id.rel_category_list_item);
            this.loader = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holds the full-width cell shown for a null entry in items while a page is loading.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View parent) {
            super(parent);
            this.progressBar = parent.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Shows a cell's progress bar when its thumbnail request fails and hides it once the image
     * arrives.
     */
    private static final class CategoryImageListener implements RequestListener<Drawable> {
        final CategoryViewHolder holder;

        CategoryImageListener(CategoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            this.holder.loader.setVisibility(View.VISIBLE);
            // Returning false lets Glide go on with its own failure handling for the target.
            return false;
        }

        @Override
        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            this.holder.loader.setVisibility(View.GONE);
            // Returning false lets Glide still place the drawable into the ImageView.
            return false;
        }

    }

    /**
     * Binds items to the grid: non-null entries become template cells and null entries become a
     * loading cell, while its scroll listener drives paging.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public String selectedPath;
        public boolean isLoading;
        public int firstVisible;
        public int lastVisible;
        public LoadMoreListener loadMoreListener;
        public int loadThreshold;

        public CategoryAdapter() {
            this.loadThreshold = 5;
            // The layout manager is read once, here, so setupRecycler must attach it to
            // categoryList before constructing the adapter; GridLayoutManager extends
            // LinearLayoutManager, so the cast holds.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) categoryList.getLayoutManager();
            categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // firstVisible is given the total item count, not a position. Example: with 10
                    // items and position 5 as the last one visible, 10 <= 5 + 5, so a page is
                    // requested.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Ask for the next page once the end comes within loadThreshold items
                    if (!isLoading && firstVisible <= lastVisible + loadThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so each page is triggered once;
                        // the load-more runnable clears it only while hasMore is true.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // A null entry gives type 1, the loading cell; every other entry gives type 0.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(view);
            } else {
                // getItemViewType only returns 0 or 1, so this adapter does not reach this branch.
                return null;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = items.get(position);
                final CategoryViewHolder holder1 = (CategoryViewHolder) holder;
                // Width is the screen width over 2.3, and height keeps the ratio of _263sdp to
                // _145sdp. Example: a 1080 px screen gives width 469; if those dimensions resolve
                // to 526 and 290 px, height is 469 * 526 / 290 = 850, multiplying first so the
                // ratio is not truncated to an integer.
                int actualImageWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int actualImageHeight = (int) getResources().getDimension(R.dimen._263sdp);
                int thumbnailWidth = (int) ((double) screenWidth / 2.3);
                int thumbnailHeight = thumbnailWidth * actualImageHeight / actualImageWidth;
                holder1.container.getLayoutParams().width = thumbnailWidth;
                holder1.container.getLayoutParams().height = thumbnailHeight;
                RequestOptions transitionOptions = new RequestOptions();
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(transitionOptions);
                CategoryImageListener imageListener = new CategoryImageListener(holder1);
                requestManager.load(item.showImage).listener(imageListener).into(holder1.thumbnail);
                holder1.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Every cell names the selected folder under the temp zip directory from
                        // the current StoragePaths.fileName, not from anything in the item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        File zipDir = StoragePaths.getTempZipDir(getActivity());
                        File fileDir = new File(zipDir, StoragePaths.fileName);
                        File lovelyVideoDir = StoragePaths.lovelyVideoDir;
                        selectedPath = fileDir.getAbsolutePath().toString();
                        File selectedFileDir = new File(selectedPath);
                        if (!selectedFileDir.exists()) {
                            selectedFileDir.mkdirs();
                        }
                        // From here on, the tapped item's details are copied into the shared
                        // Constant_App_Data singleton and its static fields before the playback
                        // screen is opened.
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // photoNumber must parse as an integer, e.g. "6" gives 6; otherwise
                            // the click returns here without opening the playback screen, though
                            // the folder and fields already set stay changed.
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
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);
                        // Runs after startActivity. Any failure is only printed.
                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The loading cell only shows an indeterminate spinner and binds no data.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Fetches the template feed off the main thread and fills items with the first page; its
     * result string is always null.
     */
    public final class CategoryLoadTask extends AsyncTask<String, String, String> {
        public String url;

        public CategoryLoadTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String[] params) {
            try {
                JsonFetcher parser = new JsonFetcher();
                // If the fetch returns null, items stays empty and setupRecycler still builds an
                // empty grid afterwards.
                JSONObject json = parser.fetchJson(this.url);
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    // shuffledArray is the same JSONArray object, so the shuffle reorders
                    // applications in place.
                    JSONArray shuffledArray = applications;
                    // Fisher-Yates shuffle of the entries
                    Random rnd = new Random();
                    // The pre-decrement makes the first pass use the last index; each position i
                    // is swapped with a random j from 0 to i.
                    for (int i = shuffledArray.length(); --i >= 0; ) {
                        int j = rnd.nextInt(i + 1);
                        Object obj = shuffledArray.get(j);
                        shuffledArray.put(j, shuffledArray.get(i));
                        shuffledArray.put(i, obj);
                    }
                    applications = shuffledArray;
                    // The first page holds the smaller of ten and the entry count: 23 entries give
                    // 10, and 4 give 4.
                    if (applications.length() >= 10) {
                        initialCount = 10;
                    } else {
                        initialCount = applications.length();
                    }
                    for (int i = 0; i < initialCount; ++i) {
                        JSONObject json3 = applications.getJSONObject(i);
                        CategoryItem item = new CategoryItem();
                        item.showImage = json3.getString("Show_Image");
                        // Required key whose value is not kept
                        json3.getString("Filter_Name");
                        item.filterZip = json3.getString("Filter_Zip");
                        item.videoLink = json3.getString("VideoLink");
                        item.photoNumber = json3.getString("PhotoNumber");
                        item.size = json3.getString("Size");
                        item.song = json3.getString("Song");
                        item.artist = json3.getString("Artist");
                        item.album = json3.getString("Album");
                        item.creditBy = json3.getString("Creditby");
                        item.uploadBy = json3.getString("Uploadby");
                        item.description = json3.getString("Description");
                        // A missing key throws JSONException, which ends parsing; items already
                        // added stay, and the rest of this page is skipped.
                        items.add(item);
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                setupRecycler();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the grid, the adapter and the paging listener; it is called from
     * CategoryLoadTask.onPostExecute once items holds the first page.
     */
    public final void setupRecycler() {
        try {
            categoryList = rootView.findViewById(R.id.recycler_view_category);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // Reads the adapter field, which is assigned further down; the lookup is only
                    // consulted during layout, after setAdapter.
                    int type = adapter.getItemViewType(position);
                    // Types 0 and 2 take one of the two columns; any other type, such as the
                    // loading cell's 1, spans both.
                    return type != 0 && type != 2 ? 2 : 1;
                }
            });
            int margin = (int) getResources().getDimension(R.dimen._10sdp);
            categoryList.addItemDecoration(new SpacingItemDecoration(margin));
            categoryList.setLayoutManager(gridLayoutManager);
            // The layout manager is attached on the line above because the adapter's constructor
            // reads it.
            adapter = new CategoryAdapter();
            categoryList.setAdapter(adapter);
            loadingGifView.setVisibility(View.GONE);
            // Assigned after setAdapter; a scroll before this point sets isLoading without any
            // listener being called.
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    // Appends the full-width loading cell at the end of the list.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // After ListUtils.removeAt, the adapter is told that the item at
                            // items.size() was removed, which is the index the placeholder held
                            // once the list has shrunk by one.
                            ListUtils.removeAt(items, -1);
                            adapter.notifyItemRemoved(items.size());
                            int index = items.size();
                            // The page covers up to ten more entries. Example with 23 entries:
                            // after 10 items, end is 20 and hasMore stays true; after 20 items,
                            // end 30 is clamped to 23 and hasMore becomes false. With exactly 20
                            // entries, end equals the length and paging ends there too.
                            int end = index + 10;
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = applications.length();
                            }
                            for (int i = index; i < end; ++i) {
                                JSONObject json = new JSONObject();
                                try {
                                    // If this fails, json stays the empty object, so the first
                                    // getString below throws and a CategoryItem with no fields set
                                    // is still added.
                                    json = applications.getJSONObject(i);
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = json.getString("Show_Image");
                                    // Required key whose value is not kept
                                    json.getString("Filter_Name");
                                    item.filterZip = json.getString("Filter_Zip");
                                    item.videoLink = json.getString("VideoLink");
                                    item.photoNumber = json.getString("PhotoNumber");
                                    item.size = json.getString("Size");
                                    item.song = json.getString("Song");
                                    item.artist = json.getString("Artist");
                                    item.album = json.getString("Album");
                                    item.creditBy = json.getString("Creditby");
                                    item.uploadBy = json.getString("Uploadby");
                                    item.description = json.getString("Description");
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }

                                // Added even when a key was missing, with only the fields read
                                // before that key filled in.
                                items.add(item);
                            }
                            // Refreshes the whole list rather than only the inserted range.
                            adapter.notifyDataSetChanged();
                            // With hasMore false, isLoading stays true, so the scroll listener
                            // never requests another page.
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000L);
                }
            };
        } catch (Exception e) {
        }
    }
}
