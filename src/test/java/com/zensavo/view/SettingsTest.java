/*
 * Robolectric tests that open the settings, feedback, about and public-number screens from the
 * my-info page of At_Main and check what each row does. A fresh BackendServer backs every test and
 * is stopped after it. fromMyInfo builds a new At_Main on each call, so a preference a test stores
 * before its second visit is read by that visit. click follows one more tap to the screen it
 * starts, and loaded reads the address last given to the shared pullToRefreshWebView_common view.
 */
package com.zensavo.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.MyEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, about and the public number, all opened from the my-info page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendServer server;
    private At_Main main;

    @Before
    public void startServer() {
        server = Screens.backend();
        System.setProperty("page.copyright.url", "http://127.0.0.1:" + server.port() + "/pages/banquan");
        System.setProperty("page.cooperation.url", "http://127.0.0.1:" + server.port() + "/pages/ruzhuhezuo");
    }

    @After
    public void stopServer() {
        // System properties are global to the JVM, so they are cleared here; otherwise a later
        // test would still be sent to this stopped server's port.
        System.clearProperty("page.copyright.url");
        System.clearProperty("page.cooperation.url");
        Screens.stop(server);
    }

    /** Opens the my-info page and taps a row; returns the screen it starts. */
    private Activity fromMyInfo(int row) {
        main = Robolectric.buildActivity(At_Main.class).setup().get();
        main.selectItem(0);
        Screens.idle(100);
        main.findViewById(row).performClick();
        return Screens.next(main);
    }

    private static Activity click(Activity from, int id) {
        from.findViewById(id).performClick();
        return Screens.next(from);
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.pullToRefreshWebView_common)).getLastLoadedUrl();
    }

    /**
     * One settings screen is used for four checks in a row: the cache, the version check, the
     * location switch and the service call.
     */
    @Test
    public void settingsClearTheCacheCheckForUpdatesSwitchLocatingAndCallTheService() throws Exception {
        File cache = AppConfig.imageLoader.getDiskCache().getDirectory();
        cache.mkdirs();
        // A 3000-byte file is written into the image loader's disk cache before the screen opens,
        // so the size it first shows is not 0M; clearing must then reset the label and empty the
        // directory.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
            out.write(new byte[3000]);
        }
        Activity setting = fromMyInfo(R.id.my_info_setting);
        TextView size = (TextView) setting.findViewById(R.id.img_cache);
        assertNotEquals("0M", size.getText().toString());
        setting.findViewById(R.id.lin_imgcache).performClick();
        assertEquals("0M", size.getText().toString());
        assertEquals(0, cache.list().length);

        setting.findViewById(R.id.lin_version).performClick();
        Screens.idle(100);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        View gps = setting.findViewById(R.id.gps_control);
        long t = SystemClock.uptimeMillis();
        // The switch is driven by a raw touch pair, ACTION_DOWN and then ACTION_UP 50 ms later at
        // (5, 5) inside the view, not by performClick.
        gps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        gps.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // With true as the default, only an explicitly stored false passes, so a missing gps key
        // fails the check.
        assertFalse(AppConfig.userPrefs.getBoolean("gps", true));

        setting.findViewById(R.id.lin_online_kefu).performClick();
        // The positive button of the confirmation dialog places the call; getNextStartedActivity
        // then takes that intent off the activity's queue.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementCooperationAndCopyrightPages() {
        Activity setting = fromMyInfo(R.id.my_info_setting);
        Activity about = click(setting, R.id.lin_about);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        String root = "http://127.0.0.1:" + server.port() + "/";
        Activity page = click(about, R.id.linear_AboutCxe_serviceProtocol);
        assertTrue(Screens.visibleText(page).contains("用户协议"));
        // BackendServer.handle answers /api/license with the license HTML page before any other
        // /api/ path goes to the JSON endpoints.
        assertEquals(root + "api/license", loaded(page));
        page = click(about, R.id.linear_AboutCxe_hezuo);
        assertTrue(Screens.visibleText(page).contains("入住合作"));
        assertEquals(root + "pages/ruzhuhezuo", loaded(page));
        page = click(setting, R.id.about_banquan);
        assertTrue(Screens.visibleText(page).contains("关于版权"));
        assertEquals(root + "pages/banquan", loaded(page));
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        Activity form = click(fromMyInfo(R.id.my_info_setting), R.id.lin_suggestion);
        form.findViewById(R.id.tv_submit).performClick();
        // This text is not the server's 内容为空 answer to an empty addSuggestion.
        assertEquals("输入内容不能为空,请您重新输入", ShadowToast.getTextOfLatestToast());
        ((MyEditTextView) form.findViewById(R.id.suggestion)).setText("配送很快");
        form.findViewById(R.id.tv_submit).performClick();
        // The backend accepts any content that is not blank; the form finishing shows the answer
        // came back, and only then is the success toast checked.
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals("提交建议成功,感谢你的建议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheUserAndIsOfferedOnlyWhenLoggedIn() {
        // With no uid stored, the exit row is hidden.
        assertEquals(View.GONE, fromMyInfo(R.id.my_info_setting).findViewById(R.id.tv_exit).getVisibility());
        // commit writes at once, so the new At_Main that fromMyInfo builds next already reads uid
        // 1.
        AppConfig.prefs.edit().putString("uid", "1").putString("nickname", "小明").commit();
        Activity setting = fromMyInfo(R.id.my_info_setting);
        View exit = setting.findViewById(R.id.tv_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        // getString with a null default gives null only when no string is stored, so logging out
        // must remove uid, not just overwrite it.
        assertNull(AppConfig.prefs.getString("uid", null));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void publicNumberCopiesTheAccountId() {
        Activity pub = fromMyInfo(R.id.my_info_public);
        pub.findViewById(R.id.txt_copyText).performClick();
        ClipboardManager clip = (ClipboardManager) pub.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied id is read back through the platform ClipboardManager.
        assertEquals("example_public_account", clip.getText().toString());
        assertEquals("公众号已复制，打开微信搜索关注", ShadowToast.getTextOfLatestToast());
    }
}
