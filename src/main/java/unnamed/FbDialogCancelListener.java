/*
 * Click listener that reports a cancel to the object FbDialog.a(dialog) returns and only then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.facebook.android.FbDialog;

public final class FbDialogCancelListener implements View.OnClickListener {
  final FbDialog dialog;  
  
  public FbDialogCancelListener(FbDialog d) {
    dialog=d;
  }
  
  @Override
  public void onClick(View v) {
    FbDialog.a(dialog).onCancel(); 
    dialog.dismiss();
  }
}
