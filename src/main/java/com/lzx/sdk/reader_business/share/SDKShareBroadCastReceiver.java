/*
 * Carries share requests from the SDK to the host by broadcast. sendShareBroad packs a ShareBean
 * as JSON plus a type code. A host subclass of this receiver unpacks them in onReceive and handles
 * them in shareHandler.
 */
package com.lzx.sdk.reader_business.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;

/**
 * 分享广播：sdk 发出，宿主继承本类接收并完成分享
 * 类型 201 微信好友、202 朋友圈、204 QQ、205 QQ空间
 */
public abstract class SDKShareBroadCastReceiver extends BroadcastReceiver {

    public static final String ACTION_SHARE = "com.lzx.sdk.reader_business.receiver.share";

    public static void sendShareBroad(Context context, ShareBean shareBean, int shareType) {
        Intent intent = new Intent(ACTION_SHARE);
        // The bean travels as a JSON string under "extra", so ShareBean must round-trip through
        // Gson.
        intent.putExtra("extra", new Gson().toJson(shareBean));
        intent.putExtra("type", shareType);
        // Only receivers holding ClientCenter's broadcast permission receive it.
        context.sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; a missing type arrives as 0, which is outside the listed
        // codes.
        if (ACTION_SHARE.equals(intent.getAction())) {
            ShareBean shareBean = new Gson().fromJson(intent.getStringExtra("extra"), ShareBean.class);
            shareHandler(shareBean, intent.getIntExtra("type", 0));
        }
    }

    public abstract void shareHandler(ShareBean shareBean, int shareType);
}
