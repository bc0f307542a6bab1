/*
 * Robolectric tests of At_ShopGoods and the search screen it opens, run against a local
 * BackendServer whose seeded shops and goods supply the names, prices and ids asserted here. Each
 * test opens a shop through shop(), which puts the shop id into AppConfig.shopCart.params before
 * the activity is built and then waits until a given goods name shows. The static helpers find
 * views by their visible text, climb from that text to a sibling id in the same row, and read
 * which screen was started. Cart contents are checked through FoodDao by goods id, so a tap must
 * change that stored count as well as the labels.
 */
package com.zensavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.ListView.StickyListHeadersListView;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.FoodGridAdapter;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page: goods by category, the banner, list and grid, the local cart and the shop details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShopGoodsTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        // AppConfig is used through static fields that outlive a test, so every test starts with
        // an empty cart item list and the same currentTab.
        AppConfig.shopCart.items.clear();
        AppConfig.currentTab = "menu";
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    /** Opens a shop the way a shop row does, and waits for its goods. */
    static At_ShopGoods shop(String sid, String goods) {
        AppConfig.shopCart.params.put("sid", sid);
        // setup() runs the whole creation cycle at once, so the shop id must already be in
        // shopCart.params when buildActivity is called.
        At_ShopGoods a = Robolectric.buildActivity(At_ShopGoods.class).setup().get();
        // Waiting for a goods name, not the shop name, means the goods answer has arrived and its
        // rows are laid out.
        assertTrue(Screens.waitFor(() -> text(a, goods) != null));
        return a;
    }

    /** The shown TextView reading s under root, or null. */
    static TextView text(View root, String s) {
        // A view that is not VISIBLE ends the search for its whole subtree, so nothing under a
        // hidden or gone parent can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts, so searching for 饭 would not find 宫保鸡丁饭.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(s)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched depth first in index order and the first match wins, so
                // with repeated text the earliest one in the tree is returned.
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    static TextView text(Activity a, String s) {
        // The search starts at the activity's decor view, so a popup, which has a window of its
        // own, is not searched; the category popup is therefore searched through its list.
        return text(a.getWindow().getDecorView(), s);
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(String gid) {
        // The count the local cart stores for one goods id, compared in the tests with the labels
        // the screen shows.
        return new FoodDao().getFoodCount(gid);
    }

    /** The view with this id in the nearest row around v. */
    static View near(View v, int id) {
        while (((View) v.getParent()).findViewById(id) == null) v = (View) v.getParent();
        // The climb stops at the first ancestor that holds id, so in a list the view comes from
        // v's own row, not from the first row that findViewById on the activity would give; if no
        // ancestor holds id, the climb ends in an exception.
        return ((View) v.getParent()).findViewById(id);
    }

    /** The list row holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        // The list's direct child is returned, which the tests use both to click a row and to
        // reach the list through getParent().
        return v;
    }

    static String shown(Activity a) {
        Screens.settle(100);
        return Screens.visibleText(a);
    }

    static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once; the package prefix is cut off so the tests compare short class names.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replace("com.zensavo.view.", "");
    }

    /** Answers the latest alert dialog with its positive button. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
    }

    @Test
    public void browsesByCategoryWithBannerAndGrid() throws Exception {
        At_ShopGoods a = shop("1", "宫保鸡丁饭");
        String all = shown(a);
        assertTrue(all, all.contains("小二快餐") && all.contains("盖饭") && all.contains("小吃") && all.contains("酸梅汤"));
        // price × discount, and the old price only for discounted goods
        assertTrue(all, all.contains("+14.4\n") && all.contains("原价：16") && !all.contains("原价：18"));
        // 14.4 against the old price 16 is a 0.9 discount. Before anything is in the cart, the
        // hint shows the shop's ¥20 start price, which the cart test counts down from.
        assertEquals("¥20起送", label(a, R.id.tv_qisong));
        Screens.save(a, "shop_goods");

        // Tapping the category bar opens the popFoodKind popup, whose list lives in its own
        // window.
        a.findViewById(R.id.lin_food_shop).performClick();
        assertTrue(a.popFoodKind.isShowing());
        ListView kinds = (ListView) a.popFoodKind.getContentView().findViewById(R.id.lv_food_menu);
        assertEquals(4, kinds.getAdapter().getCount());
        // populateItems makes the list create its child rows, so text() can find 小吃 among them.
        shadowOf(kinds).populateItems();
        ((View) text(kinds, "小吃").getParent()).performClick();
        // The switch is done once the first category's 宫保鸡丁饭 is no longer shown.
        assertTrue(Screens.waitFor(() -> text(a, "宫保鸡丁饭") == null));
        String snacks = shown(a);
        assertTrue(snacks, snacks.contains("煎饺") && snacks.contains("凉拌黄瓜") && !snacks.contains("酸梅汤"));
        assertFalse(a.popFoodKind.isShowing());
        assertEquals("小吃", a.tv_food_kind.getText().toString());

        a.findViewById(R.id.img_second_banner).performClick();
        assertEquals("At_FoodInfo", started(a));
        // AppConfig.currentShopId holds a goods id here: 103 is the 红烧排骨饭 that the search test
        // adds to the cart.
        assertEquals("103", AppConfig.currentShopId);

        // lin_change swaps the list for the grid, whose cells use the _two ids.
        a.findViewById(R.id.lin_change).performClick();
        Screens.settle(300);
        // In the grid the price view reads +4 and adding is done by tapping it; 凉拌黄瓜 is goods 105.
        TextView right = (TextView) near(text(a, "凉拌黄瓜"), R.id.increment_two);
        assertEquals("+4", right.getText().toString());
        assertTrue(((TextView) near(right, R.id.menu_sales_two)).getText().toString().startsWith("月售"));
        right.performClick();
        Screens.settle(200);
        assertEquals(1, count("105"));
        assertEquals("1", ((TextView) near(right, R.id.cart_two)).getText());
        near(right, R.id.decrement_two).performClick();
        assertEquals(0, count("105"));
        Screens.save(a, "shop_grid");

        // A goods without pictures shows no_photo, not the picture its recycled cell had.
        FoodGridAdapter grid = (FoodGridAdapter) ((ListView) row(right).getParent()).getAdapter();
        ((OrderInfo) grid.items.get(1)).getItems().clear();
        // Item 1 of the adapter, which holds 凉拌黄瓜 as the next lines find it, loses its pictures,
        // and the grid is redrawn so that the cell is reused for goods with none.
        grid.notifyDataSetChanged();
        Screens.settle(200);
        ImageView photo = (ImageView) near(text(a, "凉拌黄瓜"), R.id.menu_image_two);
        // A missing drawable maps to 0, which is not no_photo's id, so an empty cell fails just
        // like one still showing its old picture.
        assertEquals(R.drawable.no_photo, photo.getDrawable() == null ? 0 : shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void sectionHeaderSticksAndMorePagesAddNothingTwice() throws Exception {
        At_ShopGoods a = shop("1", "宫保鸡丁饭");
        XListView list = (XListView) a.findViewById(R.id.swipe_items);
        // Row 3 is placed 200 px above the list's top, which scrolls into the 小吃 section, so its
        // header must be the sticky one.
        list.setSelectionFromTop(3, -200);
        Screens.settle(300);
        Screens.save(a, "shop_sticky");
        Screens.save(a, "shop_sticky");
        // stickyHeader is a private field of StickyListHeadersListView and is read by reflection;
        // sticky.get(list) works only because the XListView is an instance of that class.
        Field sticky = StickyListHeadersListView.class.getDeclaredField("stickyHeader");
        sticky.setAccessible(true);
        assertEquals("小吃", ((TextView) sticky.get(list)).getText().toString());
        // The backend hands out categories page_size at a time; after loading more, the rows
        // without headers and footers must still number 3, so no category is added twice.
        list.startLoadMore();
        Screens.settle(1000);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void cartKeepsOneShopAndShowsTheStartPrice() {
        At_ShopGoods a = shop("1", "鱼香肉丝饭");
        // In a list row tv_price is the add button, and near keeps it within the 鱼香肉丝饭 row.
        View plus = near(text(a, "鱼香肉丝饭"), R.id.tv_price);
        TextView total = (TextView) a.findViewById(R.id.total_value), hint = (TextView) a.findViewById(R.id.tv_qisong);
        plus.performClick();
        Screens.settle(200);
        // One at ¥14.4 leaves 20 − 14.4 = 5.6 to reach the ¥20 start price, so the hint shows that
        // gap and cannot be tapped.
        assertEquals("¥14.4", total.getText().toString());
        assertEquals("还差¥5.6起送", hint.getText().toString());
        assertFalse(hint.isEnabled());
        plus.performClick();
        Screens.settle(200);
        // Two make 28.8, which is over 20, so the hint turns into 选好了 and leads to At_ShopCar.
        assertEquals("¥28.8", total.getText().toString());
        assertEquals("选好了", hint.getText().toString());
        assertEquals("2", ((TextView) near(plus, R.id.tv_count)).getText().toString());
        hint.performClick();
        assertEquals("At_ShopCar", started(a));
        plus.performClick();
        near(plus, R.id.tv_minus).performClick();
        Screens.settle(200);
        // Adding one more and then removing one leaves goods 102 at 2 and the total at 28.8.
        assertEquals(2, count("102"));
        assertEquals("¥28.8", total.getText().toString());

        // Another shop: asked first; no keeps the cart, yes clears it for this shop.
        At_ShopGoods b = shop("2", "招牌牛肉面");
        View plus2 = near(text(b, "招牌牛肉面"), R.id.tv_price);
        plus2.performClick();
        // The cart already holds shop 1's goods, so adding from shop 2 first shows this dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("当前选了小二快餐，确定还要选这家吗", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        // Cancel leaves both counts as they were.
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(2, count("102"));
        assertEquals(0, count("201"));
        plus2.performClick();
        // OK replaces shop 1's goods with this one, so FoodDao then holds exactly one shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Screens.settle(200);
        assertEquals(0, count("102"));
        assertEquals(1, count("201"));
        assertEquals(1, new FoodDao().getShops().size());
        assertEquals("¥22", label(b, R.id.total_value));

        // A closed shop only tells so.
        At_ShopGoods c = shop("5", "全麦吐司");
        // In shop 5 the add tap only shows an alert reading 暂停营业, and goods 201 stays at 1.
        near(text(c, "全麦吐司"), R.id.tv_price).performClick();
        assertEquals("暂停营业", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, count("201"));
    }

    @Test
    public void shopDetailsCollectBehindTheLoginGate() throws Exception {
        At_ShopGoods a = shop("1", "宫保鸡丁饭");
        a.findViewById(R.id.intro).performClick();
        // Waiting for the address means the detail answer has been shown.
        assertTrue(Screens.waitFor(() -> text(a, "示例广场东侧一号") != null));
        String detail = shown(a);
        assertTrue(detail, detail.contains("30分钟") && detail.contains("20元") && detail.contains("3元") && detail.contains("可开发票"));
        Screens.save(a, "shop_detail");

        TextView collect = (TextView) a.findViewById(R.id.text_collect_button);
        collect.performClick();
        // With no uid stored, collecting first asks; accepting starts the login screen with the
        // extra the assertion names.
        yes();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("Fg_ShopIntro collect", login.getStringExtra("class"));

        AppConfig.prefs.edit().putString("uid", "1").commit();
        collect.performClick();
        // With uid 1 the request reaches the backend, and the label changes once it answers
        // is_collected true.
        assertTrue(Screens.waitFor(() -> collect.getText().toString().equals("取消收藏")));
        // the server keeps it: a fresh shop page shows it collected
        At_ShopGoods b = shop("1", "宫保鸡丁饭");
        // The new page reads is_collected from getShopDetail, so its label shows that the server
        // kept the record.
        assertTrue(Screens.waitFor(() -> label(b, R.id.text_collect_button).equals("取消收藏")));
        // Page a now reads 取消收藏, so this tap cancels; the backend removes the record and answers
        // is_collected false.
        collect.performClick();
        assertTrue(Screens.waitFor(() -> collect.getText().toString().equals("收藏")));
    }

    @Test
    public void withoutTheServerTheGoodsPageOffersARetry() {
        // The port is kept before stopping, so the new server can be started at the address the
        // app already has.
        int port = server.port();
        Screens.stop(server);
        AppConfig.shopCart.params.put("sid", "1");
        At_ShopGoods a = Robolectric.buildActivity(At_ShopGoods.class).setup().get();
        View list = a.findViewById(R.id.swipe_items);
        assertTrue(Screens.waitFor(() -> text(list, "点击重试") != null));
        // Reassigning server lets @After stop the new server, not the old one.
        server = BackendServer.start(port);
        text(list, "点击重试").performClick();
        // A tap on the retry text must load both the goods and the shop name.
        assertTrue(Screens.waitFor(() -> text(list, "宫保鸡丁饭") != null));
        assertEquals("小二快餐", a.shopName.getText().toString());
    }

    @Test
    public void searchesGoodsOfTheShop() {
        At_ShopGoods shop = shop("1", "宫保鸡丁饭");
        shop.findViewById(R.id.lin_search).performClick();
        Activity a = Screens.next(shop);
        ((TextView) a.findViewById(R.id.text)).setText("饭");
        a.findViewById(R.id.ok).performClick();
        // The backend matches the keyword in the name or intro of this shop's goods, so 饭 finds
        // 红烧排骨饭, 宫保鸡丁饭 and 鱼香肉丝饭 but not 煎饺.
        assertTrue(Screens.waitFor(() -> text(a, "红烧排骨饭") != null));
        String found = shown(a);
        assertTrue(found, found.contains("宫保鸡丁饭") && found.contains("鱼香肉丝饭") && !found.contains("煎饺"));

        View plus = near(text(a, "红烧排骨饭"), R.id.ad_food_extra_price);
        // In a search row ad_food_extra_price adds one; 红烧排骨饭 is goods 103.
        plus.performClick();
        Screens.settle(200);
        assertEquals(1, count("103"));
        // One at ¥24 is over the ¥20 start price, so the button reads 选好了 at once.
        assertEquals("¥24", label(a, R.id.total_money));
        TextView go = (TextView) a.findViewById(R.id.qisong);
        assertEquals("选好了", go.getText().toString());
        go.performClick();
        assertEquals("At_ShopCar", started(a));
        // ad_food_add on the same row brings the count back to 0.
        near(plus, R.id.ad_food_add).performClick();
        assertEquals(0, count("103"));

        // Tapping the row opens the goods page and leaves goods id 101 in currentShopId.
        row(text(a, "宫保鸡丁饭")).performClick();
        assertEquals("At_FoodInfo", started(a));
        assertEquals("101", AppConfig.currentShopId);

        ((TextView) a.findViewById(R.id.text)).setText("火锅");
        // No goods in the shop contain 火锅, so the empty answer shows the no-result message.
        a.findViewById(R.id.ok).performClick();
        assertTrue(Screens.waitFor(() -> text(a, "亲，没有该商品，试试其他的") != null));
    }
}
