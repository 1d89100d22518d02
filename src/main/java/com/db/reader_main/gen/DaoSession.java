/*
 * Holds one DAO per table for a single session, each built on its own copy of the DaoConfig that
 * DaoMaster registered. The constructor clones every config, gives the copy an identity scope of
 * the requested type, builds the DAO on it, and registers the DAO against its entity class.
 * Because the configs are copies, two sessions from the same DaoMaster keep separate identity
 * scopes while sharing the same Database. Callers then reach a table either through the typed
 * getters or through AbstractDaoSession's generic methods, which find the DAO by entity class.
 */
package com.db.reader_main.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lzx.sdk.reader_business.entity.BookRecordBean;
import com.lzx.sdk.reader_business.entity.CollBookBean;
import com.lzx.sdk.reader_business.entity.FloatScreenConfigDb;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelActionBean;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;

import com.db.reader_main.gen.BookRecordBeanDao;
import com.db.reader_main.gen.CollBookBeanDao;
import com.db.reader_main.gen.FloatScreenConfigDbDao;
import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.NovelActionBeanDao;
import com.db.reader_main.gen.NovelHistoryBeanDao;
import com.db.reader_main.gen.ReadBookMarkBeanDao;
import com.db.reader_main.gen.RegionBeanDao;
import com.db.reader_main.gen.SearchHistoryDao;
import com.db.reader_main.gen.SearchNovelBeanDao;

/**
 * Session of the DAOs below, in the shape greenDAO's generator gives it (written by hand).
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity scope.
     */
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig floatScreenConfigDbDaoConfig;
    private final DaoConfig novelDaoConfig;
    private final DaoConfig novelActionBeanDaoConfig;
    private final DaoConfig novelHistoryBeanDaoConfig;
    private final DaoConfig readBookMarkBeanDaoConfig;
    private final DaoConfig regionBeanDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig searchNovelBeanDaoConfig;

    /**
     * One DAO per table, built once in the constructor and returned by the getters for the life of
     * the session.
     */
    private final BookRecordBeanDao bookRecordBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final FloatScreenConfigDbDao floatScreenConfigDbDao;
    private final NovelDao novelDao;
    private final NovelActionBeanDao novelActionBeanDao;
    private final NovelHistoryBeanDao novelHistoryBeanDao;
    private final ReadBookMarkBeanDao readBookMarkBeanDao;
    private final RegionBeanDao regionBeanDao;
    private final SearchHistoryDao searchHistoryDao;
    private final SearchNovelBeanDao searchNovelBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the Database that every DAO here works on.
        super(db);

        // Cloning keeps the identity scope set up below out of the master's shared config; without
        // the clone all sessions would share one cache. get returns null, and clone then throws,
        // if DaoMaster did not register this DAO class.
        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        // Set up before the DAO is built, since the DAO takes its config, scope included, from
        // this object.
        bookRecordBeanDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        floatScreenConfigDbDaoConfig = daoConfigMap.get(FloatScreenConfigDbDao.class).clone();
        floatScreenConfigDbDaoConfig.initIdentityScope(type);

        novelDaoConfig = daoConfigMap.get(NovelDao.class).clone();
        novelDaoConfig.initIdentityScope(type);

        novelActionBeanDaoConfig = daoConfigMap.get(NovelActionBeanDao.class).clone();
        novelActionBeanDaoConfig.initIdentityScope(type);

        novelHistoryBeanDaoConfig = daoConfigMap.get(NovelHistoryBeanDao.class).clone();
        novelHistoryBeanDaoConfig.initIdentityScope(type);

        readBookMarkBeanDaoConfig = daoConfigMap.get(ReadBookMarkBeanDao.class).clone();
        readBookMarkBeanDaoConfig.initIdentityScope(type);

        regionBeanDaoConfig = daoConfigMap.get(RegionBeanDao.class).clone();
        regionBeanDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        searchNovelBeanDaoConfig = daoConfigMap.get(SearchNovelBeanDao.class).clone();
        searchNovelBeanDaoConfig.initIdentityScope(type);

        // Every config is ready before any DAO is built; each DAO gets this session so it can
        // reach the session that owns it.
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        floatScreenConfigDbDao = new FloatScreenConfigDbDao(floatScreenConfigDbDaoConfig, this);
        novelDao = new NovelDao(novelDaoConfig, this);
        novelActionBeanDao = new NovelActionBeanDao(novelActionBeanDaoConfig, this);
        novelHistoryBeanDao = new NovelHistoryBeanDao(novelHistoryBeanDaoConfig, this);
        readBookMarkBeanDao = new ReadBookMarkBeanDao(readBookMarkBeanDaoConfig, this);
        regionBeanDao = new RegionBeanDao(regionBeanDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        searchNovelBeanDao = new SearchNovelBeanDao(searchNovelBeanDaoConfig, this);

        // Maps each entity class to its DAO so generic calls on the session, such as insert with
        // just an entity, find the right table; the entity class and DAO must match.
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(FloatScreenConfigDb.class, floatScreenConfigDbDao);
        registerDao(Novel.class, novelDao);
        registerDao(NovelActionBean.class, novelActionBeanDao);
        registerDao(NovelHistoryBean.class, novelHistoryBeanDao);
        registerDao(ReadBookMarkBean.class, readBookMarkBeanDao);
        registerDao(RegionBean.class, regionBeanDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(SearchNovelBean.class, searchNovelBeanDao);
    }

    /**
     * Returns the same instance on every call, so its identity scope is shared by all users of
     * this session.
     */
    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public FloatScreenConfigDbDao getFloatScreenConfigDbDao() {
        return floatScreenConfigDbDao;
    }

    public NovelDao getNovelDao() {
        return novelDao;
    }

    public NovelActionBeanDao getNovelActionBeanDao() {
        return novelActionBeanDao;
    }

    public NovelHistoryBeanDao getNovelHistoryBeanDao() {
        return novelHistoryBeanDao;
    }

    public ReadBookMarkBeanDao getReadBookMarkBeanDao() {
        return readBookMarkBeanDao;
    }

    public RegionBeanDao getRegionBeanDao() {
        return regionBeanDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public SearchNovelBeanDao getSearchNovelBeanDao() {
        return searchNovelBeanDao;
    }
}
