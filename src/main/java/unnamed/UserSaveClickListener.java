/*
 * Save handler for the user editor. It reloads the user from the secure manager, then checks the
 * email, password and confirmation fields in that order; the first failure shows a toast and moves
 * focus to that field. When every check passes, a pending sign-up personalizes the account through
 * the secure manager; otherwise the settings manager's user gets the new values, the
 * modified-account flag is set and the account is saved. The activity finishes only after one of
 * those two paths runs.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.UserEditorActivity;

// Save user information.
public final class UserSaveClickListener implements View.OnClickListener
{
   public UserSaveClickListener( UserEditorActivity activity )
   {
      this.activity = activity;
   }
   
   @Override
   public final void onClick( View v )
   {
      // Reset the whole User object.
      UserEditorActivity.setUser(this.activity, UserEditorActivity.getSecureManager(this.activity).getUserWithEditions());
      // If getUserWithEditions yields no user, nothing is validated or saved and the editor stays
      // open.
      if( UserEditorActivity.getUser(this.activity) == null )
         return;
      
      EditText email = (EditText)this.activity.findViewById( R.id.register_email );
      EditText firstname = (EditText)this.activity.findViewById( R.id.register_first_name );
      EditText lastname = (EditText)this.activity.findViewById( R.id.register_last_name );
      EditText password = (EditText)this.activity.findViewById( R.id.register_password );
      EditText conf = (EditText)this.activity.findViewById( R.id.register_conf_password );
      
      // If these conditions are not met, properly inform the user of the fact.
      if( email == null || email.getText().toString().equals( "" ) )
      {
         // Because the checks form one else-if chain, a click reports only the first problem; an
         // empty email together with an empty password shows only the email message.
         UserEditorActivity.showToast( this.activity, R.string.user_empty_email );
         email.requestFocus();
      }
      else if( password == null || password.getText().toString().equals( "" ) )
      {
         UserEditorActivity.showToast( this.activity, R.string.user_empty_password );
         password.requestFocus();
      }
      else if( conf == null || conf.getText().toString().equals( "" ) )
      {
         UserEditorActivity.showToast( this.activity, R.string.user_empty_conf_password );
         conf.requestFocus();
      }
      else if( !conf.getText().toString().equals( password.getText().toString() ) )
      {
         // A mismatch clears both password fields and refocuses the password so the pair is typed
         // again; the first and last names are never checked and may be empty.
         UserEditorActivity.showToast( this.activity, R.string.user_bad_confirm_password );
         password.setText( "" );
         conf.setText( "" );
         password.requestFocus();
      }
      else
      {
         // A pending sign-up personalizes the account through the secure
         //  manager; otherwise the stored user is updated and the account saved.
         if( UserEditorActivity.isSignupPending(this.activity) )
         {
            UserEditorActivity.getSecureManager(this.activity).personalizeAccount( email.getText().toString(),
                  firstname.getText().toString(),
                  lastname.getText().toString(),
                  password.getText().toString() );
         }
         else
         {
            // Sets everything including the app's marker that the user has
            //  changed account information.
            UserEditorActivity.getSettingsManager(this.activity).getUser().setEmail( email.getText().toString() );
            UserEditorActivity.getSettingsManager(this.activity).getUser().setFirstName( firstname.getText().toString() );
            UserEditorActivity.getSettingsManager(this.activity).getUser().setLastName( lastname.getText().toString() );
            UserEditorActivity.getSettingsManager(this.activity).getUser().setPassword( password.getText().toString() );
            // The modified-account flag is set only on the non-sign-up path, and before
            // saveAccount runs.
            UserEditorActivity.getSettingsManager(this.activity).setHasModifiedAccount( true );
            
            UserEditorActivity.getSecureManager(this.activity).saveAccount();
         }
         // Frees this Activity.
         this.activity.finish();
      }
   }
   final UserEditorActivity activity;
}
