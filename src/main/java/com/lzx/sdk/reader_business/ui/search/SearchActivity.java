/*
 * Runs the search screen. On start it asks the presenter for history, hot words, recommendations
 * and ad config, and list data comes back through refreshView with a type code that picks the list
 * to fill. Typing requests title suggestions. Submitting a word from the box, a history chip, a
 * hot word or a suggestion goes through search, which saves history and requests results. The
 * keyword field ties these together: it holds the last submitted word, so writing that word back
 * into the box skips a suggestion request, and late suggestions are dropped.
 */
package com.lzx.sdk.reader_business.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.SearchAdapter;
import com.lzx.sdk.reader_business.custom_view.AutoLineFeedLayoutManager;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.entity.TextMatchBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;

import java.util.List;

/**
 * 搜索: 历史、热搜、推荐, 输入时书名联想, 提交后显示结果
 */
public class SearchActivity extends MVPBaseActivity<SearchContract.View, SearchPresenter> implements SearchContract.View {

    private EditText etSearch;
    /**
     * Container for the history, hot and recommended sections; shown while the box is empty and
     * hidden once results or the empty text appear.
     */
    private View svHome;
    /**
     * History block, hidden whenever the history list comes back empty or null.
     */
    private View llHistory;
    /**
     * Shown in place of results when a search returns nothing or fails.
     */
    private TextView tvEmpty;
    private RecyclerView rvResult;
    private RecyclerView rvMatch;
    /**
     * Ad slot, made visible when showAd starts rendering and hidden again on render error or
     * close.
     */
    private FrameLayout flAd;

