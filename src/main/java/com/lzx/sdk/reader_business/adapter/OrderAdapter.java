/*
 * Shows one of two order histories, recharge records or spending records, chosen once by the
 * layout id passed in. convert casts each item to the bean type that layout implies, so a list
 * must hold only that type or a ClassCastException follows. Recharge rows pick a label and icon by
 * payment method, then pick amount text and colour from fetch and pay status. Spending rows show
 * cover, title, time, amount and what was bought.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class OrderAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Kept so that convert can tell which bean type the items are.
     */
    private int layoutResId;

    public OrderAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Any other layout binds nothing.
        if (layoutResId == R.layout.lzxsdk_item_recharge_order) {
            convertRechargeOrder(holder, (RechargeOrderBean) o);
        } else if (layoutResId == R.layout.lzxsdk_item_pay_order) {
            convertPayOrder(holder, (PayOrderBean) o);
        }
    }

    private void convertPayOrder(BaseViewHolder holder, PayOrderBean bean) {
        ImageView iv_pay_order_icon = holder.getView(R.id.iv_pay_order_icon);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_pay_order_icon, bean.getCoverUrl());
        holder.setText(R.id.tv_pay_order_title, bean.getPname());
        // With an empty time the date view keeps whatever text the reused row last held.
        if (!TextUtils.isEmpty(bean.getModifiedTime()))
            holder.setText(R.id.tv_pay_order_date, bean.getModifiedTime());
        // The amount is shown as a deduction, e.g. an amount of 30 becomes "-30贝壳".
        holder.setText(R.id.tv_pay_order_money, "-"+bean.getAmount()+"贝壳");
        String chapterStr = "";
        // Type 1 shows a fixed whole-purchase label, types 2 and 4 show the chapter text, and any
        // other type shows an empty string.
        if (bean.getOrderType() == 1) {
            chapterStr = "全章购买";
        } else if (bean.getOrderType() == 2) {
            chapterStr = bean.getChapter();
        }else if (bean.getOrderType() == 4) {
            chapterStr = bean.getChapter();
        }
        holder.setText(R.id.tv_pay_order_chapter,chapterStr);
    }

    private void convertRechargeOrder(BaseViewHolder holder, RechargeOrderBean bean) {
        String type = "";
        int resIcon = 0;
        // Types 1 and 2 map to the two named payment methods; every other value, 0 included,
        // becomes an exchange from the host coin, whose name comes from a string resource.
        switch (bean.getPayType()) {
            case 1:
                type = "支付宝充值";
                resIcon = R.mipmap.lzxsdk_ic_pay_ali;
                break;
            case 2:
                type = "微信充值";
                resIcon = R.mipmap.lzxsdk_ic_pay_wechart;
                break;
            default:
                type = mContext.getString(R.string.host_coin_name)+"兑换";
                resIcon = R.mipmap.lzxsdk_ic_pay_exchange;
                break;
        }
        ImageView iv_recharge_icon = holder.getView(R.id.iv_recharge_icon);
        String finalType = type;
        iv_recharge_icon.setImageResource(resIcon);
        holder.setText(R.id.tv_recharge_type,finalType);
        if (!TextUtils.isEmpty(bean.getPayTime())) holder.setText(R.id.tv_recharge_date,bean.getPayTime());
        String moneyStr = "";
        int moneyColor = 0;
        // Fetch status decides first: 1 shows the amount as a gain, e.g. "+30贝壳", in the accent
        // colour; 0 defers to pay status; -1 shows a fixed failure label. Within the 0 branch a
        // pay status outside 1, 0 and -1 leaves the text empty.
        if (bean.getFetchStatus() == 1){
            moneyStr = "+" + bean.getAmount()+"贝壳";
            moneyColor = R.color.rm_colorAccent;
        }else if (bean.getFetchStatus() == 0){
            if (bean.getPayStatus() == 1)
                moneyStr = "确认中...";
            else if (bean.getPayStatus() == 0)
                moneyStr = "待支付";
            else if (bean.getPayStatus() == -1)
                moneyStr = "支付失败";

            moneyColor = R.color.skin_textClor_dark2;

        }else if (bean.getFetchStatus() == -1){
            moneyStr = "收款失败";
            moneyColor = R.color.skin_textClor_dark;
        }
        TextView tv_recharge_money = holder.getView(R.id.tv_recharge_money);
        tv_recharge_money.setText(moneyStr);
        tv_recharge_money.setTextColor(ResourcesUtils.getColorInt(moneyColor));
    }
}
