/*
 * Handles taps on the menu item and the action button that ChromeTabUtil adds to the Custom Tab. A
 * broadcast carrying the feedback extra finishes the current ChromeTabActivity, if any, with the
 * user_feedback error code. Any other broadcast toggles the CN setup flag and starts
 * ChromeTabActivity with CLEAR_TOP and NEW_TASK.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomTabReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receiverIntent) {

        //relaunch the ChromeTab Activity
        Intent  intent = new Intent(context,ChromeTabActivity.class);


        if(receiverIntent.getBooleanExtra("feedback" , false)){
            ChromeTabActivity activity =  IAMOAuth2SDKImpl.getInstance(context).getChromeTabActivity();
            if(activity!=null)
                activity.finishActivityWithErrorCode(IAMErrorCodes.user_feedback);
        }
        else {
            IAMConfig.Builder.getBuilder().setIsCNSetup(!IAMConfig.getInstance().isCNSetup());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The no-argument ChromeTabUtil binds nothing; here it only starts the activity.
            ChromeTabUtil chromeTabUtil = new ChromeTabUtil();
            chromeTabUtil.startActivityOfChromeTab(intent, context);
        }

    }
}
