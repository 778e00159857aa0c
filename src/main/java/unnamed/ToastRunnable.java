/*
 * Shows the peep share failure message as a long toast on the given context when run.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.calmelin.swackett.R;

public final class ToastRunnable
  implements Runnable
{
  private final Context context;

  public ToastRunnable(Context paramContext)
  {
    
        context = paramContext;
        
   
  }
 
  public final void run()
  {
    Toast.makeText(this.context, R.string.peep_share_fail, Toast.LENGTH_LONG).show();
  }
}
