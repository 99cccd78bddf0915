/*
 * Shows a two-column, paged grid of video templates read from a remote JSON list, and passes the
 * tapped template's details to the video player screen. onCreateView prepares storage folders and,
 * when the network is up, starts JsonLoadTask. That task fetches and shuffles the "Applications"
 * array off the main thread and turns its first page into CategoryItem entries. setupRecyclerView
 * builds the grid only after the task finishes, so the adapter starts with that first page. Later
 * pages are cut from the same shuffled array when the adapter's scroll listener fires the
 * load-more callback, and the items list and applications array are fields shared by all of these
 * steps.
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

public class CategoryFragment14 extends Fragment {
	public View rootView;
	/**
	 * Static, so it holds the temp zip folder path set by the most recent onCreateView.
	 */
	public static String storagePath;
    public int screenWidth;

	public RecyclerView categoryList;
	public CategoryAdapter adapter;
	public Constant_App_Data appData;
	/**
	 * Overwritten by the fetch with the first page's length, which is the smaller of 10 and the
	 * array length.
	 */
	public int pageSize = 6;
	/**
	 * A null entry stands for the loading row; getItemViewType maps it to type 1.
	 */
	public ArrayList < CategoryItem > items = new ArrayList < CategoryItem > ();
	/**
	 * Once false, the load-more callback stops resetting adapter.isLoading, so no further pages
	 * are requested.
	 */
	public Boolean hasMore = true;
	public ImageView loadingGif;
	/**
	 * Stays null until a fetch succeeds; after that it holds the whole shuffled list that every
	 * page is read from.
	 */
	public JSONArray applications =  null; 

    public final void setupRecyclerView(){
    	try{
			categoryList = (RecyclerView)rootView.findViewById(R.id.recycler_view_category);
			final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
			
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
	            public int getSpanSize(int position) {
	                int viewType = adapter.getItemViewType(position);

	                // Template tiles take one of the two spans, and any other type, such as the
	                // loading row (type 1), fills the whole row.
	                return (viewType == 0 || viewType == 2) ? 1: 2;
	            }
	        });
			int spacingInPixels = (int) getResources().getDimension(R.dimen._10sdp);
			categoryList.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
			
			// The layout manager must be attached before the adapter is built, because
			// CategoryAdapter's constructor reads it from categoryList to register its scroll
			// listener.
			categoryList.setLayoutManager(layoutManager);
			adapter = new CategoryAdapter();

			categoryList.setAdapter(adapter);
			// The loading animation is hidden only here, so it keeps showing if the fetch never
			// reaches setupRecyclerView.
			loadingGif.setVisibility(View.GONE);
			adapter.loadMoreListener = new LoadMoreListener() {
	            @Override
	            public void onLoadMore() {
	                // a null item shows the loading row
	                items.add(null);
	                adapter.notifyItemInserted(items.size() - 1);
	                
	                // The next page is appended after a one-second delay while the loading row is
	                // shown.
	                new Handler().postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                        items.remove(items.size() - 1);
	                        // After the placeholder is removed, the list size equals the position
	                        // the placeholder had.
	                        adapter.notifyItemRemoved(items.size());
	                        int index = items.size();
	                        int end = index + 10;

	                        // Example with 25 entries: from 10 items, end is 20 and more remain.
	                        // From 20 items, end would be 30, so it is clamped to 25 and hasMore
	                        // becomes false. With exactly 20 entries, end equals the length and
	                        // hasMore turns false without clamping.
	                        if(applications.length()>=end){
	                        	if(end == applications.length()){
		                        	hasMore = false;
		                        }
	                        }else{
	                        	hasMore = false;
	                        	end = applications.length();
	                        }
	                        for (int i = index; i < end; i++) {
	                        	// If reading the entry fails, this empty object makes the first
	                        	// getString throw, so the item stays blank.
	                        	JSONObject appJsonObj=new JSONObject();
	                        	try {
	                        		appJsonObj = applications.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	                        	CategoryItem applicationItem = new CategoryItem();
								try{
									applicationItem.showImage = appJsonObj.getString("Show_Image");
									// The value is discarded, but a missing "Filter_Name" key
									// still throws and leaves the remaining fields unset.
									appJsonObj.getString("Filter_Name");
									applicationItem.filterZip = appJsonObj.getString("Filter_Zip");
									applicationItem.videoLink = appJsonObj.getString("VideoLink");
									applicationItem.photoNumber = appJsonObj.getString("PhotoNumber");
									applicationItem.size = appJsonObj.getString("Size");
									applicationItem.song = appJsonObj.getString("Song");
									applicationItem.artist = appJsonObj.getString("Artist");
									applicationItem.album = appJsonObj.getString("Album");
									applicationItem.creditBy = appJsonObj.getString("Creditby");
									applicationItem.uploadBy = appJsonObj.getString("Uploadby");
									applicationItem.description = appJsonObj.getString("Description");
								}
								catch (JSONException e){
									e.printStackTrace();
								}
								// The item is added even when a read failed, keeping whatever
								// fields were filled before the failure.
								items.add(applicationItem);
	     					}
	                         
	                        
	                        adapter.notifyDataSetChanged();
	                        if(hasMore){
	                        	// isLoading stays true after the last page, so the scroll listener
	                        	// never calls onLoadMore again.
	                        	adapter.isLoading = false;
	                        }
	                    }
	                }, 1000); 
	            }
	        };
	    }catch(Exception e){
	    	
	    }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	rootView = inflater.inflate(R.layout.fragment_category, container, false);
    
    	DisplayMetrics metrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// The pixel width is used later to size each grid tile.
    	screenWidth = metrics.widthPixels;
    	  
		appData= Constant_App_Data.instance;
		// A new list for each view creation; JsonLoadTask fills this list before the adapter
		// exists.
		items = new ArrayList < CategoryItem > ();
		
		loadingGif = (ImageView) rootView.findViewById(R.id.img_gif_play);
       	Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_gif_view).into(loadingGif); 
       	File dir = new File(StoragePaths.getLovelyVideoExternalDir(getActivity()).getAbsolutePath().toString());
       	if(!dir.exists()){
			dir.mkdirs();
		}
 		storagePath = StoragePaths.getTempZipDir(getActivity()).getAbsolutePath().toString();

		File dir1 = new File(storagePath);
       	if(!dir1.exists()){
       		dir1.mkdirs();
		} 
    	// The base URL comes from Activity_Creation.decrypt(); it is forced to https and the JSON
    	// path is appended.
    	String url= Activity_Creation.decrypt().replace("http://", "https://")+"Tamil/tamil.json";
    	try{
	    	if(Constant_App_Data.isNetworkAvailable(getActivity())) {
		    	// The calling thread's StrictMode policy is relaxed to permit everything before
		    	// the task starts.
		    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		        new JsonLoadTask(url).execute();
	    	}else{
	    		// Without a network the task never runs, so the grid is never built.
	    		Toast.makeText(getActivity(),"Please check your internet connection !!!",Toast.LENGTH_SHORT).show();
	    	}
    	}catch(Exception e){
    		
    	}
		return rootView;
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int totalItemCount;
        public int lastVisible;
        /**
         * Loading starts when the last visible position is within five of the item count.
         */
        public int threshold = 5;
        public boolean isLoading;
        public LoadMoreListener loadMoreListener;
        public String selectedPath;

        public CategoryAdapter() {
            // The cast works for the GridLayoutManager set in setupRecyclerView, because it
            // extends LinearLayoutManager.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) categoryList.getLayoutManager();
            categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = layoutManager.getItemCount();
		            lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and position 5 last visible, 10 <= 5 + 5 holds, so a
                    // page is requested. isLoading is then set so later scroll events wait.
                    if (!isLoading && ( (totalItemCount) <= (lastVisible + threshold) ) ) {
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
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Only two types come from here: 1 for a null loading entry, 0 for a template.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof CategoryViewHolder){
                final CategoryItem template = items.get(position);
                final CategoryViewHolder categoryHolder = (CategoryViewHolder)holder;
                final int defaultWidth = (int)getResources().getDimension(R.dimen._145sdp);
                final int defaultHeight = (int)getResources().getDimension(R.dimen._263sdp);
                int itemWidth = (int)(screenWidth/2.3);
                // Tiles keep the two dimension resources' aspect ratio at about 1/2.3 of the
                // screen width. Example: 1080 pixels gives width 469, and if the dimensions
                // resolve to 145 and 263 pixels, height is 263*469/145 = 850.
                int itemHeight = ((defaultHeight * itemWidth) / defaultWidth );
                int heightInt=itemHeight;
                int widthInt=itemWidth;
                
                categoryHolder.itemLayout.getLayoutParams().width = widthInt;
    			categoryHolder.itemLayout.getLayoutParams().height = heightInt;
    			
    			RequestOptions options = new RequestOptions();
    	        RequestManager requestManager = Glide.with(getActivity().getApplicationContext());
    	        requestManager.applyDefaultRequestOptions(options);
    	        // The listener gets the holder, so it can act on that tile's views when the image
    	        // load finishes.
    	        requestManager.load(template.showImage).listener(new CategoryImageListener(categoryHolder)).into(categoryHolder.thumbnail);
    	        
    			categoryHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public  void onClick(View view){
	    				StoragePaths.selectedFileName = StoragePaths.fileName;
	    				final FragmentActivity activity = getActivity();
	    				File currentSdRoot = new File(StoragePaths.getTempZipDir(activity), StoragePaths.fileName);
	    				// The selected template folder is StoragePaths.fileName inside the temp
	    				// zip directory, created if absent.
	    				selectedPath = currentSdRoot.getAbsolutePath().toString();
				    	File filePath1 = new File(selectedPath);
				    	if(!filePath1.exists()){
							filePath1.mkdirs();
						}
				    	
				    	Constant_App_Data.defaultText= selectedPath;
				    	appData.templateFolder = StoragePaths.selectedFileName;
				    	appData.videoUrl = template.videoLink;
				    	appData.templateUrl = template.filterZip;
				    	try {
				    		appData.imageCount = Integer.valueOf(template.photoNumber);
				    	} catch (NumberFormatException e) {
				    		// A non-numeric photo count stops here. Folder, video URL and zip URL
				    		// are already stored in appData, but the later fields are not, and the
				    		// player is not started.
				    		return;
				    	}
				    	appData.templateSize = template.size;
				    	appData.song = template.song;
				    	appData.artistName = template.artist;
				    	appData.albumName = template.album;
				    	appData.creditName = template.creditBy;
				    	appData.uploadName = template.uploadBy;
				    	appData.summary = template.description;
				    	// Activity_Play_Video reads the chosen template from the shared
				    	// Constant_App_Data instance filled above.
				    	Intent callPlayVideo = new Intent(getActivity(),  Activity_Play_Video.class);
            			startActivity(callPlayVideo);
						try{
							// The interstitial is requested after the player is started; any
							// failure is only printed.
							AdsHelper.showInterstitial(getActivity());
						}catch(Exception e){
							e.printStackTrace();
						}
		    		}
	    		});
            } else if (holder instanceof LoadingViewHolder) {
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, parent, false);
                RecyclerView.ViewHolder viewHolder = new CategoryViewHolder(v1);
                return viewHolder;
            } else if (viewType == 1) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.category_loading_item, parent, false);
                RecyclerView.ViewHolder viewHolder = new LoadingViewHolder(v);
                return viewHolder;
            }
            // Only types 0 and 1 get a holder; any other type returns null.
            return null;
        }
    }
    
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
	    public ProgressBar thumbProgress;
	    public RelativeLayout itemLayout;

	    public CategoryViewHolder(View itemView) {
	    	super(itemView);
	    	this.thumbnail = (ImageView) itemView.findViewById(R.id.img_category_view);
	    	this.itemLayout= (RelativeLayout) itemView.findViewById(R.id.rel_category_list_item);
	    	this.thumbProgress = (ProgressBar) itemView.findViewById(R.id.progress_bar_category_view);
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
     * Fetches the template list on a background thread and then builds the grid on the main thread
     * in onPostExecute.
     */
    public final class JsonLoadTask extends AsyncTask<String, Void, String> {
		public String url;

		public JsonLoadTask(String url) {
			this.url = url;
		}
    	@Override
		public final void onPreExecute() {
		}
	
		@Override
		public final String doInBackground(String... params) {
			try {
				JsonFetcher fetcher = new JsonFetcher();
				JSONObject json = fetcher.fetchJson(url);
				if(json != null){
					// Throws JSONException if the key is missing, skipping the rest of this
					// method; onPostExecute still runs.
					applications = json.getJSONArray("Applications");
					// shuffle the list in place
					JSONArray shuffled = applications;
					Random random = new Random();
					// Fisher–Yates shuffle: each position from the end is swapped with a random
					// index at or below it, using put to replace elements in place.
					for (int i = shuffled.length() - 1; i >= 0; i--) {
						int j = random.nextInt(i + 1);
						Object swap = shuffled.get(j);
						shuffled.put(j, shuffled.get(i));
						shuffled.put(i, swap);
					}
					applications = shuffled;
					// The first page holds at most ten entries, so an array of 4 entries gives a
					// page of 4.
					if(applications.length()>= 10){
						pageSize = 10;
					}else{
						pageSize = applications.length();
					}
					for (int i = 0; i < pageSize; i++) {
						JSONObject appJsonObj = applications.getJSONObject(i);
						CategoryItem applicationItem = new CategoryItem();
						applicationItem.showImage = appJsonObj.getString("Show_Image");
						appJsonObj.getString("Filter_Name");
						applicationItem.filterZip = appJsonObj.getString("Filter_Zip");
						applicationItem.videoLink = appJsonObj.getString("VideoLink");
						applicationItem.photoNumber = appJsonObj.getString("PhotoNumber");
						applicationItem.size = appJsonObj.getString("Size");
						applicationItem.song = appJsonObj.getString("Song");
						applicationItem.artist = appJsonObj.getString("Artist");
						applicationItem.album = appJsonObj.getString("Album");
						applicationItem.creditBy = appJsonObj.getString("Creditby");
						applicationItem.uploadBy = appJsonObj.getString("Uploadby");
						applicationItem.description = appJsonObj.getString("Description");
						
						// Items are added straight to the shared list. No notify call is needed
						// because the adapter is created afterwards in setupRecyclerView.
						items.add(applicationItem);
					}
				}
			} catch (JSONException e) {
				// A missing key in any entry ends the first page early; items added before it
				// remain.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public final void onPostExecute(String result){
			try{
				// Runs even when the fetch failed, so the grid is built over whatever items were
				// loaded, possibly none.
				setupRecyclerView();
			}catch(Exception e){
				
			}
			
		}
	}
}
