/*
 * Opens push notifications through JPushInterface.openNotification and checks which screen the app
 * starts for each. It also flips the push switch in settings to check that delivery stops and then
 * resumes. push sends one notification, lets the main looper run and builds the started screen if
 * there is one. tap drives the switch with a raw touch down and up instead of a click. No backend
 * is used.
 */
package com.zensavo.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.tool.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages through the push stand-in, and the settings' push switch. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen the app opens for a push the user opened; null if none. */
    private Activity push(String alert, String extra) {
        // The start is recorded on the application, so it is read there rather than on an
        // activity.
        JPushInterface.openNotification(app, alert, extra);
        Screens.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // null means the app started nothing for this push.
        return opened == null ? null : Screens.start(opened);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (5, 5) make one tap inside the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void pushOpensTheMessageWithScoreAndVip() {
        Activity message = push("积分到账", "{\"score\":\"120\",\"vip\":\"1\"}");
        assertEquals(At_Push.class, message.getClass());
        // The score and vip from the extra JSON are added as lines after the alert; with an empty
        // extra the alert stands alone, as the next line checks.
        assertEquals("积分到账\n您当前可用积分：120\n您当前vip等级：1",
                ((android.widget.TextView) message.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("新店开张", ((android.widget.TextView) push("新店开张", "{}").findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void pushSwitchStopsAndResumesDelivery() {
        Activity setting = Robolectric.buildActivity(At_Setting.class).setup().get();
        View pushSwitch = setting.findViewById(R.id.sms_control);
        tap(pushSwitch);
        assertEquals("推送已关闭", ShadowToast.getTextOfLatestToast());
        // Read with default true, so this passes only if false was actually written.
        assertFalse(AppConfig.userPrefs.getBoolean("pushMsm", true));
        // While the switch is off, an opened push starts no screen.
        assertNull(push("积分到账", "{}"));
        tap(pushSwitch);
        assertEquals("推送已打开", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.userPrefs.getBoolean("pushMsm", false));
        assertEquals(At_Push.class, push("积分到账", "{}").getClass());
    }
}
