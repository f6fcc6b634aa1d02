/*
 * Builds the home screen: it finds the layout's views, wires taps that open other activities or
 * move the main pager to page 1, and loads three pieces of remote content, namely three gallery
 * thumbnails, the newest news title and a three-day forecast. Loading starts when the fragment is
 * made visible to the user, including the re-sent hint from onResume, or on a pull-to-refresh, and
 * only while ActivityMain reports a connection. Each piece is a separate AsyncTask that fetches
 * JSON on a background thread and retries up to ActivityMain.FEED_TRIES times. Each task keeps its
 * results in its own fields, then writes them into the view fields in onPostExecute on the main
 * thread and stops the refresh spinner.
 */
package com.cydetor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetor.helpers.JSONParser;
import com.cydetor.helpers.JSONParserS;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view it touches in a field so the click handlers and the inner, non-static task
 * classes can reach them after onCreateView has returned.
 */
public class FragmentHome extends Fragment{

    // URLs and Paths
    String jsonUrlPhotos = "http://content.example/mobile/de/image-share2.json";
    /**
     * The photo address above is read by GetFirstThreePhotos, this one by GetNews and the next by
     * GetWeather; the first two feeds are parsed as JSON arrays, the weather feed as a JSON
     * object.
     */
    String jsonUrlArticles = "http://content.example/mobile/de/derby_news.json";
    String jsonUrlWeather = "http://content.example/mobile/de/weather.json";
    /**
     * Passed unchanged as the IMAGE_URL extra to ActivityContenders, one address per race.
     */
    String derbyContendersUrl = "http://content.example/mobile/de/contenders/Android-Derby-Experiences-Kentucky-Derby-Contenders-2014.png";
    String oaksContendersUrl = "http://content.example/mobile/de/contenders/Android-Derby-Experiences-Kentucky-Oaks-Contenders-2014.png";
    String derbyPositionsUrl = "http://content.example/mobile/de/post-positions.php";
    /**
     * Holds the same address as derbyPositionsUrl, so both post-position buttons hand
     * ActivityPositions the same PAGE_URL value.
     */
    String oaksPositionsUrl = "http://content.example/mobile/de/post-positions.php";
    // UI Components and Other
    LinearLayout llHomeMainContainer, llHomeGalleryContainer, llHomeWeatherContainer;
    ScrollView svHomeMain;
    /**
     * In the weather names, 1, 2 and 3 match the forecast days in order, with 1 always labelled
     * Today by GetWeather.
     */
    ImageView ivHomeGalleryImage1, ivHomeGalleryImage2, ivHomeGalleryImage3, ivHomeMap, ivHomeWeather1Icon, ivHomeWeather2Icon, ivHomeWeather3Icon;
    TextView tvHomeContentNews, tvHomeWeather1day, tvHomeWeather2day, tvHomeWeather3day, tvHomeWeather1High, tvHomeWeather2High, tvHomeWeather3High, tvHomeWeather1Low, tvHomeWeather2Low, tvHomeWeather3Low;
    Button btHomeDerbyContenders, btHomeOaksContenders, btHomeDerbyPositions, btHomeOaksPositions, btHomeSeatingChart;
    /**
     * Assigned near the end of onCreateView; each task's onPostExecute uses it to hide the spinner
     * when that task ends.
     */
    SwipeRefreshLayout homeSwipeRefreshLayout;
    // Static Variables
    private static final String TAG_FORCAST = "forecast";
    /**
     * Key path walked in the weather JSON: forecast, then simpleforecast, then the forecastday
     * array, whose entries hold date.weekday_short, high.fahrenheit, low.fahrenheit and icon_url.
     */
    private static final String TAG_SIMPLE_FORCAST = "simpleforecast";
    private static final String TAG_FORCAST_DAY = "forecastday";
    private static final String TAG_DATE = "date";
    private static final String TAG_WEEKDAY_SHORT = "weekday_short";
    private static final String TAG_HIGH = "high";
    private static final String TAG_FAHRENHEIT = "fahrenheit";
    private static final String TAG_LOW = "low";
    private static final String TAG_ICON_URL = "icon_url";

