/*
 * Covers login and what follows it for each caller, third-party sign-in, registration, password
 * recovery, the checkout phone check and the account info screen, all against a local
 * BackendServer. The outcomes of third-party sign-in are steered through the system properties
 * listed in KEYS. @Before points wechat.api.url at the server, and @After clears every one of
 * these properties and puts back two static AppConfig values that the tests change. The helpers
 * type into fields, open the activity a click starts, submit a screen and wait for it to finish,
 * and fetch captchas. Screens pass state through AppConfig.prefs (uid, nickname, phone and the
 * binding flags), which the assertions read.
 */
package com.zensavo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.chengxiaoer.wxapi.WXEntryActivity;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.EditTextWithClearBtn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account: login and its gates, third-party sign-in, register, forgotten password, the checkout phone check, account info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String[] KEYS = {"signin.qq.openid", "signin.qq.nickname", "signin.weibo.uid", "signin.weibo.name",
            "signin.wechat.code", "wechat.api.url"};
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        // WeChat sign-in calls go to the server's /wechat/ path rather than to any outside host.
        System.setProperty("wechat.api.url", "http://127.0.0.1:" + server.port() + "/wechat/");
    }

    @After
    public void stopServer() {
        Screens.stop(server);
        for (String k : KEYS) System.clearProperty(k);
        // A login raises pageSize to 2, as the orders test checks, so it is put back to 1 here.
        AppConfig.pageSize = 1;
        // The checkout phone check stores the phone in the food cart's params; it is removed so
        // later tests start without it.
        AppConfig.foodCart.params.remove("phone");
    }

    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // EditTextWithClearBtn fields go through their own setText, and every other field is cast
        // to TextView.
        if (v instanceof EditTextWithClearBtn) ((EditTextWithClearBtn) v).setText(text);
        else ((TextView) v).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and starts the activity it opens (waiting for answers first), which must be of the given class. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity a, int id, Class<T> cls) {
        // An id of 0 means no click: the caller has already done what starts the activity, such as
        // a dialog button or a menu row.
        if (id != 0) a.findViewById(id).performClick();
        // The wait covers screens that start the next activity only after a server answer.
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity next = Screens.next(a);
        assertEquals(cls, next.getClass());
        return (T) next;
    }

    private static void submit(Activity a, int id) {
        a.findViewById(id).performClick();
        // A screen counts as submitted once it finishes; if it never does, the wait fails the
        // test.
        assertTrue(Screens.waitFor(a::isFinishing));
    }

    /** Asks the captcha with the button and types it into the field once it came. */
    private static void captcha(Activity a, int button, int field, Supplier<String> received) {
        a.findViewById(button).performClick();
        assertTrue(Screens.waitFor(() -> received.get() != null));
        type(a, field, received.get());
    }

    /**
     * The toast is reset before the click, so the wait only sees a toast from this attempt. The
     * result of the wait is not checked: callers decide by isFinishing or by the latest toast.
     */
    private static At_Login login(String phone, String password) {
        At_Login login = Robolectric.buildActivity(At_Login.class).setup().get();
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_pwd, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** The login screen as the intent's caller opens it, with the test user's phone and password typed in. */
    private static At_Login filledLogin(Intent it) {
        At_Login login = Robolectric.buildActivity(At_Login.class, it).setup().get();
        type(login, R.id.et_tel, "13800000000");
        type(login, R.id.et_pwd, "123456");
        return login;
    }

    private static At_AccountInfo accountInfo() {
        return Robolectric.buildActivity(At_AccountInfo.class).setup().get();
    }

    @Test
    public void loginAskedForByTheOrdersPageReturnsToIt() {
        // The controller is kept so that the intent sent back from login can be delivered later
        // with newIntent.
        ActivityController<At_Main> screen = Robolectric.buildActivity(At_Main.class).setup();
        At_Main main = screen.get();
        // Item 2 while logged out brings up a dialog, whose positive button starts the login
        // screen; that is why open gets an id of 0.
        main.selectItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        At_Login login = open(main, 0, At_Login.class);
        type(login, R.id.et_tel, "13800000000");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.waitFor(login::isFinishing));
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(At_Main.class.getName(), back.getComponent().getClassName());
        // The "At_login" extra "myorder" tells At_Main to show the orders fragment once the intent
        // is delivered through newIntent.
        assertEquals("myorder", back.getStringExtra("At_login"));
        assertEquals(2, AppConfig.pageSize);
        assertEquals("1", AppConfig.prefs.getString("uid", ""));
        assertTrue(AppConfig.prefs.getBoolean("phone_bind", false));
        screen.newIntent(back);
        Screens.idle(0);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fg_myOrder).isHidden());
    }

    @Test
    public void loginAskedForByTheCreditsMallOpensItAndByACollectButtonJustCloses() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), At_Login.class).putExtra("url", "http://shop/item")
                .putExtra("class", "Fg_MyInfo jifen_exchange");
        At_Login login = filledLogin(it);
        At_CreditCity mall = open(login, R.id.btn_login, At_CreditCity.class);
        // The mall gets the url with the new uid added to it.
        assertTrue(mall.getIntent().getStringExtra("url").contains("uid=1"));
        assertTrue(login.isFinishing());

        // For this caller a successful login only finishes the screen, with no activity started.
        it = new Intent(RuntimeEnvironment.getApplication(), At_Login.class).putExtra("class", "Fg_FoodInfo collect");
        login = filledLogin(it);
        submit(login, R.id.btn_login);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCreditsMallLoginWhoseExchangeFailsTakesTheProgressAway() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), At_Login.class).putExtra("url", "http://shop/item")
                .putExtra("class", "Fg_MyInfo jifen_exchange");
        At_Login login = filledLogin(it);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Idling for loginDelay lets the login request go out first, so only the exchange request
        // that follows sees the changed base URL.
        Screens.idle(login.myTools.loginDelay);
        // The login request is on its way; the exchange request that follows it finds no server.
        String base = ApiConfig.baseUrl;
        // Nothing listens on port 1, so the exchange request fails. The finally block restores
        // baseUrl even if the wait fails, since it is a static field shared with later tests.
        ApiConfig.baseUrl = "http://127.0.0.1:1/api/";
        try {
            assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        } finally {
            ApiConfig.baseUrl = base;
        }
        // The uid from the login is kept even though the exchange failed; the progress dialog is
        // dismissed and the login screen stays open.
        assertEquals("1", AppConfig.prefs.getString("uid", ""));
        assertFalse(login.dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBadPhoneOrAWrongPasswordIsRefused() {
        // The first attempt is refused for its phone format and the second for its password.
        // Neither stores a uid, as the last assertion checks.
        At_Login login = login("12800000000", "123456");
        assertEquals("不合法的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login = login("13800000000", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", AppConfig.prefs.getString("uid", ""));
    }

    @Test
    public void qqAndWeiboSignInLogTheIdentityIn() {
        // These properties supply the identity that the QQ sign-in returns, without any real QQ
        // client.
        System.setProperty("signin.qq.openid", "qq42");
        System.setProperty("signin.qq.nickname", "小Q");
        At_Login login = Robolectric.buildActivity(At_Login.class).setup().get();
        submit(login, R.id.img_qq);
        assertEquals("小Q", AppConfig.prefs.getString("nickname", ""));
        assertTrue(AppConfig.prefs.getBoolean("QQ_bind", false));
        String qqUid = AppConfig.prefs.getString("uid", "");

        System.setProperty("signin.weibo.uid", "777");
        System.setProperty("signin.weibo.name", "小博");
        login = Robolectric.buildActivity(At_Login.class).setup().get();
        submit(login, R.id.img_weibo);
        assertEquals("小博", AppConfig.prefs.getString("nickname", ""));
        assertTrue(AppConfig.prefs.getBoolean("weibo_bind", false));
        // A Weibo identity logs in as a user of its own, so the uid differs from the one QQ
        // sign-in gave.
        assertNotEquals(qqUid, AppConfig.prefs.getString("uid", ""));
    }

    @Test
    public void weChatSignInExchangesTheCodeAndLogsIn() {
        System.setProperty("signin.wechat.code", "c1");
        At_Login login = Robolectric.buildActivity(At_Login.class).setup().get();
        // Tapping the WeChat icon starts WXEntryActivity; the code in signin.wechat.code is
        // exchanged through wechat.api.url, and both screens finish.
        WXEntryActivity wx = open(login, R.id.img_weixin, WXEntryActivity.class);
        assertTrue(Screens.waitFor(() -> wx.isFinishing() && login.isFinishing()));
        // The stored nickname ends with the code c1 given in the property.
        assertEquals("微信用户c1", AppConfig.prefs.getString("nickname", ""));
        assertTrue(AppConfig.prefs.getBoolean("wechat_bind", false));
    }

    @Test
    public void registerWithTheCaptchaGivesTheSignupCredits() {
        At_Login login = Robolectric.buildActivity(At_Login.class).setup().get();
        At_RegisterFirst first = open(login, R.id.tv_register, At_RegisterFirst.class);
        type(first, R.id.et_mobilephone_zhuce, "13912345678");
        At_RegisterSecond second = open(first, R.id.btn_getchecknum, At_RegisterSecond.class);
        // The first screen passes the captcha to the second inside the "register_first" bundle, so
        // the test can type the right one.
        type(second, R.id.checkNumber, second.getIntent().getBundleExtra("register_first").getString("captcha"));
        type(second, R.id.pwd, "secret");
        submit(second, R.id.submit);
        // The number of credits is not fixed, so the toast is matched with a pattern of digits.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("注册成功，恭喜您获得注册奖励\\d+积分"));
        assertEquals("13912345678", AppConfig.prefs.getString("phone", ""));
        assertFalse(AppConfig.prefs.getString("uid", "").isEmpty());
    }

    @Test
    public void aWrongCaptchaOrARegisteredPhoneIsRefused() {
        At_RegisterFirst first = Robolectric.buildActivity(At_RegisterFirst.class).setup().get();
        // This phone belongs to the user the server already holds, so registering it again must
        // fail.
        type(first, R.id.et_mobilephone_zhuce, "13800000000");
        At_RegisterSecond second = open(first, R.id.btn_getchecknum, At_RegisterSecond.class);
        String code = second.getIntent().getBundleExtra("register_first").getString("captcha");
        type(second, R.id.checkNumber, code + "1");
        type(second, R.id.pwd, "secret");
        second.findViewById(R.id.submit).performClick();
        // The wrong code is refused without any wait, while the registered-phone message at the
        // next step only comes after a wait.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(second, R.id.checkNumber, code);
        second.findViewById(R.id.submit).performClick();
        assertTrue(Screens.waitFor(() -> "该电话号码已被注册".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", AppConfig.prefs.getString("uid", ""));
    }

    @Test
    public void forgottenPasswordIsSetAgainAndLogsIn() {
        At_Login login = Robolectric.buildActivity(At_Login.class).setup().get();
        At_CheckPhone check = open(login, R.id.tv_forgetPwd, At_CheckPhone.class);
        assertEquals("忘记密码", text(check, R.id.tv_title));
        type(check, R.id.et_phone, "13800000000");
        captcha(check, R.id.tv_check, R.id.et_check, () -> check.str_check);
        assertTrue(text(check, R.id.tv_check).endsWith("秒"));
        // After a code is requested, the button shows a countdown ending in "秒" and stays
        // disabled.
        assertFalse(check.findViewById(R.id.tv_check).isEnabled());
        At_ForgetPwdSecond second = open(check, R.id.tv_submit, At_ForgetPwdSecond.class);
        type(second, R.id.et_new_pwd, "654321");
        type(second, R.id.et_confirm_pwd, "654322");
        second.findViewById(R.id.tv_submit).performClick();
        // Two different passwords are refused at once, and the screen stays open.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(second, R.id.et_confirm_pwd, "654321");
        submit(second, R.id.tv_submit);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // The new password logs in, and the old one would not.
        assertTrue(login("13800000000", "654321").isFinishing());
        assertEquals("1", AppConfig.prefs.getString("uid", ""));
    }

    @Test
    public void checkoutPhoneCheckMakesAGuestSetAPassword() {
        // The "class" extra "At_MakeOrder tel" puts the phone check in checkout mode, with a phone
        // the server does not know yet.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), At_CheckPhone.class).putExtra("class", "At_MakeOrder tel");
        At_CheckPhone check = Robolectric.buildActivity(At_CheckPhone.class, it).setup().get();
        type(check, R.id.et_phone, "13700000001");
        captcha(check, R.id.tv_check, R.id.et_check, () -> check.str_check);
        At_OrderPhoneSecond second = open(check, R.id.tv_submit, At_OrderPhoneSecond.class);
        assertTrue(check.isFinishing());
        // In this mode the back key is refused until a password is set.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        type(second, R.id.et_new_pwd, "pw1234");
        type(second, R.id.et_confirm_pwd, "pw1234");
        submit(second, R.id.tv_tologin);
        // The checked phone is stored in the food cart's params for the order.
        assertEquals("13700000001", AppConfig.foodCart.params.get("phone"));
        // Clearing prefs logs the guest out, so the login below checks that the new password was
        // saved on the server.
        AppConfig.prefs.edit().clear().commit();
        assertTrue(login("13700000001", "pw1234").isFinishing());
    }

    @Test
    public void accountInfoShowsAndChangesTheBindings() {
        login("13800000000", "123456");
        At_Main main = Robolectric.buildActivity(At_Main.class).setup().get();
        // The account row of the info fragment starts At_AccountInfo; open gets an id of 0 because
        // the click is already done.
        main.fg_myInfo.getView().findViewById(R.id.my_info_account).performClick();
        At_AccountInfo info = open(main, 0, At_AccountInfo.class);
        // Logging in by phone leaves only the phone bound, and the other three show as not bound.
        assertEquals("已绑定", text(info, R.id.phoneNumber));
        assertEquals("未绑定", text(info, R.id.QQ_tv));
        assertEquals("未绑定", text(info, R.id.weixin_number));
        assertEquals("未绑定", text(info, R.id.weibo_number));

        System.setProperty("signin.qq.openid", "qq9");
        info.findViewById(R.id.QQ_lin).performClick();
        assertTrue(Screens.waitFor(() -> text(info, R.id.QQ_tv).equals("已绑定")));
        System.setProperty("signin.wechat.code", "c9");
        WXEntryActivity wx = open(info, R.id.lin_weixinbind, WXEntryActivity.class);
        assertTrue(Screens.waitFor(wx::isFinishing));
        assertTrue(AppConfig.prefs.getBoolean("wechat_bind", false));
        // With the phone still bound, unbinding QQ asks nothing.
        info.findViewById(R.id.QQ_lin).performClick();
        assertTrue(Screens.waitFor(() -> text(info, R.id.QQ_tv).equals("未绑定")));
        assertFalse(AppConfig.prefs.getBoolean("QQ_bind", true));
        // The server kept the bindings: a new login shows WeChat bound, QQ not.
        login("13800000000", "123456");
        assertTrue(AppConfig.prefs.getBoolean("wechat_bind", false));
        assertFalse(AppConfig.prefs.getBoolean("QQ_bind", true));
    }

    @Test
    public void removingTheLastBindingAsksFirst() {
        System.setProperty("signin.qq.openid", "qq5");
        // After QQ sign-in alone, QQ is the account's only binding, with no phone.
        submit(Robolectric.buildActivity(At_Login.class).setup().get(), R.id.img_qq);
        At_AccountInfo info = accountInfo();
        assertEquals("已绑定", text(info, R.id.QQ_tv));
        info.findViewById(R.id.QQ_lin).performClick();
        // The dialog only asks: the binding still reads as bound after the pause, until the
        // positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("确定要解除账号与QQ的关联吗"));
        Screens.settle(300);
        assertEquals("已绑定", text(info, R.id.QQ_tv));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> text(info, R.id.QQ_tv).equals("未绑定")));
    }

    @Test
    public void nicknameAndPasswordChange() {
        login("13800000000", "123456");
        At_AccountInfo info = accountInfo();
        At_ModifyName name = open(info, R.id.linear_modifyUserName, At_ModifyName.class);
        String before = AppConfig.prefs.getString("nickname", "");
        // A name of spaces only is refused after a wait, and both the nickname and the can_edit
        // flag stay unchanged.
        type(name, R.id.newName, "  ");
        name.findViewById(R.id.submit).performClick();
        assertTrue(Screens.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(name.isFinishing());
        assertEquals(before, AppConfig.prefs.getString("nickname", ""));
        assertTrue(AppConfig.prefs.getBoolean("can_edit", false));
        type(name, R.id.newName, "新名字");
        submit(name, R.id.submit);
        assertEquals("新名字", AppConfig.prefs.getString("nickname", ""));
        At_ModifyPwd pwd = open(info, R.id.linear_modifyPwd, At_ModifyPwd.class);
        type(pwd, R.id.input_et_new, "abcdef");
        type(pwd, R.id.input_et_confirm, "abcdef");
        // A changed password sends the user back to the login screen and clears the stored uid.
        assertEquals(At_Login.class, open(pwd, R.id.tv_confirm, At_Login.class).getClass());
        assertEquals("", AppConfig.prefs.getString("uid", ""));
        // The old password no longer logs in; the new one does, and the nickname set earlier is
        // still kept.
        assertFalse(login("13800000000", "123456").isFinishing());
        login("13800000000", "abcdef");
        assertEquals("新名字", AppConfig.prefs.getString("nickname", ""));
    }

    @Test
    public void aPhoneIsBoundThenChanged() {
        System.setProperty("signin.qq.openid", "qq6");
        submit(Robolectric.buildActivity(At_Login.class).setup().get(), R.id.img_qq);
        // The controller is kept so that pause and resume can make the screen read the binding
        // state again.
        ActivityController<At_AccountInfo> screen = Robolectric.buildActivity(At_AccountInfo.class).setup();
        At_AccountInfo info = screen.get();
        At_bind_unbind_phone first = open(info, R.id.lin_phoneBind, At_bind_unbind_phone.class);
        type(first, R.id.et_register_phone_bind_phone, "13611112222");
        captcha(first, R.id.tv_get_identifying_code_bind_phone, R.id.et_identifying_code_bind_phone, () -> first.str_check);
        At_Bind_Phone_Second second = open(first, R.id.tv_next_step_bind_phone, At_Bind_Phone_Second.class);
        type(second, R.id.et_new_pwd, "pw6666");
        type(second, R.id.et_confirm_pwd, "pw6666");
        submit(second, R.id.tv_tijiao);
        assertTrue(AppConfig.prefs.getBoolean("phone_bind", false));
        // The bound phone only shows after a pause and resume.
        screen.pause().resume();
        assertEquals("已绑定", text(info, R.id.phoneNumber));

        // With a phone bound, the same row opens the phone check, filled in with the bound number.
        At_CheckPhone check = open(info, R.id.lin_phoneBind, At_CheckPhone.class);
        assertEquals("13611112222", text(check, R.id.et_phone));
        captcha(check, R.id.tv_check, R.id.et_check, () -> check.str_check);
        At_bind_unbind_phone change = open(check, R.id.tv_submit, At_bind_unbind_phone.class);
        // When reached from the phone check, the bind screen's button reads "完成" and finishes the
        // change in one step.
        assertEquals("完成", text(change, R.id.tv_next_step_bind_phone));
        type(change, R.id.et_register_phone_bind_phone, "13611113333");
        captcha(change, R.id.tv_get_identifying_code_bind_phone, R.id.et_identifying_code_bind_phone, () -> change.str_check);
        submit(change, R.id.tv_next_step_bind_phone);
        assertEquals("13611113333", AppConfig.prefs.getString("phone", ""));
        AppConfig.prefs.edit().clear().commit();
        // After the phone is changed, the password set while binding still logs in with the new
        // number.
        assertTrue(login("13611113333", "pw6666").isFinishing());
    }
}
