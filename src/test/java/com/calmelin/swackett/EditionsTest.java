/*
 * Drives the edition list opened from the settings screen, and the edition viewer. Before each
 * test a Denver account is signed up and the billing class is reset. Rows are read after a forced
 * measure and layout, unwrapping DragSortListView's item views. The tests check titles, switches
 * and price buttons, reuse a recycled row view, and go through the buy screen. They also feed in a
 * completed purchase result, drag and swipe rows, and check that switch changes reach the next
 * weather data after the list is destroyed.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.android.vending.billing.StandInBuyActivity;
import com.calmelin.swackett.models.LicensedEdition;
import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettEdition;
import com.calmelin.swackett.ui.EditionListActivity;
import com.calmelin.swackett.ui.EditionViewerActivity;
import com.calmelin.swackett.ui.SettingsActivity;
import com.calmelin.swackett.util.CryptoImpl;

import java.util.ArrayList;
import java.util.List;

import org.jraf.android.backport.switchwidget.Switch;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditionListAdapter;

/** The edition list (switch on and off, easter eggs, buy) and the edition viewer. */
@RunWith(RobolectricTestRunner.class)
public class EditionsTest {

    @Before
    public void signUp() {
        // freshApp comes first so the sign-up and everything after it use new managers.
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Denver");
        StandInBillingService.reset();
    }