    /**
     * Keys of the map GetNews builds per article; TAG_ARTICLE_TITLE is only a map key, since the
     * title itself is read from the feed's title field.
     */
    private static final String TAG_ARTICLE_LINK = "link";
    private static final String TAG_ARTICLE_TITLE = "name";
    private static final String TAG_ARTICLE_AUTHOR_DATE = "authorDate";



    /**
     * Finds the views once and stores them in fields, then attaches the click handlers and
     * pull-to-refresh; no content is fetched here, which starts from setUserVisibleHint or a
     * refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Define the return view, e.g. inflate our fragment layout
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        llHomeMainContainer = (LinearLayout) view.findViewById(R.id.home_ll_main_container);
        svHomeMain = (ScrollView) view.findViewById(R.id.home_sv_main);

        // Gallery
        ivHomeGalleryImage1 = (ImageView) view.findViewById(R.id.home_iv_photo_gallery_image_1);
        ivHomeGalleryImage2 = (ImageView) view.findViewById(R.id.home_iv_photo_gallery_image_2);
        ivHomeGalleryImage3 = (ImageView) view.findViewById(R.id.home_iv_photo_gallery_image_3);
        llHomeGalleryContainer = (LinearLayout) view.findViewById(R.id.home_ll_gallery_container);

        // Weather
        llHomeWeatherContainer = (LinearLayout) view.findViewById(R.id.home_ll_weather_container);
        tvHomeContentNews = (TextView) view.findViewById(R.id.home_tv_content_news);
        tvHomeWeather1day = (TextView) view.findViewById(R.id.tv_home_weather_1_day);
        tvHomeWeather2day = (TextView) view.findViewById(R.id.tv_home_weather_2_day);
        tvHomeWeather3day = (TextView) view.findViewById(R.id.tv_home_weather_3_day);
        ivHomeWeather1Icon = (ImageView) view.findViewById(R.id.iv_home_weather_1_icon);
        ivHomeWeather2Icon = (ImageView) view.findViewById(R.id.iv_home_weather_2_icon);
        ivHomeWeather3Icon = (ImageView) view.findViewById(R.id.iv_home_weather_3_icon);
        tvHomeWeather1High = (TextView) view.findViewById(R.id.tv_home_weather_1_high);
        tvHomeWeather2High = (TextView) view.findViewById(R.id.tv_home_weather_2_high);
        tvHomeWeather3High = (TextView) view.findViewById(R.id.tv_home_weather_3_high);

        tvHomeWeather1Low = (TextView) view.findViewById(R.id.tv_home_weather_1_low);
        tvHomeWeather2Low = (TextView) view.findViewById(R.id.tv_home_weather_2_low);
        tvHomeWeather3Low = (TextView) view.findViewById(R.id.tv_home_weather_3_low);

        ivHomeMap = (ImageView) view.findViewById(R.id.home_iv_map);

        btHomeDerbyContenders = (Button) view.findViewById(R.id.home_bt_derby_contenders);
        btHomeOaksContenders = (Button) view.findViewById(R.id.home_bt_oaks_contenders);
        btHomeDerbyPositions = (Button) view.findViewById(R.id.home_bt_derby_post_positions);
        btHomeOaksPositions = (Button) view.findViewById(R.id.home_bt_oaks_post_positions);
        btHomeSeatingChart = (Button) view.findViewById(R.id.home_bt_seating_chart);

        // Set Click Listeners for UI elements

            llHomeGalleryContainer.setOnClickListener(new View.OnClickListener() {
                // Switches ActivityMain's pager to page index 1 instead of opening an activity;
                // the cast needs the host to be ActivityMain.
                @Override
                public void onClick(View v) {

                    ((ActivityMain)getActivity()).getPager().setCurrentItem(1);

                }
            });

            tvHomeContentNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityArticles.class);
                    getActivity().startActivity(intent);
                    // Passing 0 for both animations turns off the activity transition; each
                    // launching handler below does the same right after startActivity.
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            llHomeWeatherContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Screenshot the weather UIs
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // v is the tapped container itself, so its own laid-out width and height size
                    // the bitmap; createBitmap throws if either is 0.
                    Bitmap llHomeWeatherContainerScreenshot = loadBitmapFromView(v, llHomeWeatherContainer.getWidth(), llHomeWeatherContainer.getHeight());
                    // PNG is lossless, so the quality value 100 has no effect; the encoded bytes
                    // collect in the stream.
                    llHomeWeatherContainerScreenshot.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    // Start the Weather activit and attach the screenshot
                    Intent intent = new Intent(getActivity(), ActivityWeather.class);
                    // Only the encoded PNG bytes go into the intent, under the key
                    // weatherscreenshot, for ActivityWeather to read.
                    intent.putExtra("weatherscreenshot", byteArray);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                    // Recycling is possible here because toByteArray already produced the encoded
                    // copy; it frees the pixel memory without waiting for garbage collection.
                    llHomeWeatherContainerScreenshot.recycle();
                }
            });

            ivHomeMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityMap.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            btHomeDerbyContenders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityContenders.class);
                    // Derby and Oaks share ActivityContenders; only the IMAGE_URL extra differs
                    // between this handler and the next.
                    intent.putExtra("IMAGE_URL", derbyContendersUrl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            btHomeOaksContenders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityContenders.class);
                    intent.putExtra("IMAGE_URL", oaksContendersUrl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            btHomeDerbyPositions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityPositions.class);
                    // Derby and Oaks share ActivityPositions; only the PAGE_URL extra differs
                    // between this handler and the next.
                    intent.putExtra("PAGE_URL", derbyPositionsUrl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            btHomeOaksPositions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ActivityPositions.class);
                    intent.putExtra("PAGE_URL", oaksPositionsUrl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

            btHomeSeatingChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The seating chart needs no extra; the activity is started with a bare
                    // intent.
                    Intent intent = new Intent(getActivity(), ActivitySeatingChart.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                }
            });

        // SWIPE REFRESH --------------------------------------------------------------------------------------------------- //
        homeSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_container);
            // Sets the colors used in animator
            homeSwipeRefreshLayout.setColorSchemeResources(
                    R.color.hex_1c1f19_derby_logo_black,
                    R.color.hex_d00f3f_derby_logo_red,
                    R.color.hex_1c1f19_derby_logo_black,
                    R.color.hex_d00f3f_derby_logo_red
            );

            // Set the swipe refresh method to reload the photos, news and weather
            homeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    boolean isConnectedToInternet = ActivityMain.getInternetConnectionStatus();

                    // isVisible() limits loading to when the fragment is actually shown, and all
                    // three tasks run at once; each calls setRefreshing(false) when done, so the
                    // spinner hides as soon as the first one ends.
                    if(isConnectedToInternet && isVisible()){

                        new GetFirstThreePhotos().execute();
                        new GetNews().execute();
                        new GetWeather().execute();
                    } else {
                        // With no task started, nothing else would stop the spinner that the pull
                        // gesture turned on, so it is stopped here at once.
                        homeSwipeRefreshLayout.setRefreshing(false);
                    }

                }
            });
        // SWIPE REFRESH --------------------------------------------------------------------------------------------------- //

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Re-sends the hint on each resume with the current isVisible() value, so coming back to a
     * shown home screen reloads its content through setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Update content based on the users visability in regards to the main adapter
        setUserVisibleHint(isVisible());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Besides the call from onResume, any holder of the fragment may call this; each true call
     * starts a fresh set of three tasks when ActivityMain reports a connection, while a false call
     * only passes the hint to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            boolean isConnectedToInternet = ActivityMain.getInternetConnectionStatus();

            if(isConnectedToInternet){

                new GetFirstThreePhotos().execute();
                new GetNews().execute();
                new GetWeather().execute();
            }

        }

    }

    /**
     * Draws v onto a Canvas backed by a new ARGB_8888 bitmap of the given size, from v's own
     * top-left corner, cutting off anything beyond width by height. At 4 bytes per pixel a 600 by
     * 200 view takes 480,000 bytes. The caller owns the bitmap and frees it, as the weather click
     * handler does with recycle.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    // --------------------------------------------- ASYNC CLASSES --------------------------------------------------- //
    // Async Class to fetch the first 3 photos for the photo gallery in thumbnails
    private class GetFirstThreePhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Member vars
        String[] strFirstThreePhotos = new String[3];
        /**
         * strFirstThreePhotos gets full image addresses on the background thread and is read in
         * onPostExecute on the main thread; AsyncTask runs the two in that order, so the array
         * needs no locking.
         */
        String tempRawJsonData = null;


