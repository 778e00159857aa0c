/*
 * Calls runner.a.logout(context) on this thread and reports the outcome to the listener, always
 * passing callbackState back. An empty response or the string "false" counts as failure and is
 * reported through onFacebookError; any other string goes to onComplete. IO failures go to the
 * listener method matching their type.
 */
package unnamed;

import android.content.Context;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class FacebookLogoutThread extends Thread {
  final AsyncFacebookRunner runner;
  private final Context context;
  private final AsyncFacebookRunner.RequestListener listener;
  private final Object callbackState;
  
  public FacebookLogoutThread(AsyncFacebookRunner r,Context c,AsyncFacebookRunner.RequestListener l,Object varState) {
    runner = r;
    context=c;
    listener = l;
    callbackState=varState;
  }
  
  @Override
  public void run() {
    try {
      String response=runner.a.logout(context);
      if(response.length()==0 || response.equals("false")) { 
        listener.onFacebookError(new FacebookError("auth.expireSession failed"),callbackState); 
      } else {
        listener.onComplete(response,callbackState);
      }
    } catch (FileNotFoundException e) {
      listener.onFileNotFoundException(e,callbackState);
    } catch (MalformedURLException e) {
      listener.onMalformedURLException(e,callbackState);
    } catch (IOException e) {
      listener.onIOException(e,callbackState);
    }
  }
  
}
