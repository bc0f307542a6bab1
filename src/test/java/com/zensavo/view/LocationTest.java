/*
 * Tests the delivery location screen: place suggestions limited to the current city, picking and
 * saving a place, deleting saved places by swipe, and taking the device's own fix. A guest's saved
 * places are kept in the local FoodDao store, while a signed-in user's are kept on the backend.
 * The chosen name and a longitude-first center string go to AppConfig.userPrefs, and the screen
 * returns to At_Main with CLEAR_TOP. Helpers type and pick drive the AutoCompleteTextView's
 * drop-down, and swipeDelete sends raw touch events to open a row's swipe menu.
 */
package com.zensavo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.menuListview.SwipeMenuLayout;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery location screen (At_ChangeLocation): place suggestions, saved places, my location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Started fresh for each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startServer() {
        server = Screens.backend();
        // Static AppConfig settings are reset so an earlier test's city keyword does not filter
        // this test's suggestions.
        AppConfig.enableSound = false;
        AppConfig.searchKeyword = "";
    }

    @After
    public void stopServer() {
        Screens.stop(server);
    }

    private static Activity open() {
        return Robolectric.buildActivity(At_ChangeLocation.class).setup().get();
    }

    private static ListView saved(Activity a) {
        return (ListView) a.findViewById(R.id.lv_location);
    }

    /** Types into the place box and waits for the suggestions; returns their titles. */
    private static String type(Activity a, String text) {
        AutoCompleteTextView box = (AutoCompleteTextView) a.findViewById(R.id.auto_keyWord);
        box.requestFocus();
        box.setText(text);
        // Suggestions arrive from the backend after typing, so the check waits until the adapter
        // holds any.
        assertTrue(Screens.waitFor(() -> box.getAdapter().getCount() > 0));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < box.getAdapter().getCount(); i++)
            sb.append(((java.util.Map) box.getAdapter().getItem(i)).get("address")).append(' ');
        return sb.toString();
    }

    /** Taps suggestion i in the drop-down. */
    private static void pick(Activity a, int i) {
        AutoCompleteTextView box = (AutoCompleteTextView) a.findViewById(R.id.auto_keyWord);
        box.showDropDown();
        Screens.idle(100);
        // AutoCompleteTextView does not expose its popup list, so the mPopup field is read by
        // reflection to click an item the way a user would.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        shadowOf(list).performItemClick(i);
    }

    private static void ok(Activity a) {
        a.findViewById(R.id.change_location_ok).performClick();
    }

    /** Swipes saved row i to the left and taps its 删除. */
    private static void swipeDelete(Activity a, int i) {
        ListView list = saved(a);
        Screens.idle(100);
        // Saved row i sits at adapter position i + 1, after one leading row, and is turned into a
        // child index by subtracting the first visible position.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(i + 1 - list.getFirstVisiblePosition());
        // The touch starts 10 px from the right edge at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int s = 1; s <= 5; s++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, x - s * 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 250, y, 0));
        assertTrue(row.isMenuOpen());
        View delete = row.getMenuView().getChildAt(0);
        assertEquals("删除", ((TextView) ((ViewGroup) delete).getChildAt(0)).getText());
        delete.performClick();
    }

    private static void assertBackToMain(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(At_Main.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP makes At_Main come back as the top screen instead of a second copy.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGuestPicksAPlaceOfTheCityItIsKeptLocallyAndTheMainListReloadsThere() throws Exception {
        Activity main = Robolectric.buildActivity(At_Main.class).setup().get();
        TextView where = (TextView) main.findViewById(R.id.text_location);
        // At_Main fills in the address from the location fix and sets the search keyword to that
        // fix's city.
        assertTrue(Screens.waitFor(() -> where.getText().toString().equals("天河区天河路208号")));
        assertEquals("广州市", AppConfig.searchKeyword);
        main.findViewById(R.id.layout_location).performClick();
        Activity change = Screens.next(main);
        assertEquals(At_ChangeLocation.class, change.getClass());

        // 深圳北站 is in another city than the fix's.
        assertEquals("广州东站 广州火车站 ", type(change, "站"));
        pick(change, 1);
        assertEquals("广州火车站", ((TextView) change.findViewById(R.id.auto_keyWord)).getText().toString());
        Screens.save(change, "location-picked");
        ok(change);
        assertEquals("广州火车站", AppConfig.userPrefs.getString("name", ""));
        // Longitude first, as my location stores it.
        assertEquals("113.257,23.149", AppConfig.userPrefs.getString("center", ""));
        Intent back = shadowOf(change).getNextStartedActivity();
        assertTrue(change.isFinishing());

        Activity main2 = Screens.start(back);
        TextView where2 = (TextView) main2.findViewById(R.id.text_location);
        ListView shops = (ListView) main2.findViewById(R.id.main_list);
        assertEquals("广州火车站", where2.getText().toString());
        // The shops are now measured from the station: the nearest is over 5 km away.
        assertTrue(Screens.waitFor(() -> Screens.visibleText(main2).contains("小二快餐")));
        // The regex needs a line of four digits from 5000 to 9999 followed by 米, which places the
        // nearest shop more than 5 km from the station.
        assertTrue(Screens.visibleText(main2).matches("(?s).*\\n[5-9]\\d{3}米\\n.*"));

        main2.findViewById(R.id.layout_location).performClick();
        Activity again = Screens.next(main2);
        Screens.settle(700);
        // The adapter count includes one row before the saved places and one after, so subtracting
        // 2 gives one saved place for the guest.
        assertEquals(1, saved(again).getAdapter().getCount() - 2);
        assertTrue(Screens.visibleText(again).contains("广州火车站"));
        Screens.save(again, "location-saved-guest");
    }

    @Test
    public void okNeedsASuggestionPickedAndNotEditedSince() {
        Activity change = open();
        type(change, "天河");
        ok(change);
        assertEquals("抱歉，找不到该地址,请从下拉地址中选择！", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // Picking and then editing the text counts as not picked, so OK is refused again.
        pick(change, 0);
        ((TextView) change.findViewById(R.id.auto_keyWord)).append("路");
        ShadowToast.reset();
        ok(change);
        assertEquals("抱歉，找不到该地址,请从下拉地址中选择！", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // Neither refused attempt wrote a place name.
        assertEquals("", AppConfig.userPrefs.getString("name", ""));
    }

    @Test
    public void aUsersPlaceIsSavedOnTheServerListedFromItAndChosenByATap() {
        // With a uid set, places are saved on the server instead of in the local store.
        AppConfig.prefs.edit().putString("uid", "1").commit();
        Activity change = open();
        type(change, "暨南");
        pick(change, 0);
        ok(change);
        assertBackToMain(change);

        Activity again = open();
        assertTrue(Screens.waitFor(() -> Screens.visibleText(again).contains("暨南大学")));
        assertEquals(0, new FoodDao().getLocations(new ArrayList()).size());
        // Clearing the prefs shows that the tap alone writes the name and center.
        AppConfig.userPrefs.edit().clear().commit();
        ListView list = saved(again);
        // Position 1 is the first saved place, after the leading row.
        shadowOf(list).performItemClick(1);
        assertEquals("暨南大学", AppConfig.userPrefs.getString("name", ""));
        assertEquals("113.347,23.1311", AppConfig.userPrefs.getString("center", ""));
        assertBackToMain(again);
    }

    @Test
    public void swipingASavedPlaceDeletesItOnTheServerForAUserAndLocallyForAGuest() {
        // Two guest places go into the local store before the screen opens.
        new FoodDao().insertLocation("花城广场", "23.119,113.3245");
        new FoodDao().insertLocation("岗顶", "23.1355,113.34");
        Activity guest = open();
        Screens.settle(700);
        swipeDelete(guest, 0);
        // Deleting row 0 removes 花城广场 from the local store and leaves 岗顶.
        assertEquals("[岗顶]", new FoodDao().getLocationNames(new ArrayList()).toString());
        assertEquals(1, saved(guest).getAdapter().getCount() - 2);

        AppConfig.prefs.edit().putString("uid", "1").commit();
        for (String place : new String[]{"暨南", "花城"}) {
            Activity user = open();
            type(user, place);
            pick(user, 0);
            ok(user);
        }
        At_ChangeLocation list = (At_ChangeLocation) open();
        // Two server places plus the two extra rows give 4.
        assertTrue(Screens.waitFor(() -> saved(list).getAdapter().getCount() == 4));
        // The second saved name is recorded so that, once row 0 is deleted, it can be shown to be
        // the only place left.
        String kept = (String) list.ls_locationName.get(1);
        swipeDelete(list, 0);
        assertTrue(Screens.waitFor(() -> saved(list).getAdapter().getCount() == 3));
        Activity after = open();
        assertTrue(Screens.waitFor(() -> saved(after).getAdapter().getCount() == 3));
        assertEquals("[" + kept + "]", ((At_ChangeLocation) after).ls_locationName.toString());
        // The signed-in delete goes to the server only; the guest's local 岗顶 is untouched.
        assertEquals("[岗顶]", new FoodDao().getLocationNames(new ArrayList()).toString());
    }

    @Test
    public void myLocationTakesTheDevicesFix() {
        Activity change = open();
        change.findViewById(R.id.myLocation).performClick();
        Screens.idle(100);
        // The center and name come from the device's fix, not from the place box.
        assertEquals("113.3226,23.1325", AppConfig.userPrefs.getString("center", ""));
        assertEquals("天河路", AppConfig.userPrefs.getString("name", ""));
        assertBackToMain(change);
    }
}
