/*
 * Abstract base for a channel custom view: every constructor funnels into the three-argument one,
 * which calls the subclass's init(). Subclasses load content in render() and release it in
 * onDestory(). They report progress through the protected onRender hooks, which forward to an
 * optional listener and do nothing when none is set.
 */
package com.lzx.sdk.reader_business.ui.zxreaderview.channel;

import android.content.Context;
import android.util.AttributeSet;

import com.lzx.sdk.reader_business.custom_view.BaseCustomView;

public abstract class LZXReadChannelView extends BaseCustomView{

    public LZXReadChannelView(Context context) {
        this(context,null);
    }

    public LZXReadChannelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LZXReadChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() runs inside the superclass constructor chain, before any subclass field
        // initializers execute.
        init();
    }

    private LZXReadChannelViewListener lzxReadChannelViewListener;

    public void setLzxReadChannelViewListener(LZXReadChannelViewListener lzxReadChannelViewListener) {
        this.lzxReadChannelViewListener = lzxReadChannelViewListener;
    }

    protected abstract void init();

    public abstract void render();

    public abstract void onDestory();

    protected void onRenderStart(){
        if(lzxReadChannelViewListener!=null){
            lzxReadChannelViewListener.onRenderStart();
        }
    }
    protected void onRenderSuccess(){
        if(lzxReadChannelViewListener!=null){
            lzxReadChannelViewListener.onRenderSuccess();
        }
    }
    protected void onRenderFailed(String errCode,String msg){
        if(lzxReadChannelViewListener!=null){
            lzxReadChannelViewListener.onRenderFailed( errCode, msg);
        }
    }


}
