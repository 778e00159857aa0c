/*
 * Sends a request for graphPath with the given params and HTTP method through runner.a on this
 * thread, then gives the response string to the listener's onComplete. Every callback gets
 * callbackState back unchanged. An IO failure goes to the listener method matching its type.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class FacebookRequestThread extends Thread {
  final AsyncFacebookRunner runner;
  private final String graphPath;
  private final Bundle params;
  private final String httpMethod;
  private final AsyncFacebookRunner.RequestListener listener;
  private final Object callbackState;
  
  public FacebookRequestThread(AsyncFacebookRunner r,String gPath,Bundle p,String method,AsyncFacebookRunner.RequestListener l,Object varState) {
    runner = r;
    graphPath=gPath;
    params=p;
    httpMethod=method;
    listener = l;
    callbackState=varState;
  }
  
  @Override
  public void run() {
    try {
      String response = runner.a.request(graphPath,params,httpMethod);
      listener.onComplete(response,callbackState);
    } catch (FileNotFoundException e) {
      listener.onFileNotFoundException(e,callbackState);
    } catch (MalformedURLException e) {
      listener.onMalformedURLException(e,callbackState);
    } catch (IOException e) {
      listener.onIOException(e,callbackState);
    }
  }
  
}
