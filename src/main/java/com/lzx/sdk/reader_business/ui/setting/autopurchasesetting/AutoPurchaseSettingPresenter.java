/*
 * Reads and writes the auto-purchase flag of Novel rows through the shared greenDAO session: the
 * query loads every row with the flag set and hands it to the view, and a toggle writes the new
 * flag onto the given entity.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import com.db.reader_main.gen.NovelDao;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import java.util.LinkedList;
import java.util.List;

public class AutoPurchaseSettingPresenter extends BasePresenterImpl<AutoPurchaseSettingContract.View>
        implements AutoPurchaseSettingContract.Presenter {

    @Override
    public void queryAutoPurchaseList() {
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        List<Novel> list = novelDao.queryBuilder()
                .where(NovelDao.Properties.AutoPurchase.eq(true))
                .list();

        List<Novel> mList = new LinkedList<>();
        // Falls back to an empty list so refreshView never gets null.
        if (list != null) {
            mList = list;
        }
        mView.refreshView(mList);
    }

    @Override
    public void switchAutoState(Novel novel, boolean checked) {
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        novel.setAutoPurchase(checked);
        // update matches the row by its key, so novel must already be stored.
        novelDao.update(novel);
    }
}
