/*
 * Receives WeChat SDK callbacks through IWXAPIEventHandler; incoming requests and responses are
 * only printed to standard output, with no further handling.
 */
package com.sytevex.android.user.wxapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.sytevex.android.user.activity.BaseActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    @Override
    public void onReq(BaseReq arg0) {
        System.out.println("-----onReq-----"+arg0);
    }

    @Override
    public void onResp(BaseResp arg0) {
        System.out.println("-----onResp-----"+arg0);
    }

}
