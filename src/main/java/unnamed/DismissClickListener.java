package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.ShareDialogFragment;

public final class DismissClickListener
  implements View.OnClickListener
{
  final ShareDialogFragment fragment;

  public DismissClickListener(ShareDialogFragment paramShareDialogFragment)
  {
   
        fragment = paramShareDialogFragment;
        
  }

  /**
   * Dismisses even after state was saved, where a plain dismiss would throw.
   */
  public final void onClick(View paramView)
  {
    this.fragment.dismissAllowingStateLoss();
  }
}
