/*
 * Cancel handler for the weather failure dialog that cancels the dialog and clears the activity's
 * stored reference, so a later check can show a new dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.ui.MainFragmentActivity;

final class WeatherFailureCancelListener implements DialogInterface.OnClickListener {

    final WeatherUpdateChecker weatherChecker;

    WeatherFailureCancelListener(WeatherUpdateChecker weatherChecker) {
        this.weatherChecker = weatherChecker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        MainFragmentActivity.clearAlertDialog(this.weatherChecker.activity);
    }
}
