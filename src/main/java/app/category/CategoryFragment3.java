/*
 * Shows a two-column grid of video templates read from a remote JSON list, adds more rows as the
 * user scrolls, and passes the tapped template's details to the playback screen. onCreateView
 * starts CategoryLoadTask. Its background step fetches and shuffles the "Applications" array and
 * fills items with the first page, and its onPostExecute then calls setupRecycler, which builds
 * CategoryAdapter and its load-more listener. The task, the adapter and the listener all share the
 * fragment's items list and applications array, and a null entry in items marks the temporary
 * loading row. A tap copies the item's fields into the shared Constant_App_Data instance before
 * Activity_Play_Video starts.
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

import app.storage.StoragePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import network.JsonFetcher;
import util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;
import com.bumptech.glide.request.RequestOptions;

public class CategoryFragment3 extends Fragment {

    public View rootView;
    public RecyclerView categoryRecycler;
    public CategoryAdapter adapter;
    /**
     * Size of the first page. doInBackground sets it to the smaller of 10 and the array length
     * before the first-page loop reads it.
     */
    public int pageSize = 6;
    /**
     * Rows the adapter shows: CategoryItem objects, plus a trailing null while a load-more spinner
     * row is on screen.
     */
    public ArrayList items = new ArrayList();
    public int screenWidth;
    public Constant_App_Data appData;
    /**
     * Turns false once the last array entry has been paged in. From then on the adapter's loading
     * flag is never reset, so scrolling stops asking for pages.
     */
    public Boolean hasMore = true;
    /**
     * Shuffled template array set by CategoryLoadTask. It stays null if the fetch returned no
     * JSON.
     */
    public JSONArray applications = null;

    /**
     * Static, so every instance shares the temp zip directory path, and each onCreateView sets it
     * again.
     */
    public static String cacheDirPath;
    public ImageView gifView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Kept for onBindViewHolder, which sizes each grid cell from the screen width.
        screenWidth = displaymetrics.widthPixels;

        appData = Constant_App_Data.instance;
        items = new ArrayList<>();

        gifView = rootView.findViewById(R.id.img_gif_play);
        // The loading animation stays visible until setupRecycler hides it. With no network the
        // task never starts, so the animation never goes away.
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(gifView);

        // mkdirs also creates any missing parent directories, and nothing happens if the folder
        // already exists.
        File f = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!f.exists()) {
            f.mkdirs();
        }

        File cacheDir = StoragePaths.getTempZipDir(getActivity());
        cacheDirPath = cacheDir.getAbsolutePath().toString();
        File f2 = new File(cacheDirPath);
        if (!f2.exists()) {
            f2.mkdirs();
        }

        String rootUrl = "";
        String path = rootUrl + Activity_Creation.decrypt().replace("http://", "https://") + "Love/lovetest.json";

        // Any exception here is swallowed, and the inflated layout is still returned.
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Sets the calling thread's StrictMode policy to permit all operations before the
                // task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                CategoryLoadTask loadTemplateTask = new CategoryLoadTask(path);
                // execute runs doInBackground off the main thread, then runs onPostExecute back on
                // it.
                loadTemplateTask.execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }
        return rootView;
    }

    public final void setupRecycler() {
        try {
            categoryRecycler = rootView.findViewById(R.id.recycler_view_category);


            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Template rows (type 0) take one of the two columns. The loading row (type 1)
                    // falls to the default case and spans both, so its spinner sits on its own
                    // full-width line.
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

            int spacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);

            categoryRecycler.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
            // This must come before new CategoryAdapter(), because the adapter's constructor reads
            // the layout manager back from categoryRecycler.
            categoryRecycler.setLayoutManager(layoutManager);

            adapter = new CategoryAdapter();
            categoryRecycler.setAdapter(adapter);
            gifView.setVisibility(View.GONE);

            // The scroll listener checks loadMoreListener for null, so a scroll before this
            // assignment requests nothing.
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Appending null makes getItemViewType report type 1, so a spinner row appears
                    // at the end.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    // After one second on the main thread, the placeholder is dropped and the next
                    // slice of up to 10 entries is appended.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListUtils.removeAt(items, -1);
                            // After the removal, items.size() equals the index the trailing
                            // placeholder held.
                            adapter.notifyItemRemoved(items.size());
                            int start = items.size();
                            int end = start + 10;

                            // Example with 23 entries: the first page holds 10. The first load has
                            // start 10 and end 20, and hasMore stays true. The next has start 20
                            // and end 30, which is past 23, so end becomes 23 and hasMore turns
                            // false. With exactly 20 entries, the first load reaches end == length
                            // and stops there.
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = applications.length();
                            }

                            for (int i = start; i < end; i++) {
                                // If the entry can't be read as an object, the empty object makes
                                // every getString below throw, and an item with no fields set is
                                // still added.
                                JSONObject obj_application = new JSONObject();
                                try {
                                    obj_application = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                CategoryItem item = new CategoryItem();
                                // A missing key stops filling at that field. Later fields stay
                                // unset, but the item is still added.
                                try {
                                    item.showImage = obj_application.getString("Show_Image");
                                    String filterName = obj_application.getString("Filter_Name");
                                    item.filterZip = obj_application.getString("Filter_Zip");
                                    item.videoLink = obj_application.getString("VideoLink");
                                    item.photoNumber = obj_application.getString("PhotoNumber");
                                    item.size = obj_application.getString("Size");
                                    item.song = obj_application.getString("Song");
                                    item.artist = obj_application.getString("Artist");
                                    item.album = obj_application.getString("Album");
                                    item.creditBy = obj_application.getString("Creditby");
                                    item.uploadBy = obj_application.getString("Uploadby");
                                    item.description = obj_application.getString("Description");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                items.add(item);
                            }

                            adapter.notifyDataSetChanged();
                            if (hasMore) {
                                // loading is cleared only when more entries remain. Otherwise it
                                // stays true and onScrolled never calls onLoadMore again.
                                adapter.loading = false;
                            }
                        }
                    }, 1000);
                }
            };

        } catch (Exception ex) {
        }
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * onScrolled sets this right after calling onLoadMore, and the listener's delayed step
         * clears it, so only one page is requested at a time.
         */
        public boolean loading;
        public int visibleThreshold = 5;
        public int lastVisiblePosition, totalItemCount;
        public String selectedPath;
        public LoadMoreListener loadMoreListener;

        public CategoryAdapter() {
            // The cast holds because GridLayoutManager extends LinearLayoutManager. The layout
            // manager must already be set on categoryRecycler.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecycler.getLayoutManager();

            categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // This fires when the last visible position is within 5 of the end. For
                    // example, 10 items with position 5 visible gives 10 <= 10. Any scroll
                    // callback can trigger it, whatever the direction.
                    if (!loading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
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
            // A null entry is the load-more placeholder (type 1). Every other entry is a template
            // row (type 0).
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create new views (invoked by the layout manager)
            if (viewType == 0) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(v);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder catHolder = (CategoryViewHolder) holder;

                // Width is screenWidth / 2.3, and height keeps the ratio of the _263sdp and
                // _145sdp dimensions. The multiplication comes before the integer division.
                // Example: a 1080 px screen gives width 469, and with those dimensions at 263 and
                // 145 px the height is 263 * 469 / 145 = 850.
                int itemWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int itemHeight = (int) getResources().getDimension(R.dimen._263sdp);

                int currentWidth = (int) (screenWidth / 2.3);
                int currentHeight = itemHeight * currentWidth / itemWidth;

                catHolder.itemLayout.getLayoutParams().width = currentWidth;
                catHolder.itemLayout.getLayoutParams().height = currentHeight;

                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(new RequestOptions());
                // GlideLoadCallback hides this cell's spinner when the image arrives and shows it
                // if the load fails.
                requestManager.load(item.showImage).listener(new GlideLoadCallback(catHolder)).into(catHolder.thumbnail);

                catHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // The folder name comes from whatever StoragePaths.fileName holds at tap
                        // time, not from the tapped item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;

                        File file = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        selectedPath = file.getAbsolutePath().toString();

                        File f = new File(selectedPath);
                        if (!f.exists()) {
                            f.mkdirs();
                        }

                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;

                        appData.videoUrl = item.videoLink;

                        appData.templateUrl = item.filterZip;

                        // If PhotoNumber is not an integer, this returns without opening the
                        // player. By then defaultText, templateFolder, videoUrl and templateUrl
                        // have already been overwritten.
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

                        // The intent carries no extras. The template details travel only through
                        // appData.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        try {
                            // Runs after startActivity; any exception is only printed.
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The load-more row shows an indeterminate spinner, since the page size isn't
                // known in advance.
                loadingViewHolder.loadingBar.setIndeterminate(true);
            }
        }
    }


    /**
     * Raw AsyncTask, so params and the result are Object. doInBackground returns null and
     * onPostExecute ignores it.
     */
    public final class CategoryLoadTask extends AsyncTask {
        public String url;

        public CategoryLoadTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }


        @Override
        public final Object doInBackground(final Object[] params) {
            try {
                JsonFetcher jsonParser = new JsonFetcher();

                JSONObject json;
                // fetchJson may return null. In that case applications stays null, items stays
                // empty and the grid is built with no rows.
                json = jsonParser.fetchJson(url);

                if (json != null) {
                    // The shuffle works in place, so applications and jsonArray are the same
                    // array, and each launch shows a different order.
                    applications = json.getJSONArray("Applications");
                    JSONArray jsonArray = applications;
                    Random rgen = new Random();  // Random number generator

                    // Shuffle from the end, swapping each entry with a random earlier one
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        // nextInt(i + 1) picks from 0 to i inclusive. At i = 0 it always returns
                        // 0, which swaps the entry with itself.
                        int randomPosition = rgen.nextInt(i + 1);
                        Object temp = jsonArray.get(randomPosition);
                        jsonArray.put(randomPosition, jsonArray.get(i));
                        jsonArray.put(i, temp);
                    }

                    applications = jsonArray;

                    if (applications.length() >= 10)
                        pageSize = 10;
                    else
                        pageSize = applications.length();

                    // items is filled here on the background thread. The adapter that reads it is
                    // only created afterwards, in onPostExecute.
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject obj_application = applications.getJSONObject(i);

                        CategoryItem item = new CategoryItem();
                        item.showImage = obj_application.getString("Show_Image");
                        String filterName = obj_application.getString("Filter_Name");
                        item.filterZip = obj_application.getString("Filter_Zip");
                        item.videoLink = obj_application.getString("VideoLink");
                        item.photoNumber = obj_application.getString("PhotoNumber");
                        item.size = obj_application.getString("Size");
                        item.song = obj_application.getString("Song");
                        item.artist = obj_application.getString("Artist");
                        item.album = obj_application.getString("Album");
                        item.creditBy = obj_application.getString("Creditby");
                        item.uploadBy = obj_application.getString("Uploadby");
                        item.description = obj_application.getString("Description");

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
                // Runs on the main thread after the fetch, whether or not the fetch succeeded.
                setupRecycler();
            } catch (Exception ex) {
            }
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadingBar;

        public LoadingViewHolder(View view) {
            super(view);
            loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar progressBar;

        /**
         * progressBar is the per-cell spinner that GlideLoadCallback toggles.
         */
        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }
}
