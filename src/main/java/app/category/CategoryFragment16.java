/*
 * Loads a JSON list of templates from a URL in a background task, shuffles it, and turns the first
 * entries (up to 10) into CategoryItem objects in the shared items list. It then shows them in a
 * two-column grid. When scrolling comes within a few rows of the end, the adapter calls
 * loadMoreListener, which appends a null placeholder row, then after one second replaces it with
 * up to 10 more entries. Tapping a thumbnail copies that item's fields into the shared
 * Constant_App_Data instance and opens Activity_Play_Video. The task, the adapter and the listener
 * all read and write items and applications.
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

import com.bumptech.glide.request.RequestOptions;
import network.JsonFetcher;
import app.storage.StoragePaths;
import util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;

public class CategoryFragment16 extends Fragment {

	public static String downloadPath;
	public ImageView loadingGif;
	public CategoryAdapter adapter;
	public Constant_App_Data appData;
	public JSONArray applications = null;
	public View rootView;
	public RecyclerView recyclerView;
	/**
	 * Number of entries turned into items on the first page; doInBackground sets it to the smaller
	 * of the entry count and 10.
	 */
	public int loadLimit = 6;
	/**
	 * Holds CategoryItem objects, plus a null entry while a page is loading; the adapter shows a
	 * null entry as a loading row.
	 */
	public ArrayList items = new ArrayList();
	public int screenWidth;
	/**
	 * Once false, isLoading is never reset, so the scroll listener stops requesting pages.
	 */
	public Boolean hasMore = true;

	public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public boolean isLoading;
		public LoadMoreListener loadMoreListener;
		/**
		 * The next page is requested when the last visible position is within this many rows of
		 * the item count.
		 */
		public int loadThreshold = 5;
		/**
		 * Set to the total item count by the scroll listener, not to a position.
		 */
		public int firstVisibleItem;
		public int lastVisibleItem;
		public String selectedPath;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// getItemViewType returns only 0 (a real item) or 1 (the loading row), so the null
			// branch is not reached.
			if (viewType == 0)
				return new CategoryViewHolder(LayoutInflater.from(getActivity()).inflate(
						R.layout.category_list_item, parent, false));
			if (viewType == 1)
				return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(
						R.layout.category_loading_item, parent, false));
			else
				return null;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof CategoryViewHolder) {
				final CategoryItem item = (CategoryItem) items.get(position);
				final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
				// Cell width is screen width divided by 2.3, and the height keeps the ratio of the
				// two dimensions; integer math truncates. With a 1080 px screen, reqWidth is 469;
				// if the dimensions were 145 and 263 px, reqHeight would be 469*263/145 = 850.
				int width = (int) getResources().getDimension(R.dimen._145sdp);
				int height = (int) getResources().getDimension(R.dimen._263sdp);
				int reqWidth = (int) (screenWidth / 2.3);
				int reqHeight = reqWidth * height / width;
				holder.itemLayout.getLayoutParams().width = reqWidth;
				holder.itemLayout.getLayoutParams().height = reqHeight;
				RequestOptions options = new RequestOptions();
				RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
				requestManager.applyDefaultRequestOptions(options);
				// DrawableLoadCallback hides or shows this cell's loadingBar depending on whether
				// the image loads.
				requestManager.load(item.showImage)
                        .listener(new DrawableLoadCallback(holder))
                        .into(holder.thumbnail);
				holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        StoragePaths.selectedFileName = StoragePaths.fileName;

                        // The selected path is a directory under the temp zip dir named after
                        // StoragePaths.fileName, and it is created if absent.
                        selectedPath = new File(StoragePaths.getTempZipDir(getFragment().getActivity()), StoragePaths.fileName).getAbsolutePath().toString();
                        File file = new File(selectedPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        Constant_App_Data.defaultText = selectedPath;
                        getFragment().appData.templateFolder = StoragePaths.selectedFileName;
                        getFragment().appData.videoUrl = item.videoLink;
                        getFragment().appData.templateUrl = item.filterZip;
                        // A photoNumber such as "3" gives 3; a non-numeric value returns here, so
                        // no activity starts, but the template folder and URLs set above stay
                        // written.
                        try {
                            getFragment().appData.imageCount = Integer.valueOf(item.photoNumber);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        getFragment().appData.templateSize = item.size;
                        getFragment().appData.song = item.song;
                        getFragment().appData.artistName = item.artist;
                        getFragment().appData.albumName = item.album;
                        getFragment().appData.creditName = item.creditBy;
                        getFragment().appData.uploadName = item.uploadBy;
                        getFragment().appData.summary = item.description;
                        // The player is started before the interstitial is attempted; any
                        // exception from the ad call is only printed.
                        getFragment().startActivity(new Intent(getFragment().getActivity(), Activity_Play_Video.class));
                        try {
                            AdsHelper.showInterstitial(getFragment().getActivity());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
			}
			else if (viewHolder instanceof LoadingViewHolder) {
				((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
			}
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Reads recyclerView's layout manager, so recyclerView must already hold one;
         * setupRecyclerView sets a GridLayoutManager, a LinearLayoutManager subclass, before
         * building the adapter.
         */
        public CategoryAdapter() {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			CategoryFragment16.this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// With 10 items and last visible position 5, 10 > 5+5 is false, so a load
					// starts; with last visible position 4, 10 > 9 returns early.
					firstVisibleItem = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// Request the next page once the end of the list comes close
					if (isLoading || firstVisibleItem > lastVisibleItem + loadThreshold)
						return;
					if (loadMoreListener != null)
						loadMoreListener.onLoadMore();
					// Set after the listener runs, so later scroll events are ignored until the
					// delayed page load resets it.
					isLoading = true;
				}
			});
        }

		CategoryFragment16 getFragment() {
			return CategoryFragment16.this;
		}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category, container, false);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		appData = Constant_App_Data.instance;
		items = new ArrayList();
		loadingGif= ((ImageView) this.rootView.findViewById(R.id.img_gif_play));
		Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif);
		File folder = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Creates the download directory for templates before any item can be tapped.
        downloadPath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();
        File storage3 = new File(downloadPath);
        if (!storage3.exists()) {
            storage3.mkdirs();
        }
		StringBuilder builder = ListUtils.newBuilder("");
		String zipDataUrl = builder.append(Activity_Creation.decrypt().replace("http://", "https://"))
				.append("Congratulation/congratulation.json").toString();
        try {
            if (Constant_App_Data.isNetworkAvailable(getActivity())) {
                // Disables StrictMode checks for the current thread.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadCategoriesTask(zipDataUrl).execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
		return this.rootView;

	}

	public final class LoadCategoriesTask extends AsyncTask<String, Void, String> {
		public String url;

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// If fetchJson returns null, items stays empty, and onPostExecute still builds an
				// empty grid.
				JSONObject json = new JsonFetcher().fetchJson(this.url);
				if (json != null) {
					applications = json.getJSONArray("Applications");
					JSONArray jsonArray = applications;
					// Shuffle the applications in place
					Random rnd = new Random();
					int n = jsonArray.length();
					while (true) {
						int n2 = n - 1;
						if (n2 < 0) {
							break;
						}
						n = n2 + 1;
						int k = rnd.nextInt(n);
						Object object = jsonArray.get(k);
						jsonArray.put(k, jsonArray.get(n2));
						jsonArray.put(n2, object);
						n = n2;
					}
					applications = jsonArray;
					// 25 entries give loadLimit 10; 4 entries give 4.
					if (applications.length() >= 10)
						loadLimit = 10;
					else
						loadLimit = applications.length();
					for (int i = 0; i < loadLimit; i++) {
						JSONObject jsonApplication = applications.getJSONObject(i);
						CategoryItem item = new CategoryItem();
						item.showImage = jsonApplication.getString("Show_Image");
						// The value is discarded, but getString throws if the key is absent, which
						// ends the loop.
						jsonApplication.getString("Filter_Name");
						item.filterZip = jsonApplication.getString("Filter_Zip");
						item.videoLink = jsonApplication.getString("VideoLink");
						item.photoNumber = jsonApplication.getString("PhotoNumber");
						item.size = jsonApplication.getString("Size");
						item.song = jsonApplication.getString("Song");
						item.artist = jsonApplication.getString("Artist");
						item.album = jsonApplication.getString("Album");
						item.creditBy = jsonApplication.getString("Creditby");
						item.uploadBy = jsonApplication.getString("Uploadby");
						item.description = jsonApplication.getString("Description");
						items.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String str) {
			// Runs on the UI thread after parsing, so the grid is built only once items holds the
			// first page.
			try {
				setupRecyclerView();
			} catch (Exception e1) {
			}
		}

		public LoadCategoriesTask(String url) {
			this.url = url;
		}
	}

	public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
		public ProgressBar loadingBar;
		public RelativeLayout itemLayout;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			this.thumbnail = itemView.findViewById(R.id.img_category_view);
			this.itemLayout = itemView.findViewById(R.id.rel_category_list_item);
			this.loadingBar = itemView.findViewById(R.id.progress_bar_category_view);
		}
	}

	public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public LoadingViewHolder(View view) {
			super(view);
			this.progressBar = view.findViewById(R.id.progress_bar_load_more_template);
		}
	}

	public final void setupRecyclerView() {
        try {
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_category);
			final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
			// Real items take one of the two columns; the loading row (type 1) spans both.
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    return (viewType == 0 || viewType == 2) ? 1 : 2;
                }
            });
			int mSpacing = (int) getResources().getDimension(R.dimen._10sdp);
			// Adds the spacing between cells; this method runs once per LoadCategoriesTask.
			this.recyclerView.addItemDecoration(new SpacingItemDecoration(mSpacing));
			this.recyclerView.setLayoutManager(layoutManager);
			// The layout manager is set first because the CategoryAdapter constructor reads it.
			this.adapter = new CategoryAdapter();
			this.recyclerView.setAdapter(this.adapter);
			loadingGif.setVisibility(View.GONE);
			this.adapter.loadMoreListener = (new LoadMoreListener() {

				@Override
				public void onLoadMore() {
					// Placeholder row that shows the loading indicator
					items.add(null);
					adapter.notifyItemInserted(items.size() - 1);
					// Waits 1000 ms on the current thread's looper before replacing the
					// placeholder with the next page.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ListUtils.removeAt(items, -1);
							// Notifies removal at items.size(), which is the position the
							// placeholder held when it was appended last.
							adapter.notifyItemRemoved(items.size());
							// The next page covers application indexes from the current item count
							// up to 10 more. With 25 entries and 10 items, end is 20 and hasMore
							// stays true; with 20 items, end is clamped to 25 and hasMore becomes
							// false.
							int index = items.size();
							int end = index + 10;
							if (applications.length() >= end) {
								// If the page ends exactly at the last entry, there is nothing
								// further to load.
								if (end == applications.length())
									hasMore = false;
							} else {
								hasMore = false;
								end = applications.length();
							}
							for (int i = index; i < end; i++) {
								JSONObject object = new JSONObject();
								try {
									// If this fails, object stays an empty JSONObject, so the
									// first getString below throws.
									object = applications.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								CategoryItem item = new CategoryItem();
								try {
									item.showImage = object.getString("Show_Image");
									object.getString("Filter_Name");
									item.filterZip = object.getString("Filter_Zip");
									item.videoLink = object.getString("VideoLink");
									item.photoNumber = object.getString("PhotoNumber");
									item.size = object.getString("Size");
									item.song = object.getString("Song");
									item.artist = object.getString("Artist");
									item.album = object.getString("Album");
									item.creditBy = object.getString("Creditby");
									item.uploadBy = object.getString("Uploadby");
									item.description = object.getString("Description");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The item is added even after a JSONException, holding only the
								// fields set before the failing key.
								items.add(item);
							}
							adapter.notifyDataSetChanged();
							// isLoading is reset only while more entries remain, so after the last
							// page the scroll listener never calls onLoadMore again.
							if (hasMore) {
								adapter.isLoading = false;
							}
						}
					}, 1000);
				}
			});
        } catch (Exception e1) {
        }
	}

}
