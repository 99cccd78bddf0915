/*
 * Shows a two-column grid of templates read from a remote JSON list, in random order and ten at a
 * time, and passes a tapped template's details to the playback screen. onCreateView prepares two
 * storage folders and, when online, starts LoadCategoriesTask. The task's background step fetches
 * and shuffles the Applications array and turns the first page into items, then onPostExecute
 * calls setupRecycler on the main thread. The adapter's scroll listener asks for more when the end
 * is near, and the load-more listener appends a placeholder row, then after a second swaps it for
 * the next slice. Applications, items and the loading flags are fragment state shared by these
 * steps.
 */
package app.category;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import app.storage.StoragePaths;
import network.JsonFetcher;
import util.ListUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class CategoryFragment13 extends Fragment {
    /**
     * Holds CategoryItem objects in Applications order, plus at most one null entry standing for
     * the loading row; without that entry, its size is also the index of the next entry to read
     * from Applications.
     */
    public ArrayList items = new ArrayList<>();
    public View rootView;
    /**
     * The full shuffled list from the server; stays null if the fetch returned nothing.
     */
    public JSONArray Applications = null;
    public RecyclerView recyclerView;
    public Constant_App_Data appData;
    public CategoryAdapter adapter;
    /**
     * screenWidth drives thumbnail sizing; loadtemp's starting value is replaced by the first-page
     * count in doInBackground.
     */
    public int screenWidth, loadtemp = 6;
    /**
     * Turns false once the last slice of Applications has been appended, which leaves the
     * adapter's isLoading set so no further page is requested.
     */
    public Boolean loadmore = true;
    public ImageView imggif;
    /**
     * Static, so every instance shares it, and each onCreateView call sets it again.
     */
    public static String FolderPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        appData = Constant_App_Data.instance;
        items = new ArrayList<>();
        imggif = rootView.findViewById(R.id.img_gif_play);
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(imggif);
        // Both directories are created up front so later steps find them present; mkdirs also
        // creates any missing parent folders.
        File file = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2;
        CategoryFragment13.FolderPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        file2 = new File(FolderPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }

        String url = "" + Activity_Creation.decrypt().replace("http://", "https://") + "Happy_Birthday/birthday.json";

        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // The relaxed thread policy is applied to the calling thread before the task
                // starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(url);
                loadCategoriesTask.execute();
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        return rootView;
    }

    public final class LoadCategoriesTask extends AsyncTask<String, Void, String> {
        public String jsonURL;

        public LoadCategoriesTask(String url) {
            jsonURL = url;
        }

        @Override
        public void onPreExecute() {
        }

        // Fetches the category list, shuffles it and prepares the first page
        @Override
        public String doInBackground(String... args) {
            try {
                JsonFetcher jParser = new JsonFetcher();
                JSONObject json;
                json = jParser.fetchJson(jsonURL);
                if (json != null) {
                    // Throws JSONException if the key is absent, which jumps to the catch and
                    // leaves items empty.
                    Applications = json.getJSONArray("Applications");

                    // Shuffle the entries in place
                    JSONArray shuffled = Applications;
                    // Fisher–Yates shuffle done in place: from the last index down, each slot
                    // swaps with a random index at or below it, so every order is equally likely.
                    // With three entries, i=2 picks j in 0..2, i=1 picks j in 0..1, and i=0 can
                    // only swap with itself.
                    Random random = new Random();
                    for (int i = shuffled.length() - 1; i >= 0; i--) {
                        int j = random.nextInt(i + 1);
                        Object value = shuffled.get(j);
                        shuffled.put(j, shuffled.get(i));
                        shuffled.put(i, value);
                    }
                    Applications = shuffled;

                    // First page size is min(length, 10): an array of 7 gives 7 items, one of 40
                    // gives 10.
                    if ((Applications.length() < 10)) {
                        loadtemp = (Applications.length());
                    } else {
                        loadtemp = 10;
                    }
                    // A missing key in any entry throws out of this loop; items added before it
                    // stay, and the rest of this page is not read.
                    for (int i = 0; i < loadtemp; i++) {
                        JSONObject c = Applications.getJSONObject(i);
                        CategoryItem ai = new CategoryItem();

                        ai.showImage = c.getString("Show_Image");
                        // The value is discarded, but getString still throws if the key is
                        // missing, so every entry must carry it.
                        c.getString("Filter_Name");
                        ai.filterZip = c.getString("Filter_Zip");
                        ai.videoLink = c.getString("VideoLink");
                        ai.photoNumber = c.getString("PhotoNumber");

                        ai.size = c.getString("Size");

                        ai.song = c.getString("Song");
                        ai.artist = c.getString("Artist");
                        ai.album = c.getString("Album");
                        ai.creditBy = c.getString("Creditby");
                        ai.uploadBy = c.getString("Uploadby");
                        ai.description = c.getString("Description");

                        // items is filled on the worker thread; the adapter is created only
                        // afterwards in onPostExecute, so it never binds to a half-built first
                        // page.
                        items.add(ai);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            // The result string is unused; onPostExecute relies only on what this method stored in
            // items and Applications.
            return null;
        }

        // After completing background task
        @Override
        public void onPostExecute(String args) {
            try {
                // Runs on the main thread even when the fetch produced no items; exceptions from
                // setup are dropped.
                setupRecycler();
            } catch (Exception e) {
            }
        }
    }

    public void setupRecycler() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Loading rows (type 1) span both columns so the spinner sits on its own row,
                    // while item rows take one column; getItemViewType here yields only 0 or 1.
                    switch (adapter.getItemViewType(i)) {
                        case 0: // category item
                        case 2:
                            return 1;
                        case 1: // loading item
                            return 2;
                    }
                    return 2;
                }
            });

            // The dimension resource is truncated to whole pixels for the gap between cells.
            int spacingInPixel = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixel));

            // The layout manager must be attached before the adapter is built, because the
            // adapter's constructor reads it back from recyclerView.
            recyclerView.setLayoutManager(layoutManager);

            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The loading animation is hidden only once the grid exists.
            imggif.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry becomes the loading row; it is appended at the end, so its
                    // index is size minus one.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    // The next page is built one second later through a Handler on the thread that
                    // handled the scroll, leaving the spinner visible meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder must go before start is read, or start would point
                            // one past the next unread entry; notifyItemRemoved then reports
                            // items.size(), the position the appended placeholder held.
                            ListUtils.removeAt(items, -1);
                            adapter.notifyItemRemoved(items.size());

                            int start = items.size();
                            int end;
                            // Slices ten entries at a time. With 23 entries and 10 shown: start
                            // 10, end 20, more remain; next time start 20, 23 < 30, so end is 23
                            // and loadmore turns false. With exactly 20, the second slice ends at
                            // 20 and the equality check turns loadmore false at once.
                            if ((Applications.length() >= (start + 10))) {
                                end = start + 10;
                                if (end == Applications.length()) {
                                    loadmore = false;
                                }
                            } else {
                                end = Applications.length();
                                loadmore = false;
                            }
                            for (int i = start; i < end; i++) {

                                // If an index can't be read as an object, the empty JSONObject
                                // makes the first getString below throw, so an item with no fields
                                // set is still added.
                                JSONObject c = new JSONObject();
                                try {
                                    c = Applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem ai = new CategoryItem();
                                // A missing key stops filling this item at that field; the item is
                                // added anyway with the fields read so far.
                                try {
                                    ai.showImage = c.getString("Show_Image");
                                    c.getString("Filter_Name");
                                    ai.filterZip = c.getString("Filter_Zip");
                                    ai.videoLink = c.getString("VideoLink");
                                    ai.photoNumber = c.getString("PhotoNumber");
                                    ai.size = c.getString("Size");
                                    ai.song = c.getString("Song");
                                    ai.artist = c.getString("Artist");
                                    ai.album = c.getString("Album");
                                    ai.creditBy = c.getString("Creditby");
                                    ai.uploadBy = c.getString("Uploadby");
                                    ai.description = c.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(ai);
                            }

                            // isLoading is cleared only while entries remain; after the last slice
                            // it stays true and the scroll listener stops requesting pages.
                            adapter.notifyDataSetChanged();
                            if (loadmore) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception e) {

        }
    }

    /**
     * Its constructor registers the scroll listener that drives paging, so it must be created
     * after recyclerView has its layout manager.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public LoadMoreListener loadMoreListener;
        public int firstVisiblePosition;
        public int lastVisiblePosition;
        /**
         * How many rows the last visible row may be from the end before a new page is requested.
         */
        public int loadThreshold = 5;
        public boolean isLoading;

        public CategoryAdapter() {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the manager
            // set in setupRecycler.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Despite its name, this holds the total row count. Example: 10 items and last
                    // visible index 5 give 10 <= 5 + 5, so a page is requested.
                    firstVisiblePosition = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && ((firstVisiblePosition) <= (lastVisiblePosition + loadThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set right after the callback so scroll events during the one-second
                        // delay don't request the same page again.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the loading placeholder (type 1); every other entry is a category
            // row (type 0).
            return items.get(position) == null ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new CategoryViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false));
                case 1:
                    return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false));
                default:
                    return null;
            }
        }

        /**
         * Holds the folder path from the most recent thumbnail tap.
         */
        public String filePath;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryItem ai = (CategoryItem) items.get(position);
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // Each cell is the screen width divided by 2.3, and its height keeps the
                // width-to-height proportion of the two dimension resources. Multiplying before
                // dividing keeps integer precision: on a 1080 px screen the width is 469, and if
                // the dimensions resolved to 145 and 263 px the height would be 263 × 469 / 145 =
                // 850.
                int actualWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int actualheight = (int) getResources().getDimension(R.dimen._263sdp);
                int iThumbWidth = ((int) (screenWidth / 2.3));
                int iThumbHeight = ((actualheight * iThumbWidth) / actualWidth);
                categoryViewHolder.itemLayout.getLayoutParams().width = iThumbWidth;
                categoryViewHolder.itemLayout.getLayoutParams().height = iThumbHeight;

                RequestOptions options = new RequestOptions();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                // Both callbacks return false so Glide still delivers the image or error to the
                // ImageView; the progress bar is hidden on success and shown on failure.
                requestManager.load(ai.showImage).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        categoryViewHolder.thumbProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        categoryViewHolder.thumbProgress.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(categoryViewHolder.thumbnail);

                // The listener captures this position's ai, and a rebound holder gets a new
                // listener for its new item.
                categoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder used for the selected template comes from
                        // StoragePaths.fileName, not from the clicked item. Every item resolves
                        // to the same folder path.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        // Creates that folder under the temp zip directory if absent, then
                        // publishes its path through Constant_App_Data.defaultText.
                        File file = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        filePath = file.getAbsolutePath().toString();
                        File file2 = new File(filePath);
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        Constant_App_Data.defaultText = filePath;

                        // The shared appData instance carries the chosen template's details to the
                        // next screen.
                        appData.templateFolder = (StoragePaths.selectedFileName);
                        appData.videoUrl = (ai.videoLink);
                        appData.templateUrl = (ai.filterZip);
                        try {
                            // A non-numeric PhotoNumber returns before anything is launched; the
                            // appData fields assigned above keep their new values.
                            appData.imageCount = (Integer.valueOf(ai.photoNumber));
                        } catch (NumberFormatException e) {
                            return;
                        }

                        appData.templateSize = (ai.size);

                        appData.song = (ai.song);
                        appData.artistName = (ai.artist);
                        appData.albumName = (ai.album);
                        appData.creditName = (ai.creditBy);
                        appData.uploadName = (ai.uploadBy);
                        appData.summary = (ai.description);

                        // The playback screen is started first, then an interstitial is attempted;
                        // its exceptions are logged and do not undo the launch.
                        Intent intent = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(intent);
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
     * Holds the thumbnail, the container whose size onBindViewHolder sets, and a progress bar
     * toggled from Glide's callbacks.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar thumbProgress;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_category_view);
            itemLayout = itemView.findViewById(R.id.rel_category_list_item);
            thumbProgress = itemView.findViewById(R.id.progress_bar_category_view);
        }
    }

    /**
     * Row shown while a page is pending; it is bound to the null placeholder in items.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar_load_more_template);
        }
    }
}
