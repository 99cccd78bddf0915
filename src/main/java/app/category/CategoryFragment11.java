/*
 * Fetches a JSON list of templates, shuffles it, and shows it as a two-column paged grid whose
 * taps publish the chosen template to shared app data and open the video player. onCreateView
 * prepares folders and starts AnniversaryLoadTask, which fills items with up to ten entries off
 * the main thread. Its onPostExecute calls setupRecyclerView, which builds the CategoryAdapter and
 * a load-more listener that appends up to ten more entries from applicationsArray per scroll
 * trigger. The items list, applicationsArray, hasMore and the adapter's loading flag are shared by
 * all these steps.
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

import app.storage.StoragePaths;

import network.JsonFetcher;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;

public class CategoryFragment11 extends Fragment {

    /**
     * Static, so the last created instance's path is the one other code sees.
     */
    public static String cachePath;
    public ImageView loadingGifView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Holds CategoryItem rows plus, while a page is pending, one trailing null that the adapter
     * renders as the loading row.
     */
    public ArrayList items;
    /**
     * Becomes false once the last page has been appended; after that the adapter's loading flag is
     * not reset, so scrolling stops requesting more.
     */
    public Boolean hasMore;
    public View rootView;
    public int screenWidth;
    public Constant_App_Data appData;
    /**
     * Size of the first page; the background task replaces it with the smaller of 10 and the array
     * length.
     */
    public int initialCount = 6;
    /**
     * Whole shuffled feed, set by the background task; later pages are copied from it by index.
     */
    public JSONArray applicationsArray = null;

    public CategoryFragment11() {
        super();

        items = new ArrayList<>();
        hasMore = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        appData = Constant_App_Data.instance;
        // A new list on every view creation, so rows from an earlier view are dropped before the
        // task refills it.
        items = new ArrayList<>();
        loadingGifView = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.loading_gif_view)
               .into(loadingGifView);

        // Both the output folder and the template cache folder are created up front so later steps
        // can write into them.
        File myDir2 = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!myDir2.exists()) {
            myDir2.mkdirs();
        }
        cachePath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        String str = "" + Activity_Creation.decrypt().replace("http://", "https://") + "Anniversary/anniversary.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {

                // Lifts all StrictMode checks for the calling thread before the fetch task is
                // started.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The task takes its URL from the constructor; the empty argument array is not
                // read.
                new AnniversaryLoadTask(str).execute(new String[0]);

            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
        }
        // Any exception raised while starting the fetch is discarded, so the view is returned even
        // without data.
        return rootView;
    }

    /**
     * Runs after the first page is loaded. The layout manager is attached before the adapter is
     * built because the adapter constructor reads it back from the RecyclerView and registers its
     * scroll listener there.
     */
    public void setupRecyclerView() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 1, the null loading row, spans both columns so the spinner gets
                    // its own line; ordinary items take one of the two columns.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                        case 2:
                            return 1;
                        case 1:
                            return 2;
                    }
                    return 2;
                }
            });
            int padding = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(padding));
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            loadingGifView.setVisibility(View.GONE);

            // Each trigger shows a spinner row for one second, then copies the next ten entries.
            // Example with 25 entries and 10 shown: end is 20, entries 10 to 19 are added and
            // hasMore stays true; next time end would be 30, so it is cut to 25, entries 20 to 24
            // are added and hasMore turns false.
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry shows the loading row at the end of the list
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the trailing null placeholder first; its old position equals
                            // the new size, which is what notifyItemRemoved receives.
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                            int index = items.size();
                            int end = index + 10;
                            if (applicationsArray.length() >= end) {
                                // An exact fit also ends paging: with 20 entries and 10 shown, end
                                // equals the length and hasMore becomes false.
                                if (end == applicationsArray.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = applicationsArray.length();
                            }
                            for (int i = index; i < end; i++) {
                                // A failed lookup leaves c empty, so the getString calls below
                                // throw, the catch prints it, and an item with unset fields is
                                // still added.
                                JSONObject c = new JSONObject();
                                try {
                                    c = applicationsArray.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                try {
                                    item.showImage = c.getString("Show_Image");
                                    // Filter_Name is read but not stored; a missing key still
                                    // throws here and skips every field after it.
                                    c.getString("Filter_Name");
                                    item.filterZip = c.getString("Filter_Zip");
                                    item.videoLink = c.getString("VideoLink");
                                    item.photoNumber = c.getString("PhotoNumber");
                                    item.size = c.getString("Size");
                                    item.song = c.getString("Song");
                                    item.artist = c.getString("Artist");
                                    item.album = c.getString("Album");
                                    item.creditBy = c.getString("Creditby");
                                    item.uploadBy = c.getString("Uploadby");
                                    item.description = c.getString("Description");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            // Only while more entries remain is loading cleared; otherwise the
                            // adapter stays in its loading state and does not call onLoadMore
                            // again.
                            if (hasMore) {
                                adapter.loading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception ignored) {

        }
    }

    /**
     * Downloads the feed on a background thread, shuffles it, builds the first page into items,
     * and hands off to setupRecyclerView on the main thread.
     */
    public class AnniversaryLoadTask extends AsyncTask<String, Void, String> {
        public String url;

        public AnniversaryLoadTask(String str) {
            url = str;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String[] objArr) {
            JSONException e;
            JsonFetcher fetcher = new JsonFetcher();

            try {
                JSONObject json = fetcher.fetchJson(url);

                // When fetchJson returns null the task ends without touching applicationsArray or
                // items, yet onPostExecute still runs setupRecyclerView.
                if (json != null) {
                    applicationsArray = json.getJSONArray("Applications");
                    JSONArray arr= applicationsArray;
                    // Shuffle the applications in place
                    Random rgen = new Random();
                    // Fisher-Yates shuffle done with JSONArray.put: from the last index down, each
                    // slot swaps with a random index from 0 to itself; with 3 entries, index 2
                    // swaps with 0, 1 or 2, then index 1 with 0 or 1.
                    for (int i1 = arr.length() - 1; i1 >= 0; i1--) {
                        int k = rgen.nextInt(i1+1);
                        Object x = arr.get(k);
                        arr.put(k,arr.get(i1));
                        arr.put(i1,x);
                    }
                    applicationsArray = arr;
                    // The first page holds at most ten: 25 entries give 10, 4 entries give 4.
                    if (applicationsArray.length() >= 10) {
                        initialCount = 10;
                    } else {
                        initialCount = applicationsArray.length();
                    }

                    int index = 0;
                    while (true) {
                        try {
                            // The loop ends normally after initialCount items; a JSONException on
                            // any entry also ends it, keeping the rows built before it.
                            if (index >= initialCount) {
                                return null;
                            }
                            JSONObject c = applicationsArray.getJSONObject(index);
                            CategoryItem item = new CategoryItem();
                                item.showImage = c.getString("Show_Image");
                                c.getString("Filter_Name");
                                item.filterZip = c.getString("Filter_Zip");
                                item.videoLink = c.getString("VideoLink");
                                item.photoNumber = c.getString("PhotoNumber");
                                item.size = c.getString("Size");
                                item.song = c.getString("Song");
                                item.artist = c.getString("Artist");
                                item.album = c.getString("Album");
                                item.creditBy = c.getString("Creditby");
                                item.uploadBy = c.getString("Uploadby");
                                item.description = c.getString("Description");

                            // Appended from the worker thread; the adapter is attached only
                            // afterwards, in onPostExecute.
                            items.add(item);
                            index++;
                        } catch (JSONException e4) {
                            e = e4;
                            e.printStackTrace();
                            return null;
                        }
                }
                }
            } catch (JSONException e3) {
                e = e3;
                e.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // Builds the grid even when the fetch produced nothing; exceptions from setup are
                // ignored.
                setupRecyclerView();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Renders CategoryItem rows as view type 0 and null placeholders as view type 1, and triggers
     * paging from scroll events.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LoadMoreListener loadMoreListener;
        public boolean loading;
        /**
         * In the scroll check firstVisible holds the total item count; loadMoreThreshold is how
         * many positions from the end scrolling must reach.
         */
        public int firstVisible, lastVisible, loadMoreThreshold = 5;
        public String localPath;

        public CategoryAdapter() {
            // Requires setLayoutManager to have run already; the GridLayoutManager is used through
            // its LinearLayoutManager base for the position lookups.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Fires when the total count is at most the last visible position plus 5, and
                    // only while not loading: with 10 items, reaching position 5 triggers it.
                    // loading is set right after, so further scroll events wait until the listener
                    // clears it.
                    if (!loading && (firstVisible <= (lastVisible + loadMoreThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }

                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return (items.get(position) == null) ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                    return new ItemViewHolder(view);
                case 1:
                    View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                    return new LoadingViewHolder(view2);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The loading row only needs its spinner set to indeterminate; item rows are sized,
            // loaded and wired for clicks.
            if (holder instanceof ItemViewHolder) {

                final CategoryItem currentItem = (CategoryItem) items.get(position);
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;

                //Setting size of itemLayout
                int width = (int) getResources().getDimension(R.dimen._145sdp);
                int height = (int) getResources().getDimension(R.dimen._263sdp);

                // Card width is the screen width over 2.3, and height keeps the ratio of the
                // _263sdp and _145sdp dimensions. Example: a 1080 px screen gives 469; if the
                // dimensions resolve to 526 and 290 px, height is 469 * 526 / 290 = 850, with the
                // multiplication first so integer division loses little.
                int newWidth = (int) ((double) screenWidth / 2.3);
                int newHeight = newWidth * height / width;

                int itemWidth = newWidth;
                int itemHeight = newHeight;

                itemHolder.itemLayout.getLayoutParams().width = itemWidth;
                itemHolder.itemLayout.getLayoutParams().height = itemHeight;

                //Loading data into item view
                RequestOptions imageTransitionOptions = new RequestOptions();
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(imageTransitionOptions);
                // GlideImageListener toggles this card's own progress bar on failure and on
                // success.
                requestManager.load(currentItem.showImage)
                   .listener(new GlideImageListener(itemHolder))
                   .into(itemHolder.thumbnailView);

                itemHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Takes the current StoragePaths.fileName as the selection and makes a
                        // folder for it under the temp zip directory.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        File folder = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        localPath = folder.getAbsolutePath().toString();
                        File destFolder = new File(localPath);
                        if (!destFolder.exists()) {
                            destFolder.mkdirs();
                        }
                        // The template's details are published through Constant_App_Data for the
                        // screens that follow.
                        Constant_App_Data.defaultText = localPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = currentItem.videoLink;
                        appData.templateUrl = currentItem.filterZip;
                        try {
                            // A PhotoNumber that is not an integer ends the click before the
                            // player starts, but the fields assigned above stay set.
                            appData.imageCount = Integer.valueOf(currentItem.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }

                        appData.templateSize = currentItem.size;
                        appData.song = currentItem.song;
                        appData.artistName = currentItem.artist;
                        appData.albumName = currentItem.album;
                        appData.creditName = currentItem.creditBy;
                        appData.uploadName = currentItem.uploadBy;
                        appData.summary = currentItem.description;

                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        // Any failure while showing the interstitial is only printed.
                        try {
                            // The interstitial is requested only after the player activity has
                            // been started.
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }

                    }

                });

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Holder for the null placeholder row; only its progress bar is looked up.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Holder for template cards: the thumbnail, the container whose size onBindViewHolder sets,
     * and the spinner GlideImageListener controls.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public RelativeLayout itemLayout;
        public ProgressBar thumbProgressBar;

        public ItemViewHolder(View view) {

            super(view);
            thumbnailView = view.findViewById(R.id.img_category_view);
            itemLayout = view.findViewById(R.id.rel_category_list_item);
            thumbProgressBar = view.findViewById(R.id.progress_bar_category_view);
        }
    }

}
