/*
 * A bottom-anchored purchase dialog for the reading screen that sells either the whole novel
 * (paymentType 1) or a batch of chapters starting at a given chapter. Callers load the ids, names
 * and mode through showWithRefresh, which calls show(). onStart then runs refreshView: whole-novel
 * mode requests the novel price, while batch mode hides the radio cards and requests price cards.
 * The cards response fills up to three radio buttons, places them in a 2x2 grid with the count box
 * in the next free slot, and selects the first card. That selection requests a chapter price, and
 * setChapterPrice refreshes the balance, the prices, the count limits and the Buy label. Buy
 * either hands the order to BuyNovelListener and shows a spinner, or opens recharge and closes.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ChapterPriceBean;
import com.lzx.sdk.reader_business.entity.ChapterPriceCardBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ChapterPriceCardRes;
import com.lzx.sdk.reader_business.http.response_entity.ChapterPriceRes;
import com.lzx.sdk.reader_business.http.response_entity.NovelPriceRes;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe：阅读界面购买整本、章节window
 */
public class BuyNovelDialog extends BaseDialog implements View.OnClickListener {
    private BuyNovelListener listener;
    private FrameLayout flRoot;
    private LinearLayout llContent;
    private TextView tvBalance, tvTitle, tvChapter, tvPriceOriginal, tvPriceNovel, tvDiscount, tvPriceActual;
    private RadioButton rb10, rb50, rb100;
    private List<RadioButton> rbList;//可选批量章节列表
    private EditText etInput;
    private Button btnMinus, btnPlus, btnBuy;
    private LinearLayout llChapter, llCount;
    private ProgressBar pbLoading;
    private String curChapterId;
    private int paymentType;//1：整本付款； 其他：批量章节付款
    private String novelId, uid;
    /**
     * Stored by showWithRefresh after trimming; the shown code never reads it afterwards.
     */
    private String curChapterPrice = "-";
    /**
     * Starts as "-" until showWithRefresh or a novel-price response replaces it. It is sent as a
     * string to the listener and parsed as a double when compared with the balance.
     */
    private String novelPrice = "-";
    private int remainChapterCount = 0;//剩余可购章节数量
    private int currentChapterCount = 0;//当前选择购买的章节数量
    private int lastChapterCount = 0;//获取当前最后请求过价格的章节数
    private int leastChapters = 1;//最少可购买的章节数量
    private int batchPrice = 0;//批量购买章节的实付总价，用于发送购买请求
    /**
     * Grid cell for slot i is (colum[i], row[i]): slot 0 is (0,0), 1 is (1,0), 2 is (0,1) and 3 is
     * (1,1). Price cards use slots 0 to 2, and the count box takes the slot after the last card.
     */
    private int[] colum = {0, 1, 0, 1};
    private int[] row = {0, 0, 1, 1};
    /**
     * Shown as the start-chapter label in batch mode.
     */
    String chapterName = "";
    /**
     * Reset on every showWithRefresh, so that the first chapter-price response of each showing
     * fills the count box with the remaining chapter count.
     */
    private boolean isFirstReq = false;

