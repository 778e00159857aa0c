/*
 * One object serves as both the dialog's negative-button listener and its cancel listener.
 * Declining by the button or by cancelling the dialog therefore re-enables the email field the
 * same way. The button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Negative button and cancel of the password reset dialog: no reset is sent, and the email field
 * can be edited again.
 */
final class PasswordResetDeclinedListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final ForgotPasswordClickListener listener;
    private final EditText emailField;

    PasswordResetDeclinedListener(ForgotPasswordClickListener forgotPasswordClickListener, EditText emailField) {
        this.listener = forgotPasswordClickListener;
        this.emailField = emailField;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.emailField.setEnabled(true);
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.emailField.setEnabled(true);
    }
}
