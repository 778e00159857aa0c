/*
 * Signs up a new account from the location held by a WeatherLocationButton. A new WeatherLocation
 * is built from that location and named after its city. It becomes the new user's primary location
 * with follow-me turned on, and the user is passed to SwackettSecureManager.createUser before
 * EntryActivity switches to the sign-in progress panel.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.WeatherLocationButton;
import com.flurry.android.FlurryAgent;

public final class CurrentLocationSignUpClickListener implements View.OnClickListener {
    final EntryActivity activity;
    private final WeatherLocationButton button;

    public CurrentLocationSignUpClickListener(EntryActivity entryActivity, WeatherLocationButton weatherLocationButton) {
        this.activity = entryActivity;
        this.button = weatherLocationButton;
    }

    public final void onClick(View view) {
        EntryActivity.getTag();
        WeatherLocation weatherLocation = new WeatherLocation(this.button.getWeatherLocation());
        EntryActivity.getTag();
        SwackettUser user = SwackettUser.createUser();
        user.addLocation(weatherLocation);
        // The primary id is read from the same object that was just added, so it names a location
        // in the user's own list.
        user.setPrimaryLocationId(weatherLocation.getLocationId());
        weatherLocation.setLocationName(weatherLocation.getCity());
        weatherLocation.setFollowMe(true);
        SwackettSecureManager.getInstance().createUser(user);
        // Unlike SignUpClickListener, this path switches to the progress panel itself right after
        // sending the create request.
        EntryActivity.showScreenFor(this.activity, R.id.panelSignInProgress);
        FlurryAgent.logEvent("SETUP.NEW_CURRENT");
    }
}
