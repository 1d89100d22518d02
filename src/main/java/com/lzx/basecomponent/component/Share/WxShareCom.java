/*
 * Keeps a Context for a component that, as an IComponent, lets go of that Context when release is
 * called.
 */
package com.lzx.basecomponent.component.Share;

import android.content.Context;

import com.lzx.basecomponent.component.base.IComponent;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxShareCom implements IComponent {

    private IWXAPI iwxapi;
    private Context context;

    public WxShareCom(Context context) {
        this.context = context;
    }

    public void initWxApi(){

    }

    @Override
    public void release() {
        // After release the stored Context is null, so the instance should not be used again.
        context = null;
    }
}
