/*
 * Inflates the static info layout with attachToRoot false, which leaves the pager to add the view
 * itself.
 */
package com.cydetor.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Info tab of the main pager: the events' days and place, as scrollable text.
 */
public class FragmentInfo extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info, container, false);
	}
}
