/*
 * Fetches a JSON catalogue of video templates in the background, shuffles it, shows up to ten
 * entries in a two-column grid, and adds ten more at a time as the user scrolls near the end.
 * onCreateView prepares two folders, builds the catalogue URL and starts LoadCategoriesTask. That
 * task fills the shared `applications` array and `items` list, then calls setupRecycler on the
 * main thread, which builds the grid, the adapter and the load-more listener. The adapter's scroll
 * listener calls that listener. The listener adds a null placeholder row and, one second later,
 * swaps it for the next entries. Tapping a thumbnail copies that entry's fields into the shared
 * Constant_App_Data instance and opens Activity_Play_Video.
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
import com.bumptech.glide.request.RequestOptions;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.StoragePaths;
import network.JsonFetcher;
import util.ListUtils;
import video.libs.Constant_App_Data;

public class CategoryFragment12 extends Fragment {

    /**
     * Static, so every instance shares it and each onCreateView overwrites it.
     */
    public static String downloadPath;
    public ImageView loadingGif;
    public View rootView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Holds CategoryItem objects plus, while a page is pending, one trailing null that the adapter
     * draws as a full-width loading row; the list is untyped, so reads are cast.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Starts at 6 but is replaced in doInBackground with the size of the first page, which is at
     * most 10.
     */
    public int pageSize = 6;
    /**
     * Width of the display in pixels, used in onBindViewHolder to size each grid cell.
     */
    public int screenWidth;
    /**
     * Becomes false once every catalogue entry is in `items`; from then on the adapter's loading
     * flag is never cleared again.
     */
    public Boolean hasMore;
    /**
     * Stays null until a fetch succeeds; the load-more code reads it without a null check.
     */
    public JSONArray applications = null;
    public Constant_App_Data appData;

    public CategoryFragment12()
    {
        // Paging starts in the "more to load" state; only the delayed load-more runnable sets it
        // to false.
        hasMore = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        appData = Constant_App_Data.instance;

        // A fresh list each time the view is created, so entries from an earlier view are not
        // shown twice.
        items = new ArrayList();

        loadingGif = rootView. findViewById(R.id.img_gif_play);
        // The animated loading image stays visible until setupRecycler hides it. If the fetch is
        // never started, it keeps showing.
        Glide.with(getActivity().getApplicationContext()).
                load(R.drawable.loading_gif_view).
                into(loadingGif);

        // mkdirs also creates missing parent folders; its boolean result is not checked.
        File lovelyVideo = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if(!lovelyVideo.exists()){
            lovelyVideo.mkdirs();
        }

        // Stored in the static field, so the latest view creation decides the value that every
        // instance sees.
        downloadPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File destFile = new File(downloadPath);
        if(!destFile.exists()){
            destFile.mkdirs();
        }

        StringBuilder builder = ListUtils.newBuilder("");
        String p=Activity_Creation.START_INDEX+"";
        String url=builder.append(Activity_Creation.decrypt().replace("http://","https://")).append("Baby/baby.json").toString();

        try{
            // Without a network only a toast is shown. setupRecycler is reached only from
            // onPostExecute, so the grid stays empty.
            if(Constant_App_Data.isNetworkAvailable(getActivity())) {
                // A permit-all thread policy stops StrictMode from flagging disk or network work
                // done on the main thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new LoadCategoriesTask(url).execute();
            }
            else{
                Toast.makeText(getActivity(),"Please check your internet connection !!!",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {}
        // Any exception from the network check or from starting the task is swallowed, and the
        // inflated view is still returned.
        return rootView;
    }

    // AsyncTask class to get json by making HTTP call
    public final class LoadCategoriesTask extends AsyncTask<String, Void, String>
    {

        public String url;

        public LoadCategoriesTask(String url){
            this.url=url;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... params) {

            try {
                JSONObject json = new JsonFetcher().fetchJson(url);
                // A null response leaves `items` empty, but onPostExecute still builds an empty
                // grid.
                if (json != null) {
                    applications = json.getJSONArray("Applications");

                    JSONArray jsonArray = applications;
                    Random rgen = new Random();  // Random number generator

                    // Shuffle the entries in place, walking down from the last one
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        int randomPosition = rgen.nextInt(i + 1);
                        Object temp = jsonArray.get(randomPosition);
                        jsonArray.put(randomPosition, jsonArray.get(i));
                        jsonArray.put(i, temp);
                    }

                    applications = jsonArray;

                    // First page size is min(10, length): 25 entries give 10, 4 entries give 4.
                    if (applications.length() >= 10) {
                        pageSize = 10;
                    } else {
                        pageSize = applications.length();
                    }

                    for (int c = 0; c < pageSize; c++) {

                        // A missing key makes getString throw, which ends the loop; items already
                        // added are kept.
                        JSONObject jsonobject = applications.getJSONObject(c);

                        CategoryItem item = new CategoryItem();

                        item.showImage = jsonobject.getString("Show_Image");
                        jsonobject.getString("Filter_Name");
                        item.filterZip=jsonobject.getString("Filter_Zip");
                        item.videoLink = jsonobject.getString("VideoLink");
                        item.photoNumber = jsonobject.getString("PhotoNumber");
                        item.size = jsonobject.getString("Size");
                        item.song = jsonobject.getString("Song");
                        item.artist = jsonobject.getString("Artist");
                        item.album = jsonobject.getString("Album");
                        item.creditBy = jsonobject.getString("Creditby");
                        item.uploadBy = jsonobject.getString("Uploadby");
                        item.description = jsonobject.getString("Description");

                        // The list is filled here before any adapter exists. The adapter is
                        // created only in onPostExecute, so no change notification is needed.
                        items.add(item);

                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // Runs on the main thread, so the view work in setupRecycler is allowed; any exception
            // it throws is discarded.
            super.onPostExecute(result);
            try {
                setupRecycler();
            } catch (Exception ignored) { }
        }
    }

    public final void setupRecycler() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            // Cells of view type 0 or 2 take one of the two columns, and any other type, such as
            // the loading row (1), takes both. The adapter is read only when layout asks for
            // spans, after it has been assigned below.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public final int getSpanSize(int i) {
                            int itemViewType = adapter.getItemViewType(i);
                            return (itemViewType == 0 || itemViewType == 2) ? 1 : 2;
                        }
                    });
            // Converts the dimension resource to whole pixels for the gap that
            // SpacingItemDecoration adds between cells.
            int dimension = (int) getResources().getDimension(R.dimen._10sdp);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(dimension);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);

            // The adapter constructor reads recyclerView's layout manager, so setLayoutManager
            // must run before this line.
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            loadingGif.setVisibility(View.GONE);

            // The listener is attached after the adapter is built; the scroll callback checks it
            // for null until then.
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    // The null entry becomes a type-1 row, so a spinner spans the full width while
                    // the next page waits.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    // Handler() binds to the current thread's looper. That is the main thread
                    // here, because this is called from a scroll callback, so the delayed code may
                    // update the adapter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {

                                ListUtils.removeAt(CategoryFragment12.this.items, -1);
                                // Once one element has been removed, items.size() equals the index
                                // the placeholder held, which is the position reported as removed.
                                adapter.notifyItemRemoved(items.size());
                                int itemCount = items.size();
                                int moreItemCount = itemCount + 10;
                                // The next page is capped at ten. With 30 entries and 10 shown,
                                // moreItemCount is 20 and paging continues. With 20 shown,
                                // moreItemCount is exactly 30, so hasMore turns false. With 25
                                // entries and 20 shown, 30 exceeds 25, so it is clamped to 25 and
                                // only 5 are loaded.
                                if (applications.length() >= moreItemCount) {
                                    if (moreItemCount == applications.length()) {
                                        hasMore = false;
                                    }
                                } else {
                                    hasMore = false;
                                    moreItemCount = applications.length();
                                }

                                for (int i = itemCount; i < moreItemCount; i++) {
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        // If the object cannot be read, the empty JSONObject
                                        // stays. Its first getString then throws, and a
                                        // CategoryItem with unset fields is still added.
                                        jSONObject = applications.getJSONObject(i);
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                    CategoryItem item = new CategoryItem();
                                    try {

                                        item.showImage = jSONObject.getString("Show_Image");
                                        jSONObject.getString("Filter_Name");
                                        item.filterZip = jSONObject.getString("Filter_Zip");
                                        item.videoLink = jSONObject.getString("VideoLink");
                                        item.photoNumber = jSONObject.getString("PhotoNumber");
                                        item.size = jSONObject.getString("Size");
                                        item.song = jSONObject.getString("Song");
                                        item.artist = jSONObject.getString("Artist");
                                        item.album = jSONObject.getString("Album");
                                        item.creditBy = jSONObject.getString("Creditby");
                                        item.uploadBy = jSONObject.getString("Uploadby");
                                        item.description = jSONObject.getString("Description");
                                    } catch (JSONException e22) {
                                        e22.printStackTrace();
                                    }
                                    items.add(item);
                                }
                                // Redraws every row, including the rows just appended.
                                adapter.notifyDataSetChanged();
                                if (hasMore) {
                                    // loading is reset only while entries remain. After the last
                                    // page it stays true, and the scroll listener stops asking for
                                    // more.
                                    adapter.loading = false;
                                }
                        }
                    }, 1000L);
                }
            };
        } catch (Exception unused) {
        }
    }

    /**
     * Holds one grid cell: the thumbnail, the layout whose size onBindViewHolder sets, and a
     * progress bar handed to the image-load listener.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar loadingBar;

        public CategoryViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            this.loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Holder for the null placeholder row shown while a page is pending.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Despite the name, onScrolled assigns it the layout manager's total item count, not a
         * position.
         */
        public int firstVisible;
        public int lastVisible;
        public boolean loading;
        public LoadMoreListener loadMoreListener;
        public String selectedPath;
        /**
         * The load-more call fires when at most this many rows remain after the last visible one.
         * With 10 rows and row 5 last visible, 10 <= 5 + 5 triggers it.
         */
        public int threshold = 5;

        public CategoryAdapter() {
            // The cast works because GridLayoutManager extends LinearLayoutManager. The manager
            // must already be set on recyclerView when the adapter is constructed.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Asks for the next page once the end of the list comes within the threshold
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                    firstVisible = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    // Setting loading to true right after the call blocks repeated calls during
                    // further scrolling until the delayed runnable clears it.
                    if (!loading && firstVisible <= lastVisible + threshold) {
                        LoadMoreListener loadMoreListener = CategoryAdapter.this.loadMoreListener;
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
            // An empty or null list gives zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // A null entry is the pending-page placeholder (type 1); every real item is type 0.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CategoryViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false));
            }
            if (viewType == 1) {
                return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false));
            }
            // Only types 0 and 1 are ever returned by getItemViewType, so the other branches cover
            // every row.
            return null;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                int res_original_width = (int) getResources().getDimension(R.dimen._145sdp);
                int res_original_height = (int) getResources().getDimension(R.dimen._263sdp);
                // Cell width is about 1/2.3 of the screen, and height keeps the ratio of the two
                // dimension resources. For a 1080 px screen, width is 469. If those resources were
                // 145 and 263 px, height would be 263 × 469 / 145 = 850 with integer division.
                int width = (int) ((double) (screenWidth / 2.3));
                int height = (res_original_height * width) / res_original_width;
                categoryViewHolder.itemLayout.getLayoutParams().width = width;
                categoryViewHolder.itemLayout.getLayoutParams().height = height;


                RequestOptions imageTransitionOptions = new RequestOptions();
                RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(imageTransitionOptions);
                // Glide loads the item's image URL into the thumbnail, and CategoryImageListener
                // receives the holder to react to the load result.
                requestManager.load(item.showImage).listener(new CategoryImageListener(categoryViewHolder)).into(categoryViewHolder.thumbnail);
                categoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                        StoragePaths.selectedFileName = StoragePaths.fileName;

                        // The selected path is the temp zip folder joined with
                        // StoragePaths.fileName, and it is created as a directory if missing.
                        File destFile = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        File destFile_lovelyVideo = StoragePaths.lovelyVideoDir;
                        selectedPath = destFile.getAbsolutePath().toString();

                        File tempFile = new File(selectedPath);
                        if(!tempFile.exists()){
                            tempFile.mkdirs();
                        }
                        Constant_App_Data.defaultText=selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = item.videoLink;
                        appData.templateUrl = item.filterZip;
                        try {
                            // A non-numeric photo count returns before the activity starts. The
                            // three appData fields set just above keep their new values.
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

                        // All appData fields are filled before Activity_Play_Video is launched.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);

                        try {
                            // The interstitial is requested after startActivity, so the new
                            // activity is already queued.
                            AdsHelper.showInterstitial(getActivity());

                        } catch (Exception e) {
                            // The activity has already been started, so a failure is only printed.
                            e.printStackTrace();
                        }


                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

    }
}
