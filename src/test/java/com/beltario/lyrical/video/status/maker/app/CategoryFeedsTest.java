/*
 * Robolectric tests that walk a user from the splash's start button into the category home and
 * check its 23 tabbed feeds. Some tests use the template server that setUp points the app at
 * through the "template.server" system property. The others call ownFeeds, which starts a loopback
 * HTTPS server that answers from the feeds map, records every requested path in asked, and
 * repoints the property at itself. The helpers find a page's fragment and grid, poll for
 * background work with until, count template rows apart from the loading row, and scroll to
 * trigger paging. Between them the tests cover tabs and navigation, paging ten at a time,
 * malformed or missing feeds, offline behaviour, and what a thumbnail tap hands to the player.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.AdsHelper;
import app.category.CategoryFragment8;
import app.category.CategoryItem;
import app.storage.StoragePaths;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import host.AppHost;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import video.libs.Constant_App_Data;

/** The category home, its 23 feeds, and opening a template. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedsTest {
    /**
     * Expected tab labels; entry i pairs with FEEDS[i], and both arrays hold 23 entries.
     */
    private static final String[] TABS = {"Popular", "Love", "Particle", "Lyrical", "Baby", "Wedding", "Birthday",
            "Anniversary", "English", "Dialogue", "Punjabi", "Bollywood", "Creative", "Magic", "Tamil", "Morning-Night",
            "Friendship", "Shiva", "Hanumanji", "Congratulation", "Krishna", "Ganesha", "Mother-Father"};
    /** The feed of each tab, in tab order. */
    private static final String[] FEEDS = {"Before_After/before_after", "Love/lovetest", "partically/partically",
            "Lyrics/lyrics", "Baby/baby", "Wedding/weddingtheme", "Happy_Birthday/birthday", "Anniversary/anniversary",
            "English/english", "Dialogue/dialogue", "Punjabi/punjabi", "Bollywood/bollywood", "Creative_Mind/creative_mind",
            "Magic_Effect1/magiceffect", "Tamil/tamil", "GoodNight_Morning/good_night_morning", "Friendship/friendship",
            "Mahadev/mahadev", "Hanumanjis/hanumanji", "Congratulation/congratulation", "Krishna1/krishna1",
            "Ganesha1/ganesha", "Mother_Father/mother_father"};
    private AppHost host;
    private HttpsServer feedServer;
    /** The test's own feeds by path (others answer 404), and the paths asked for. */
    private final Map<String, String> feeds = new ConcurrentHashMap<>();
    /**
     * Both collections are concurrent because the HTTPS handler runs on the server's threads while
     * the test thread reads and clears them.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The property is set before the host is created so the app starts pointed at the default
        // template server.
        System.setProperty("template.server", AppHost.templates().baseUrl());
        host = new AppHost(null);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        // feedServer is only non-null when the test called ownFeeds.
        if (feedServer != null) {
            feedServer.stop(0);
        }
        // Restores the default server URL so a later test never points at this test's stopped
        // server.
        System.setProperty("template.server", AppHost.templates().baseUrl());
    }

    /** Points the app at a feed server of the test's own, on the stand-in's certificate. */
    private void ownFeeds() throws Exception {
        char[] password = "template-server".toCharArray();
        KeyStore key = KeyStore.getInstance("PKCS12");
        // The key file path is relative, so it resolves against the working directory of the test
        // run.
        try (FileInputStream in = new FileInputStream("target/template-server/server.p12")) {
            key.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(key, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only the server's key is supplied; null trust managers and a null random source make the
        // context use the defaults.
        tls.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back below when building the URL.
        feedServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feedServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        feedServer.createContext("/", exchange -> {
            // Drops the leading slash, so "/Love/lovetest.json" becomes the map key
            // "Love/lovetest.json".
            String path = exchange.getRequestURI().getPath().substring(1);
            asked.add(path);
            byte[] body = feeds.containsKey(path) ? feeds.get(path).getBytes(StandardCharsets.UTF_8) : null;
            // A length of -1 sends a 404 with no body; a 200 gives the exact byte length of the
            // feed.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        feedServer.start();
        System.setProperty("template.server", "https://localhost:" + feedServer.getAddress().getPort() + "/");
    }

    /** A feed of n entries, each value named after the feed; the first entry lacks the key missing (when not null). */
    private static String feed(String name, int n, String missing) throws Exception {
        // For example, feed("Love/lovetest", 3, null) gives 3 entries in which entry 1's
        // Filter_Name is "Love/lovetestFilter_Name1" and every entry has PhotoNumber "2", all
        // wrapped under the "Applications" key.
        JSONArray entries = new JSONArray();
        for (int i = 0; i < n; i++) {
            JSONObject entry = new JSONObject();
            for (String key : new String[]{"Show_Image", "Filter_Name", "Filter_Zip", "VideoLink", "Size", "Song",
                    "Artist", "Album", "Creditby", "Uploadby", "Description"}) {
                entry.put(key, name + key + i);
            }
            entry.put("PhotoNumber", "2");
            if (i == 0 && missing != null) {
                entry.remove(missing);
            }
            entries.put(entry);
        }
        return new JSONObject().put("Applications", entries).toString();
    }

    /** From the launcher, as a user: the splash's start button opens the category home. */
    private Activity_Category category() {
        // run(200) returns the activity in front after the tap, which is cast to the category
        // home.
        host.launch(Activity_Splash_Screen.class, null);
        host.run(200);
        assertTrue(host.tap("txt_app_start"));
        return (Activity_Category) host.run(200);
    }

    private static Fragment page(Activity_Category category, int i) {
        // Uses the tag format "android:switcher:<pager id>:<position>" that FragmentPagerAdapter
        // gives its pages, so only pages the pager has already created are found.
        return category.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.category_viewPager + ":" + i);
    }

    private static RecyclerView grid(Activity_Category category, int i) {
        return page(category, i).getView().findViewById(R.id.recycler_view_category);
    }

    /** Waits for background work, the main looper's clock going on meanwhile. */
    private void until(BooleanSupplier done) {
        // Makes at most 150 rounds, each running the host for 50 ms and advancing the main looper
        // by 50 ms, then asserts the condition so a wait that never finishes fails the test.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Templates in the grid (the loading row, view type 1, left out); -1 before the grid is set up. */
    private static int count(RecyclerView grid) {
        if (grid.getAdapter() == null) {
            return -1;
        }
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // For example, ten templates followed by a loading row give 11 items but a count of
            // 10.
            n += grid.getAdapter().getItemViewType(i) == 1 ? 0 : 1;
        }
        return n;
    }

    /** Every shown tile has its thumbnail and its spinner is gone. */
    private static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            ImageView thumbnail = tile.findViewById(R.id.img_category_view);
            // Tiles without a thumbnail view, such as the loading row, are skipped; an empty grid
            // returns false.
            if (thumbnail != null && (thumbnail.getDrawable() == null
                    || tile.findViewById(R.id.progress_bar_category_view).getVisibility() != View.GONE)) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    /** Lets the next frame lay out the views. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Scrolls to the end of the grid, then lets the feed's 1 s paging delay pass. */
    private static void scrollToEndAndWait(RecyclerView grid) {
        // 100000 px scrolls far past any grid height, so the last row always comes into view.
        grid.scrollBy(0, 100000);
        frame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame();
    }

    @Test
    public void categoryHomeTabsAndPagesInStepCreationsMoreAndExit() {
        Activity_Category category = category();
        TabLayout tabs = category.tabLayout;
        assertEquals(23, tabs.getTabCount());
        assertEquals(23, category.viewPager.getAdapter().getCount());
        for (int i = 0; i < 23; i++) {
            // Each tab's custom view must show its label in TABS order and have an icon
            // background.
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(TABS[i], ((TextView) tab.findViewById(R.id.txt_tab_category_name)).getText().toString());
            assertNotNull(tab.findViewById(R.id.img_tab_icon).getBackground());
        }
        // a swipe to the left shows the next page and selects its tab; a tab tap moves the pager
        long t = SystemClock.uptimeMillis();
        // Drags from x=300 down to x=20 in 20 px steps, 10 ms apart, which is a left swipe onto
        // page 1.
        category.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
        for (int x = 280; x >= 20; x -= 20) {
            category.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 150, 0));
        }
        category.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, 150, 0));
        assertEquals(1, category.viewPager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(5).view.performClick();
        assertEquals(5, category.viewPager.getCurrentItem());

        assertTrue(host.tap("lottie_animation_view_creation"));
        assertEquals(Activity_Creation.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.tap("img_menu_more"));
        assertEquals(Activity_More.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

        // back on the second page goes to the first; elsewhere it asks before leaving
        tabs.getTabAt(1).view.performClick();
        // Back from page 1 returns to page 0 without a dialog; back on page 0 opens the exit
        // dialog.
        category.onBackPressed();
        assertEquals(0, category.viewPager.getCurrentItem());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        category.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Exit ?", shadowOf(exit).getMessage().toString());
        // "No" leaves the activity running, and "Yes" below finishes it.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "No"
        host.run(0);
        assertFalse(category.isFinishing());
        category.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Yes"
        host.run(0);
        assertTrue(category.isFinishing());
    }

    @Test
    public void feedShowsTenShuffledThumbnailsInTwoColumnsThenTheRestAfterTheLoadingRow() {
        Activity_Category category = category();
        CategoryFragment8 popular = (CategoryFragment8) page(category, 0);
        RecyclerView grid = grid(category, 0);
        // On the default server, Popular first shows 10 templates, hides the gif, and lays tiles
        // side by side in two columns.
        until(() -> thumbnailsLoaded(grid));
        assertEquals(10, count(grid));
        assertEquals(View.GONE, popular.getView().findViewById(R.id.img_gif_play).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(0).getRight() <= grid.getChildAt(1).getLeft());
        // The test compares file names only and asserts the first page is not in ascending thumb_1
        // to thumb_10 order.
        List<String> images = new ArrayList<>();
        for (CategoryItem item : popular.items) {
            images.add(item.showImage.substring(item.showImage.lastIndexOf('/') + 1));
        }
        assertNotEquals(List.of("thumb_1.png", "thumb_2.png", "thumb_3.png", "thumb_4.png", "thumb_5.png",
                "thumb_6.png", "thumb_7.png", "thumb_8.png", "thumb_9.png", "thumb_10.png"), images);

        // Two scroll-and-frame rounds bring the loading row, view type 1, into view at position 10
        // with 11 items in all.
        grid.scrollBy(0, 100000);
        frame();
        grid.scrollBy(0, 100000);
        frame();
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(10));
        assertNotNull(grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.progress_bar_load_more_template));
        // After the 1 s paging delay the next page replaces the loading row, giving 12 distinct
        // templates; a further scroll adds none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.scrollBy(0, 100000);
        until(() -> thumbnailsLoaded(grid));
        assertEquals(12, count(grid));
        assertNotNull(grid.findViewHolderForAdapterPosition(11));
        HashSet<String> all = new HashSet<>();
        for (CategoryItem item : popular.items) {
            all.add(item.showImage);
        }
        assertEquals(12, all.size());
        scrollToEndAndWait(grid);
        assertEquals(12, count(grid));
    }

    @Test
    public void firstPageIsAtMostTenThenTenMoreAPageUntilTheFeedsEnd() throws Exception {
        ownFeeds();
        // Popular gets 25 entries and Love gets 7, so the expected pages are 7 for Love, and 10,
        // then 20, then 25 for Popular.
        feeds.put(FEEDS[0] + ".json", feed("", 25, null));
        feeds.put(FEEDS[1] + ".json", feed("", 7, null));
        Activity_Category category = category();
        RecyclerView seven = grid(category, 1);
        RecyclerView more = grid(category, 0);
        until(() -> count(seven) >= 0 && count(more) >= 0);
        assertEquals(7, count(seven));
        assertEquals(10, count(more));
        scrollToEndAndWait(seven);
        scrollToEndAndWait(more);
        assertEquals(7, count(seven));
        assertEquals(20, count(more));
        // the grid is told of the last page too
        int[] changes = {0};
        more.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        scrollToEndAndWait(more);
        assertEquals(25, count(more));
        assertEquals(1, changes[0]);
        // At 25 entries another scroll adds nothing, and the last template at position 24 is
        // bound.
        scrollToEndAndWait(more);
        assertEquals(25, count(more));
        assertNotNull(more.findViewHolderForAdapterPosition(24));
    }

    @Test
    public void missingKeyEndsTheFirstPageFailedFeedLeavesGridEmptyOfflineNoFetch() throws Exception {
        ownFeeds();
        // 12 entries where the first one written lacks "Song"; its index after loading is searched
        // for in jsonItems.
        feeds.put(FEEDS[0] + ".json", feed("", 12, "Song"));
        Activity_Category category = category();
        CategoryFragment8 popular = (CategoryFragment8) page(category, 0);
        RecyclerView failed = grid(category, 1);
        until(() -> count(grid(category, 0)) >= 0);
        int missing = 0;
        while (popular.jsonItems.getJSONObject(missing).has("Song")) {
            missing++;
        }
        // the entries before the one that lacks a key are shown, the rest of the first page is not
        assertEquals(Math.min(missing, 10), count(grid(category, 0)));
        // Love has no entry in the feeds map, so its request gets a 404 and its grid gets an
        // adapter with no templates.
        until(() -> count(failed) >= 0);
        assertEquals(0, count(failed));
        assertEquals(View.GONE, page(category, 1).getView().findViewById(R.id.img_gif_play).getVisibility());

        // Offline, opening tab 5 shows a toast, requests nothing from the server, and leaves the
        // grid without an adapter.
        host.setOnline(false);
        asked.clear();
        category.tabLayout.getTabAt(5).view.performClick();
        host.run(300);
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(asked.isEmpty());
        assertNull(grid(category, 5).getAdapter());
    }

    @Test
    public void everyTabShowsItsOwnFeedAndItsTapHandsTheTemplateOn() throws Exception {
        ownFeeds();
        // Every feed gets 3 entries named after its path, so videoUrl shows which feed the tapped
        // tile came from.
        for (String path : FEEDS) {
            feeds.put(path + ".json", feed(path, 3, null));
        }
        Activity_Category category = category();
        for (int i = 0; i < 23; i++) {
            category.tabLayout.getTabAt(i).view.performClick();
            RecyclerView grid = grid(category, i);
            until(() -> grid.getChildCount() > 0);
            grid.getChildAt(0).findViewById(R.id.img_category_view).performClick();
            assertTrue(FEEDS[i], Constant_App_Data.instance.videoUrl.startsWith(FEEDS[i] + "VideoLink"));
            assertEquals(Activity_Play_Video.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tapOnANonNumericPhotoCountEndsTheClickAndAnUnloadedInterstitialIsNoCrash() throws Exception {
        ownFeeds();
        // replaceFirst changes only the first PhotoNumber in the JSON text to "two"; the bad
        // tile's position is then found from the loaded items.
        feeds.put(FEEDS[0] + ".json", feed("", 2, null).replaceFirst("\"2\"", "\"two\""));
        Activity_Category category = category();
        CategoryFragment8 popular = (CategoryFragment8) page(category, 0);
        RecyclerView grid = grid(category, 0);
        until(() -> grid.getChildCount() == 2);
        int bad = "two".equals(popular.items.get(0).photoNumber) ? 0 : 1;
        // A photo count that is not a number ends the click before any activity is started.
        grid.findViewHolderForAdapterPosition(bad).itemView.findViewById(R.id.img_category_view).performClick();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        // as when the app's process is restored into this screen: no interstitial was loaded
        AdsHelper.interstitialAd = null;
        grid.findViewHolderForAdapterPosition(1 - bad).itemView.findViewById(R.id.img_category_view).performClick();
        assertEquals(Activity_Play_Video.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thumbnailTapHandsTheTemplateToThePlayerAndTriesTheInterstitial() {
        Activity_Category category = category();
        CategoryFragment8 popular = (CategoryFragment8) page(category, 0);
        RecyclerView grid = grid(category, 0);
        until(() -> thumbnailsLoaded(grid));
        CategoryItem item = popular.items.get(1);
        Object interstitial = AdsHelper.interstitialAd;
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_category_view).performClick();
        // Every field of the tapped item is copied into the shared app data; the six text fields
        // are compared as one joined string.
        Constant_App_Data app = Constant_App_Data.instance;
        assertEquals(item.videoLink, app.videoUrl);
        assertEquals(item.filterZip, app.templateUrl);
        assertEquals(item.size, app.templateSize);
        assertEquals(Integer.parseInt(item.photoNumber), app.imageCount);
        assertEquals(item.song + item.artist + item.album + item.creditBy + item.uploadBy + item.description,
                app.song + app.artistName + app.albumName + app.creditName + app.uploadName + app.summary);
        assertEquals(StoragePaths.selectedFileName, app.templateFolder);
        // defaultText is the template's folder inside the temp zip directory, and the tap has
        // already created it.
        assertEquals(new File(StoragePaths.getTempZipDir(app), app.templateFolder).getPath(), Constant_App_Data.defaultText);
        assertTrue(new File(Constant_App_Data.defaultText).isDirectory());
        // The tap replaces the interstitial object, and after 300 ms the player is the activity in
        // front.
        assertNotSame(interstitial, AdsHelper.interstitialAd);
        assertTrue(host.run(300) instanceof Activity_Play_Video);
    }
}
