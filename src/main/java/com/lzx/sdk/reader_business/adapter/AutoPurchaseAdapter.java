/*
 * Binds each Novel to a row that shows its title and a switch for its auto-purchase flag. Switch
 * changes go to an optional listener along with the row's item. The adapter only reports the new
 * value; the listener must update the Novel or the server.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;

public class AutoPurchaseAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {
    private OnChangedListener onChangedListener;

    public AutoPurchaseAdapter() {
        super(R.layout.lzxsdk_item_auto_purchase, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Novel item) {
        helper.setText(R.id.iap_tv_novelName, item.getTitle());
        boolean autoPurchase = item.getAutoPurchase();
        Switch switchBtn = helper.getView(R.id.iap_switch);
        // Sets the switch from the item's current flag before the new row listener is attached.
        switchBtn.setChecked(autoPurchase);
        // The listener is checked at bind time, so rows bound before setOnChangedListener get no
        // switch listener until they are bound again.
        if (onChangedListener != null) {
            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onChangedListener.onChanged(item, isChecked);
                }
            });
        }
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public interface OnChangedListener{
        void onChanged(Novel item, boolean autoPurchase);
    }
}
