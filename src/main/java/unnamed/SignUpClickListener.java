/*
 * Validates the sign-up form and, when every check passes, builds a new SwackettUser and sends it
 * to SwackettSecureManager.createUser. The checks run in a fixed order and stop at the first
 * failure: email, password, confirmation, matching passwords, then a chosen location. The location
 * from the WeatherLocationButton becomes the user's only location and its primary one.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.WeatherLocationButton;
import com.flurry.android.FlurryAgent;

public final class SignUpClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public SignUpClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        EditText emailField = (EditText) this.activity.findViewById(R.id.su_email_field);
        EditText firstNameField = (EditText) this.activity.findViewById(R.id.su_fname_field);
        EditText lastNameField = (EditText) this.activity.findViewById(R.id.su_lname_field);
        EditText passwordField = (EditText) this.activity.findViewById(R.id.su_password_field);
        EditText confirmPasswordField = (EditText) this.activity.findViewById(R.id.su_confirm_password_field);
        // The button may be absent from the layout; the location check below treats that the same
        // as no location chosen.
        WeatherLocationButton weatherLocationButton = (WeatherLocationButton) this.activity.findViewById(R.id.btnSearchLocationSignUp);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        String firstName = firstNameField.getText().toString();
        // First and last names are never checked, so empty names are sent as they are.
        String lastName = lastNameField.getText().toString();
        if (email == null || email.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_email);
            emailField.requestFocus();
        } else if (password == null || password.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_password);
            passwordField.requestFocus();
        } else if (confirmPassword == null || confirmPassword.equals("")) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_confirm_password);
            confirmPasswordField.requestFocus();
        } else if (!confirmPassword.equals(password)) {
            EntryActivity.showStringResource(this.activity, R.string.description_passwords_do_not_match);
            passwordField.setText("");
            confirmPasswordField.setText("");
            passwordField.requestFocus();
        } else if (weatherLocationButton == null || weatherLocationButton.getWeatherLocation() == null) {
            EntryActivity.showStringResource(this.activity, R.string.description_no_weather_location);
        } else {
            SwackettUser createUser = SwackettUser.createUser();
            createUser.setEmail(email);
            createUser.setPassword(password);
            createUser.setFirstName(firstName);
            createUser.setLastName(lastName);
            WeatherLocation weatherLocation = new WeatherLocation(weatherLocationButton.getWeatherLocation());
            weatherLocation.setLocationName(weatherLocation.getCity());
            createUser.addLocation(weatherLocation);
            // The primary id comes from the same object just added, so it names a location in the
            // user's own list.
            createUser.setPrimaryLocationId(weatherLocation.getLocationId());
            // Follow-me is on only when the location was not found through a search. Example: a
            // searched location gets follow-me false and also logs SETUP.SIGNUP.
            weatherLocation.setFollowMe(!EntryActivity.isLocationSearched(this.activity));
            if (EntryActivity.isLocationSearched(this.activity)) {
                FlurryAgent.logEvent("SETUP.SIGNUP");
            }
            // Unlike the current-location sign-up, no panel change happens here.
            SwackettSecureManager.getInstance().createUser(createUser);
        }
    }
}
