/*
 * Covers the news, video and rank tab fragments. It checks the tag strip they fill from cached and
 * then server class info, the page each renders into content_layout, and the switch to ref_view
 * when there is no network or no page source. Each fragment is added to a freshly built
 * FeedBackActivity that only hosts it. A rendered page appears as one TextView in content_layout
 * whose text holds the page name and the first line of its source, so page() and the contains
 * checks read that text. A local page is a file under FileUtil.SDPATH plus WEEX_PATH, and it is
 * used when the matching IS_LOAD_LOCATION preference is true.
 */
package com.renralix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.activity.FeedBackActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.entity.ClassInfo;
import com.renralix.app.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The news, video and rank tabs: tags, the page, and the retry view. */
public class TabPagesTest extends AppTest {
    /**
     * Screen of the latest show call; each call replaces it, and tests use it for string resources
     * and broadcasts.
     */
    private FeedBackActivity host;

    /** Hosts the tab's fragment on a live screen; its views are made at once, before any answer. */
    private <T extends Fragment> T show(T fragment) {
        // A bare commit only queues the add; executePendingTransactions runs it now, so getView is
        // ready when show returns.
        host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Null until a render has put a child into content_layout; otherwise the text of the first
     * child, which must be a TextView.
     */
    private static String page(Fragment fragment) {
        FrameLayout content = (FrameLayout) view(fragment, R.id.content_layout);
        return content.getChildCount() == 0 ? null : ((TextView) content.getChildAt(0)).getText().toString();
    }

    /**
     * Reads names from the adapter rather than from child views, so it sees the data before the
     * strip has laid out any children.
     */
    private static List<String> tags(Fragment fragment) {
        HorizontalListView list = (HorizontalListView) view(fragment, R.id.horizontal_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ClassInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * A down and an up at the same point, 50 ms apart and 5 px from the top, meant as a tap on the
     * child under x; idle then runs the work the tap queued.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    private static void writeSdPage(String name, String text) throws Exception {
        // The path is joined the same way as the delete in the local-page test, so both name one
        // file; mkdirs creates missing folders and Files.write replaces earlier content.
        File file = new File(FileUtil.SDPATH + FileUtil.WEEX_PATH + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newsTabShowsCachedThenServerTagsAndTheNewsPage() {
        // Seeds the cache with one news tag, so the first draw, made before any server answer,
        // shows exactly that tag.
        SharedPreferenceUtil.setString(RuntimeEnvironment.getApplication(), "classinfo",
                "{\"data\":{\"news\":[{\"id\":\"9\",\"order\":\"1\",\"name\":\"缓存\"}]}}");
        NewsFragment news = show(new NewsFragment());
        assertEquals(List.of("缓存"), tags(news));
        // The server's answer must then replace the cached list with four tags, led by 推荐.
        waitFor(() -> tags(news).size() == 4);
        assertEquals("推荐", tags(news).get(0));
        // The news page is rendered from a URL, so its text holds the weex_url resource joined to
        // news_weex_js.
        String url = host.getString(R.string.weex_url) + host.getString(R.string.news_weex_js);
        assertTrue(page(news).contains(url));
        assertEquals(View.GONE, view(news, R.id.ref_view).getVisibility());
    }

    @Test
    public void tappingATagMarksItAndHandsItsIdToThePage() throws Exception {
        final List<Object> refreshed = new ArrayList<>();
        // Collects what the page module receives under NEWS; it is registered before the fragment
        // exists so no tap can be missed.
        pageModule(RuntimeEnvironment.getApplication()).refreshPage("NEWS", refreshed::add);
        NewsFragment news = show(new NewsFragment());
        waitFor(() -> tags(news).size() == 4);
        HorizontalListView list = (HorizontalListView) view(news, R.id.horizontal_listview);
        // Four tags in the adapter do not mean four laid-out children, and the tap needs the
        // second child's position.
        waitFor(() -> list.getChildCount() == 4);
        View second = list.getChildAt(1);
        // Two pixels inside the second child's left edge lands on that child, whose id must be 2.
        tap(list, second.getLeft() + 2);
        assertEquals(List.of("2"), refreshed);
        // The chosen tag is marked by disabling its view while the others stay enabled; the wait
        // covers a redraw after the tap.
        waitFor(() -> !list.getChildAt(1).isEnabled());
        assertTrue(list.getChildAt(0).isEnabled());
    }

    @Test
    public void anEmptyTagListFromTheServerClearsTheShownTags() {
        NewsFragment news = show(new NewsFragment());
        HorizontalListView newsList = (HorizontalListView) view(news, R.id.horizontal_listview);
        waitFor(() -> newsList.getChildCount() == 4);
        // Calls the GET_CLASS_INFO callback directly; an empty news array must clear the strip
        // rather than keep the earlier four tags.
        news.onSuccess("GET_CLASS_INFO", "{\"data\":{\"news\":[]}}");
        waitFor(() -> newsList.getChildCount() == 0);

        VideoFragment videos = show(new VideoFragment());
        HorizontalListView videoList = (HorizontalListView) view(videos, R.id.horizontal_listview);
        waitFor(() -> videoList.getChildCount() == 3);
        // For videos, a data object with no array at all must also clear the three earlier tags.
        videos.onSuccess("GET_CLASS_INFO", "{\"data\":{}}");
        waitFor(() -> videoList.getChildCount() == 0);
    }

    @Test
    public void withoutNetworkTheRetryViewShowsAndRendersWhenTapped() {
        setNetwork(-1);
        // The fragment checks the network while its views are made, so the toast and the view
        // switch are asserted without waiting.
        NewsFragment news = show(new NewsFragment());
        assertEquals("当前网络不可用", lastToast());
        assertEquals(View.VISIBLE, view(news, R.id.ref_view).getVisibility());
        assertEquals(View.GONE, view(news, R.id.content_layout).getVisibility());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // After Wi-Fi is set again, the connectivity broadcast is sent and its work run before
        // retry is clicked.
        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        click(view(news, R.id.ref_view));
        waitFor(() -> page(news) != null);
        assertEquals(View.GONE, view(news, R.id.ref_view).getVisibility());
        assertEquals(View.VISIBLE, view(news, R.id.content_layout).getVisibility());
    }

    @Test
    public void localNewsPageComesFromTheSdCardAndAMissingOneShowsRetry() throws Exception {
        // With this preference true, the news page is read from the local file instead of the URL.
        SharedPreferenceUtil.setBoolean(RuntimeEnvironment.getApplication(), "IS_LOAD_LOCATION_NEWS", true);
        // Deleting first keeps the missing-file case true even if another run left the file there;
        // the fragment must then show retry.
        new File(FileUtil.SDPATH + FileUtil.WEEX_PATH + "news.weex.js").delete();
        NewsFragment missing = show(new NewsFragment());
        waitFor(() -> view(missing, R.id.ref_view).getVisibility() == View.VISIBLE);

        // Only the first line of the source reaches the rendered text, so the marker sits on line
        // one.
        writeSdPage("news.weex.js", "// local news page\nnew Vue({})");
        NewsFragment local = show(new NewsFragment());
        waitFor(() -> page(local) != null);
        assertTrue(page(local).contains("// local news page"));
    }

    @Test
    public void videoTabShowsVideoTagsAndItsLocalPage() throws Exception {
        final List<Object> refreshed = new ArrayList<>();
        // VIDEOS plays the same role for the video tab that NEWS plays for the news tab.
        pageModule(RuntimeEnvironment.getApplication()).refreshPage("VIDEOS", refreshed::add);
        SharedPreferenceUtil.setBoolean(RuntimeEnvironment.getApplication(), "IS_LOAD_LOCATION_VIDEOS", true);
        writeSdPage("videos.weex.js", "// local videos page");
        VideoFragment videos = show(new VideoFragment());
        waitFor(() -> tags(videos).size() == 3 && page(videos) != null);
        assertEquals("搞笑", tags(videos).get(0));
        assertTrue(page(videos).contains("// local videos page"));
        HorizontalListView list = (HorizontalListView) view(videos, R.id.horizontal_listview);
        waitFor(() -> list.getChildCount() == 3);
        // Taps the third video tag, whose id must be 13.
        tap(list, list.getChildAt(2).getLeft() + 2);
        assertEquals(List.of("13"), refreshed);
    }

    @Test
    public void rankTabShowsTheRankPageOrRetryWithoutNetwork() {
        RankListFragment rank = show(new RankListFragment());
        waitFor(() -> page(rank) != null);
        assertTrue(page(rank).contains(host.getString(R.string.rank_weex_js)));

        // The offline fragment is built after the network is cut, so its own check at creation
        // decides the view; content_layout only has to be not VISIBLE, so GONE and INVISIBLE both
        // pass.
        setNetwork(-1);
        RankListFragment offline = show(new RankListFragment());
        assertEquals(View.VISIBLE, view(offline, R.id.ref_view).getVisibility());
        assertFalse(view(offline, R.id.content_layout).getVisibility() == View.VISIBLE);
    }
}
