/*
 * Closes the share dialog when its view is clicked.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.ShareDialogFragment;

public final class DismissClickListener
  implements View.OnClickListener
{
  final ShareDialogFragment fragment;

  public DismissClickListener(ShareDialogFragment fragment)
  {
   
        this.fragment = fragment;
        
  }

  public final void onClick(View view)
  {
    // Allowing state loss lets the dismiss go ahead even after the host's state was saved, instead
    // of throwing.
    this.fragment.dismissAllowingStateLoss();
  }
}
