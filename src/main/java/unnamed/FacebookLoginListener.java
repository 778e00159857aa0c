/*
 * Passed to the Facebook SDK's dialog sign-in. Success and both error callbacks act on the
 * ShareOnFacebook that built it. Cancelling does nothing, so neither a post nor a message follows.
 */
package unnamed;

import android.os.Bundle;

import com.calmelin.swackett.ui.ShareOnFacebook;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Sign-in for a post: once signed in, the token is kept and the message posted; a failed sign-in
 * shows the error text.
 */
public final class FacebookLoginListener implements Facebook.DialogListener
{
   public FacebookLoginListener( ShareOnFacebook facebook )
   {
      this.facebook = facebook;
   }

   @Override
   public final void onComplete( Bundle values )
   {
      // The returned Bundle is not read. Credentials are taken from the Facebook object and
      // stored, and only then is the message posted.
      this.facebook.saveCredentials( ShareOnFacebook.getFacebook( this.facebook ) );
      this.facebook.postToWall( ShareOnFacebook.getMessage( this.facebook ) );
   }

   @Override
   public final void onFacebookError( FacebookError e )
   {
      ShareOnFacebook.showMessage( this.facebook, ShareOnFacebook.getMissingMessageError( this.facebook ) );
   }

   @Override
   public final void onError( DialogError e )
   {
      // A dialog error shows the same text as a Facebook error.
      ShareOnFacebook.showMessage( this.facebook, ShareOnFacebook.getMissingMessageError( this.facebook ) );
   }

   @Override
   public final void onCancel()
   {
   }

   final ShareOnFacebook facebook;
}
