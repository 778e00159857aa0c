/*
 * Handles the single reply from the service bound by FacebookServiceConnection and always unbinds
 * that connection afterwards, whatever the reply held. A reply with a token sets the token and a
 * scaled expiry on the Facebook object; one without a token is turned into an error for the
 * listener. A null listener means the reply is applied or dropped silently.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.android.FacebookError;

final class FacebookServiceHandler extends Handler {
  final FacebookServiceConnection connection;
  
  FacebookServiceHandler(FacebookServiceConnection conn) {
    connection = conn;
  }
  
  @Override
  public void handleMessage(Message response) {
    Bundle extras = response.getData();
    String token = extras.getString("access_token");
    // Bundle.getLong gives 0 for a missing key; otherwise the value is scaled by 1000, e.g. 3600
    // becomes 3600000.
    long expiration_timestamp = extras.getLong("expires_in") * 1000L;
    // The listener gets a copy with the scaled expiry, leaving the message's own data untouched.
    Bundle parameters = (Bundle) response.getData().clone();
    parameters.putLong("expires_in", expiration_timestamp);
    if (token != null) {
      connection.facebook.setAccessToken(token);
      connection.facebook.setAccessExpires(expiration_timestamp);
      if(connection.listener != null ) {
        connection.listener.onComplete(parameters);
      }
    } else if(connection.listener != null) {
      String error_message=response.getData().getString("error");
      // An error_code makes a FacebookError with that code and the raw message, which may be null;
      // without one, a plain Error with a default message is used.
      if(response.getData().containsKey("error_code")) {
        int error_code=response.getData().getInt("error_code");
        connection.listener.onFacebookError(new FacebookError(error_message, null, error_code));
      } else {
        if(error_message==null) { 
          error_message="Unknown service error";
        }
        connection.listener.onError(new Error(error_message));
      }
    }
    connection.context.unbindService(connection);
  }

}
