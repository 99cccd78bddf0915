/*
 * Shows a two-column grid of video templates fetched as JSON, and a tap hands the chosen template
 * to the video player screen. onCreateView prepares two storage folders and, when the network is
 * up, starts CategoryLoadTask. That task's background step shuffles the fetched "Applications"
 * array and turns its first ten entries into CategoryItem objects in the shared items list. Its
 * post-execute step builds the grid through setupRecyclerView, whose CategoryAdapter reads items
 * and fires a load-more listener near the end of the list. That listener appends up to ten more
 * entries from the same shuffled array after a one-second delay, and a null entry in items marks
 * the loading row.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.bumptech.glide.request.RequestOptions;

public class CategoryFragment9 extends Fragment {

    /**
     * Static, so the temp zip folder path set in onCreateView is shared by every instance of this
     * fragment.
     */
    public static String mediaPath;
    public int screenWidth;
    public Constant_App_Data appData;
    public View rootView;
    /**
     * Size of the first batch, min(10, array length): a seven-entry array gives 7 and a
     * thirty-entry array gives 10.
     */
    public int visibleCount = 6;

    /**
     * Holds one CategoryItem per loaded array entry, plus at most one trailing null while a batch
     * is pending. Position i therefore matches applications entry i. The first batch is added on
     * the task's background thread and later batches on the main thread.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Becomes false once a batch reaches the last array entry.
     */
    public Boolean hasMoreItems = true;
    public ImageView loadingGif;
    /**
     * Set by CategoryLoadTask to the shuffled array; onLoadMore reads further entries from it by
     * index.
     */
    public JSONArray applications = null;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel width later used in onBindViewHolder to size each grid cell.
        screenWidth = displayMetrics.widthPixels;

        appData = Constant_App_Data.instance;
        items = new ArrayList<>();
        loadingGif = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.loading_gif_view).into(loadingGif);


        /*  Upper folder creation */
        File directory = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        // The result of mkdirs is not checked, so a failed creation goes unnoticed here.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        /* zip folder creation */
        mediaPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File mediaDirectory = new File(mediaPath);
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdirs();
        }

        // The URL is the decrypt() result with an http scheme switched to https, followed by a
        // fixed relative path.
        String jsonURL = Activity_Creation.decrypt().replace("http://", "https://") + "Punjabi/punjabi.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Relaxes the thread policy of the calling main thread for every check before the
                // task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                CategoryLoadTask categoryLoadTask = new CategoryLoadTask(jsonURL);
                // The grid is only built in the task's onPostExecute, so the loading gif stays on
                // screen until then. When offline, only the toast appears and the grid is never
                // built.
                categoryLoadTask.execute();
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignore) {
        }

        return rootView;
    }

    /**
     * Must run after the first batch is in items, which is why onPostExecute calls it. Any
     * exception during setup is swallowed.
     */
    public final void setupRecyclerView() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            // With two spans, a type 0 item cell takes one column, so two sit per row. The loading
            // row (type 1) falls to the default and spans both columns.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                        case 2:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });

            final int mSpacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(mSpacingInPixels));
            // The layout manager is set before the adapter is constructed because the
            // CategoryAdapter constructor reads recyclerView.getLayoutManager(). In the reverse
            // order it would get null.
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The loading gif is hidden once the grid is attached.
            loadingGif.setVisibility(View.GONE);

            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {

                    // The null placeholder appended here is drawn as the loading row during the
                    // one-second delay below.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ListUtils.removeAt(items, -1);
                            // Uses the post-removal size, which equals the position the trailing
                            // placeholder held.
                            adapter.notifyItemRemoved(items.size());

                            // Because items holds one entry per loaded element, its size is the
                            // next unread array index. Example with 23 entries: index 10 gives end
                            // 20, so hasMoreItems stays true. The next call has index 20 and end
                            // 30, which exceeds 23, so end becomes 23, three items are added and
                            // hasMoreItems turns false.
                            int index = items.size();
                            int end = index + 10;
                            if (applications.length() >= end) {

                                // A batch that ends exactly on the array length, such as index 10
                                // with 20 entries, also ends paging.
                                if (end == applications.length()) {
                                    hasMoreItems = false;
                                }
                            } else {
                                hasMoreItems = false;
                                end = applications.length();
                            }
                            for (int i = index; i < end; i++) {

                                JSONObject json = new JSONObject();
                                // On failure json stays an empty object, so the first getString
                                // below throws and an item with no fields set is still added.
                                try {
                                    json = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();

                                try {
                                    item.showImage = json.getString("Show_Image");
                                    String filterName = json.getString("Filter_Name");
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
                            // Loading is cleared only while entries remain.
                            // After the last batch loading stays true, so scrolling starts no
                            // further load.
                            adapter.notifyDataSetChanged();
                            if (hasMoreItems) {
                                adapter.loading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception ignore) {
        }
    }

    /**
     * Holds the cell's thumbnail, its resizable container and the progress bar that
     * ImageLoadCallback toggles.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar thumbnailProgress;

        public ItemViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.img_category_view);
            itemLayout = view.findViewById(R.id.rel_category_list_item);
            thumbnailProgress = view.findViewById(R.id.progress_bar_category_view);
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    /**
     * Draws CategoryItem cells and the null loading row from the fragment's items list. It watches
     * scrolling to call loadMoreListener when the end is near.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LoadMoreListener loadMoreListener;
        public int firstVisible;
        public int lastVisible;
        /**
         * How many positions before the end a load may start.
         */
        public int threshold = 5;

        /**
         * Set true when the listener fires, which blocks repeat loads. The listener clears it only
         * while hasMoreItems is true.
         */
        public boolean loading;

        /**
         * Absolute path of the folder made for the tapped template.
         */
        public String selectedPath;

        public CategoryAdapter() {

            // The cast works because the GridLayoutManager set in setupRecyclerView extends
            // LinearLayoutManager.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    // Example: with 10 items and last visible position 5, 10 <= 5 + 5 holds, so a
                    // load starts. With last visible position 4 it does not.
                    if (!loading && (firstVisible <= (lastVisible + threshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Because the flag is set right after the call, the listener fires once
                        // per approach to the end until it resets the flag.
                        loading = true;
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // The view types come from getItemViewType: 0 is a template cell and 1 is the loading
            // row.
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                holder = new ItemViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                holder = new LoadingViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemViewHolder) {

                final CategoryItem item = items.get(position);

                final ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // Width is the screen width divided by 2.3, and height keeps the ratio of the two
                // dimension resources. Multiplying before dividing keeps integer precision: at
                // 1080 px wide, width is 469, and if the dimensions resolve to 145 and 263 px the
                // height is 469*263/145 = 850.
                int imageWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int imageHeight = (int) getResources().getDimension(R.dimen._263sdp);
                int width = (int) (screenWidth / 2.3);
                int height = (width * imageHeight / imageWidth);

                itemHolder.itemLayout.getLayoutParams().width = width;
                itemHolder.itemLayout.getLayoutParams().height = height;

                final RequestOptions options = new RequestOptions();
                final RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                // ImageLoadCallback hides the holder's progress bar in onResourceReady() and shows it in onLoadFailed().
                requestManager.load(item.showImage)
                        .listener(new ImageLoadCallback(itemHolder))
                        .into(itemHolder.thumbnail);

                itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The template folder is named after StoragePaths.fileName and placed
                        // under the temp zip folder.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        FragmentActivity thisActivity = getActivity();

                        File newFile = new File(StoragePaths.getTempZipDir(thisActivity), StoragePaths.fileName);

                        selectedPath = newFile.getAbsolutePath().toString();

                          File tempDirectory = new File(selectedPath);
                          if (!tempDirectory.exists()) {
                              tempDirectory.mkdirs();
                          }

                        // The chosen template reaches Activity_Play_Video through these shared
                        // fields, not through Intent extras.
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;

                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;

                        // A non-numeric photoNumber such as "5a" returns before the activity
                        // starts. The appData fields set above stay changed.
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

                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);

                        startActivity(intent);

                        // This runs after startActivity. A failure while showing the interstitial
                        // is only printed.
                        try {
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
        public int getItemViewType(int position) {
            // A null entry is the load-more placeholder and maps to type 1; all other entries map
            // to 0.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Raw AsyncTask: doInBackground fills applications and items, then onPostExecute builds the
     * grid on the main thread.
     */
    public final class CategoryLoadTask extends AsyncTask {
        public String url;

        public CategoryLoadTask(String URL) {
            super();
            url = URL;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                JsonFetcher jParser = new JsonFetcher();
                JSONObject json = jParser.fetchJson(url);
                if (json != null) {
                    // A missing "Applications" key throws JSONException, which is caught at the
                    // end, leaving items empty.
                    applications = json.getJSONArray("Applications");

                    // Randomize applications
                    JSONArray shuffled = applications;
                    Random random = new Random();
                    // Shuffles in place, since shuffled is the same object as applications. Each
                    // step swaps position i with a random index from 0 to i. For three entries,
                    // i=2 picks among 0..2, i=1 among 0..1, and i=0 swaps with itself.
                    for (int i = shuffled.length() - 1; i >= 0; i--) {
                        int swapIndex = random.nextInt(i + 1);
                        Object value = shuffled.get(swapIndex);
                        shuffled.put(swapIndex, shuffled.get(i));
                        shuffled.put(i, value);
                    }
                    applications = shuffled;

                    if (applications.length() >= 10) {
                        visibleCount = 10;
                    } else {
                        visibleCount = applications.length();
                    }

                    // Any missing key throws and ends this loop. Items added before it remain and
                    // are still shown.
                    for (int i = 0; i < visibleCount; i++) {
                        JSONObject obj = applications.getJSONObject(i);

                        CategoryItem item = new CategoryItem();
                        item.showImage = obj.getString("Show_Image");
                        String filterName = obj.getString("Filter_Name");
                        item.filterZip = obj.getString("Filter_Zip");
                        item.videoLink = obj.getString("VideoLink");
                        item.photoNumber = obj.getString("PhotoNumber");

                        item.size = obj.getString("Size");

                        item.song = obj.getString("Song");
                        item.artist = obj.getString("Artist");
                        item.album = obj.getString("Album");
                        item.creditBy = obj.getString("Creditby");
                        item.uploadBy = obj.getString("Uploadby");
                        item.description = obj.getString("Description");

                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null fetch result leaves items empty, yet onPostExecute still builds the grid.
            return null;
        }

        @Override
        public final void onPostExecute(Object object) {
            try {
                // setupRecyclerView runs even when nothing was loaded.
                setupRecyclerView();
            } catch (Exception ignore) {
            }
        }
    }
}
