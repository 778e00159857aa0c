/*
 * Checks the sign-in form and starts a sign-in. An empty email or password shows a message and
 * focuses that field, with the email checked first. Otherwise both fields are disabled, the
 * credentials go to SwackettSecureManager.signIn, and a SETUP.SIGNIN event is logged.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.ui.EntryActivity;
import com.flurry.android.FlurryAgent;

public final class SignInClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public SignInClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        EditText emailField = (EditText) this.activity.findViewById(R.id.in_email_field);
        EditText passwordField = (EditText) this.activity.findViewById(R.id.in_password_field);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        if (email == null || email.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_email);
            emailField.requestFocus();
        } else if (password == null || password.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_password);
            passwordField.requestFocus();
        } else {
            // The fields stay disabled until another path, such as RetryLoginClickListener or a
            // login result with a message, enables them again.
            emailField.setEnabled(false);
            passwordField.setEnabled(false);
            SwackettSecureManager.getInstance().signIn(email, password);
            FlurryAgent.logEvent("SETUP.SIGNIN");
        }
    }
}
