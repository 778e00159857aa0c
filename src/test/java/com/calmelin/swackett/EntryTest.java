/*
 * Walks the entry screen from launch to its result. It covers back navigation between the welcome,
 * sign-in, sign-up, current-place and terms panels, and the messages for empty or mismatched
 * fields. It also covers sign-up and sign-in against the local service, the forgot-password
 * dialog, accounts made from a GPS fix or a searched place, the menu-style chooser for a stored
 * account, and the place search screen returning its choice. Each test starts from freshApp.
 * launch and click idle the main looper after every step, and awaitMain waits for the started main
 * shell and checks that the entry screen is finishing.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;
import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.LocationSearchActivity;
import com.calmelin.swackett.ui.TabMainFragmentActivity;
import com.calmelin.swackett.ui.WeatherLocationButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocationSearchResultAdapter;

/** The entry screen, from a launch to its result. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * Every panel the entry screen can show; panel() checks that at most one is visible at a time.
     */
    private static final int[] PANELS = {R.id.welcomePanel, R.id.signInPanel, R.id.panelSignUp, R.id.incognitoPanel,
            R.id.panelSignInProgress, R.id.primary_panel_terms_of_use};

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    private static EntryActivity launch() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Idled once so work posted during startup has run before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idled after each click, since handlers may post their panel changes or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The one panel shown. */
    private static int panel(EntryActivity entry) {
        // Stays 0 when no panel is visible; a second visible panel fails the assertion.
        int shown = 0;
        for (int id : PANELS) {
            if (entry.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals("one panel at a time", 0, shown);
                shown = id;
            }
        }
        return shown;
    }

    /** Waits for the main shell the entry screen starts, and returns its class name. */
    private static String awaitMain(EntryActivity entry) {
        ShadowActivity shadow = shadowOf(entry);
        // The main shell is started only after the account work ends, so the test waits until any
        // activity has been started.
        AppTestSupport.idleUntil("the main shell", () -> shadow.peekNextStartedActivity() != null);
        assertTrue(entry.isFinishing());
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /** Asks the entry screen for a search, as its button does, and answers with a place. */
    private static void answerSearch(EntryActivity entry, int button, int requestCode, String city) {
        click(entry, button);
        ShadowActivity.IntentForResult search = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(LocationSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(requestCode, search.requestCode);
        // startActivityForResult is also recorded as a started activity; consuming that copy keeps
        // awaitMain from reading the search screen instead of the main shell.
        shadowOf(entry).getNextStartedActivity();
        // Delivers the result to onActivityResult with the request code recorded for that intent,
        // as the search screen would on closing.
        shadowOf(entry).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("location", AppTestSupport.lookup(city)));
    }

    @Test
    public void panelsAndBack() {
        EntryActivity entry = launch();
        assertEquals(R.id.welcomePanel, panel(entry));
        // signin_retry opens the sign-in panel; back returns to welcome.
        click(entry, R.id.signin_retry);
        assertEquals(R.id.signInPanel, panel(entry));
        entry.onBackPressed();
        assertEquals(R.id.welcomePanel, panel(entry));
        click(entry, R.id.zzIncognitoButton);
        assertEquals(R.id.incognitoPanel, panel(entry));
        entry.onBackPressed();
        // From the current-place panel, zzWelcomeButton opens sign-up, and back returns to the
        // current-place panel rather than to welcome.
        click(entry, R.id.zzWelcomeButton);
        assertEquals(R.id.panelSignUp, panel(entry));
        entry.onBackPressed();
        assertEquals(R.id.incognitoPanel, panel(entry));
        entry.onBackPressed();
        click(entry, R.id.zzTermsButton);
        assertEquals(R.id.primary_panel_terms_of_use, panel(entry));
        // Back from the terms panel finishes the screen instead of going to another panel.
        entry.onBackPressed();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirMessages() {
        EntryActivity entry = launch();
        click(entry, R.id.signin_retry);
        // On this panel btSkip signs in and btLogin asks for a password reset; both need an email
        // first.
        click(entry, R.id.btSkip);
        assertEquals(string(R.string.description_no_email), ShadowToast.getTextOfLatestToast());
        click(entry, R.id.btLogin);
        assertEquals(string(R.string.description_no_email), ShadowToast.getTextOfLatestToast());
        // With no email, the reset dialog is never shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(entry, R.id.in_email_field, "a@example.com");
        click(entry, R.id.btSkip);
        assertEquals(string(R.string.description_no_password), ShadowToast.getTextOfLatestToast());

        entry.onBackPressed();
        click(entry, R.id.zzWelcomeButton);
        // On the sign-up panel btSearch submits; the checks run in order: email, password,
        // confirm, match, place.
        click(entry, R.id.btSearch);
        assertEquals(string(R.string.description_no_email), ShadowToast.getTextOfLatestToast());
        type(entry, R.id.su_email_field, "a@example.com");
        click(entry, R.id.btSearch);
        assertEquals(string(R.string.description_no_password), ShadowToast.getTextOfLatestToast());
        type(entry, R.id.su_password_field, "one");
        click(entry, R.id.btSearch);
        assertEquals(string(R.string.description_no_confirm_password), ShadowToast.getTextOfLatestToast());
        type(entry, R.id.su_confirm_password_field, "two");
        click(entry, R.id.btSearch);
        assertEquals(string(R.string.description_passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        // A mismatch clears the password field, so it is typed again below.
        assertEquals("", ((TextView) entry.findViewById(R.id.su_password_field)).getText().toString());
        type(entry, R.id.su_password_field, "one");
        type(entry, R.id.su_confirm_password_field, "one");
        click(entry, R.id.btSearch);
        assertEquals(string(R.string.description_no_weather_location), ShadowToast.getTextOfLatestToast());
        // Each failed check stops before any account is made.
        assertFalse(SwackettSettingsManager.getInstance().isLoggedIn());
    }

    @Test
    public void signUpCreatesTheAccountAndStartsTheMainShell() {
        EntryActivity entry = launch();
        click(entry, R.id.zzWelcomeButton);
        type(entry, R.id.su_email_field, "ann@example.com");
        type(entry, R.id.su_fname_field, "Ann");
        type(entry, R.id.su_lname_field, "Lee");
        type(entry, R.id.su_password_field, "pw1");
        type(entry, R.id.su_confirm_password_field, "pw1");
        // The sign-up panel's search uses request code 2; the current-place panel's uses 1.
        answerSearch(entry, R.id.btnSearchLocationSignUp, 2, "Seattle");
        // The button then shows the chosen place as city and state.
        assertEquals("Seattle, WA", ((TextView) entry.findViewById(R.id.btnSearchLocationSignUp)).getText().toString());
        click(entry, R.id.btSearch);

        assertEquals(ActionBarMainFragmentActivity.class.getName(), awaitMain(entry));
        SwackettUser user = SwackettSettingsManager.getInstance().getUser();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getFirstName());
        assertEquals("Lee", user.getLastName());
        WeatherLocation place = user.getLocations().get(0);
        assertEquals("Seattle", place.getCity());
        // A searched place is not one that follows the device.
        assertFalse(place.isFollowingMe());
    }

    @Test
    public void signInShowsTheServiceMessageThenSignsIn() {
        String email = AppTestSupport.signUp("Austin").getEmail();
        // Logged out after creation, so the entry screen opens on its panels and the credentials
        // have to be typed.
        SwackettSettingsManager.getInstance().logout();
        EntryActivity entry = launch();
        click(entry, R.id.signin_retry);
        type(entry, R.id.in_email_field, email);
        type(entry, R.id.in_password_field, "wrong");
        click(entry, R.id.btSkip);
        View emailField = entry.findViewById(R.id.in_email_field);
        // The fields are disabled while the request runs; the field being enabled again marks the
        // answer.
        assertFalse(emailField.isEnabled());
        AppTestSupport.idleUntil("the sign-in failure", emailField::isEnabled);
        // The toast shows the service's own message text.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(SwackettSettingsManager.getInstance().isLoggedIn());
        assertEquals(R.id.signInPanel, panel(entry));

        type(entry, R.id.in_password_field, AppTestSupport.PASSWORD);
        click(entry, R.id.btSkip);
        assertEquals(ActionBarMainFragmentActivity.class.getName(), awaitMain(entry));
        assertEquals(email, SwackettSettingsManager.getInstance().getUser().getEmail());
    }

    @Test
    public void forgotPasswordAsksTheServiceAndShowsItsAnswer() {
        String email = AppTestSupport.signUp("Austin").getEmail();
        SwackettSettingsManager.getInstance().logout();
        EntryActivity entry = launch();
        click(entry, R.id.signin_retry);
        type(entry, R.id.in_email_field, email);
        click(entry, R.id.btLogin);
        View emailField = entry.findViewById(R.id.in_email_field);
        assertFalse(emailField.isEnabled());
        // Declining sends nothing and enables the field again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("declined: the email can be edited again", emailField.isEnabled());
        click(entry, R.id.btLogin);
        // Cancelling the dialog also enables the field again.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("cancelled", emailField.isEnabled());
        click(entry, R.id.btLogin);
        assertFalse(emailField.isEnabled());
        // Only the positive button sends the reset request; the field stays disabled until the
        // answer arrives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("the reset answer", emailField::isEnabled);
        assertEquals(string(R.string.password_reset_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountFromTheCurrentPlace() {
        EntryActivity entry = launch();
        click(entry, R.id.zzIncognitoButton);
        WeatherLocationButton here = (WeatherLocationButton) entry.findViewById(R.id.btnCurrentLocationSignUp);
        // The button stays disabled until a nearest place is known.
        assertFalse("no place yet", here.isEnabled());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.74);
        fix.setLongitude(-104.99);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // A fix near Denver goes to the shadow location manager; the screen turns it into the
        // nearest place, and the button enables when it has one.
        shadowOf((LocationManager) entry.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTestSupport.idleUntil("the nearest place", here::isEnabled);
        assertEquals("Denver", here.getWeatherLocation().getCity());
        here.performClick();
        // Clicking starts the account at once, so the progress panel shows.
        assertEquals(R.id.panelSignInProgress, panel(entry));

        assertEquals(ActionBarMainFragmentActivity.class.getName(), awaitMain(entry));
        WeatherLocation place = SwackettSettingsManager.getInstance().getUser().getLocations().get(0);
        assertEquals("Denver", place.getCity());
        // A place made from the current fix follows the device.
        assertTrue(place.isFollowingMe());
    }

    @Test
    public void accountFromASearchedPlace() {
        EntryActivity entry = launch();
        click(entry, R.id.zzIncognitoButton);
        answerSearch(entry, R.id.btnAddLocationSignUp, 1, "Miami");
        // Choosing a searched place on this panel starts the account immediately.
        assertEquals(R.id.panelSignInProgress, panel(entry));

        assertEquals(ActionBarMainFragmentActivity.class.getName(), awaitMain(entry));
        WeatherLocation place = SwackettSettingsManager.getInstance().getUser().getLocations().get(0);
        assertEquals("Miami", place.getCity());
        assertFalse(place.isFollowingMe());
    }

    @Test
    public void storedAccountSignsInAndChoosesTheMenuStyle() {
        AppTestSupport.signUp("Austin");
        // -1 leaves the menu style unchosen, so the entry screen asks for it after signing in.
        SwackettSettingsManager.getInstance().setMenuStyle(-1);
        // As after a restart: only the user id is known.
        SwackettSecureManager.getInstance().invalidateAccount();
        EntryActivity entry = launch();
        // The stored account signs in on its own and then shows the chooser.
        AppTestSupport.idleUntil("the menu-style chooser", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button picks style 1, which leads to the tab shell.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(TabMainFragmentActivity.class.getName(), awaitMain(entry));
        assertEquals(1, SwackettSettingsManager.getInstance().getMenuStyle());
    }

    @Test
    public void searchReturnsThePlaceToTheCaller() throws InterruptedException {
        EntryActivity entry = launch();
        click(entry, R.id.zzWelcomeButton);
        click(entry, R.id.btnSearchLocationSignUp);
        ShadowActivity.IntentForResult request = shadowOf(entry).getNextStartedActivityForResult();
        shadowOf(entry).getNextStartedActivity();
        // The search screen is built from the entry screen's request intent, so its result can be
        // handed back.
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);

        field.setQuery("Xyzzy", false); // typed: searched a second later
        // Xyzzy matches nothing, so the list's first item is the no-location-found text.
        AppTestSupport.idleUntil("no match", () -> search.getListAdapter().getCount() > 0
                && search.getListAdapter().getItem(0).equals(string(R.string.no_location_found)));
        ListAdapter noMatch = search.getListAdapter();
        // 1.5 s of real time passes the one-second delay; the same adapter afterwards shows the
        // search did not run again.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("shown once, not searched again", noMatch, search.getListAdapter());

        // Submitting searches at once, with no delay.
        field.setQuery("Seattle", true);
        AppTestSupport.idleUntil("the places found", () -> search.getListAdapter() instanceof LocationSearchResultAdapter);
        ListView list = search.getListView();
        // populateItems creates the list's child views, so the first row can be read and clicked.
        shadowOf(list).populateItems();
        assertEquals("Seattle", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_location_name)).getText().toString());
        list.getChildAt(0).performClick();

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The result carries the chosen place as the "location" parcelable.
        assertEquals("Seattle", ((LocationSearchResult) result.getParcelableExtra("location")).getCity());
        shadowOf(entry).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Seattle, WA", ((TextView) entry.findViewById(R.id.btnSearchLocationSignUp)).getText().toString());
    }

    /**
     * Depth-first search for the first view of the type, the view itself first; returns null when
     * none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
