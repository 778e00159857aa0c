/*
 * Checks whether weather data is present. With no data, it builds a failure dialog, stores it on
 * the activity and shows it. The dialog's negative button cancels it and clears the stored
 * reference, and its positive button forces a refresh. With data present, it notifies the data
 * manager's receivers of a load, passing null.
 */
package unnamed;

import android.app.AlertDialog;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.ui.MainFragmentActivity;

public final class WeatherUpdateChecker implements Runnable {

    final MainFragmentActivity activity;

    public WeatherUpdateChecker(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (SwackettDataManager.getInstance().getData() == null) {

            // Only one dialog at a time: nothing is shown while the one the activity holds still
            // shows.
            if (MainFragmentActivity.getAlertDialog(this.activity) == null || !MainFragmentActivity.getAlertDialog(this.activity).isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder
                        .setTitle("Weather Update Failed")
                        .setMessage("swackett will try again in a few minutes, or you can try again now.")
                        .setNegativeButton(R.string.cancel, new WeatherFailureCancelListener(this))
                        .setPositiveButton(R.string.retry, new WeatherRetryListener(this));

                // The dialog is stored before show(). If show throws, the stored dialog is not
                // showing, so the check above lets a later run replace it.
                try {
                    // Create and show the dialog
                    AlertDialog alertDialog = builder.create();
                    MainFragmentActivity.setAlertDialog(this.activity, alertDialog);
                    alertDialog.show();
                } catch (Exception e) {
                    // don't show the dialog
                }
            }
        }
        else {
            SwackettDataManager.getInstance().notifyReceiversOfLoad(null);
        }
    }
}
