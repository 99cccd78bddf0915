/*
 * Shows a two-column, endlessly scrolling grid of video templates read from a remote JSON list,
 * and hands the tapped template's details to the video player screen. onCreateView prepares
 * storage folders and starts LoadCategoriesTask. That task fetches and shuffles the "Applications"
 * array into jsonItems and turns its first page into CategoryItem entries in items. When the task
 * finishes, setupRecyclerView attaches the grid and a load-more listener that appends further
 * slices of jsonItems as the user scrolls. items and jsonItems are shared by the task, the
 * listener and CategoryAdapter, and a null entry in items marks the temporary loading row.
 */
package app.category;

import android.content.Context;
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

import app.storage.StoragePaths;
import util.ListUtils;
import network.JsonFetcher;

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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CategoryFragment7 extends Fragment {
    /**
     * Holds a CategoryItem for each shown template plus, while a page is loading, one null
     * placeholder; the adapter reads this list directly for counts, view types and binding.
     */
    private ArrayList items;
    private View rootView;
    /**
     * Size of the first page; the constructor's 6 is replaced by the task with the smaller of 10
     * and the array length.
     */
    private int pageSize;
    int screenWidth;
    Constant_App_Data appData;
    private ImageView loadingGif;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Turned false once a page load reaches the end of jsonItems; while false the adapter's
     * isLoading is never reset, so scrolling starts no further loads.
     */
    private Boolean hasMore;
    /**
     * Shuffled "Applications" array; stays null until the task succeeds, and every later page is
     * sliced from it by index.
     */
    private JSONArray jsonItems;

    /**
     * Absolute path of the temp zip folder, set again on every onCreateView.
     */
    private static String cachePath;

    public CategoryFragment7() {
        pageSize = 6;
        items = new ArrayList<>();
        hasMore = true;
        jsonItems = null;
    }

    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        
        rootView = layoutInflater.inflate(R.layout.fragment_category , viewGroup, false);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full screen width in pixels, later divided to size each grid cell.
        this.screenWidth = metrics.widthPixels;
          appData = Constant_App_Data.instance;
        items = new ArrayList<>();
        loadingGif = (ImageView) rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);
        // The external video folder and the temp zip folder are created up front if they are
        // missing.
        File file = new File((StoragePaths.getLovelyVideoExternalDir(this.getActivity())).getAbsolutePath().toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        File file_1 = StoragePaths.getTempZipDir(this.getActivity());
        cachePath = file_1.getAbsolutePath().toString();
        File file_2 = new File(CategoryFragment7.cachePath);
        if (!file_2.exists()) {
            file_2.mkdirs();
        }

        // The base address returned by Activity_Creation.decrypt() is forced to https before the
        // JSON path is appended.
        String str = Activity_Creation.decrypt().replace("http://", "https://");
        String urlString = str + "partically/partically.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(this.getActivity())) {
                // Permits all operations on the calling thread before the task starts; any
                // exception in this block is ignored and the view is still returned.
                StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new LoadCategoriesTask(urlString).execute();
            } else {
                // With no network only a toast appears; setupRecyclerView never runs, so the
                // loading animation stays visible.
                Context context = this.getActivity();
                Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
        }
        return rootView;

    }



    // Loads the category list and fills the first page
    private class LoadCategoriesTask extends AsyncTask<String, Integer, String> {
        String jsonUrl;

        LoadCategoriesTask(String str) {
            this.jsonUrl = str;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; a null fetch returns early and leaves items empty, while a
            // JSONException keeps whatever items were added before it.
            try {
                JsonFetcher readJSON = new JsonFetcher();
                JSONObject fetch = readJSON.fetchJson(jsonUrl);
                if (fetch == null) {
                    return null;
                }
                jsonItems = fetch.getJSONArray("Applications");
                JSONArray jSONArray = jsonItems;
                // Shuffle the entries in place
                Random rnd = new Random();
                // Shuffles in place from the end: each position i swaps with a random j in 0..i,
                // so position 0 swaps only with itself.
                for (int i = jSONArray.length() - 1; i >= 0; i--) {
                    int j = rnd.nextInt(i + 1);
                    Object object = jSONArray.get(j);
                    jSONArray.put(j, jSONArray.get(i));
                    jSONArray.put(i, object);
                }
                jsonItems = jSONArray;
                // First page size: 25 entries give 10, and 4 entries give 4.
                if (jsonItems.length() >= 10)
                    pageSize = 10;
                else
                    pageSize = jsonItems.length();
                // Retrieve the first page of json items
                for (int i = 0; i < pageSize; i++) {
                    JSONObject json = jsonItems.getJSONObject(i);
                    CategoryItem item = new CategoryItem();
                    item.showImage = json.getString("Show_Image");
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
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            try {
                    setupRecyclerView();
            } catch (Exception exception) {
            }
        }
    }
  /**
   * The layout manager must be set before CategoryAdapter is constructed, because the constructor
   * reads it back from recyclerView to watch scrolling.
   */
  private void setupRecyclerView() {
        try {


            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager manager = new GridLayoutManager(getActivity(),2, RecyclerView.VERTICAL, false);
            // Loading rows take the full width, category items one column
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Template rows (type 0) fill one of the two columns, and the loading row
                    // (type 1) spans both, so it sits alone under the grid.
                    switch (adapter.getItemViewType(i)) {
                        case 0:
                        case 2: {
                            return 1;
                        }
                        case 1: {
                            return 2;
                        }
                        default:
                            return 2;
                    }
                }
            });
            // Spacing comes from a dimension resource and is applied between cells by
            // SpacingItemDecoration.
            int ddp5 = (int)getResources().getDimension(com.beltario.lyrical.video.status.maker.app.R.dimen._10sdp);
             SpacingItemDecoration itemDecorator = new SpacingItemDecoration(ddp5);

            recyclerView.addItemDecoration(itemDecorator);
            recyclerView.setLayoutManager(manager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // Hides the loading animation now that the adapter is attached.
            loadingGif.setVisibility(View.GONE);
            adapter.onLoadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The null entry makes the adapter add a full-width loading row at the end,
                    // and the insert notice shows it at once.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    final Handler handler = new Handler();
                    // After a one-second delay on the main thread, the placeholder is taken out
                    // and the next slice is appended.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            int index = -1;
                            ListUtils.removeAt(items, index);
                            adapter.notifyItemRemoved(items.size());
                            // The slice starts at items.size() and covers up to ten entries; with
                            // 10 items and 25 entries it reads 10..19, then 20..24 with hasMore
                            // set false. An exact fit, where end equals the length, also sets
                            // hasMore false.
                            int start = items.size();
                            int end = start + 10;
                            if (jsonItems.length() < end)
                            {
                                hasMore = false;
                                end = jsonItems.length();
                            }
                            else
                            {
                                if (end == jsonItems.length())
                                {
                                    hasMore = false;
                                }
                            }
                            for (int i = start; i < end; i++) {
                                // If getJSONObject fails, the empty object makes the first
                                // getString throw, and the item is still added with its fields
                                // unset.
                                JSONObject json = new JSONObject();
                                try {
                                    json = jsonItems.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = json.getString("Show_Image");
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
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }
                            // Redraws the whole list; isLoading is released only while entries
                            // remain, so after the final page no more scroll-triggered loads
                            // happen.
                            adapter.notifyDataSetChanged();
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception e)
        {
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String selectedFilePath;

        /**
         * Number of rows from the end at which the next page is requested.
         */
        final int visibleThreshold=5;

        private int lastVisibleItem;
        private int totalItemCount;
        boolean isLoading;
        LoadMoreListener onLoadMoreListener;

        CategoryAdapter() {
            // The cast holds because GridLayoutManager extends LinearLayoutManager.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 10 items, seeing position 5 triggers a load because 5 + 5 reaches 10;
                    // isLoading then blocks repeats until the load-more runnable resets it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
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

        // A null entry stands for the loading row
        @Override
        public int getItemViewType(int position) {
            // Returns 1 for the loading placeholder and 0 for a template, matching
            // onCreateViewHolder and the span lookup.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem categoryItem = (CategoryItem) items.get(position);
                final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                // Cell width is the screen width divided by 2.30, and the height keeps the ratio
                // of the two dimension resources. For example, 1080 px gives width 469
                // (truncated), and the height is defaultHeight * 469 / defaultWidth in integer
                // division.
                int defaultWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int defaultHeight = (int) getResources().getDimension(R.dimen._263sdp);
                int widthViewshow = (int) ((double) screenWidth / 2.30);
                int heightViewShow = (defaultHeight * widthViewshow) / (defaultWidth);
                RelativeLayout relativeLayout = categoryViewHolder.container;
                relativeLayout.getLayoutParams().width = widthViewshow;
                relativeLayout.getLayoutParams().height = heightViewShow;
                RequestOptions options = new RequestOptions();
                // Glide loads through the application context, and the listener toggles this
                // cell's progress bar.
                RequestManager glide = Glide.with(getActivity().getApplicationContext());
                glide.applyDefaultRequestOptions(options);
                glide.load(categoryItem.showImage)
                        .listener(new ImageLoadListener(categoryViewHolder))
                        .into(categoryViewHolder.thumbnail);
                categoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        // The path is built under the temp zip folder from StoragePaths.fileName,
                        // created as a folder if absent, and published through
                        // Constant_App_Data.defaultText.
                        File file = new File((StoragePaths.getTempZipDir(CategoryFragment7.this.getActivity())),StoragePaths.fileName);
                        File file_1 = StoragePaths.lovelyVideoDir;
                        selectedFilePath = file.getAbsolutePath().toString();
                        File file_2 = new File(selectedFilePath);
                        if (!file_2.exists()) {
                            file_2.mkdirs();
                        }
                        Constant_App_Data.defaultText = selectedFilePath;
                        // The shared appData is filled with the tapped template before the player
                        // opens. A non-numeric PhotoNumber returns after the first three fields
                        // are set, and no activity opens.
                        appData.templateFolder=StoragePaths.selectedFileName;
                        appData.videoUrl=categoryItem.videoLink;
                        appData.templateUrl=categoryItem.filterZip;
                        try {
                            appData.imageCount=Integer.valueOf(categoryItem.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        appData.templateSize=categoryItem.size;
                        appData.song=categoryItem.song;
                        appData.artistName=categoryItem.artist;
                        appData.albumName=categoryItem.album;
                        appData.creditName=categoryItem.creditBy;
                        appData.uploadName=categoryItem.uploadBy;
                        appData.summary=categoryItem.description;
                        Context c = getActivity();
                        Intent intent = new Intent(c, Activity_Play_Video.class);
                        startActivity(intent);
                        try {
                            // The interstitial is requested after the player activity has started,
                            // and any exception is only printed.
                            AdsHelper.showInterstitial(getActivity());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
            // View type 0 inflates a template cell, type 1 the loading row, and any other type
            // returns null.
            if (i == 0) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, viewGroup, false);
                return new CategoryViewHolder(inflate);
            } else if (i != 1) {
                return null;
            } else {
                View inflate2 = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, viewGroup, false);
                return new LoadingViewHolder(inflate2);
            }
        }


        /**
         * Both callbacks return false, so Glide still updates the target as usual after the
         * progress bar is toggled.
         */
        class ImageLoadListener implements RequestListener<Drawable> {

            private final CategoryViewHolder holder;

            ImageLoadListener(CategoryViewHolder viewHolder) {
                holder = viewHolder;
            }

            // Shows the progress bar when the image fails to load
            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.VISIBLE);
                return false;
            }

            // Hides the progress bar once the image is ready
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

               holder.progressBar.setVisibility(View.GONE);
               return false;
            }
        }

    }
    /**
     * Holds the thumbnail, the container that onBindViewHolder resizes, and the progress bar shown
     * while the thumbnail loads or after it fails.
     */
    static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout container;
        ProgressBar progressBar;
        CategoryViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            container = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holds the spinner for the full-width loading row shown while the next page is appended.
     */
    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

}
