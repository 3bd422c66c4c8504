/*
 * Builds ready-made dialogs and returns them unshown, so each caller must call show() itself. The
 * dialogs cover plain alerts, message boxes, session details, an invite form, feedback, a loading
 * spinner, a permission prompt, a file-receive prompt and a forced update. Most methods fill an
 * AlertDialog.Builder or an inflated layout, attach the caller's listeners and set the window
 * animation style. The invite and feedback dialogs hand typed input back through caller-owned
 * String arrays. They fill those arrays before the caller's click listener runs, by briefly
 * swapping that listener onto the button and calling performClick. Shared inputs are the static
 * email pattern, MainActivity.meetingSpaced, the ConnectionParams singleton and stored
 * preferences.
 */
package com.zoho.assist.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.activities.SplashScreenActivity;
import com.zoho.assist.constants.ConnectionParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ShowDialog {
	private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";

	/*
	 * Keeping the Pattern object of validating the email as class variable to avoid compiling the pattern every time.
	 */
    public static Pattern pattern = Pattern.compile(EMAIL_PATTERN);

    /**
     * Cancelable is false, so the back key and outside taps do nothing; only the two buttons close
     * it, and AlertDialog closes itself after running the button's listener.
     */
    public static Dialog getAlertDialogWithActions(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(positiveButtonText, positiveClickListener);
		alertDialogBuilder.setNegativeButton(negativeButtonText,negativeClickListener);
		Dialog alertDialog = alertDialogBuilder.create();
		// The dialog's window exists once create() returns, so the animation style is set on its
		// attributes before the first show.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return alertDialog;
    }
    
    /**
     * The message goes into a custom layout's TextView instead of setMessage, and the builder
     * keeps its default, so back and outside taps can cancel this dialog.
     */
    public static Dialog getAlertMessageDialog(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	LayoutInflater li = LayoutInflater.from(context);
        View dialogContent = li.inflate(R.layout.alert_message_dialog, null);
        TextView messageView = (TextView) dialogContent.findViewById(R.id.alert_message_message);
        messageView.setText(message);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
        alertDialogBuilder.setView(dialogContent);
        Dialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return alertDialog;
    }



	public static Dialog getUACAlertWindow(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater li = LayoutInflater.from(context);
		View dialogContent = li.inflate(R.layout.alert_message_dialog, null);
		TextView messageView = (TextView) dialogContent.findViewById(R.id.alert_message_message);
		SpannableStringBuilder str = new SpannableStringBuilder(message);
		// Bolds from the first "Note" to the end of the message; for "Allow access. Note: restart"
		// only "Note: restart" turns bold. The message must contain "Note", since indexOf returns
		// -1 otherwise and setSpan rejects a negative start.
		str.setSpan(new StyleSpan(Typeface.BOLD), message.indexOf("Note"), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(str);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
		alertDialogBuilder.setView(dialogContent);
		Dialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return alertDialog;
	}
    
    
    /**
     * context is cast to Activity to read its launch intent, so it must be an Activity. The close
     * icon and invite button only run the caller's listeners, and this method adds no dismiss
     * logic of its own.
     */
    public static Dialog getSessionDetailsDialog(Context context, String startTime, View.OnClickListener ivCloseClickListener, View.OnClickListener btnInviteParticipantListener) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	LayoutInflater li = LayoutInflater.from(context);
        View dialogContent  = li.inflate(R.layout.session_details_dialog, null); 
    	TextView tvCustomerEmail = (TextView) dialogContent.findViewById(R.id.session_details_customer_email);  
		TextView tvKey = (TextView) dialogContent.findViewById(R.id.session_details_key);  
		TextView keyLabel = (TextView) dialogContent.findViewById(R.id.key_label);
		TextView tvStartTime = (TextView) dialogContent.findViewById(R.id.session_details_started);
		ImageView ivDialogClose = (ImageView) dialogContent.findViewById(R.id.session_details_close);
		ivDialogClose.setClickable(true);
		ivDialogClose.setOnClickListener(ivCloseClickListener);
		Button inviteParticipant = (Button) dialogContent.findViewById(R.id.session_details_invite_participant);
		inviteParticipant.setOnClickListener(btnInviteParticipantListener);
		// When the launching intent carries the boolean extra "URS" as true, the invite button and
		// both key views are hidden. Otherwise they are shown and the key text comes from
		// MainActivity.meetingSpaced.
		if(((Activity) context).getIntent().getBooleanExtra("URS",false)){
			inviteParticipant.setVisibility(View.GONE);
			keyLabel.setVisibility(View.GONE);
			tvKey.setVisibility(View.GONE);
		}else{
			inviteParticipant.setVisibility(View.VISIBLE);
			keyLabel.setVisibility(View.VISIBLE);
			tvKey.setVisibility(View.VISIBLE);
			tvKey.setText(MainActivity.meetingSpaced);
		}

		try {
			tvCustomerEmail.setText(URLDecoder.decode(ConnectionParams.getInstance().agentEmail, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			Log.e(getLocalClassName(), "RDS Core Exception", e1);
		}
		tvStartTime.setText(startTime);
	    alertDialogBuilder.setView(dialogContent);
	    Dialog alertDialog = alertDialogBuilder.create();
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
	    return alertDialog;
    }
    
    /**
     * emailId is a caller-owned array whose element 0 receives the typed address on each send tap,
     * so it needs a length of at least one.
     */
    public static Dialog getInviteParticipantDialog(Context context, final String[] emailId, View.OnClickListener ivCloseClickListener, final View.OnClickListener btnInviteParticipantListener) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	LayoutInflater li = LayoutInflater.from(context);
        View dialogContent = li.inflate(R.layout.invite_participant_viewer_dialog, null); 
    	final ImageView ivDialogClose = (ImageView) dialogContent.findViewById(R.id.invite_participant_close);    
    	final ImageView btnInviteParticipant = (ImageView) dialogContent.findViewById(R.id.invite_participant_send);
    	final EditText emailViewer = (EditText) dialogContent.findViewById(R.id.invite_participant_email);
    	ivDialogClose.setOnClickListener(ivCloseClickListener);
        btnInviteParticipant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Captures the text first so the caller's listener, run synchronously by
				// performClick, can read it from emailId[0]. This wrapper is restored only after
				// that call; restoring it earlier would make performClick re-enter this handler
				// forever.
				emailId[0]=emailViewer.getText().toString();
				btnInviteParticipant.setOnClickListener(btnInviteParticipantListener);
				btnInviteParticipant.performClick();
				btnInviteParticipant.setOnClickListener(this);
			}
		});
        alertDialogBuilder.setView(dialogContent);
	    Dialog alertDialog = alertDialogBuilder.create();
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
	    return alertDialog;
    }
    
    /**
     * Builds the feedback dialog; on send, the email, rating and comment are written into values.
     */
	public static Dialog getFeedbackDialog(final Context context, String feedbackMail, String comments, float ratings, final String[] values, View.OnClickListener ivCloseClickListener, final View.OnClickListener btnSendFeedbackListener) {
		// Element 0 marks a valid email and element 1 a non-empty comment. An array is used
		// because the anonymous click handler can change its elements but cannot reassign a local.
		final boolean[] allClear = {false,false};
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	LayoutInflater li = LayoutInflater.from(context);
        View dialogContent = li.inflate(R.layout.feedback_dialog, null);
    	final ImageView ivClose = (ImageView) dialogContent.findViewById(R.id.feedback_dialog_close);
		final TextInputLayout emailTextInputLayout = (TextInputLayout) dialogContent.findViewById(R.id.emailWrapper);
		final TextInputLayout commentsTextInputLayout = (TextInputLayout) dialogContent.findViewById(R.id.commentsWrapper);
    	final ImageView btnSend = (ImageView) dialogContent.findViewById(R.id.feedback_dialog_send);
    	final EditText email = (EditText) dialogContent.findViewById(R.id.feedback_dialog_email);
    	final EditText comment = (EditText) dialogContent.findViewById(R.id.feedback_dialog_comments);
    	final RatingBar ratingBar = (RatingBar) dialogContent.findViewById(R.id.feedback_dialog_ratings);
		// A RatingBar's progress drawable has background, secondary-progress and progress layers,
		// so index 2 is the filled-star layer being tinted here.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.stars_color), PorterDuff.Mode.SRC_ATOP);
		// Prefills apply only to non-null values, and a rating of 0 counts as no value, so the bar
		// keeps its layout default.
		if (feedbackMail != null) {
			email.setText(feedbackMail);
		}
		if (comments != null) {
			comment.setText(comments);
		}
		if (ratings != 0) {
			ratingBar.setRating(ratings);
		}
		// Signed-in users do not see the email field; on send their address comes from preferences
		// instead.
		if (GeneralUtils.isSignedIn(context)) {
			emailTextInputLayout.setVisibility(View.GONE);
		}
		ivClose.setOnClickListener(ivCloseClickListener);
    	btnSend.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
				// Only an empty comment is rejected. Text made only of spaces passes, because the
				// length is taken without trimming.
				if (comment.getText().toString().length() == 0) {
					commentsTextInputLayout.setErrorEnabled(true);
					allClear[1]=false;
					commentsTextInputLayout.setError("Please enter comment");
				}else{
					commentsTextInputLayout.setErrorEnabled(false);
					commentsTextInputLayout.setError("");
					allClear[1]=true;
				}
				if (!GeneralUtils.isSignedIn(context)) {
					// values[0] is written even when the address then fails the pattern, so after
					// a rejected tap it can hold invalid text.
					values[0] = email.getText().toString();
					if (pattern.matcher(values[0]).matches())
					{
						emailTextInputLayout.setErrorEnabled(false);
						emailTextInputLayout.setError("");
						allClear[0]=true;
					}else{
						emailTextInputLayout.setErrorEnabled(true);
						allClear[0]=false;
						emailTextInputLayout.setError(ConstantStrings.MISC_INVALID_EMAIL);
					}
				}else{
					// The stored "primaryEmailId" is taken as valid without checking it against
					// the pattern.
					values[0] = PreferencesUtil.getFromPreferences(context,"primaryEmailId");
					allClear[0]=true;
				}
				// The rating is cut to an int, so 3.5 stars becomes "3". values must have at least
				// three elements for these writes.
				values[1] = String.valueOf((int) ratingBar.getRating());
				values[2] = comment.getText().toString();
				// The caller's listener runs only when both checks passed. Otherwise the error
				// messages stay on screen and nothing is handed on.
				if(allClear[0] && allClear[1]){
					btnSend.setOnClickListener(btnSendFeedbackListener);
					btnSend.performClick();
				}
				// Runs on both branches, so every later tap goes through validation again.
				btnSend.setOnClickListener(this);
    		}
    	});
        alertDialogBuilder.setView(dialogContent);
	    final Dialog alertDialog = alertDialogBuilder.create();
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
	    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// The keyboard is hidden on dismiss only when one of the text fields still has
				// focus.
				if(email.hasFocus()||comment.hasFocus()){
					GeneralUtils.hideKeyboard(context);
				}
			}
		});
	    return alertDialog;
    }
    
	/**
	 * A bare Dialog with the logo's rotation animation started as soon as it is built, even before
	 * it is shown.
	 */
	public static Dialog getLoadingDialog(Context context, String message) {
		Dialog dialog = new Dialog(context);
		LayoutInflater li = LayoutInflater.from(context);
		View dialogContent = li.inflate(R.layout.loading_dialog, null);
		ImageView backgroundLogo = (ImageView) dialogContent.findViewById(R.id.flat_logo);
		TextView text = (TextView) dialogContent.findViewById(R.id.dialog_loading_text);
		backgroundLogo.startAnimation(GeneralUtils.getRotationAnimation());
		text.setText(message);
		// The platform requires window features to be requested before content is set, so this
		// call must stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogContent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return dialog;
	}
	
	/**
	 * When isRetryDialog is false, the button opens this app's settings page; when true, it asks
	 * for the permissions again. Both modes share the DENY button and cannot be cancelled.
	 */
	public static Dialog showPermissionDialog(final AppCompatActivity context,boolean isRetryDialog) {
		Dialog dialog;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle(ConstantStrings.INITIAL_PERMISSION_DIALOG_TITLE);
		if (!isRetryDialog) {
			dialogBuilder.setMessage(ConstantStrings.INITIAL_PERMISSION_GOTO_SETTINGS);
			dialogBuilder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					JAnalyticsEventDetails.sendEvent("Permissions","PERMISSION_DENIED_SETTINGS_CLICKED",false);
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", context.getPackageName(), null);
					intent.setData(uri);
					// Opens this app's system details page with request code 100, so the result
					// comes back to the activity's onActivityResult.
					context.startActivityForResult(intent, 100);
				}

			});
		} else {
			dialogBuilder.setMessage(ConstantStrings.INITIAL_PERMISSION_RETRY);
			dialogBuilder.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					JAnalyticsEventDetails.sendEvent("Permissions","PERMISSION_DENIED_RETRY_CLICKED",false);
					// Asks again for storage write and phone-state access with request code 1
					// through PermissionUtil.
					ArrayList<String> permissionList = new ArrayList<String>();
					permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					permissionList.add(Manifest.permission.READ_PHONE_STATE);
					PermissionUtil.checkForPermissionsAndDoAction(context, permissionList, 1);
				}
			});
		}
		dialogBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				JAnalyticsEventDetails.sendEvent("Permissions","PERMISSION_DENIED_DENY_CLICKED",false);
				dialog.dismiss();
				try {
					// The cast assumes context is a SplashScreenActivity. Any exception, including
					// a failed cast, is logged and sent as a CAUGHT_EXCEPTION analytics event
					// carrying a timestamp, screen name and stack trace.
					if (SplashScreenActivity.shouldGotoLandingPage) {
						((SplashScreenActivity) context).gotoLandingPage();
					}
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
					HashMap<String,String> map = new HashMap<>();
					map.put("timestamp",""+System.currentTimeMillis());
					map.put("screen","SplashScreenActivity-Permission Deny");
					map.put("exception", GeneralUtils.getStackTrace(e));
					JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",map,false);
				}
			}
		});
		dialog = dialogBuilder.create();
		return dialog;
	}

	/**
	 * The button is a plain view inside the layout, not an AlertDialog button, so clicking it does
	 * not dismiss the dialog. The caller's listener must do that.
	 */
	public static Dialog getSingleMessageDialog(Context context, String title,String message, String buttonText, View.OnClickListener buttonClickListener) {
		  Dialog dialog;
		  AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		  LayoutInflater li = LayoutInflater.from(context);
		  View dialogContent = li.inflate(R.layout.dialog_title_msg, null);
		  TextView titleTv = (TextView) dialogContent.findViewById(R.id.dialog_main_title);
		  TextView messageTv = (TextView) dialogContent.findViewById(R.id.dialog_main_msg);
		  Button positiveButton = (Button) dialogContent.findViewById(R.id.positive_button_main);
		  titleTv.setText(title);
		  messageTv.setText(message);
		  positiveButton.setText(buttonText);
		  positiveButton.setOnClickListener(buttonClickListener);
		  dialogBuilder.setView(dialogContent);
		  dialog = dialogBuilder.create();
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		  return dialog;
	}

	public static Dialog getAlertDialogForReceiveFile(Context context, String[] filePath, String positiveButtonText, String negativeButtonText, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater li = LayoutInflater.from(context);
		RelativeLayout dialogContent  = (RelativeLayout) li.inflate(R.layout.file_transfer_receive_dialog, null); 
		TextView fileNameList = (TextView) dialogContent.findViewById(R.id.file_transfer_filename_list);
		Button accept = (Button) dialogContent.findViewById(R.id.file_transfer_accept_ft);
		Button reject = (Button) dialogContent.findViewById(R.id.file_transfer_reject_ft);
		accept.setOnClickListener(positiveClickListener);
		reject.setOnClickListener(negativeClickListener);
		accept.setText(positiveButtonText);
		reject.setText(negativeButtonText);
		String path = "";
		// Each entry is cut after its last backslash, so "C:\docs\a.txt" becomes "a.txt"; a path
		// without a backslash gets -1 from lastIndexOf and is kept whole. Names are joined with
		// newlines, and the final trim removes the trailing newline, so an empty array shows blank
		// text.
		for(String tempPath : filePath) {
			int x = tempPath.lastIndexOf("\\");
			path = path+tempPath.substring(x+1).trim()+"\n";
		}
		fileNameList.setText(path.trim());
		alertDialogBuilder.setView(dialogContent);
		Dialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return alertDialog;	
	}

	public static Dialog getForceUpdateDialog(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater li = LayoutInflater.from(context);
		// The title is set in the layout's own TextView instead of the builder title, and the
		// builder keeps its default, so this dialog can be cancelled.
		View dialogContent = li.inflate(R.layout.alert_message_dialog_with_title, null);
		TextView messageView = (TextView) dialogContent.findViewById(R.id.alert_message_message);
		TextView titleView = (TextView) dialogContent.findViewById(R.id.alert_message_title);
		messageView.setText(message);
		titleView.setText(title);
		alertDialogBuilder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
		alertDialogBuilder.setView(dialogContent);
		Dialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
		return alertDialog;
	}

	/**
	 * Fixed tag used for the log calls in this class.
	 */
	private static String getLocalClassName(){
		return "ShowDialog";
	}
}
