/*
 * Positive-button handler of the password reset dialog opened by ForgotPasswordClickListener. It
 * requests a reset for the email captured when the dialog opened, not the field's current text.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.SwackettSecureManager;

final class PasswordResetDialogListener implements DialogInterface.OnClickListener {
    final ForgotPasswordClickListener listener;
    private final String email;

    PasswordResetDialogListener(ForgotPasswordClickListener forgotPasswordClickListener, String email) {
        this.listener = forgotPasswordClickListener;
        this.email = email;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        SwackettSecureManager.getInstance().requestPasswordReset(this.email);
    }
}
