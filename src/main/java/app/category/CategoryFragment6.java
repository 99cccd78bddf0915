/*
 * Shows one category's templates as a two-column grid that grows in pages of ten as the user
 * scrolls. onCreateView measures the screen, creates the media folders, builds the feed URL and,
 * when the network is up, starts LoadCategoriesTask. That task fetches the JSON, shuffles its
 * Applications array into applications and turns the first page into CategoryItem objects in
 * items. Its onPostExecute calls setupRecyclerView, which builds the grid, creates CategoryAdapter
 * and hooks a LoadMoreListener that appends the next slice of applications after a one-second
 * delay. A tap on a thumbnail copies that item into the shared Constant_App_Data and opens the
 * video player.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import app.storage.StoragePaths;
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

public class CategoryFragment6 extends Fragment {
    /**
     * Static, so it is shared by every instance; onCreateView sets it to the absolute path of the
     * temp zip directory.
     */
    public static String mediaDirectory;
    /**
     * onCreateView sets it. It is hidden once the grid is set
     * up and stays visible when there is no network.
     */
    public ImageView loadingGif;
    /**
     * adapter and recyclerView stay null until setupRecyclerView runs from the task's
     * onPostExecute.
     */
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Size of the first page; doInBackground replaces the starting 6 with the smaller of 10 and
     * the feed length before any loop uses it.
     */
    public int itemCount = 6;

    // Keys of the category JSON file
    public static final String TAG_APPLICATIONS = "Applications";

    /**
     * Every key below is read with getString from each feed entry, and getString throws
     * JSONException when the key is missing.
     */
    public static final String TAG_FILTERNAME = "Filter_Name";
    public static final String TAG_FILTERZIP = "Filter_Zip";
    public static final String TAG_VIDEOLINK = "VideoLink";
    public static final String TAG_PHOTONUMBER = "PhotoNumber";
    public static final String TAG_SIZE = "Size";
    public static final String TAG_SONG = "Song";
    public static final String TAG_ARTIST = "Artist";
    public static final String TAG_ALBUM = "Album";
    public static final String TAG_CREDITBY = "Creditby";
    public static final String TAG_UPLOADBY = "Uploadby";
    public static final String TAG_DESCRIPTION = "Description";

    /**
     * Its value becomes item.showImage, which Glide loads as the cell's thumbnail.
     */
    public static final String TAG_SHOWIMAGE = "Show_Image";

    // All Categories Array
    public JSONArray applications = null;

    /**
     * The adapter's backing list: CategoryItem entries, plus one trailing null while a page is
     * pending. onCreateView replaces it with a new list each time the view is built.
     */
    public ArrayList items = new ArrayList();
    /**
     * Taken from Constant_App_Data.instance in onCreateView; the thumbnail click handler writes
     * the chosen template into it.
     */
    public Constant_App_Data appData;
    /**
     * Turns false once a page reaches the end of applications; after that isLoading is never
     * cleared.
     */
    public Boolean hasMoreItems = true;

    public View rootView;
    /**
     * Screen width in pixels from onCreateView, used to size each cell.
     */
    public int screenWidth;

    public CategoryFragment6() {
        // Required empty public constructor
    }

    /**
     * Must run after the feed is parsed, which is why onPostExecute calls it: the first page
     * already in items shows as soon as the adapter is set. Any exception in the body is
     * swallowed, so a failure before the loading image is hidden leaves it on screen.
     */
    public final void setupRecyclerView() {
        try {
            // make reference for a layout manager for the recycler view
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            // Two spans in a vertical grid, so a one-span cell fills half a row.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            // Loading rows span the whole width
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // A template (type 0) takes one span, giving two per row; the null placeholder
                    // (type 1) reaches the default and takes both. adapter is read only when
                    // layout asks for span sizes, by which time it has been assigned.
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

            SpacingItemDecoration itemDecoration = new SpacingItemDecoration((int) getResources().getDimension(R.dimen._10sdp));
            recyclerView.addItemDecoration(itemDecoration);

            // This must come before new CategoryAdapter(), because the adapter's constructor reads
            // recyclerView.getLayoutManager() and casts it to LinearLayoutManager, which
            // GridLayoutManager extends.
            recyclerView.setLayoutManager(manager);

            // Initialize the adapter and set it to the RecyclerView
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);

            loadingGif.setVisibility(View.GONE);

            // Load the next page when the list nears its end
            adapter.loadMoreListener = (new LoadMoreListener() {
                @Override
                public final void onLoadMore() {

                    // The null placeholder makes getItemViewType return 1, so a full-width loading
                    // row shows during the delay.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    // new Handler() binds to the looper of the thread calling onLoadMore, the UI
                    // thread running the scroll callback, so the page is appended on that thread
                    // 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ListUtils.removeAt(items, -1);
                            adapter.notifyItemRemoved(items.size());
                            // Once the placeholder is out, the item count is also the index of the
                            // next unread entry, since each page copies applications in order.
                            int start = items.size();
                            int end = start + 10;
                            // With 25 entries: after the first page start is 10 and end 20, so
                            // more remain; next start is 20, end 30 exceeds 25, so end becomes 25
                            // and hasMoreItems turns false. With exactly 20 entries, the second
                            // page ends at 20 and the equal case turns it false.
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    hasMoreItems = false;
                                }
                            } else {
                                end = applications.length();
                                hasMoreItems = false;
                            }

                            for (int i = start; i < end; i++) {

                                // If getJSONObject fails, c stays an empty object, so the first
                                // getString below throws and the item is added with none of its
                                // feed fields set.
                                JSONObject c = new JSONObject();
                                try {
                                    c = applications.getJSONObject(i);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // Storing JSON item in a Variable
                                CategoryItem item = new CategoryItem();

                                try {
                                    // The reads share one try, so a missing key stops them there:
                                    // fields before it are filled, later ones stay unset, and the
                                    // item is still added.
                                    item.showImage = c.getString(TAG_SHOWIMAGE);
                                    c.getString(TAG_FILTERNAME);
                                    item.filterZip = c.getString(TAG_FILTERZIP);
                                    item.videoLink = c.getString(TAG_VIDEOLINK);
                                    item.photoNumber = c.getString(TAG_PHOTONUMBER);
                                    item.size = c.getString(TAG_SIZE);
                                    item.song = c.getString(TAG_SONG);
                                    item.artist = c.getString(TAG_ARTIST);
                                    item.album = c.getString(TAG_ALBUM);
                                    item.creditBy = c.getString(TAG_CREDITBY);
                                    item.uploadBy = c.getString(TAG_UPLOADBY);
                                    item.description = c.getString(TAG_DESCRIPTION);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                items.add(item);
                            }

                            // After the last page isLoading stays true and
                            // onLoadMore is not called again.
                            adapter.notifyDataSetChanged();
                            if (hasMoreItems) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            });

        } catch (Exception e) {
        }
    }



    /**
     * Inner class, so it reads the fragment's items, recyclerView, screenWidth and appData
     * directly; each row is a CategoryItem cell or a null loading row.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * The scroll listener stores the layout manager's total item count here, and the last
         * visible adapter position in lastVisibleItem.
         */
        public int firstVisibleItem;
        public int lastVisibleItem;

        /**
         * Absolute path of the folder created for the tapped template.
         */
        public String selectedPath;

        public LoadMoreListener loadMoreListener;
        /**
         * Stops onLoadMore from firing again while a page is pending; the scroll listener sets it
         * and the delayed page load clears it.
         */
        public boolean isLoading;
        /**
         * A load starts once no more than this many positions lie past the last visible one.
         */
        public int loadThreshold = 5;

        public CategoryAdapter() {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 10 items and last visible position 5, 10 <= 5 + 5 holds and the next
                    // page is requested; at position 4 it does not. isLoading is set even when no
                    // listener is attached.
                    if (!isLoading && firstVisibleItem <= (lastVisibleItem + loadThreshold)) {

                        if (loadMoreListener != null) {

                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            // Returns 0 for a null list rather than throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {

            // A null entry is the loading placeholder (type 1) and anything else a template (type
            // 0); onCreateViewHolder and the span lookup rely on these two values.
            if ((items.get(position)) == null) {

                return 1;
            } else {

                return 0;
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = (CategoryItem) items.get(position);

                final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

                int ref_width = (int) getResources().getDimension(R.dimen._145sdp);
                int ref_height = (int) getResources().getDimension(R.dimen._263sdp);

                int imageWidth = (int) ((screenWidth / 2.3));
                // Height keeps the ratio of the two reference dimensions, multiplying before
                // dividing to limit integer rounding. For a 1080 px screen the width is 469; if
                // the dimensions resolve to 145 and 263 px, the height is 469 * 263 / 145 = 850.
                int imageHeight = ((imageWidth * ref_height) / ref_width);

                // The cell gets its final size before the image arrives, so rows do not jump when
                // thumbnails load.
                viewHolder.container.getLayoutParams().width = imageWidth;
                viewHolder.container.getLayoutParams().height = imageHeight;

                RequestOptions imageTransitionOption = new RequestOptions();

                // Using the application context ties the load to the app's lifecycle, not the
                // fragment's.
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(imageTransitionOption);
                // The listener hides this row's progress bar when the image is ready and shows it
                // when the load fails.
                requestManager.load(item.showImage)
                        .listener(new CategoryImageListener(viewHolder))
                        .into(viewHolder.thumbnail);

				// A new listener is set on each bind, replacing the one from the holder's previous
				// item, so a tap always uses the item bound now.
				viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
                        // The folder name comes from StoragePaths.fileName, not from the item, and
                        // is also copied to selectedFileName and appData.templateFolder.
                        String fileName = StoragePaths.fileName;

                        StoragePaths.selectedFileName = fileName;

                        FragmentActivity activity = getActivity();
                        File zipDir = StoragePaths.getTempZipDir(activity);
                        File lovelyVideoDir = StoragePaths.lovelyVideoDir;
                        File assetDir = new File(zipDir, fileName);
                        selectedPath = assetDir.getAbsolutePath().toString();
                        File folder = new File(selectedPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        // Integer.valueOf throws NumberFormatException for a null or non-numeric
                        // photoNumber; the handler then returns, so the fields above are already
                        // written but the ones below are not and the player does not open.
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

                        // The player starts before the interstitial is tried, so an ad failure
                        // cannot block it.
                        Intent i = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(i);

                        // Any failure showing the interstitial is only printed.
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
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Only types 0 and 1 are inflated; any other type leaves holder null.
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;

            if (viewType == 0) {
                view = inflater.inflate(R.layout.category_list_item, parent, false);
                holder = new CategoryViewHolder(view);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.category_loading_item, parent, false);
                holder = new LoadingViewHolder(view);
            }
            return holder;
        }
    }



    /**
     * Parses the feed in doInBackground off the main thread, filling applications and the first
     * page of items, then builds the grid in onPostExecute on the main thread; the url comes from
     * the constructor and the execute arguments are ignored.
     */
    public final class LoadCategoriesTask extends AsyncTask<String, Integer, String> {

        public String url;

        public LoadCategoriesTask(String u) {
            url = u;
        }


        @Override
        public final void onPreExecute() {

        }

        @Override
        public final String doInBackground(String... args) {
            try {
                // Getting JSON from URL
                JSONObject json = new JsonFetcher().fetchJson(url);

                // A null response skips parsing; onPostExecute still builds a grid, with items
                // empty.
                if (json != null) {

                    // getJSONArray throws when Applications is missing, which jumps to the catch
                    // and leaves items empty.
                    applications = json.getJSONArray(TAG_APPLICATIONS);

                    // Mix array randomly
                    JSONArray jsonArray = applications;
                    Random random = new Random();
                    // Fisher-Yates shuffle from the end: with 3 entries, index 2 swaps with a
                    // random index 0 to 2, then index 1 with 0 or 1, and index 0 stays.
                    for (int i = jsonArray.length(); --i >= 0; ) {
                        int j = random.nextInt(i + 1);
                        Object object = jsonArray.get(j);
                        jsonArray.put(j, jsonArray.get(i));
                        jsonArray.put(i, object);
                    }
                    applications = jsonArray;

                    // 25 entries give a first page of 10, 7 entries a page of 7.
                    if (applications.length() >= 10) {
                        itemCount = 10;
                    } else {
                        itemCount = applications.length();
                    }

                    // Loop through the first page of items
                    for (int i = 0; i < itemCount; i++) {

                        // Unlike the paging code, a missing key here throws out of the loop, so
                        // the first page stops at the first bad entry while the items added before
                        // it stay.
                        JSONObject c = applications.getJSONObject(i);

                        // Storing JSON item in a Variable
                        CategoryItem item = new CategoryItem();

                        item.showImage = c.getString(TAG_SHOWIMAGE);
                        c.getString(TAG_FILTERNAME);
                        item.filterZip = c.getString(TAG_FILTERZIP);
                        item.videoLink = c.getString(TAG_VIDEOLINK);
                        item.photoNumber = c.getString(TAG_PHOTONUMBER);
                        item.size = c.getString(TAG_SIZE);
                        item.song = c.getString(TAG_SONG);
                        item.artist = c.getString(TAG_ARTIST);
                        item.album = c.getString(TAG_ALBUM);
                        item.creditBy = c.getString(TAG_CREDITBY);
                        item.uploadBy = c.getString(TAG_UPLOADBY);
                        item.description = c.getString(TAG_DESCRIPTION);
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is not used; onPostExecute ignores its argument.
            return null;
        }

        @Override
        public final void onPostExecute(String file_url) {

            try {
                // Runs whether or not the fetch succeeded, since doInBackground catches its own
                // errors.
                setupRecyclerView();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Holds one template cell; progressBar is what CategoryImageListener shows or hides for this
     * row.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public RelativeLayout container;
        public ProgressBar progressBar;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            // thumbnail image
            thumbnail = itemView.findViewById(R.id.img_category_view);
            container = itemView.findViewById(R.id.rel_category_list_item);

            progressBar = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holds the full-width row shown for the null placeholder.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            this.progressBar = itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels of the default display, read before any cell is sized.
        screenWidth = displayMetrics.widthPixels;

        appData = Constant_App_Data.instance;

        // A fresh list on each view creation, so entries from an earlier view are dropped before
        // the task refills it.
        items = new ArrayList();


        loadingGif = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view)
                .into(loadingGif);


        File lovelyVideoExternalDir= StoragePaths.getLovelyVideoExternalDir(getActivity());
        String lovelyVideoDirPath = lovelyVideoExternalDir.getAbsolutePath().toString();
        File lovelyVideoDir = new File(lovelyVideoDirPath);
        if (!lovelyVideoDir.exists()) {
            lovelyVideoDir.mkdirs();
        }
        File tempZipDir = StoragePaths.getTempZipDir(getActivity());
        File zipDir=tempZipDir;
        // Also stored in the static mediaDirectory, so it outlives this view.
        mediaDirectory = zipDir.getAbsolutePath().toString();
        File folder = new File(mediaDirectory);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // URL To Get JSON Array
        StringBuilder urlBuilder = ListUtils.newBuilder("");
        String url = urlBuilder.append(Activity_Creation.decrypt().replace("http://", "https://"))
                .append("Mother_Father/mother_father.json").toString();

        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {

                // Sets a StrictMode policy that permits every operation on the current thread
                // before the task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Fetch the JSON data in the background
                LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(url);
                // The grid is built only from this task's onPostExecute, so it does not exist
                // until the feed has been processed.
                loadCategoriesTask.execute();

            } else {
                // Without a network the task is not started, so setupRecyclerView never runs.
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

        return rootView;
    }

}
