/*
 * Drives the cart, checkout and payment screens end to end against a local backend, checking
 * prices, the form's round trip to the server and each payment outcome. setUp starts the backend,
 * points the WeChat and Alipay order URLs at it through system properties and signs in a demo
 * user, and tearDown undoes all three. Tests fill the local cart through FoodDao first, because
 * the cart and checkout screens read it. The flow is cart button, then At_MakeOrder and its time,
 * note and invoice sub-screens, then either At_OrderInfo for cash or At_Pay for online. The api
 * helper reads orders straight from the server to confirm what was stored.
 */
package com.zensavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.chengxiaoer.wxapi.WXPayEntryActivity;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import backend.BackendServer;

import static com.zensavo.view.WebPagesTest.chatOpensWhateverTheAvatar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout and payment: At_ShopCar, At_MakeOrder with its sub-screens, At_Pay and WeChat's pay result. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;
    /**
     * Works on the same local cart store the screens read, so rows inserted here show up in
     * At_ShopCar and removals made by the screens can be counted.
     */
    private final FoodDao dao = new FoodDao();

    @Before
    public void setUp() {
        server = Screens.backend();
        String root = "http://127.0.0.1:" + server.port() + "/";
        // Both payment screens take their order URLs from these properties; pointing them at the
        // local backend lets the pay tests get an answer.
        System.setProperty("wxpay.url", root + "wxpay/unifiedorder");
        System.setProperty("alipay.url", root + "alipay/pay");
        // The demo user, signed in with a bound phone.
        AppConfig.prefs.edit().putString("uid", "1").putString("phone", "13800000000").putBoolean("phone_bind", true).commit();
    }

    @After
    public void tearDown() {
        Screens.stop(server);
        System.clearProperty("wxpay.url");
        System.clearProperty("alipay.url");
        // Set only by the online-only test to steer the GPS lookup; it is cleared here so the next
        // test gets the default address again.
        System.clearProperty("location.address");
    }

    /** Fills the local cart as the goods screens do: shop (sid, name, start price, fee), then gid, name, price, discount, count. */
    private void cart(String sid, String name, String start, String fee, Object... goods) {
        // goods is read as flat groups of five: gid, name, price, discount, count.
        dao.insertShop(sid, name, start, fee, "open");
        for (int i = 0; i < goods.length; i += 5) {
            dao.insertFood((String) goods[i], (String) goods[i + 1], sid, (String) goods[i + 2], "", (String) goods[i + 3]);
            // The loop runs count − 1 times, so the inserted row itself stands for one unit. A
            // count of 2 adds once, and a count of 1 adds nothing.
            for (int n = 1; n < (Integer) goods[i + 4]; n++) dao.addFoodCount((String) goods[i]);
        }
    }

    private static String text(Activity a) {
        // The short idle lets posted list updates land before the visible text is read.
        Screens.idle(50);
        return Screens.visibleText(a);
    }

    /**
     * row is a child index of the visible list, so it matches the adapter position only while the
     * list is scrolled to the top.
     */
    private static void click(Activity car, int row, int id) {
        Screens.idle(50);
        ((ListView) car.findViewById(R.id.lv_food)).getChildAt(row).findViewById(id).performClick();
    }

    /** Confirms the cart's dialog after checking its question. */
    private static void confirm(String question) {
        // Takes the latest dialog, so it must run right after the click that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.dialog_public_content)).getText().toString());
        d.findViewById(R.id.dialog_sure).performClick();
    }

    /** The cart's checkout button, then the checkout screen it opens once getOrderExtra answered. */
    private static ActivityController<At_MakeOrder> checkout() {
        Activity car = Robolectric.buildActivity(At_ShopCar.class).setup().get();
        car.findViewById(R.id.shop_car_go_to_settle).performClick();
        // Waits because the cart only starts At_MakeOrder after its getOrderExtra request answers.
        // Without the wait, getNextStartedActivity could still be null.
        assertTrue(Screens.waitFor(() -> shadowOf(car).peekNextStartedActivity() != null));
        // The started Intent is handed to a new controller, so the checkout screen gets the extras
        // the cart put in it.
        ActivityController<At_MakeOrder> c = Robolectric.buildActivity(At_MakeOrder.class, shadowOf(car).getNextStartedActivity()).setup();
        Screens.idle(50);
        return c;
    }

    /** Fills detail address and name, picks the second time slot, comes back. */
    private static void fill(ActivityController<At_MakeOrder> c) {
        // The screen writes the address and name fields straight into its views; no sub-screen is
        // involved.
        Activity order = c.get();
        ((TextView) order.findViewById(R.id.info_address)).setText("3栋201");
        ((TextView) order.findViewById(R.id.name)).setText("小明");
        order.findViewById(R.id.rel_reservation_time).performClick();
        Activity time = Screens.next(order);
        Screens.idle(50);
        ((ListView) time.findViewById(R.id.list)).getChildAt(1).performClick();
        assertTrue(time.isFinishing());
        // The pause–resume cycle runs the screen's resume step, where the tests expect results
        // from the sub-screens to show.
        c.pause().resume();
    }

    private static Intent submit(Activity order) {
        // The order is created on the server, so the next screen starts only after the request
        // answers. That is why the wait follows.
        order.findViewById(R.id.submit).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        return shadowOf(order).getNextStartedActivity();
    }

    private JSONObject api(String name, String query) throws Exception {
        // Calls a backend endpoint by name and decodes the body as UTF-8 JSON, so a test can see
        // what the server actually stored.
        return new JSONObject(new String(new URL(ApiConfig.baseUrl + name + "?" + query).openStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void cartShowsUnitPricesFeeAndTotalEditsItAndOffersToClearBelowTheStartPrice() {
        // Worked numbers: 鱼香肉丝饭 is 16 × 0.9 = 14.4, and × 2 = 28.8. 凉拌黄瓜 is 8 × 0.5 = 4. 宫保鸡丁饭 is
        // 18 × 1 = 18. With the fee of 3, the total is 53.8.
        cart("1", "小二快餐", "20", "3", "102", "鱼香肉丝饭", "16", "0.9", 2, "105", "凉拌黄瓜", "8", "0.5", 1,
                "101", "宫保鸡丁饭", "18", "1", 1);
        Activity car = Robolectric.buildActivity(At_ShopCar.class).setup().get();
        String shown = text(car);
        // Unit price = price x discount, row = unit x count, total = rows + one delivery fee.
        assertTrue(shown, shown.contains("小二快餐\n(配送费3元)\n鱼香肉丝饭\n￥14.4\n￥28.8"));
        assertTrue(shown, shown.contains("凉拌黄瓜\n￥4\n￥4") && shown.contains("总计：53.8元"));
        // Reuses WebPagesTest's check on the cart's customer-service entry.
        chatOpensWhateverTheAvatar(car, R.id.shop_car_lin_kefu);

        // Row 1 is 凉拌黄瓜, so the total drops to 49.8. Adding to row 0 then gives 3 × 14.4 = 43.2,
        // and 43.2 + 18 + 3 = 64.2.
        click(car, 1, R.id.del);
        confirm("您确定要删除该商品吗");
        click(car, 0, R.id.add);
        assertTrue(text(car).contains("鱼香肉丝饭\n￥14.4\n￥43.2\n-\n3\n+") && text(car).contains("总计：64.2元"));
        // Two decrements take 鱼香肉丝饭 back to one unit: 14.4 + 18 + 3 = 35.4.
        click(car, 0, R.id.jian);
        click(car, 0, R.id.jian);
        assertTrue(text(car), text(car).contains("总计：35.4元"));

        // 14.4 left would be under the start price of 20: the cart offers to empty itself instead.
        click(car, 1, R.id.jian);
        // Confirming removes every row, not just the one tapped.
        confirm("未达起送价，你要删除吗");
        assertEquals(0, dao.getAvailableFoods().size());
        assertTrue(text(car).contains("暂无商品，赶紧去购物吧"));
    }

    @Test
    public void cashCheckoutSendsTheFormOpensTheOrderAndKeepsTheFormForNextTime() throws Exception {
        // Goods total is 28.8 + 4 = 32.8, and with the fee of 3 the order total is 35.8.
        cart("1", "小二快餐", "20", "3", "102", "鱼香肉丝饭", "16", "0.9", 2, "105", "凉拌黄瓜", "8", "0.5", 1);
        ActivityController<At_MakeOrder> c = checkout();
        Activity order = c.get();
        // The address comes from the backend's location and the phone from the prefs set in setUp.
        assertTrue(text(order), text(order).contains("广州市天河区天河路208号\n重新定位\n手机号\n13800000000"));
        assertTrue(text(order).contains("商品合计\n32.8￥\n配送费\n3￥\n总计\n35.8￥"));
        fill(c);
        order.findViewById(R.id.rel_comment).performClick();
        Activity note = Screens.next(order);
        ((TextView) note.findViewById(R.id.et_shopBeizhu)).setText("少放辣");
        note.findViewById(R.id.tv_shopBeizhu).performClick();
        order.findViewById(R.id.lin_invoice).performClick();
        Activity invoice = Screens.next(order);
        assertEquals("小二快餐", ((TextView) invoice.findViewById(R.id.tv_name)).getText().toString());
        invoice.findViewById(R.id.tv_submit).performClick();
        // An empty title is refused with a toast, and the invoice screen stays open.
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) invoice.findViewById(R.id.tv_edit)).setText("广州某公司");
        invoice.findViewById(R.id.tv_submit).performClick();
        assertTrue(invoice.isFinishing());
        c.pause().resume();
        assertTrue(text(order), text(order).contains("送达时间\n11:30-12:00\n发票抬头\n广州某公司\n备注\n少放辣"));

        // The shop takes both kinds of payment and neither is chosen yet.
        order.findViewById(R.id.submit).performClick();
        assertEquals("支付方式不能为空", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.rel_cod).performClick();
        Intent next = submit(order);
        assertEquals(At_OrderInfo.class.getName(), next.getComponent().getClassName());
        // Cash orders go straight to the order page, with MainActivity as the screen that back
        // returns to.
        assertEquals("MainActivity", next.getStringExtra("backClass"));
        // The cart is emptied once the cash order is placed.
        assertEquals(0, dao.getAvailableFoods().size());
        JSONObject o = api("getOrderDetail", "oid=" + next.getStringExtra("oid")).getJSONObject("order");
        assertEquals(next.getStringExtra("no"), o.getString("no"));
        // Joining the fields gives one assertion that shows every mismatch together. The final 2
        // is the number of goods lines sent.
        assertEquals("cod|广州市天河区天河路208号3栋201|小明|13800000000|广州某公司|少放辣|35.8|2", o.getString("payment") + "|"
                + o.getString("address") + "|" + o.getString("name") + "|" + o.getString("phone") + "|" + o.getString("invoice") + "|"
                + o.getString("comment") + "|" + o.getDouble("total_price") + "|" + o.getJSONObject("shop").getJSONArray("goods").length());
        // Only the slot is compared, since the date part depends on the day the test runs.
        assertTrue(o.getString("reservation_time").endsWith(" 11:30-12:00"));

        // The next checkout starts from this user's last form; unticking the invoice drops its title.
        cart("1", "小二快餐", "20", "3", "101", "宫保鸡丁饭", "18", "1", 2);
        c = checkout();
        assertTrue(text(c.get()).contains("3栋201\n小明\n手机号\n13800000000\n送达时间\n发票抬头\n广州某公司"));
        c.get().findViewById(R.id.lin_invoice).performClick();
        invoice = Screens.next(c.get());
        invoice.findViewById(R.id.tv_check).performClick();
        invoice.findViewById(R.id.tv_submit).performClick();
        c.pause().resume();
        // Unticking the invoice and submitting leaves the title empty on the order screen.
        assertEquals("", ((TextView) c.get().findViewById(R.id.tv_invoice)).getText().toString());
    }

    @Test
    public void onlineOnlyShopPaysOnlineWithoutInvoiceAndThePaymentEndsUnpaid() throws Exception {
        // Worked numbers: 22 × 1 plus the fee of 2 gives the 24 expected on the pay screen.
        cart("2", "老街牛肉面", "15", "2", "201", "招牌牛肉面", "22", "1", 1);
        ActivityController<At_MakeOrder> c = checkout();
        Activity order = c.get();
        // This shop has no cash on delivery, so only online payment can be picked.
        assertEquals(View.GONE, order.findViewById(R.id.rel_cod).getVisibility());
        assertEquals("该商家暂不支持开发票", ((TextView) order.findViewById(R.id.tv_invoice)).getHint().toString());
        order.findViewById(R.id.lin_invoice).performClick();
        // With no invoice support, tapping the invoice row starts nothing.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
        System.setProperty("location.address", "广东省广州市天河区体育西路1号");
        order.findViewById(R.id.lin_gps).performClick();
        Screens.idle(50);
        // The shown address is the property's value without its leading 广东省.
        assertEquals("广州市天河区体育西路1号", ((TextView) order.findViewById(R.id.tv_address)).getText().toString());
        chatOpensWhateverTheAvatar(order, R.id.lin_kefu);
        fill(c);
        Intent next = submit(order);
        assertEquals(At_Pay.class.getName(), next.getComponent().getClassName());
        Activity pay = Screens.start(next);
        // The online path keeps the new order's id and number in the shared foodCart.orderData
        // rather than in the Intent.
        String oid = (String) AppConfig.foodCart.orderData.get("oid");
        assertTrue(text(pay), text(pay).contains("订单编号\n" + AppConfig.foodCart.orderData.get("no") + "\n应付金额\n￥24"));

        pay.findViewById(R.id.pay_wechat).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // The WeChat pay request starts WXPayEntryActivity, which here reports an error toast and
        // finishes at once.
        Activity result = Screens.next(pay);
        assertEquals(WXPayEntryActivity.class, result.getClass());
        assertEquals("支付出错", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());

        pay.findViewById(R.id.pay_alipay).performClick();
        // Alipay's failure is only a toast. No screen is started, the server records the order as
        // to_be_cleared and the cart keeps its one row.
        assertTrue(Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals("to_be_cleared", api("getOrderHistory", "oid=" + oid).getJSONArray("histories").getJSONObject(0).getString("value"));
        assertEquals(1, dao.getAvailableFoods().size());
    }

    /** Only here is a WeChat payment answered as cancelled or paid. */
    @Test
    public void weChatPayResultCancelledKeepsTheCartPaidClearsItAndOpensTheOrder() {
        cart("2", "老街牛肉面", "15", "2", "201", "招牌牛肉面", "22", "1", 1);
        // WXPayEntryActivity reads the order id and number from this shared map when a payment
        // succeeds.
        AppConfig.foodCart.orderData.put("oid", "7");
        AppConfig.foodCart.orderData.put("no", "N7");
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An errCode of -2 gives the cancel toast and leaves the cart as it was.
        cancelled.onResp(resp(-2));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getAvailableFoods().size());

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An errCode of 0 empties the cart and opens the order page with the id and number seeded
        // above.
        paid.onResp(resp(0));
        Screens.idle(50);
        Intent next = shadowOf(paid).getNextStartedActivity();
        assertEquals(At_OrderInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("7 N7", next.getStringExtra("oid") + " " + next.getStringExtra("no"));
        assertEquals(0, dao.getAvailableFoods().size());
    }

    private static BaseResp resp(int code) {
        // Overrides getType, which BaseResp leaves for subclasses. The result stores only the type
        // and the errCode given.
        BaseResp r = new BaseResp() {
            public int getType() {
                return 5;
            }
        };
        r.errCode = code;
        return r;
    }
}
