/*
 * Drives the health knowledge screens: the article list loads twenty rows per page and is filtered
 * by a type picked in a popup, search keeps its keywords in a history list, the article page
 * counts reads and sends collect and share results back to the list, reading history lists opened
 * articles, and the video list handles likes, playback and the doctor link. The helpers unwrap
 * header adapters, force a tall layout so that a scroll-idle event loads the next page, and open
 * an article and then wait for its description. Tests log in where the screen needs a session and
 * use await for every asynchronous reply.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.net.ConfigLoader;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.util.HealthKnowledgeTypeManager;
import com.ixsatia.teacherhelper.util.KnowledgeManager;
import com.ixsatia.teacherhelper.widget.ShareDialog;
import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.manager.HKSearchHistoryManager;
import com.zalvibex.baselibrary.util.PrefsHelper;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Health knowledge: list by type, search with history, article page, reading history, videos. */
public class HealthKnowledgeTest extends AppTestBase {

    /** The rows behind a list, without its header. */
    static ListAdapter rows(ListView lv) {
        // A list with a header wraps its adapter in HeaderViewListAdapter, whose positions are
        // shifted by one; unwrapping it gives positions that match the data rows.
        ListAdapter adapter = lv.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static Knowledge row(ListView lv, int i) {
        // i is a data index rather than a list position, because rows skips the header: row(lv, 0)
        // is the first article.
        return (Knowledge) rows(lv).getItem(i);
    }

    /** Lays the list out tall enough to show every row, then stops a scroll at its end. */
    static void scrollToEnd(Activity a, int id) {
        View v = a.findViewById(id);
        // An exact 40000 pixel height lets every row be laid out, so the list counts its last row
        // as visible when the scroll stops.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 40000);
        ListView lv = list(a, id);
        // Firing SCROLL_STATE_IDLE through the shadow's listener imitates a user ending a scroll,
        // which is what makes the list ask for the next page.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static HealthKnowledgeActivity knowledgeList() {
        HealthKnowledgeActivity a = startFocusedIdle(HealthKnowledgeActivity.class);
        // Twenty data rows mean page 1 has arrived.
        await(() -> rows(list(a, R.id.a_health_knowledge_lv)).getCount() == 20);
        return a;
    }

    /** Opens row i of a list of articles as the list does and waits for the page's description. */
    static HealthKnowledgeWebActivity open(Activity from, ListView lv, int position) {
        // The position counts the header, so position 1 opens the first article; the list test
        // below shows row 0's readNum rising after a click on position 1.
        lv.performItemClick(null, position, position);
        HealthKnowledgeWebActivity web = nextFocusedIdle(from, HealthKnowledgeWebActivity.class);
        // desc is filled only after the page's detail reply, so this wait keeps callers from
        // reading a half-loaded page.
        await(() -> web.knowledge.desc != null);
        return web;
    }

    // ---- 1. article list ----

    @Test
    public void listPagesByTwentyAndTheTypePopupFiltersIt() {
        login();
        // The types are downloaded first, and the wait for four stored rows ensures the type popup
        // has data when the list opens.
        ConfigLoader.getInstance().loadConfigs();
        await(() -> HealthKnowledgeTypeManager.getInstance().healthKnowledgeTypeDao.count() == 4);
        HealthKnowledgeActivity a = knowledgeList();
        ListView lv = list(a, R.id.a_health_knowledge_lv);
        assertEquals("Breakfast ideas for busy mornings", row(lv, 0).getTitle());
        scrollToEnd(a, R.id.a_health_knowledge_lv);
        // Reaching the end asks for page 2, which adds two rows: 20 + 2 = 22.
        await(() -> rows(lv).getCount() == 22);

        // Adapter position 0 is the header, so getView(0) builds the header that holds the type
        // filter.
        View header = lv.getAdapter().getView(0, null, lv);
        click(header.findViewById(R.id.a_health_knowledge_all_type));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView parents = popup.getContentView().findViewById(R.id.p_health_knowledge_lv_parent);
        await(() -> parents.getAdapter() != null);
        assertEquals(3, parents.getAdapter().getCount());
        // Picking parent 1 fills the child list, and its second child is chosen next.
        parents.performItemClick(null, 1, 1);
        ListView children = popup.getContentView().findViewById(R.id.p_health_knowledge_lv_child);
        await(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        children.performItemClick(null, 1, 1);
        // The header label changes to the chosen child's name.
        assertEquals("Healthy meals", ((TextView) header.findViewById(R.id.a_health_knowledge_tv_all_type)).getText().toString());
        // After the filter only six rows remain, each with cateId 11.
        await(() -> rows(lv).getCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(11L, (long) row(lv, i).getCateId());
        }
        // The last list request carried cateId 1, while the rows that came back have cateId 11.
        assertEquals(1, server.lastBody("knowledge/client/getKnowledgeTitleListForTeacher.do").get("cateId").getAsInt());
        // The cached pages still hold the unfiltered 20 + 2 = 22 rows after the filtered load.
        assertEquals(22, KnowledgeManager.getInstance().queryPage(1).size() + KnowledgeManager.getInstance().queryPage(2).size());
    }

    @Test
    public void offlineTheListComesFromTheCachedPages() {
        login();
        HealthKnowledgeActivity a = knowledgeList();
        scrollToEnd(a, R.id.a_health_knowledge_lv);
        await(() -> rows(list(a, R.id.a_health_knowledge_lv)).getCount() == 22);
        // Page 2 must be in the cache before going offline, or the offline list could show only
        // page 1.
        await(() -> KnowledgeManager.getInstance().queryPage(2).size() == 2);

        offlineWithoutBroadcast();
        HealthKnowledgeActivity cached = knowledgeList();
        ListView lv = list(cached, R.id.a_health_knowledge_lv);
        // From here on the list is read from the cache: ids 7001 first and 7022 last show that
        // both cached pages load, in order.
        assertEquals(7001L, (long) row(lv, 0).getId());
        scrollToEnd(cached, R.id.a_health_knowledge_lv);
        await(() -> rows(lv).getCount() == 22);
        assertEquals(7022L, (long) row(lv, 21).getId());
    }

    // ---- 2. search ----

    @Test
    public void searchSavesTheKeywordAndShowsTheResults() {
        login();
        HealthKnowledgeSearchActivity search = startFocusedIdle(HealthKnowledgeSearchActivity.class);
        // The history panel stays hidden while no keyword has been saved.
        assertEquals(View.GONE, search.findViewById(R.id.a_health_knowledge_search_history_lay).getVisibility());
        EditText box = search.findViewById(R.id.a_health_knowledge_edt_search);
        box.setText("cold");
        // The IME search action submits the query, and the keyword travels in the keywords extra.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent toResults = shadowOf(search).peekNextStartedActivityForResult().intent;
        assertEquals("cold", toResults.getStringExtra("keywords"));
        HealthKnowledgeSearchResultActivity results = nextFocusedIdle(search, HealthKnowledgeSearchResultActivity.class);
        ListView lv = list(results, R.id.a_health_knowledge_search_result_lv);
        await(() -> rows(lv).getCount() == 3);
        assertEquals("Keeping colds away in autumn", row(lv, 0).getTitle());

        // The results page has its own search box in its header, so a second search runs without
        // going back.
        View header = lv.getAdapter().getView(0, null, lv);
        ((EditText) header.findViewById(R.id.a_health_knowledge_result_edt_search)).setText("fever");
        click(header.findViewById(R.id.a_health_knowledge_result_iv_search));
        await(() -> rows(lv).getCount() == 1 && "Fever at night".equals(row(lv, 0).getTitle()));
        // Result code 10008 is what the search screen is given back below, where it triggers the
        // history reload.
        assertEquals(10008, shadowOf(results).getResultCode());

        // Delivering 10008 to the search screen reloads the history, newest first, so fever comes
        // before cold.
        shadowOf(search).receiveResult(toResults, 10008, null);
        ListView history = search.findViewById(R.id.a_health_knowledge_search_history_lv);
        await(() -> history.getAdapter().getCount() == 3);
        assertEquals("fever", ((HKSearchHistory) history.getAdapter().getItem(0)).getContent());
        assertEquals("cold", ((HKSearchHistory) history.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void historyShowsTheTenNewestWithoutDuplicatesAndDeletes() {
        HKSearchHistoryManager manager = HKSearchHistoryManager.getInstance();
        // Twelve keywords with rising times from 1000 to 12000, so word12 is the newest.
        for (int i = 1; i <= 12; i++) {
            manager.historyDao.insert(new HKSearchHistory(null, "word" + i, 1000L * i));
        }
        // Saving a keyword that is already stored adds no row: the count stays at 12.
        manager.saveHistory(new HKSearchHistory(null, "word3", null));
        assertEquals(12, manager.historyDao.count());

        HealthKnowledgeSearchActivity a = startFocusedIdle(HealthKnowledgeSearchActivity.class);
        ListView history = a.findViewById(R.id.a_health_knowledge_search_history_lv);
        // Eleven items: the ten newest keywords, word12 down to word3, plus one last item. word3
        // stays at index 9, so saving it again did not move it up.
        await(() -> history.getAdapter().getCount() == 11);
        assertEquals("word12", ((HKSearchHistory) history.getAdapter().getItem(0)).getContent());
        assertEquals("word3", ((HKSearchHistory) history.getAdapter().getItem(9)).getContent());

        // The row's own delete button removes the entry from both the adapter and the DAO at once,
        // with no wait needed.
        history.getAdapter().getView(0, null, history).findViewById(R.id.i_hk_search_del).performClick();
        assertEquals(10, history.getAdapter().getCount());
        assertEquals(11, manager.historyDao.count());

        // With ten items left, position 9 is the final item, and clicking it clears the whole
        // history, hides the panel and empties the DAO.
        history.performItemClick(null, 9, 9);
        await(() -> history.getAdapter().getCount() == 0);
        assertEquals(View.GONE, a.findViewById(R.id.a_health_knowledge_search_history_lay).getVisibility());
        assertEquals(0, manager.historyDao.count());
    }

    // ---- 3. article page ----

    @Test
    public void articlePageCountsTheReadingAndCollectAndShareReachTheList() {
        login();
        HealthKnowledgeActivity a = knowledgeList();
        ListView lv = list(a, R.id.a_health_knowledge_lv);
        long readNum = row(lv, 0).getReadNum();
        // Position 1 is the first article behind the header, and its readNum in the list rises at
        // once, before the page opens.
        lv.performItemClick(null, 1, 1);
        assertEquals(readNum + 1, (long) row(lv, 0).getReadNum());
        Intent toPage = shadowOf(a).peekNextStartedActivityForResult().intent;
        KnowledgeForWeb k = toPage.getParcelableExtra(HealthKnowledgeWebActivity.ARG);
        // The page URL is the base URL plus the article id 7001 and the saved session token.
        assertEquals(server.baseUrl() + "/knowledge/page/7001/" + PrefsHelper.getString2("session"), k.url);

        HealthKnowledgeWebActivity web = nextFocusedIdle(a, HealthKnowledgeWebActivity.class);
        assertEquals(k.url, shadowOf((WebView) web.findViewById(R.id.a_base_web)).getLastLoadedUrl());
        await(() -> web.knowledge.desc != null);
        assertEquals("Quick breakfasts that keep children full until lunch.", web.knowledge.desc);
        Store store = server.store();
        // The server counted the read, and one view record was added for user 501.
        assertEquals(readNum + 1, Store.lng(store.find("knowledge", "id", "7001"), "readNum", 0));
        assertEquals(1, store.where("knowledgeViews", "userId", "501").size());

        // isShowMore(true) shows the menu button that opens the share dialog; idle lets the UI
        // settle before the click.
        web.isShowMore(true);
        idle();
        click(web, R.id.activity_base_menuview_menu);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.d_share_gv);
        // Eight cells: cell 0 collects and cell 6 shares, as the clicks below show.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The result intent is set once the collect reply has been handled.
        await(() -> shadowOf(web).getResultIntent() != null);
        assertEquals(1, store.where("collections", "articleId", "7001").size());

        click(web, R.id.activity_base_menuview_menu);
        // After collecting, cell 0 shows the cancel-collection label.
        assertEquals(web.getString(R.string.cancel_collection), ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.i_share_tv)).getText().toString());
        // A share first cancelled on the network's side leaves the count as it was.
        ((ShareDialog) ShadowDialog.getLatestDialog()).onCancel(null, Platform.ACTION_SHARE);
        idle();
        // A completed share shows its toast and raises the article's praiseNum on the server to 1.
        assertEquals(web.getString(R.string.ssdk_oks_share_completed), toastAfter(() -> grid.performItemClick(null, 6, 6)));
        await(() -> Store.lng(store.find("knowledge", "id", "7001"), "praiseNum", 0) == 1);
        Intent result = shadowOf(web).getResultIntent();
        assertEquals(1L, result.getLongExtra("isCollected", 0));
        assertEquals(1L, result.getLongExtra("shareNum", 0));

        // Returning result code 10005 with these extras to the list copies the new counts and the
        // collected flag into row 0.
        shadowOf(a).receiveResult(toPage, 10005, result);
        assertEquals(1L, (long) row(lv, 0).getCollectNum());
        assertEquals(1L, (long) row(lv, 0).getPraiseNum());
        assertEquals(1L, (long) row(lv, 0).getIsCollected());
    }

    // ---- 4. reading history ----

    @Test
    public void readingHistoryListsTheArticlesOpenedNewestFirst() throws Exception {
        login();
        HealthKnowledgeActivity a = knowledgeList();
        ListView lv = list(a, R.id.a_health_knowledge_lv);
        open(a, lv, 1);
        // The 5 ms pause separates the two reads in time, so the newest-first order is certain:
        // position 3 opens 7003 after position 1 opens 7001.
        Thread.sleep(5);
        open(a, lv, 3);

        click(a, R.id.activity_base_menuview_menu);
        BrowerHistoryActivity history = nextFocusedIdle(a, BrowerHistoryActivity.class);
        ListView hv = list(history, R.id.a_health_knowledge_lv);
        await(() -> rows(hv).getCount() == 2);
        assertEquals(7003L, (long) row(hv, 0).getId());
        assertEquals(7001L, (long) row(hv, 1).getId());
        // The history list has no header here: position 0 is the newest entry, 7003.
        hv.performItemClick(null, 0, 0);
        Intent page = shadowOf(history).getNextStartedActivity();
        assertEquals(7003L, (long) ((KnowledgeForWeb) page.getParcelableExtra("Knowledge")).id);
    }

    // ---- 5. knowledge videos and the doctor ----

    @Test
    public void videosCanBeLikedPlayedAndLeadToTheDoctor() {
        login();
        // The id extra chooses the video set and Knowledge_name becomes the screen title.
        KnowledgeVideoListActivity a = startFocusedIdle(KnowledgeVideoListActivity.class, new Intent(app(),
                KnowledgeVideoListActivity.class).putExtra("id", "7001").putExtra("Knowledge_name", "Breakfast videos"));
        assertEquals("Breakfast videos", a.titleView.getText().toString());
        ListView lv = list(a, R.id.a_knowvideo_gv_gv);
        // This list has no header, so position 0 is the first video.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        Video first = (Video) lv.getAdapter().getItem(0);
        View row = lv.getAdapter().getView(0, null, lv);
        // The like button toggles: the first press adds a praise row for video 901 and the second
        // removes it.
        assertEquals(a.getString(R.string.modify_data_success), toastAfter(() -> row.findViewById(R.id.i_lv_video_vg_zan).performClick()));
        assertTrue(first.isZan);
        assertEquals(1, server.store().where("videoPraises", "videoId", "901").size());
        toastAfter(() -> row.findViewById(R.id.i_lv_video_vg_zan).performClick());
        assertEquals(0, server.store().where("videoPraises", "videoId", "901").size());

        lv.performItemClick(null, 0, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a row starts the player, with the video's path as the intent data.
        assertEquals(Uri.parse(first.path), play.getData());

        TextView name = row.findViewById(R.id.i_lv_video_tv_dname);
        ((Spanned) name.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(name);
        DoctorInfoActivity doctor = nextFocusedIdle(a, DoctorInfoActivity.class);
        await(() -> "Dr. Chen Min".equals(text(doctor, R.id.name)));
        assertEquals("City Children's Hospital", text(doctor, R.id.hospital));
        assertEquals("Paediatric nutrition/Chief physician", text(doctor, R.id.room));
    }
}
