/*
 * Shows a grid of photo thumbnails whose file names come from a JSON array at jsonUrlPhotos, and
 * opens a full-image screen with the whole list on tap. GetPhotoUrls fetches and parses the array
 * off the main thread into its own list. In onPostExecute it replaces photoUrlsList and tells
 * imageAdapter to redraw. A fetch starts each time the page becomes visible while a connection is
 * reported, and on swipe-to-refresh. Leaving the page cancels the fetch that visibility started if
 * it is still running.
 */
package com.cydetor.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cydetor.helpers.JSONParserS;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGallery extends Fragment {

	/**
	 * Read by the adapter, the click handler and the task. It is refilled in place rather than
	 * reassigned, and only on the main thread, so the adapter always sees a complete list.
	 */
	ArrayList<String> photoUrlsList  = new ArrayList<String>();

	SwipeRefreshLayout gallerySwipeRefreshLayout;

	private GridView galleryGridView;
	/**
	 * Created together with the fragment, so it already exists when onCreateView attaches it to
	 * the grid.
	 */
	ImageAdapter imageAdapter = new ImageAdapter();

	int currentPhotoCount;
	JSONObject photosJsonObjectGallery;

	GetPhotoUrls getPhotoUrlsTask;
	GetPhotoUrls refreshPhotoUrlsTask;

	JSONObject photoJsonObjectFromHome;

	static String jsonUrlPhotos = "http://media.example/mobile/de/image-share2.json";

	String[] allImagesParts ;


	boolean isPageVisible = false;
	boolean isPageCreated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_gallery, container, false);



		galleryGridView = (GridView) v.findViewById(R.id.gallery_gv);

		galleryGridView.setAdapter(imageAdapter);

		galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				Intent i = new Intent(getActivity(), ActivitySingleImage.class);
				// Passes the whole list and the tapped index so the next screen can move between
				// photos. Grid positions equal list indexes, because the adapter draws item n from
				// element n.
				i.putStringArrayListExtra("photoUrlsList", photoUrlsList);
				i.putExtra("currentPhotoPosition", position);

				getActivity().startActivity(i);


			}
		});

		gallerySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.gallery_swipe_container);
		gallerySwipeRefreshLayout.setColorSchemeResources(R.color.hex_1c1f19_derby_logo_black,
                                                          R.color.hex_d00f3f_derby_logo_red,
                                                          R.color.hex_1c1f19_derby_logo_black,
                                                          R.color.hex_d00f3f_derby_logo_red);
		
		gallerySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

            	// This task is not stored in getPhotoUrlsTask, so making the page invisible does
            	// not cancel it.
            	new GetPhotoUrls().execute();
            }            
		});


		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
		{
			isPageVisible = true;

			// Without a connection nothing is fetched, and the grid keeps whatever it showed
			// before.
			boolean isConnectedToInternet = ActivityMain.getInternetConnectionStatus();

			if (isConnectedToInternet)
			{
				getPhotoUrlsTask = new GetPhotoUrls();
				getPhotoUrlsTask.execute();
			}
		}

		if (!isVisibleToUser)
		{
			if (getPhotoUrlsTask != null)
			{
				// cancel(true) interrupts the background work. A cancelled AsyncTask calls
				// onCancelled instead of onPostExecute, so the list is not replaced.
				if (getPhotoUrlsTask.getStatus() == AsyncTask.Status.RUNNING) {
					getPhotoUrlsTask.cancel(true);	
				}				
			}
			isPageVisible = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class ImageAdapter extends BaseAdapter 
	{

		@Override
		public int getCount() 
		{
			return photoUrlsList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns nothing; the click handler and getView index photoUrlsList by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			
			View v = convertView;
			// Inflates a cell only when the grid has no recycled view to reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_grid_gallery, parent, false);
			}
			ImageView image = (ImageView) v.findViewById(R.id.item_gallery_iv);


			// Guards against a position past the current list, which then gets the loading
			// drawable instead of a photo.
			if(position < photoUrlsList.size())
			{
				// Scales each image to 150 by 150 with a center crop, filling the square cell. The
				// placeholder shows while it loads, and the error drawable shows on failure.
				Picasso.with(getActivity().getApplicationContext())
				.load(photoUrlsList.get(position))
				.placeholder(R.drawable.ic_horse_racing_loading_image)
				.error(R.drawable.ic_error)
				.resize(150, 150)
				.centerCrop()
				.into(image);
			}
			else
			{
				Picasso.with(getActivity().getApplicationContext())
				.load(R.drawable.ic_horse_racing_loading_image)
				.placeholder(R.drawable.ic_horse_racing_loading_image)
				.error(R.drawable.ic_error)
				.resize(150, 150)
				.centerCrop()
				.into(image);
			}

			return v;
		}

		class ViewHolder 
		{
			ImageView imageView;
			ProgressBar progressBar;
		}
	}

	private class GetPhotoUrls extends AsyncTask<Void, Void, Void>{

		JSONArray tempJsonArry = null;
		// Filled off the main thread, then swapped into photoUrlsList on it in onPostExecute
		ArrayList<String> newPhotoUrlsList = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			JSONParserS jParserS = new JSONParserS();

			String tempRawJsonData = jParserS.getJSONFromUrl(jsonUrlPhotos);

			// A null body leaves newPhotoUrlsList empty, so onPostExecute then empties the grid.
			if (tempRawJsonData != null) {

				try {
					// Each element becomes a file name appended to the upload path; for example,
					// ["a.jpg","b.jpg"] gives two URLs ending in upload/a.jpg and upload/b.jpg. A
					// JSONException partway through keeps the URLs already added.
					tempJsonArry = new JSONArray(tempRawJsonData);
					for (int i = 0; i < tempJsonArry.length(); i++)
					{
						String photoName = tempJsonArry.getString(i);
						String photoUrl = "http://media.example/mobile/de/upload/" + photoName;
						newPhotoUrlsList.add(photoUrl);
					}
				} catch (JSONException e) {
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Clearing and refilling happen together on the main thread, before
			// notifyDataSetChanged, so the adapter's count always matches its contents when it
			// redraws.
			photoUrlsList.clear();
			photoUrlsList.addAll(newPhotoUrlsList);
			imageAdapter.notifyDataSetChanged();
			// Stops the spinner for fetches started by refresh and by visibility alike.
			gallerySwipeRefreshLayout.setRefreshing(false);
		
		} 

	}
}
