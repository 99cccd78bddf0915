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

public class CategoryFragment22 extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ArrayList<CategoryItem> items = new ArrayList<>();
    public int pageSize = 6;
    public Constant_App_Data appData;
    public JSONArray applications = null;
    public Boolean hasMore = true;
    public static String cachePath;
    public ImageView loadingGif;

    public int screenWidth;

    /**
     * Builds the two-column grid over items, attaches the adapter and installs the paging
     * listener. It runs from LoadCategoriesTask.onPostExecute, so the first page is already in
     * items when the adapter is created.
     */
    public final void setupRecycler() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager layoutManager =
                    new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            // Type 1, the null loading row, returns 2 and fills the whole row; entries return 1,
            // so two thumbnails sit side by side.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == 0 || viewType == 2)
                        return 1;

                    return 2;
                }
            });
            int spacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
            // The layout manager must be set before the adapter is constructed, because the
            // CategoryAdapter constructor reads it back from recyclerView to drive its scroll
            // listener.
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The loading animation from onCreateView is hidden once the grid is ready, even if no
            // entries were loaded.
            loadingGif.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry is the loading placeholder; getItemViewType() maps null to view
                    // type 1, so onCreateViewHolder() inflates the loading row for it.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    // The next page is built one second later on the main thread, so the
                    // placeholder row stays visible for that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The removal is reported at items.size(), which is the placeholder's
                            // old index if removeAt with -1 drops the last entry.
                            ListUtils.removeAt(items, -1);
                            adapter.notifyItemRemoved(items.size());
                            // Pages after the first hold up to 10 entries and start where the list
                            // ends. With 25 applications and 10 shown: start 10, end 20, and
                            // hasMore stays true. On the next call, start 20 and end 30 exceed 25,
                            // so end is clamped to 25 and hasMore becomes false.
                            int start = items.size();
                            int end = start + 10;
                            if (applications.length() >= end) {
                                // An exact fit also ends paging: with 20 applications and 10
                                // shown, end is 20, which equals the length.
                                if (end == applications.length()) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                end = applications.length();
                            }
                            for (int i = start; i < end; i++) {
                                JSONObject jsonobject = new JSONObject();
                                // If getJSONObject fails, the empty object stays in place; its
                                // getString calls then throw, and an item with all fields null is
                                // still added.
                                try {
                                    jsonobject = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem item = new CategoryItem();
                                // Each field is read in order, so a missing key leaves that field
                                // and every later field null, and the item is still added.
                                try {
                                    item.showImage = jsonobject.getString("Show_Image");
                                    // The value is discarded, but getString still throws when the
                                    // key is absent.
                                    jsonobject.getString("Filter_Name");
                                    item.filterZip = jsonobject.getString("Filter_Zip");
                                    item.videoLink = jsonobject.getString("VideoLink");
                                    item.photoNumber = jsonobject.getString("PhotoNumber");
                                    item.size = jsonobject.getString("Size");
                                    item.song = jsonobject.getString("Song");
                                    item.artist = jsonobject.getString("Artist");
                                    item.album = jsonobject.getString("Album");
                                    item.creditBy = jsonobject.getString("Creditby");
                                    item.uploadBy = jsonobject.getString("Uploadby");
                                    item.description = jsonobject.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            // The loading flag is cleared only while more entries remain. Once
                            // hasMore is false, the scroll listener never requests another page.
                            if (hasMore) {
                                adapter.loading = false;
                            }
                        }
                    }, 1000);
                }
            };

        } catch (Exception e) {

        }

    }


    public CategoryFragment22() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Screen width in pixels is kept for onBindViewHolder, which sizes each thumbnail from it.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        appData = Constant_App_Data.instance;
        // The list is replaced here, so the field initializer's list is never used once the view
        // is created.
        items = new ArrayList<CategoryItem>();
        loadingGif = (ImageView) rootView.findViewById(R.id.img_gif_play);
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);


        // Makes sure the external video folder and the temporary zip folder exist. The zip folder
        // path is also kept in the static cachePath.
        File path3 = StoragePaths.getLovelyVideoExternalDir(getActivity());
        {
            String url = path3.getAbsolutePath().toString();

            File f = new File(url);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        {
            File path = StoragePaths.getTempZipDir(getActivity());
            cachePath = path.getAbsolutePath().toString();

            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        String url = "";

        int n = Activity_Creation.START_INDEX;
        url = Activity_Creation.decrypt();
        // The base address from Activity_Creation.decrypt() is forced to https before the JSON
        // path is appended.
        url = url.replace("http://", "https://");

        url = url + "Ganesha1/ganesha.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // A permit-all thread policy is installed on the calling thread before the task
                // starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The task fills applications and items off the main thread, then calls
                // setupRecycler from onPostExecute. Without a network connection only a toast is
                // shown and the grid is never built.
                LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(url);
                loadCategoriesTask.execute();
            } else
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

        return rootView;
    }

    /**
     * Two view types: 0 for an entry and 1 for a null loading placeholder. onCreateViewHolder()
     * returns null for any other type.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A new page is requested when the last visible position comes within this many rows of
         * the item count.
         */
        public int visibleThreshold = 5;
        public int lastVisibleItem, totalItemCount;
        public boolean loading;
        public LoadMoreListener loadMoreListener;

        public CategoryAdapter() {

            // The cast works because GridLayoutManager extends LinearLayoutManager. It relies on
            // setupRecycler setting the layout manager first.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The loading flag stops repeated scroll events from requesting the same page
                    // twice. The placeholder added by onLoadMore counts toward totalItemCount.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached, load the next page
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            return items.get(position) == null ? 1 : 0;
        }

        /**
         * Set by the thumbnail click handler to the temp zip folder joined with
         * StoragePaths.fileName.
         */
        public String selectedPath;
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = items.get(position);
                final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // Each cell's width is the screen width divided by 2.3. Its height keeps the ratio
                // between the two dimension resources. With a screen 1080 px wide, rwidth is 469.
                // If the dimensions resolve to 290 and 526 px, rheight is 526 * 469 / 290, which
                // is 850 after integer division.
                int width = (int) getResources().getDimension(R.dimen._145sdp);
                int height = (int) getResources().getDimension(R.dimen._263sdp);

                int rwidth = (int) (screenWidth / 2.3);
                int rheight = height * rwidth / width;

                (categoryViewHolder.itemLayout.getLayoutParams()).width =   rwidth;
                (categoryViewHolder.itemLayout.getLayoutParams()).height =  rheight;

                final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                // The thumbnail loads from the item's Show_Image URL. The callback receives the
                // holder for this row.
                requestManager.load(item.showImage).listener(new ImageLoadCallback(categoryViewHolder)).into(categoryViewHolder.thumbnail);

                categoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // StoragePaths holds shared static state. The click copies fileName into
                        // selectedFileName and builds the template folder path from it.
                        StoragePaths.selectedFileName = StoragePaths.fileName;

                        FragmentActivity activity = getActivity();

                        File file1 = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);
                        File path1 = StoragePaths.lovelyVideoDir;

                        selectedPath = file1.getAbsolutePath().toString();


                        // The selected path is created as a directory when it is missing, and its
                        // path string is published through Constant_App_Data.defaultText.
                        File f = new File(selectedPath);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        Constant_App_Data.defaultText = selectedPath;


                        getOuter().appData.templateFolder = StoragePaths.selectedFileName;
                        getOuter().appData.videoUrl = item.videoLink;
                        getOuter().appData.templateUrl = item.filterZip;
                        // A PhotoNumber that is not an integer ends the click before the player
                        // starts. templateFolder, videoUrl and templateUrl have already been
                        // written to the shared appData by then.
                        try {
                            getOuter().appData.imageCount = Integer.valueOf(item.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        getOuter().appData.templateSize = item.size;
                        getOuter().appData.song = item.song;
                        getOuter().appData.artistName = item.artist;
                        getOuter().appData.albumName = item.album;
                        getOuter().appData.creditName = item.creditBy;
                        getOuter().appData.uploadName = item.uploadBy;
                        getOuter().appData.summary = item.description;
                        // Activity_Play_Video receives no extras and reads the template details
                        // from the shared appData set above.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);

                        startActivity(intent);

                        // The interstitial is requested after the player activity starts. Any
                        // failure is only printed.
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
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            // Any view type other than 0 or 1 yields null. getItemViewType produces only 0 and 1.
            return null;
        }

        /**
         * Gives the click handler access to the enclosing fragment's appData, which is
         * Constant_App_Data.instance as read in onCreateView.
         */
        final CategoryFragment22 getOuter() {
            return CategoryFragment22.this;
        }
    }

    // METHOD FOR CATEGORY LOADING FROM MY JSON FILE
    public final class LoadCategoriesTask extends AsyncTask<String, String, String> {

        /**
         * Full address of the category JSON, passed in from onCreateView.
         */
        public String from;

        public LoadCategoriesTask(String from) {
            this.from = from;
        }

        /**
         * Writes applications, pageSize and items from the background thread. These are read on
         * the main thread only after onPostExecute builds the adapter.
         */
        @Override
        public final String doInBackground(String... params) {
            try {
                JSONObject json = new JsonFetcher().fetchJson(from);
                if (json != null) {
                    // A missing "Applications" key throws JSONException, which skips to the catch,
                    // so items stay empty.
                    applications = json.getJSONArray("Applications");

                    // shuffle the categories in place
                    JSONArray array = applications;
                    Random random = new Random();
                    // Shuffles in place from the last index down to 0, swapping each slot with a
                    // random index from 0 to itself. With 3 entries, index 2 swaps with 0 to 2,
                    // index 1 with 0 or 1, and index 0 with itself.
                    int index = array.length();
                    while (--index >= 0) {
                        int swapIndex = random.nextInt(index + 1);
                        Object value = array.get(swapIndex);
                        array.put(swapIndex, array.get(index));
                        array.put(index, value);
                    }
                    applications = array;
                    // The first page holds at most 10 entries. With 7 applications, pageSize is 7,
                    // and the first load-more request finds end clamped to 7 and adds nothing.
                    if (applications.length() >= 10) {
                        pageSize = 10;
                    } else {
                        pageSize = applications.length();
                    }
                    // Unlike the load-more loop, any missing key here throws out of the loop.
                    // Entries added before the failure remain, and later ones are not loaded.
                    for (int i = 0; i < pageSize; i++) {
                        JSONObject jsonobject = applications.getJSONObject(i);
                        CategoryItem item = new CategoryItem();
                        item.showImage = jsonobject.getString("Show_Image");
                        jsonobject.getString("Filter_Name");
                        item.filterZip = jsonobject.getString("Filter_Zip");
                        item.videoLink = jsonobject.getString("VideoLink");
                        item.photoNumber = jsonobject.getString("PhotoNumber");
                        item.size = jsonobject.getString("Size");
                        item.song = jsonobject.getString("Song");
                        item.artist = jsonobject.getString("Artist");
                        item.album = jsonobject.getString("Album");
                        item.creditBy = jsonobject.getString("Creditby");
                        item.uploadBy = jsonobject.getString("Uploadby");
                        item.description = jsonobject.getString("Description");
                        items.add(item);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        /**
         * setupRecycler runs even when the fetch returned null or threw, in which case the grid
         * shows no rows.
         */
        @Override
        public final void onPostExecute(String file_url) {
            try {
                setupRecycler();
            } catch (Exception e) {

            }
        }

        @Override
        public final void onPreExecute() {
        }
    }

    // TO  VIEW LOAD MORE RECYCLER VIEW//
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * The spinner inflated for the null placeholder row. onBindViewHolder sets it to
         * indeterminate.
         */
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    // view holder for a category thumbnail
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * The thumbnail, the layout whose size onBindViewHolder sets, and a progress bar handed to
         * ImageLoadCallback with the holder.
         */
        public ImageView thumbnail;
        public ProgressBar loadingBar;
        public RelativeLayout itemLayout;

        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }
}
