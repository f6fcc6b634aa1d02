/*
 * Fetches a URL once with a new Apache HttpClient and returns the body only for status 200.
 */
package com.cydetor.helpers;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Downloads a feed as text.
 */
public class JSONParserS {

	/**
	 * Returns the body that an HTTP GET of url answers, or null when the request fails or the
	 * server answers with an error status.
	 */
	public String getJSONFromUrl(String url) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse responce = httpClient.execute(new HttpGet(url), new BasicHttpContext());

			// Any other status falls through to the null return without a log entry.
			if (responce.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(responce.getEntity());
			}
		} catch (IOException e) {
			// Network and read failures are logged with the URL and also end in null.
			Log.e("JSONParserS", "Couldn't get any data from the url " + url, e);
		}

		return null;
	}
}
