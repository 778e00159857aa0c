/*
 * Dialog click listener that stores the j.a given to it; a click with any button value w produces
 * no action here.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.ads.internal.j;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
  final j.a listener;
  
  public DialogDismissListener(j.a l) {
    listener=l;
  }
  
  @Override
  public void onClick(DialogInterface d, int w) {
    // intentionally does nothing
  }
}
