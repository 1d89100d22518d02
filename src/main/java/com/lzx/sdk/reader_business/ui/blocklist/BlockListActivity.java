/*
 * Shows one block's novels as a paged list and weaves ad rows into it. initView reads the extras
 * and asks the presenter for page 1. refreshView appends each non-empty page and, after the first,
 * asks for the ad config, which arrives in showAd. showAd keeps that config, puts direct ads at
 * their configured slots and then spaces step ads across the loaded list. Later pages get step ads
 * placed from lastAdGapCount before they are appended, so the spacing carries over page
 * boundaries, while retryTime limits how many load-more requests can pass without a non-empty
 * page.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.response_entity.NovelRankRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：版块小说列表，第一页加载后请求广告配置
 */
public class BlockListActivity extends MVPBaseActivity<BlockListContract.View, BlockListPresenter> implements
    BlockListContract.View {
  private String blockId;
  private int defaultBlock;//是否默认版块
  private NovelListAdapter2 adapter;
  private TextView tvHint;
  /**
   * Counts list requests since the last non-empty page; reqNovelList increments it, and a
   * non-empty page or a failure resets it to 0.
   */
  private int retryTime = 0;
  /**
   * Next page to request, starting at 1; it is raised only after a page that brought data, so an
   * empty page is asked for again.
   */
  private int page = 1;
  private IAdRender iAdRender;
  /**
   * Ad config from showAd; it stays null until the first page's config arrives, and while it is
   * null later pages get no step ads.
   */
  private AdServerConfig adConfigBean = null;
  /**
   * 距离最后广告的数量
   */
  private int lastAdGapCount = 0;


  /**
   * claz's simple name is sent as the pvName extra next to the block id, title and default flag
   * that initView reads back.
   */
  public static void jumpToBlocklListActivity(Class claz, Context context, String blockId, String blockTitle,
                                              int defaultBlock) {
    Intent intent = new Intent(context, BlockListActivity.class);
    intent.putExtra("blockId", blockId);
    intent.putExtra("blockTitle", blockTitle);
    intent.putExtra("defaultBlock", defaultBlock);
    intent.putExtra("pvName", claz.getSimpleName());
    context.startActivity(intent);
  }

  @Override
  protected void initIntentData() {
    // The adapter starts with no data and with load-more marked ended.
    adapter = new NovelListAdapter2(null);
    adapter.loadMoreEnd(true);
    // The renderer lives as long as the activity: showAd hands it to the adapter and onDestroy
    // releases it.
    iAdRender = AdZoom.getBuilder().buildRender();
  }

  private void bindView() {
    tvHint = (TextView) findViewById(R.id.tv_novel_list_hint);
    tvHint.setText("暂无，换个内容看看吧~");
  }

  @Override
  protected void createdView(Bundle savedInstanceState) {
    setContentLayout(R.layout.lzxsdk_activity_novel_list);
    bindView();
  }

  @Override
  protected void initView() {
    RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_novel_list);
    recycler.setLayoutManager(new LinearLayoutManager(this));
    recycler.setAdapter(adapter);
    //加载更多
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {

        // After more than three requests without a non-empty page, load-more is ended instead of
        // asking again; e.g. after a full page, four empty answers in a row raise retryTime to 4
        // and the next trigger ends loading.
        if (retryTime > 3) {
          //重试次数超过三次
          adapter.loadMoreEnd();
          adapter.loadMoreEnd(true);
        } else {
          reqNovelList();
        }

      }
    }, recycler);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ad rows share the Novel type; only rows of the normal data type open the detail page,
        // and taps on ads do nothing here.
        Novel novel = (Novel) adapter.getItem(position);
        if (novel.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {
          NovelDetialActivity.jumpToNovelDetialActivity(BlockListActivity.class,
                  BlockListActivity.this, String.valueOf(novel.getId()));
        }
      }
    });

    // The extras are read here, after the listeners are set, and must be in place before the first
    // reqNovelList below.
    blockId = getIntent().getStringExtra("blockId");
    defaultBlock = getIntent().getIntExtra("defaultBlock", 0);
    String blockTitle = getIntent().getStringExtra("blockTitle");
    initTitleBar(blockTitle, true);

    reqNovelList();

    mPresenter.fetchFloatingScreen(11);
  }



  /**
   * 请求小说列表
   */
  private void reqNovelList() {
    // The count rises before the request goes out, so the limit in onLoadMoreRequested also covers
    // requests still pending.
    retryTime++;
    mPresenter.requestNovelList(blockId, defaultBlock, page);

  }

  @Override
  public void refreshView(Object obj) {
    LzxLog.ad("refreshView page=%s", page);
    // Every answer, empty or not, completes the current load-more so the adapter can trigger the
    // next one.
    adapter.loadMoreComplete();
    NovelRankRes novelRankRes = (NovelRankRes) obj;
    List<Novel> newDatas = novelRankRes.getData();
    // An empty or null page changes neither page nor retryTime, so the same page is asked for on
    // the next trigger.
    if (newDatas != null && newDatas.size() > 0) {
      if (page < 2) {
        adapter.addData((Collection) newDatas);
        //第一页时 要加载广告
        mPresenter.loadADConfig();
      } else {
        //第一页以后 需要根据 广告数据（最考前加载时）  进行 广告数据插入
        if (adConfigBean != null) {
          LzxLog.ad("refreshView 加载更多  广告");
          // Placement starts from lastAdGapCount, the rows left behind the last ad of earlier
          // pages, and the ads go into newDatas before it is appended.
          insertAdWithStepSize(AdConfigUtils.analysisStepOnly(lastAdGapCount, adConfigBean, newDatas.size()),
              adConfigBean, newDatas);
        }
        adapter.addData((Collection) newDatas);
      }

      //重置retry
      retryTime = 0;
      page++;
    }


    // The hint shows only while the list, ads included, is still empty.
    if (adapter.getData().size() > 0) {
      tvHint.setVisibility(View.GONE);
    } else {
      tvHint.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void noDataOrError() {
    // A failure resets the retry count and marks load-more failed rather than ended.
    retryTime = 0;
    adapter.loadMoreFail();

    if (adapter.getData() != null && adapter.getData().size() > 0) {
      tvHint.setVisibility(View.GONE);
    } else {
      tvHint.setVisibility(View.VISIBLE);
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the renderer built in initIntentData.
    iAdRender.destory();
  }

  /**
   * 固定位置插入 直投广告
   *
   * @param novelList 已有的小说列表
   * @param directAdBean 直投广告
   */
  private void addDirectAdIntoFlowData(List<Novel> novelList, AdServerConfig adConfig, DirectAdBean directAdBean) {
    //插进去 第几个 位置  index - 1
    int realIndex = directAdBean.getIndex() - 1;

    // The configured index is 1-based and clamped: with 10 rows, index 3 goes to position 2, index
    // 0 or below goes to position 0, and index 15 becomes 10 and is appended at the end.
    Novel novel = new Novel();
    novel.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
    // Unlike step ads, the render config of a direct ad also carries its DirectAdBean.
    AdRenderConfig adRenderConfig = new AdRenderConfig(adConfig,
            ClientCenter.getEnterpoint(),
            ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(),
            directAdBean);
    novel.setRenderConfig(adRenderConfig);

    if (realIndex <= 0) {
      //配置下标  0 或负 都是 插到第一个位置
      realIndex = 0;
    }
    if (realIndex > novelList.size() - 1) {
      //超过了列表   最后一个位置
      realIndex = novelList.size();
    }
    if (realIndex <= novelList.size() - 1) {
      novelList.add(realIndex, novel);
    } else {
      novelList.add(novel);
    }
  }

  /**
   * 按照步长添加广告
   */
  private void insertAdWithStepSize(ArrayList<Integer> adIndexs, AdServerConfig adConfigBean, List<Novel> curls) {
    if (adIndexs != null && adIndexs.size() > 0) {
      // Indices are applied one at a time to a list that grows, so each index counts the ads
      // already inserted before it.
      for (int index = 0; index < adIndexs.size(); index++) {
        Integer adIndex = adIndexs.get(index);
        // Uses the same 1-based clamping as direct ads; on an empty list every index ends at 0 and
        // the ad becomes the first row.
        int realIndex = adIndex - 1;

        if (realIndex <= 0) {
          //配置下标  为0 或负 则 插到第一个位置
          realIndex = 0;
        }
        if (realIndex > curls.size() - 1) {
          //避免配置下标 大于 数据长度 ，在末尾 插入广告
          realIndex = curls.size();
        }

        LzxLog.ad("insertAdWithStepSize realIndex=%s", realIndex);
        Novel novel = null;
        // A slot past the end holds no row, so novel stays null and the ad is appended.
        if (realIndex <= curls.size() - 1) {
          novel = curls.get(realIndex);
        }
        //找不到这个点的数据、是小说数据、或者广告数据不是直投时 插入广告；是直投则不重复插入
        if (novel == null || novel.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL || (
                novel.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT
                        && novel.getRenderConfig().getAdPrduct() != AdPrduct.DIRECT)) {
          Novel novelAd = new Novel();
          novelAd.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);

          AdRenderConfig adRenderConfig = new AdRenderConfig(adConfigBean,
                  ClientCenter.getEnterpoint(),
                  ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());

          novelAd.setRenderConfig(adRenderConfig);

          curls.add(realIndex, novelAd);
        }

        // After the last index, lastAdGapCount counts the rows behind that slot: with 10 rows and
        // realIndex 7, an insert makes 11 rows and leaves 11 - 7 - 1 = 3; where a direct ad
        // already holds the slot, nothing is inserted and 2 remain.
        if (index == adIndexs.size() - 1) {
          //最后的 下标  +1  到  cureads- 1  之间有几条数据
          lastAdGapCount = curls.size() - realIndex - 1;
          LzxLog.ad("insertAdWithStepSize  原始 curls.size=%s  realIndex=%s lastAdGapCount=%s",
                  curls.size(),
                  realIndex,
                  lastAdGapCount);
        }
      }
    }
  }

  @Override
  public void showAd(AdServerConfig adConfig) {
    // Stored first, so later pages use this config even if the insertion below throws.
    adConfigBean = adConfig;

    adapter.setAdRender(iAdRender);

    try {

      // Ads are inserted straight into the adapter's data list, which is why notifyDataSetChanged
      // follows.
      List<Novel> curls = adapter.getData();

      if (adConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
        //直投   固定插入
        List<DirectAdBean> directDate = adConfig.getDirect();

        //按 index 排序
        Collections.sort(directDate);
        //开始插广告数据
        for (DirectAdBean directAdBean : directDate) {
          // Direct ads go in ascending index order, so each one lands at its configured slot in a
          // list that already holds the lower ones.
          addDirectAdIntoFlowData(curls, adConfig, directAdBean);
        }
      }

      //保存广告 步长范围配置
      ArrayList<Integer> adIndexs = AdConfigUtils.analysisStepIndex(adConfig, curls.size());
      //按照步长添加广告
      insertAdWithStepSize(adIndexs, adConfig, curls);

      adapter.notifyDataSetChanged();
    } catch (Exception e) {
      // A failure while inserting is logged, and the list is still redrawn with whatever rows were
      // added before it.
      LzxLog.ad("showAd insert failed: %s", e);
      adapter.notifyDataSetChanged();
    }

  }

}
