/*
 * Fetches a JSON list of lyric-video templates, shuffles it, and shows it in a two-column grid
 * that grows by ten entries as the user scrolls near the end. onCreateView prepares the storage
 * folders and starts LoadCategoriesTask. That task's background step puts the first page into
 * items, and its onPostExecute calls setupRecyclerView, which builds CategoryAdapter and the
 * load-more callback. The shared state is items (what the adapter shows, with null marking a
 * loading row), applications (the whole shuffled array), and the loadMore and isLoading flags that
 * gate paging. Tapping a thumbnail copies that entry into the Constant_App_Data singleton and
 * opens Activity_Play_Video.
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

import com.bumptech.glide.request.RequestOptions;
import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;
import video.libs.Constant_App_Data;

public class CategoryFragment23 extends Fragment {

    /**
     * Screen width in pixels, read once in onCreateView and used by onBindViewHolder to size every
     * thumbnail.
     */
    public int screenWidth;

    public View rootView;

    public RecyclerView categoryView;

    /**
     * Absolute path of the temp zip folder, set by createAppDirectories; being static, it outlives
     * any single fragment instance.
     */
    public static String imageTempFilePath;

    public ImageView img_gif_play;


    /**
     * Number of entries in the first page; doInBackground overwrites it with the smaller of 10 and
     * the array length before reading it, so the initial 6 is never used for loading.
     */
    public int pageSize = 6;

    public Constant_App_Data appData;


    /**
     * Returns the inflated view at once; the grid is filled later, when LoadCategoriesTask
     * finishes.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        appData = Constant_App_Data.instance;

        // Replaces the list from the field initializer, so a recreated view starts empty before
        // the task refills it.
        items = new ArrayList<>();

        img_gif_play = (ImageView) rootView.findViewById(R.id.img_gif_play);

        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view)
                .into(img_gif_play);

        createAppDirectories();

        String url = "";

        // The base address returned by decrypt() is switched to HTTPS, and the lyrics JSON path is
        // appended.
        url += Activity_Creation.decrypt().replace("http://", "https://") + "Lyrics/lyrics.json";

        try {
            // Without a network only a toast appears: the task never runs, setupRecyclerView is
            // never called, and the loading animation stays visible.
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                new LoadCategoriesTask(url).execute();
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ignored) {

        }

        return rootView;
    }

    /**
     * Creates the external output folder and the temp zip folder if either is missing, and records
     * the temp folder's path in imageTempFilePath.
     */
    private void createAppDirectories() {
        File appDir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!appDir.exists()) {
            appDir.mkdirs();
        }


        imageTempFilePath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File tempDir = new File(imageTempFilePath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    public CategoryAdapter adapter;
    /**
     * Entries the adapter shows, in display order; a null entry stands for the loading row added
     * by the load-more callback.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * The whole shuffled template array, set by the task and read one page at a time by the
     * load-more callback; it stays null if the fetch fails.
     */
    public JSONArray applications = null;

    /**
     * Stays true while unread entries remain; once it turns false, isLoading is never reset, so
     * paging stops.
     */
    public Boolean loadMore = true;



    /**
     * Must run on the main thread after items holds the first page; any exception is swallowed,
     * leaving whatever was set up before it.
     */
    public final void setupRecyclerView() {

        try {
            categoryView = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);

            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items take one column and the loading placeholder takes both, so the spinner
                    // sits alone on its row. The adapter field is read here only at layout time,
                    // after it has been assigned below.
                    int viewType = adapter.getItemViewType(position);
                    return (viewType == CategoryAdapter.VIEW_TYPE_ITEM || viewType == CategoryAdapter.VIEW_TYPE_HEADER) ? 1 : 2;
                }
            });

            int spacing = (int) getResources().getDimension(R.dimen._10sdp);

            categoryView.addItemDecoration(new SpacingItemDecoration(spacing));

            // The layout manager must be set before the adapter is built, because the
            // CategoryAdapter constructor reads it and casts it to LinearLayoutManager
            // (GridLayoutManager is a subclass); set any later, that read would return null.
            categoryView.setLayoutManager(layoutManager);

            adapter = new CategoryAdapter();
            categoryView.setAdapter(adapter);

            // By now the first page is in items, so the full-screen loading animation is hidden.
            img_gif_play.setVisibility(View.GONE);

            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The null entry makes getItemViewType report a loading row, so a spinner
                    // appears at the end while the next page is prepared.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    final Handler handler = new Handler();

                    // The next page is appended after a one-second delay, replacing the spinner.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListUtils.removeAt(items, -1);
                            // Once the placeholder is gone, items.size() equals the position it
                            // held, and that is the position reported as removed.
                            adapter.notifyItemRemoved(items.size());
                            int start = items.size();
                            // The page covers ten entries after those already shown. For example,
                            // with 23 entries and 20 shown, end 30 exceeds 23, so end becomes 23
                            // and loadMore turns false; with exactly 30 entries, end stays 30 and
                            // loadMore also turns false.
                            int end = start + 10;

                            if (applications.length() >= end) {
                                if (end == applications.length())
                                    loadMore = false;
                            } else {
                                loadMore = false;
                                end = applications.length();
                            }

                            for (int i = start; i < end; i++) {
                                JSONObject jsonApplicationsObject = new JSONObject();
                                // If the entry can't be read, the empty object makes the first
                                // getString below throw, so a blank item is still added.
                                try {
                                    jsonApplicationsObject = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem obj = new CategoryItem();


                                // On this path a missing key only stops filling the current item:
                                // the fields read before it are kept, and the partial item is
                                // still added.
                                try {
                                    obj.showImage = jsonApplicationsObject.getString("Show_Image");
                                    // Filter_Name is read only as a check; if the key is missing,
                                    // the throw ends the field reads at this point.
                                    jsonApplicationsObject.getString("Filter_Name");
                                    obj.filterZip = jsonApplicationsObject.getString("Filter_Zip");
                                    obj.videoLink = jsonApplicationsObject.getString("VideoLink");
                                    obj.photoNumber = jsonApplicationsObject.getString("PhotoNumber");
                                    obj.size = jsonApplicationsObject.getString("Size");
                                    obj.song = jsonApplicationsObject.getString("Song");
                                    obj.artist = jsonApplicationsObject.getString("Artist");
                                    obj.album = jsonApplicationsObject.getString("Album");
                                    obj.creditBy = jsonApplicationsObject.getString("Creditby");
                                    obj.uploadBy = jsonApplicationsObject.getString("Uploadby");
                                    obj.description = jsonApplicationsObject.getString("Description");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                items.add(obj);
                            }
                            adapter.notifyDataSetChanged();
                            // isLoading is cleared only while more entries remain, so after the
                            // last page the scroll listener never calls back again.
                            if (loadMore) {
                                adapter.isLoading = false;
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
         * VIEW_TYPE_HEADER appears in the span lookup, but getItemViewType returns only the item
         * and loading types.
         */
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_LOADING = 1;
        private static final int VIEW_TYPE_HEADER = 2;

        public LoadMoreListener loadMoreListener;
        public boolean isLoading;
        public int lastVisibleItem, totalItemCount;
        public String selectedPath;
        /**
         * How close, in rows, the last visible position may come to the end before the next page
         * is requested.
         */
        public int visibleThreshold = 5;


        /**
         * Adds the scroll listener that drives paging; categoryView and its layout manager must
         * already be set, as setupRecyclerView ensures.
         */
        public CategoryAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) categoryView.getLayoutManager();
            categoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!isLoading) {

                        // For example, with 10 items and position 5 last visible, 10 <= 5 + 5, so
                        // the next page is requested. isLoading is then set, so further scroll
                        // events request nothing until the delayed load clears it.
                        if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            isLoading = true;

                        }
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Holders are created only for the item and loading types, the two values
            // getItemViewType produces.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                viewHolder = new CategoryViewHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryViewHolder) {

                final CategoryItem item = items.get(position);


                int h, w;

                h = (int) getResources().getDimension(R.dimen._145sdp);
                w = (int) getResources().getDimension(R.dimen._263sdp);

                int thumbnailWidth;    // calculating width for thumbnails
                // Dividing by 2.3 leaves room for the spacing decoration beside two cells; a
                // 1080-px-wide screen gives 469.
                thumbnailWidth = (int) (screenWidth / 2.3);

                // The height keeps the ratio of the two dimension resources, multiplying before
                // dividing to limit integer truncation. For example, if they resolved to 145 and
                // 263 px, width 469 gives 469 × 263 / 145 = 850.
                int thumbnailHeight = thumbnailWidth * w / h; // calculating height for thumbnails

                ((CategoryViewHolder) holder).l_c_v.getLayoutParams().width = thumbnailWidth;
                ((CategoryViewHolder) holder).l_c_v.getLayoutParams().height = thumbnailHeight;

                RequestOptions options = new RequestOptions();

                // Glide is bound to the application context, so these loads are not tied to this
                // fragment's lifecycle.
                RequestManager glide = Glide.with(getActivity().getApplicationContext());
                glide.applyDefaultRequestOptions(options);

                // ImageLoadListener shows the cell's spinner if the load fails and hides it once
                // the image arrives.
                glide
                        .load(item.showImage)

                        .listener(new ImageLoadListener((CategoryViewHolder) holder))
                        .into(((CategoryViewHolder) holder).img);


                ((CategoryViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder for the tapped template is named after StoragePaths.fileName,
                        // not after any field of the item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;


                        // The template folder goes under the temp zip directory and is created if
                        // missing.
                        File selectedFolder = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);

                        selectedPath = selectedFolder.getAbsolutePath().toString();

                        File dir = new File(selectedPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        Constant_App_Data.defaultText = selectedPath;

                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // A non-numeric photo count returns before the activity starts, while
                            // the folder, defaultText, templateFolder, videoUrl and templateUrl
                            // set above stay changed.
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

                        // The next screen starts only after every field of the shared appData has
                        // been filled from this item.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        // The interstitial is requested after the new activity starts; any failure
                        // is only printed.
                        try {
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            // As in the other catch blocks in this class, failures are only
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });


            } else if (holder instanceof ProgressViewHolder) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the load-more placeholder; every other entry is a template item.
            return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        }


    }


    /**
     * Holds the indeterminate spinner shown in the full-width loading row.
     */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress_bar_load_more_template);

        }
    }

    /**
     * Holds a cell's thumbnail, the container resized on bind, and the spinner that
     * ImageLoadListener toggles.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public RelativeLayout l_c_v;
        public ProgressBar progress;

        public CategoryViewHolder(View v) {
            super(v);

            img = (ImageView) v.findViewById(R.id.img_category_view);
            l_c_v = (RelativeLayout) v.findViewById(R.id.rel_category_list_item);
            progress = (ProgressBar) v.findViewById(R.id.progress_bar_category_view);
        }
    }


    /**
     * Fetches the template JSON off the main thread and builds the first page into items;
     * onPostExecute then builds the grid on the main thread.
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
        public final String doInBackground(String... args) {

            try {
                // A null result leaves items empty and applications null, but the grid is still
                // set up afterwards.
                JSONObject jobj = new JsonFetcher().fetchJson(url);

                if (jobj != null) {
                    applications = jobj.getJSONArray("Applications");

                    // Shuffled in place, so each fetch lists the templates in a new order.
                    applications = applications(applications);

                    // First page size: 25 entries give 10, and 7 entries give 7.
                    if (applications.length() >= 10)
                        pageSize = 10;
                    else
                        pageSize = applications.length();


                    for (int i = 0; i < pageSize; i++) {
                        // A missing key here throws out of the whole loop: items added before it
                        // stay, and the rest of this page is skipped.
                        JSONObject jsonApplicationsObject = applications.getJSONObject(i);
                        CategoryItem obj = new CategoryItem();

                        obj.showImage = jsonApplicationsObject.getString("Show_Image");
                        jsonApplicationsObject.getString("Filter_Name");
                        obj.filterZip = jsonApplicationsObject.getString("Filter_Zip");
                        obj.videoLink = jsonApplicationsObject.getString("VideoLink");
                        obj.photoNumber = jsonApplicationsObject.getString("PhotoNumber");
                        obj.size = jsonApplicationsObject.getString("Size");
                        obj.song = jsonApplicationsObject.getString("Song");
                        obj.artist = jsonApplicationsObject.getString("Artist");
                        obj.album = jsonApplicationsObject.getString("Album");
                        obj.creditBy = jsonApplicationsObject.getString("Creditby");
                        obj.uploadBy = jsonApplicationsObject.getString("Uploadby");
                        obj.description = jsonApplicationsObject.getString("Description");



                        items.add(obj);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        @Override
        public final void onPostExecute(String file_url) {
            try {
                // Runs even when the fetch failed, so the grid may be set up with no items.
                setupRecyclerView();
            } catch (Exception ignored) {

            }
        }
    }

    // Shuffles the array in place
    JSONArray applications(JSONArray array) throws JSONException {
        int len = array.length();
        int rand;
        Object temp;
        Random random = new Random();
        // Fisher–Yates: starting at the last index, each slot swaps with a random one at or below
        // it. At i = 0, nextInt(1) always returns 0, a self-swap. An empty array starts at -1 and
        // skips the loop.
        for (int i = --len; i >= 0; --i) {
            rand = random.nextInt(i + 1);
            // Simple swap
            temp = array.get(rand);
            // JSONArray.put(index, value) replaces the element at that index, so these two puts
            // complete the swap.
            array.put(rand, array.get(i));
            array.put(i, temp);
        }
        return array;
    }

}
