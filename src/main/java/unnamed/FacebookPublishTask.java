/*
 * AsyncTask that calls Facebook.a(facebook, message, context) on a background thread and, once
 * that returns, calls Facebook.b(facebook) on the UI thread while holding the facebook object's
 * lock. Failures are logged, not rethrown, so the post step runs either way.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.android.Facebook;
import com.facebook.android.Util;

public final class FacebookPublishTask extends AsyncTask<Object,Void,Void> {
  final Facebook facebook;
  private final String message;
  private final Context context;
  
  public FacebookPublishTask(Facebook f,String m,Context c) {
    facebook = f;
    message = m;
    // The application context is kept, so the task does not hold on to the caller's Context.
    context = c.getApplicationContext();
  }
  
  @Override
  protected Void doInBackground(Object... params) {
    try{
      Facebook.a(facebook,message,context);
    } catch(Exception e) {
      // Only the exception message is logged under the "Facebook-publish" tag; the stack trace is
      // dropped.
      Util.logd("Facebook-publish", e.getMessage());
    }
    return null;
  }
  
  @Override
  protected void onPostExecute(Void result) {
    synchronized (facebook) {
      Facebook.b(facebook);
    }
  }
  
}
