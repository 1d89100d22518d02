/*
 * Caches region records in the local database and decides when they are stale. save writes a list
 * inside an asynchronous transaction and then stamps the save time in shared preferences, and
 * needRefreshRegions compares that stamp with the clock. The two find methods query by level or by
 * parent id on an I/O thread and hand the list to a Listener on the Android main thread.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.RegionBeanDao;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;

import java.util.List;

/**
 * 地区数据的更新
 */

public class RegionDbUtils {

    private static volatile RegionDbUtils sInstance;
    private static RegionBeanDao regionBeanDao;
    private static DaoSession     daoSession;

    /**
     * The session and region DAO are filled only here, so this must be called before any other
     * method.
     */
    public static RegionDbUtils getsInstance() {
        if (sInstance == null) {
            synchronized (RegionDbUtils.class) {     //try获取锁 避免不同线程两次创建实例
                if (sInstance == null) {
                    sInstance = new RegionDbUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    regionBeanDao = daoSession.getRegionBeanDao();
                }
            }
        }
        return sInstance;
    }

    public boolean needRefreshRegions() {
        // Two times seven days in milliseconds: 1,209,600,000 ms.
        long time_2week = 2 * 60 * 60 * 24 * 7 * 1000L;
        long lastReadTime = SharedPreUtils.getInstance().getLong("lzx.utils_region_data_time", 0);
        long currentTime = System.currentTimeMillis();
        // A missing stamp reads as 0 and forces a refresh; otherwise a refresh is due once more
        // than 14 days have passed.
        return lastReadTime == 0 || (currentTime - lastReadTime) > time_2week;
    }

    public void save(final List<RegionBean> regs) {
        if (regs == null || regs.size() == 0)
            return;
        // runInTx on the async session queues the work and returns at once. The stamp is written
        // in the same runnable after the insert, so a failing insert never updates it.
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Rows whose key already exists are replaced rather than duplicated.
                regionBeanDao.insertOrReplaceInTx(regs);
                SharedPreUtils.getInstance().putLong("lzx.utils_region_data_time", System.currentTimeMillis());
            }
        });
    }

    public void findByLevel(final int levelfinal, final Listener listener) {
        Observable.just(levelfinal).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, List<RegionBean>>() {
                    @Override
                    public List<RegionBean> apply(Integer integer) throws Exception {
                        return daoSession.getRegionBeanDao().queryBuilder().where(RegionBeanDao.Properties.Level.eq(integer)).list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RegionBean>>() {
                    @Override
                    public void accept(List<RegionBean> regionBeans) throws Exception {
                        // A null listener still runs the query but discards the result.
                        if(listener!=null){
                            listener.onResult(regionBeans);
                        }
                    }
                });
    }


    public void findByParentId(final int parentid, final Listener listener) {
        // Same threading as findByLevel, matching on the parent id so a caller can list the
        // children of one region.
        Observable.just(parentid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, List<RegionBean>>() {
                    @Override
                    public List<RegionBean> apply(Integer integer) throws Exception {
                        return daoSession.getRegionBeanDao().queryBuilder().where(RegionBeanDao.Properties.ParentId.eq(integer)).list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RegionBean>>() {
                    @Override
                    public void accept(List<RegionBean> regionBeans) throws Exception {
                        if(listener!=null){
                            listener.onResult(regionBeans);
                        }
                    }
                });
    }

    public interface Listener{
        void onResult(List<RegionBean> regionBeans );
    }
}
