/*
 * Exercises the location list, editor and search screens against the account service, which the
 * test also queries directly over HTTP. setUp creates an account with Austin and then Seattle,
 * marks Seattle as follow-me and Austin as primary, and waits until the app is logged in with
 * data. It then opens LocationListActivity and waits for two rows. Tests act through the list or
 * the editor; pausing the list controller is what sends a change. awaitSaved then fetches the
 * service's copy of the account and compares it, rendered by names, with an expected string.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettGetUserResponse;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationEditorActivity;
import com.calmelin.swackett.ui.LocationListActivity;
import com.calmelin.swackett.ui.LocationSearchActivity;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocationListAdapter;

/** The locations screens against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    private SwackettSettingsManager settings;
    /**
     * Kept so tests can pause and resume the list, in the same order the editor's lifecycle would.
     */
    private ActivityController<LocationListActivity> controller;
    private LocationListActivity list;

    /** An account at Austin (primary) with Seattle as its follow-me place, made as the sign-up does, and its list opened. */
    @Before
    public void setUp() {
        AppTestSupport.freshApp();
        settings = SwackettSettingsManager.getInstance();
        SwackettUser user = SwackettUser.createUser();
        for (String city : new String[] {"Austin", "Seattle"}) {
            WeatherLocation place = new WeatherLocation(AppTestSupport.lookup(city));
            place.setLocationName(city);
            // Only Seattle is follow-me, which is why row 1 shows the follow-me label instead of a
            // city name.
            place.setFollowMe(city.equals("Seattle"));
            user.addLocation(place);
        }
        // The first location added, Austin, becomes primary.
        user.setPrimaryLocationId(user.getLocations().get(0).getLocationId());
        SwackettSecureManager.getInstance().createUser(user);
        // Both conditions are needed, because the list reads the data that arrives after login.
        AppTestSupport.idleUntil("the account and its data", () -> settings.isLoggedIn() && data() != null);
        controller = Robolectric.buildActivity(LocationListActivity.class).setup();
        list = controller.get();
        awaitRows(2);
    }

    private SwackettData data() {
        return settings.getData();
    }

    private void awaitRows(int count) {
        // The instanceof check also covers the time before the adapter is set, when getListAdapter
        // may be another type or null.
        AppTestSupport.idleUntil(count + " rows", () -> list.getListAdapter() instanceof LocationListAdapter
                && list.getListAdapter().getCount() == count);
    }

    private String name(int row) {
        // getChildAt counts only the rows that are laid out, so row indexes hold while every row
        // fits on screen.
        return ((TextView) list.getListView().getChildAt(row).findViewById(R.id.text_view_location_name)).getText().toString();
    }

    private CompoundButton radio(int row) {
        return (CompoundButton) list.getListView().getChildAt(row).findViewById(R.id.radio_button_is_used);
    }

    /** The account as the service holds it. */
    private SwackettUser stored() {
        try {
            // The body is a form post with action=get and the user id. The JSON answer is read as
            // SwackettGetUserResponse, and its user is returned.
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:8642/account").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("action=get&id=" + settings.getUserId()).getBytes("UTF-8"));
            }
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(in, SwackettGetUserResponse.class).getUser();
            }
        } catch (Exception e) {
            // Any network or parse failure fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    private static String names(SwackettUser user) {
        StringBuilder names = new StringBuilder();
        for (WeatherLocation location : user.getLocations()) {
            // Each name gets a star if its id equals the primary id. Austin as primary gives
            // "Austin* Seattle"; trim then drops the trailing space.
            names.append(location.getLocationName()).append(location.getLocationId() == user.getPrimaryLocationId() ? "*" : "").append(' ');
        }
        return names.toString().trim();
    }

    /** Waits until the app has the service's answer to its save (and the data that follows), then asks the service. */
    private void awaitSaved(SwackettUser before, String places) {
        // The reference check relies on the app replacing its user object once the service
        // answers. The wait for data afterwards keeps the next step from racing the reload.
        AppTestSupport.idleUntil(places + " saved", () -> settings.getUser() != before && data() != null);
        assertEquals(places, names(stored()));
    }

    /** Opens the editor of a row, as a tap on it does; the list pauses meanwhile. */
    private LocationEditorActivity edit(int row) {
        View view = list.getListView().getChildAt(row);
        // A touch at a third of the width and half the height with no hold and no movement, a
        // plain tap, as opposed to the long press and swipe used later.
        AppTestSupport.touch(view, view.getWidth() / 3, view.getHeight() / 2, 0, 0, 0);
        // The started intent is only recorded by the shadow, so the editor is built by hand from
        // it.
        Intent editor = shadowOf(list).getNextStartedActivity();
        // Pausing the list here mirrors what happens when the editor covers it.
        controller.pause();
        return Robolectric.buildActivity(LocationEditorActivity.class, editor).setup().get();
    }

    @Test
    public void listShowsTheAccountsPlaces() {
        assertEquals("Austin", name(0));
        assertTrue("primary", radio(0).isChecked());
        // The follow-me row shows the string resource instead of "Seattle".
        assertEquals(list.getString(R.string.str_follow_me_location_name), name(1));
        assertFalse(radio(1).isChecked());
    }

    @Test
    public void choosingThePrimaryPlaceBringsItsData() throws InterruptedException {
        int seattle = data().getLocations().get(1).getLocationId();
        radio(1).performClick();
        // Checking row 1's radio unchecks row 0, so only one place is primary.
        assertFalse(radio(0).isChecked());
        // The pause is what sends the new primary to the service. The wait then covers the data
        // reload for Seattle.
        controller.pause();
        AppTestSupport.idleUntil("Seattle's data", () -> data() != null && data().getPrimaryLocationId() == seattle);
        assertEquals("Seattle", data().getSetLocationName());
        assertEquals(seattle, stored().getPrimaryLocationId());

        SwackettUser saved = settings.getUser(); // sent once: the next pause with nothing changed sends nothing
        controller.resume();
        controller.pause();
        // Twenty rounds of a 50 ms real sleep plus an idle give background work about a second.
        // During that time the user object must not be replaced.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(saved, settings.getUser());
    }

    @Test
    public void anAddedPlaceIsSavedAndListed() {
        // Menu item 1 starts LocationSearchActivity for a result, which the shadow records rather
        // than runs.
        shadowOf(list).clickMenuItem(1);
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LocationSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search result is returned as if chosen, with the looked-up Denver in the "location"
        // extra.
        shadowOf(list).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("location", AppTestSupport.lookup("Denver")));
        awaitRows(3);
        assertEquals("Denver", name(2));
        assertTrue(radio(2).isChecked());
        // The new place is added last and becomes primary, which gives "Austin Seattle Denver*".
        assertEquals("Austin Seattle Denver*", names(stored()));
    }

    @Test
    public void renameAndRemoveReachTheService() {
        SwackettUser before = settings.getUser();
        LocationEditorActivity editor = edit(0);
        TextView field = (TextView) editor.findViewById(R.id.edit_text_location_name);
        assertEquals("Austin", field.getText().toString());
        field.setText("Home");
        editor.findViewById(R.id.buttonSaveLocation).performClick();
        // Saving finishes the editor, and the list is then resumed to show the new name.
        assertTrue(editor.isFinishing());
        controller.resume();
        awaitRows(2);
        assertEquals("Home", name(0));
        controller.pause();
        // The pause sends the rename, so the service holds "Home* Seattle".
        awaitSaved(before, "Home* Seattle");

        controller.resume();
        awaitRows(2);
        before = settings.getUser();
        editor = edit(1);
        // The editor for row 1 is open while the list is paused. Remove alone sends the change
        // without a further pause.
        editor.findViewById(R.id.buttonRemoveLocation).performClick();
        assertTrue(editor.isFinishing());
        awaitSaved(before, "Home*");
    }

    @Test
    public void removingThePrimaryPlaceMakesTheNextOnePrimary() {
        SwackettUser before = settings.getUser();
        int seattle = data().getLocations().get(1).getLocationId();
        edit(0).findViewById(R.id.buttonRemoveLocation).performClick();
        // The settings' location id moves to Seattle at once, before the service has answered.
        assertEquals(seattle, settings.getLocationId());
        awaitSaved(before, "Seattle*");
    }

    @Test
    public void aPlaceRemovedAfterTheDataAgedIsStillSaved() {
        SwackettUser before = settings.getUser();
        LocationEditorActivity editor = edit(1);
        // The data came 11 minutes ago (the clock can't be moved): it is reloaded when next asked for.
        ReflectionHelpers.setStaticField(SwackettDataManager.class, "lastLoadMinutes", System.currentTimeMillis() / 60000 - 11);
        editor.findViewById(R.id.buttonRemoveLocation).performClick();
        // Removing Seattle leaves Austin as the only place and primary, even though the data had
        // to be reloaded first.
        awaitSaved(before, "Austin*");
    }

    @Test
    public void dragAndSwipeReachTheService() {
        SwackettUser before = settings.getUser();
        View row = list.getListView().getChildAt(0);
        // The long press that drags Austin down past Seattle reorders the rows, and the pause
        // sends the new order, "Seattle Austin*".
        AppTestSupport.touch(row, row.getWidth() / 3, row.getHeight() / 2, 1000, 0, row.getHeight()); // a long press, down a row
        controller.pause();
        awaitSaved(before, "Seattle Austin*");

        controller.resume();
        awaitRows(2);
        before = settings.getUser();
        row = list.getListView().getChildAt(0);
        // A sideways swipe over 60% of the row's width removes row 0, which is Seattle after the
        // reorder.
        AppTestSupport.touch(row, row.getWidth() / 3, row.getHeight() / 2, 0, row.getWidth() * 0.6f, 0); // a swipe
        // The removal is sent without a pause, leaving "Austin*".
        awaitSaved(before, "Austin*");
    }
}
