/*
 * Reads and clears the reading-history table through the shared GreenDao session for the history
 * screen.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import com.db.reader_main.gen.NovelHistoryBeanDao;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import java.util.List;

public class ReadHistoryActPresenter extends BasePresenterImpl<ReadHistoryActContract.View> implements ReadHistoryActContract.Presenter {

    @Override
    public void requestHistroy() {
        // The query runs synchronously on the caller's thread and returns every row, newest
        // UpdateTime first.
        List<NovelHistoryBean> historyList = GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao()
                .queryBuilder().orderDesc(NovelHistoryBeanDao.Properties.UpdateTime).list();
        // Results are dropped when canInvokingAct is false, so the view is not called then.
        if (canInvokingAct) {
            mView.refreshView(historyList);
        }
    }

    @Override
    public void deleteAllHistory() {
        //删除浏览记录，只是删除历史记录表，不删除阅读表
        GreenDaoHelpter.getInstance().getDaoSession().deleteAll(NovelHistoryBean.class);
    }


}