        @Override
        protected Void doInBackground(Void... arg0) {

            // Repeats only while the download returns null, FEED_TRIES times at most. Text that
            // fails to parse, or an array shorter than three, still ends the loop, and the slots
            // not reached stay null.
            int tries = 0;
            do{
                JSONParserS jParserS = new JSONParserS();
                // A new JSONParserS is made on each try; its text result is parsed below as a JSON
                // array of image file names.
                tempRawJsonData = jParserS.getJSONFromUrl(jsonUrlPhotos);

                if (tempRawJsonData != null) {
                    try {
                        JSONArray tempJsonArry = new JSONArray(tempRawJsonData);

                        for(int i=0; i < 3; i++){
                            String photoName = tempJsonArry.getString(i);
                            // Each array entry is a bare file name appended to the upload folder
                            // address, so an entry a.jpg becomes that folder followed by a.jpg.
                            String photoUrl = "http://content.example/mobile/de/upload/"+photoName;
                            Log.d("PHOTO-URL", photoUrl);
                            strFirstThreePhotos[i] = photoUrl;

                        }

                    } catch (JSONException e) {}

                }
            } while(tempRawJsonData == null && ++tries < ActivityMain.FEED_TRIES);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // The task can finish after the fragment has lost its activity; then there is no
            // context for Picasso, so the images are skipped but the spinner below is still
            // stopped.
            if(getActivity() != null){
                // Picasso fetches off the main thread, shows the placeholder while loading and on
                // error, and scales each image to fill 150 by 150 pixels, cropping the overflow
                // around the centre.
                Picasso.with(getActivity().getApplicationContext())
                        .load(strFirstThreePhotos[0])
                        .placeholder(R.drawable.ic_horse_racing_loading_image)
                        .error(R.drawable.ic_horse_racing_loading_image)
                        .resize(150, 150)
                        .centerCrop()
                        .into(ivHomeGalleryImage1);

                Picasso.with(getActivity().getApplicationContext())
                        .load(strFirstThreePhotos[1])
                        .placeholder(R.drawable.ic_horse_racing_loading_image)
                        .error(R.drawable.ic_horse_racing_loading_image)
                        .resize(150, 150)
                        .centerCrop()
                        .into(ivHomeGalleryImage2);

                Picasso.with(getActivity().getApplicationContext())
                        .load(strFirstThreePhotos[2])
                        .placeholder(R.drawable.ic_horse_racing_loading_image)
                        .error(R.drawable.ic_horse_racing_loading_image)
                        .resize(150, 150)
                        .centerCrop()
                        .into(ivHomeGalleryImage3);

            }

            homeSwipeRefreshLayout.setRefreshing(false);

        }
    }

    // Async Class To get the news articles Asynchronously
    private class GetNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Member vars
        JSONArray newsArticlesArray = null;
        /**
         * Ends with at most one map: the inner loop reads only index 0, a map is added only after
         * all three fields were read, and the do-while stops once the list is non-empty.
         */
        ArrayList<HashMap<String, String>> articlesList = new ArrayList<HashMap<String, String>>();

        @Override
        protected Void doInBackground(Void... arg0) {


            String jsonString;
            int tries = 0;
            // Repeats until text arrives and at least one article was stored, FEED_TRIES times at
            // most.
            do {

                JSONParserS jsonParserSGetNews = new JSONParserS();
                jsonString = jsonParserSGetNews.getJSONFromUrl(jsonUrlArticles);
                // In a do-while, continue jumps straight to the loop condition, so a null response
                // still counts as a try through ++tries.
                if (jsonString == null) continue;

                try {
                    newsArticlesArray = new JSONArray(jsonString);

                    // The bound 1 limits the loop to index 0, the first article in the feed array.
                    for(int i=0; i < 1; i++){

                        String link = newsArticlesArray.getJSONObject(i).getString(TAG_ARTICLE_LINK);
                        // Read from the feed's title field but stored under TAG_ARTICLE_TITLE,
                        // whose value is name; onPostExecute reads it back through the same
                        // constant.
                        String title = newsArticlesArray.getJSONObject(i).getString("title");
                        String authorDate = newsArticlesArray.getJSONObject(i).getString(TAG_ARTICLE_AUTHOR_DATE);

                        HashMap<String, String> singleArticle = new HashMap<String, String>();

                        singleArticle.put(TAG_ARTICLE_LINK, link);
                        singleArticle.put(TAG_ARTICLE_TITLE, title);
                        singleArticle.put(TAG_ARTICLE_AUTHOR_DATE, authorDate);

                        articlesList.add(singleArticle);
                    }

                } catch (JSONException e) {}
            }while(((jsonString == null) || (articlesList.size() == 0)) && ++tries < ActivityMain.FEED_TRIES);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Show the latest article title
            if(articlesList.size() > 0) {

                if (articlesList.get(0) != null) {
                    // Html.fromHtml renders the title followed by a bold, coloured Read More
                    // suffix, with &raquo; becoming a right-pointing double angle quote; any HTML
                    // inside the title is rendered too.
                    tvHomeContentNews.setText(Html.fromHtml(articlesList.get(0).get(TAG_ARTICLE_TITLE) + " <b><font color=#cfab7a>...Read More &raquo;</font></b>"));
                }

            }

            // Runs whether or not a title arrived, so a failed fetch still hides the spinner.
            homeSwipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Fetches the weather JSON, copies the first three forecast days into weatherData in the
     * background, then fills the three day columns on the main thread.
     */
    private class GetWeather extends AsyncTask<Void, Void, Void> {

        JSONObject forcast = null;
        /**
         * Four slots per day in fixed order: label, icon resource name, high, low. Day i uses
         * slots 4i to 4i+3, so the third day, i equal to 2, fills 8 to 11.
         */
        String[] weatherData = new String[12];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Repeats only while forcast is null, that is, while no JSON comes back or it has no
            // "forecast" object, FEED_TRIES times at most. A JSONException after that point ends
            // the loop with the unfilled slots of weatherData still null.
            int tries = 0;
            do {

                JSONParser jParser = new JSONParser();
                JSONObject jsonObj = jParser.getJSONFromUrl(jsonUrlWeather);

                if (jsonObj != null) {

                    try {
                        forcast = jsonObj.getJSONObject(TAG_FORCAST);

                        JSONObject simpleForcast = forcast.getJSONObject(TAG_SIMPLE_FORCAST);
                        JSONArray forecastDays = simpleForcast.getJSONArray(TAG_FORCAST_DAY);

                        // Process the first three days of forcast data and only select and save the data we want
                        for (int i = 0; i < 3; i++) {

                            JSONObject innerObj = forecastDays.getJSONObject(i);

                            JSONObject date = innerObj.getJSONObject(TAG_DATE);
                            String tempWeekdayShort = date.getString(TAG_WEEKDAY_SHORT);

                            JSONObject high = innerObj.getJSONObject(TAG_HIGH);
                            String tempHigh = high.getString(TAG_FAHRENHEIT);

                            JSONObject low = innerObj.getJSONObject(TAG_LOW);
                            String tempLow = low.getString(TAG_FAHRENHEIT);

                            String tempIconUrl = innerObj.getString(TAG_ICON_URL);

                            // The first day's label is replaced with Today, whatever weekday the
                            // feed gives for it.
                            if(i == 0){tempWeekdayShort = "Today";}

                            // The returned name is later looked up as a drawable resource in
                            // onPostExecute.
                            String currentWeatherIcon = ActivityMain.getWeatherIcons(tempIconUrl);

                            // Slots are written one day at a time, so if reading the third day
                            // throws, slots 0 to 7 are set, 8 to 11 stay null, and onPostExecute
                            // shows no weather at all.
                            if(i == 0){
                                weatherData[0] = tempWeekdayShort;
                                weatherData[1] = currentWeatherIcon;
                                weatherData[2] = tempHigh;
                                weatherData[3] = tempLow;
                            }else if(i == 1){
                                weatherData[4] = tempWeekdayShort;
                                weatherData[5] = currentWeatherIcon;
                                weatherData[6] = tempHigh;
                                weatherData[7] = tempLow;
                            }else{
                                weatherData[8] = tempWeekdayShort;
                                weatherData[9] = currentWeatherIcon;
                                weatherData[10] = tempHigh;
                                weatherData[11] = tempLow;
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Logged on each empty try; the loop then tries again until FEED_TRIES is
                    // reached.
                    Log.e("JSONParser", "Couldn't get any data from the url" + jsonUrlWeather);
                }

            }while(forcast == null && ++tries < ActivityMain.FEED_TRIES);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Days are filled in order, so a filled last slot means all three days arrived.
            if((weatherData != null) && (weatherData[weatherData.length - 1] != null)){

                // getActivity() is null once the fragment is detached; the views are then left as
                // they were.
                if(getActivity() != null){
                    // getIdentifier turns each stored name into a drawable id in this app's
                    // package; the three lookups use slots 1, 5 and 9, the icon slot of each day.
                    Drawable currentWeatherIcon1Drawble = getActivity().getApplicationContext().getResources().getDrawable(getResources().getIdentifier(weatherData[1], "drawable", getActivity().getPackageName()));
                    Drawable currentWeatherIcon2Drawble = getActivity().getApplicationContext().getResources().getDrawable(getResources().getIdentifier(weatherData[5], "drawable", getActivity().getPackageName()));
                    Drawable currentWeatherIcon3Drawble = getActivity().getApplicationContext().getResources().getDrawable(getResources().getIdentifier(weatherData[9], "drawable", getActivity().getPackageName()));

                    // DAY 1
                    tvHomeWeather1day.setText(weatherData[0]);
                    ivHomeWeather1Icon.setImageDrawable(currentWeatherIcon1Drawble);
                    // Temperatures are shown as the feed's fahrenheit strings with a degree sign
                    // appended, so 72 becomes 72°.
                    tvHomeWeather1High.setText(weatherData[2] + "°");
                    tvHomeWeather1Low.setText(weatherData[3] + "°");

                    // DAY 2
                    tvHomeWeather2day.setText(weatherData[4]);
                    ivHomeWeather2Icon.setImageDrawable(currentWeatherIcon2Drawble);
                    tvHomeWeather2High.setText(weatherData[6] + "°");
                    tvHomeWeather2Low.setText(weatherData[7] + "°");

                    // DAY 3
                    tvHomeWeather3day.setText(weatherData[8]);
                    ivHomeWeather3Icon.setImageDrawable(currentWeatherIcon3Drawble);
                    tvHomeWeather3High.setText(weatherData[10] + "°");
                    tvHomeWeather3Low.setText(weatherData[11] + "°");

                }

            }

            // Hide SwipeRefresh Layout
            homeSwipeRefreshLayout.setRefreshing(false);

        }

    }

    // --------------------------------------------- ASYNC CLASSES --------------------------------------------------- //
}
