/*
 * Builds a mailto address from the contact string resource and asks the system for an app that
 * handles it.
 */
package com.cydetor.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Contact tab of the main pager. Its button opens the mail app on the contact address.
 */
public class FragmentContact extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contact, container, false);

		Button btContactEmail = (Button) v.findViewById(R.id.contact_bt_email);
		btContactEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_SENDTO with a mailto URI matches only apps that send mail; the address
				// comes from R.string.contact_email.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
				getActivity().startActivity(intent);
			}
		});

		return v;
	}
}
