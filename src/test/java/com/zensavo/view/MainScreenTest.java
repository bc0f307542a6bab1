/*
 * Drives the main activity through Robolectric against a local backend that is started before each
 * test and stopped after it. Each test resets shared AppConfig fields, then calls start, which can
 * write a logged-in user into prefs before building the activity. It then acts through click,
 * which clicks a view and lets the screen settle. Started screens are read in order through next,
 * which waits for one recorded start and consumes it; loginPrompt and assertOpens are built on it.
 * The asserts expect the index of the shown fragment to match AppConfig.pageSize.
 */
package com.zensavo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.ShareDialog;
import com.zaltetro.lib.ui.activity.KFChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Permission;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** At_Main: the side menu, its pages, the login gate, the exit, and the personal center. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Backend the screens talk to; created fresh for each test by startServer and released by
     * stopServer.
     */
    private BackendServer server;
    /**
     * Activity under test, set by start; every helper below reads its views from it.
     */
    private At_Main main;

    @Before
    public void startServer() {
        server = Screens.backend();
        // Sound is turned off and the shared AppConfig fields get known values before any screen
        // is built; pageSize 1 is the page the guest test expects to see after opening.
        AppConfig.enableSound = false;
        AppConfig.pendingData = AppConfig.sortKeyword = AppConfig.pendingExtra = "";
        AppConfig.pageSize = 1;
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    private void start(boolean loggedIn) {
        // The user is written before the activity is built, so the screen finds uid and nickname
        // when it starts; commit writes synchronously.
        if (loggedIn) AppConfig.prefs.edit().putString("uid", "1").putString("nickname", "小明").commit();
        main = Robolectric.buildActivity(At_Main.class).setup().get();
        // Lets the work the screen starts on opening run before any view is read.
        Screens.settle(500);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Every click gets the same wait, so pages that load from the backend can update before
        // the next assertion.
        Screens.settle(400);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // peek leaves the start in place while polling, and the get that follows removes it, so
        // the next call sees the start after this one; a timeout fails through assertTrue.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int id) {
        click(id);
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    /** Confirms the login prompt and returns the tag At_Login is opened with. */
    private String loginPrompt() {
        // Reads the most recent dialog, so this must run right after the click that raised the
        // prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = next();
        assertEquals(At_Login.class.getName(), login.getComponent().getClassName());
        // The "class" extra tags the screen and action that asked for the login, e.g.
        // "MainActivity myorder" for the order row.
        return login.getStringExtra("class");
    }

    @Test
    public void theMenuShowsTheUserAndItsRowsSwitchThePages() throws Exception {
        // Today's login reward is taken first, so the menu's and the my-info page's answers carry one score.
        new java.net.URL("http://127.0.0.1:" + server.port() + "/api/loginSendScore?uid=1").openStream().close();
        start(true);
        click(R.id.layout_menu);
        // The name and points rows fill once the user info answers, hence the wait on the points
        // prefix.
        assertTrue(main.mSlidingMenu.isMenuShowing());
        assertTrue(Screens.waitFor(() -> text(R.id.menu_points).startsWith("积分:")));
        assertEquals("小明", text(R.id.menu_name));
        // The points row is built from score and vip as stored in prefs, so both values are
        // checked without being fixed here.
        assertEquals("积分:" + AppConfig.prefs.getString("score", "") + "  vip:" + AppConfig.prefs.getString("vip", ""), text(R.id.menu_points));
        click(R.id.menu_order);
        assertFalse(main.mSlidingMenu.isMenuShowing());
        // Each menu row closes the menu and switches the page, the shown index following pageSize:
        // orders 2, collection 3, header 0, shop 1.
        assertEquals(2, AppConfig.pageSize);
        assertFalse(main.mFragments[2].isHidden());
        assertTrue(main.mFragments[1].isHidden());
        // The order page loads the user's orders from the backend; a shop name from an order
        // appears once the answer arrives.
        assertTrue(Screens.waitFor(() -> Screens.visibleText(main).contains("小二快餐")));
        click(R.id.menu_collect);
        assertEquals(3, AppConfig.pageSize);
        assertFalse(main.mFragments[3].isHidden());
        click(R.id.menu_header);
        assertEquals(0, AppConfig.pageSize);
        assertFalse(main.mFragments[0].isHidden());
        click(R.id.menu_shop);
        assertEquals(1, AppConfig.pageSize);
        assertFalse(main.mFragments[1].isHidden());
        assertTrue(main.mFragments[0].isHidden());
        click(R.id.menu_share);
        // Share opens a ShareDialog instead of switching pages.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ordersAndCollectionAskAGuestToLogIn() {
        start(false);
        assertEquals("用户未登录", text(R.id.menu_name));
        click(R.id.menu_order);
        // For a guest, the order and collection rows raise the login prompt, each with its own
        // tag, instead of switching pages.
        assertEquals("MainActivity myorder", loginPrompt());
        click(R.id.menu_collect);
        assertEquals("MainActivity myCollection", loginPrompt());
        // After both prompts the first page is still shown and neither guarded page has opened.
        assertEquals(1, AppConfig.pageSize);
        assertFalse(main.mFragments[1].isHidden());
        assertTrue(main.mFragments[2].isHidden() && main.mFragments[3].isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        start(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Screens.settle(2100); // the rule reads the wall clock
        // More than two seconds have passed, so the earlier press no longer counts and this one
        // again only shows the hint; the reset makes sure the hint read next is a new toast.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The exit ends the process: caught here, so the test lives on to see the screens finished.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only the exit call is stopped.
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // This third press falls within two seconds of the second, so it exits after finishing
            // the screen.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if no exit was attempted.
            fail();
        } catch (SecurityException e) {
            assertTrue(main.isFinishing());
        } finally {
            // Removed even when an assert fails, so later code can exit normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aGuestsPersonalCenterOffersLoginAndTheLinks() {
        start(false);
        click(R.id.menu_header);
        assertEquals("用户未登录", text(R.id.my_info_name));
        click(R.id.my_info_header);
        assertEquals("Fg_MyInfo personInfo", loginPrompt());
        click(R.id.my_info_about);
        // These starts are read without waiting, because the click itself records them.
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(At_UrlNotPull.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").endsWith("/pages/about_us"));
        click(R.id.my_info_activity);
        Intent events = shadowOf(main).getNextStartedActivity();
        assertEquals(At_Url.class.getName(), events.getComponent().getClassName());
        assertTrue(events.getStringExtra("url").endsWith("/pages/official_events"));
        assertOpens(At_PublicNumber.class, R.id.my_info_public);
        assertOpens(At_Setting.class, R.id.my_info_setting);
    }

    @Test
    public void aUsersPersonalCenterShowsTheScoreAndUploadsANewAvatar() throws Exception {
        start(true);
        click(R.id.menu_header);
        assertTrue(Screens.waitFor(() -> text(R.id.my_info_points).startsWith("积分:")));
        assertEquals("小明", text(R.id.my_info_name));
        assertOpens(At_AccountInfo.class, R.id.my_info_account);
        click(R.id.my_info_credits);
        Intent credits = next();
        assertEquals(At_CreditCity.class.getName(), credits.getComponent().getClassName());
        // The credits address carries the user id written by start.
        assertTrue(credits.getStringExtra("url").contains("pages/credits?uid=1"));
        assertOpens(KFChatActivity.class, R.id.my_info_service);
        // The avatar is optional: a page that is no image, or an address nothing answers, keeps the default icon.
        for (String avatar : new String[]{"http://127.0.0.1:" + server.port() + "/pages/about_us", "http://127.0.0.1:1/a.png"}) {
            AppConfig.prefs.edit().putString("avatar", avatar).commit();
            assertOpens(KFChatActivity.class, R.id.my_info_service);
        }

        click(R.id.my_info_avatar);
        // The avatar row starts a pick action for a result, which the test answers itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300×300 PNG is encoded in memory and registered as the content of the picked URI, so
        // the screen can open it through the content resolver.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The avatar in prefs changes to an address with the upload path only after the upload
        // answers.
        assertTrue(Screens.waitFor(() -> AppConfig.prefs.getString("avatar", "").contains("/img/upload/")));
    }
}