    /**
     * listener may be null; every call to it is null-checked.
     */
    public BuyNovelDialog(Context context, BuyNovelListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_buynovel;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void bindView() {
        // The clicks of all bound views go to onClick. llContent gets this listener but has no
        // branch there, so taps on the content panel are consumed and do not reach flRoot's
        // dismiss branch.
        flRoot = findViewById(R.id.fl_buy_dialog_root);
        llContent = findViewById(R.id.ll_buy_dialog_content);
        tvTitle = findViewById(R.id.tv_buy_novel_title);
        tvChapter = findViewById(R.id.tv_buy_novel_chapter);
        tvBalance = findViewById(R.id.tv_buy_novel_balance);

        tvDiscount = findViewById(R.id.tv_buy_novel_discount);
        tvPriceActual = findViewById(R.id.tv_buy_novel_actual_price);
        tvPriceOriginal = findViewById(R.id.tv_buy_novel_original_price);
        tvPriceNovel = findViewById(R.id.tv_buy_novel_novel_price);

        llChapter = findViewById(R.id.ll_buy_novel_chapter);
        llCount = findViewById(R.id.ll_buy_novel_count);
        rb10 = findViewById(R.id.rb_buy_novel_10);
        rb50 = findViewById(R.id.rb_buy_novel_50);
        rb100 = findViewById(R.id.rb_buy_novel_100);
        etInput = findViewById(R.id.et_buy_novel_count);
        btnMinus = findViewById(R.id.btn_buy_novel_minus);
        btnPlus = findViewById(R.id.btn_buy_novel_plus);
        btnBuy = findViewById(R.id.btn_buy_novel_buy);
        pbLoading = findViewById(R.id.pb_buy_novel_Loading);

        // The order must match the index of the price-card response items and of the colum/row
        // slots, since reqChapterPriceCards fills rbList by position.
        rbList = new ArrayList<>(3);
        rbList.add(rb10);
        rbList.add(rb50);
        rbList.add(rb100);

        flRoot.setOnClickListener(this);
        llContent.setOnClickListener(this);
        rb10.setOnClickListener(this);
        rb50.setOnClickListener(this);
        rb100.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Whole-novel mode hides the chapter picker and the struck-through original price, and it
        // shows the single novel price instead.
        if (paymentType == 1) {
            tvTitle.setText("全本购买");
            tvPriceNovel.setVisibility(View.VISIBLE);
            tvBalance.setBackgroundColor(ResourcesUtils.getColorInt(R.color.skin_color_page_DOF));
            llChapter.setVisibility(View.GONE);
            tvPriceOriginal.setVisibility(View.GONE);
        }
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the text is empty or not a number, the exception is swallowed and
                // currentChapterCount keeps its previous value.
                try {
                    currentChapterCount = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText here fires this watcher again with the clamped text, and return skips
                // the price request for the out-of-range value. Example: with remainChapterCount
                // 30, typing 45 rewrites the box to "30", and the nested pass sees 30, which is in
                // range.
                if (currentChapterCount > remainChapterCount) {//超出可购章节长度，直接赋值
                    etInput.setText("" + remainChapterCount);
                    ToastUtils.showSimple("最多购买" + remainChapterCount + "章哦！");
                    return;
                } else if (currentChapterCount < leastChapters) {//章节数量小于最少限制章节，直接赋值
                    etInput.setText("" + leastChapters);
                    ToastUtils.showSimple("至少购买" + leastChapters + "章哦！");
                    return;
                } else {//去获取价格
                    // Requests happen only while the box has focus, so text set by code while it
                    // is unfocused (such as the initial fill in setChapterPrice) sends no request.
                    // lastChapterCount drops repeats of the same count.
                    if (lastChapterCount != currentChapterCount && etInput.isFocused()) {//数量发生真实变化，避免重复请求接口
                        lastChapterCount = currentChapterCount;
                        reqChapterPrice(currentChapterCount);
                    }
                }
                // An empty box shows zero prices and disables Buy until a number is typed or a
                // card is picked.
                if (TextUtils.isEmpty(s.toString())) {//数字清空，不能有价格，所以设为0
                    currentChapterCount = 0;//置空章节数，避免购买页面出现错误
                    tvPriceActual.setText("实付：" + 0 + "贝壳");
                    tvPriceOriginal.setText("原价：" + 0 + "贝壳");
                    btnBuy.setEnabled(false);
                } else {
                    btnBuy.setEnabled(true);
                }
            }
        });
        // Gaining focus deselects the cards and always requests the price for the current count,
        // even if that count was requested before.
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkSelectItem(R.id.et_buy_novel_count);
                    reqChapterPrice(currentChapterCount);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_buy_novel_10) {
            checkSelectItem(R.id.rb_buy_novel_10);
        } else if (v.getId() == R.id.rb_buy_novel_50) {
            checkSelectItem(R.id.rb_buy_novel_50);
        } else if (v.getId() == R.id.rb_buy_novel_100) {
            checkSelectItem(R.id.rb_buy_novel_100);
        } else if (v.getId() == R.id.btn_buy_novel_minus) {
            // setText runs the watcher, which requests a price only if the box is focused. If it
            // is not, requestFocus below fires the focus listener, which requests the price for
            // the new count instead.
            if (currentChapterCount > leastChapters) {
                currentChapterCount = currentChapterCount - 1;
                etInput.setText("" + currentChapterCount);
            } else {
                ToastUtils.showSimple("至少购买" + leastChapters + "章哦！");
            }
            if (!etInput.isFocused()) {
                etInput.requestFocus();
            }
        } else if (v.getId() == R.id.btn_buy_novel_plus) {
            if (currentChapterCount < remainChapterCount) {
                currentChapterCount = currentChapterCount + 1;
                etInput.setText("" + currentChapterCount);
            } else {
                ToastUtils.showSimple("最多购买" + remainChapterCount + "章哦！");
            }
            if (!etInput.isFocused()) {
                etInput.requestFocus();
            }
        } else if (v.getId() == R.id.btn_buy_novel_buy) {
            // The branch is chosen by the label that the latest price response wrote, and that
            // label depends on whether the balance covers the price.
            if (btnBuy.getText().equals("购买")) {
                if (paymentType == 1) {//整本购买
                    if (listener != null) {
                        // Whole-novel order: novelId is passed both as payWay and as bookId, with
                        // payType 1 and a chapter count of 0.
                        listener.buyNovel(novelId, 1, novelPrice, novelId, 0);
                    }
                    pbLoading.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.GONE);
                } else {//批量购买
                    // A checked card overrides the typed count with the chapter count stored in
                    // its tag rb_tag_3. The price sent is batchPrice from the most recent
                    // chapter-price response.
                    int buyCount = currentChapterCount;
                    for (RadioButton rb : rbList) {
                        if (rb.isChecked()) {
                            //章节数是多少就购买多少章，购买章节数包含当前章节
                            buyCount = (int) rb.getTag(R.id.rb_tag_3);
                            break;
                        }
                    }
                    // A count of 0 (for example, after the box was emptied with no card checked)
                    // sends nothing and leaves the button visible.
                    if (buyCount > 0) {//购买数量大于0，进行购买请求
                        if (listener != null) {
                            listener.buyNovel(curChapterId, 4, batchPrice + "", novelId, buyCount);
                        }
                        pbLoading.setVisibility(View.VISIBLE);
                        btnBuy.setVisibility(View.GONE);
                    }
                }
            } else if (btnBuy.getText().equals("充值并购买")) {//充值并购买
                // Recharge is opened with novelId, and the dialog closes, so reopening it goes
                // through showWithRefresh and onStart again.
                RechargeAct.jumpToRechargeAct(BuyNovelDialog.class, getContext(), novelId);
                dismiss();
            }
        } else if (v.getId() == R.id.fl_buy_dialog_root) {
            dismiss();
        }
    }

    /**
     * Restores the Buy button and hides the spinner left from an earlier purchase attempt, then
     * loads fresh prices for the current mode.
     */
    private void refreshView() {
        pbLoading.setVisibility(View.GONE);
        btnBuy.setVisibility(View.VISIBLE);
        if (paymentType == 1) {//整本购买
            reqNovelPrice();
        } else {//批量购买
            tvChapter.setText("起始章：" + chapterName);
            tvPriceOriginal.setText("");
            tvPriceActual.setText("");
            // The cards stay hidden until the card response shows only as many as it returns.
            for (RadioButton rb : rbList) {//先隐藏价格卡，再进行请求
                rb.setVisibility(View.GONE);
            }
            reqChapterPriceCards();
        }
    }

    private void reqNovelPrice() {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", uid);
        bodyMap.put("novelId", novelId);

        // GET request with uid and novelId. Empty fields in the response leave the previous texts
        // and label unchanged.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_novel_price, requestFormat.formatGet(bodyMap), new ZXHttpResponseV2<NovelPriceRes>() {
            @Override
            public void onSuccess(NovelPriceRes res) {
                if (res.getData() != null) {
                    if (!TextUtils.isEmpty(res.getData().getNovelMoney())) {
                        novelPrice = res.getData().getNovelMoney();
                        tvPriceNovel.setText("价格：" + novelPrice + "贝壳");
                        tvPriceActual.setText("实付：" + novelPrice + "贝壳");
                    }
                    if (!TextUtils.isEmpty(res.getData().getUserMoney())) {
                        tvBalance.setText("余额：" + res.getData().getUserMoney() + "贝壳");
                        String buyStr = "购买";
                        try {
                            // Example: a balance of "80" and a price of "100" give 80 < 100, so
                            // the label becomes the recharge label. If either value fails to
                            // parse, the label stays "购买".
                            if (Double.parseDouble(res.getData().getUserMoney()) < Double.parseDouble(novelPrice)) {
                                buyStr = "充值并购买";
                            }
                        } catch (Exception e) {
                        }
                        btnBuy.setText(buyStr);
                    }
                }
            }

            // On failure the dialog keeps whatever prices and labels it already shows.
            @Override
            public void onFailure(String codeEnum, String errorMessage) {
            }
        });
    }

    /**
     * Each call sends its own request, and every successful response with data is applied through
     * setChapterPrice, whichever count it was for.
     */
    private void reqChapterPrice(final int chapterCount) {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", uid);
        bodyMap.put("novelId", novelId);
        bodyMap.put("startChapterId", curChapterId);
        bodyMap.put("chapterNum", chapterCount);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_chapter_price, requestFormat.formatGet(bodyMap), new ZXHttpResponseV2<ChapterPriceRes>() {
            @Override
            public void onSuccess(ChapterPriceRes res) {
                if (res.getData() != null) setChapterPrice(res.getData());
            }

            @Override
            public void onFailure(String codeEnum, String errorMessage) {
            }
        });
    }

    /**
     * Fetches the discount cards available from curChapterId. An empty or failed response leaves
     * all cards hidden and the count box where it was.
     */
    private void reqChapterPriceCards() {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", uid);
        bodyMap.put("novelId", novelId);
        bodyMap.put("startChapterId", curChapterId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_chapter_price_card, requestFormat.formatGet(bodyMap), new ZXHttpResponseV2<ChapterPriceCardRes>() {
            @Override
            public void onSuccess(ChapterPriceCardRes res) {
                if (res.getData() != null && res.getData().size() > 0) {
                    // index ends as the number of cards shown, at most rbList.size(); items past
                    // the third are ignored.
                    int index = 0;//表示有几个RadioButton可以显示
                    for (int i = 0; i < res.getData().size(); i++) {
                        ChapterPriceCardBean item = res.getData().get(i);
                        if (i < rbList.size()) {
                                RadioButton rb = rbList.get(i);
                                rb.setVisibility(View.VISIBLE);
                                rb.setText(item.getColumnName());
                                // Tag rb_tag_1 holds the discount, rb_tag_2 its label read by
                                // checkSelectItem, and rb_tag_3 the chapter count used for pricing
                                // and buying.
                                rb.setTag(R.id.rb_tag_1, item.getDiscount());
                                rb.setTag(R.id.rb_tag_2, item.getDiscountName());
                                rb.setTag(R.id.rb_tag_3, item.getChapterCount());
                                GridLayout.LayoutParams rbParams = (GridLayout.LayoutParams) rb.getLayoutParams();
                                rbParams.columnSpec = GridLayout.spec(colum[i]);
                                rbParams.rowSpec = GridLayout.spec(row[i]);
                                rb.setLayoutParams(rbParams);
                                index = i + 1;
                        }
                    }
                    // The count box moves to the slot after the last card. Example: 2 cards give
                    // index 2, which is column 0, row 1.
                    GridLayout.LayoutParams etParams = (GridLayout.LayoutParams) llCount.getLayoutParams();
                    etParams.columnSpec = GridLayout.spec(colum[index]);
                    etParams.rowSpec = GridLayout.spec(row[index]);
                    llCount.setLayoutParams(etParams);
                    // The first card is always selected after loading, and this triggers its
                    // chapter-price request.
                    checkSelectItem(R.id.rb_buy_novel_10);
                }
            }

            @Override
            public void onFailure(String codeEnum, String errorMessage) {
            }
        });
    }

    /**
     * Missing numbers count as 0. Example: balance 50 and real price 120 give 120 > 50, so the
     * balance turns red and the label becomes the recharge label. batchPrice keeps 120 for the
     * next batch order.
     */
    private void setChapterPrice(ChapterPriceBean chapterPriceBean) {
        int mbalance = chapterPriceBean.getBalance() == null ? 0 : chapterPriceBean.getBalance();
        int realMoney = chapterPriceBean.getReallyBuyMoney() == null ? 0 : chapterPriceBean.getReallyBuyMoney();
        batchPrice = realMoney;
        SpannableString balance = new SpannableString("余额：" + mbalance + "贝壳");
        if (realMoney > mbalance) {//实付大于余额，显示充值按钮
            // Index 3 skips the three-character balance prefix, so only the amount and unit are
            // red.
            balance.setSpan(new ForegroundColorSpan(0xffff0000), 3, balance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//红色余额
            btnBuy.setText("充值并购买");
        } else {
            btnBuy.setText("购买");
        }
        tvBalance.setText(balance);
        tvPriceActual.setText("实付：" + realMoney + "贝壳");
        if (chapterPriceBean.getOriginalBuyMoney() != null && chapterPriceBean.getOriginalBuyMoney() > 0) {
            tvPriceOriginal.setVisibility(View.VISIBLE);
            tvPriceOriginal.setText("原价：" + (chapterPriceBean.getOriginalBuyMoney() == null ? 0 : chapterPriceBean.getOriginalBuyMoney()) + "贝壳");
            tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            tvPriceOriginal.setVisibility(View.GONE);
        }
        // A remaining count of 0 hides the count box, leaving only the cards.
        remainChapterCount = chapterPriceBean.getRemainChapterCount() == null ? 0 : chapterPriceBean.getRemainChapterCount();
        if (remainChapterCount > 0) {
            llCount.setVisibility(View.VISIBLE);
        } else {
            llCount.setVisibility(View.GONE);
        }
        // The minimum defaults to 1 and is capped at the remaining count. Example: 0 remaining
        // chapters with a minimum of 2 gives a minimum of 0, so the watcher's clamps cannot
        // contradict each other.
        leastChapters = chapterPriceBean.getTheLeastChapterCount() == null ? 1 : chapterPriceBean.getTheLeastChapterCount();
        if (remainChapterCount < leastChapters) {
            leastChapters = remainChapterCount;
        }
        // Only the first response of a showing fills the box. Because a card selection has just
        // cleared focus, this setText sends no further price request.
        if (!isFirstReq) {//批量购买默认购买剩余章节数量
            isFirstReq = true;
            etInput.setText("" + remainChapterCount);
        }
    }

    /**
     * Switches the selection between the typed count and one card. Exactly one of them is
     * highlighted, and the discount label follows the selected card.
     */
    private void checkSelectItem(int id) {
        if (id == R.id.et_buy_novel_count) {//点击文本输入框，设置输入框的选中背景，取消radioButton的选中
            llCount.setBackgroundResource(R.drawable.lzxsdk_sp_buy_chapter_select_bg);
            for (RadioButton rb : rbList) {
                rb.setChecked(false);
            }
            tvDiscount.setVisibility(View.GONE);
        } else {//点击的是radioButton
            // Selecting a card enables Buy again, even if an empty count box had disabled it.
            btnBuy.setEnabled(true);
            for (RadioButton rb : rbList) {
                if (id == rb.getId()) {
                    rb.setChecked(true);
                    String disCount = (String) rb.getTag(R.id.rb_tag_2);
                    if (TextUtils.isEmpty(disCount)) {
                        tvDiscount.setVisibility(View.GONE);
                    } else {
                        tvDiscount.setText(disCount);
                        tvDiscount.setVisibility(View.VISIBLE);
                    }
                    // Each card's price request uses its own chapter count, not the typed count.
                    int count = (int) rb.getTag(R.id.rb_tag_3);
                    reqChapterPrice(count);
                } else {
                    rb.setChecked(false);
                }
            }
            // Clearing focus stops later setText calls from the watcher from requesting prices. It
            // also lets the next tap into the box fire the focus listener again.
            etInput.clearFocus();
            llCount.setBackgroundResource(R.drawable.lzxsdk_sp_buy_chapter_normal_bg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshView();
    }

    @Override
    public boolean clickBackgroundDismiss() {
        return false;
    }

    /**
     * Must be used instead of a bare show(), because onStart reads the ids and the mode set here.
     * schapterPrice is trimmed, so it must not be null.
     */
    public void showWithRefresh(String suid, String sbookId, String sstartChapterId, String schapterName, String schapterPrice, String snovelPrice, int spaymentType) {
        uid = suid;
        this.curChapterId = sstartChapterId;
        this.curChapterPrice = schapterPrice.trim();
        this.novelId = sbookId;
        novelPrice = snovelPrice;
        paymentType = spaymentType;
        chapterName = schapterName;
        isFirstReq = false;
        show();
    }

    /**
     * Clearing focus makes the next showing start unfocused, so its first programmatic fill does
     * not request a price. The null check covers a dismiss before views are bound.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (etInput != null) {
            etInput.clearFocus();
        }
    }

    /**
     * payType is 1 for a whole-novel order and 4 for a batch order. payMoney is passed as a
     * string, either novelPrice or batchPrice.
     */
    public interface BuyNovelListener {
        void buyNovel(String payWay, int payType, String payMoney, String bookId, int chapterCount);//购买起始章节id或小说id，支付类型，支付金额，小说id，批次购买的章节数量
    }
}
