/*
 * Shows a two-column grid of template cards fetched as JSON, pages them in ten at a time, and
 * opens the video player when one is tapped. onCreateView prepares the storage folders, builds the
 * feed URL and starts LoadCategoriesTask. That task downloads and shuffles the "Applications"
 * array into jsonItems and parses the first page into items. Its onPostExecute calls
 * setupRecycler, which wires the grid, the adapter and the load-more listener, and the adapter's
 * scroll listener then asks for further pages from jsonItems. items is shared by the task, the
 * listener and the adapter, and a null entry in it stands for the loading footer.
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

import app.storage.StoragePaths;

import util.ListUtils;
import network.JsonFetcher;
import com.bumptech.glide.request.RequestOptions;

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

public class CategoryFragment extends Fragment {

    /**
     * Full shuffled feed array; pages are parsed from it into items by index, so its order must
     * stay fixed after the first page is taken.
     */
    public JSONArray jsonItems = null;
    public Constant_App_Data appData;
    public View rootView;
    /**
     * Rows backing the adapter: CategoryItem entries, plus one null while a page is loading, which
     * getItemViewType maps to the footer type.
     */
    public ArrayList items = new ArrayList<>();
    public RecyclerView categoryRecycler;
    public CategoryAdapter adapter;
    /**
     * Cleared once the last feed entry has been paged in; while it is false the adapter's
     * isLoading is never reset, so no more pages are requested.
     */
    public Boolean hasMore = true;

    public ImageView gifLoader;
    /**
     * Absolute path of the temp zip folder, written in onCreateView; being static, it is shared by
     * every instance.
     */
    public static String cacheDirPath;
    public int screenWidth;
    /**
     * Size of the first page, set by LoadCategoriesTask to the smaller of 10 and the feed length.
     */
    public int visibleCount = 6;

    public CategoryFragment() {
    }

    /**
     * Called only from LoadCategoriesTask.onPostExecute, after items holds the first page; any
     * exception is swallowed, leaving the grid unset.
     */
    public final void setupRecycler() {
        try {
            categoryRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);
            final GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2, RecyclerView.VERTICAL, false);
            // Types 0 and 2 fill one of the two columns and any other type spans both, so the
            // loading footer (type 1) takes a full row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    return (viewType == 0 || viewType == 2) ? 1 : 2;
                }
            });
            int space = (int) getResources().getDimension(R.dimen._10sdp);
            categoryRecycler.addItemDecoration(new SpacingItemDecoration(space));
            // The layout manager must be set before the adapter is built, because
            // CategoryAdapter's constructor reads it back from categoryRecycler for its scroll
            // listener.
            categoryRecycler.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter();
            categoryRecycler.setAdapter(adapter);
            // The loading animation is hidden only here, so it stays on screen if the fetch never
            // reaches setupRecycler.
            gifLoader.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    // A null row makes the adapter show the loading footer until the delayed
                    // runnable below replaces it with the next page.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The placeholder is dropped first so that start below counts only
                            // real items; the removal is reported at the new size, where the
                            // footer sat as the last row.
                            ListUtils.removeAt(items, -1);
                            adapter.notifyItemRemoved(items.size());
                            int start = items.size();
                            // A page is up to ten entries. With 23 feed entries and 20 shown, end
                            // 30 is clamped to 23 and hasMore is cleared; with exactly 30 entries,
                            // end stays 30 and hasMore is also cleared.
                            int end = start + 10;
                            if (!(jsonItems.length() >= end)) {
                                hasMore = false;
                                end = jsonItems.length();
                            } else if (end == jsonItems.length()) {
                                hasMore = false;
                            }
                            for (int i = start; i < end; i++) {
                                // If the entry can't be read, this empty object makes every field
                                // lookup below fail, and an item with no fields set is still
                                // added.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject = jsonItems.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem obj = new CategoryItem();
                                try {
                                    obj.showImage = jsonObject.getString("Show_Image");
                                    // Filter_Name is read and discarded, but a missing key still
                                    // throws, which skips every field after it; the partly filled
                                    // item is added anyway.
                                    jsonObject.getString("Filter_Name");
                                    obj.filterZip = jsonObject.getString("Filter_Zip");
                                    obj.videoLink = jsonObject.getString("VideoLink");
                                    obj.photoNumber = jsonObject.getString("PhotoNumber");
                                    obj.size = jsonObject.getString("Size");
                                    obj.song = jsonObject.getString("Song");
                                    obj.artist = jsonObject.getString("Artist");
                                    obj.album = jsonObject.getString("Album");
                                    obj.creditBy = jsonObject.getString("Creditby");
                                    obj.uploadBy = jsonObject.getString("Uploadby");
                                    obj.description = jsonObject.getString("Description");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                items.add(obj);
                            }
                            adapter.notifyDataSetChanged();
                            // isLoading stays true after the last page, which keeps the scroll
                            // listener from calling onLoadMore again.
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception exception) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen width in pixels, used by onBindViewHolder to size each card to a little under
        // half the screen.
        screenWidth = displaymetrics.widthPixels;
        appData = Constant_App_Data.instance;
        items = new ArrayList();
        gifLoader = (ImageView) rootView.findViewById(R.id.img_gif_play);
        // The loading GIF plays until setupRecycler hides it.
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(gifLoader);
        // Both folders are created up front if missing; the results of mkdirs are not checked.
        File mFolder = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        cacheDirPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File mCacheDir = new File(cacheDirPath);
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        String URL = ListUtils.newBuilder("").append(Activity_Creation.decrypt().replace("http://", "https://")).append("Hanumanjis/hanumanji.json").toString();
        try {
            // Without a network only a toast is shown and no task runs, so the grid stays empty
            // and the loader stays visible.
            if (!Constant_App_Data.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            } else {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // The task fills items in the background and then calls setupRecycler on the main
                // thread.
                new LoadCategoriesTask(URL).execute(new String[0]);
            }
        } catch (Exception exception) {
        }
        return rootView;
    }

    /**
     * Holds one template card: the thumbnail, its container sized in onBindViewHolder, and the
     * progress bar that ThumbnailLoadListener shows or hides.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout container;
        public ProgressBar thumbnailProgress;

        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_category_view);
            container = view.findViewById(R.id.rel_category_list_item);
            thumbnailProgress = view.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holds the full-width footer shown for the null row while a page loads.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Binds items to cards or to the loading footer, and owns the scroll-driven paging state.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public LoadMoreListener loadMoreListener;
        public int firstVisible;
        public int lastVisible;
        public boolean isLoading;
        /**
         * How many rows from the end the last visible row may be before another page is requested.
         */
        public int threshold = 5;
        public String selectedPath;

        public CategoryAdapter() {
            // The cast works because GridLayoutManager extends LinearLayoutManager; the manager
            // must already be set on categoryRecycler.
            LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecycler.getLayoutManager();
            categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // firstVisible actually receives the total row count. With 10 rows and the
                    // last visible row at position 5, 10 <= 5 + 5 holds, so a page is requested.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && firstVisible <= lastVisible + threshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set right after the listener is called, so one scroll burst asks for
                        // only one page; the delayed runnable clears it while more pages remain.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemViewType(int position) {
            // null marks the loading footer (type 1); every CategoryItem is type 0.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public final int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                int width = (int) getResources().getDimension(R.dimen._145sdp);
                int height = (int) getResources().getDimension(R.dimen._263sdp);
                // Card width is screenWidth / 2.3, and the height keeps the ratio of the two
                // dimension resources, multiplied before dividing to keep precision. With a
                // 1080-pixel screen and dimensions of 145 and 263 pixels, the card is 469 by 850.
                int layoutWidth1 = (int) (screenWidth / 2.3);
                int layoutHeight = height * layoutWidth1 / width;
                viewHolder.container.getLayoutParams().width = layoutWidth1;
                viewHolder.container.getLayoutParams().height = layoutHeight;
                RequestOptions options = new RequestOptions();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                // The listener hides this holder's progress bar once the image arrives and shows
                // it again on failure.
                requestManager.load(item.showImage).listener(new ThumbnailLoadListener(viewHolder)).into(viewHolder.thumbnail);
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The template folder name comes from StoragePaths.fileName, not from the
                        // tapped item; its folder under the temp zip dir is created if missing.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        FragmentActivity activity = CategoryFragment.this.getActivity();
                        File file = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);
                        selectedPath = file.getAbsolutePath().toString();
                        File file2 = new File(selectedPath);
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        // The tapped item's details are copied into the shared Constant_App_Data
                        // instance, and the player activity is started only after that.
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // A PhotoNumber that isn't an integer ends the tap here, before the
                            // player opens, though the fields above are already set.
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
                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception exception) {
                            // A failure to show the interstitial is only printed, as the player
                            // has already been started.
                            exception.printStackTrace();
                        }
                    }
                });
                return;
            }
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates a card and type 1 the loading footer; any other type yields null.
            if (viewType == 0) {
                return new CategoryViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false));
            }
            if (viewType == 1) {
                return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false));
            }
            return null;
        }
    }

    /**
     * Downloads the feed off the main thread, shuffles it and parses the first page, then hands
     * over to setupRecycler.
     */
    public final class LoadCategoriesTask extends AsyncTask<String, String, String> {
        public String url;

        public LoadCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String... strings) {
            try {
                JSONObject jsonCat = new JsonFetcher().fetchJson(url);
                // A null result skips parsing, leaving jsonItems null and items empty when
                // setupRecycler runs.
                if (jsonCat != null) {
                    jsonItems = jsonCat.getJSONArray("Applications");
                    JSONArray jsonMyArray = jsonItems;
                    // Shuffle Array
                    Random rnd = new Random();
                    // Fisher–Yates: each index, from the end down, swaps with a random index at or
                    // below it. For length 3, index 2 swaps with one of 0–2, index 1 with 0 or 1,
                    // and index 0 with itself.
                    for (int i = jsonMyArray.length() - 1; i >= 0; i--) {
                        int j = rnd.nextInt(i + 1);
                        // Simple swap
                        Object object = jsonMyArray.get(j);
                        jsonMyArray.put(j, jsonMyArray.get(i));
                        jsonMyArray.put(i, object);
                    }
                    jsonItems = jsonMyArray;
                    // The first page is at most 10 entries, so a 6-entry feed shows all 6, and the
                    // next onLoadMore adds nothing and clears hasMore.
                    if (jsonItems.length() >= 10) {
                        visibleCount = 10;
                    } else {
                        visibleCount = jsonItems.length();
                    }
                    for (int i2 = 0; i2 < visibleCount; i2++) {
                        JSONObject object2 = jsonItems.getJSONObject(i2);
                        CategoryItem item1 = new CategoryItem();
                        item1.showImage = object2.getString("Show_Image");
                        object2.getString("Filter_Name");
                        item1.filterZip = object2.getString("Filter_Zip");
                        item1.videoLink = object2.getString("VideoLink");
                        item1.photoNumber = object2.getString("PhotoNumber");
                        item1.size = object2.getString("Size");
                        item1.song = object2.getString("Song");
                        item1.artist = object2.getString("Artist");
                        item1.album = object2.getString("Album");
                        item1.creditBy = object2.getString("Creditby");
                        item1.uploadBy = object2.getString("Uploadby");
                        item1.description = object2.getString("Description");
                        items.add(item1);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops parsing at the failing entry, so items keeps only the
                // entries before it.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            try {
                // Runs on the main thread once the background work ends, even if the fetch or the
                // parse failed.
                setupRecycler();
            } catch (Exception exception) {
            }
        }
    }
}