    /** Opens the list from the settings hub, as the app does, and waits for its rows. */
    private static ActivityController<EditionListActivity> openList() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the billing bind
        // The list is built from exactly the intent that the settings screen sends for this
        // preference.
        settings.findPreference("screen_ed").performClick(settings.getPreferenceScreen());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<EditionListActivity> list = Robolectric.buildActivity(EditionListActivity.class, intent).setup();
        // The adapter holds a plain "Loading" item first and becomes an EditionListAdapter once
        // the account data is there.
        AppTestSupport.idleUntil("the edition rows", () -> list.get().getListAdapter() instanceof EditionListAdapter);
        return list;
    }

    /** The shown rows (DragSortListView wraps each in a DragSortItemView), laid out. */
    private static List<View> rows(EditionListActivity activity) {
        ListView list = activity.getListView();
        // Without an exact measure and layout the ListView has no children; 2000 px is tall enough
        // for every row used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child 0 of each wrapper view is the row view inflated by the adapter.
            rows.add(((ViewGroup) list.getChildAt(i)).getChildAt(0));
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static View row(EditionListActivity activity, String title) {
        for (View row : rows(activity)) {
            if (title(row).equals(title)) {
                return row;
            }
        }
        // Fails instead of returning null, so callers can chain findViewById on the result.
        throw new AssertionError("no row " + title);
    }

    /** With the billing stand-in registered: the list's intent from the hub, once the prices are known. */
    private static Intent listIntentWithBilling() {
        // Routes the billing bind intent to a StandInBillingService instance, so the settings
        // screen and the list bind to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"),
                new StandInBillingService(RuntimeEnvironment.getApplication()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Opens the list only once three unlicensed editions have prices, so for-sale rows can
        // show them.
        AppTestSupport.idleUntil("the prices", () -> settings.getAvailableUnlicensedEditions().size() == 3);
        settings.findPreference("screen_ed").performClick(settings.getPreferenceScreen());
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void listShowsTheAccountsEditionsAndThoseForSale() {
        // Only Retro gets a price; the checks below read it back from its button.
        StandInBillingService.setPrice("retro", "$1.99");
        Intent intent = listIntentWithBilling();

        SwackettSecureManager.getInstance().invalidateAccount(); // "Loading" until it comes again
        ActivityController<EditionListActivity> list = Robolectric.buildActivity(EditionListActivity.class, intent)
                .create().start().postCreate(null).resume(); // not idled yet: the account is on its way
        EditionListActivity activity = list.get();
        // Before the account comes back, the adapter's only item is the string "Loading".
        assertEquals("Loading", activity.getListAdapter().getItem(0));
        // visible() attaches the window; idling then lets the account arrive and the rows replace
        // the placeholder.
        list.visible();
        AppTestSupport.idleUntil("the edition rows", () -> activity.getListAdapter() instanceof EditionListAdapter);

        // The easter-egg row comes first; in this data the editions follow in alphabetical order,
        // owned ones and Retro (only for sale) together.
        assertEquals(List.of(activity.getString(R.string.easter_egg_title), "Campus", "Everyday", "Office",
                "Outdoors", "Retro"), titles(activity));
        assertTrue(((Switch) row(activity, "Everyday").findViewById(R.id.toggle)).isChecked());
        Button price = (Button) row(activity, "Retro").findViewById(R.id.price);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("$1.99", price.getText().toString());
        // A row for sale shows its price button and hides its switch; an owned row does the
        // reverse.
        assertEquals(View.GONE, row(activity, "Retro").findViewById(R.id.toggle).getVisibility());
    }

    @Test
    public void aRecycledRowShowsItsOwnEditionAndChangesNoOther() {
        EditionListActivity activity = Robolectric.buildActivity(EditionListActivity.class, listIntentWithBilling()).setup().get();
        AppTestSupport.idleUntil("the rows", () -> activity.getListAdapter() instanceof EditionListAdapter);
        EditionListAdapter adapter = (EditionListAdapter) activity.getListAdapter();
        ListView list = activity.getListView();
        // In the six-row order checked in the test above, position 5 is Retro, 0 the easter eggs
        // and 2 Everyday.
        View row = adapter.getView(5, null, list); // Retro, for sale
        assertEquals(View.GONE, row.findViewById(R.id.toggle).getVisibility());
        // Passing the same view as convertView reuses it, so the Retro state left on it must be
        // reset for the easter-egg row.
        adapter.getView(0, row, list); // the easter eggs, off
        assertEquals(View.VISIBLE, row.findViewById(R.id.toggle).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
        adapter.getView(2, row, list); // Everyday, on: the switch turns on for it, not for the easter eggs
        assertTrue(((Switch) row.findViewById(R.id.toggle)).isChecked());
        // Binding Everyday into the reused switch must not fire its listener: easter eggs stay at
        // 0 and no account change is flagged.
        assertEquals(0, SwackettSettingsManager.getInstance().getUser().getUseEasterEggs());
        assertFalse(SwackettSettingsManager.getInstance().getHasChangedAccountSetting());
    }

    @Test
    public void buyingAnEditionAsksBillingAndIsNotCompleted() {
        EditionListActivity activity = Robolectric.buildActivity(EditionListActivity.class, listIntentWithBilling()).setup().get();
        // The price click needs both the rows and a bound billing service; getService() stays null
        // until the bind completes.
        AppTestSupport.idleUntil("the rows and billing", () -> activity.getListAdapter() instanceof EditionListAdapter
                && EditionListActivity.getPlayStoreManager(activity).getService() != null);
        row(activity, "Retro").findViewById(R.id.price).performClick();
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        // 1001 is the request code the list uses for a purchase; the completed-purchase test feeds
        // its result on the same code.
        assertEquals(1001, buy.requestCode);
        buy.send(); // to the stand-in's buy screen
        // Sending the intent sender starts the buy screen; it is read back as the next started
        // activity and built to get its result.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StandInBuyActivity screen = Robolectric.buildActivity(StandInBuyActivity.class, store).setup().get();
        shadowOf(activity).callOnActivityResult(buy.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent()); // not completed: no toast, nothing recorded
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // No licensed edition is named retro in any letter case, so nothing was recorded.
        for (LicensedEdition edition : SwackettSettingsManager.getInstance().getUser().getLicensedEditions()) {
            assertNotEquals("retro", edition.getEditionName().toLowerCase());
        }
        assertEquals(View.VISIBLE, row(activity, "Retro").findViewById(R.id.price).getVisibility());
    }

    @Test
    public void aCompletedPurchaseIsSentAndTheListComesBack() throws Exception {
        ActivityController<EditionListActivity> list = openList();
        // The purchase data names the retro product and carries a developer payload of "p:" plus
        // the MD5 hex of the user id followed by "retro". RESPONSE_CODE 0 with RESULT_OK forms the
        // completed answer.
        String token = CryptoImpl.createMD5StringAsHex(SwackettSettingsManager.getInstance().getUserId() + "retro");
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                new JSONObject().put("productId", "retro").put("developerPayload", "p:" + token).toString());
        list.pause(); // as while the store's screen is in front
        shadowOf(list.get()).callOnActivityResult(1001, Activity.RESULT_OK, answer);
        // Resumed before the toast check, as when the store's screen closes.
        list.resume();
        assertEquals(list.get().getString(R.string.purchasesuccess), ShadowToast.getTextOfLatestToast());
        // After a completed purchase the rows are loaded again and the adapter becomes an
        // EditionListAdapter once more.
        AppTestSupport.idleUntil("the rows again", () -> list.get().getListAdapter() instanceof EditionListAdapter);
    }

    @Test
    public void dragReordersAndSwipeRemovesRowsOnly() {
        EditionListActivity activity = openList().get();
        String eggs = activity.getString(R.string.easter_egg_title);
        // openList registers no billing, so no rows for sale appear: only the two owned editions
        // follow the easter eggs.
        assertEquals(List.of(eggs, "Everyday", "Outdoors"), titles(activity));
        View row = row(activity, "Everyday"); // held on its thumbnail, the drag handle, and moved a row down
        // Pressed halfway to the thumbnail's right edge, held 1000 ms to start the drag, then
        // moved one row height down over five frames.
        AppTestSupport.touch(row, row.findViewById(R.id.thumbnail).getRight() / 2, row.getHeight() / 2, 1000, 0, row.getHeight());
        assertEquals(List.of(eggs, "Outdoors", "Everyday"), titles(activity));
        row = row(activity, "Outdoors"); // swiped on its title, the fling handle
        // No hold and a move of 60% of the width to the right make a fling; starting at a third of
        // the width lands on the title.
        AppTestSupport.touch(row, row.getWidth() / 3, row.getHeight() / 2, 0, row.getWidth() * 0.6f, 0);
        assertEquals(List.of(eggs, "Everyday"), titles(activity));
        assertFalse(SwackettSettingsManager.getInstance().getHasChangedAccountSetting()); // rows only, not the account
        // The account still lists two licensed editions: the swipe removed a row only.
        assertEquals(2, SwackettSettingsManager.getInstance().getUser().getLicensedEditions().size());
    }

    private static List<String> titles(EditionListActivity activity) {
        List<String> titles = new ArrayList<String>();
        for (View row : rows(activity)) {
            titles.add(title(row));
        }
        return titles;
    }

    @Test
    public void switchesAreSavedAndTheNextDataFollowsThem() {
        ActivityController<EditionListActivity> list = openList();
        EditionListActivity activity = list.get();
        ((Switch) row(activity, "Outdoors").findViewById(R.id.toggle)).performClick();
        // Outdoors was switched off on the line above, so Everyday is now the only edition on.
        Switch everyday = (Switch) row(activity, "Everyday").findViewById(R.id.toggle);
        everyday.performClick(); // the last one on stays on
        // The switch is turned back on asynchronously, so the test waits until it reads checked
        // again.
        AppTestSupport.idleUntil("the switch back", everyday::isChecked);
        ((Switch) row(activity, activity.getString(R.string.easter_egg_title)).findViewById(R.id.toggle)).performClick();

        // The list is taken through its whole teardown; the save and the next data load follow
        // from it.
        list.pause().stop().destroy();
        AppTestSupport.idleUntil("data after the save", () -> {
            SwackettData data = SwackettDataManager.getInstance().getData();
            // Data fetched before the save may still hold the outdoors set, so the wait is for
            // data without it.
            return data != null && !setNames(data).contains("outdoors");
        });
        List<String> sets = setNames(SwackettDataManager.getInstance().getData());
        // Two sets: everyday and the easter-egg set, whose name is not checked.
        assertTrue(sets.toString(), sets.contains("everyday") && sets.size() == 2); // + the easter-egg set
        // 1 now that the easter-egg switch was turned on, where it read 0 before.
        assertEquals(1, SwackettSettingsManager.getInstance().getUser().getUseEasterEggs());
    }

    private static List<String> setNames(SwackettData data) {
        List<String> names = new ArrayList<String>();
        // Only zone 0's peep sets are read.
        for (PeepSet set : data.getZone(0).getPeep().getPeepSets()) {
            names.add(set.getEditionName());
        }
        return names;
    }

    @Test
    public void viewerShowsTheChosenEditionAndLoadsItsInfoPage() {
        EditionListActivity activity = openList().get();
        View row = row(activity, "Outdoors");
        // With no hold and no movement the touch is a tap, which starts the viewer.
        AppTestSupport.touch(row, row.getWidth() / 3, row.getHeight() / 2, 0, 0, 0); // a tap
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EditionViewerActivity viewer = Robolectric.buildActivity(EditionViewerActivity.class, intent).setup().get();
        // The edition is looked up by its lowercase name, while its title shows "Outdoors".
        SwackettEdition edition = SwackettSettingsManager.getInstance().findEdition("outdoors");
        assertEquals("Outdoors", ((TextView) viewer.findViewById(R.id.titleView)).getText().toString());
        assertEquals(edition.getOneLiner(), ((TextView) viewer.findViewById(R.id.taglineView)).getText().toString());
        // The viewer's web view loads the info URL of the chosen edition.
        assertEquals(edition.getInfoUrl(), shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
