/*
 * Shows a list of news articles and opens one when it is tapped. onCreate takes a list passed in
 * the starting intent, or leaves the field null, and then runs GetArticles. GetArticles downloads
 * and parses the JSON feed on a background thread only while that list is empty, retrying up to
 * FEED_TRIES times. Its onPostExecute then binds the list to the ListView on the UI thread and
 * stops the refresh spinner. The same articlesList backs both the adapter and the click handler,
 * so a list position is also an index into it. Back and Up both close the activity without a
 * transition animation.
 */
package com.cydetor.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cydetor.helpers.JSONParserS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityArticles extends ActivityMain {
    /**
     * Name of the intent extra that can carry a ready-made article list; the next three constants
     * are the map keys each article is stored under.
     */
    private static final String TAG_ARTICLES_LIST = "allarticleslist";
    private static final String TAG_ARTICLE_LINK = "link";
    /**
     * The feed's "title" value is stored under this key, "name", and the adapter reads the title
     * from this same key.
     */
    private static final String TAG_ARTICLE_TITLE = "name";
    private static final String TAG_ARTICLE_AUTHOR_DATE = "authorDate";
    String jsonUrlArticles = "http://feeds.example/mobile/de/derby_news.json";

    /**
     * Each entry maps "link", "name" and "authorDate" to strings. It is filled on the background
     * thread in doInBackground and read on the UI thread from onPostExecute onward.
     */
    ArrayList<HashMap<String, String>> articlesList;

    ListView lvArticles;

    SwipeRefreshLayout activityArticlesSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);

        // super.onCreate has built the tabbed main screen and set actionBar. Standard navigation
        // mode hides those tabs on this screen.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);

        lvArticles = (ListView) findViewById(R.id.single_articles_lv);

        activityArticlesSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_articles_swipe_container);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, this is null and GetArticles downloads the feed instead.
            articlesList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra(TAG_ARTICLES_LIST);
            // This runs even when a list came with the intent; the task then skips the download
            // and only binds that list.
            new GetArticles().execute();
        }

        lvArticles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent singleArticleIntent = new Intent(ActivityArticles.this,
                        ActivitySingleArticle.class);

                // The position is a valid index here because the adapter was built from this same
                // list.
                singleArticleIntent.putExtra(TAG_ARTICLE_LINK, articlesList.get(position).get(TAG_ARTICLE_LINK));
                startActivity(singleArticleIntent);
                // Zero for both animations switches off the transition into the article screen.
                overridePendingTransition(0, 0);
            } // end onItemClick()
        });

        // The spinner cycles through two colors, each given twice.
        activityArticlesSwipeRefreshLayout.setColorSchemeResources(R.color.hex_1c1f19_derby_logo_black,
                R.color.hex_d00f3f_derby_logo_red, R.color.hex_1c1f19_derby_logo_black,
                R.color.hex_d00f3f_derby_logo_red);

        activityArticlesSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh task is needed for every refresh, because an AsyncTask instance can be
                // executed only once.
                new GetArticles().execute();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity closes without an exit animation, and the item is still passed on
                // to the superclass.
                this.finish();
                overridePendingTransition(0, 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The activity closes without an animation, and the key event still goes to the
                // superclass afterwards.
                this.finish();
                overridePendingTransition(0, 0);
        }

        return super.onKeyDown(keycode, e);
    }

    /**
     * doInBackground fills articlesList off the UI thread, and onPostExecute binds it on the UI
     * thread.
     */
    private class GetArticles extends AsyncTask<Void, Void, Void> {
        JSONArray newsArticlesArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Downloads only while the list is null or empty. Once it holds data, later runs,
            // including a swipe refresh, only rebind the adapter.
            if (articlesList == null || articlesList.size() == 0) {
                articlesList = new ArrayList<HashMap<String, String>>();

                String jsonStr = null;
                // Worked trace of the retry loop. If the first download fails, tries becomes 1 and
                // the loop repeats; after a second failure it becomes 2 and repeats again. After a
                // third failure it becomes 3, which is not below FEED_TRIES, so the loop stops. A
                // download that yields at least one article stops the loop at once.
                int tries = 0;

                // Keep fetching until the feed yields at least one article, FEED_TRIES times at most
                do {
                    JSONParserS jParserS = new JSONParserS();
                    jsonStr = jParserS.getJSONFromUrl(jsonUrlArticles);

                    if (jsonStr != null) {
                        try {
                            // A non-array body or an element missing one of the three keys throws
                            // JSONException, which ends this attempt. Articles added before that
                            // element stay in the list, and a non-empty list stops the loop.
                            newsArticlesArray = new JSONArray(jsonStr);

                            for (int i = 0; i < newsArticlesArray.length(); i++) {
                                String _link = newsArticlesArray.getJSONObject(i).getString("link");
                                String _title = newsArticlesArray.getJSONObject(i).getString("title");
                                String _authorDate = newsArticlesArray.getJSONObject(i).getString("authorDate");
                                HashMap<String, String> singleArticle = new HashMap<String, String>();

                                singleArticle.put(TAG_ARTICLE_LINK, _link);
                                singleArticle.put(TAG_ARTICLE_TITLE, _title);
                                singleArticle.put(TAG_ARTICLE_AUTHOR_DATE, _authorDate);

                                // Every attempt appends to the same list, but a retry happens only
                                // while the list is still empty, so no attempt leaves duplicates.
                                articlesList.add(singleArticle);
                            }
                        } catch (final JSONException e) {

                        }
                    }
                } while ((jsonStr == null || articlesList.size() == 0) && ++tries < FEED_TRIES);
            }

            // If every attempt failed, the list is empty rather than null, so the next run of the
            // task downloads again.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            lvArticles.setVisibility(View.VISIBLE);

            // Each row shows the "name" value in the title view and the "authorDate" value in the
            // second view.
            SimpleAdapter adapter = new SimpleAdapter(ActivityArticles.this,
                    articlesList, R.layout.item_listview_article,
                    new String[]{TAG_ARTICLE_TITLE, TAG_ARTICLE_AUTHOR_DATE},
                    new int[]{R.id.item_listview_article_title,
                            R.id.item_listview_article_author_date});

            // Values are rendered as HTML, so "&amp;" in the feed shows as "&". Returning true
            // skips the adapter's own text binding for that view, and returning false leaves any
            // other view to the default binding.
            final SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String value) {
                    boolean bound = false;

                    if (view instanceof TextView) {
                        ((TextView) view).setText(Html.fromHtml(value));
                        bound = true;
                    }

                    return bound;
                } // end setViewValue()
            }; // end binder view mapping

            adapter.setViewBinder(binder);
            lvArticles.setAdapter(adapter);

            Log.d("ActivityArticle: ", articlesList.toString());

            // This stops the spinner after a swipe refresh and after the first load alike.
            activityArticlesSwipeRefreshLayout.setRefreshing(false);
        }

    }
}
