/*
 * Hands the photo request to whatever camera app answers the capture intent and shows the picture
 * it returns. The button starts the request with a fixed code, and onActivityResult accepts only a
 * successful reply that has data and carries that code.
 */
package com.cydetor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Camera tab of the main pager. Asks the device's camera for a picture and shows the one that
 * comes back.
 */
public class FragmentCamera extends Fragment {

	/**
	 * Request code that onActivityResult matches to recognise the reply to this request.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;

	/**
	 * Set in onCreateView and read in onActivityResult, so the view must exist by the time the
	 * reply arrives.
	 */
	ImageView ivCameraPhoto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_camera, container, false);

		ivCameraPhoto = (ImageView) v.findViewById(R.id.camera_iv_photo);

		Button btCameraTakePhoto = (Button) v.findViewById(R.id.camera_bt_take_photo);
		btCameraTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No output extra is added, so the reply carries the picture inside the intent
				// rather than in a file.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
			}
		});

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Without an output URI the camera returns a small bitmap under "data".
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
			ivCameraPhoto.setImageBitmap((Bitmap) data.getParcelableExtra("data"));
		}
	}
}
