/*
 * Shows either recharge packages or payment methods, fixed once by the layout id given to the
 * constructor, and casts each item to the matching bean type. Package rows alternate left and
 * right alignment by position, format the price, mark the selected package, and show a gift as
 * text or as an image. Payment-method rows bind an icon and a name, and register their click
 * through the holder's block-jitter helper.
 */
package com.lzx.sdk.reader_business.adapter;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.ui.BlockJitterViewHolder;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class RechargeAdapter extends BaseQuickAdapter<Object, BlockJitterViewHolder> {
    /**
     * -1 means no package is selected; only the row whose adapter position equals this value takes
     * the selected look.
     */
    private int selectedPosition = -1;
    private int layoutResId;
    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(BlockJitterViewHolder holder, Object o) {
        if (layoutResId == R.layout.lzxsdk_item_recharge) {
            convertRecharge(holder, (RechargeBean) o);
        } else if (layoutResId == R.layout.lzxsdk_item_payment_method) {
            convertPayMethod(holder, (PayMethod) o);
        }
    }

    private void convertPayMethod(BlockJitterViewHolder holder, PayMethod bean) {
        ImageView iv_item_pay = holder.getView(R.id.iv_item_pay);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_item_pay, bean.getIcon());
        holder.setText(R.id.tv_item_pay, bean.getName());
        // Unlike package rows, clicks here are registered through the holder's block-jitter
        // variant.
        holder.addBlockJitterOnClickListener(R.id.ll_item_pay_root);
    }

    private void convertRecharge(BlockJitterViewHolder holder, RechargeBean bean) {
        TextView tv_item_recharge_gift = holder.getView(R.id.tv_item_recharge_gift);
        ImageView iv_item_recharge_gift = holder.getView(R.id.iv_item_recharge_gift);
        RelativeLayout rl_item_recharge_root = holder.getView(R.id.rl_item_recharge_root);
        CardView card_item_recharge_content = holder.getView(R.id.card_item_recharge_content);
        FrameLayout llIitemContent = holder.getView(R.id.fl_item_recharge_content);
        // Even positions align left and odd ones right, e.g. position 3 gives 3 % 2 = 1, so
        // Gravity.RIGHT.
        int horizontalPosition = holder.getAdapterPosition() % 2 == 0 ? Gravity.LEFT : Gravity.RIGHT;
        rl_item_recharge_root.setGravity(horizontalPosition);
        holder.setText(R.id.tv_item_recharge_coins, bean.getAmount() +"贝壳");
        String moneyStr = "";
        // Prices under 1 keep their fraction, e.g. 0.5 shows "售价 0.5元"; from 1 up the value is cut
        // to an integer, so 6.9 shows "售价 6元".
        if (bean.getMoney().doubleValue() < 1){
            moneyStr = "售价 "+ bean.getMoney()+"元";
        }else {
            moneyStr = "售价 "+ bean.getMoney().intValue()+"元";
        }

        holder.setText(R.id.tv_item_recharge_price, moneyStr);
        if (selectedPosition == holder.getAdapterPosition()) {
            card_item_recharge_content.setCardBackgroundColor(ResourcesUtils.getColorInt(R.color.golden_light));
            llIitemContent.setBackgroundResource(R.drawable.lzxsdk_bg_recharge_select);
        } else {
            card_item_recharge_content.setCardBackgroundColor(ResourcesUtils.getColorInt(R.color.skin_color_page_FGC));
            llIitemContent.setBackgroundResource(R.drawable.lzxsdk_bg_recharge_unselect);
        }
        if(TextUtils.isEmpty(bean.getGiftUrl())){
            iv_item_recharge_gift.setVisibility(View.GONE);
        }else{
            iv_item_recharge_gift.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadRightAngleImage(mContext, iv_item_recharge_gift, bean.getGiftUrl());
        }
        // The text gift label is reset on every bind so that a reused row does not keep a previous
        // package's label.
        tv_item_recharge_gift.setVisibility(View.GONE);
        tv_item_recharge_gift.setText("");

        if (bean.getGift() > 0) {
            holder.setVisible(R.id.tv_item_recharge_coins_gift, true);
            holder.setText(R.id.tv_item_recharge_coins_gift, "送"+bean.getGift()+"贝壳");
            // The text label appears only when there is no gift image, so the two never show
            // together; its amount is the gift divided by 100.
            if(TextUtils.isEmpty(bean.getGiftUrl())) {
                tv_item_recharge_gift.setVisibility(View.VISIBLE);
                tv_item_recharge_gift.setText("多送"+bean.getGift()/100+"元");
            }

        } else {
            // With no gift, the gift count view is hidden and its text cleared.
            holder.setGone(R.id.tv_item_recharge_coins_gift,false);
            holder.setText(R.id.tv_item_recharge_coins_gift, "");
        }
        holder.addOnClickListener(R.id.rl_item_recharge_root);

    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the choice only; rows show it the next time they are bound.
        this.selectedPosition = selectedPosition;
    }
}
