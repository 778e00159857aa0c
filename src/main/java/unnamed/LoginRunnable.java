package unnamed;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EntryActivity;

/**
 * 
 * Logs in the stored user and continues to the main screen.
 * 
 */
public final class LoginRunnable implements Runnable {
    final EntryActivity activity;
    private final SwackettSettingsManager settings;

    /**
     * Instantiates a new LoginRunnable for the specified activity.
     * 
     * @param entryActivity the activity to log in from
     * @param swackettSettingsManager the settings manager instance
     */
    public LoginRunnable(EntryActivity entryActivity, SwackettSettingsManager swackettSettingsManager) {
        this.activity = entryActivity;
        this.settings = swackettSettingsManager;
    }

    public final void run() {
        // The navigating flag takes the result of logging in the stored user id. continueToMain is
        // called whatever that result is.
        EntryActivity.setNavigating(this.activity, this.settings.login(this.settings.getUserId()));
        this.activity.continueToMain();
    }
}
