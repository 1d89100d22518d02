/*
 * Binds a list of PageBean items as reader pages in a list view: convert picks one binder per item
 * type, covering the cover, plain text pages, a purchase page, chapter-interval and ad pages, and
 * a loading or end-of-book state. Every binder reads shared adapter state set through setters: the
 * theme colors, the text style, the running chapter title and the ad renderer. setThemeColors
 * rebinds the whole list, while the other setters take effect on the next bind. Each ad-bearing
 * binder skips work when no renderer or config is set, gates a new load on the item's AdStatus and
 * on whether the container is empty, then clears the container and calls renderWithStencil. Its
 * listener writes the outcome back into the item and recolors the ad's text. All clickable
 * controls share one ViewClickDispatcher that forwards to the caller's ViewClickCallback.
 */
package com.lzx.sdk.reader_business.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.readview.MyTextView;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadViewGroup;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.StringHandler;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import java.util.List;

/**
 * Item types 0 to 8 are matched to layouts by the addItemType calls in the constructor, so each
 * case in convert must stay paired with the layout that holds the view ids its binder looks up.
 */
public class ReadingPageAdapter extends BaseMultiItemQuickAdapter<PageBean, BaseViewHolder> {
    /**
     * Font size in dip, applied with COMPLEX_UNIT_DIP on every content view.
     */
    private float fontSize = 16;
    /**
     * Extra line spacing in pixels, converted from dp in setTextStyle and passed with a multiplier
     * of 1.0, so it is added to the font's own line height.
     */
    private float lineSpacing = 0;
    /**
     * Resolved color int used for all page text and tints. The constructor seeds it from
     * read_txt_0 so pages are readable before setThemeColors runs.
     */
    private int textColor;
    /**
     * Resource id of the current text color, kept beside the resolved int because convertBuy
     * compares theme identities by id. It stays 0 until setThemeColors is called.
     */
    private int textColorRes;
    /**
     * Resolved color int, handed only to the purchase page's content view.
     */
    private int bgColor;
    private int bgResId = R.drawable.lzxsdk_read_bg_0;
    /**
     * Color resource for ad containers and placeholders, so ads sit on a surface that matches the
     * theme.
     */
    private int adBgResId = R.color.read_bg_ad_0;
    private Context context;
    /**
     * A single listener instance is shared by every clickable control, so all clicks reach
     * clickCallback with the tapped view.
     */
    private ViewClickDispatcher clickListener;
    private ViewClickCallback clickCallback;
    private IAdRender adRender;
    /**
     * Read only by convertPageEndAd. The other ad binders take their config from the PageBean
     * instead.
     */
    private AdServerConfig adServerConfig = null;
    /**
     * Initial checked state written to the auto-purchase checkbox on every purchase-page bind.
     */
    private boolean autoPurchase = true;
    private float indentLeft = 0;
    private float indentTop = 0;
    /**
     * Passed doubled as the ad stencil's horizontal indent, so a value of 12 becomes 24.
     */
    private int stencilIndent;
    /**
     * Letter spacing in ems, applied only on API 21 and above, where TextView.setLetterSpacing
     * exists.
     */
    private float letterSpacing = 0;
    private boolean showFlag = false;

    private ReadViewGroup readViewGroup;
    /**
     * Header text shown on text, purchase and ad pages. It starts empty and changes only through
     * setChapterTitle.
     */
    private String chapterTitle = "";

