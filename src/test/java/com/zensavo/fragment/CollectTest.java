/*
 * Drives At_Main under Robolectric against a BackendServer that Screens.backend starts before each
 * test and Screens.stop ends after it. User "1" is written into AppConfig.prefs before any screen
 * is built. Each test first seeds server data through post, then reaches a page through the side
 * menu with open. It then watches the fragment's lists and page counter while pull and more drive
 * an XListView the way a drag or a footer tap would. The main field is set only by open, so row,
 * the started-activity checks and Screens.save all act on the At_Main that open built last.
 */
package com.zensavo.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zensavo.ListView.XListView;
import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_Main;
import com.zensavo.view.At_ShopGoods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** At_Main's pages of a logged-in user: my collection (goods and shops tabs) and my orders, paged and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private BackendServer server;
    private At_Main main;

    @Before
    public void startServer() {
        server = Screens.backend();
        // The uid is stored before any screen is built, so the screens act as user 1, the same uid
        // that post always sends first in its body.
        AppConfig.prefs.edit().putString("uid", "1").commit();
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    /**
     * Builds a form body that starts with uid=1 and appends the pairs in kv in order, URL-encoding
     * only the values; kv must have an even length, or kv[i + 1] throws. Example:
     * post("collectShopOrGoods", "sid", "2") sends uid=1&sid=2 to /api/collectShopOrGoods on the
     * server's port.
     */
    private void post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("uid=1");
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream of a connection with doOutput set makes HttpURLConnection
        // send the request as a POST rather than a GET.
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getResponseCode is what sends the request and reads the status; any status other than
        // 200 fails the test before the screens are touched.
        assertEquals(200, c.getResponseCode());
    }

    /** Opens the side menu from the shop list and picks a row, as a user would. */
    private void open(int row) {
        main = Robolectric.buildActivity(At_Main.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.layout_menu).performClick();
        main.findViewById(row).performClick();
        // Picking a row closes the sliding menu, so a menu still showing means the click never
        // reached the row.
        assertFalse(main.mSlidingMenu.isMenuShowing());
    }

    /**
     * getChildAt counts header views among the children, so index getHeaderViewsCount() is the
     * first data row; this assumes the list is not scrolled and that row is laid out.
     */
    private static String row(XListView list, int id) {
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(id)).getText().toString();
    }

    /**
     * Sends a down at y=100, moves to 300 and then 400, and an up at 400, all at x=100 with 50 ms
     * between them. This 300-pixel drag pulls the header past its height, so the release starts a
     * refresh; the test then waits until pullRefreshing clears.
     */
    private static void pull(XListView list) {
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
            Screens.settle(50);
        }
        assertTrue(Screens.waitFor(() -> !list.pullRefreshing));
    }

    /** Taps the list's 查看更多 footer and waits for the answer. */
    private static void more(XListView list) {
        // getCount includes headers and the footer, so position getCount() - 1 is the footer;
        // isLoading must already be true right after the click, before the wait for the answer.
        list.performItemClick(list.footerView, list.getCount() - 1, 0);
        assertTrue(list.isLoading);
        assertTrue(Screens.waitFor(() -> !list.isLoading));
    }

    @Test
    public void collectedGoodsAndShopsOpenTheShopWhereUncollectingEmptiesTheRefreshedList() throws Exception {
        // One shop (sid 2) and one goods item (gid 101) are collected before the screen exists, so
        // the first load gives each tab exactly one row.
        post("collectShopOrGoods", "sid", "2");
        post("collectShopOrGoods", "gid", "101");
        open(R.id.menu_collect);
        Fg_Collect fg = (Fg_Collect) main.getSupportFragmentManager().findFragmentById(R.id.fg_Collect);
        assertTrue(Screens.waitFor(() -> fg.goodsList.size() == 1 && fg.shopList.size() == 1));
        Screens.save(main, "collect_goods");
        assertEquals("宫保鸡丁饭", row(fg.goodsListView, R.id.tv_name));
        fg.goodsListView.getChildAt(fg.goodsListView.getHeaderViewsCount()).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later peeks in the avatar
        // loop only see intents started after this one.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(At_ShopGoods.class.getName(), it.getComponent().getClassName());
        assertEquals("foodCollect", it.getStringExtra("collect"));
        // The goods row puts sid 1 into the cart map, not the collected shop's 2, so the row
        // carries the id of the goods' own shop.
        assertEquals("1", AppConfig.shopCart.data.get("sid"));
        // The avatar is optional: a page that is no image, or an address nothing answers, keeps the default icon.
        for (String avatar : new String[]{"", "http://127.0.0.1:" + server.port() + "/pages/about_us", "http://127.0.0.1:1/a.png"}) {
            AppConfig.prefs.edit().putString("avatar", avatar).commit();
            main.findViewById(R.id.collect_service).performClick();
            // The avatar is passed as the assertion message, so a failure names the case. The test
            // waits on a peek because the chat screen only starts once the avatar attempt has
            // ended.
            assertTrue(avatar, Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            assertEquals(KFChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.collect_shop_tab).performClick();
        Screens.settle(300);
        assertEquals(1, fg.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, fg.shopIndicator.getVisibility());
        assertEquals(View.GONE, fg.goodsIndicator.getVisibility());
        Screens.save(main, "collect_shops");
        assertEquals("老街牛肉面", row(fg.shopListView, R.id.txt_name));
        fg.shopListView.getChildAt(fg.shopListView.getHeaderViewsCount()).performClick();
        At_ShopGoods shop = (At_ShopGoods) Screens.next(main);
        assertEquals("2", AppConfig.shopCart.data.get("sid"));
        shop.findViewById(R.id.intro).performClick();
        TextView collect = (TextView) shop.findViewById(R.id.text_collect_button);
        // Shop 2 is collected, so the button first shows the uncollect text; a click sends the
        // uncollect request, and the text flips back once it is answered.
        assertTrue(Screens.waitFor(() -> collect.getText().toString().equals("取消收藏")));
        collect.performClick();
        assertTrue(Screens.waitFor(() -> collect.getText().toString().equals("收藏")));
        shop.finish();
        // Only the pull is checked: it reloads page 1 from the server, which no longer lists shop
        // 2, so the list is empty and the empty-state text is shown.
        pull(fg.shopListView);
        assertTrue(fg.shopList.isEmpty());
        assertTrue(Screens.visibleText(main).contains("还没有收藏商家"));
    }

    @Test
    public void loadingMoreAdvancesOnlyPastAPageWithEntriesAndARefreshStartsAgain() throws Exception {
        // Eleven goods are collected: with ten per page, the first page is full and the second
        // holds one.
        for (String gid : "101 102 103 104 105 106 201 202 203 301 302".split(" ")) post("collectShopOrGoods", "gid", gid);
        open(R.id.menu_collect);
        Fg_Collect fg = (Fg_Collect) main.getSupportFragmentManager().findFragmentById(R.id.fg_Collect);
        // page holds the next page to request, so after the first page of ten it reads 2.
        assertTrue(Screens.waitFor(() -> fg.goodsList.size() == 10 && fg.page == 2));
        more(fg.goodsListView);
        assertEquals(11, fg.goodsList.size());
        assertEquals(3, fg.page);
        more(fg.goodsListView); // page 3 is empty: the next load asks for it again
        assertEquals(11, fg.goodsList.size());
        assertEquals(3, fg.page);
        // The refresh reloads page 1 alone: the eleventh entry is dropped and page falls back to
        // 2.
        pull(fg.goodsListView);
        assertEquals(10, fg.goodsList.size());
        assertEquals(2, fg.page);
        // CollectEditClickListener shows both lists refreshing, and their reload from page 1 closes both.
        new CollectEditClickListener(fg).onClick(null);
        assertTrue(fg.goodsListView.pullRefreshing && fg.shopListView.pullRefreshing);
        assertTrue(Screens.waitFor(() -> !fg.goodsListView.pullRefreshing && !fg.shopListView.pullRefreshing));
        assertEquals(10, fg.goodsList.size());
        assertEquals(2, fg.page);
    }

    @Test
    public void aRefreshShowsANewOrderFirstAndAnEmptyPageKeepsThePage() throws Exception {
        open(R.id.menu_order);
        Fg_MyOrder fg = (Fg_MyOrder) main.getSupportFragmentManager().findFragmentById(R.id.fg_myOrder);
        // The server already holds one order for user 1, so the first load gives one row and sets
        // page to 2.
        assertTrue(Screens.waitFor(() -> fg.orders.size() == 1 && fg.page == 2));
        assertEquals("小二快餐", row(fg.listView, R.id.ad_order_name));
        // The new order is created on the server after the list loaded, so the screen does not yet
        // know of it.
        post("generateOrder", "sid", "2", "payment", "cod", "goods", "[{\"gid\":\"201\",\"count\":1}]", "reservation_time", "",
                "address", "示例广场一号楼 101", "name", "小明", "phone", "13800000000", "invoice", "", "comment", "");
        // Page 2 comes back empty, so the new order is not appended: the list keeps one entry and
        // page stays at 2.
        more(fg.listView);
        assertEquals(1, fg.orders.size());
        assertEquals(2, fg.page);
        pull(fg.listView);
        // Only the reload from page 1 brings the new order, and it is listed first, ahead of the
        // older one.
        assertEquals(2, fg.orders.size());
        assertEquals("老街牛肉面", row(fg.listView, R.id.ad_order_name));
        Screens.save(main, "my_orders");
    }
}
