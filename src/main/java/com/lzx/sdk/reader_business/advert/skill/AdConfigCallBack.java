/*
 * Base single-config callback whose failure handler only logs the code and message, so subclasses
 * need to implement only onOpenAd.
 */
package com.lzx.sdk.reader_business.advert.skill;

import com.lzx.sdk.reader_business.utils.LzxLog;

public abstract class AdConfigCallBack implements AdConfigRequester.IAdConfigCallBack {
    @Override
    public void onFailed(String code, String msg) {
        LzxLog.e("AbAdConfigCallBack","code="+code+" msg="+msg);
    }
}
