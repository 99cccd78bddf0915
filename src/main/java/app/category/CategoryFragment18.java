/*
 * Shows a two-column grid of video templates read from a remote JSON feed, and adds more of them
 * in pages while the user scrolls. onCreateView creates the output and temp-zip folders and, when
 * a network is available, starts JsonLoadTask. That task shuffles the feed's "Applications" array
 * and turns its first page into CategoryItem objects in the shared items list. When the task
 * finishes, setupRecyclerView builds the grid, the adapter and a load-more callback that later
 * appends further slices of the same array. Tapping a thumbnail copies that item's details into
 * the shared Constant_App_Data instance and opens the video player screen.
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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

import network.JsonFetcher;
import app.storage.StoragePaths;

// Lists the wedding video templates from a remote JSON feed and loads more of them while scrolling
public class CategoryFragment18 extends Fragment {
    /**
     * Absolute path of the temp zip directory, set on each onCreateView; being static, it is
     * shared by all instances of this fragment.
     */
    public static String cachePath;
    /**
     * Holds CategoryItem objects in display order, plus one null entry while the load-more row is
     * shown; the adapter reads this list directly.
     */
    public ArrayList items = new ArrayList();
    /**
     * The shuffled feed array; it stays null until the task parses a response, and later pages are
     * read from it by index.
     */
    public JSONArray applications;
    public CategoryAdapter adapter;
    public Constant_App_Data appData;
    public RecyclerView recyclerView;
    public View rootView;
    public int screenWidth;
    /**
     * Size of the first page; the task overwrites it with the smaller of 10 and the feed length.
     */
    public int pageSize = 6;
    /**
     * Cleared once the last feed entry has been added; while false, the adapter's isLoading flag
     * is left set, so no further loads start.
     */
    public Boolean hasMore = true;
    public ImageView loadingGif;

    public CategoryFragment18() {
        applications = null;
        pageSize = 6;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The shared singleton; a tap on a grid item writes the chosen template's details into it.
        Constant_App_Data data = Constant_App_Data.instance;
        this.appData = data;
        this.items = new ArrayList();
        loadingGif = this.rootView.findViewById(R.id.img_gif_play);

        // The animated loading image stays visible until setupRecyclerView hides it.
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);
        File externalDir = StoragePaths.getLovelyVideoExternalDir(getActivity());
        File outputDir = new File(externalDir.getAbsolutePath().toString());
        // Both directories are created if missing, so later writes into them find an existing
        // folder.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File file = StoragePaths.getTempZipDir(getActivity());
        cachePath = file.getAbsolutePath().toString();
        File folder = new File(cachePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The base address returned by Activity_Creation.decrypt() is switched to HTTPS, and the
        // feed's relative path is appended.
        String categoryUrl = Activity_Creation.decrypt().replace("http://", "https://") + "Wedding/weddingtheme.json";
        // Any exception while starting the task is dropped and the view is still returned; without
        // a network the task never runs, so the loading image stays and no grid is built.
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                JsonLoadTask task = new JsonLoadTask(categoryUrl);
                task.execute();
            }else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
        }
        return rootView;
    }

    /**
     * Fetches and parses the feed off the main thread, then builds the grid on the main thread in
     * onPostExecute.
     */
    public final class JsonLoadTask extends AsyncTask<String, String, String> {
        public String requestUrl;
        public JsonLoadTask(String str) {
            this.requestUrl = str;
        }

        @Override
        protected String doInBackground(String[] strArr) {
            try {
                JsonFetcher jsonFetch = new JsonFetcher();
                // A null result leaves items empty, yet onPostExecute still builds an empty grid
                // and hides the loading image.
                JSONObject json = jsonFetch.fetchJson(this.requestUrl);
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    // Later pages continue through this same shuffled array, so the first page and
                    // the pages after it never overlap.
                    applications = shuffleJsonArray(applications);
                    // Example: a feed of 25 entries gives a first page of 10 items, and one of 7
                    // entries gives 7.
                    if (applications.length() >= 10) {
                        pageSize = 10;
                    } else {
                        pageSize = applications.length();
                    }
                    // Every key read here must be present: getString throws JSONException on a
                    // missing key, which ends the loop and keeps only the items added so far.
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject object = applications.getJSONObject(i);
                        CategoryItem category = new CategoryItem();
                        category.showImage = object.getString("Show_Image");
                        // The filter name is read but not stored, so a missing key here still
                        // stops parsing.
                        object.getString("Filter_Name");
                        category.filterZip = object.getString("Filter_Zip");
                        category.videoLink = object.getString("VideoLink");
                        category.photoNumber = object.getString("PhotoNumber");
                        category.size = object.getString("Size");
                        category.song = object.getString("Song");
                        category.artist = object.getString("Artist");
                        category.album = object.getString("Album");
                        category.creditBy = object.getString("Creditby");
                        category.uploadBy = object.getString("Uploadby");
                        category.description = object.getString("Description");
                        items.add(category);
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                setupRecyclerView();
            }catch (Exception e){
            }

        }
    }

    // Shuffles the array in place (Fisher-Yates) and returns it
    private JSONArray shuffleJsonArray (JSONArray array) throws JSONException {
        Random rnd = new Random();
        for (int i = array.length() - 1; i >= 0; i--) {
            // j ranges over 0 to i inclusive, so an element may stay in place; put at an existing
            // index replaces the value there.
            int j = rnd.nextInt(i + 1);
            // Simple swap
            Object object = array.get(j);
            array.put(j, array.get(i));
            array.put(i, object);
        }
        return array;
    }
    /**
     * Runs after the feed is parsed. It wires the grid, creates the adapter and installs the
     * load-more callback; any exception is discarded, which leaves the grid partly set up.
     */
    public final void setupRecyclerView() {
        try {
            this.recyclerView = this.rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int viewType = adapter.getItemViewType(i);
                    // Normal items take one of the two columns, while the loading row spans the
                    // full width.
                    return (viewType == 0 || viewType == 2) ? 1 : 2;
                }
            });
            recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen._10sdp)));

            // The layout manager must be set before the adapter is created, because
            // CategoryAdapter's constructor reads it to track scrolling.
            recyclerView.setLayoutManager(gridLayoutManager);

            this.adapter = new CategoryAdapter();

            this.recyclerView.setAdapter(this.adapter);
            this.loadingGif.setVisibility(View.GONE);


            // Assigned after the adapter is attached; a scroll before this point finds a null
            // listener and only sets isLoading.
            this.adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The null entry makes getItemViewType report the loading row, which shows
                    // during the one-second delay.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is removed before sizes are computed, so currentSize
                            // counts only real items; notifyItemRemoved gets the new size, which
                            // is the placeholder's old index.
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());

                            int currentSize = items.size();
                            int count = currentSize + 10;
                            // Example with 25 feed entries and 10 items: count 20 fits, so hasMore
                            // stays true and entries 10 to 19 are added; on the next call count 30
                            // exceeds 25, so it is clamped to 25, hasMore turns false and 5
                            // entries are added.
                            if (applications.length() >= count) {
                                if (count == applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                count = applications.length();
                            }
                            // A read or parse failure is only printed, and the item is still added
                            // with whatever fields were set before the failure.
                            for (int i2 = currentSize; i2 < count; i2++) {
                                JSONObject object = new JSONObject();
                                try {
                                    object = applications.getJSONObject(i2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = object.getString("Show_Image");
                                    object.getString("Filter_Name");
                                    item.filterZip = object.getString("Filter_Zip");
                                    item.videoLink = object.getString("VideoLink");
                                    item.photoNumber = object.getString("PhotoNumber");
                                    item.size = object.getString("Size");
                                    item.song = object.getString("Song");
                                    item.artist = object.getString("Artist");
                                    item.album = object.getString("Album");
                                    item.creditBy = object.getString("Creditby");
                                    item.uploadBy = object.getString("Uploadby");
                                    item.description = object.getString("Description");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            // When the feed is used up, isLoading stays true, so the scroll
                            // listener never requests another page.
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        }catch (Exception e){
        }
    }

    /**
     * Binds items to two view types and watches scrolling to request more items as the end of the
     * list nears.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int CATEGORY_ITEM = 0;
        private static final int LOADING_ITEM = 1;
        public boolean isLoading;
        public LoadMoreListener loadMoreListener;
        public String selectedPath;
        /**
         * How many positions before the end the last visible item may be when the next load
         * starts.
         */
        public int loadThreshold = 5;
        public int firstVisibleItem;
        public int lastVisibleItem;

        public CategoryAdapter() {
            // GridLayoutManager extends LinearLayoutManager, so this cast works with the manager
            // set in setupRecyclerView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    // This field receives the total item count. Example: with 10 items and
                    // position 5 the last visible, 10 <= 5 + 5 holds and a load starts.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && firstVisibleItem <= lastVisibleItem + loadThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set right after the callback, so later scroll events cannot start
                        // another load until the callback's delayed step clears the flag.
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
        public int getItemViewType(int i) {
            // Null entries are the load-more placeholder.
            return items.get(i) == null ? LOADING_ITEM : CATEGORY_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            if (holder instanceof ItemViewHolder) {
                final CategoryItem category = (CategoryItem) CategoryFragment18.this.items.get(i);
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // The item keeps the template's aspect ratio at a width of screen width divided by
                // 2.3. Example: a 1080 px screen gives 469 px; if the dimensions resolve to 290
                // and 526 px, the height is 526 * 469 / 290 = 850 px. Multiplying before dividing
                // keeps integer precision.
                int templateWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int templateHeight = (int) getResources().getDimension(R.dimen._263sdp);
                int viewWidth = (int) (screenWidth / 2.3);
                int viewHeight = templateHeight * viewWidth / templateWidth;
                viewHolder.itemLayout.getLayoutParams().width = viewWidth;
                viewHolder.itemLayout.getLayoutParams().height = viewHeight;

                RequestOptions options = new RequestOptions();
                // Requests use the application context, so they are tied to the application's
                // lifecycle rather than to this fragment's.
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                requestManager.load(category.showImage)
                        .listener(new ItemImageListener(viewHolder)).into(viewHolder.thumbnail);

                // A new listener is attached on each bind and captures the item at this position.
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder named after fileName under the temp zip directory is
                        // created if missing and becomes both selectedPath and defaultText.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        File file = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);


                        selectedPath = file.getAbsolutePath().toString();
                        File createDir = new File(selectedPath);
                        if (!createDir.exists()) {
                            createDir.mkdirs();
                        }
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = category.videoLink;
                        appData.templateUrl = category.filterZip;
                        // PhotoNumber must hold a decimal integer; otherwise Integer.valueOf
                        // throws and the click ends here.
                        try {
                            appData.imageCount = Integer.valueOf(category.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        appData.templateSize = category.size;
                        appData.song = category.song;
                        appData.artistName = category.artist;
                        appData.albumName = category.album;
                        appData.creditName = category.creditBy;
                        appData.uploadName = category.uploadBy;
                        appData.summary = category.description;
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        CategoryFragment18.this.startActivity(intent);
                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            // A failure while showing the interstitial is only printed, as the
                            // next activity has already been started.
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any type other than the two constants yields null; getItemViewType only returns
            // those two.
            if (i == CATEGORY_ITEM) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, viewGroup, false);
                return new ItemViewHolder(inflate);
            } else if (i != LOADING_ITEM) {
                return null;
            } else {
                View inflate2 = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, viewGroup, false);
                return new LoadingViewHolder(inflate2);
            }
        }


        // Hides the item's progress bar once the thumbnail is loaded and shows it again otherwise
        public final class ItemImageListener implements RequestListener<Drawable> {
            public final ItemViewHolder holder;

            public ItemImageListener(ItemViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide still place the loaded image, or its error drawable,
                // on the target.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.VISIBLE);
                return false;
            }
        }
    }

    /**
     * Holds the sized container, the thumbnail and the per-item spinner that ItemImageListener
     * shows and hides.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ProgressBar progressBar;
        public ImageView thumbnail;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_category_view);
            itemLayout = view.findViewById(R.id.rel_category_list_item);
            progressBar = view.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * View for the null placeholder row; its spinner is made indeterminate on bind.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }
}
