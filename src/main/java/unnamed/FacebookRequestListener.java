/*
 * Turns the result of an asynchronous Facebook request into a message for the sharing activity. A
 * non-empty response shows the share prompt. A null or empty response shows the missing-message
 * error, and so does every failure callback, which also prints its stack trace.
 */
package unnamed;

import com.calmelin.swackett.ui.ShareOnFacebook;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class FacebookRequestListener
  implements AsyncFacebookRunner.RequestListener
{
  final ShareOnFacebook facebook;

  public FacebookRequestListener(ShareOnFacebook facebook)
  {
   
	    this.facebook = facebook;
  }

  public final void onComplete(String response, Object state) {
    
    // The null check comes first, so equals is never called on a null response, and an empty
    // string also counts as a failure.
    if ((response != null) && (!response.equals(""))) {
      ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getSharePrompt(facebook));
    } else {
      ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getMissingMessageError(facebook));
    }
    
  }

  public final void onIOException(IOException e, Object state) {
    ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getMissingMessageError(facebook));
    
    // The exception is only printed, and the user sees the same generic error for every kind of
    // failure.
    e.printStackTrace();
  }

  public final void onFileNotFoundException(FileNotFoundException e, Object state) {
    ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getMissingMessageError(facebook));
    
    e.printStackTrace();
  }

  public final void onMalformedURLException(MalformedURLException e, Object state) {
    ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getMissingMessageError(facebook));
    
    e.printStackTrace();
  }

  public final void onFacebookError(FacebookError e, Object state)
  {
    ShareOnFacebook.showMessage(facebook, ShareOnFacebook.getMissingMessageError(facebook));
    
    e.printStackTrace();
  }
}
