/*
 * Chains the text download from JSONParserS to org.json parsing, so callers get a single null for
 * either kind of failure.
 */
package com.cydetor.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a feed and parses it as a JSON object.
 */
public class JSONParser {

	/**
	 * Returns the body of url parsed into a JSONObject, or null when the request or the parse
	 * fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		String json = new JSONParserS().getJSONFromUrl(url);

		try {
			// A null download skips the parse.
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