    public void setReadViewGroup(ReadViewGroup readViewGroup) {
        this.readViewGroup = readViewGroup;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setAdServerConfig(AdServerConfig adServerConfig) {
        this.adServerConfig = adServerConfig;
    }

    /**
     * Routes each item to its binder by item type. A type without a case falls to default and
     * leaves the recycled views as they were last bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, PageBean item) {
        switch (item.getItemType()) {
            case 0:
                convertCover(helper, item);
                break;
            case 1:
                convertPage(helper, item);
                break;
            case 2:
                convertBuy(helper, item);
                break;
            case 3:
                convertChapterInterval(helper, item);
                break;
            case 4:
                convertNextChapterAd(helper, item);
                break;
            case 5:
                convertPreloading(helper, item);
                break;
            case 6:
                convertPageEndAd(helper, item);
                break;
            case 7:
                convertPageAd(helper, item);
                break;
            case 8:
                convertChapterAd(helper, item);
                break;
            default:
        }
    }

    /**
     * Binds a text page with an end-of-chapter ad below it. Unlike the other ad binders, it uses
     * the adapter-level adServerConfig and the item's isVisibleChapterEndAd flag.
     */
    protected void convertPageEndAd(BaseViewHolder helper, PageBean item) {
        int position = helper.getAdapterPosition();
        TextView tvChapterTitle = helper.getView(R.id.irpea_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);

        MyTextView tvContent = helper.getView(R.id.irpea_chapter_content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tvContent.setLineSpacing(lineSpacing, 1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvContent.setLetterSpacing(letterSpacing);
        }
        tvContent.setTextColor(textColor);
        tvContent.setCustomText(item.getContent());

        helper.setTextColor(R.id.irpea_chapter_page_number, textColor);
        // Page label is page number over total, for example 3 and 12 give "3/12".
        helper.setText(R.id.irpea_chapter_page_number, item.getPageNo() + "/" + item.getTotalPage());
        helper.getView(R.id.irpea_content_rl).setBackgroundResource(bgResId);

        final FrameLayout adContainer = helper.getView(R.id.irpea_chapter_end_ad);
        adContainer.setBackgroundResource(adBgResId);
        // Recolors any ad views still inside a recycled container before deciding whether to load
        // a new one.
        applyTextColor(adContainer);

        // Any one of the three missing conditions hides the container entirely and skips loading.
        if (!item.isVisibleChapterEndAd() || adServerConfig == null || null == adRender) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);

        // A load starts only when the item was reset to EXPECTING or the container has no
        // children. For example, SUCCESS with one child returns here and keeps the shown ad, while
        // LOADING with zero children starts a new request.
        if (PageBean.AdStatus.EXPECTING == item.getAdStatus() || adContainer.getChildCount() <= 0) {
            item.setAdStatus(PageBean.AdStatus.LOADING);
        } else {
            return;
        }

        final AdRenderConfig config;
        // For DIRECT priority, the first entry of getDirect() is cast to DirectAdBean and passed
        // to the four-argument constructor, so that list must be non-empty. Every other product
        // uses the three-argument form.
        if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            Object item1 = adServerConfig.getDirect().get(0);
            config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
        } else {
            config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        }
        // The cast requires the adapter's context to be an Activity. Any other Context throws
        // ClassCastException here.
        final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
        adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
        // The container is cleared first so the newly rendered ad becomes its only child, which
        // the child-count gate relies on later.
        adContainer.removeAllViews();
        adRender.renderWithStencil(config, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig config) {
                adContainer.setBackgroundResource(adBgResId);
                item.setAdStatus(PageBean.AdStatus.SUCCESS);
                applyTextColor(adContainer);
            }

            @Override
            public void onClickClose() {
            }

            // Resetting to EXPECTING and rebinding the same holder makes the gate pass, so a fresh
            // ad is requested after a click.
            @Override
            public void onClick(AdRenderConfig config) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
                convertPageEndAd(helper, item);
            }

