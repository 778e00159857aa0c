package unnamed;

import android.widget.Toast;

import com.calmelin.swackett.ui.ShareOnFacebook;

public final class FacebookToastRunnable
  implements Runnable
{
final ShareOnFacebook facebook;
  private final String message;

  public FacebookToastRunnable(ShareOnFacebook paramShareOnFacebook, String paramString)
  {
    
	    facebook = paramShareOnFacebook;
        message = paramString;
        
   
  }

  /**
   * Shows the message as a short toast (length 0) using the activity's base context.
   */
  public final void run()
  {
    Toast.makeText(facebook.getBaseContext(), this.message, 0).show();
  }
}
