/*
 * Launches At_Judge and follows it either into the first-run guide or into the splash, depending
 * on whether the user preference first is stored as true. At_Judge writes that value itself on the
 * first run, so the later-run tests write it before launching. The splash asks the local
 * BackendServer for its ad, and the last test stops that server to follow the failure path.
 */
package com.zensavo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zensavo.R;
import com.zensavo.Screens;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher, the first-run guide and the splash with its ad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    private Activity launch() {
        return Robolectric.buildActivity(At_Judge.class).setup().get();
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensTheMainScreen() {
        Activity judge = launch();
        // With an empty default, this passes only if At_Judge itself stored the string true.
        assertEquals("true", AppConfig.userPrefs.getString("first", ""));
        Intent next = shadowOf(judge).getNextStartedActivity();
        assertEquals(At_Welcome.class.getName(), next.getComponent().getClassName());

        Activity welcome = Screens.start(next);
        View enter = welcome.findViewById(R.id.img_enter);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        assertEquals(4, pager.getAdapter().getCount());
        // With smoothScroll false the page changes at once, so visibility can be checked straight
        // after; the button is hidden on page index 2 and shown on the last page, index 3.
        pager.setCurrentItem(2, false);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(At_Main.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunShowsTheSplashWithTheServersAdThenTheMainScreen() {
        // commit writes at once, so At_Judge reads first = true during its setup and goes to the
        // splash.
        AppConfig.userPrefs.edit().putString("first", "true").commit();
        Activity judge = launch();
        Activity splash = Screens.next(judge);
        assertEquals(At_StartImg.class, splash.getClass());
        // The backend draws its PNGs 120 px wide unless the URL gives w, so a width over 100
        // accepts the ad it serves.
        ImageView image = (ImageView) splash.findViewById(R.id.img_loading);
        // The bundled start image first, then the ad from checkAds, then the main screen.
        assertTrue(Screens.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 100));
        // No screen may start while the ad is shown; the main screen comes only after another 1.5
        // s of idle time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Screens.idle(1500);
        assertEquals(At_Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheSplashShowsTheFailureAndOpensTheMainScreen() {
        // With the server stopped, the splash must still finish, show a toast and start At_Main.
        Screens.stop(server);
        AppConfig.userPrefs.edit().putString("first", "true").commit();
        Activity splash = Screens.next(launch());
        assertTrue(Screens.waitFor(splash::isFinishing));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(At_Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
