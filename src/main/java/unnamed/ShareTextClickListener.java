/*
 * Shares the main activity's share text through a chooser on each click. It builds one intent for
 * ShareOnFacebook and a targeted text/plain SEND intent for each other app that accepts plain
 * text, then shows them together and logs a Flurry event. If no app accepts text/plain, nothing is
 * shown or logged.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.ShareDialogFragment;
import com.calmelin.swackett.ui.ShareOnFacebook;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareTextClickListener
  implements View.OnClickListener
{
  final ShareDialogFragment fragment;

  public ShareTextClickListener(ShareDialogFragment paramShareDialogFragment)
  {
    
        fragment = paramShareDialogFragment;
        
  }

  public final void onClick(View paramView)
  {
    
    
    List targetedShareIntents = new ArrayList();
    
    // The Facebook entry carries only the message and no image.
    Intent shareFacebookIntent = new Intent(this.fragment.getActivity(), ShareOnFacebook.class);
    
    shareFacebookIntent.putExtra("facebookMessage", ShareDialogFragment.getMainActivity(this.fragment).getShareText());
    
    targetedShareIntents.add(shareFacebookIntent);

    // This intent is used only to find the apps that take a plain-text share.
    Intent shareIntent = new Intent("android.intent.action.SEND");
    shareIntent.setType("text/plain");
    
    PackageManager packageManager = this.fragment.getActivity().getPackageManager();
    
    
    List resInfo = packageManager.queryIntentActivities(shareIntent, 0);
    if (!resInfo.isEmpty())
    {
      // Enumerate all of the apps that respond to this intent

      for (Iterator i = resInfo.iterator(); i.hasNext(); )
      {
        ResolveInfo mResolveInfo = (ResolveInfo)i.next();
        String packageName = mResolveInfo.activityInfo.packageName;
        // The Facebook app is left out because ShareOnFacebook already stands in for it.
        if (packageName.equals("com.facebook.katana")) {
          continue;
        }

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
       
        intent.putExtra("android.intent.extra.SUBJECT", ShareDialogFragment.getMainActivity(this.fragment).getShareText());
        intent.putExtra("android.intent.extra.TEXT", ShareDialogFragment.getMainActivity(this.fragment).getShareText());

        // Setting the package makes each intent open that one app directly instead of a picker.
        intent.setPackage(packageName);
        targetedShareIntents.add(intent);
      }
      
      // remove(1) makes the first per-app intent the chooser's target, and the Facebook intent and
      // the rest become the extra entries listed first.
      Intent chooserIntent = Intent.createChooser((Intent)targetedShareIntents.remove(1), ShareDialogFragment.getMainActivity(this.fragment).getResources().getString(R.string.share));
      chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])targetedShareIntents.toArray(new Parcelable[0]));
      fragment.startActivity(chooserIntent);
      FlurryAgent.logEvent("PAGE.SHARE.TEXT");
      
    } 
   
  }
}
