/*
 * Robolectric tests of the article list and single article screens, run against the sample site or
 * a changed copy of it. They check the rows and the intent a tap sends, an empty feed that a
 * refresh fills later, and the styled page the web view receives.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Holds the changed copy of the site for the test that needs one; it is deleted after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() {
        Idle.serveSampleSite();
    }

    /**
     * Reads a text view inside the list's child at position. Only laid-out rows are children, so
     * callers wait for them first.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFeedAndOpensTheTappedArticle() throws Exception {
        ActivityArticles activity = Robolectric.buildActivity(ActivityArticles.class,
                new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.single_articles_lv);
        // Two laid-out rows mean the sample feed's two articles have been bound.
        Idle.until(() -> list.getAdapter() != null && list.getChildCount() == 2);

        assertEquals("Post positions drawn for the Derby", row(list, 0, R.id.item_listview_article_title));
        assertEquals("By Ann Miller | May 1, 2014", row(list, 0, R.id.item_listview_article_author_date));
        assertEquals("Oaks field set", row(list, 1, R.id.item_listview_article_title));

        // Tapping the second row must start ActivitySingleArticle with that article's link as the
        // link extra.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySingleArticle.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://site.example/in-the-know/derby-news/oaks-field-set", intent.getStringExtra("link"));
    }

    @Test
    public void anEmptyFeedShowsAnEmptyListThatARefreshFillsLater() throws Exception {
        // An empty JSON array as the feed still yields an adapter, with zero items.
        Idle.serveSampleSiteWith(tmp.getRoot(), "mobile/de/derby_news.json", "[]");
        ActivityArticles activity = Robolectric.buildActivity(ActivityArticles.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.single_articles_lv);
        Idle.until(() -> list.getAdapter() != null);
        assertEquals(0, list.getCount());

        // The full site is served again before the refresh, so the reload finds both articles.
        Idle.serveSampleSite();
        PagesTest.refresh(activity, R.id.activity_articles_swipe_container);
        Idle.until(() -> list.getChildCount() == 2);
    }

    @Test
    public void singleArticleShowsThePageStyled() throws Exception {
        Intent intent = new Intent().putExtra("link", "http://site.example/in-the-know/derby-news/oaks-field-set");
        ActivitySingleArticle activity = Robolectric.buildActivity(ActivitySingleArticle.class, intent).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.single_article_wv);
        // Visibility is what the test waits on before it reads the loaded page.
        Idle.until(() -> webView.getVisibility() == View.VISIBLE);

        // The loaded HTML must begin with the dark style block and hold the title; the loading
        // layout must be gone and the view's own background must match the page colour.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<style type='text/css'>body{background-color: #1b1b1b; color: #fff;}"));
        assertTrue(page, page.contains("<h1>Oaks field set</h1>"));
        assertEquals(View.GONE, activity.findViewById(R.id.single_article_ll_loading).getVisibility());
        assertEquals(0xff1b1b1b, shadowOf(webView).getBackgroundColor());
    }
}
