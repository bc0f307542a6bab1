/*
 * Tests the goods detail screen opened from a shop page. It covers the image pager, comment tabs
 * and paging, voting, replying, collecting, and the cart bar that the page keeps in step with the
 * local cart. Each test opens the page through ShopGoodsTest's shop helpers and waits for a known
 * comment, since comments come from the local backend. Static cart and tab state in AppConfig is
 * reset before each test because the screens share it.
 */
package com.zensavo.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.ListView.XListView;
import com.zensavo.model.ProductInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.zensavo.view.ShopGoodsTest.count;
import static com.zensavo.view.ShopGoodsTest.label;
import static com.zensavo.view.ShopGoodsTest.near;
import static com.zensavo.view.ShopGoodsTest.row;
import static com.zensavo.view.ShopGoodsTest.shop;
import static com.zensavo.view.ShopGoodsTest.started;
import static com.zensavo.view.ShopGoodsTest.text;
import static com.zensavo.view.ShopGoodsTest.yes;
import static com.zensavo.view.WebPagesTest.chatOpensWhateverTheAvatar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail: images, comments by tab, like, dislike, reply, collect, and the goods in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FoodInfoTest {
    /**
     * Started fresh for each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        // AppConfig.shopCart and currentTab are static and outlive a test, so they are reset
        // before each one.
        AppConfig.shopCart.items.clear();
        AppConfig.currentTab = "menu";
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    /** From the shop page, a tap on the goods row. */
    private At_FoodInfo open(String sid, String goods, String comment) {
        // The page is reached by tapping the goods row on the shop page, so its Intent carries
        // what that page passes.
        Activity shop = shop(sid, goods);
        row(text(shop, goods)).performClick();
        At_FoodInfo a = (At_FoodInfo) Screens.next(shop);
        // Comments load from the backend after the screen starts. Waiting on a known comment text
        // shows the list has been filled.
        assertTrue(Screens.waitFor(() -> text(a, comment) != null));
        return a;
    }

    private static boolean toast(String text) {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheGoodsWithCommentsByTabAndKeepsItInTheCart() throws Exception {
        At_FoodInfo a = open("1", "宫保鸡丁饭", "分量足，味道好");
        String all = Screens.visibleText(a);
        assertTrue(all, all.contains("宫保鸡丁饭\n") && all.contains("鸡丁、花生、米饭") && all.contains("送得有点慢") && all.contains("下次还点"));
        assertEquals("1/2", label(a, R.id.img_position));
        assertEquals(2, a.vp_image.getAdapter().getCount());
        assertEquals("好评1", label(a, R.id.rb_good));
        assertEquals("中评1", label(a, R.id.rb_middle));
        assertEquals("+18", label(a, R.id.tv_price));
        Screens.save(a, "food_info");
        // A date without a time is shown whole.
        for (Object c : a.ls_comment) ((ProductInfo) c).setSummary("2015-06-01");
        a.ad_Comment.notifyDataSetChanged();
        Screens.settle(100);
        assertEquals("2015-06-01", ((TextView) near(text(a, "分量足，味道好"), R.id.dishName)).getText().toString());

        a.findViewById(R.id.rb_middle).performClick();
        // The middle tab shows only middle reviews, so the good review's row goes away.
        assertTrue(Screens.waitFor(() -> text(a, "分量足，味道好") == null));
        assertTrue(text(a, "送得有点慢") != null);
        ((XListView) a.findViewById(R.id.lv_food_info)).startLoadMore();
        // Loading more adds nothing, since this tab has one comment.
        Screens.settle(500);
        assertEquals(1, a.ls_comment.size());

        a.vp_image.setCurrentItem(1, false);
        assertEquals("2/2", label(a, R.id.img_position));
        a.findViewById(R.id.lin_more).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(At_Url.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("pages/goods?gid=101"));
        chatOpensWhateverTheAvatar(a, R.id.shopname);

        View add = a.findViewById(R.id.tv_price), cart = a.findViewById(R.id.cartLayout);
        // The price view works as the add button. At 18, one unit is 2 short of the start price of
        // 20, which gives 还差¥2起送.
        add.performClick();
        Screens.settle(200);
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals("1", label(a, R.id.count));
        assertEquals("¥18", label(a, R.id.total_monney));
        assertEquals("还差¥2起送", label(a, R.id.tv_qisong));
        add.performClick();
        Screens.settle(200);
        assertEquals("¥36", label(a, R.id.total_monney));
        // At 36, over the start price of 20, the start-price label leads to the cart screen.
        a.findViewById(R.id.tv_qisong).performClick();
        assertEquals("At_ShopCar", started(a));
        a.findViewById(R.id.jian).performClick();
        // Two decrements remove both units. The cart bar then hides, and the local count for gid
        // 101 returns to 0.
        a.findViewById(R.id.jian).performClick();
        Screens.settle(200);
        assertEquals(View.GONE, cart.getVisibility());
        assertEquals(0, count("101"));
        assertEquals("¥0", label(a, R.id.total_monney));
    }

    @Test
    public void likeDislikeReplyAndCollectAskGuestsToLogIn() {
        At_FoodInfo a = open("1", "宫保鸡丁饭", "分量足，味道好");
        TextView first = text(a, "分量足，味道好");
        // As a guest, each of the four actions asks a question and, once it is confirmed, starts
        // the login screen.
        for (int id : new int[]{R.id.collection, R.id.PL_zan, R.id.PL_notZan, R.id.commentReply}) {
            (id == R.id.collection ? a.findViewById(id) : near(first, id)).performClick();
            yes();
            Intent login = shadowOf(a).getNextStartedActivity();
            assertEquals(At_Login.class.getName(), login.getComponent().getClassName());
        }

        AppConfig.prefs.edit().putString("uid", "1").putString("nickname", "小明").commit();
        // The view with id userName holds the like figure: 3 before the like and 4 after.
        assertEquals("3", ((TextView) near(first, R.id.userName)).getText());
        near(first, R.id.PL_zan).performClick();
        assertTrue(toast("赞成功"));
        near(first, R.id.PL_notZan).performClick();
        assertTrue(toast("踩成功"));
        Screens.settle(100);
        first = text(a, "分量足，味道好");
        assertEquals("4", ((TextView) near(first, R.id.userName)).getText());
        assertEquals("1", ((TextView) near(first, R.id.ItemName)).getText());

        TextView reply = (TextView) near(first, R.id.commentReply);
        // The first tap opens the reply box and relabels the button 提交, and the second tap sends
        // the reply.
        reply.performClick();
        assertEquals("提交", reply.getText().toString());
        ((TextView) near(first, R.id.PL_editText)).setText("谢谢 支持");
        reply.performClick();
        assertTrue(toast("回复成功"));
        assertTrue(Screens.waitFor(() -> text(a, "谢谢 支持") != null));

        // Collecting toggles: the first tap collects, the second cancels.
        a.findViewById(R.id.collection).performClick();
        assertTrue(toast("收藏成功"));
        a.findViewById(R.id.collection).performClick();
        assertTrue(toast("取消成功"));
    }

    @Test
    public void addingFromAnotherShopAsksAndClearsTheCart() {
        FoodDao cart = new FoodDao();
        // Seeds the cart with another shop's goods, so adding from shop 1 must ask first.
        cart.insertShop("2", "老街牛肉面", "15", "2", "open");
        cart.insertFood("201", "招牌牛肉面", "2", "22", "", "1.0");
        At_FoodInfo a = open("1", "红烧排骨饭", "暂无评论");
        a.findViewById(R.id.tv_price).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("当前选了老街牛肉面，确定还要选这家吗", message.getText().toString());
        // Confirming the dialog replaces the other shop's goods with this item.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2).performClick();
        Screens.settle(200);
        assertEquals(0, cart.getFoodCount("201"));
        assertEquals(1, cart.getFoodCount("103"));
        // After the swap, the only shop record left names 小二快餐, read here through getOldPrice.
        assertEquals("小二快餐", ((com.zensavo.model.Goods) cart.getShops().get(0)).getOldPrice());
        assertEquals("¥24", label(a, R.id.total_monney));
    }
}
