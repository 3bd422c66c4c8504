/*
 * Builds and shows top-of-screen snackbars for error and status messages. A caller first sets the
 * target view, either directly or as the snackbar layout of a drawer activity. snackBarBuilder
 * then styles a snackbar from an ErrorObject's message, color resource and icon. Depending on the
 * error, it may also shorten, lengthen or suppress the display, or schedule a logout.
 * buildSnackBar is a separate path that takes a raw message, resolved colors and a duration, and
 * always shows the result.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.zoho.assist.R;

import java.util.Timer;
import java.util.TimerTask;

//class associates error messages and TSnackBar for Notifying Network errors
public class ErrorMessageBuilder {

    /**
     * Target view for snackBarBuilder; it stays null until one of the two setters runs, and while
     * it is null no snackbar is built.
     */
    private View displaySnackView;

    public void setDisplaySnackBarActivity(BaseDrawerActivity activity) {
        this.displaySnackView = activity.snackBarLayout;
    }

    public void setDisplaySnackBarView(View layout) {
        this.displaySnackView = layout;
    }

    /**
     * Returns null when no target view has been set. Otherwise it returns whatever
     * buildGenericSnackBar returns, which may be a snackbar that was built but never shown.
     */
    public TSnackbar snackBarBuilder(ErrorObject data) {
        if(this.displaySnackView == null)
            return null;
        return buildGenericSnackBar(data, this.displaySnackView);
    }

    /**
     * backgroundColor and textColor are resolved color ints, not resource ids, and the snackbar is
     * shown before it is returned.
     */
    public TSnackbar buildSnackBar(final String message, final int backgroundColor, final int textColor, final int duration, final View aView) {

        TSnackbar snackbar = TSnackbar.make(aView, message, duration);

        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(backgroundColor);
        final TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

        if(Utilities.isTablet(aView.getContext().getResources()))
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }

        textView.setTextColor(textColor);
        // The comparison uses the resolved warning-yellow int, so only an exact color match adds
        // the black alert icon and the 20px drawable padding.
        if (backgroundColor == ContextCompat.getColor(aView.getContext(), com.calvodex.remoteaccessplus.R.color.no_internet_connection_warning_yellow)) {
            snackbar.setIconLeft(com.calvodex.remoteaccessplus.R.drawable.alerticon_black, 20);
            textView.setCompoundDrawablePadding(20);
        }
        snackbar.show();
        return snackbar;

    }

    private TSnackbar buildGenericSnackBar(ErrorObject error, final View snackBarLayout) {

        int snackbarDuration = TSnackbar.LENGTH_LONG;
        // This compares color resource ids: green messages get a short duration and all others a
        // long one, unless the indefinite list below overrides it.
        if (error.colorId == com.zoho.chatbotclient.R.color.green) {
            snackbarDuration = TSnackbar.LENGTH_SHORT;
        }
        TSnackbar snackbar = TSnackbar.make(snackBarLayout, error.message,
                snackbarDuration);

        View snackbarView = snackbar.getView();
        final TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // ErrorObject values are compared by identity, so only this exact instance gets the bold
        // clickable-chip text color; every other error starts with white text.
        if(error == ErrorObject.NOTIFICATION_TAP_TO_READ){

            textView.setTextColor(ContextCompat.getColor(snackBarLayout.getContext(), com.calvodex.remoteaccessplus.R.color.clickable_notification_chip_text_color));
            textView.setTypeface(Typeface.DEFAULT_BOLD);

        }else {

            textView.setTextColor(Color.WHITE);
            textView.setCompoundDrawablePadding(20);

        }

        //Expired or invalid token: log the user out after a short delay.
        if (error == ErrorObject.API_ERROR_EXPIRED_TOKEN || error == ErrorObject.INVALID_OAUTHTOKEN) {
            // The logout runs on a timer thread 2000 ms later, after the message has had time to
            // show. Rechecking the login state at that point means a second expired-token error
            // does not log out a user who is already logged out.
            Timer timer = new Timer();

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (LoginActionHandler.isAppLoggedIn(snackBarLayout.getContext())) {
                        LoginActionHandler.logout(snackBarLayout.getContext());
                    }
                }
            };
            timer.schedule(timerTask, 2000);
        }
        // This must come after the white text set above, because the yellow warning needs black
        // text and the black icon to replace the error's own icon.
        if (error.colorId == com.calvodex.remoteaccessplus.R.color.no_internet_connection_warning_yellow) {
            snackbar.setIconLeft(com.calvodex.remoteaccessplus.R.drawable.alerticon_black, 20);
            textView.setTextColor(Color.BLACK);
        } else {
            snackbar.setIconLeft(error.iconId, 20);
        }

        // colorId is a resource id, resolved to a color only here.
        snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.getContext(), error.colorId));

        if(Utilities.isTablet(snackBarLayout.getContext().getResources()))
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }

        // These errors stay on screen until dismissed, because setDuration overrides the duration
        // chosen when the snackbar was made.
        if (error == ErrorObject.API_NOT_AVAILABLE || error == ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468
                || error == ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344
                || error == ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422
                || error == ErrorObject.NOTIFICATION_BUILD_WARNING
                || error == ErrorObject.CONFIG_BUILD_VERSION_WARN) {
            snackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
        }

        // These three errors get a fully styled snackbar that is never shown, although the caller
        // still receives it.
        if (error != ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION && error != ErrorObject.API_ERROR_MODULE_NOT_AVAILABLE && error != ErrorObject.API_VERSION_NOT_SUPPORTED) {
            snackbar.show();
        }

        return snackbar;

    }

}
