/*
 * Shows a two-column grid of video templates read from a remote JSON list, and pages more of them
 * in as the user scrolls. onCreateView creates the storage folders, builds the list URL and, when
 * online, runs LoadCategoriesTask. That task fetches and shuffles the Applications array and turns
 * up to ten entries into CategoryItem objects. onPostExecute then calls loadCategories, which
 * builds the grid, the adapter and a load-more listener that appends the next ten entries of the
 * same array. Tapping a thumbnail copies that item into the shared Constant_App_Data instance,
 * opens the video screen and tries to show an interstitial.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;
import video.libs.Constant_App_Data;

public class CategoryFragment15 extends Fragment
{
    public View rootView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * onCreateView reassigns it each time a view is created.
     */
    public ImageView loadingGif;

    /**
     * Static, so it holds the zip folder path set by the most recent onCreateView of any instance.
     */
    public static String cacheDirPath;
    public int screenWidth;
    public Constant_App_Data appData;

    /**
     * Grows as pages load. A null entry stands for the loading row and is removed before the next
     * page is added. onCreateView replaces it with a fresh list.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Starts at 6 but is overwritten by doInBackground with the size of the first page: the array
     * length, capped at 10.
     */
    public int visibleCount = 6;
    /**
     * Turns false once the last entry of applicationsArray has been added; after that isLoading is
     * never reset, so no further pages are requested.
     */
    public Boolean hasMore = true;
    /**
     * Holds the whole shuffled list; the first page and every later page are read from it by
     * index.
     */
    public JSONArray applicationsArray = null;

    /**
     * doInBackground fetches and parses the list off the main thread, and onPostExecute builds the
     * grid back on the main thread.
     */
    public final class LoadCategoriesTask extends AsyncTask
    {
        public String url;

        public LoadCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {}

        @Override
        public final Object doInBackground(Object[] params)
        {
            try
            {
                // Only a non-null result is parsed; otherwise the task finishes with nothing added
                // to items.
                JSONObject php = new JsonFetcher().fetchJson(url);
                if (php != null)
                {
                    applicationsArray = php.getJSONArray("Applications");
                    // Randomly Shuffle JSON Array
                    applicationsArray = shuffleJsonArray(applicationsArray);
                    // Example: 25 entries give visibleCount 10, and 7 entries give 7.
                    if (applicationsArray.length() >= 10) {
                        visibleCount = 10;
                    } else {
                        visibleCount = applicationsArray.length();
                    }
                    // A missing key makes getString throw JSONException, which ends the loop;
                    // entries added before that point stay in items.
                    for (int i = 0; i < visibleCount; i++)
                    {
                        JSONObject jObj = applicationsArray.getJSONObject(i);

                        CategoryItem item = new CategoryItem();

                        item.showImage = jObj.getString("Show_Image");
                        String Filter_Name = jObj.getString("Filter_Name");
                        item.filterZip = jObj.getString("Filter_Zip");
                        item.videoLink = jObj.getString("VideoLink");
                        item.photoNumber = jObj.getString("PhotoNumber");
                        item.size = jObj.getString("Size");
                        item.song = jObj.getString("Song");
                        item.artist = jObj.getString("Artist");
                        item.album = jObj.getString("Album");
                        item.creditBy = jObj.getString("Creditby");
                        item.uploadBy = jObj.getString("Uploadby");
                        item.description = jObj.getString("Description");

                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o)
        {
            try {
                // Runs after the fetch whatever it returned, and any exception thrown here is
                // ignored.
                loadCategories();
            }
            catch (Exception e) {}
        }
    }

    /**
     * Builds the grid once the first page is in items. The layout manager is set before the
     * adapter is created, because the CategoryAdapter constructor reads it back from recyclerView
     * for its scroll listener.
     */
    public final void loadCategories()
    {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);

            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

            // Loading rows take the full width, items take one column
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter field assigned further down; the lookup is only called
                    // once the grid lays out, after the adapter is set. View type 0, a real item,
                    // takes one of the two columns, while type 1 falls through to the default.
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

            int spacing = (int) getResources().getDimension(R.dimen._10sdp);
            // Each call to loadCategories adds one more spacing decoration to the same view.
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
            recyclerView.setLayoutManager(layoutManager);

            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The loading animation is hidden as soon as the grid exists, even if items is empty.
            loadingGif.setVisibility(View.GONE);

            adapter.loadMoreListener = new LoadMoreListener() {@Override
                public void onLoadMore() {
                    // A null entry is appended so the adapter shows the loading row (view type 1)
                    // during the one-second delay.
                    items.add(null);
                    adapter.notifyItemInserted(items.size()-1);
                    new Handler().postDelayed(new Runnable() {@Override
                    public void run() {
                        // The placeholder sat at the last index; notifyItemRemoved is given
                        // items.size() read after this call, which is that former index.
                        ListUtils.removeAt(items,-1);
                        adapter.notifyItemRemoved(items.size());

                        int currentSize = items.size();
                        // Pages hold ten entries. Example with 25 entries: from 10 loaded,
                        // nextLimit 20 fits and hasMore stays true; from 20 loaded, nextLimit 30
                        // is past the end, so it is cut to 25 and hasMore becomes false. With
                        // exactly 20 entries, nextLimit 20 equals the length and also ends paging.
                        int nextLimit = currentSize + 10;

                        if (applicationsArray.length() >= (nextLimit)) {
                            if (nextLimit == applicationsArray.length()) {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                            nextLimit = applicationsArray.length();
                        }

                        for (int i = currentSize; i < nextLimit; i++)
                        {
                            JSONObject jObj = new JSONObject();
                            try {
                                jObj = applicationsArray.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            CategoryItem item = new CategoryItem();

                            try {
                                item.showImage = jObj.getString("Show_Image");
                                String Filter_Name = jObj.getString("Filter_Name");
                                item.filterZip = jObj.getString("Filter_Zip");
                                item.videoLink = jObj.getString("VideoLink");
                                item.photoNumber = jObj.getString("PhotoNumber");
                                item.size = jObj.getString("Size");
                                item.song = jObj.getString("Song");
                                item.artist = jObj.getString("Artist");
                                item.album = jObj.getString("Album");
                                item.creditBy = jObj.getString("Creditby");
                                item.uploadBy = jObj.getString("Uploadby");
                                item.description = jObj.getString("Description");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            items.add(item);
                        }
                        // The whole list is redrawn rather than only the newly inserted range.
                        adapter.notifyDataSetChanged();
                        // isLoading was set true by the scroll listener when this load began. It
                        // is cleared only while more entries remain, which stops the final page
                        // from triggering further loads.
                        if (hasMore) {
                            adapter.isLoading = false;
                        }
                    }}, 1000);
                }
            };
        } catch (Exception e) {
        }
    }

    /**
     * Reads the enclosing fragment's items directly instead of keeping its own copy, so every
     * change to items must be followed by a notify call on this adapter.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public boolean isLoading;
        public LoadMoreListener loadMoreListener;
        /**
         * On each scroll, firstVisiblePosition receives the adapter's total item count and
         * lastVisiblePosition the last visible row. loadThreshold is how close to the end a load
         * starts.
         */
        public int firstVisiblePosition, loadThreshold = 5, lastVisiblePosition;
        public String selectedPath;

        public CategoryAdapter() {
            // GridLayoutManager is a subclass of LinearLayoutManager, so this cast holds for the
            // grid set in loadCategories.
            final  LinearLayoutManager layoutManager = (LinearLayoutManager) CategoryFragment15.this.recyclerView.getLayoutManager();

            // Request more items when the end of the list comes near
            CategoryFragment15.this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    CategoryAdapter.this.firstVisiblePosition = layoutManager.getItemCount();
                    CategoryAdapter.this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // A load starts when the item count is no more than the last visible position
                    // plus 5. Example: with 10 items, last visible position 4 gives 10 > 9 and
                    // returns; position 5 gives 10 > 10, which is false, so a load starts.
                    if (CategoryAdapter.this.isLoading ||
                            CategoryAdapter.this.firstVisiblePosition > (CategoryAdapter.this.lastVisiblePosition + CategoryAdapter.this.loadThreshold)) {
                        return;
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set right after onLoadMore, which only posts delayed work, so scroll events
                    // that follow see isLoading true and do not queue a second page before this
                    // one arrives.
                    CategoryAdapter.this.isLoading = true;
                }
            });
        }

        @Override
        public final int getItemViewType(int position) {
            // Type 1 marks the null loading placeholder and type 0 a real entry; the span lookup
            // and onCreateViewHolder rely on these two values.
            return CategoryFragment15.this.items.get(position) == null ? 1 : 0;
        }

        @Override
        public final int getItemCount() {
            return CategoryFragment15.this.items == null ? 0 : CategoryFragment15.this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // getItemViewType only ever returns 0 or 1.
            if (viewType == 0) {
                return new CategoryViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false));
            } else if (viewType == 1) {
                return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false));
            }
            return null;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (holder instanceof CategoryViewHolder)
            {
                final CategoryItem item = items.get(position);
                final CategoryViewHolder hold = ((CategoryViewHolder) holder);

                // Card width is the screen width divided by 2.3, and the height keeps the 145:263
                // ratio of the two dimens. Example: a 1080 px screen gives W = 469; if the dimens
                // resolve to 145 and 263 px, H = 263 * 469 / 145 = 850 after integer truncation.
                int dimen_145sdp = (int) getResources().getDimension(R.dimen._145sdp);
                int dimen_263sdp = (int) getResources().getDimension(R.dimen._263sdp);
                int W = (int) (screenWidth / 2.3);
                int H = dimen_263sdp * W / dimen_145sdp;

                hold.itemLayout.getLayoutParams().width = W;
                hold.itemLayout.getLayoutParams().height = H;

                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                // Glide is bound to the application context, so the image load is not tied to this
                // fragment's lifecycle.
                com.bumptech.glide.RequestManager requestBuilder = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestBuilder.applyDefaultRequestOptions(options);
                requestBuilder.load(item.showImage)
                        .listener(new GlideImageListener(hold))
                        .into(hold.thumbnail);

                hold.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The folder name comes from the shared StoragePaths.fileName, not from
                        // the tapped item, so every item maps to the same folder under the temp
                        // zip directory.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        String folderpath = (new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName)).toString();

                        selectedPath = (new File(folderpath).getAbsolutePath().toString());
                        File outDir = new File(selectedPath);
                        if (!outDir.exists()) {
                            outDir.mkdirs();
                        }

                        // These writes into the shared Constant_App_Data instance are how the
                        // chosen template reaches Activity_Play_Video; the intent itself carries
                        // no extras.
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // A PhotoNumber that is not an integer ends the tap here. The folder
                            // and the fields already set stay changed, but the remaining fields
                            // are not copied and no screen opens.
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

                        Intent theme = new Intent(getActivity(), Activity_Play_Video.class);
                        // The ad is requested after the next screen has been started; any
                        // exception from it is printed and the tap still completes.
                        startActivity(theme);
                        try {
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
    }

    /**
     * Holds the card views, looked up once for each inflated category_list_item.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar thumbProgress;
        public RelativeLayout itemLayout;

        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_category_view);
            itemLayout = view.findViewById(R.id.rel_category_list_item);
            thumbProgress = view.findViewById(R.id.progress_bar_category_view);
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display width in pixels, used to size each card in onBindViewHolder.
        screenWidth = dm.widthPixels;
        appData = Constant_App_Data.instance;

        // Each new view starts from an empty list, so recreating the view refetches the data
        // instead of reusing earlier pages.
        items = new ArrayList<>();

        loadingGif = rootView.findViewById(R.id.img_gif_play);
        // Animated loading image, shown until loadCategories hides it.
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);

        // Create App Storage
        File lovelyVideoDir = StoragePaths.getLovelyVideoExternalDir(getActivity());
        String setPath = lovelyVideoDir.getAbsolutePath().toString();
        File outDir = new File(setPath);
        // Created only when missing; mkdirs also creates any missing parent folders.
        if(!outDir.exists()) {
            outDir.mkdirs();
        }
        // Create App Zip Storage
        cacheDirPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File outZipstorage = new File(cacheDirPath);
        if(!outZipstorage.exists()) {
            outZipstorage.mkdirs();
        }

        // The list URL is the decrypted base with its scheme forced to https, followed by the
        // Bollywood/bollywood.json path.
        String DATA_FILE = ListUtils.newBuilder("")
                .append(Activity_Creation.decrypt().replace("http://", "https://"))
                .append("Bollywood/bollywood.json").toString();

        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // The argument to execute is an empty array; the task takes its URL from the
                // constructor instead.
                new LoadCategoriesTask(DATA_FILE).execute(new String[0]);
            } else {
                // Offline, only a toast appears, and the loading animation keeps running because
                // loadCategories never runs.
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        return rootView;
    }

    // Randomly Shuffle JSON Array
    private JSONArray shuffleJsonArray (JSONArray array) throws JSONException {
        // Implementing Fisher–Yates shuffle
        Random rnd = new Random();
        // Walks from the last index down to 0, and j is drawn from 0..i, so each position is
        // swapped with one at or before it. Example with 3 entries: i = 2 picks j in 0..2, i = 1
        // picks 0..1, and i = 0 can only swap with itself.
        for (int i = array.length() - 1; i >= 0; i--) {
            int j = rnd.nextInt(i + 1);
            // Simple swap
            Object object = array.get(j);
            array.put(j, array.get(i));
            array.put(i, object);
        }
        // The array is shuffled in place; the returned reference is the same object that was
        // passed in.
        return array;
    }
}
