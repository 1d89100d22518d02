/*
 * Loads and shows the bookshelf. When the user may operate, it fetches the server's shelf and
 * merges it into the local Novel table. It then reads back all shelved rows, sorts them
 * newest-read first and passes them to the view. Rows whose progress is -1 get a chapter from
 * their read record on an IO thread before the view refresh. Other methods delete books locally
 * and pass their ids to the sync helper, load recommendation and banner lists, and request the
 * shelf's banner ad config, with view calls gated on canInvokingAct.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.db.reader_main.gen.NovelDao;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.BookRecordBean;
import com.lzx.sdk.reader_business.entity.BookshelfBean;
import com.lzx.sdk.reader_business.entity.CollBookBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.BookshelfBannerRes;
import com.lzx.sdk.reader_business.http.response_entity.BookshelfRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.SyncBookshelfUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.BookRecordHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.CollBookHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BookshelfPresenter extends BasePresenterImpl<BookshelfContract.View> implements BookshelfContract.Presenter {

    private static final String TAG = "BookshelfPresenter";

    /**
     * Every branch ends in queryLocalBookShelf, so the local table is always re-read; the server
     * list only adds or updates rows before that read.
     */
    @Override
    public void queryBookShelf() {

        // Without operator permission no request is made and only local rows are used.
        if (ClientAuthorizeUtils.getINSTANCE().checkUserOperatorPermission()) {
            RequestFormatV2 requestFormat = new RequestFormatV2();
            TbHttpUtils.getHttpApi().get(ZXApi.v2_get_bookshelf_query, requestFormat.formatGet(null), new ZXHttpResponseV2<BookshelfRes>() {
                @Override
                public void onSuccess(BookshelfRes res) {
                    // Null data is handled like a failure: no merge, and no upload of pending ids
                    // later, since that step needs non-null data.
                    if (res.getData() != null){
                        queryLocalBookShelf(res.getData());
                    }else{
                        queryLocalBookShelf(null);
                    }

                }

                @Override
                public void onFailure(String msg, String code) {
                    queryLocalBookShelf(null);
                }
            });
        } else {
            queryLocalBookShelf(null);
        }
    }

    /**
     * Passing null skips both the merge and the upload of unsynced ids.
     */
    @Override
    public void queryLocalBookShelf() {
        queryLocalBookShelf(null);
    }

    /**
     * A non-null data means a server list was received: its rows are merged first and unsynced
     * local ids are uploaded at the end.
     */
    private void queryLocalBookShelf(List<BookshelfBean> data) {
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();

        if (data != null) {
            //更新novel表
            for (BookshelfBean bookshelfBean : data) {
                // The server's novelId is used as the primary key of the Novel row.
                Novel novel = novelDao.load(bookshelfBean.getNovelId());
                //服务器有而手机没有，则插入到手机
                if (novel == null) {
                    novel = new Novel();
                    novel.setId(bookshelfBean.getNovelId());
                    novel.setAuthor(bookshelfBean.getAuthor());
                    novel.setTitle(bookshelfBean.getTitle());
                    novel.setDesc(bookshelfBean.getIntroduction());
                    novel.setCoverUrl(bookshelfBean.getCoverUrl());
                    // Status is copied only when the server sends one, so a missing status keeps
                    // the Novel's default.
                    if(bookshelfBean.getStatus() != null)
                        novel.setStatus(bookshelfBean.getStatus());
                    novel.setInBookshelf(true);
                    novel.setReadProgress(0);
                    // A read time of now puts newly inserted server books at the top of the sorted
                    // shelf.
                    novel.setReadTime(System.currentTimeMillis());
                    novel.setNeedSave(false);//属于从服务器加载的，标志不用再回传服务器
                    novelDao.insert(novel);
                } else {
                    // An existing row keeps its read progress and read time; it is marked as on
                    // the shelf, already saved and no longer a recommendation.
                    if (!novel.getInBookshelf())
                        novel.setInBookshelf(true);
                    novel.setNeedSave(false);//属于从服务器加载的，标志不用再回传服务器
                    novel.setIsRecommend(false);
                    if(bookshelfBean.getStatus() != null)
                        novel.setStatus(bookshelfBean.getStatus());
                    novelDao.update(novel);
                }
            }
        }

        // Returns server rows just merged together with shelved rows that exist only on this
        // device.
        List<Novel> novelList = novelDao.queryBuilder()
                .where(NovelDao.Properties.InBookshelf.eq(true))
                .list();

        if (novelList != null) {
            LzxLog.d(TAG, "书架 数量 = %s", novelList.size());
            // Sorts by readTime, descending. For example, times 100, 300, 200 become 300, 200,
            // 100. Equal times return 0, and because Collections.sort is stable they keep the
            // query's order.
            Collections.sort(novelList, new Comparator<Novel>() {
                @Override
                public int compare(Novel l, Novel r) {
                    long lt = l.getReadTime();
                    long rt = r.getReadTime();
                    return rt > lt ? 1 : (rt < lt ? -1 : 0);
                }
            });
            // The view is touched only while canInvokingAct is true. updateOldData gets a copy
            // because it removes rows from its argument, and novelList must stay whole for the id
            // loop below.
            if (canInvokingAct) {
                // An empty shelf is shown at once and skips updateOldData.
                if (novelList == null || novelList.size() == 0) {
                    mView.refreshView(novelList);
                    return;
                }
                //更新过去版本的老数据
                updateOldData(new ArrayList<>(novelList));
            }


            // Runs whenever a server list was merged, whether or not the view is active.
            if (data != null && novelList != null && novelList.size() > 0) {
                List<Long> ids = new ArrayList<>();
                for (Novel n : novelList) {
                    // Server rows were just set to needSave false, so only local-only rows can
                    // pass, and recommended rows and id -9999 are also left out.
                    if (n.isNeedSave() && !n.getIsRecommend() && n.getId() != -9999)
                        ids.add(n.getId());
                }

                // Nothing is sent when no row qualifies.
                if (ids.size() > 0) {
                    //用户登录可操作时
                    //将本地不属于自己账号的书架数据重新同步到自己名下
                    //但如果从推荐列表来的书籍，则不上传服务器
                    SyncBookshelfUtils.saveBooks(ids);
                }
            }
        } else {
            // In this branch the view is not refreshed.
            LzxLog.d(TAG, "书架 数量 = 0");
        }
    }

    /**
     * Takes rows whose readProgress is -1 out of novelList, a copy of the caller's list. It fills
     * in their progress, then adds them back and refreshes the view. With no such rows it
     * refreshes at once.
     */
    private void updateOldData(final List<Novel> novelList) {
        LzxLog.iSimple("BookshelfPresenter updateOldData novelList.size() =%s", novelList.size());
        //筛选出阅读进度为-1的老数据
        final List<Novel> oldData = new ArrayList<>();
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited. As a result, oldData is in reverse order, which the later sort makes
        // irrelevant.
        for (int i = novelList.size() - 1; i >= 0; i--) {
            Novel n = novelList.get(i);
            if (n.getReadProgress() == -1) {
                oldData.add(n);
                LzxLog.iSimple("BookshelfPresenter n.getReadProgress() == -1 name=%s", n.getTitle());
                novelList.remove(n);
            }
        }

        // The remaining list was sorted by the caller, so it can be shown as is.
        if (oldData.size() == 0) {//没有老数据
            LzxLog.iSimple("BookshelfPresenter updateOldData oldData.size() == 0");
            mView.refreshView(novelList);
            return;
        }
        LzxLog.iSimple("BookshelfPresenter updateOldData oldData.size() =%s", oldData.size());

        // The database work runs on the IO scheduler and the result is delivered on the main
        // thread.
        Observable.just(oldData).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<Novel>, List<Novel>>() {
                    @Override
                    public List<Novel> apply(List<Novel> old) throws Exception {
                        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
                        for (Novel bean : old) {
                            // The record is looked up by the novel id as a string. A missing
                            // record gives chapter 0, so no row keeps -1 after this pass and none
                            // is processed again later.
                            BookRecordBean e = BookRecordHelper.getsInstance().findBookRecordById(bean.getId() + "");
                            int chapter = e == null ? 0 : e.getChapter();
                            bean.setReadProgress(chapter);
                            // The whole row is written back with its new progress.
                            novelDao.insertOrReplace(bean);
                        }
                        return old;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Novel>>() {
                    @Override
                    public void accept(List<Novel> novels) throws Exception {
                        LzxLog.iSimple("BookshelfPresenter thread=%s", Thread.currentThread().getName());
                        // Checked again because the view may have closed while the IO work ran; in
                        // that case the progress is still saved but nothing is shown.
                        if (canInvokingAct) {
                            novelList.addAll(novels);
                            // The updated rows were appended at the end, so the list is sorted
                            // again by read time.
                            Collections.sort(novelList, new Comparator<Novel>() {
                                @Override
                                public int compare(Novel l, Novel r) {
                                    long lt = l.getReadTime();
                                    long rt = r.getReadTime();
                                    return rt > lt ? 1 : (rt < lt ? -1 : 0);
                                }
                            });
                            mView.refreshView(novelList);
                        }
                    }
                });
    }

    /**
     * For each novel, deletes its Novel row and any matching CollBookBean, records a first
     * deletion of a recommended book, and collects its id. All ids are then passed to
     * SyncBookshelfUtils. An empty list still calls the sync helper with no ids and notifies the
     * view.
     */
    @Override
    public void deleteBooks(List<Novel> data) {
        SharedPreUtils sp = SharedPreUtils.getInstance();
        // Read once and kept in a local copy, so only the first recommended book in the batch
        // writes the flag and time. Once the flag is stored true, later deletions never overwrite
        // the stored time.
        boolean hasDelRecommond = sp.getBoolean("lzx.utils_key_has_del_recommend_book",false);
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        List<Long> ids = new ArrayList<>();
        for (Novel novel : data) {
            // The row is removed from the table outright rather than just taken off the shelf.
            novelDao.deleteByKey(novel.getId());

            CollBookBean bookBean = CollBookHelper.getsInstance().findBookById(novel.getId() + "");
            if(bookBean != null){
                CollBookHelper.getsInstance().removeBookInRx(bookBean);
            }
            if (novel.getIsRecommend() && !hasDelRecommond){
                hasDelRecommond = true;
                sp.putBoolean("lzx.utils_key_has_del_recommend_book",true);
                sp.putLong("lzx.utils_key_del_recommend_book_time",System.currentTimeMillis());

            }
            ids.add(novel.getId());
        }
        // Recommended books are included in the ids sent.
        SyncBookshelfUtils.deleteBooks(ids);
        if (canInvokingAct) mView.onDeleteComplete();
    }


    @Override
    public void reqRecommendBook() {

        RequestFormatV2 requestFormat = new RequestFormatV2();
        // On success the data is passed to the view unchecked, even when null; a failure leaves
        // the view unchanged.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_bookshelf_recommend, requestFormat.formatGet(null), new ZXHttpResponseV2<BookshelfBannerRes>() {
            @Override
            public void onSuccess(BookshelfBannerRes res) {
                if (canInvokingAct) {
                    mView.refreshRecommend(res.getData());
                }
            }

            @Override
            public void onFailure(String msg, String code) {
            }
        });
    }

    @Override
    public void reqBanner() {

        RequestFormatV2 requestFormat = new RequestFormatV2();

        // Asks for the first page, with size and pageSize both 6 and type 3.
        HashMap<String, Object> query = new HashMap<>();
        query.put("size",6);
        query.put("type",3);
        query.put("currentPage",1);
        query.put("pageSize",6);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_new_recommend, requestFormat.formatGet(query), new ZXHttpResponseV2<BookshelfBannerRes>() {
            @Override
            public void onSuccess(BookshelfBannerRes res) {
                if (canInvokingAct) {
                    // A null response or null data shows nothing.
                    if(res!=null&&res.getData()!=null){
                        mView.showBanner(res.getData());
                    }

                }
            }

            // Failures are ignored, so the banner area stays as it was.
            @Override
            public void onFailure(String msg, String code) {
            }
        });
    }

    @Override
    public void loadADConfig() {
        // The view receives a config only through onOpenAd for the bookshelf banner position, and
        // only while it is still active.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.BANNER_BOOKSHLEF, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig serverConfig) {
                if (canInvokingAct) {
                    mView.showAd(serverConfig);
                }
            }
        });
    }
}
