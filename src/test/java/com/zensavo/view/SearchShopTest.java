/*
 * Checks shop search by name against a local backend, with a center point stored in user prefs
 * before each test. search enters a name, presses the ok button and waits until the page counter
 * is 2 and the list has stopped refreshing. That marks the first page as loaded, and search then
 * returns the number of shops held. The counter starts at 1 for each new search, and each loaded
 * page moves it on by one.
 */
package com.zensavo.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.ListView.XListView;
import com.zensavo.tool.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop search by name (At_SearchShop). */
@RunWith(RobolectricTestRunner.class)
public class SearchShopTest {
    /**
     * Hint shown when a search finds no shop.
     */
    private static final String NONE = "亲，没有该商店，换一家试试";
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        AppConfig.userPrefs.edit().putString("center", "113.3226,23.1325").commit();
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    private static At_SearchShop open() {
        return Robolectric.buildActivity(At_SearchShop.class).setup().get();
    }

    /** Searches for the name and waits for the answer; returns the shop rows shown. */
    private static int search(At_SearchShop a, String name) {
        ((TextView) a.findViewById(R.id.shopName_et)).setText(name);
        a.findViewById(R.id.ok).performClick();
        assertTrue(Screens.waitFor(() -> a.page == 2 && !a.lv_shop.pullRefreshing));
        // Counts the shops held, not list children, so header and footer rows play no part.
        return a.shops.size();
    }

    @Test
    public void fromTheMainScreenANameFindsItsShopAndTheRowOpensIt() throws Exception {
        Activity main = Robolectric.buildActivity(At_Main.class).setup().get();
        main.findViewById(R.id.layout_search).performClick();
        At_SearchShop a = (At_SearchShop) Screens.next(main);
        // The list stays hidden until a search has run.
        assertEquals(View.GONE, a.lv_shop.getVisibility());
        assertEquals(1, search(a, "面"));
        String text = Screens.visibleText(a);
        assertTrue(text, text.contains("老街牛肉面") && !text.contains("小二快餐"));
        Screens.save(a, "search-shop");
        Screens.idle(100);
        // The found shop's row: its click stores sid 2 in shopCart params and opens the goods
        // screen.
        a.lv_shop.getChildAt(1).performClick();
        assertEquals(At_ShopGoods.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", AppConfig.shopCart.params.get("sid"));
    }

    @Test
    public void noMatchShowsTheHintAndANewSearchStartsAgainFromPageOne() {
        At_SearchShop a = open();
        assertEquals(0, search(a, "火锅"));
        assertTrue(Screens.visibleText(a).contains(NONE));
        assertEquals(1, search(a, "面"));
        // Each new search replaces the earlier results instead of adding to them, and the hint
        // goes once a shop is found.
        assertEquals(1, search(a, "快餐"));
        String text = Screens.visibleText(a);
        assertTrue(text, text.contains("小二快餐") && !text.contains("老街牛肉面") && !text.contains(NONE));
        // The next page is empty: the row stays once and the page moves on.
        a.lv_shop.performItemClick(a.lv_shop.footerView, a.lv_shop.getCount() - 1, 0);
        // The empty page 2 still moves the counter from 2 to 3.
        assertTrue(Screens.waitFor(() -> a.page == 3));
        assertEquals(1, a.shops.size());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutARequest() {
        At_SearchShop a = open();
        a.findViewById(R.id.ok).performClick();
        assertEquals("商家名不能为空", ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        // No request ran: the list stays hidden and the page counter stays at 1.
        assertEquals(View.GONE, a.lv_shop.getVisibility());
        assertEquals(1, a.page);
    }
}
