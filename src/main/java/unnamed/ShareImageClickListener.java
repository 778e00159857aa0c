/*
 * Shares the current peep as a JPEG through a chooser. A click dismisses the dialog and asks the
 * fragment for a share bitmap. A bitmap returned at once is shared directly, and
 * ShareImageReceiver routes any later one to shareImage. shareImage writes the JPEG to private app
 * storage, exposes it through a FileProvider URI and offers it to ShareOnFacebook and to every
 * other app that accepts image/jpeg.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.ShareDialogFragment;
import com.calmelin.swackett.ui.ShareOnFacebook;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareImageClickListener
  implements View.OnClickListener
{
  final ShareDialogFragment fragment;

  public ShareImageClickListener(ShareDialogFragment paramShareDialogFragment)
  {
	   
	    
    fragment = paramShareDialogFragment;
    
  }

  public final void onClick(View paramView)
  {
	  
    
    // The dialog is dismissed before the capture, so it closes whatever the outcome.
    fragment.dismissAllowingStateLoss();
    
    final ShareImageReceiver receiver = new ShareImageReceiver(this);
    
   // A null return shares nothing here; ShareImageReceiver, when it is called, hands its bitmap to
   // shareImage.
   Bitmap bitmap = ShareDialogFragment.captureShareBitmap(fragment, receiver);
   
   if (bitmap != null)
    shareImage(bitmap,null);
	  
     
    
  }

  final void shareImage(Bitmap bitmap, String error)
  {
	  
	  // A bitmap that arrives with an error still counts as a failure and goes to the error
	  // handler.
	  boolean loaded = (bitmap != null && error == null);
	  
	 
		    if (loaded) {
		   
	      ByteArrayOutputStream image = new ByteArrayOutputStream();
	      
	      // Quality 100 is the highest JPEG setting, and the same bytes feed both the file and the
	      // Facebook extra.
	      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, image);
	      
	      Uri fileUri = null;
		  {
			
			
		      try
		      {
		        // The file stays private (mode 0); other apps read it through the content URI, which
		        // each share intent grants them.
		        FileOutputStream fOut = ShareDialogFragment.getMainActivity(fragment).getApplicationContext().openFileOutput("peep_share.jpg", 0);
		        try {
		          fOut.write(image.toByteArray());
		        } finally {
		          fOut.close();
		        }

		        // The authority must match the FileProvider declared for the app, and the path
		        // points at the file just written.
		        fileUri = FileProvider.getUriForFile(ShareDialogFragment.getMainActivity(fragment), "com.calmelin.swackett.fileprovider", new File(ShareDialogFragment.getMainActivity(fragment).getApplicationContext().getFilesDir() + File.separator + "peep_share.jpg"));
		        
		      } catch (Exception e) {
		    	  // A failed write reports the error, and nothing is shared.
		    	  ShareDialogFragment.handleShareError(fragment);
		    	  return;
			   }
		    }
		    //generate a list of intents.  we'll process one by one, and send a chooser intent based on  this list
		    List targetedShareIntents = new ArrayList();

		    //add in facebook
		    Intent shareFacebookIntent = new Intent(ShareDialogFragment.getMainActivity(fragment), ShareOnFacebook.class);
		    
		    // The Facebook intent carries the raw JPEG bytes rather than the file URI.
		    shareFacebookIntent.putExtra("facebookMessage", ShareDialogFragment.getMainActivity(fragment).getShareText());
		    shareFacebookIntent.putExtra("facebookImage", image.toByteArray());
		    
		    
		    targetedShareIntents.add(shareFacebookIntent);

		    // This intent is used only to find the apps that accept a JPEG share.
		    Intent shareIntent = new Intent("android.intent.action.SEND");
		    shareIntent.setType("image/jpeg");
		    
		    
		    PackageManager packagemanager = ShareDialogFragment.getMainActivity(fragment).getPackageManager();  
		   
		    
		    List resInfo = packagemanager.queryIntentActivities(shareIntent, 0);
		    
		    
		    if (!resInfo.isEmpty())
		    {
		      // Enumerate all of the apps that respond to this intent
		      for (Iterator i = resInfo.iterator(); i.hasNext(); )
		      {
		        ResolveInfo mResolveInfo = (ResolveInfo)i.next();
		        String packageName = mResolveInfo.activityInfo.packageName;
		        // The Facebook app is skipped because the ShareOnFacebook intent already covers
		        // it.
		        if (packageName.equals("com.facebook.katana")) {
		          continue;
		        }

		        Intent intent = new Intent("android.intent.action.SEND");
		        intent.setType("image/jpeg");
		        intent.putExtra("android.intent.extra.TITLE", ShareDialogFragment.getMainActivity(fragment).getShareText());
		        intent.putExtra("android.intent.extra.SUBJECT", ShareDialogFragment.getMainActivity(fragment).getShareText());
		        intent.putExtra("android.intent.extra.TEXT", ShareDialogFragment.getMainActivity(fragment).getShareText());
		        intent.putExtra("android.intent.extra.STREAM", fileUri);
		        // The read grant lets each target app open the private file through the content
		        // URI.
		        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        intent.putExtra("caption", ShareDialogFragment.getMainActivity(fragment).getShareText());
		        intent.putExtra("sms_body", ShareDialogFragment.getMainActivity(fragment).getShareText());
		        intent.setPackage(packageName);
		        targetedShareIntents.add(intent);
		      }
		  
		      // remove(1) makes the first per-app intent the chooser's main target, and the
		      // Facebook intent stays at the front of the extra entries.
		      Intent chooserIntent = Intent.createChooser((Intent)targetedShareIntents.remove(1), ShareDialogFragment.getMainActivity(fragment).getResources().getString(R.string.sharePhotoWithLabel));
		      chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])targetedShareIntents.toArray(new Parcelable[0]));
		      ShareDialogFragment.getMainActivity(fragment).startActivity(chooserIntent);
		     }
		    // The event is logged after the chooser starts, and also when no app accepts the
		    // share.
		    FlurryAgent.logEvent("PAGE.SHARE.PEEP");
		   
		    
		  } else {
	     		 		
	  			// handleShareError is also reached when the file write fails, which returns before
	  			// any intent is built.
	  			ShareDialogFragment.handleShareError(fragment);
		  }
    }
    
  }
