/*
 * Drives the share flow from the tab shell and checks the intents it starts, using Robolectric's
 * shadow package manager to register SEND handlers and its main looper to run the dialog's queued
 * work. Each share test signs in through AppTestSupport and selects the "share" tab, which shows
 * ShareDialogFragment under the tag "dialog". It then clicks one of the dialog's buttons and reads
 * the chooser intent the activity started. The chooser's main intent targets an ordinary app. The
 * ShareOnFacebook intent travels in EXTRA_INITIAL_INTENTS with the same text or JPEG bytes. The
 * Facebook test builds ShareOnFacebook directly, wraps its request listener to capture the answer,
 * and reads the saved token from shared preferences.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmelin.swackett.ui.ShareDialogFragment;
import com.calmelin.swackett.ui.ShareOnFacebook;
import com.calmelin.swackett.ui.TabMainFragmentActivity;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Share the weather as text, the peep as a picture, and post on Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Makes an app that takes SEND of the type known to the package manager. */
    private static void installSendTarget(String type, String packageName) {
        // Both names are filled so matches can be told apart by package; the class name is the
        // package plus ".Send", e.g. "com.example.texter.Send".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Send";
        // Robolectric answers queries for an equal SEND intent with this info, so a "text/plain"
        // target is not returned for an "image/jpeg" query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    /**
     * Selecting the "share" tab is what opens the dialog; no button is pressed here.
     */
    private static ShareDialogFragment openShareDialog(TabMainFragmentActivity activity) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("share");
        // The dialog is added through a fragment transaction queued on the main looper, so the
        // looper is idled first; without it findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing is under the tag, null is returned and the caller's getView() throws
        // NullPointerException.
        return (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * The fresh app, the signed-up user and menu style 1 are all set before the activity is built,
     * so TabMainFragmentActivity starts with them already in place.
     */
    private static TabMainFragmentActivity signedInTabShell() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        return Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
    }

    @Test
    public void shareAsTextOffersTheZoneTextToFacebookAndEveryTextApp() {
        // One of the two text targets uses the Facebook app's package, so the test can see which
        // target becomes the main intent and which one is dropped.
        installSendTarget("text/plain", "com.facebook.katana");
        installSendTarget("text/plain", "com.example.texter");
        TabMainFragmentActivity activity = signedInTabShell();
        // Zone 1 is made current, so the expected text is the second entry of getTweetTextList
        // rather than zone 0's.
        SwackettSettingsManager.getInstance().setCurrentZone(1, true);
        String text = SwackettSettingsManager.getInstance().getData().getTweetTextList().get(1);

        openShareDialog(activity).getView().findViewById(R.id.message).performClick();
        // No idle runs between the click and this line, so the click must start the chooser at
        // once; getNextStartedActivity also removes the intent from the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The main intent is pinned to the one non-Facebook text app and carries the zone's text
        // as EXTRA_TEXT.
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.texter", main.getPackage());
        assertEquals(text, main.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length); // the Facebook app is left out: the in-app post stands for it
        Intent facebook = (Intent) others[0];
        // The extra entry is an explicit intent for the in-app ShareOnFacebook screen, and it gets
        // the same text under "facebookMessage".
        assertEquals(ShareOnFacebook.class.getName(), facebook.getComponent().getClassName());
        assertEquals(text, facebook.getStringExtra("facebookMessage"));
    }

    /** Shares the peep of the slot as a picture and gives the size of the JPEG that was offered. */
    private static String shareImage(TabMainFragmentActivity activity, int slot) throws IOException {
        // The slot decides which peep is shared; slots 0 and 2 give different image sizes in the
        // test below.
        SwackettSettingsManager.getInstance().setCurrentSlot(slot, false);
        openShareDialog(activity).getView().findViewById(R.id.shareImage).performClick();
        // The picture is ready only after queued work runs, so the helper idles until an activity
        // is started; peek leaves that intent for the next line to take.
        AppTestSupport.idleUntil("image chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The JPEG on disk under the fixed name peep_share.jpg is the reference that both the
        // shared stream and the Facebook extra must match byte for byte.
        File jpeg = new File(activity.getFilesDir(), "peep_share.jpg");
        byte[] bytes = Files.readAllBytes(jpeg.toPath());

        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", main.getType());
        Uri stream = main.getParcelableExtra(Intent.EXTRA_STREAM); // the private file, read through the app's provider
        // The content URI maps the fileprovider authority and its "files" path to that private
        // file, so another app can read it only through the grant checked next.
        assertEquals("content://com.calmelin.swackett.fileprovider/files/peep_share.jpg", stream.toString());
        // Masking with the flag checks that the read grant is set, whatever other flags the intent
        // also carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, main.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content resolver proves the provider serves the same bytes as the
        // file on disk.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertEquals(activity.getShareText(), main.getStringExtra(Intent.EXTRA_TEXT));
        Intent facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(ShareOnFacebook.class.getName(), facebook.getComponent().getClassName());
        // The Facebook intent carries the image as raw bytes rather than the URI.
        assertArrayEquals(bytes, facebook.getByteArrayExtra("facebookImage"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes)); // null unless a JPEG
        // Returns a size such as "320x410"; bytes that are not a JPEG give a null image and fail
        // here with NullPointerException.
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void shareAsImageWritesTheJpegOfThePeepOrOfTheScreen() throws IOException {
        installSendTarget("image/jpeg", "com.example.photos");
        TabMainFragmentActivity activity = signedInTabShell();
        // The peeps fragment's view is taken before sharing, because its width and height are what
        // a screen capture must match.
        View peeps = activity.getActiveFragment().getView();
        // Slot 0 is made of pictures only: its peep is composed at 320 x 410.
        assertEquals("320x410", shareImage(activity, 0));
        // Slot 2 holds a feed page, which is not composed: the screen is captured instead.
        assertEquals(peeps.getWidth() + "x" + peeps.getHeight(), shareImage(activity, 2));
    }

    @Test
    public void shareWithoutDataTellsItFailed() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        StandInServer.reset(); // the account is gone, so no data comes
        // Forcing a refresh after the reset makes the fetch fail before the activity is built.
        SwackettDataManager.getInstance().forceRefresh();
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();

        // Opening the dialog alone must raise the peep_share_fail toast; no button is pressed.
        openShareDialog(activity);
        assertEquals(activity.getString(R.string.peep_share_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Keeps what the Facebook stand-in answered, and passes it on to the app's own listener. */
    private static List<String> recordAnswers(ShareOnFacebook activity) {
        // A CopyOnWriteArrayList is used because AsyncFacebookRunner calls back on its own thread
        // while the test polls the list from the main thread.
        List<String> answers = new CopyOnWriteArrayList<>();
        // The activity's own listener is read before it is replaced, so every callback still
        // reaches the app and its toast and finish still happen.
        AsyncFacebookRunner.RequestListener app = ReflectionHelpers.getField(activity, "requestListener");
        // Only onComplete is recorded; the error callbacks are forwarded unchanged, so a failed
        // post leaves the list empty and the caller's wait runs out.
        ReflectionHelpers.setField(activity, "requestListener", new AsyncFacebookRunner.RequestListener() {
            @Override public void onComplete(String response, Object state) { answers.add(response); app.onComplete(response, state); }
            @Override public void onIOException(IOException e, Object state) { app.onIOException(e, state); }
            @Override public void onFileNotFoundException(FileNotFoundException e, Object state) { app.onFileNotFoundException(e, state); }
            @Override public void onMalformedURLException(MalformedURLException e, Object state) { app.onMalformedURLException(e, state); }
            @Override public void onFacebookError(FacebookError e, Object state) { app.onFacebookError(e, state); }
        });
        return answers;
    }

    /**
     * Finds the first button among the content view's touchables whose text equals the label and
     * clicks it; if none matches, it throws an AssertionError naming the label.
     */
    private static void press(ShareOnFacebook activity, int label) {
        for (View v : activity.findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(activity.getString(label))) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(label));
    }

    private static ShareOnFacebook openFacebookShare(String message) {
        // The message goes in as the "facebookMessage" extra, the same key the share chooser
        // fills.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOnFacebook.class)
                .putExtra("facebookMessage", message);
        return Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
    }

    /**
     * Reads the access token from the private "facebook-credentials" preferences; null means no
     * session has been saved.
     */
    private static String savedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE)
                .getString("access_token", null);
    }

    @Test
    public void postingOnFacebookSignsInOnceSendsTheMessageAndTellsTheResult() {
        ShareOnFacebook activity = openFacebookShare("Swackett says: coat and boots");
        assertEquals("Swackett says: coat and boots", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        List<String> answers = recordAnswers(activity);
        // No token is saved yet, so this first press signs in and then posts.
        press(activity, R.string.fb_share_button);
        // Both conditions are awaited: the wrapper records the answer before the app's listener
        // shows the share_prompt toast, so an empty list alone would end the wait too early.
        AppTestSupport.idleUntil("Facebook answer", () -> !answers.isEmpty()
                && activity.getString(R.string.share_prompt).equals(ShadowToast.getTextOfLatestToast()));
        // The response echoes the posted message as JSON, which shows the text from the intent was
        // the one sent.
        assertTrue(answers.get(0).contains("\"message\":\"Swackett says: coat and boots\""));
        assertTrue(activity.isFinishing());
        String token = savedToken();
        assertNotNull(token);

        // Signed in already: the next post keeps the saved session.
        ShareOnFacebook second = openFacebookShare("again");
        List<String> more = recordAnswers(second);
        press(second, R.string.fb_share_button);
        AppTestSupport.idleUntil("second answer", () -> !more.isEmpty());
        // An unchanged token shows the second post reused the saved session rather than signing in
        // again.
        assertEquals(token, savedToken());

        ShareOnFacebook declined = openFacebookShare("no thanks");
        // Declining sends no request, so no listener is wrapped; the screen only has to finish.
        press(declined, R.string.fb_do_not_share_button);
        assertTrue(declined.isFinishing());
    }
}
