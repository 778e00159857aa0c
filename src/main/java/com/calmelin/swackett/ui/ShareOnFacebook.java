/*
 * Posts a message, with an optional picture, to the user's Facebook account through the Facebook
 * Android SDK. The message and image bytes come in the intent extras "facebookMessage" and
 * "facebookImage" and are previewed in onCreate. share posts at once when the stored session is
 * valid, otherwise it authorizes first with FacebookLoginListener. The access token and expiry are
 * kept in private preferences, so a later launch can reuse the session. Posting is asynchronous
 * and the activity finishes right after queuing the request, leaving FacebookRequestListener to
 * handle the reply.
 */
package com.calmelin.swackett.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.util.PixelUnits;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import unnamed.FacebookLoginListener;
import unnamed.FacebookRequestListener;
import unnamed.FacebookToastRunnable;

public class ShareOnFacebook extends Activity {
    
    /**
     * Permission requested at authorization so the app can post to the wall.
     */
    private static final String[] PERMISSIONS =
        new String[] {"publish_stream"};
    
    private Facebook facebook;
    private AsyncFacebookRunner asyncRunner;
    private String message;
    private byte[] imageBytes;
    private String missingMessageError;
	private String postingStatus;
    private String sharePrompt;
    private String screenTitle;

	AsyncFacebookRunner.RequestListener requestListener =
			new FacebookRequestListener(this);

    /**
     * Stores the current token and expiry under "facebook-credentials"; the result is that of
     * commit, so false means the write failed.
     */
    public boolean saveCredentials(Facebook facebook) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("facebook-credentials", MODE_PRIVATE).edit();
        editor.putString("access_token", facebook.getAccessToken());
        editor.putLong("expires_in", facebook.getAccessExpires());
        return editor.commit();
    }

    /**
     * Missing values read back as a null token and an expiry of 0; the result is whatever
     * isSessionValid reports for the restored values.
     */
    public boolean restoreCredentials(Facebook facebook) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("facebook-credentials", MODE_PRIVATE);
        facebook.setAccessToken(sharedPreferences.getString("access_token", null));
        facebook.setAccessExpires(sharedPreferences.getLong("expires_in", 0));
        return facebook.isSessionValid();
    }
    
	public static void showMessage(ShareOnFacebook instance, String message) {
		instance.showMessageOnUiThread(message);
	}
    private void showMessageOnUiThread(String message) {
        runOnUiThread(
        		new FacebookToastRunnable(this, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        asyncRunner = new AsyncFacebookRunner(facebook);
        restoreCredentials(facebook);
        this.missingMessageError =
        		getResources().getString(R.string.no_message_error);
		this.postingStatus =
				getResources().getString(R.string.posting_to_facebook);
		this.sharePrompt =
				getResources().getString(R.string.share_prompt);
        this.screenTitle = getResources().getString(R.string.share_title);
        setTitle(screenTitle);
        setContentView(R.layout.fb_share);
        String message =
                getIntent().getStringExtra("facebookMessage");
        // A missing message only shows an error toast; the screen still loads, with message left
        // null.
        if (message == null) {
            showMessageOnUiThread(missingMessageError);
        }
        this.message = message;
        this.imageBytes =
        		getIntent().getByteArrayExtra("facebookImage");
        TextView messageTextView =
        		(TextView) findViewById(R.id.message);
        messageTextView.setText(message);
        if (this.imageBytes != null) {
        	ImageView imageView =
        			(ImageView) findViewById(R.id.shareImage);
        	imageView.setVisibility(View.VISIBLE);
        	// The preview is scaled to an 80 dp square and the decoded original is recycled when
        	// scaling made a new bitmap; any failure, such as undecodable bytes, is printed and
        	// leaves the image view blank.
        	try {
        		int targetSize = (int)
        				PixelUnits.convertDpToPixel(80f, this);
        		Bitmap original = BitmapFactory.decodeByteArray(this.imageBytes,
        				0, this.imageBytes.length);
        		Bitmap scaled = Bitmap.createScaledBitmap(original, targetSize, 
        						targetSize, true);
        		imageView.setImageBitmap(scaled);
        		if (scaled != original) original.recycle();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
    }
    
    public void doNotShare(View v) {
        finish();
    }
    
    /**
     * Without a valid session it logs in first, and the post is left to the login listener.
     */
    public void share(View v) {
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(this.message);
		}
	}
    
    /**
     * FORCE_DIALOG_AUTH makes authorization use the dialog flow.
     */
    public void loginAndPostToWall() {
		facebook.authorize(this, PERMISSIONS,
				Facebook.FORCE_DIALOG_AUTH,
				new FacebookLoginListener(this));
    }

	/**
	 * Image bytes switch the target from the feed to the photos endpoint and go in the "picture"
	 * parameter; either way the activity finishes right after the request is queued, and a failure
	 * to queue shows a generic error before finishing.
	 */
	public void postToWall(String message) {
		showMessageOnUiThread(this.postingStatus);
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		parameters.putString("description", "topic share");
		if (this.imageBytes != null) {
			parameters.putByteArray("picture", this.imageBytes);
		}
		try {
			if (this.imageBytes != null) {
				asyncRunner.request("me/photos", parameters,
						"POST", requestListener, null);
			} else {
				asyncRunner.request("me/feed", parameters, 
					"POST", requestListener, null);
			}
			finish();
		} catch (Exception ex) {
			showMessageOnUiThread(
					"An error occurred posting to Facebook.");
			ex.printStackTrace();
			finish();
		}
	}

	public static String getMissingMessageError(ShareOnFacebook instance) {
		return instance.missingMessageError;
	}

	public static String getSharePrompt(ShareOnFacebook instance) {
		return instance.sharePrompt;
	}

	public static Facebook getFacebook(ShareOnFacebook instance) {
		return instance.facebook;
	}

	public static String getMessage(ShareOnFacebook instance) {
		return instance.message;
	}

}
