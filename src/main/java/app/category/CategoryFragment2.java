/*
 * Shows a two-column grid of template cards built from a remote JSON list, loads more cards as the
 * user scrolls, and opens the video player for a tapped card. onCreateView prepares storage
 * folders and starts LoadCategoriesTask, which downloads and shuffles the "Applications" array and
 * fills items with up to ten of its entries. When the task finishes, setupRecyclerView attaches
 * the grid and a CategoryAdapter whose scroll listener calls the load-more listener. That listener
 * appends a null placeholder to show a progress row, then a second later replaces it with the next
 * ten entries from the same shuffled array. Tapping a card copies its fields into the shared
 * Constant_App_Data instance before starting Activity_Play_Video.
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

import network.JsonFetcher;
import util.ListUtils;
import app.storage.StoragePaths;
import video.libs.Constant_App_Data;
import com.bumptech.glide.request.RequestOptions;

public class CategoryFragment2 extends Fragment {
    /**
     * Absolute path of the temporary zip folder, assigned and created in onCreateView; being
     * static, it is shared by all instances.
     */
    public static String mediaPath;
    public View rootView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Size of the first page; the task overwrites this initial 6 with the smaller of 10 and the
     * array length.
     */
    public int visibleCount = 6;
    /**
     * Holds CategoryItem objects plus, while a page is pending, a trailing null that the adapter
     * shows as a progress row.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Becomes false once the last entry of applications has been appended; while false, isLoading
     * is never reset, so no further pages are requested.
     */
    public Boolean hasMoreItems = true;
    /**
     * The whole shuffled list; later pages are read from it by index, so its order must not change
     * after the first page is taken.
     */
    public JSONArray applications = null;
    /**
     * Display width in pixels, read in onCreateView and used to size each card.
     */
    public int screenWidth = 0;
    public Constant_App_Data appData;
    public ImageView loadingGif;

    /**
     * Downloads and parses on a background thread, then builds the list on the UI thread in
     * onPostExecute.
     */
    public final class LoadCategoriesTask extends AsyncTask<String, String, String> {
        public String url = "";

        public LoadCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final String doInBackground(String... args) {
            // A JSONException stops the parse where it occurs; items keeps the entries already
            // added, and onPostExecute still sets up the list.
            try {
                JSONObject json = new JsonFetcher().fetchJson(url);


                // A null response leaves items empty; the grid is still built but shows nothing.
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    Random rnd = new Random();
                    // Fisher-Yates shuffle in place: walking down from the last index, each slot
                    // is swapped with a random index from 0 to i, so any entry can end up in any
                    // slot.
                    for (int i = applications.length() - 1; i >= 0; --i) {
                        int j = rnd.nextInt(i + 1);
                        // Simple swap
                        Object object = applications.get(j);
                        applications.put(j, applications.get(i));
                        applications.put(i, object);
                    }
                    // First page size, for example 10 for an array of 25 entries and 4 for an
                    // array of 4.
                    if (applications.length() >= 10) {
                        visibleCount = 10;
                    } else {
                        visibleCount = applications.length();
                    }

                    for (int i = 0; i < visibleCount; i++) {
                        JSONObject jsonObject = applications.getJSONObject(i);
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.showImage = jsonObject.getString("Show_Image");
                        String filterName = jsonObject.getString("Filter_Name");
                        categoryItem.filterZip = jsonObject.getString("Filter_Zip");
                        categoryItem.videoLink = jsonObject.getString("VideoLink");
                        categoryItem.photoNumber = jsonObject.getString("PhotoNumber");
                        categoryItem.size = jsonObject.getString("Size");
                        categoryItem.song = jsonObject.getString("Song");
                        categoryItem.artist = jsonObject.getString("Artist");
                        categoryItem.album = jsonObject.getString("Album");
                        categoryItem.creditBy = jsonObject.getString("Creditby");
                        categoryItem.uploadBy = jsonObject.getString("Uploadby");
                        categoryItem.description = jsonObject.getString("Description");

                        items.add(categoryItem);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(String file_url) {
            // Runs on the UI thread after items has been filled.
            try {
                setupRecyclerView();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the grid and its adapter; it needs the first page already in items and rootView and
     * loadingGif already set by onCreateView.
     */
    public final void setupRecyclerView() {
        try {

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_category);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            // Item cells take one column, the loading row spans both
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Reads the adapter field at call time, so it relies on the assignment below
                    // having happened before any layout pass.
                    int type = adapter.getItemViewType(i);
                    return type == 0 || type == 2 ? 1 : 2;
                }
            });

            // Dimension resource converted to whole pixels for the gap between cells.
            int spacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
            // Must come before new CategoryAdapter(), whose constructor reads this layout manager
            // back from recyclerView and would get null otherwise.
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
            // The loading image is hidden only once the adapter is attached. An exception earlier
            // in this method leaves it showing.
            loadingGif.setVisibility(View.GONE);
            // Assigned after the adapter exists; the scroll listener checks for null before
            // calling it.
            adapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {

                    // The null makes getItemViewType return the progress type, so a spinner row
                    // appears at the end.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);

                    // Append the next page of up to 10 entries after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ListUtils.removeAt(items, -1);
                            // After the removal, items.size() equals the position the placeholder
                            // held.
                            adapter.notifyItemRemoved(items.size());

                            // The next entry to load is at index items.size(), since items follows
                            // applications in order once the placeholder is gone.
                            int start = items.size();
                            int end = start + 10;
                            // Example with 25 entries: start 10 gives end 20 and more remain;
                            // start 20 gives end 30, so end is cut to 25 and paging stops. With
                            // exactly 20 entries, start 10 reaches end 20 and paging also stops.
                            if (applications.length() >= end) {
                                if (end == applications.length()) {
                                    hasMoreItems = false;
                                }
                            } else {
                                hasMoreItems = false;
                                end = applications.length();
                            }


                            for (int i = start; i < end; i++) {
                                // Starts from an empty object so a failed lookup still yields an
                                // item; its first getString then throws and the item keeps unset
                                // fields.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject = applications.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CategoryItem categoryItem = new CategoryItem();
                                try {
                                    categoryItem.showImage = jsonObject.getString("Show_Image");
                                    String filterName = jsonObject.getString("Filter_Name");
                                    categoryItem.filterZip = jsonObject.getString("Filter_Zip");
                                    categoryItem.videoLink = jsonObject.getString("VideoLink");
                                    categoryItem.photoNumber = jsonObject.getString("PhotoNumber");
                                    categoryItem.size = jsonObject.getString("Size");
                                    categoryItem.song = jsonObject.getString("Song");
                                    categoryItem.artist = jsonObject.getString("Artist");
                                    categoryItem.album = jsonObject.getString("Album");
                                    categoryItem.creditBy = jsonObject.getString("Creditby");
                                    categoryItem.uploadBy = jsonObject.getString("Uploadby");
                                    categoryItem.description = jsonObject.getString("Description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Added even when parsing failed part way, so every index in the
                                // range gets a cell.
                                items.add(categoryItem);
                            }

                            adapter.notifyDataSetChanged();
                            // Left true once the data is used up, which keeps the scroll listener
                            // from requesting more.
                            if (hasMoreItems) {
                                adapter.isLoading = false;
                            }
                        }
                    }, 1000);
                }
            };
        } catch (Exception ignored) {

        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because setupRecyclerView later looks up its views here.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        appData = Constant_App_Data.instance;
        // A fresh list on every view creation, dropping items kept from an earlier view.
        items = new ArrayList<>();
        loadingGif = rootView.findViewById(R.id.img_gif_play);
        // Animates the loading image until setupRecyclerView hides it.
        com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);

        String path = StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString();
        File dir = new File(path);
        // Creates the output folder and the temp zip folder when missing; the results of mkdirs
        // are not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mediaPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File mediaDir = new File(mediaPath);
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        String jsonLink = "";
        // Base string from Activity_Creation.decrypt(), switched from http to https, with a fixed
        // relative path to the JSON appended.
        jsonLink = jsonLink.concat(Activity_Creation.decrypt().replace("http://", "https://")).concat("Krishna1/krishna1.json");
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Replaces the calling thread's policy with one that permits every operation; it
                // stays in effect after this method returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Without a network no task starts, so the loading image keeps showing and the
                // list stays empty.
                new LoadCategoriesTask(jsonLink).execute();
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
        return rootView;
    }

    /**
     * Holder for the full-width progress row shown at a null entry.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more_template);
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public ProgressBar thumbProgress;

        public CategoryViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.img_category_view);
            itemLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.rel_category_list_item);
            thumbProgress = (ProgressBar) itemLayoutView.findViewById(R.id.progress_bar_category_view);
        }

    }

    /**
     * Binds items to cards or progress rows and triggers paging from scroll events; it must be
     * constructed after recyclerView has its layout manager.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type 0 is a CategoryItem and 1 is a null placeholder; the span lookup gives them
         * one and two columns.
         */
        private final int VIEW_ITEM = 0;
        private final int VIEW_PROG = 1;
        public String selectedPath;
        public boolean isLoading;
        /**
         * Despite its name, firstVisibleItem holds the total item count after each scroll.
         */
        public int lastVisibleItem, firstVisibleItem;
        /**
         * How close to the end the last visible position may come before the next page is
         * requested.
         */
        public int threshold = 5;
        public LoadMoreListener loadMoreListener;

        public CategoryAdapter() {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set
            // in setupRecyclerView.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Request the next page when the end of the list comes near
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    firstVisibleItem = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and position 5 the last visible, 10 <= 5 + 5, so a
                    // page is requested.
                    if (!isLoading && (firstVisibleItem <= (lastVisibleItem + threshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so paging stays blocked until the
                        // delayed runnable resets it.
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
            return items.get(position) == null ? VIEW_PROG : VIEW_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryItem categoryItem = (CategoryItem) items.get(position);
                final CategoryViewHolder item_holder = (CategoryViewHolder) holder;
                // These two dimensions only give the card's aspect ratio; its width comes from the
                // screen.
                int cardWidth = (int) getResources().getDimension(R.dimen._145sdp);
                int cardHeight = (int) getResources().getDimension(R.dimen._263sdp);
                int screenPart = (int) (screenWidth / 2.3);
                int finalCardWidth = screenPart;
                // Example: a screenWidth of 1080 gives a width of 469; with dimensions of 290 and
                // 526 pixels the height is 469 * 526 / 290 = 850 in integer division. Multiplying
                // before dividing keeps the ratio from truncating to 1.
                int finalCardHeight = screenPart * cardHeight / cardWidth;
                item_holder.itemLayout.getLayoutParams().width = finalCardWidth;
                item_holder.itemLayout.getLayoutParams().height = finalCardHeight;
                RequestOptions requestOptions = new RequestOptions();
                // Requests are tied to the application context, not to the activity.
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getActivity().getApplicationContext());
                requestManager.applyDefaultRequestOptions(requestOptions);
                requestManager
                        .load(categoryItem.showImage)
                        .listener(new ThumbnailLoadListener(item_holder))
                        .into(item_holder.thumbnail);
                item_holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Static state is set here for the next activity to read: the selected
                        // file name, the template folder path and the fields of appData.
                        StoragePaths.selectedFileName = StoragePaths.fileName;
                        File temp = new File(StoragePaths.getTempZipDir(getActivity()), StoragePaths.fileName);
                        selectedPath = temp.getAbsolutePath().toString();
                        File dir = new File(selectedPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        Constant_App_Data.defaultText = selectedPath;
                        appData.templateFolder = StoragePaths.selectedFileName;
                        appData.videoUrl = categoryItem.videoLink;
                        appData.templateUrl = categoryItem.filterZip;
                        // A non-numeric photo count ends the tap here, but the folder, defaultText
                        // and the first appData fields above have already changed.
                        try {
                            appData.imageCount = Integer.valueOf(categoryItem.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        appData.templateSize = categoryItem.size;
                        appData.song = categoryItem.song;
                        appData.artistName = categoryItem.artist;
                        appData.albumName = categoryItem.album;
                        appData.creditName = categoryItem.creditBy;
                        appData.uploadName = categoryItem.uploadBy;
                        appData.summary = categoryItem.description;
                        Intent play = new Intent(getActivity(), Activity_Play_Video.class);
                        startActivity(play);
                        try {
                            // Runs after startActivity, and any exception is only printed.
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type returns null; getItemViewType only produces 0 and 1.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_ITEM) {
                View itemLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                viewHolder = new CategoryViewHolder(itemLayoutView);
                return viewHolder;
            } else if (viewType == VIEW_PROG) {
                View itemLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(itemLoadingView);
                return viewHolder;
            }
            return viewHolder;
        }
    }
}