    private SearchAdapter historyAdapter;
    private SearchAdapter hotAdapter;
    private SearchAdapter recommendAdapter;
    private SearchAdapter resultAdapter;
    private SearchAdapter matchAdapter;
    /**
     * Created in initView and released in onDestroy.
     */
    private IAdRender iAdRender;
    /**
     * 最近一次提交的关键词; 输入框内容等于它时不再联想
     */
    private String keyword = "";

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_search);
        etSearch = findViewById(R.id.as_et_search);
        svHome = findViewById(R.id.as_sv_home);
        llHistory = findViewById(R.id.as_ll_history);
        tvEmpty = findViewById(R.id.as_tv_empty);
        rvResult = findViewById(R.id.as_rv_result);
        rvMatch = findViewById(R.id.as_rv_match);
        flAd = findViewById(R.id.as_fl_ad);
    }

    @Override
    protected void initView() {
        initTitleBar("搜索", true);
        iAdRender = AdZoom.getBuilder().buildRender();

        // Auto-measure lets this list size itself to its wrapped rows.
        historyAdapter = bindList(R.id.as_rv_history, R.layout.lzxsdk_item_search_history, new AutoLineFeedLayoutManager() {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        });
        // Hot words use 2 columns and recommendations 4; results and suggestions are single-column
        // lists.
        hotAdapter = bindList(R.id.as_rv_hot, R.layout.lzxsdk_item_search_hot_search, new GridLayoutManager(this, 2));
        recommendAdapter = bindList(R.id.as_rv_recommend, R.layout.lzxsdk_item_search_recommend, new GridLayoutManager(this, 4));
        resultAdapter = bindList(R.id.as_rv_result, R.layout.lzxsdk_item_novel_list, new LinearLayoutManager(this));
        matchAdapter = bindList(R.id.as_rv_match, R.layout.lzxsdk_item_search_text_match, new LinearLayoutManager(this));

        // History, hot and result lists react to child-view clicks, while the suggestion and
        // recommendation lists react to whole-item clicks.
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                search(((SearchHistory) adapter.getItem(position)).getName());
            }
        });
        hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                search(((SearchHotBean) adapter.getItem(position)).getTitle());
            }
        });
        matchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                search(((TextMatchBean) adapter.getItem(position)).getTitle());
            }
        });
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openNovel((Novel) adapter.getItem(position));
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openNovel((Novel) adapter.getItem(position));
            }
        });

        findViewById(R.id.as_tv_search).setOnClickListener(this);
        findViewById(R.id.as_tv_clear_history).setOnClickListener(this);
        findViewById(R.id.as_tv_change).setOnClickListener(this);
        // The keyboard's search action submits the trimmed text; other actions are passed on by
        // returning false.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // 清空输入时回到历史/热搜页
                    keyword = "";
                    svHome.setVisibility(View.VISIBLE);
                    rvResult.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.GONE);
                } else if (!text.equals(keyword)) {
                    // Skips suggestions when the text equals the submitted keyword, which is the
                    // case right after search writes the word back into the box.
                    mPresenter.reqTextMatch(text);
                }
            }
        });

        // Initial loads; each list answer arrives through refreshView with its type code.
        mPresenter.reqHistoryData();
        mPresenter.reqHotSearch();
        mPresenter.reqRecommend();
        mPresenter.loadADConfig();
    }

    /**
     * rvResult and rvMatch are the same views found in createdView, so the visibility switches
     * elsewhere act on the lists built here.
     */
    private SearchAdapter bindList(int recyclerId, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
        SearchAdapter adapter = new SearchAdapter(itemLayoutId);
        RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.as_tv_search) {
            search(etSearch.getText().toString().trim());
        } else if (id == R.id.as_tv_clear_history) {
            // Clearing history and changing recommendations only ask the presenter; the lists
            // update when it calls refreshView.
            mPresenter.deleteHistoryData();
        } else if (id == R.id.as_tv_change) {
            mPresenter.changeRecommend();
        }
    }

    /**
     * 记入历史并请求结果
     */
    private void search(String word) {
        // Empty words are ignored, so tapping search with a blank box does nothing.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // keyword must be set before setText: setText fires afterTextChanged, which then sees the
        // text equal to keyword and skips a suggestion request.
        keyword = word;
        etSearch.setText(word);
        etSearch.setSelection(word.length());
        // Hides any open suggestion list and the soft keyboard before results arrive.
        rvMatch.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        SearchHistory history = new SearchHistory();
        history.setName(word);
        // Saves the word first, then reloads history, so the type 2 list comes from the presenter
        // after the save.
        mPresenter.saveHistoryData(history);
        mPresenter.reqHistoryData();
        // Passes the word to the result adapter before the request, so it is set when type 1 data
        // arrives.
        resultAdapter.setKeyword(word);
        mPresenter.reqSearchResult(word);
    }

    /**
     * 搜索页的小说按该页的打开策略进入详情或阅读器
     */
    private void openNovel(Novel novel) {
        if (novel != null) {
            // Opens the detail page with 0L and the search page position constant; a null item is
            // skipped.
            NovelDetialActivity.jumpToNovelDetialActivity(SearchActivity.class, this, novel.getId(), 0L, NovelActionUtils.PAGE_POSITION_SEARCH);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshView(List<?> data, int type) {
        // A raw list lets each branch hand the data to an adapter without a cast.
        List list = data;
        switch (type) {
            // Results: hides home and suggestions, then shows either the list or the empty text;
            // e.g. an empty list hides rvResult and shows tvEmpty.
            case 1:
                svHome.setVisibility(View.GONE);
                rvMatch.setVisibility(View.GONE);
                resultAdapter.setNewData(list);
                boolean empty = list == null || list.isEmpty();
                rvResult.setVisibility(empty ? View.GONE : View.VISIBLE);
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                break;
            // History: the whole history block is hidden when there are no entries.
            case 2:
                historyAdapter.setNewData(list);
                llHistory.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case 3:
                hotAdapter.setNewData(list);
                break;
            case 4:
                // 联想只在输入内容未提交时显示
                String text = etSearch.getText().toString().trim();
                // Drops late suggestions: if the user types 'ab' and submits 'ab' before the reply
                // comes, text equals keyword and the reply is ignored; the same happens if the box
                // was cleared.
                if (!TextUtils.isEmpty(text) && !text.equals(keyword)) {
                    matchAdapter.setNewData(list);
                    rvMatch.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
                }
                break;
            case 5:
                recommendAdapter.setNewData(list);
                break;
        }
    }

    @Override
    public void noDataOrError() {
        // Hides home and results but leaves rvMatch as it is.
        svHome.setVisibility(View.GONE);
        rvResult.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAd(AdServerConfig config) {
        // Direct ads render with the first entry of the direct list; other products use the config
        // alone.
        long uid = ClientAuthorizeUtils.getINSTANCE().getCacheUidLong();
        AdRenderConfig renderConfig = config.getPriorityAdPrduct() == AdPrduct.DIRECT
                ? new AdRenderConfig(config, ClientCenter.getEnterpoint(), uid, config.getDirect().get(0))
                : new AdRenderConfig(config, ClientCenter.getEnterpoint(), uid);
        // The slot is shown before rendering and hidden again by onError or onClickClose; the show
        // and click callbacks change nothing.
        flAd.setVisibility(View.VISIBLE);
        iAdRender.renderWithStencil(renderConfig, new AdStencilLoadInfo(this, flAd), new IRenderListener() {
            @Override
            public void onError(AdException e) {
                flAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
            }

            @Override
            public void onClickClose() {
                flAd.setVisibility(View.GONE);
            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the renderer created in initView.
        iAdRender.destory();
    }
}
