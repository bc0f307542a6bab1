/*
 * Robolectric tests of web screens: pages opened from the my-info rows, the goods detail page with
 * its chat button, and the credits mall, all loading addresses on a local BackendServer.
 * Robolectric's WebView records the URL it is given without fetching it, so the tests read the
 * last loaded URL, call the WebViewClient callbacks themselves, and fetch a page's HTML over HTTP
 * when its links are needed. myInfo lets the page addresses arrive before any row is tapped, and
 * fromMyInfo waits until a start is queued.
 */
package com.zensavo.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.EditTextWithClearBtn;
import com.zensavo.tool.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages (At_Url, At_UrlNotPull) and the credits mall (At_CreditCity). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private BackendServer server;
    private String root;

    @Before
    public void startServer() {
        server = Screens.backend();
        // root holds this run's port, so the expected URLs match whatever port the server got.
        root = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    /** Taps a row of the my-info page and returns the screen it starts (after any request it waits for). */
    private static Activity fromMyInfo(At_Main main, int row) {
        main.findViewById(row).performClick();
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return Screens.next(main);
    }

    private static At_Main myInfo() {
        At_Main main = Robolectric.buildActivity(At_Main.class).setup().get();
        main.selectItem(0);
        // aboutusAndOfficial gives the addresses of the pages
        Screens.settle(500);
        return main;
    }

    private static void drag(View v, float fromY, float toY) {
        // A DOWN at x = 100, fromY, then three MOVEs each a third of the way on, 50 ms apart, then
        // an UP at 200 ms; from 50 to 500 the moves land at 200, 350 and 500.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 3; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void myInfoPagesAreTitledByTheCallerAndThePulledOneReloads() {
        At_Main main = myInfo();
        Activity events = fromMyInfo(main, R.id.my_info_activity);
        WebView web = (WebView) events.findViewById(R.id.pullToRefreshWebView_common);
        assertTrue(Screens.visibleText(events).contains("官方活动"));
        assertEquals(root + "pages/official_events", shadowOf(web).getLastLoadedUrl());
        // A 450 px downward drag on the refresh layout must reload the web view exactly once.
        drag(events.findViewById(R.id.refresh_webView_layout_common), 50, 500);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(Screens.visibleText(events).contains("正在刷新..."));
        // The page never really loads, so onPageFinished is called on the web view's own client to
        // end the refresh.
        shadowOf(web).getWebViewClient().onPageFinished(web, root + "pages/official_events");
        assertTrue(Screens.visibleText(events).contains("刷新成功"));

        Activity about = fromMyInfo(main, R.id.my_info_about);
        web = (WebView) about.findViewById(R.id.pullToRefreshWebView_common);
        assertTrue(Screens.visibleText(about).contains("关于我们"));
        assertEquals(root + "pages/about_us", shadowOf(web).getLastLoadedUrl());
        drag(about.findViewById(R.id.refresh_webView_layout_common), 50, 500);
        // The about page uses the same layout, but the same drag there must not reload it.
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }

    /** A stored avatar that is no image, then one that cannot be reached: the chat opens with the default icon. */
    static void chatOpensWhateverTheAvatar(Activity a, int button) {
        // The first address is the backend's about page, which answers with HTML, not an image;
        // the second is port 1 on loopback, where no server listens. The chat must start either
        // way.
        for (String avatar : new String[]{ApiConfig.baseUrl.replace("api/", "pages/about_us"), "http://127.0.0.1:1/avatar.png"}) {
            AppConfig.prefs.edit().putString("avatar", avatar).commit();
            a.findViewById(button).performClick();
            assertTrue(avatar, Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
            // getNextStartedActivity removes the intent, so the next round waits for a new one.
            assertEquals(com.zaltetro.lib.ui.activity.KFChatActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void goodsPageHasTheChatButton() {
        // currentShopId carries a goods id here, and At_FoodInfo shows goods 101, 宫保鸡丁饭.
        AppConfig.currentShopId = "101";
        Activity goods = Robolectric.buildActivity(At_FoodInfo.class).setup().get();
        Screens.waitFor(() -> Screens.visibleText(goods).contains("宫保鸡丁饭"));
        goods.findViewById(R.id.lin_more).performClick();
        Activity page = Screens.next(goods);
        assertTrue(Screens.visibleText(page).contains("商品详情"));
        // This equals the url that getGoodsDetail sends with goods 101.
        assertEquals(root + "pages/goods?gid=101",
                shadowOf((WebView) page.findViewById(R.id.pullToRefreshWebView_common)).getLastLoadedUrl());
        View chat = page.findViewById(R.id.linear_kefu_at_url);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(com.zaltetro.lib.ui.activity.KFChatActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        chatOpensWhateverTheAvatar(page, R.id.linear_kefu_at_url);
    }

    @Test
    public void creditsMallHandsShareAndLoginOnAndComesBackAfterLogin() throws Exception {
        Activity mall = fromMyInfo(myInfo(), R.id.my_info_credits);
        // The bar colour is compared as the ARGB value of a ColorDrawable; any other background
        // type fails the cast.
        assertEquals(0xFF067FE9, ((ColorDrawable) mall.findViewById(R.id.lin_credit_bar).getBackground()).getColor());
        WebView web = (WebView) mall.findViewById(R.id.web_credit);
        String url = shadowOf(web).getLastLoadedUrl();
        // uid is empty because no user is stored, which makes the page offer a login link.
        assertEquals(root + "pages/credits?uid=", url);
        // what the page links to, as the web view would hand a tapped link to its client
        String html;
        // The HTML is fetched over HTTP directly because the WebView here does not load it.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher link = Pattern.compile("href=\"(credits://[^\"]*)\"").matcher(html);
        WebViewClient client = shadowOf(web).getWebViewClient();
        link.find();
        String login = link.group(1);
        link.find();
        // true means the client handles the link itself; the share link must open a ShareDialog.
        assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(client.shouldOverrideUrlLoading(web, login));
        Activity signIn = Screens.next(mall);
        ((EditTextWithClearBtn) signIn.findViewById(R.id.et_tel)).setText("13800000000");
        ((EditTextWithClearBtn) signIn.findViewById(R.id.et_pwd)).setText("123456");
        // The backend login matches this phone and password against a stored user; the screen
        // started next must be the mall for uid 1.
        signIn.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null));
        Activity back = Screens.next(signIn);
        // The sign-in screen finishes once it has started the mall again.
        assertTrue(signIn.isFinishing());
        // creditExchange builds pages/credits?uid=…&redirect=…, so this prefix shows the mall was
        // reopened through it with the logged-in uid.
        assertTrue(shadowOf((WebView) back.findViewById(R.id.web_credit)).getLastLoadedUrl()
                .startsWith(root + "pages/credits?uid=1&redirect="));
    }
}
