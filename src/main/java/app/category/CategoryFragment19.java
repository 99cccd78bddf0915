/*
 * Downloads a JSON catalog of video templates, shuffles it, and shows it as a two-column grid of
 * thumbnails that grows page by page as the user scrolls. onCreateView prepares storage folders
 * and starts CategoryLoadTask, whose background step fills `applications` and the first page of
 * `videos`; onPostExecute then calls setupRecycler to build the grid, the adapter and its
 * load-more listener. The adapter's scroll listener calls onLoadMore, which shows a spinner row
 * and, one second later, parses the next slice of `applications` into `videos`. Tapping a
 * thumbnail copies that item's fields into the shared Constant_App_Data instance and opens the
 * playback screen.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;

public class CategoryFragment19 extends Fragment {

    public View rootView;
    public int screenWidth;
    public static String sdCardPath;
    public Constant_App_Data appData;
    public CategoryFragment19.CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView gif;
    /**
     * Starts at 6 but is overwritten by CategoryLoadTask with the size of the first page, which is
     * at most 10.
     */
    public int pageSize = 6;
    /**
     * Backing list for the adapter; a null entry is a loading placeholder, drawn as a spinner row
     * (view type 1).
     */
    public ArrayList<CategoryItem> videos = new ArrayList<CategoryItem>();
    /**
     * Stays true while `applications` still has unread entries; once the last page is appended it
     * becomes false, and adapter.isLoading is then never reset.
     */
    public Boolean isBusy = true;
    /**
     * Shuffled catalog entries from the server; stays null until CategoryLoadTask parses the
     * response, and later pages are read from it by index.
     */
    public JSONArray applications = null;

    /**
     * Holder for a thumbnail cell (view type 0): the image, its sized container and a progress
     * bar.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout webView_layout_main;
        public ProgressBar main_progress;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.img_category_view);
            webView_layout_main =  itemView.findViewById(R.id.rel_category_list_item);
            main_progress = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    // Shows the item's progress bar while its thumbnail is loading
    public static final class ThumbnailLoadListener implements RequestListener<Drawable> {

        public final CategoryFragment19.CategoryViewHolder holder;

        public ThumbnailLoadListener(CategoryFragment19.CategoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false leaves the event unconsumed, so Glide still puts the drawable into
            // the ImageView.
            holder.main_progress.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // The progress bar is shown again when the load fails, so a failed cell keeps its
            // spinner.
            holder.main_progress.setVisibility(View.VISIBLE);
            return false;
        }
    }

    public CategoryFragment19() {

    }


    /**
     * Holder for the full-width spinner row that stands in for a null entry in `videos`.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar =  itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Must be constructed only after recyclerView has its layout manager, because the constructor
     * casts and keeps that manager; GridLayoutManager extends LinearLayoutManager, so the cast
     * holds.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LoadMoreListener loadMoreListener;
        public boolean isLoading;
        /**
         * How many positions before the end of the list a load-more request is triggered.
         */
        public int visibleThreshold = 5;
        public int lastVisible;
        public int firstVisible;
        public String selectedPath;

        public CategoryAdapter() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Requests more items once the end of the list comes near
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Despite its name, firstVisible holds the total item count, not a visible
                    // position.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        // Example: with 10 items, scrolling until position 5 is the last visible
                        // gives 10 <= 5 + 5, so a load is requested; isLoading then blocks further
                        // requests until the listener clears it.
                        if (firstVisible <= lastVisible + visibleThreshold) {
                            if (loadMoreListener != null)
                                loadMoreListener.onLoadMore();
                            isLoading = true;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries map to type 1 (spinner row); all others to type 0 (thumbnail).
            return videos.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
            if (holder1 instanceof CategoryFragment19.CategoryViewHolder) {
                final CategoryItem item = videos.get(position);
                // The two dimensions only supply an aspect ratio; the cell width is derived from
                // the screen instead.
                int Width = (int) getResources().getDimension(R.dimen._145sdp);
                int Height = (int) getResources().getDimension(R.dimen._263sdp);
                // Example: screenWidth 1080 gives 1080 / 2.3 = 469.56, truncated to 469; if the
                // dimensions resolve to 290 and 526 px, height is 469 * 526 / 290 = 850 after
                // integer division.
                final int Width2 = (int) ((int) screenWidth / 2.3);
                final int Height2 = (int) ((Width2 * Height) / Width);
                ((CategoryFragment19.CategoryViewHolder) holder1).webView_layout_main.getLayoutParams().width = Width2;
                ((CategoryFragment19.CategoryViewHolder) holder1).webView_layout_main.getLayoutParams().height = Height2;
                RequestOptions transitionOptions = new RequestOptions();
                // Glide is bound to the application context, so the request follows the
                // application's lifecycle rather than the fragment's.
                com.bumptech.glide.RequestManager requestManager =
                        com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(transitionOptions);
                requestManager
                        .load(item.showImage)
                        .listener(new ThumbnailLoadListener((CategoryViewHolder) holder1))
                        .into(((CategoryViewHolder) holder1).imageView);
                ((CategoryFragment19.CategoryViewHolder) holder1).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap records the current StoragePaths.fileName as the selected
                        // template and makes sure a folder of that name exists under the temp zip
                        // directory.
                        StoragePaths.selectedFileName = StoragePaths.fileName;

                        final File root = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        selectedPath = root.getAbsolutePath().toString();
                        File f1 = new File(selectedPath);
                        if (!f1.exists())
                            f1.mkdirs();
                        // The folder path is published through a static field of Constant_App_Data
                        // for other screens to read.
                        Constant_App_Data.defaultText = selectedPath;
                        getOuterFragment().appData.templateFolder = StoragePaths.selectedFileName;
                        getOuterFragment().appData.videoUrl = item.videoLink;
                        getOuterFragment().appData.templateUrl = item.filterZip;
                        // If PhotoNumber is not an integer the click ends here: templateFolder,
                        // videoUrl and templateUrl are already written, but the remaining fields
                        // are left as they were and no screen opens.
                        try {
                            getOuterFragment().appData.imageCount = Integer.valueOf(item.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // appData and getOuterFragment().appData are the same field of the
                        // enclosing fragment, so both forms write to the shared instance.
                        appData.templateSize = item.size;
                        appData.song = item.song;
                        appData.artistName = item.artist;
                        appData.albumName = item.album;
                        appData.creditName = item.creditBy;
                        appData.uploadName = item.uploadBy;
                        appData.summary = item.description;
                        // The playback screen is started before the interstitial is requested.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);
                        // Any exception from the interstitial is only printed.
                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder1 instanceof CategoryFragment19.LoadingViewHolder) {
                ((CategoryFragment19.LoadingViewHolder) holder1).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Gives the anonymous click listener an explicit handle on the enclosing fragment.
         */
        CategoryFragment19 getOuterFragment() {
            return CategoryFragment19.this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        rootView = v;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        // Shared application-wide data object; the click handler writes the chosen template's
        // details into it.
        appData = Constant_App_Data.instance;
        // Each new view starts with an empty list, so pages are loaded again from the server.
        videos = new ArrayList<CategoryItem>();

        gif = rootView.findViewById(R.id.img_gif_play);
        // The animated loading image stays visible until setupRecycler hides it.
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.loading_gif_view)
                .into(gif);
        // Both the video output folder and the temp zip folder are created up front if missing.
        File videoDirectory = StoragePaths.getLovelyVideoExternalDir(getActivity());
        String appFolderPath = videoDirectory.getAbsolutePath().toString();
        File f = new File(appFolderPath);
        if (!f.exists())
            f.mkdirs();
        File file = StoragePaths.getTempZipDir(getActivity());
        sdCardPath = file.getAbsolutePath().toString();
        File f1 = new File(sdCardPath);
        if (!f1.exists())
            f1.mkdirs();
        // The base address comes from Activity_Creation.decrypt(); any http scheme is switched to
        // https before the JSON path is appended.
        String url = "" + Activity_Creation.decrypt().replace("http://", "https://") + "Dialogue/dialogue.json";

        try {
            // Without a network only a toast is shown; the task never runs, so the grid is never
            // set up and the loading image stays.
            if (!Constant_App_Data.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            } else {
                // The main thread's StrictMode policy is replaced with one that permits every
                // operation before the task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                CategoryFragment19.CategoryLoadTask task = new CategoryFragment19.CategoryLoadTask(url);
                task.execute();
            }
        } catch (Exception e) {

        }
        return rootView;
    }

    /**
     * Loads the first page of catalog data off the main thread, then builds the grid on it; the
     * execute parameters are not used, only the URL passed to the constructor.
     */
    public final class CategoryLoadTask extends AsyncTask<String, String, String> {

        public String url;

        public CategoryLoadTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JsonFetcher jsonFetcher = new JsonFetcher();
                JSONObject json = jsonFetcher.fetchJson(url);
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    // Shuffle the entries in place
                    Random random = new Random();
                    // Fisher-Yates shuffle: walking i from the last index down to 0, entry i is
                    // swapped with a random j in [0, i]; e.g. with 3 entries, i=2 picks j from
                    // 0..2, then i=1 from 0..1.
                    for (int i = applications.length() - 1; i >= 0; i--) {
                        int j = random.nextInt(i + 1);
                        Object value = applications.get(j);
                        applications.put(j, applications.get(i));
                        applications.put(i, value);
                    }
                    // The first page is min(10, length): 25 entries give 10, 7 entries give 7, an
                    // empty array gives 0.
                    if (applications.length() >= 10) {
                        pageSize = 10;
                    } else {
                        pageSize = applications.length();
                    }
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject c = applications.getJSONObject(i);
                        CategoryItem categoryItem = new CategoryItem();
                        // getString throws JSONException on a missing key; the catch below then
                        // ends the whole loop, keeping only the items already added.
                        categoryItem.showImage = c.getString("Show_Image");
                        String filterName = c.getString("Filter_Name");
                        categoryItem.filterZip = c.getString("Filter_Zip");
                        categoryItem.videoLink = c.getString("VideoLink");
                        categoryItem.photoNumber = c.getString("PhotoNumber");
                        categoryItem.size = c.getString("Size");
                        categoryItem.song = c.getString("Song");
                        categoryItem.artist = c.getString("Artist");
                        categoryItem.album = c.getString("Album");
                        categoryItem.creditBy = c.getString("Creditby");
                        categoryItem.uploadBy = c.getString("Uploadby");
                        categoryItem.description = c.getString("Description");
                        videos.add(categoryItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                setupRecycler();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the grid once data is in: layout manager, then adapter, then load-more listener; the
     * manager must be set before the adapter is created because the adapter's constructor reads
     * it.
     */
    public void setupRecycler() {
        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            // Loading rows span both columns
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Thumbnails take one of the two columns; spinner rows and any other type span
                    // both. The lookup reads `adapter` lazily, which is assigned before the first
                    // layout pass.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 2;
                        case 2:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });
            int spacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryFragment19.CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The first page is ready, so the full-screen loading animation is hidden.
            gif.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry is appended so a spinner row appears at the end while the next
                    // page is prepared.
                    videos.add(null);
                    adapter.notifyItemInserted(videos.size() - 1);
                    // The Handler is created on the thread that called onLoadMore, the scroll
                    // callback's main thread, so the page is appended there one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListUtils.removeAt(videos, -1);
                            // After the placeholder is dropped, videos.size() equals the index it
                            // held as the last entry, so that is the position reported as removed.
                            adapter.notifyItemRemoved(videos.size());
                            // The next page starts at the current list size and holds up to 10
                            // entries. Example with 25 entries: start 10, end 20, more remain;
                            // next time start 20, end 30 is cut to 25 and isBusy becomes false.
                            // With exactly 20 entries, end == 20 also sets isBusy false.
                            int start = videos.size();
                            int end = start + 10;
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    isBusy = false;
                                }
                            } else {
                                isBusy = false;
                                end = applications.length();
                            }
                            for (int i = start; i < end; i++) {
                                // If the entry cannot be read, c stays an empty object, its first
                                // getString throws, and an item with all fields null is still
                                // added.
                                JSONObject c = new JSONObject();
                                try {
                                    c = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem categoryItem = new CategoryItem();
                                try {
                                    categoryItem.showImage = c.getString("Show_Image");
                                    String filterName = c.getString("Filter_Name");
                                    categoryItem.filterZip = c.getString("Filter_Zip");
                                    categoryItem.videoLink = c.getString("VideoLink");
                                    categoryItem.photoNumber = c.getString("PhotoNumber");
                                    categoryItem.size = c.getString("Size");
                                    categoryItem.song = c.getString("Song");
                                    categoryItem.artist = c.getString("Artist");
                                    categoryItem.album = c.getString("Album");
                                    categoryItem.creditBy = c.getString("Creditby");
                                    categoryItem.uploadBy = c.getString("Uploadby");
                                    categoryItem.description = c.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The item is added even when a field failed to parse, keeping the
                                // list in step with `applications` so the next start index stays
                                // correct.
                                videos.add(categoryItem);
                            }

                            // After the last page isLoading stays true, so no further load-more
                            // requests fire.
                            adapter.notifyDataSetChanged();
                            // Only while entries remain is loading re-enabled, letting the scroll
                            // listener request the next page.
                            if (isBusy) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception e) {

        }
    }
}
