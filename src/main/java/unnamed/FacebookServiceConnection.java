/*
 * Binds a service conversation: once connected, sends one message holding the access token and a
 * reply Messenger backed by FacebookServiceHandler. That handler reads the reply, updates the
 * Facebook object and unbinds this connection. The handler reaches facebook, listener and context
 * through package-visible fields. A send failure or disconnect is reported through
 * listener.onError.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.facebook.android.Facebook;

public final class FacebookServiceConnection implements ServiceConnection {
  final Facebook facebook;
  final Messenger replyMessenger;
  Messenger serviceMessenger;
  final Context context;
  final Facebook.ServiceListener listener;

  public FacebookServiceConnection(Facebook fb,Context c,Facebook.ServiceListener l) {
    facebook = fb;
    // The reply Messenger is built here so every request sent later names the same handler as its
    // replyTo.
    replyMessenger = new Messenger(new FacebookServiceHandler(this));
    serviceMessenger = null;
    context=c;
    listener=l;
    
  }
  
  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    serviceMessenger = new Messenger(service);
    Bundle parameters = new Bundle();
    // The token sent is whatever Facebook.a(facebook) returns, stored under the "access_token"
    // key.
    parameters.putString("access_token", Facebook.a(facebook));
    Message request = Message.obtain();
    request.setData(parameters);
    request.replyTo = replyMessenger;
    try {
      serviceMessenger.send(request);
    } catch (RemoteException e) {
      listener.onError(new Error("Service connection error"));
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName arg0) {
    listener.onError(new Error("Service disconnected"));
    // A disconnect both reports an error and unbinds, so no later reply is expected.
    context.unbindService(this);
  }
}
