/*
 * Returns EntryActivity to the sign-in panel and enables the email and password fields again,
 * which SignInClickListener disables when it sends a sign-in request.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

public final class RetryLoginClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public RetryLoginClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        EntryActivity.showScreenFor(this.activity, R.id.signInPanel);
        TextView emailView = (TextView) this.activity.findViewById(R.id.in_email_field);
        TextView passwordView = (TextView) this.activity.findViewById(R.id.in_password_field);
        emailView.setEnabled(true);
        passwordView.setEnabled(true);
    }
}
