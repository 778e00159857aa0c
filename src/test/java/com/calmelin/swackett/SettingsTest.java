/*
 * Exercises SettingsActivity and the screens it launches, each test starting from a fresh
 * signed-up account with StandInBillingService reset. openHub builds the hub and idles the main
 * looper once. openFromHub clicks a hub preference, checks which activity its intent names, pauses
 * the hub and builds that activity from the intent. leaveAndRefetch tears a screen down, checks
 * that the pending-change flag was cleared, drops the cached account and waits for
 * SwackettSecureManager to fetch it again, so assertions read what the service stored rather than
 * local edits. The billing tests bind the in-app billing intent to StandInBillingService and
 * collect account errors through a receiver.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.android.vending.billing.StandInBillingService;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.AboutActivity;
import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.GeneralSettingsActivity;
import com.calmelin.swackett.ui.PurchaseSettingsActivity;
import com.calmelin.swackett.ui.SettingsActivity;
import com.calmelin.swackett.ui.TabMainFragmentActivity;
import com.calmelin.swackett.ui.UserEditorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The settings hub, sign out, general settings, the account editor and purchases. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Controller from the latest openHub call, kept so tests can pause the hub or check whether it
     * is finishing; null until openHub runs.
     */
    private ActivityController<SettingsActivity> hub;

    @Before
    public void signUp() {
        // StandInBillingService keeps its state in static members (markOwned is called without an
        // instance), so it is reset for every test to keep an owned item from reaching the next
        // one.
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        StandInBillingService.reset();
    }

    private SettingsActivity openHub() {
        hub = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the billing bind
        return hub.get();
    }

    private static void click(PreferenceActivity activity, String key) {
        // Runs the preference's own click handling against the hub's screen, so either its intent
        // or its listener fires.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
    }

    /** Opens a screen through the hub's preference intent. */
    private <T extends Activity> ActivityController<T> openFromHub(String key, Class<T> type) {
        SettingsActivity settings = openHub();
        click(settings, key);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The hub is paused, not destroyed, before the next screen starts, so only one activity is
        // resumed at a time.
        hub.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Leaves the screen (it saves on leaving) and fetches the account again, after the save. */
    private static SwackettUser leaveAndRefetch(ActivityController<?> screen) {
        // The whole pause, stop and destroy sequence runs because the screen saves when it is
        // left; the next assertion then requires that save to have been sent.
        screen.pause().stop().destroy();
        assertFalse(SwackettSettingsManager.getInstance().getHasChangedAccountSetting()); // sent
        // Dropping the cached account forces a new fetch, so the returned user reflects what the
        // service stored, not the object the screen edited in memory.
        SwackettSecureManager.getInstance().invalidateAccount();
        AppTestSupport.idleUntil("the account", () -> SwackettSecureManager.getInstance().getUserWithEditions() != null);
        return SwackettSecureManager.getInstance().getUserWithEditions();
    }

    @Test
    public void signOutReturnsToTheEntryScreen() {
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        ActivityController<TabMainFragmentActivity> main = Robolectric.buildActivity(TabMainFragmentActivity.class).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("settings");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The main screen is stopped, not destroyed, so it can be restarted after signing out.
        main.pause().stop();
        click(openHub(), "sign_out");
        // Signing out finishes the hub, clears the logged-in flag and drops the account.
        assertTrue(hub.get().isFinishing());
        assertFalse(SwackettSettingsManager.getInstance().isLoggedIn());
        assertEquals(null, SwackettSecureManager.getInstance().getUserWithEditions());
        // Restarting and resuming the main screen must send it to EntryActivity once it finds that
        // the user is logged out.
        main.restart().resume();
        assertEquals(EntryActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFromTheHubAndShowsItsText() {
        AboutActivity about = openFromHub("screen_about", AboutActivity.class).get();
        // The about page is the first child of the content view, and its first child holds the
        // text.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void changedUnitAndRangeAreSavedAndComeBack() {
        ActivityController<GeneralSettingsActivity> general = openFromHub("screen_general", GeneralSettingsActivity.class);
        ((ListPreference) general.get().findPreference("temp_preference")).setValue("1");
        EditTextPreference hot = (EditTextPreference) general.get().findPreference("hot_temp_preference");
        // Worked: (80 - 32) * 5 / 9 = 26.67, shown rounded as 27.
        assertEquals("27", hot.getText()); // 80 F shown in C
        hot.setText("35");
        SwackettUser user = leaveAndRefetch(general);
        assertEquals(1, user.getUseMetric());
        // 35 C is stored in Fahrenheit: 35 * 9 / 5 + 32 = 95.
        assertEquals(95, user.tempRangeHotAbove.intValue());
        assertEquals(65, user.tempRangeWarmAbove.intValue()); // shown as 18 C, not moved by rounding
        // A new screen reads the stored account, so "35" shows that 95 F converts back exactly:
        // (95 - 32) * 5 / 9 = 35.
        GeneralSettingsActivity again = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertEquals("35", ((EditTextPreference) again.findPreference("hot_temp_preference")).getText());
    }

    @Test
    public void aRangeOutOfOrderShowsItsMessageAndIsNotStored() {
        // The screen is built directly, without the hub; the user fetched next is checked at the
        // end to show that rejected values never reached it.
        GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        SwackettUser user = SwackettSecureManager.getInstance().getUserWithEditions();
        EditTextPreference warm = (EditTextPreference) general.findPreference("warm_temp_preference");
        warm.setText("90"); // above hot (80)
        assertEquals(general.getString(R.string.error_lower_than_range), ShadowToast.getTextOfLatestToast());
        // The preference text goes back to its previous value, so a rejected entry is neither
        // shown nor kept.
        assertEquals("65", warm.getText());
        EditTextPreference cold = (EditTextPreference) general.findPreference("cold_temp_preference");
        cold.setText("20"); // below frigid (32)
        assertEquals(general.getString(R.string.error_higher_than_range), ShadowToast.getTextOfLatestToast());
        assertEquals("50", cold.getText());
        assertEquals(65, user.tempRangeWarmAbove.intValue());
        assertEquals(50, user.tempRangeColdBelow.intValue());
        // No accepted change, so nothing is queued to be sent.
        assertFalse(SwackettSettingsManager.getInstance().getHasChangedAccountSetting());
    }

    @Test
    public void aRangeEditedWhileTheAccountIsAwayIsLeftAlone() {
        StandInServer.stop(); // the account can't come back yet
        // The finally block restarts StandInServer even if an assertion fails, so later tests
        // still have a server.
        try {
            // With the server stopped, the account cannot be fetched again, so the screen opens
            // with no account to edit, and setting a range must not mark one as changed.
            SwackettSecureManager.getInstance().invalidateAccount();
            GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
            ((EditTextPreference) general.findPreference("hot_temp_preference")).setText("90");
            assertFalse(SwackettSettingsManager.getInstance().getHasChangedAccountSetting());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void accountEditorChangesReachTheService() {
        ActivityController<UserEditorActivity> editor = openFromHub("screen_account", UserEditorActivity.class);
        UserEditorActivity activity = editor.get();
        ((EditText) activity.findViewById(R.id.register_first_name)).setText("Ada");
        ((EditText) activity.findViewById(R.id.register_email)).setText("ada@example.com");
        ((EditText) activity.findViewById(R.id.register_password)).setText("new-pass");
        ((EditText) activity.findViewById(R.id.register_conf_password)).setText("other");
        // The confirmation "other" differs from the password, so saving shows a toast and keeps
        // the editor open.
        activity.findViewById(R.id.register_save).performClick();
        assertEquals(activity.getString(R.string.user_bad_confirm_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.register_password)).setText("new-pass");
        // This passes only if the confirmation no longer holds "other" by this second save, since
        // the toast reports it as empty.
        activity.findViewById(R.id.register_save).performClick();
        assertEquals(activity.getString(R.string.user_empty_conf_password), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.register_password)).setText("new-pass");
        ((EditText) activity.findViewById(R.id.register_conf_password)).setText("new-pass");
        // With a matching pair the save is accepted and the editor finishes.
        activity.findViewById(R.id.register_save).performClick();
        assertTrue(activity.isFinishing());
        SwackettUser user = leaveAndRefetch(editor);
        assertEquals("Ada", user.getFirstName());
        assertEquals("ada@example.com", user.getEmail());
    }

    @Test
    public void accountEditorPersonalizesAnAccountMadeWithoutEmail() {
        SwackettUser incognito = SwackettUser.createUser(); // as EntryActivity makes one from a searched place
        WeatherLocation place = new WeatherLocation(AppTestSupport.lookup("Miami"));
        incognito.addLocation(place);
        incognito.setPrimaryLocationId(place.getLocationId());
        // The signed-up user's id is kept so the wait below can tell when createUser has replaced
        // it with the new account's id.
        int signedUp = SwackettSettingsManager.getInstance().getUserId();
        SwackettSecureManager.getInstance().createUser(incognito);
        AppTestSupport.idleUntil("the account without email", () -> SwackettSettingsManager.getInstance().getUserId() != signedUp);

        ActivityController<UserEditorActivity> editor = openFromHub("screen_account", UserEditorActivity.class);
        UserEditorActivity activity = editor.get();
        // An empty email field shows that the editor has loaded the account made without an email.
        assertEquals("", ((EditText) activity.findViewById(R.id.register_email)).getText().toString());
        ((EditText) activity.findViewById(R.id.register_email)).setText("grace@example.com");
        ((EditText) activity.findViewById(R.id.register_first_name)).setText("Grace");
        ((EditText) activity.findViewById(R.id.register_last_name)).setText("Hopper");
        ((EditText) activity.findViewById(R.id.register_password)).setText("cobol1");
        ((EditText) activity.findViewById(R.id.register_conf_password)).setText("cobol1");
        activity.findViewById(R.id.register_save).performClick();
        assertTrue(activity.isFinishing());
        SwackettUser user = leaveAndRefetch(editor);
        // The same id as in the settings manager shows that the editor updated that account rather
        // than creating a new one.
        assertEquals(SwackettSettingsManager.getInstance().getUserId(), user.getUserId());
        assertEquals("grace@example.com", user.getEmail());
        assertEquals("Grace", user.getFirstName());
        assertEquals("Hopper", user.getLastName());
    }

    @Test
    public void purchaseSettingsSavesTheAccountOnLeaving() {
        ActivityController<PurchaseSettingsActivity> purchases = openFromHub("screen_purchases", PurchaseSettingsActivity.class);
        // The user in the settings manager is changed directly and marked as modified, creating an
        // unsent change that leaving the screen must send.
        SwackettSettingsManager.getInstance().getUser().setLastName("Lovelace"); // a change still to be sent
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        PurchaseSettingsActivity activity = purchases.get();
        // An ActionMenuItem with android.R.id.home stands for the action-bar home button; true
        // means the activity handled it.
        assertTrue(activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, android.R.id.home, 0, 0, null)));
        assertTrue(activity.isFinishing());
        assertEquals("Lovelace", leaveAndRefetch(purchases).getLastName());
    }

    @Test
    public void adFreeWithoutBillingServiceSaysBillingIsNotSupported() {
        SettingsActivity settings = openHub();
        click(settings, "disable_ads");
        assertEquals(settings.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheStandInNothingIsOwnedAndAnOwnedItemIsRefused() {
        // Routes the billing bind intent for the com.android.vending package to a
        // StandInBillingService instance, so the hub's bindService connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"),
                new StandInBillingService(RuntimeEnvironment.getApplication()));
        List<String> errors = new ArrayList<String>();
        // Collects every error passed to account receivers; it is removed at the end because
        // SwackettSecureManager is a shared singleton.
        SwackettSecureManager.SwackettAccountReceiver receiver = (user, error) -> errors.add(error);
        SwackettSecureManager.getInstance().addAccountReceiver(receiver);
        SettingsActivity settings = openHub();
        String label = settings.getString(R.string.AdsFreeOption);
        // The title gains its price only after the billing service answers, so the wait ends once
        // it reads the label followed by ($0.99).
        AppTestSupport.idleUntil("the ad-free price",
                () -> (label + " ($0.99)").equals(settings.findPreference("disable_ads").getTitle().toString()));

        click(settings, "disable_ads"); // the stand-in's buy screen never completes a purchase
        // Buying hands an IntentSender to the activity, which the shadow records; seeing one shows
        // that the purchase flow started.
        assertNotNull(shadowOf(settings).getLastIntentSenderRequest());
        click(settings, "restore_purchases");
        AppTestSupport.idleUntil("the restore",
                () -> settings.getString(R.string.restore_nothing_owned).equals(ShadowToast.getTextOfLatestToast()));
        // Restoring with nothing owned gives only a toast, with no account error.
        assertTrue(errors.isEmpty());

        // Once the item is marked owned, restore reports it; the server fails to verify it, and
        // the error reaches the receiver while the ad-free option stays enabled and paid_adfree
        // stays 0.
        StandInBillingService.markOwned(SettingsActivity.AD_FREE_ID);
        click(settings, "restore_purchases");
        AppTestSupport.idleUntil("the refusal", () -> !errors.isEmpty());
        assertTrue(errors.get(0).startsWith("The purchase could not be verified"));
        assertTrue(settings.findPreference("disable_ads").isEnabled());
        assertEquals(0, SwackettSecureManager.getInstance().getUserWithEditions().paid_adfree.intValue());
        // Removed so the receiver does not collect errors from later tests.
        SwackettSecureManager.getInstance().removeAccountReceiver(receiver);
    }
}
