/*
 * Downloads a JSON list of templates, shuffles it, and shows it in a two-column grid that grows by
 * ten entries at a time as the user scrolls near the bottom. onCreateView makes the storage
 * folders, builds the feed URL and starts LoadCategoriesTask. The task's background step fills the
 * shared items list with up to ten CategoryItem objects, and its UI-thread step calls
 * setupRecyclerView. Near the bottom, the adapter's scroll listener calls the LoadMoreListener,
 * which shows a spinner row and a second later adds the next slice of Applications. Tapping a
 * thumbnail copies that item's fields into the shared Constant_App_Data instance and opens
 * Activity_Play_Video.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import app.storage.StoragePaths;
import util.ListUtils;
import network.JsonFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;
import com.bumptech.glide.request.RequestOptions;

public class CategoryFragment5 extends Fragment {

    /**
     * Static, so every instance shares it; it is overwritten with the temp zip directory path on
     * each onCreateView.
     */
    public static String downloadPath;
    public View rootView;
    /**
     * Full feed, shuffled once in doInBackground; load more reads slices of it by index, so it
     * must be set before the first load-more call.
     */
    public JSONArray Applications = null;
    /**
     * The 6 is replaced by min(10, feed length) once the feed arrives.
     */
    public int loadCount = 6;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Shared by the task, the adapter and the load-more code; entries are CategoryItem objects, or
     * null as the placeholder for the spinner row.
     */
    public ArrayList items = new ArrayList();
    /**
     * Cleared once the last slice of Applications has been added; while it is true, load more
     * re-enables the adapter's isLoading flag.
     */
    public Boolean hasMore = true;
    public ImageView loadingGif;
    /**
     * Screen width in pixels, used in onBindViewHolder to size each card.
     */
    public int Screenwidth;
    public Constant_App_Data appData;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        // Find screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Screenwidth = metrics.widthPixels;


        //initialising lists
        appData = Constant_App_Data.instance;
        // Replaces the field-initialized list so a recreated view starts empty.
        items = new ArrayList();

        loadingGif = rootView.findViewById(R.id.img_gif_play);
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);


        //app folders:
        File SDCardRoot = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        // Creates the external video folder, with any missing parents, when it is absent.
        if (!SDCardRoot.exists()) {
            SDCardRoot.mkdirs();
        }


        File secondDir = StoragePaths.getTempZipDir(getActivity());
        // Stored in the static field before the folder is checked, so the path is set even if
        // mkdirs fails.
        downloadPath = secondDir.getAbsolutePath().toString();
        File second = new File(downloadPath);
        if (!second.exists()) {
            second.mkdirs();
        }

        StringBuilder builder = ListUtils.newBuilder("");
        // The feed URL is the decrypted base with its scheme forced to https, followed by a fixed
        // JSON path.
        String filename = builder.append(Activity_Creation.decrypt().replace("http://", "https://"))
                .append("GoodNight_Morning/good_night_morning.json").toString();
        try {
            // When offline only a toast is shown; setupRecyclerView is never called, so the
            // loading gif stays visible.
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Relaxes the calling thread's StrictMode policy to permit all operations before
                // the task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new LoadCategoriesTask(filename).execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }

        return rootView;
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so
     * items is filled before setupRecyclerView reads it.
     */
    public final class LoadCategoriesTask extends AsyncTask {
        public String url;

        public LoadCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                JSONObject jObj = new JsonFetcher().fetchJson(url);
                // A null result leaves items empty, but onPostExecute still builds an empty grid
                // and hides the gif.
                if (jObj != null) {
                    Applications = jObj.getJSONArray("Applications");
                    // shuffle the entries in place
                    JSONArray shuffled = CategoryFragment5.this.Applications;
                    Random random = new Random();
                    int length = shuffled.length();
                    // Fisher–Yates shuffle: for n entries, length runs from n-1 down to 0 and each
                    // slot is swapped with a random index in 0..length. With 3 entries, slot 2
                    // swaps with 0–2, slot 1 with 0–1, and slot 0 with itself.
                    while (--length >= 0) {
                        int nextInt = random.nextInt(length + 1);
                        Object swapped = shuffled.get(nextInt);
                        shuffled.put(nextInt, shuffled.get(length));
                        shuffled.put(length, swapped);
                    }
                    CategoryFragment5.this.Applications = shuffled;
                    // First page is min(10, length): 25 entries give 10, 4 entries give 4.
                    if (CategoryFragment5.this.Applications.length() >= 10) {
                        loadCount = 10;
                    } else {
                        loadCount = CategoryFragment5.this.Applications.length();
                    }
                    // A JSONException on any key ends the whole loop; items added before it stay,
                    // and the rest of the first page is skipped.
                    for (int i = 0; i < loadCount; i++) {
                        JSONObject catObj = CategoryFragment5.this.Applications.getJSONObject(i);
                        CategoryItem item = new CategoryItem();

                        item.showImage = catObj.getString("Show_Image");
                        // The value is discarded, but getString still throws if the key is
                        // missing.
                        catObj.getString("Filter_Name");
                        item.filterZip = catObj.getString("Filter_Zip");
                        item.videoLink = catObj.getString("VideoLink");
                        item.photoNumber = catObj.getString("PhotoNumber");
                        item.size = catObj.getString("Size");
                        item.song = catObj.getString("Song");
                        item.artist = catObj.getString("Artist");
                        item.album = catObj.getString("Album");
                        item.creditBy = catObj.getString("Creditby");
                        item.uploadBy = catObj.getString("Uploadby");
                        item.description = catObj.getString("Description");

                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public final void onPostExecute(Object result) {
            try {
                // result is always null here, because doInBackground returns null.
                String response = (String) result;
                setupRecyclerView();
            } catch (Exception ignored) {

            }
        }
    }

    public final void setupRecyclerView() {
        try {

            //Getting the recyclerview from xml
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            // Two spans, vertical. GridLayoutManager extends LinearLayoutManager, which is the
            // type the adapter constructor casts to.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // A card (type 0) takes one of the two columns. The placeholder (type 1) falls
                    // to the default and spans both, so the spinner row is full width. This reads
                    // adapter, which is assigned below before the list is laid out.
                    final int viewType = adapter.getItemViewType(position);
                    switch (viewType) {
                        case 0:
                            return 1;
                        case 2:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });

            int space = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(space));
            // Must come before the adapter is built, because the CategoryAdapter constructor reads
            // recyclerView.getLayoutManager().
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);

            // The first page is ready, so the full-screen loading gif is hidden.
            loadingGif.setVisibility(View.GONE);

            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry has view type 1, so the adapter shows a LoadingViewHolder at
                    // the end.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    // Runs on the main thread's looper after a one-second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //removing progress item
                            ListUtils.removeAt(items, -1);
                            // After one entry is removed, the removed position equals the new
                            // size.
                            adapter.notifyItemRemoved(items.size());
                            // With 25 entries and 10 shown: index 10, end 20, 25 ≥ 20 and not
                            // equal, so hasMore stays true. On the next call index is 20 and end
                            // is 30, which exceeds 25, so end becomes 25 and hasMore becomes
                            // false.
                            int index = items.size();
                            int end = index + 10;

                            if (CategoryFragment5.this.Applications.length() >= end) {
                                if (end == CategoryFragment5.this.Applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = CategoryFragment5.this.Applications.length();
                            }

                            for (int i = index; i < end; i++) {
                                JSONObject catObj = new JSONObject();
                                try {
                                    // If this fails, catObj stays an empty object, every getString
                                    // below throws, and the item is added without its fields set.
                                    catObj = CategoryFragment5.this.Applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = catObj.getString("Show_Image");
                                    catObj.getString("Filter_Name");
                                    item.filterZip = catObj.getString("Filter_Zip");
                                    item.videoLink = catObj.getString("VideoLink");
                                    item.photoNumber = catObj.getString("PhotoNumber");
                                    item.size = catObj.getString("Size");
                                    item.song = catObj.getString("Song");
                                    item.artist = catObj.getString("Artist");
                                    item.album = catObj.getString("Album");
                                    item.creditBy = catObj.getString("Creditby");
                                    item.uploadBy = catObj.getString("Uploadby");
                                    item.description = catObj.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }

                            adapter.notifyDataSetChanged();
                            // When hasMore is false, isLoading stays true, so the scroll listener
                            // never calls onLoadMore again.
                            if (hasMore) {
                                adapter.isLoading = false; // this will allow the "loadmore" to be executed for each "scroll bottom".
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception ignored) {

        }
    }


    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * firstVisible actually holds the total item count, not a position.
         */
        public int lastVisible, firstVisible;
        public boolean isLoading;
        /**
         * Load more fires when the last visible position is within this many rows of the end.
         */
        public int visibleThreshold = 5;
        public LoadMoreListener loadMoreListener;
        public String file_path;

        public CategoryAdapter() {
            // The cast holds because the grid manager subclasses LinearLayoutManager. With 10
            // items and last visible position 5, 10 ≤ 5 + 5, so onLoadMore runs.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    firstVisible = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && firstVisible <= (lastVisible + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set right after the call, so further scroll events during the one-second
                        // delay do not add more placeholders.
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
            // Type 1 marks the null placeholder and type 0 a real item; the span lookup and
            // onCreateViewHolder both depend on these two values.
            return items.get(position) == null ? 1 : 0;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder catHolder = (CategoryViewHolder) holder;

                int lyt_original_width = (int) getResources().getDimension(R.dimen._145sdp);
                int lyt_original_height = (int) getResources().getDimension(R.dimen._263sdp);

                // The card width is the screen width divided by 2.3, truncated; a 1080-pixel
                // screen gives 469.
                int lyt_factor = (int) (Screenwidth / 2.3);
                // The height keeps the aspect ratio of the two dimension resources. The product is
                // taken before dividing, so integer truncation happens only once.
                int lyt_new_height = (int) ((lyt_original_height * lyt_factor) / lyt_original_width);

                catHolder.container.getLayoutParams().width = lyt_factor;
                catHolder.container.getLayoutParams().height = lyt_new_height;

                RequestOptions options = new RequestOptions();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                requestManager
                        .load(item.showImage)
                        .listener(new ThumbnailLoadListener(catHolder))
                        .into(catHolder.thumbnail);

                catHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the selected name and the folder below come from
                        // StoragePaths.fileName, not from this item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;


                        File FolderNameImage = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);


                        file_path = FolderNameImage.getAbsolutePath().toString();
                        File dir = new File(file_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Stored in a static field of Constant_App_Data before the activity
                        // launches.
                        Constant_App_Data.defaultText = file_path;

                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // If photoNumber is not an integer, the click returns here. The fields
                            // set above keep their new values, the rest keep old ones, and no
                            // activity starts.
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

                        // Every appData field must be set before this line, since the new activity
                        // is started right after.
                        Intent in = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(in);

                        try {
                            // Runs after startActivity; any failure here is only printed.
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
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            // Inflates a card for type 0 and a spinner row for type 1; any other type returns
            // null.
            if (viewType == 0) {
                final View sView = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(sView);
            } else if (viewType == 1) {
                final View sView = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(sView);
            }
            return null;
        }

    }

    /**
     * Holds the thumbnail, the container that onBindViewHolder resizes, and a progress bar handed
     * on to ThumbnailLoadListener.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public RelativeLayout container;
        public ProgressBar thumbnailProgress;

        public CategoryViewHolder(final View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.img_category_view);
            this.container = view.findViewById(R.id.rel_category_list_item);
            this.thumbnailProgress = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }


    /**
     * Holder for the full-width spinner row shown while the next slice is being added.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }
}
