package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public ForgotPasswordClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    /**
     * An empty email shows a message and stops. Otherwise the field is disabled and a confirmation
     * dialog opens. Only its positive button requests the reset; the negative button or a cancel
     * enables the field again.
     */
    public final void onClick(View view) {
        EditText editText = (EditText) this.activity.findViewById(R.id.in_email_field);
        String email = editText.getText().toString();
        if (email == null || email.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_email);
            editText.requestFocus();
            return;
        }
        editText.setEnabled(false);
        PasswordResetDeclinedListener declined = new PasswordResetDeclinedListener(this, editText);
        new AlertDialog.Builder(this.activity).setTitle(R.string.title_confirm_password_reset).setMessage(R.string.description_password_reset).setPositiveButton(R.string.action_empty, new PasswordResetDialogListener(this, email)).setNegativeButton(R.string.action_no, declined).setOnCancelListener(declined).show();
    }
}
