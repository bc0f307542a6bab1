/*
 * Exercises the order screens after checkout against a local backend, with user 1 and a score of
 * 120 written to prefs before each test. post sends form requests straight to the backend, both to
 * the app's API and to an admin endpoint, so order can build an order and move it through shop
 * states without a screen. follow opens the order screen and waits until its state history is
 * shown. review drives one row of the review list through the add-review screen and returns the
 * answer that screen sends back. Scores, history and comments are then checked on screen and again
 * at the backend.
 */
package com.zensavo.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.chengxiaoer.wxapi.WXPayEntryActivity;
import com.zensavo.model.UserProfile;
import com.zensavo.tool.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import backend.BackendServer;

import static com.zensavo.view.WebPagesTest.chatOpensWhateverTheAvatar;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Orders after checkout: following an order, reviewing its goods for credits, asking for a refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        // 120 is the base that review credits are added to: 120 + 20 = 140 after the liked review,
        // then + 10 = 150.
        AppConfig.prefs.edit().putString("uid", "1").putString("score", "120").commit();
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    private JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Each pair is appended with a leading '&' and its value URL-encoded as UTF-8; kv needs an
        // even count and at least one pair, since substring(1) drops the first '&'.
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying this body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.substring(1).getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next returns the whole
            // response as one token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A cash order of the demo user at shop 1 (鱼香肉丝饭 16×0.9 ×3, 凉拌黄瓜 8×0.5, fee 3), moved by the shop to the given states. */
    private JSONObject order(String payment, String... states) throws Exception {
        // cod orders go to shop 1 with goods 102 ×3 and 105 ×1, any other payment to shop 2 with
        // goods 201 ×1. total_price is sent as 0, and the tests check the backend's totals, e.g.
        // 16 × 0.9 × 3 + 8 × 0.5 + 3 = 43.2 + 4 + 3 = 50.2.
        JSONObject o = post("/api/generateOrder", "uid", "1", "sid", payment.equals("cod") ? "1" : "2", "payment", payment,
                "goods", payment.equals("cod") ? "[{\"gid\":\"102\",\"count\":3},{\"gid\":\"105\",\"count\":1}]" : "[{\"gid\":\"201\",\"count\":1}]",
                "total_price", "0", "reservation_time", "2015-06-05 11:30-12:00", "address", "示例广场一号楼 101", "name", "小明",
                "phone", "13800000000", "invoice", "", "comment", "");
        // States are applied in the order given, each as its own admin request on the new order
        // id.
        for (String s : states) post("/admin/setOrderState", "oid", o.getString("oid"), "value", s);
        return o;
    }

    /** The order screen as checkout opens it, with its history shown. */
    private Activity follow(Intent it) {
        Activity info = Screens.start(it);
        // The history is the header of the state tab once getOrderHistory has answered.
        assertTrue(Screens.waitFor(() -> info.findViewById(R.id.order_lv_state) != null));
        return info;
    }

    private Activity follow(JSONObject o) throws Exception {
        // Carries the same extras checkout passes: order id, order number and the backClass tag.
        return follow(new Intent(RuntimeEnvironment.getApplication(), At_OrderInfo.class).putExtra("oid", o.getString("oid"))
                .putExtra("no", o.getString("no")).putExtra("backClass", "MainActivity"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderIsFollowedFromTheOrderList() throws Exception {
        JSONObject o = order("cod", "accepted", "sent");
        At_Main main = Robolectric.buildActivity(At_Main.class).setup().get();
        // Index 2 is the order page, as in the main screen's menu.
        main.selectItem(2);
        ListView list = (ListView) main.findViewById(R.id.my_order_list);
        // Newest first: the order just placed is the first row under the list's header.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(o.getString("oid"), it.getStringExtra("oid"));
        Activity info = follow(it);
        ListView states = (ListView) info.findViewById(R.id.order_lv_state);
        // Three entries for submitted, accepted and sent, newest first: item 0 is the delivery
        // state, item 2 the submission.
        assertEquals(3, states.getAdapter().getCount());
        assertEquals("配送中", ((UserProfile) states.getAdapter().getItem(0)).getName());
        assertEquals("订单已提交", ((UserProfile) states.getAdapter().getItem(2)).getName());
        // A cash order on its way offers neither pay nor review.
        assertEquals(View.GONE, info.findViewById(R.id.order_txt_pay).getVisibility());
        // The second title tab shows the order details.
        info.findViewById(R.id.order_txt_title_2).performClick();
        assertEquals(o.getString("no"), text(info, R.id.orderinfo_txt_num));
        assertEquals("货到付款", text(info, R.id.orderinfo_txt_payment));
        assertEquals("示例广场一号楼 101", text(info, R.id.orderinfo_txt_address));
        // The backend total traced at order: 43.2 + 4 + 3.
        assertEquals("￥50.2", text(info, R.id.orderinfo_txt_totalprice));
        // The shared check from WebPagesTest runs on this screen's service row.
        chatOpensWhateverTheAvatar(info, R.id.order_lin_kefu);
        info.findViewById(R.id.order_img_back).performClick();
        // Opened from the order list, back only finishes and starts no other screen.
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void theUnpaidOrderOfThePaymentResultOffersToPayAndBackGoesToTheMainScreen() throws Exception {
        JSONObject o = order("online");
        // The payment result screen gets the new order through foodCart.orderData, then starts the
        // order screen that follow picks up.
        AppConfig.foodCart.orderData.put("oid", o.getString("oid"));
        AppConfig.foodCart.orderData.put("no", o.getString("no"));
        Activity result = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("wx.pay", 0));
        Screens.idle(100);
        Activity info = follow(shadowOf(result).getNextStartedActivity());
        assertEquals("去支付", text(info, R.id.order_txt_pay));
        // orderData is cleared before the pay click, so the number and total checked next must
        // have been written by the order screen.
        AppConfig.foodCart.orderData.clear();
        info.findViewById(R.id.order_txt_pay).performClick();
        assertEquals(At_Pay.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(o.getString("no"), AppConfig.foodCart.orderData.get("no"));
        // 24 is the backend's total for the online order of goods 201.
        assertEquals(24f, (Float) AppConfig.foodCart.orderData.get("totalPrice"), 0.001);
        info.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(At_Main.class.getName(), back.getComponent().getClassName());
        // Opened from the payment result, back returns to the main screen, and CLEAR_TOP with
        // SINGLE_TOP reuses an existing main screen instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(info.isFinishing());
    }

    /** Reviews the row of At_PingLun at the given position; returns the screen's answer to At_PingLun. */
    private Intent review(At_PingLun ping, int position, boolean like, String content) {
        // position is a child index of the food list, so the row must be on screen.
        View row = ((ListView) ping.findViewById(R.id.lv_food)).getChildAt(position);
        row.performClick();
        Activity add = Screens.start(shadowOf(ping).getNextStartedActivity());
        assertEquals(((TextView) row.findViewById(R.id.txt_orderfood_ad)).getText(), text(add, R.id.foodName));
        // A like is given only when asked; the test below expects 20 credits for a liked review
        // and 10 otherwise.
        if (like) add.findViewById(R.id.img_xz).performClick();
        ((TextView) add.findViewById(R.id.et_content)).setText(content);
        add.findViewById(R.id.tv_tijiao).performClick();
        // A one-element array lets the lambda record the started intent, since a lambda captures
        // only effectively final locals.
        Intent[] back = new Intent[1];
        assertTrue(Screens.waitFor(() -> (back[0] = shadowOf(add).getNextStartedActivity()) != null));
        // The answer carries the row position back, so At_PingLun can mark that row.
        assertEquals(position, back[0].getIntExtra("position", -1));
        return back[0];
    }

    @Test
    public void aDeliveredOrderIsReviewedForCredits() throws Exception {
        JSONObject o = order("cod", "accepted", "sent", "arrived");
        Activity info = follow(o);
        assertEquals("评论", text(info, R.id.order_txt_pay));
        info.findViewById(R.id.order_txt_pay).performClick();
        // Built through a controller so the test can later hand the list a new intent.
        ActivityController<At_PingLun> c = Robolectric.buildActivity(At_PingLun.class, shadowOf(info).getNextStartedActivity()).setup();
        At_PingLun ping = c.get();
        ListView rows = (ListView) ping.findViewById(R.id.lv_food);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 2));
        // The regex removes everything up to the list's heading line, leaving the two rows, each
        // with its food name and hint.
        assertEquals("鱼香肉丝饭\n点评攒积分\n凉拌黄瓜\n点评攒积分\n", Screens.visibleText(ping).replaceAll("(?s).*评价商品\n", ""));

        Intent back = review(ping, 1, true, "很好吃");
        assertEquals("获得20积分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_score)).getText().toString());
        assertEquals("140", AppConfig.prefs.getString("score", ""));
        // Takes the list through the calls it gets when the add screen returns to it, delivering
        // the answer as a new intent; the liked row then reads as reviewed.
        c.pause().stop().newIntent(back).restart().start().resume();
        Screens.idle(100);
        assertEquals("已评论", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_orderstatus_ad)).getText().toString());

        back = review(ping, 0, false, "");
        assertEquals("获得10积分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_score)).getText().toString());
        assertEquals("150", AppConfig.prefs.getString("score", ""));
        // The backend's stored score matches the one in prefs.
        assertEquals(150, post("/api/getUserInfo", "uid", "1").getJSONObject("user").getInt("score"));
        // An empty text sends the hint of the chosen rating.
        assertTrue(post("/api/getComments", "gid", "102").toString().contains(URLEncoder.encode("非常棒！赞一个！^_^", "UTF-8")));
        // With every food reviewed, the button is gone.
        assertEquals(View.GONE, follow(o).findViewById(R.id.order_txt_pay).getVisibility());
    }

    @Test
    public void aRefundIsAskedWithAnElevenDigitPhone() throws Exception {
        JSONObject o = order("cod", "accepted");
        Activity info = follow(o);
        info.findViewById(R.id.order_txt_title_2).performClick();
        info.findViewById(R.id.orderinfo_txt_refund).performClick();
        Activity refund = Screens.start(shadowOf(info).getNextStartedActivity());
        TextView reason = (TextView) refund.findViewById(R.id.reason_tv), tel = (TextView) refund.findViewById(R.id.tel);
        View submit = refund.findViewById(R.id.submit_reund);
        // Each row holds a reason, a phone and the toast expected: an empty reason, an empty
        // phone, then a ten-digit phone.
        String[][] wrong = {{"", "13800000001", "申请理由不能为空"}, {"送错了", "", "手机号码不能为空"}, {"送错了", "1380000000", "不合法号码"}};
        for (String[] w : wrong) {
            reason.setText(w[0]);
            tel.setText(w[1]);
            submit.performClick();
            assertEquals(w[2], ShadowToast.getTextOfLatestToast());
        }
        // The reason still holds the last row's text, so only the phone changes, now to eleven
        // digits.
        tel.setText("13800000001");
        submit.performClick();
        assertTrue(Screens.waitFor(refund::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The history is newest first, so index 0 is the refund request with its reason.
        JSONObject newest = post("/api/getOrderHistory", "oid", o.getString("oid")).getJSONArray("histories").getJSONObject(0);
        assertEquals("refund_applied", newest.getString("value"));
        assertEquals("退款原因：送错了", newest.getString("info"));
    }
}