            // INVISIBLE hides the container but keeps its layout space. EXPECTING lets the next
            // bind retry the load.
            @Override
            public void onError(AdException e) {
                adContainer.setVisibility(View.INVISIBLE);
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
            }
        });
    }

    /**
     * Binds the book cover page. A null novel returns before anything is set, including the
     * background. Each text field is written only when non-empty, otherwise its view is left
     * untouched.
     */
    protected void convertCover(BaseViewHolder helper, PageBean item) {
        Novel novel = item.getNovel();
        if (novel == null)
            return;
        if (!TextUtils.isEmpty(novel.getCoverUrl())) {
            ImageView skinCover = helper.getView(R.id.irc_novel_img);
            ImageLoadUtils.loadRightAngleImage(context, skinCover, novel.getCoverUrl());

        }
        if (!TextUtils.isEmpty(novel.getTitle())) {
            helper.setText(R.id.irc_novel_title, novel.getTitle());
            helper.setTextColor(R.id.irc_novel_title, textColor);
        }
        if (!TextUtils.isEmpty(novel.getAuthor())) {
            TextView tvAuthor = helper.getView(R.id.irc_novel_author);
            tvAuthor.setText(novel.getAuthor());
            tvAuthor.setTextColor(textColor);
            tvAuthor.setAlpha(0.8f);
        }

        if (!TextUtils.isEmpty(novel.getCopyright())) {
            TextView tvCopyright = helper.getView(R.id.irc_novel_copyright);
            tvCopyright.setText(novel.getCopyright());
            tvCopyright.setTextColor(textColor);
            tvCopyright.setAlpha(0.5f);
        }
        helper.getView(R.id.irc_content_ll).setBackgroundResource(bgResId);
    }

    /**
     * Binds a plain text page. Only the page flagged as chapter start shows the item's own title
     * above the content. Other pages set that view to GONE, so recycled holders do not keep a
     * stale title.
     */
    protected void convertPage(BaseViewHolder helper, PageBean item) {
        int position = helper.getAdapterPosition();
        TextView tvChapterTitle = helper.getView(R.id.irp_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);
        TextView tvfirstTitle = helper.getView(R.id.irp_chapter_title_firstpage);
        if (item.isChapterStart()) {
            tvfirstTitle.setTextColor(textColor);
            tvfirstTitle.setText(item.getTitle());
            tvfirstTitle.setVisibility(View.VISIBLE);
        } else {
            tvfirstTitle.setVisibility(View.GONE);
        }

        MyTextView tvContent = helper.getView(R.id.irp_chapter_content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tvContent.setLineSpacing(lineSpacing, 1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvContent.setLetterSpacing(letterSpacing);
        }
        tvContent.setTextColor(textColor);
        tvContent.setCustomText(item.getContent());

        helper.setTextColor(R.id.irp_chapter_page_number, textColor);
        helper.setText(R.id.irp_chapter_page_number, item.getPageNo() + "/" + item.getTotalPage());
        helper.getView(R.id.irp_content_rl).setBackgroundResource(bgResId);
    }

    /**
     * Binds a text page split around an inline ad, using the ad config carried by the PageBean.
     */
    protected void convertPageAd(BaseViewHolder helper, PageBean item) {
        TextView tvChapterTitle = helper.getView(R.id.irpa_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);
        MyTextView tvContent = helper.getView(R.id.irpa_chapter_content);
        MyTextView tvContentSub = helper.getView(R.id.irpa_chapter_content_sub);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tvContentSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tvContent.setLineSpacing(lineSpacing, 1.0f);
        tvContentSub.setLineSpacing(lineSpacing, 1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvContent.setLetterSpacing(letterSpacing);
            tvContentSub.setLetterSpacing(letterSpacing);
        }
        tvContent.setTextColor(textColor);
        tvContentSub.setTextColor(textColor);
        // Content is cut at getSubTextIndex into text above and below the ad. For example,
        // "abcdef" with index 2 gives "ab" and "cdef". The index must lie between 0 and the
        // content length, or substring throws StringIndexOutOfBoundsException.
        tvContent.setCustomText(StringHandler.trimNewline(item.getContent().substring(0, item.getSubTextIndex())));
        tvContentSub.setCustomText(StringHandler.trimNewline(item.getContent().substring(item.getSubTextIndex())));

        helper.setTextColor(R.id.irpa_chapter_page_number, textColor);
        helper.setText(R.id.irpa_chapter_page_number, item.getPageNo() + "/" + item.getTotalPage());
        helper.getView(R.id.irpa_content_ll).setBackgroundResource(bgResId);
        int position = helper.getAdapterPosition();
        final FrameLayout adContainer = helper.getView(R.id.irpa_adContainer);
        adContainer.setBackgroundResource(adBgResId);
        applyTextColor(adContainer);
        // The placeholder image takes the ad background and is tinted with the text color. It is
        // made visible when a load starts and hidden once the ad shows.
        ImageView adPlaceholder = helper.getView(R.id.irpa_ad_placeholder);
        adPlaceholder.setBackgroundResource(adBgResId);
        adPlaceholder.setColorFilter(textColor);
        // Without a renderer or item config, the container stays visible with its placeholder,
        // unlike the page-end ad, which is set to GONE.
        if (adRender == null || item.getAdServerConfig() == null) {
            return;
        }
        if (PageBean.AdStatus.EXPECTING == item.getAdStatus() || adContainer.getChildCount() <= 0) {
            item.setAdStatus(PageBean.AdStatus.LOADING);
        } else {
            return;
        }

        // This local shadows the adapter field, so this binder and its listener use only the
        // item's config.
        final AdServerConfig adServerConfig = item.getAdServerConfig();
        final AdRenderConfig config;
        if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            Object item1 = adServerConfig.getDirect().get(0);
            config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
        } else {
            config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        }
        final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
        adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
        adPlaceholder.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        adRender.renderWithStencil(config, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig config) {
                // Swaps the placeholder for the loaded ad and records SUCCESS so later binds skip
                // reloading.
                adPlaceholder.setVisibility(View.GONE);
                item.setAdStatus(PageBean.AdStatus.SUCCESS);
                applyTextColor(adContainer);
            }

            @Override
            public void onClickClose() {
            }

            // Reset and rebind on the same holder, so the gate allows a new ad to load.
            @Override
            public void onClick(AdRenderConfig config) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
                convertPageAd(helper, item);
            }

            // On error only the status is reset. The placeholder stays visible and the next bind
            // retries.
            @Override
            public void onError(AdException e) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
            }
        });
    }

    /**
     * Binds the chapter or whole-book purchase page: theme colors, the price and balance labels,
     * purchase controls whose clicks go to the callback, and an optional ad at the bottom.
     */
    protected void convertBuy(BaseViewHolder helper, PageBean item) {
        View view1 = helper.getView(R.id.irb_v_line_1);
        View view2 = helper.getView(R.id.irb_v_line_2);
        CheckBox cbAotuBuy = helper.getView(R.id.irb_auto_purchase);
        TextView tvtips = helper.getView(R.id.irb_tv_remind);
        TextView tvBuy = helper.getView(R.id.irb_single_purchase);
        cbAotuBuy.setTextColor(ResourcesUtils.getColorInt(textColorRes));
        // The read_txt_5 theme gets the dark7 and dark6 palette for the dividers, hint and buy
        // text. Every other textColorRes gets the dark3 and light palette.
        if (textColorRes == R.color.read_txt_5) {
            view1.setBackgroundResource(R.color.skin_textClor_dark7);
            view2.setBackgroundResource(R.color.skin_textClor_dark7);
            tvtips.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark7));
            tvBuy.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark6));
        } else {
            view1.setBackgroundResource(R.color.skin_textClor_dark3);
            view2.setBackgroundResource(R.color.skin_textClor_dark3);
            tvtips.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark3));
            tvBuy.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_ligth));
        }
        // A null novel returns after the divider colors are set but before the title, price,
        // buttons and ad are bound.
        Novel novel = item.getNovel();
        if (novel == null)
            return;

        TextView tvChapterTitle = helper.getView(R.id.irb_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);

        TextView tvfirstTitle = helper.getView(R.id.irb_chapter_title_firstpage);
        tvfirstTitle.setTextColor(textColor);
        tvfirstTitle.setText(item.getTitle());

        MyTextView tvContent = helper.getView(R.id.irb_chapter_content);
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setTextColor(textColor);
            tvContent.setBgColor(bgColor);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tvContent.setLineSpacing(lineSpacing, 1.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvContent.setLetterSpacing(letterSpacing);
            }
            tvContent.setCustomText(item.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The balance arrives as a string. Any parse failure, such as "12.5" or null, leaves it at
        // 0.
        int userMoney = 0;
        try {
            userMoney = Integer.parseInt(UserHelpter.getINSTANCE().getUserMoney());
        } catch (Exception e) {
        }

        int costMoney = 0;

        // Payment type 0 charges per chapter with the item's price. A discount label of exactly
        // two characters gets a leading space, so "ab" becomes " ab".
        if (novel.getPaymentType() == 0) {

            costMoney = item.getPrice();
            String discount = novel.getDiscount();

            if (!TextUtils.isEmpty(discount)) {
                if (discount.length() == 2) {
                    discount = " " + discount;
                }
                helper.setText(R.id.irb_discount_text, discount);
                helper.setVisible(R.id.irb_discount_text, true);
            }
        } else if (novel.getPaymentType() == 1) {
            // Payment type 1 charges the whole book at getTotalPrice, or 0 when that is null, and
            // hides the bulk and auto-purchase options. Any other payment type leaves the cost at
            // 0.
            if (novel.getTotalPrice() != null) {
                costMoney = novel.getTotalPrice();
            }
            helper.setVisible(R.id.irb_bulk_purchase, false);
            helper.setVisible(R.id.irb_auto_purchase, false);
        }

        TextView price = helper.getView(R.id.irb_chapter_price);
        price.setTextColor(textColor);
        // For example, a cost of 30 and a balance of 12 show 30 and 12 in the two labels.
        price.setText("价格：" + costMoney + "贝壳");

        TextView money = helper.getView(R.id.irb_user_money);
        money.setTextColor(textColor);
        money.setText("余额：" + userMoney + "贝壳");

        // CompoundButton.getButtonDrawable exists only from API 23, so the checkbox tint is
        // skipped on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cbAotuBuy.getButtonDrawable().setTint(textColor);
        }
        cbAotuBuy.setOnClickListener(clickListener);
        // The checked state is reset from autoPurchase on every bind. Toggling it only notifies
        // the callback and does not write back to the field.
        cbAotuBuy.setChecked(autoPurchase);
        TextView tvSinglePurchase = tvBuy;
        View bulkPurchase = helper.getView(R.id.irb_bulk_purchase);
        tvSinglePurchase.setOnClickListener(clickListener);
        bulkPurchase.setOnClickListener(clickListener);
        // MULTIPLY tints the buy button's background with the text color. The background drawable
        // must be non-null.
        tvSinglePurchase.getBackground().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        TextView tvBulkPurchase = helper.getView(R.id.irb_bulk_purchase_text);
        tvBulkPurchase.setTextColor(textColor);

        // This local shadows the bgResId field and selects the bulk-button drawable 0 to 5 that
        // matches the theme. An unrecognised theme falls back to drawable 0.
        int bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_0;
        if (textColorRes == R.color.read_txt_0) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_0;
        } else if (textColorRes == R.color.read_txt_1) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_1;
        } else if (textColorRes == R.color.read_txt_2) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_2;
        } else if (textColorRes == R.color.read_txt_3) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_3;
        } else if (textColorRes == R.color.read_txt_4) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_4;
        } else if (textColorRes == R.color.read_txt_5) {
            bgResId = R.drawable.lzxsdk_bg_read_page_buy_batch_5;
        }

        tvBulkPurchase.setBackgroundResource(bgResId);

        // With operator permission and a balance below cost, the button asks the user to recharge,
        // for example 12 below 30. Otherwise the label depends on payment type: whole book for
        // type 1, this chapter for any other type.
        if (ClientAuthorizeUtils.getINSTANCE().checkUserOperatorPermission() && userMoney < costMoney) {
            tvSinglePurchase.setText(R.string.recharge_and_buy);
        } else {
            if (novel.getPaymentType() == 1) {//全本
                tvSinglePurchase.setText("购买全本");
            } else {
                tvSinglePurchase.setText("购买本章");
            }
        }

        // this. is required because the local bgResId above holds the bulk-button drawable, not
        // the page background.
        helper.getView(R.id.irb_content_ll).setBackgroundResource(this.bgResId);
        int position = helper.getAdapterPosition();
        final FrameLayout adContainer = helper.getView(R.id.irb_adContainer);
        // The ad background is applied here only when an ad is already present. For a new load,
        // onAdShow applies it.
        if (adContainer.getChildCount() > 0) {
            adContainer.setBackgroundResource(adBgResId);
        }
        applyTextColor(adContainer);
        // Without a renderer or config the ad area is hidden. It is made visible again only when a
        // load actually starts.
        if (adRender == null || item.getAdServerConfig() == null) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        if (PageBean.AdStatus.EXPECTING == item.getAdStatus() || adContainer.getChildCount() <= 0) {
            adContainer.setVisibility(View.VISIBLE);
            item.setAdStatus(PageBean.AdStatus.LOADING);
        } else {
            return;
        }

        final AdServerConfig adServerConfig = item.getAdServerConfig();
        final AdRenderConfig adRenderConfig;
        if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            Object item1 = adServerConfig.getDirect().get(0);
            adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
        } else {
            adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        }
        final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
        adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
        adContainer.removeAllViews();
        adRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig config) {
                adContainer.setBackgroundResource(adBgResId);
                item.setAdStatus(PageBean.AdStatus.SUCCESS);
                applyTextColor(adContainer);
            }

            @Override
            public void onClickClose() {
            }

            @Override
            public void onClick(AdRenderConfig config) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
                convertBuy(helper, item);
            }

            @Override
            public void onError(AdException e) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
            }
        });
    }

    /**
     * Binds the next-chapter ad page. It either adopts an ad view already built and stored on the
     * item, or renders one itself when the container is empty.
     */
    protected void convertNextChapterAd(BaseViewHolder helper, PageBean item) {
        int position = helper.getAdapterPosition();
        TextView tvChapterTitle = helper.getView(R.id.irap_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);

        TextView tvNextChapterHint = helper.getView(R.id.irap_next_chapter_hint);
        tvNextChapterHint.setTextColor(textColor);

        helper.getView(R.id.irap_content_ll).setBackgroundResource(bgResId);

        final FrameLayout adContainer = helper.getView(R.id.irap_adContainer);
        adContainer.setBackgroundResource(adBgResId);
        ImageView adPlaceholder = helper.getView(R.id.irap_ad_placeholder);
        adPlaceholder.setBackgroundResource(adBgResId);
        adPlaceholder.setColorFilter(textColor);

        // A pre-built view is first detached from its old parent, because addView throws
        // IllegalStateException for a view that already has a parent. It then fills the container,
        // and SUCCESS stops it being re-adopted on later binds.
        if (item.getAdContainer() != null && item.getAdStatus() != PageBean.AdStatus.SUCCESS) {
            ViewParent parent = item.getAdContainer().getParent();
            if (parent instanceof android.view.ViewGroup) {
                ((ViewGroup) parent).removeView(item.getAdContainer());
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adContainer.removeAllViews();
            adContainer.addView(item.getAdContainer(), params);
            item.setAdStatus(PageBean.AdStatus.SUCCESS);
        } else if (adContainer.getChildCount() < 1 && adRender != null && item.getAdServerConfig() != null) {
            final AdServerConfig adServerConfig = item.getAdServerConfig();
            final AdRenderConfig config;
            if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                Object item1 = adServerConfig.getDirect().get(0);
                config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
            } else {
                config = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
            }

            final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
            adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
            adPlaceholder.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adRender.renderWithStencil(config, adStencilLoadInfo, new IRenderListener() {
                @Override
                public void onAdShow(AdRenderConfig config) {
                    adContainer.setBackgroundResource(adBgResId);
                    applyTextColor(adContainer);
                }

                @Override
                public void onClickClose() {
                }

                @Override
                public void onClick(AdRenderConfig config) {
                    // Clearing the children makes the empty-container check pass on the rebind, so
                    // a new ad is requested.
                    adContainer.removeAllViews();
                    convertNextChapterAd(helper, item);
                }

                @Override
                public void onError(AdException e) {
                    // Only the status is reset here. The empty container lets the next bind try
                    // again.
                    item.setAdStatus(PageBean.AdStatus.EXPECTING);
                }
            });
        }

        // Runs after both branches, so an adopted view also picks up the current text color.
        applyTextColor(adContainer);
    }

    /**
     * Binds the interval page shown between chapters. It follows the same adopt-or-render flow as
     * convertNextChapterAd, but the header shows a fixed prefix followed by the item's title
     * instead of the running chapter title.
     */
    protected void convertChapterInterval(BaseViewHolder helper, PageBean item) {
        int position = helper.getAdapterPosition();
        TextView tvChapterTitle = helper.getView(R.id.iraci_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText("下一章：" + item.getTitle());

        TextView tvNextChapterHint = helper.getView(R.id.iraci_next_chapter_hint);
        tvNextChapterHint.setTextColor(textColor);

        helper.getView(R.id.iraci_content_ll).setBackgroundResource(bgResId);

        final FrameLayout adContainer = helper.getView(R.id.iraci_adContainer);
        adContainer.setBackgroundResource(adBgResId);
        applyTextColor(adContainer);

        ImageView adPlaceholder = helper.getView(R.id.iraci_ad_placeholder);
        adPlaceholder.setBackgroundResource(adBgResId);
        adPlaceholder.setColorFilter(textColor);

        if (item.getAdContainer() != null && item.getAdStatus() != PageBean.AdStatus.SUCCESS) {
            ViewParent parent = item.getAdContainer().getParent();
            if (parent instanceof android.view.ViewGroup) {
                ((ViewGroup) parent).removeView(item.getAdContainer());
            }
            adContainer.removeAllViews();
            // FrameLayout params make the adopted view fill the container.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(item.getAdContainer(), layoutParams);
            item.setAdStatus(PageBean.AdStatus.SUCCESS);
        } else if (adContainer.getChildCount() < 1 && adRender != null && item.getAdServerConfig() != null) {
            final AdServerConfig adServerConfig = item.getAdServerConfig();
            final AdRenderConfig adRenderConfig;
            if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                Object item1 = adServerConfig.getDirect().get(0);
                adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
            } else {
                adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
            }
            final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
            adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
            adPlaceholder.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
                @Override
                public void onAdShow(AdRenderConfig config) {
                    adContainer.setBackgroundResource(adBgResId);
                    applyTextColor(adContainer);
                }

                @Override
                public void onClickClose() {
                }

                @Override
                public void onClick(AdRenderConfig config) {
                    // Clears the ad so the rebind sees an empty container and requests a fresh
                    // one.
                    adContainer.removeAllViews();
                    convertChapterInterval(helper, item);
                }

                @Override
                public void onError(AdException e) {
                    item.setAdStatus(PageBean.AdStatus.EXPECTING);
                }
            });
        }

        applyTextColor(adContainer);
    }

    /**
     * Binds the first page of a chapter with an inline ad. The chapter-start title is always
     * shown, and the ad config comes from the item.
     */
    protected void convertChapterAd(BaseViewHolder helper, PageBean item) {
        TextView tvChapterTitle = helper.getView(R.id.irac_chapter_title);
        tvChapterTitle.setTextColor(textColor);
        tvChapterTitle.setText(chapterTitle);
        TextView tvfirstTitle = helper.getView(R.id.irac_chapter_title_firstpage);
        tvfirstTitle.setTextColor(textColor);
        tvfirstTitle.setText(item.getTitle());

        tvfirstTitle.setVisibility(View.VISIBLE);

        MyTextView tvContent = helper.getView(R.id.irac_chapter_content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tvContent.setLineSpacing(lineSpacing, 1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvContent.setLetterSpacing(letterSpacing);
        }
        tvContent.setTextColor(textColor);
        tvContent.setCustomText(item.getContent());

        helper.setTextColor(R.id.irac_chapter_page_number, textColor);
        helper.setText(R.id.irac_chapter_page_number, item.getPageNo() + "/" + item.getTotalPage());
        helper.getView(R.id.irac_content_rl).setBackgroundResource(bgResId);
        int position = helper.getAdapterPosition();
        final FrameLayout adContainer = helper.getView(R.id.irac_adContainer);
        adContainer.setBackgroundResource(adBgResId);
        applyTextColor(adContainer);
        ImageView adPlaceholder = helper.getView(R.id.irac_ad_placeholder);
        adPlaceholder.setBackgroundResource(adBgResId);
        adPlaceholder.setColorFilter(textColor);
        if (adRender == null || item.getAdServerConfig() == null) {
            return;
        }
        // Same gate as the other inline ads: a load starts only when the item was reset to
        // EXPECTING or the container is empty.
        if (PageBean.AdStatus.EXPECTING == item.getAdStatus() || adContainer.getChildCount() <= 0) {
            item.setAdStatus(PageBean.AdStatus.LOADING);
        } else {
            return;
        }
        final AdServerConfig adServerConfig = item.getAdServerConfig();

        final AdRenderConfig adRenderConfig;
        if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            Object item1 = adServerConfig.getDirect().get(0);
            adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), (DirectAdBean) item1);
        } else {
            adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        }
        final AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo((Activity) context, adContainer);
        adStencilLoadInfo.setStencilViewHorizontalIndent(stencilIndent * 2);
        adPlaceholder.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        adRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig config) {
                // Replaces the placeholder with the ad and records SUCCESS so scrolling back does
                // not reload it.
                adPlaceholder.setVisibility(View.GONE);
                item.setAdStatus(PageBean.AdStatus.SUCCESS);
                applyTextColor(adContainer);
            }

            @Override
            public void onClickClose() {
            }

            @Override
            public void onClick(AdRenderConfig config) {
                // Reset and rebind the same holder so a new ad loads after a click.
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
                convertChapterAd(helper, item);
            }

            @Override
            public void onError(AdException e) {
                item.setAdStatus(PageBean.AdStatus.EXPECTING);
            }
        });
    }

    /**
     * Binds the loading slot by preload state: 0 shows a progress indicator, 1 shows a network
     * error with a tappable retry, and 2 shows a non-clickable end-of-book message. Any other
     * state leaves the views as they were last bound.
     */
    protected void convertPreloading(BaseViewHolder helper, PageBean item) {
        View errLayout = helper.getView(R.id.irp_content_error_ll);
        TextView tvReload = helper.getView(R.id.irl_reload);
        TextView tvErrorCode = helper.getView(R.id.irl_errorcode);
        tvReload.setTextColor(textColor);
        tvErrorCode.setTextColor(textColor);
        switch (item.getPreloadState()) {
            case 0:
                RelativeLayout rlLoadingLayout = helper.getView(R.id.irl_loading);
                ProgressBar progressBar = helper.getView(R.id.irl_loading_progress);
                // Drawable.setTint requires API 21, so on older versions both the loading text and
                // the spinner keep their layout colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    helper.setTextColor(R.id.irl_loading_text, textColor);
                    progressBar.getIndeterminateDrawable().setTint(textColor);
                }
                rlLoadingLayout.setVisibility(View.VISIBLE);
                errLayout.setVisibility(View.GONE);

                break;
            case 1:
                // setGone with false sets the loading layout to GONE so only the error layout
                // shows.
                helper.setGone(R.id.irl_loading, false);
                errLayout.setVisibility(View.VISIBLE);
                tvReload.setText("点击重新加载");
                // The error code from the item is appended to the network error text.
                tvErrorCode.setText("网络异常 " + item.getPreloadErrorCode());
                // The retry tap goes through the shared dispatcher, so the callback decides how to
                // reload.
                errLayout.setOnClickListener(clickListener);
                break;
            case 2:
                helper.setGone(R.id.irl_loading, false);
                errLayout.setVisibility(View.VISIBLE);
                tvReload.setText("已经是最后一章啦~");
                tvErrorCode.setText("");
                // Clearing the listener makes the end-of-book message inert, even in a holder that
                // previously showed a retry.
                errLayout.setOnClickListener(null);
                break;
        }
        helper.getView(R.id.irp_content_fl).setBackgroundResource(bgResId);
    }

    /**
     * Registers one layout per item type and seeds the text color. The context must be an
     * Activity, because every ad binder casts it when building AdStencilLoadInfo.
     */
    public ReadingPageAdapter(Context context, List<PageBean> data, ViewClickCallback clickCallback) {
        super(data);
        addItemType(0, R.layout.lzxsdk_item_reading_cover);
        addItemType(1, R.layout.lzxsdk_item_reading_page);
        addItemType(2, R.layout.lzxsdk_item_reading_buy);
        addItemType(8, R.layout.lzxsdk_item_reading_advert_chapter);
        addItemType(4, R.layout.lzxsdk_item_reading_advert_page);
        addItemType(5, R.layout.lzxsdk_item_reading_preloading);
        addItemType(6, R.layout.lzxsdk_item_reading_page_end_ad);
        addItemType(7, R.layout.lzxsdk_item_reading_page_advert);
        addItemType(3, R.layout.lzxsdk_item_reading_advert_chapter_interval);
        clickListener = new ViewClickDispatcher();
        this.clickCallback = clickCallback;
        this.context = context;
        textColor = this.context.getResources().getColor(R.color.read_txt_0);
    }

    /**
     * Receives every click from the purchase controls and the retry layout. Callers tell them
     * apart by the view passed in.
     */
    public interface ViewClickCallback {
        void onClickView(View view);
    }

    /**
     * Forwards each click to clickCallback. A null callback makes clicks silently do nothing.
     */
    private class ViewClickDispatcher implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (clickCallback != null) {
                clickCallback.onClickView(v);
            }
        }
    }

    /**
     * No rebind is triggered, so the new title appears only on pages bound afterwards.
     */
    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    /**
     * Line spacing is converted from dp to pixels here, while font size stays in dip and letter
     * spacing in ems. No rebind is triggered.
     */
    public void setTextStyle(float fontSize, float lineSpacing, float letterSpacing) {
        this.fontSize = fontSize;
        this.lineSpacing = ResourcesUtils.getDptoPX(lineSpacing);
        this.letterSpacing = letterSpacing;
    }

    /**
     * bgColor arrives as a color resource id and is stored as the resolved int.
     * notifyDataSetChanged rebinds every visible page so the whole theme switches at once.
     */
    public void setThemeColors(int textColorRes, int bgResId, int bgColor, int adBgResId) {

        this.textColor = context.getResources().getColor(textColorRes);
        this.bgColor = context.getResources().getColor(bgColor);
        this.textColorRes = textColorRes;
        this.bgResId = bgResId;
        this.adBgResId = adBgResId;
        notifyDataSetChanged();
    }

    /**
     * May be null, in which case every ad binder skips loading.
     */
    public void setAdRender(IAdRender adRender) {
        this.adRender = adRender;
    }

    public void setAutoPurchase(boolean autoPurchase) {
        this.autoPurchase = autoPurchase;
    }

    /**
     * Of these values, the binders read stencilIndent, which feeds the ad stencil's horizontal
     * indent.
     */
    public void setIndents(int indentLeft, int indentTop, int stencilIndent) {
        this.indentLeft = indentLeft;
        this.indentTop = indentTop;
        this.stencilIndent = stencilIndent;
    }

    /**
     * Walks the view tree depth-first and sets textColor on every TextView. Button subclasses keep
     * their own colors, including CheckBox, since it extends Button. An empty group returns at
     * once. ViewGroups are tested first, so nested layouts are always descended into.
     */
    public void applyTextColor(ViewGroup viewGroup) {
        final int childCount = viewGroup.getChildCount();
        if (childCount < 1) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyTextColor(((ViewGroup) childAt));
            } else if (childAt instanceof Button) {
                // buttons keep their own text color
            } else if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(textColor);
            }
        }
    }
}
