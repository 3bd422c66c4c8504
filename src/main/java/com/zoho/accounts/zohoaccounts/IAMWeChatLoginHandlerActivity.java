/*
 * Receives the WeChat result after a WeChat sign-in and turns it into a token fetch or a failure
 * report. onCreate builds a WeChat API object from the static API_ID and hands the launching
 * intent to it, with this activity as the handler. onResp maps the response code to the static
 * callback. A success passes the returned auth code to the SDK's federated sign-in with the wechat
 * provider. Each other code is reported as a failure.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zoho.accounts.zohoaccounts.constants.FSProviders;

public abstract class IAMWeChatLoginHandlerActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Both fields are static, so they must be set before WeChat starts this activity.
     */
    static String API_ID;
    static IAMTokenCallback iamTokenCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(this,IAMWeChatLoginHandlerActivity.API_ID,false);
        api.handleIntent(getIntent(),this);
        // Finishes at once, so the activity shows no screen of its own.
        finish();
    }

    public void onResp(BaseResp resp) {
        String codeString = null;    //返回code码
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                try {
                    iamTokenCallback.onTokenFetchInitiated();
                    // If the response is not a SendAuth.Resp, the cast throws and the catch below
                    // reports federated_sign_in_failed.
                    codeString = ((SendAuth.Resp)resp).code;
                    IAMOAuth2SDK.getInstance(this).loginWithFederatedSigninToken(codeString, FSProviders.wechat,iamTokenCallback);
                } catch (Exception e) {
                    LogUtil.sendLogs(e,getApplicationContext());
                    if(iamTokenCallback!=null) {
                        iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.federated_sign_in_failed);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(iamTokenCallback!=null) {
                    iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if(iamTokenCallback!=null) {
                    iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.access_denied);
                }
                break;
            // Any other error code is reported as federated_sign_in_failed.
            default:
                if(iamTokenCallback!=null) {
                    iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.federated_sign_in_failed);
                }
                break;
        }
    }
    /**
     * Requests from WeChat are ignored.
     */
    public void onReq(BaseReq baseReq) { }
}
