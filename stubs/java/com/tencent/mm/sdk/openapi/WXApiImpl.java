// Stand-in for the WeChat open SDK: the IWXAPI that WXAPIFactory returns. There is no WeChat app:
// sendReq sends nothing, returns true and keeps the request (getLastReq).
//
// How a test delivers WeChat's answer: start the app's wxapi.WXEntryActivity with an Intent whose
// extras hold
//   EXTRA_COMMAND_TYPE ("_wxapi_command_type")  int    COMMAND_SENDAUTH (1), a sign-in answer
//   EXTRA_ERR_CODE     ("_wxapi_baseresp_errcode") int  BaseResp.ErrCode value, default ERR_OK (0)
//   EXTRA_AUTH_CODE    ("_wxapi_sendauth_resp_token") String  the authorization code
//   EXTRA_AUTH_STATE   ("_wxapi_sendauth_resp_state") String  the state of the request
//                      (e.g. getLastReq()'s state)
// handleIntent then rebuilds a SendAuth.Resp from them and passes it to the handler's onResp.
// An Intent without a known command type is not WeChat's: handleIntent returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXApiImpl implements IWXAPI {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
    public static final int COMMAND_SENDAUTH = 1;

    private BaseReq lastReq;

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        return true;
    }

    public BaseReq getLastReq() {
        return lastReq;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
        handler.onResp(resp);
        return true;
    }
}
