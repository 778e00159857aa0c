/*
 * Retry handler for the weather failure dialog that forces the shared data manager to refresh.
 * Unlike the cancel handler, it leaves the activity's dialog reference set.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.SwackettDataManager;

final class WeatherRetryListener implements DialogInterface.OnClickListener {

    final WeatherUpdateChecker weatherChecker;

    WeatherRetryListener(WeatherUpdateChecker weatherChecker) {
        this.weatherChecker = weatherChecker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SwackettDataManager.getInstance().forceRefresh();
    }
}
