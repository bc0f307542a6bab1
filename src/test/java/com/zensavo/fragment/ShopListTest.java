/*
 * Checks the home shop list fragment inside At_Main against a local BackendServer. @Before resets
 * static AppConfig fields (sound, filter and sort strings, page size), so no test inherits filters
 * from another; @After stops the server and clears the two location properties. start builds the
 * screen, finds the fragment and waits until the first refresh has ended and the list has more
 * than one header. The helpers read the listed shops, test which headers the adapter holds, send
 * synthetic touches and inject filter messages into the fragment's handler, much as the filter
 * popups would.
 */
package com.zensavo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.ListView.XListView;
import com.zensavo.model.Goods;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;
import com.zensavo.view.At_Main;
import com.zensavo.view.At_ShopCar;
import com.zensavo.view.At_ShopGoods;
import com.zensavo.view.At_Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shop list (Fg_Shop, page 1 of At_Main) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {
    private BackendServer server;
    private At_Main main;
    private Fg_Shop shop;

    @Before
    public void startServer() {
        server = Screens.backend();
        AppConfig.enableSound = false;
        // A chained assignment: pendingData, sortKeyword and pendingExtra all become the empty
        // string.
        AppConfig.pendingData = AppConfig.sortKeyword = AppConfig.pendingExtra = "";
        AppConfig.defaultSort = "default";
        AppConfig.pageSize = 1;
    }

    @After
    public void stopServer() {
        Screens.stop(server);
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private void start() {
        main = Robolectric.buildActivity(At_Main.class).setup().get();
        shop = (Fg_Shop) main.getSupportFragmentManager().findFragmentById(R.id.fg_myRefer);
        // A header count above one means that, besides the pull header, a second header such as
        // the notice or the empty-state header has been added.
        assertTrue(Screens.waitFor(() -> !shop.listView.pullRefreshing && shop.listView.getHeaderViewsCount() > 1));
        Screens.settle(600);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Each entry of shop.shops is a Goods, and its getOldPrice value is what the tests compare
        // against shop names.
        for (Object g : shop.shops) names.add(((Goods) g).getOldPrice());
        return names;
    }

    private static boolean hasHeader(XListView list, View header) {
        // With headers present, getAdapter returns a HeaderViewListAdapter, whose getView at a
        // header position returns that header view itself, so an identity check tells whether the
        // header is attached.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < a.getHeadersCount(); i++) if (a.getView(i, null, list) == header) return true;
        return false;
    }

    private void touch(int action, float y) {
        // MotionEvent.obtain takes down time 0, the current event time, the action, x=100, the
        // given y and meta state 0.
        shop.listView.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        // There is no pause after UP, so the caller can still see pullRefreshing as true before
        // the refresh ends.
        if (action != MotionEvent.ACTION_UP) Screens.settle(50);
    }

    /**
     * Builds the message payload the filter handler reads, with a "str" label and a "sortStr"
     * value. By the results below, what=111 sets the category and what=444 sets the tag.
     */
    private void filter(int what, String value) {
        HashMap<String, String> m = new HashMap<>();
        m.put("str", "选项");
        m.put("sortStr", value);
        shop.handler.sendMessage(Message.obtain(shop.handler, what, m));
        assertTrue(Screens.waitFor(() -> !shop.listView.pullRefreshing));
        Screens.settle(300);
    }

    @Test
    public void nearbyShopsLoadPageByPageAndRefreshByPull() {
        start();
        assertEquals("天河区天河路208号", shop.locationText.getText().toString());
        assertEquals(5, shop.shops.size());
        assertEquals("小二快餐", names().get(0));
        // The pull header closes once the first page is in.
        assertEquals(0, shop.listView.headerView.getVisiableHeight());
        // pageNo holds the next page to request, so one loaded page leaves it at 2.
        assertEquals(2, shop.pageNo);
        // Load more: page 2 is empty, so nothing is added and the page stays.
        shop.listView.performItemClick(shop.listView.footerView, shop.listView.getCount() - 1, 0);
        assertTrue(Screens.waitFor(() -> !shop.listView.isLoading));
        Screens.settle(300);
        assertEquals(5, shop.shops.size());
        assertEquals(2, shop.pageNo);
        // Pull down past the header's height and let go: page 1 again, the header shows the refresh, then closes.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertTrue(shop.listView.pullRefreshing);
        assertTrue(Screens.waitFor(() -> !shop.listView.pullRefreshing));
        Screens.settle(600);
        assertEquals(5, shop.shops.size());
        assertEquals(0, shop.listView.headerView.getVisiableHeight());
        // A row opens the shop's page with its sid in the shop map.
        shop.listView.getChildAt(shop.listView.getHeaderViewsCount()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(At_ShopGoods.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AppConfig.shopCart.data.get("sid"));
    }

    @Test
    public void filtersBuildTheKeywordFromCategoryAndTag() {
        start();
        // Category 11 alone makes pendingExtra "category:11", and only one shop matches it.
        filter(111, "11");
        assertEquals("category:11", AppConfig.pendingExtra);
        assertEquals("[小二快餐]", names().toString());
        filter(444, "2");
        assertEquals("category:11 and tag:2", AppConfig.pendingExtra);
        assertEquals("[小二快餐]", names().toString());
        // The value "-1" drops the category part and keeps the tag alone; once both are "-1",
        // pendingExtra is empty again and all five shops return.
        filter(111, "-1");
        assertEquals("tag:2", AppConfig.pendingExtra);
        assertEquals("[小二快餐, 鲜果时光]", names().toString());
        // No shop of category 12 has tag 2: the header asks for another category.
        filter(111, "12");
        assertEquals("category:12 and tag:2", AppConfig.pendingExtra);
        assertEquals(0, shop.shops.size());
        assertTrue(hasHeader(shop.listView, shop.subHeaderView));
        assertEquals("没有商家 切换其他类别试试", shop.headerText.getText().toString());
        // The switch link is hidden when a filter empties the list, while an empty area shows it,
        // as the GPS test checks.
        assertEquals(View.GONE, shop.switchText.getVisibility());
        filter(444, "-1");
        filter(111, "-1");
        assertEquals("", AppConfig.pendingExtra);
        assertEquals(5, shop.shops.size());
    }

    @Test
    public void aTapOnACategoryWithSubcategoriesOpensItAndOneWithoutPicksIt() {
        start();
        main.findViewById(R.id.layout_category).performClick();
        Screens.settle(300);
        ExpandableListView list = (ExpandableListView) shop.categoryPopup.getContentView().findViewById(R.id.list_category_menu);
        // A list rebinds the rows it recycles: here 美食's row (group 1, with sub-categories) first
        // served 全部商家 (group 0, without, so a tap on it picks it).
        View row = list.getChildAt(1);
        // Binding group 0 and then group 1 into the same convertView reproduces recycling, so the
        // tap below checks that the row's handling follows group 1, not the group it first showed.
        shop.categoryAdapter.getGroupView(0, false, row, list);
        shop.categoryAdapter.getGroupView(1, false, row, list);
        assertEquals("美食", ((android.widget.TextView) row.findViewById(R.id.food_text)).getText().toString());
        // A down/up pair sent through dispatchTouchEvent at the row's y goes through
        // ExpandableListView's own click handling rather than the row's performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, row.getTop() + 10, 0));
            Screens.settle(200);
        }
        // Group 1 has sub-categories, so the tap only expands it: the popup stays open and no
        // filter is set.
        assertTrue(list.isGroupExpanded(1));
        assertTrue(shop.categoryPopup.isShowing());
        assertEquals("", AppConfig.pendingExtra);
        // 全部商家 has none: its tap picks it and closes the popup.
        list.getChildAt(0).performClick();
        assertTrue(Screens.waitFor(() -> !shop.categoryPopup.isShowing() && !shop.listView.pullRefreshing));
        assertEquals("全部商家", shop.categoryText.getText().toString());
    }

    @Test
    public void withGpsOffTheStoredPlaceIsUsedAndAnEmptyAreaSaysSo() {
        // With GPS off, the stored place name and its center (two comma-separated numbers) decide
        // where the shops are looked up.
        AppConfig.userPrefs.edit().putBoolean("gps", false).putString("name", "北京站").putString("center", "116.427,39.903").commit();
        start();
        assertEquals("北京站", shop.locationText.getText().toString());
        assertEquals(0, shop.shops.size());
        assertTrue(hasHeader(shop.listView, shop.subHeaderView));
        // The empty area replaces the pull header with the sub-header, which carries the help text
        // and a visible switch link.
        assertFalse(hasHeader(shop.listView, shop.headerView));
        assertEquals("亲，这附近暂无商家!\n如需帮助请联系客服！", shop.headerText.getText().toString());
        assertEquals(View.VISIBLE, shop.switchText.getVisibility());
    }

    @Test
    public void theNoticeStaysClosedUntilTheServerSendsANewTid() {
        start();
        assertTrue(hasHeader(shop.listView, shop.headerView));
        // The first load stores the notice's tid, here "1", in the fragment's preferences.
        assertEquals("1", shop.prefs.getString("tid", ""));
        shop.headerIcon.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(At_Url.class.getName(), page.getComponent().getClassName());
        // The page opened from the notice is told its caller through the "class" extra, and its
        // url ends with the events page path.
        assertEquals("Fg_Shop", page.getStringExtra("class"));
        assertTrue(page.getStringExtra("url").endsWith("/pages/official_events"));
        // Closed: it stays away on the next load of the same tid.
        shop.headerView.findViewById(R.id.layout_btn_refresh).performClick();
        assertFalse(hasHeader(shop.listView, shop.headerView));
        assertEquals("true", shop.prefs.getString("cleartid", ""));
        shop.onRefresh();
        assertTrue(Screens.waitFor(() -> !shop.listView.pullRefreshing));
        Screens.settle(300);
        assertFalse(hasHeader(shop.listView, shop.headerView));
        // Another tid than the stored one shows it again and forgets the closing.
        shop.prefs.edit().putString("tid", "0").commit();
        shop.onRefresh();
        assertTrue(Screens.waitFor(() -> !shop.listView.pullRefreshing));
        Screens.settle(300);
        assertTrue(hasHeader(shop.listView, shop.headerView));
        assertEquals("false", shop.prefs.getString("cleartid", ""));
        assertEquals("1", shop.prefs.getString("tid", ""));
    }

    @Test
    public void theCartButtonValidatesTheLocalCartThenOpensIt() {
        FoodDao cart = new FoodDao();
        // The local cart is cleared and seeded before start, so the cart button has exactly one
        // shop and one item to validate.
        cart.clearAll();
        cart.insertShop("1", "小二快餐", "5", "1", "open");
        cart.insertFood("101", "宫保鸡丁饭", "1", "10", "", "1");
        start();
        main.findViewById(R.id.btn_update_cart).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(At_ShopCar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Validation rewrote the stored values from the server's answer: the item's price reads 18
        // and the first shop's getName reads "20".
        assertEquals(18f, cart.getFoodPrice("101"), 0.001);
        assertEquals("20", ((Goods) cart.getShops().get(0)).getName());
    }
}
