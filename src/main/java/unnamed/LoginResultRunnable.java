package unnamed;

import android.widget.EditText;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.EntryActivity;

/**
 * 
 * Continues or stops the login process depending on the login result.
 * 
 * If the login was not successful, displays the message (error) and updates the
 * UI. Otherwise, it enters and continues to the main screen.
 * 
 */
public final class LoginResultRunnable implements Runnable {
    final EntryActivity activity;
    private final String message;
    private final SwackettUser user;

    /**
     * Instantiates a new LoginResultRunnable for the specified activity.
     * 
     * @param entryActivity the activity to continue
     * @param message the message (error) resulted from the attempted login
     * @param swackettUser the user for login
     */
    public LoginResultRunnable(EntryActivity entryActivity, String message, SwackettUser swackettUser) {
        this.activity = entryActivity;
        this.message = message;
        this.user = swackettUser;
    }

    public final void run() {
        // When there is no session and the loading panel is active, the entry panel is shown so
        // the user is not left on the loading screen.
        if (!(SwackettSettingsManager.getInstance().isLoggedIn() || EntryActivity.getActiveMode(this.activity) != R.id.panelSignInProgress)) {
            EntryActivity.showScreenFor(this.activity, R.id.welcomePanel);
        }
        // A non-null message means the attempt failed. The sign-in fields are re-enabled only
        // while the primary panel is shown.
        if (this.message != null) {
            if (EntryActivity.isPrimaryPanelShown(this.activity)) {
                EditText emailField = (EditText) this.activity.findViewById(R.id.in_email_field);
                EditText passwordField = (EditText) this.activity.findViewById(R.id.in_password_field);
                emailField.setEnabled(true);
                passwordField.setEnabled(true);
            }
            EntryActivity.showMessage(this.activity, this.message);
            return;
        }
        // Clears any earlier message before continuing.
        EntryActivity.showMessage(this.activity, "");
        // Logs in the returned user only when no session exists yet.
        if (!SwackettSettingsManager.getInstance().isLoggedIn()) {
            SwackettSettingsManager.getInstance().login(this.user.getUserId());
        }
        EntryActivity.setNavigating(this.activity, true);
        this.activity.continueToMain();
    }
}
