/*
 * Shows a two-column grid of templates fetched as JSON and opens the player screen for the one
 * tapped. onCreateView sizes the screen, creates storage directories and, if the network is up,
 * starts FetchCategoriesTask. That task shuffles the "Applications" array, fills items with up to
 * ten CategoryItem objects, and then calls setupRecyclerView. Scrolling near the end adds a null
 * loading row to items, and one second later replaces it with the next ten entries from
 * categories. items, categories, hasMore and adapter.isLoading are shared between the task, the
 * load-more listener and the adapter, and all of them run through the same list.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;
import network.JsonFetcher;
import app.storage.StoragePaths;
import video.libs.Constant_App_Data;

public class CategoryFragment21 extends Fragment{

    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Starts at 6 but is always replaced in doInBackground by the smaller of 10 and the array
     * length before it is used.
     */
    public int visibleCount = 6;
    /**
     * Holds CategoryItem entries plus at most one null, which the adapter draws as the loading
     * row.
     */
    public ArrayList items = new ArrayList();
    /**
     * Becomes false once the last entry of categories has been appended, which leaves
     * adapter.isLoading true so scrolling no longer asks for more.
     */
    public Boolean hasMore = true;
    public JSONArray categories = null;

    public ImageView loadingGif;
    public int screenWidth;

    public Constant_App_Data appData;
    /**
     * Static and reset on every onCreateView to the temp zip directory path.
     */
    public static String storagePath;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(
                R.layout.fragment_category, container, false);

        DisplayMetrics displayMetrics;
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        appData = Constant_App_Data.instance;
        items = new ArrayList();

        loadingGif = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);

        // The results of mkdirs are ignored, so a directory that cannot be created is not reported
        // here.
        File dir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!dir.exists()){
            if (dir.mkdirs()){
            }
        }

        storagePath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File file = new File(storagePath);
        if (!file.exists()){
            if (file.mkdirs()){
            }
        }

        // The scheme is forced to https before the JSON file name is appended.
        String url = Activity_Creation.decrypt().replace("http://","https://")
                + "Friendship/friendship.json";
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())){
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The task is created with the URL in its constructor, so execute needs no
                // arguments and params stays unused.
                new FetchCategoriesTask(url).execute();
            }else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ignored){}

        return rootView;
    }

    public final class FetchCategoriesTask extends AsyncTask<String, Void, String> {
        public String url;

        public FetchCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String... params) {
            try {
                JsonFetcher jsonFetcher = new JsonFetcher();
                JSONObject json = jsonFetcher.fetchJson(url);

                if (json != null) {
                    // The array is replaced by its shuffled self, so the first page and every
                    // later page come from one random order that is fixed for this fetch.
                    categories = json.getJSONArray("Applications");
                    categories = shuffleJSONArray(categories);
                    // The first page is the smaller of 10 and the entry count, for example 7
                    // entries give visibleCount 7.
                    if (categories.length()>=10) {
                        visibleCount = 10;
                    }else {
                        visibleCount = categories.length();
                    }
                    for (int i = 0; i < visibleCount; i++) {
                        JSONObject jobj = categories.getJSONObject(i);

                        CategoryItem item = new CategoryItem();

                        item.showImage = jobj.getString("Show_Image");
                        jobj.getString("Filter_Name");
                        item.filterZip = jobj.getString("Filter_Zip");
                        item.videoLink = jobj.getString("VideoLink");
                        item.photoNumber = jobj.getString("PhotoNumber");
                        item.size = jobj.getString("Size");
                        item.song = jobj.getString("Song");
                        item.artist = jobj.getString("Artist");
                        item.album = jobj.getString("Album");
                        item.creditBy = jobj.getString("Creditby");
                        item.uploadBy = jobj.getString("Uploadby");
                        item.description = jobj.getString("Description");

                        items.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                // This runs on the main thread after items is filled, so the grid and its adapter
                // are only built once data has arrived.
                setupRecyclerView();
            }catch (Exception ignored){}
        }

        // Shuffles the array in place (Fisher-Yates)
        private JSONArray shuffleJSONArray(JSONArray array) throws JSONException {
            Random rnd = new Random();
            // On the last step i is 0 and the element swaps with itself, and the same array
            // instance is returned.
            for (int i = array.length() - 1; i >= 0; i--) {
                int j = rnd.nextInt(i + 1);
                Object object = array.get(j);
                array.put(j, array.get(i));
                array.put(i, object);
            }
            return array;
        }
    }

    public final void setupRecyclerView() {
        try{
            RecyclerView rv = rootView.findViewById(R.id.recycler_view_category);
            recyclerView = rv;
            // Built before the adapter because the CategoryAdapter constructor reads it back from
            // recyclerView.
            GridLayoutManager lManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            lManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // Loading rows (type 1) take both columns and normal items take one, so a null
                    // at position 10 gets its own full-width row under the grid.
                    return (viewType == 0 || viewType == 2) ? 1 : 2;
                }
            });

            int _10sdp = (int)getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(_10sdp));

            // This must come before new CategoryAdapter, whose constructor casts getLayoutManager
            // to LinearLayoutManager, which GridLayoutManager extends.
            recyclerView.setLayoutManager(lManager);

            CategoryAdapter se = new CategoryAdapter();
            adapter = se;
            recyclerView.setAdapter(se);

            loadingGif.setVisibility(View.GONE);

            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The null placeholder makes getItemViewType return 1, so the spinner row
                    // appears at the end while the delay runs.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    //Load more data for reyclerview
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Remove loading item
                            items.remove(items.size() - 1);
                            // After remove, size equals the index the placeholder held, so this
                            // notifies the right position.
                            adapter.notifyItemRemoved(items.size());

                            //Load data
                            int index = items.size();
                            int end = index + 10;
                            if (categories.length() >= end){
                                // An exact fit, such as 20 entries ending at 20, also ends paging.
                                if (end == categories.length())
                                    hasMore = false;
                            }else {
                                hasMore = false;
                                end = categories.length();
                            }

                            for (int i = index; i < end; i++) {
                                JSONObject jobj = new JSONObject();
                                try{
                                    jobj = categories.getJSONObject(i);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                                CategoryItem item = new CategoryItem();
                                try{
                                    item.showImage = jobj.getString("Show_Image");
                                    jobj.getString("Filter_Name");
                                    item.filterZip = jobj.getString("Filter_Zip");
                                    item.videoLink = jobj.getString("VideoLink");
                                    item.photoNumber = jobj.getString("PhotoNumber");
                                    item.size = jobj.getString("Size");
                                    item.song = jobj.getString("Song");
                                    item.artist = jobj.getString("Artist");
                                    item.album = jobj.getString("Album");
                                    item.creditBy = jobj.getString("Creditby");
                                    item.uploadBy = jobj.getString("Uploadby");
                                    item.description = jobj.getString("Description");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            // When nothing is left, isLoading stays true, so the scroll listener
                            // never calls onLoadMore again.
                            if (hasMore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception ignored) {}
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Set to true by the scroll listener right after it calls onLoadMore, and set back to
         * false only by the delayed load when more entries remain.
         */
        public boolean isLoading;
        public LoadMoreListener loadMoreListener;
        public int lastVisibleItem;
        public int totalItemCount;
        /**
         * Loading starts when the last visible position is within this many rows of the end.
         */
        public int threshold = 5;
        public String selectedPath;

        public CategoryAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // For example, with 10 rows and position 5 last visible, 10 <= 5 + 5 triggers
                    // a load.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + threshold))){
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public final int getItemViewType(int position){
            // A null slot is the load-more placeholder, and every real item is type 0.
            return items.get(position) == null ? 1 : 0 ;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 0){
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                viewHolder = new CategoryViewHolder(v);
            }else if (viewType == 1){
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public final int getItemCount() {
            // Counts the null placeholder too, so it gets bound as a loading row.
            return items == null ? 0 : items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = (CategoryItem) items.get(position);

                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                int _145sdp = (int) getResources().getDimension(R.dimen._145sdp);
                int _263sdp = (int) getResources().getDimension(R.dimen._263sdp);
                // The item width is the screen width divided by 2.3, for example 1080 px gives
                // 469. The height is that width scaled by the ratio of the two dimension
                // resources. Multiplying before dividing keeps the integer result from truncating
                // early.
                int width = (int) (screenWidth / 2.3);
                int height = _263sdp * width / _145sdp;
                viewHolder.itemLayout.getLayoutParams().width = width;
                viewHolder.itemLayout.getLayoutParams().height = height;

                RequestOptions options = new RequestOptions();
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                // Each bind creates a listener for this holder, so the spinner follows the latest
                // load into this row.
                requestManager.load(item.showImage).listener(new GlideLoadListener(viewHolder)).into(viewHolder.thumbnail);

                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder name comes from StoragePaths.fileName at tap time, not from
                        // the tapped item.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        FragmentActivity activity = getActivity();
                        // The target is a directory named fileName inside the temp zip
                        // directory. It is created if missing.
                        File myFile = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);

                        selectedPath = myFile.getAbsolutePath().toString();
                        File dir1 = new File(selectedPath);
                        if (!dir1.exists()) {
                            if (dir1.mkdirs()) {}
                        }
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // A non-numeric PhotoNumber returns here, after the path, folder,
                            // video URL and template URL are already written to appData, but
                            // before the remaining fields are set and before the player opens.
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

                        // Activity_Play_Video receives nothing through the Intent and reads the
                        // selection from the shared Constant_App_Data instance filled in above.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        try {
                            // This runs after startActivity has been called. Any exception is
                            // only printed.
                            AdsHelper.showInterstitial(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Looks up the views used by onBindViewHolder and GlideLoadListener. loadingBar is only shown
     * or hidden by that listener.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar loadingBar;
        public RelativeLayout itemLayout;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_category_view);
            itemLayout = itemView.findViewById(R.id.rel_category_list_item);
            loadingBar = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The spinner in this row is set to indeterminate on every bind.
            progressBar = itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }

}
