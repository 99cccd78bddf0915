/*
 * Downloads a JSON list of video templates, shuffles it, and shows it as a two-column grid that
 * grows by up to ten entries each time the user scrolls near the end. onCreateView prepares
 * storage folders and starts LoadCategoriesTask, which fills applications and the first page of
 * items off the main thread. Its onPostExecute then calls setupRecyclerView, which builds the
 * adapter and installs the load-more listener. The adapter's scroll listener calls that listener,
 * guarded by isLoading and hasMore. Tapping a thumbnail copies that entry's fields into the shared
 * Constant_App_Data instance and opens the video player screen.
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

import util.ListUtils;
import network.JsonFetcher;
import com.bumptech.glide.request.RequestOptions;
import app.storage.StoragePaths;
import video.libs.Constant_App_Data;

public class CategoryFragment17 extends Fragment {

    /**
     * Animated loading indicator shown until setupRecyclerView hides it; it stays visible if the
     * network check fails and the grid is never built.
     */
    public ImageView loadingGifView;
    public View rootView;
    /**
     * Screen width in pixels, captured in onCreateView and used by onBindViewHolder to size every
     * cell.
     */
    public int screenWidth;
    public Constant_App_Data appData;
    /**
     * Static, so it is shared by all instances; each onCreateView overwrites it with the temp zip
     * folder path.
     */
    public static String cachePath;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Only the first page uses this: the background task sets it to min(10, entry count), while
     * onLoadMore always steps by ten.
     */
    public int pageSize = 6;
    /**
     * Rows backing the adapter, where a null entry stands for the loading row; onCreateView
     * replaces it with a fresh list before the task fills it.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Set to false once the last entry of applications has been appended; after that isLoading is
     * never reset, so no further pages are requested.
     */
    public Boolean hasMore = true;
    /**
     * Full shuffled entry list from the server; items holds converted copies of a prefix of it,
     * and items.size() is the index of the next entry to convert.
     */
    public JSONArray applications = null;

    /**
     * Runs on the main thread from onPostExecute, after items and applications are filled, so the
     * adapter sees the first page immediately; any exception here is swallowed and leaves the grid
     * unbuilt.
     */
    public final void setupRecyclerView() {
        try {
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // Category items take one column, the loading row spans the whole width
                    int viewType = CategoryFragment17.this.adapter.getItemViewType(position);
                    if (viewType == 0 || viewType == 2) {
                        return 1;
                    }
                    return 2;
                }
            });
            this.recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen._10sdp)));

            // The layout manager must be attached before the adapter is created, because the
            // CategoryAdapter constructor reads it back through getLayoutManager for its scroll
            // listener.
            this.recyclerView.setLayoutManager(layoutManager);
            this.adapter = new CategoryAdapter();
            this.recyclerView.setAdapter(this.adapter);

            this.loadingGifView.setVisibility(View.GONE);
            // Called by the adapter's scroll listener, which sets isLoading to true right after
            // this returns.
            this.adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    // A null entry shows the loading row until the next page is appended
                    CategoryFragment17.this.items.add(null);
                    CategoryFragment17.this.adapter.notifyItemInserted(CategoryFragment17.this.items.size() - 1);
                    // A Handler built without a looper binds to the calling thread, here the main
                    // thread; the 1000 ms delay keeps the loading row on screen.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            ListUtils.removeAt(CategoryFragment17.this.items, -1);
                            // The size after removal equals the placeholder's old position, since
                            // it was the last entry.
                            CategoryFragment17.this.adapter.notifyItemRemoved(CategoryFragment17.this.items.size());
                            // Example with 25 entries: after the first page, index 10 and end 20,
                            // and hasMore stays true; on the next call index 20 and end 30 exceed
                            // 25, so end becomes 25 and hasMore turns false. With exactly 20
                            // entries, end equals the length and hasMore turns false too.
                            int index = CategoryFragment17.this.items.size();
                            int end = index + 10;
                            if (CategoryFragment17.this.applications.length() >= end) {
                                if (end == CategoryFragment17.this.applications.length()) {
                                    CategoryFragment17.this.hasMore = false;
                                }
                            } else {
                                CategoryFragment17.this.hasMore = false;
                                end = CategoryFragment17.this.applications.length();
                            }
                            while (index < end) {
                                // Stays an empty object if the lookup fails; the first getString
                                // below then throws, and an item with all-null fields is still
                                // appended.
                                JSONObject jSONObject = new JSONObject();
                                try {
                                    jSONObject = CategoryFragment17.this.applications.getJSONObject(index);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                // A missing key stops filling at that key, leaving the later
                                // fields of this item null, but the item is still added below.
                                try {
                                    item.showImage = jSONObject.getString("Show_Image");
                                    // The value is discarded, but a missing key still throws and
                                    // skips every field after it.
                                    jSONObject.getString("Filter_Name");
                                    item.filterZip = jSONObject.getString("Filter_Zip");
                                    item.videoLink = jSONObject.getString("VideoLink");
                                    item.photoNumber = jSONObject.getString("PhotoNumber");
                                    item.size = jSONObject.getString("Size");
                                    item.song = jSONObject.getString("Song");
                                    item.artist = jSONObject.getString("Artist");
                                    item.album = jSONObject.getString("Album");
                                    item.creditBy = jSONObject.getString("Creditby");
                                    item.uploadBy = jSONObject.getString("Uploadby");
                                    item.description = jSONObject.getString("Description");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                CategoryFragment17.this.items.add(item);
                                index++;
                            }
                            // The whole list is refreshed rather than just the inserted range.
                            CategoryFragment17.this.adapter.notifyDataSetChanged();
                            // Loading stays blocked once the last page has been appended
                            if (CategoryFragment17.this.hasMore.booleanValue()) {
                                CategoryFragment17.this.adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception unused) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment manager adds the returned view.
        this.rootView = layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.appData = Constant_App_Data.instance;
        this.items = new ArrayList<>();
        this.loadingGifView = this.rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(this.loadingGifView);
        // Makes sure the external video folder exists before any template is chosen.
        File videoDir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        this.cachePath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File file = new File(this.cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The server address returned by decrypt() has its scheme forced to https, and a fixed
        // JSON path is appended.
        String urlJsonRemote = Activity_Creation.decrypt().replace("http://", "https://") + "Creative_Mind/creative_mind.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Relaxes the thread policy of the current thread before the task is started.
                StrictMode.setThreadPolicy(new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build());
                // doInBackground runs on a worker thread and onPostExecute back on the main
                // thread, which is what orders the data load before setupRecyclerView.
                new LoadCategoriesTask(urlJsonRemote).execute(new String[0]);
            } else {
                // When offline, no task runs, so the grid is never set up.
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }
        return this.rootView;
    }

    /**
     * Raw AsyncTask: it takes no parameters and returns null, and all results go into the
     * fragment's fields.
     */
    public final class LoadCategoriesTask extends AsyncTask {

        public String url;

        public LoadCategoriesTask(String url2) {
            this.url = url2;
        }

        @Override
        public final void onPreExecute() {
        }

        /**
         * Writes applications and items from the worker thread. A null fetch leaves both
         * untouched, and a JSONException stops conversion partway with the items added so far
         * kept; onPostExecute runs in either case.
         */
        @Override
        public final Object doInBackground(Object[] objArr) {
            try {
                JSONObject fetch = new JsonFetcher().fetchJson(this.url);
                if (fetch != null) {

                    CategoryFragment17.this.applications = fetch.getJSONArray("Applications");
                    JSONArray jSONArray = CategoryFragment17.this.applications;
                    // Shuffle the entries in place
                    Random rnd = new Random();
                    // Fisher–Yates: for i from n-1 down to 0, pick j in [0, i] and swap the
                    // entries at i and j, so every order is equally likely. For n = 3, i takes 2,
                    // 1 and 0, with j drawn from 3, 2 and 1 choices.
                    int i = jSONArray.length();
                    while (--i >= 0) {
                        int j = rnd.nextInt(i + 1);
                        Object object = jSONArray.get(j);
                        jSONArray.put(j, jSONArray.get(i));
                        jSONArray.put(i, object);
                    }
                    CategoryFragment17.this.applications = jSONArray;
                    // Example: 25 entries give a first page of 10, while 7 entries give a first
                    // page of all 7, which also empties the list for onLoadMore.
                    if (CategoryFragment17.this.applications.length() >= 10) {
                        CategoryFragment17.this.pageSize = 10;
                    } else {
                        CategoryFragment17.this.pageSize = CategoryFragment17.this.applications.length();
                    }
                    // Unlike onLoadMore, any missing key here throws out of the loop and ends the
                    // whole first-page load.
                    int i2 = 0;
                    while (i2 < CategoryFragment17.this.pageSize) {
                        JSONObject jSONObject = CategoryFragment17.this.applications.getJSONObject(i2);
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.showImage = jSONObject.getString("Show_Image");
                        jSONObject.getString("Filter_Name");
                        categoryItem.filterZip = jSONObject.getString("Filter_Zip");
                        categoryItem.videoLink = jSONObject.getString("VideoLink");
                        categoryItem.photoNumber = jSONObject.getString("PhotoNumber");
                        categoryItem.size = jSONObject.getString("Size");
                        categoryItem.song = jSONObject.getString("Song");
                        categoryItem.artist = jSONObject.getString("Artist");
                        categoryItem.album = jSONObject.getString("Album");
                        categoryItem.creditBy = jSONObject.getString("Creditby");
                        categoryItem.uploadBy = jSONObject.getString("Uploadby");
                        categoryItem.description = jSONObject.getString("Description");
                        CategoryFragment17.this.items.add(categoryItem);
                        i2++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object obj) {
            try {
                CategoryFragment17.this.setupRecyclerView();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Row shown for a null entry in items while the next page is pending.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Grid cell holding a thumbnail, its sized container and a progress bar.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar progressBar;

        public CategoryViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Binds items to grid cells. isLoading blocks repeated load-more calls until the delayed
     * append finishes, and threshold is how many rows from the end loading starts.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public boolean isLoading;
        public LoadMoreListener loadMoreListener;
        public int totalItemCount;
        public int lastVisibleItem;
        public int threshold = 5;
        public String selectedPath;

        public CategoryAdapter() {
            // The cast works because GridLayoutManager extends LinearLayoutManager; it relies on
            // setupRecyclerView having set it first.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) CategoryFragment17.this.recyclerView.getLayoutManager();
            CategoryFragment17.this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    CategoryAdapter.this.totalItemCount = layoutManager.getItemCount();
                    CategoryAdapter.this.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: 10 rows with row 5 last visible gives 10 <= 5 + 5, so loading
                    // starts. The check runs on every scroll event, so only isLoading prevents
                    // repeated calls.
                    if (!CategoryAdapter.this.isLoading && CategoryAdapter.this.totalItemCount <= CategoryAdapter.this.lastVisibleItem + CategoryAdapter.this.threshold) {
                        if (CategoryAdapter.this.loadMoreListener != null) {
                            CategoryAdapter.this.loadMoreListener.onLoadMore();
                        }
                        // Reset only by the delayed append in setupRecyclerView, and only while
                        // hasMore is true.
                        CategoryAdapter.this.isLoading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return CategoryFragment17.this.items == null ? 0 : CategoryFragment17.this.items.size();
        }

        @Override
        public final int getItemViewType(int i) {
            // A null entry maps to the loading row type 1; every real item maps to 0.
            return CategoryFragment17.this.items.get(i) == null ? 1 : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // The loading row only needs its progress bar set to indeterminate.
            if (!(holder instanceof CategoryViewHolder)) {
                if (holder instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                    return;
                }
                return;
            }
            final CategoryItem item = CategoryFragment17.this.items.get(i);
            CategoryViewHolder myHolder = (CategoryViewHolder) holder;
            // Cell width is screenWidth / 2.3, and the height keeps the ratio of the two
            // dimensions. Example: if they were 145 and 263 px on a 1080 px screen, width is 469
            // and height 469 * 263 / 145 = 850.
            int i1 = (int) getResources().getDimension(R.dimen._145sdp);
            int i2 = (int) getResources().getDimension(R.dimen._263sdp);
            int i3 = (int) (CategoryFragment17.this.screenWidth / 2.3);
            int i4 = (i2 * i3) / i1;
            myHolder.itemLayout.getLayoutParams().width = i3;
            myHolder.itemLayout.getLayoutParams().height = i4;
            RequestOptions transitionOptions = new RequestOptions();
            RequestManager requestManager = Glide.with(CategoryFragment17.this.getActivity().getApplicationContext());
            requestManager.applyDefaultRequestOptions(transitionOptions);
            requestManager.load(item.showImage).listener(new ImageLoadCallback(myHolder)).into(myHolder.thumbnail);

            myHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    // The folder name comes from the shared StoragePaths.fileName, not from the
                    // tapped item.
                    StoragePaths.selectedFileName = StoragePaths.fileName;
                    File zipDir = StoragePaths.getTempZipDir(getActivity());
                    File categoryPath = new File(zipDir, StoragePaths.fileName);

                    File appSaveVideoDirectory = StoragePaths.lovelyVideoDir;

                    selectedPath = categoryPath.getAbsolutePath();
                    File file2 = new File(selectedPath);


                    // Creates the template folder before its path is published through
                    // defaultText.
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }

                    Constant_App_Data.defaultText = selectedPath;
                    appData.templateFolder = StoragePaths.selectedFileName;
                    appData.videoUrl = item.videoLink;
                    appData.templateUrl = item.filterZip;
                    // A non-numeric PhotoNumber returns here without opening the player, but the
                    // fields already assigned above keep their new values.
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
                    // The intent carries no extras; the chosen entry's data is placed only in
                    // appData and Constant_App_Data.defaultText.
                    Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                    startActivity(intent);
                    // Runs after startActivity; any ad failure is only printed.
                    try {
                        AdsHelper.showInterstitial(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Type 0 gives a category cell and type 1 the loading row; any other type returns
            // null.
            if (i == 0) {
                return new CategoryViewHolder(LayoutInflater.from(CategoryFragment17.this.getActivity()).inflate(R.layout.category_list_item, viewGroup, false));
            }
            if (i == 1) {
                return new LoadingViewHolder(LayoutInflater.from(CategoryFragment17.this.getActivity()).inflate(R.layout.category_loading_item, viewGroup, false));
            }
            return null;
        }
    }
}
