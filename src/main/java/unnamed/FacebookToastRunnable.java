package unnamed;

import android.widget.Toast;

import com.calmelin.swackett.ui.ShareOnFacebook;

public final class FacebookToastRunnable
  implements Runnable
{
final ShareOnFacebook facebook;
  private final String message;

  public FacebookToastRunnable(ShareOnFacebook facebook, String message)
  {
    
	    this.facebook = facebook;
        this.message = message;
        
   
  }

  /**
   * Shows the message as a short toast using the activity's base context.
   */
  public final void run()
  {
    Toast.makeText(facebook.getBaseContext(), this.message, Toast.LENGTH_SHORT).show();
  }
}
