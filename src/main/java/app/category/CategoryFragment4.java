/*
 * Fetches a JSON list of templates, shuffles it and shows it as a two-column grid that grows by
 * pages as the user scrolls. onCreateView prepares the storage folders and starts
 * LoadCategoriesTask. Its background step fills items with the first page, and its onPostExecute
 * calls setupRecyclerView. The adapter's scroll listener calls the load-more listener, which adds
 * a null loading row and one second later replaces it with the next slice of the shared
 * applications array. Tapping a card copies its fields into the shared Constant_App_Data instance
 * and StoragePaths before Activity_Play_Video is started.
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

import com.bumptech.glide.request.RequestOptions;
import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;
import video.libs.Constant_App_Data;

public class CategoryFragment4 extends Fragment {
    /**
     * Size of the first page. doInBackground sets it to the smaller of 10 and the number of
     * entries.
     */
    public int loadCount = 6;
    /**
     * Absolute path of the temporary zip folder. It is static, so every instance shares it, and
     * each onCreateView sets it again.
     */
    public static String cacheDir;
    public View rootView;
    public int screenWidth;
    public ImageView loadingGif;

    public RecyclerView categoryList;
    public CategoryAdapter adapter;
    public ArrayList<CategoryItem> items = new ArrayList<>();

    /**
     * Shuffled template entries from the server, or null until doInBackground reads them. Every
     * page is cut from this array by index.
     */
    public JSONArray applications = null;
    /**
     * Turns false once the last entry has been copied into items. After that the adapter's
     * isLoading stays true, so no further page load starts.
     */
    public Boolean hasMore = true;
    public Constant_App_Data appData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        appData = Constant_App_Data.instance;
        items = new ArrayList<>();

        loadingGif = rootView.findViewById(R.id.img_gif_play);

        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view)
                .into(loadingGif);
        File dir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File dir2 = StoragePaths.getTempZipDir(getActivity());
        cacheDir = dir2.getAbsolutePath().toString();
        File dir1 = new File(cacheDir);
        if (!dir1.exists()) {
            dir1.mkdirs();
        }


        String url = "";
        // The base URL returned by Activity_Creation.decrypt() has its http scheme replaced with
        // https, and the JSON path is appended to it.
        url = Activity_Creation.decrypt().replace("http://","https://") + "Magic_Effect1/magiceffect.json";

        // Any exception while checking the network or starting the task is dropped, and the
        // loading gif stays on screen because only setupRecyclerView hides it.
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    // Relaxes the StrictMode policy of the calling thread, so disk or network
                    // access on it is not flagged.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The task runs in the background and the view is returned at once. The grid
                // appears only when onPostExecute calls setupRecyclerView.
                new LoadCategoriesTask(url).execute();

            } else {

                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }


        return rootView;
    }

    public void setupRecyclerView() {
        try {

            categoryList = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            // Cards (view type 0, and type 2) take one of the two columns. Any other type, such as
            // the loading row (type 1), spans both columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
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
            categoryList.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
            // The layout manager must be set before the adapter is created, because the
            // CategoryAdapter constructor reads it back from categoryList and casts it.
            categoryList.setLayoutManager(gridLayoutManager);

            adapter = new CategoryAdapter();
            categoryList.setAdapter(adapter);
            // The gif is hidden here because items already holds the first page when this runs.
            loadingGif.setVisibility(View.GONE);
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry is shown as a loading row until the delayed runnable removes
                    // it.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Takes out the loading row. The removal is notified at
                                    // items.size(), which is the position the last entry held once
                                    // one entry is gone.
                                    ListUtils.removeAt(items, -1);
                                    adapter.notifyItemRemoved(items.size());
                                    int index = items.size();
                                    // The next page runs from the current size up to ten entries
                                    // further, capped at the array length. With 25 entries, after
                                    // the first page index is 10 and end is 20; since 25 >= 20 and
                                    // they are not equal, hasMore stays true. On the next call
                                    // index is 20 and end is 30, which exceeds 25, so end becomes
                                    // 25 and hasMore turns false.
                                    int end = index + 10;
                                    if (applications.length() >= end) {
                                        if (end == applications.length()) {
                                            hasMore = Boolean.valueOf(false);
                                        }
                                    } else {
                                        hasMore = Boolean.valueOf(false);
                                        end = applications.length();
                                    }

                                    while (index < end) {
                                        // If an entry cannot be read, joo stays an empty object.
                                        // The first getString then throws, and an item with unset
                                        // fields is still added.
                                        JSONObject joo = new JSONObject();
                                        try {
                                            joo = applications.getJSONObject(index);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        CategoryItem item = new CategoryItem();
                                        try {
                                            item.showImage = joo.getString("Show_Image");

                                            // The value is unused, but a missing key throws here
                                            // and leaves every field after it unset.
                                            joo.getString("Filter_Name");
                                            item.filterZip = joo.getString("Filter_Zip");
                                            item.videoLink = joo.getString("VideoLink");
                                            item.photoNumber = joo.getString("PhotoNumber");
                                            item.size = joo.getString("Size");
                                            item.song = joo.getString("Song");
                                            item.artist = joo.getString("Artist");
                                            item.album = joo.getString("Album");
                                            item.creditBy = joo.getString("Creditby");
                                            item.uploadBy = joo.getString("Uploadby");
                                            item.description = joo.getString("Description");
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                        items.add(item);
                                        index++;

                                    }

                                    adapter.notifyDataSetChanged();
                                    // isLoading is cleared only while more entries remain, which
                                    // re-arms the scroll trigger for the next page.
                                    if (hasMore) {
                                        adapter.isLoading = false;
                                    }
                                }
                            }, 1000);


                }
        };


        } catch (Exception ignored) {
        }
    }

    /**
     * Adapter over items. Non-null entries are template cards and null entries are loading rows.
     * It also owns the scroll trigger that calls loadMoreListener.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LoadMoreListener loadMoreListener;
        public boolean isLoading;
        public int threshold = 5;
        public int lastVisible;
        public int firstVisible;
        public String filePath;

        public CategoryAdapter() {
            // categoryList must already have its layout manager. The GridLayoutManager set in
            // setupRecyclerView is accepted because it extends LinearLayoutManager.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) categoryList.getLayoutManager();
            categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // firstVisible holds the total item count here. A load starts when that count
                    // is no more than threshold past the last visible position. For example, with
                    // 10 items the trigger fires once position 5 is visible. isLoading is set
                    // right afterwards, so further scrolling does not start a second load.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && firstVisible <= (lastVisible + threshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        // A null entry is the loading row (view type 1).
        @Override
        public int getItemViewType(int position) {
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            if (holder instanceof ItemViewHolder) {
                final CategoryItem item = items.get(position);
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                int defaultW = (int) getResources().getDimension(R.dimen._145sdp);
                int defaultH = (int) getResources().getDimension(R.dimen._263sdp);
                // Card width is the screen width divided by 2.3, and the height keeps the
                // defaultH:defaultW aspect. For a 1080-pixel screen the width is 469 and the
                // height is defaultH * 469 / defaultW. The multiply comes before the divide, so
                // integer division loses less.
                int width = (int) (((double) screenWidth) / 2.3d);
                int height = (defaultH * width) / defaultW;

                // The holder's existing LayoutParams object is changed in place.
                ViewGroup.LayoutParams params = viewHolder.itemLayout.getLayoutParams();
                params.width = width;
                params.height = height;

                RequestOptions options = new RequestOptions();

                // The callback shows or hides this card's loader depending on whether the
                // thumbnail fails or arrives.
                CategoryImageCallback imageCallback = new CategoryImageCallback(viewHolder);

                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(options);
                requestManager.load(item.showImage).listener(imageCallback).into(viewHolder.thumbnail);
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        // Builds a folder named after StoragePaths.fileName inside the temporary
                        // zip folder and creates it if it is absent. Its path then goes into
                        // Constant_App_Data.defaultText.
                        File file = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        filePath = file.getAbsolutePath().toString();
                        File directory = new File(filePath);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        Constant_App_Data.defaultText = filePath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        // Copies the tapped item's links, counts and credits into the shared
                        // Constant_App_Data instance before the activity is started.
                        appData.videoUrl = item.videoLink;


                        appData.templateUrl = item.filterZip;
                            // A PhotoNumber that is not an integer throws NumberFormatException,
                            // which ends onClick before the activity starts.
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
                            startActivity(new Intent(getActivity(), Activity_Play_Video.class));
                            // Any failure here is only printed, as the activity has already
                            // been started.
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
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Type 0 inflates a card and type 1 inflates the loading row. Any other type returns
            // null.
            if (viewType == 0) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType != 1) {
                return null;
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
        }
    }

    /**
     * Holder for one template card: the thumbnail, the container resized in onBindViewHolder, and
     * the loader spinner driven by CategoryImageCallback.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {


        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar loader;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_category_view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_category_list_item);
            loader = (ProgressBar) view.findViewById(R.id.progress_bar_category_view);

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
     * Fetches and shuffles the template list off the main thread, fills the first page of items,
     * then builds the grid on the main thread.
     */
    public final class LoadCategoriesTask extends AsyncTask<String, Void, String> {
        public String url;

        public LoadCategoriesTask(String url2) {
            url = url2;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // If fetchJson returns null, nothing is added, and setupRecyclerView still shows
                // an empty grid.
                JSONObject reader = new JsonFetcher().fetchJson(url);

                if (reader != null) {

                    applications = reader.getJSONArray("Applications");
                    JSONArray jsArray = applications;
                    Random rnd = new Random();
                    // Shuffles in place: each position i, counting down from the end, swaps with a
                    // random r in 0..i. With 3 entries, i=2 picks r from 0..2, i=1 picks r from
                    // 0..1, and i=0 swaps with itself.
                    for (int i = jsArray.length() - 1; i >= 0; i--) {
                        // Random for remaining positions.
                        int r = rnd.nextInt(i + 1);
                        Object obj = jsArray.get(r);
                        jsArray.put(r, jsArray.get(i));
                        jsArray.put(i, obj);
                    }
                    applications = jsArray;
                    if (applications.length() >= 10)
                        loadCount = 10;
                    else
                        loadCount = applications.length();

                    // A JSONException in any entry ends this loop. The items added so far are
                    // kept, and the exception is printed.
                    for (int index = 0; index < loadCount; index++) {
                        JSONObject jsonObject = applications.getJSONObject(index);
                        CategoryItem item = new CategoryItem();
                        item.showImage = jsonObject.getString("Show_Image");
                        jsonObject.getString("Filter_Name");
                        item.filterZip = jsonObject.getString("Filter_Zip");
                        item.videoLink = jsonObject.getString("VideoLink");
                        item.photoNumber = jsonObject.getString("PhotoNumber");
                        item.size = jsonObject.getString("Size");
                        item.song = jsonObject.getString("Song");
                        item.artist = jsonObject.getString("Artist");
                        item.album = jsonObject.getString("Album");
                        item.creditBy = jsonObject.getString("Creditby");
                        item.uploadBy = jsonObject.getString("Uploadby");
                        item.description = jsonObject.getString("Description");

                        // items is filled on the background thread before the adapter exists. The
                        // adapter reads it only after onPostExecute.
                        items.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Runs on the main thread after doInBackground, whether or not the fetch
                // succeeded.
                setupRecyclerView();
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onPreExecute() {
        }
    }

}
