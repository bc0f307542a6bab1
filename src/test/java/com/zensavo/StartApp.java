package com.zensavo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zensavo.tool.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import backend.BackendServer;
import chatserver.ChatServer;

/**
 * The start command (see README): the backend replacement on the port of the api.url setting and the chat
 * server (prosody and its workgroup component, on free ports), then the
 * manifest's launcher activity, as a new install and once more as an installed app. Each screen reached
 * is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(new URL(ApiConfig.baseUrl).getPort());
        ChatServer chat = ChatServer.start(true);
        try {
            // A new install: the guide pages, paged through to the last one, whose button opens the main screen.
            Activity welcome = Screens.next(launcher());
            Screens.settle(500);
            Screens.save(welcome, "1-first-run-guide");
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
            pager.setCurrentItem(3, false);
            Screens.settle(500);
            Screens.save(welcome, "2-first-run-guide-last-page");
            welcome.findViewById(R.id.img_enter).performClick();
            Activity main = Screens.next(welcome);
            Screens.settle(3000);
            Screens.save(main, "3-main");
            main.findViewById(R.id.layout_menu).performClick();
            Screens.settle(500);
            Screens.save(main, "3-main-menu");

            // Installed: the splash, the server's ad, then the main screen.
            Activity splash = Screens.next(launcher());
            Screens.save(splash, "4-splash");
            Screens.settle(2500);
            Screens.save(splash, "5-splash-ad");
            Screens.idle(1500);
            Activity again = Screens.next(splash);
            Screens.settle(3000);
            Screens.save(again, "6-main");
        } finally {
            chat.stop();
            server.stop();
        }
    }

    private static Activity launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(RuntimeEnvironment.getApplication(), cls);
        return Screens.start(intent);
    }
}
