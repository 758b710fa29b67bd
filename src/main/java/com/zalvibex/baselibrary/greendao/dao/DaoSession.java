/*
 * Builds one session's set of DAOs over a shared SQLiteDatabase. For each of the twelve DAO
 * classes the constructor clones that DAO's config from the master map, starts an identity scope
 * on the clone, builds the DAO from it, and registers the DAO under its entity class. The DAO
 * fields are public and final, so callers reach a table through the session, for example
 * session.recordCacheDao. The map must come from a DaoMaster whose constructor registered every
 * DAO class used here.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zalvibex.baselibrary.greendao.bean.AudioDownLoad;
import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.greendao.bean.ClassBean;
import com.zalvibex.baselibrary.greendao.bean.Device;
import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.greendao.bean.LogInfo;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.greendao.bean.RecordCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public final class DaoSession extends AbstractDaoSession {

    /**
     * These configs belong to this session alone. Each is a clone of the master's config, so
     * starting an identity scope here leaves the master's copy and other sessions untouched.
     */
    private final DaoConfig knowledgeDaoConfig;
    private final DaoConfig healthKnowledgeTypeDaoConfig;
    private final DaoConfig jddDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig hkSearchHistoryDaoConfig;
    private final DaoConfig myPageConfigDaoConfig;
    private final DaoConfig logInfoDaoConfig;
    private final DaoConfig baseConfigDaoConfig;
    private final DaoConfig audioDownLoadDaoConfig;
    private final DaoConfig guildeBeanDaoConfig;
    private final DaoConfig classBeanDaoConfig;
    private final DaoConfig recordCacheDaoConfig;

    /**
     * Each DAO is built once per session and shares this session's identity scope for its entity
     * type.
     */
    public final KnowledgeDao knowledgeDao;
    public final HealthKnowledgeTypeDao healthKnowledgeTypeDao;
    public final JddDao jddDao;
    public final DeviceDao deviceDao;
    public final HKSearchHistoryDao hkSearchHistoryDao;
    public final MyPageConfigDao myPageConfigDao;
    public final LogInfoDao logInfoDao;
    public final BaseConfigDao baseConfigDao;
    public final AudioDownLoadDao audioDownLoadDao;
    public final GuildeBeanDao guildeBeanDao;
    public final ClassBeanDao classBeanDao;
    public final RecordCacheDao recordCacheDao;

    /**
     * daoConfigMap must hold an entry for every DAO class below. A missing entry makes get return
     * null, and the following clone throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is taken before initIdentityScope so the entity cache is set up on this
        // session's copy, not on the shared config.
        knowledgeDaoConfig = daoConfigMap.get(KnowledgeDao.class).clone();
        // The type decides how this DAO caches loaded entities. The default Session scope keeps
        // one object per key for the whole session.
        knowledgeDaoConfig.initIdentityScope(type);

        healthKnowledgeTypeDaoConfig = daoConfigMap.get(HealthKnowledgeTypeDao.class).clone();
        healthKnowledgeTypeDaoConfig.initIdentityScope(type);

        jddDaoConfig = daoConfigMap.get(JddDao.class).clone();
        jddDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        hkSearchHistoryDaoConfig = daoConfigMap.get(HKSearchHistoryDao.class).clone();
        hkSearchHistoryDaoConfig.initIdentityScope(type);

        myPageConfigDaoConfig = daoConfigMap.get(MyPageConfigDao.class).clone();
        myPageConfigDaoConfig.initIdentityScope(type);

        logInfoDaoConfig = daoConfigMap.get(LogInfoDao.class).clone();
        logInfoDaoConfig.initIdentityScope(type);

        baseConfigDaoConfig = daoConfigMap.get(BaseConfigDao.class).clone();
        baseConfigDaoConfig.initIdentityScope(type);

        audioDownLoadDaoConfig = daoConfigMap.get(AudioDownLoadDao.class).clone();
        audioDownLoadDaoConfig.initIdentityScope(type);

        guildeBeanDaoConfig = daoConfigMap.get(GuildeBeanDao.class).clone();
        guildeBeanDaoConfig.initIdentityScope(type);

        classBeanDaoConfig = daoConfigMap.get(ClassBeanDao.class).clone();
        classBeanDaoConfig.initIdentityScope(type);

        recordCacheDaoConfig = daoConfigMap.get(RecordCacheDao.class).clone();
        recordCacheDaoConfig.initIdentityScope(type);

        // All configs are ready before any DAO is built, because each DAO takes its config and
        // this session in its constructor.
        knowledgeDao = new KnowledgeDao(knowledgeDaoConfig, this);
        healthKnowledgeTypeDao = new HealthKnowledgeTypeDao(healthKnowledgeTypeDaoConfig, this);
        jddDao = new JddDao(jddDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        hkSearchHistoryDao = new HKSearchHistoryDao(hkSearchHistoryDaoConfig, this);
        myPageConfigDao = new MyPageConfigDao(myPageConfigDaoConfig, this);
        logInfoDao = new LogInfoDao(logInfoDaoConfig, this);
        baseConfigDao = new BaseConfigDao(baseConfigDaoConfig, this);
        audioDownLoadDao = new AudioDownLoadDao(audioDownLoadDaoConfig, this);
        guildeBeanDao = new GuildeBeanDao(guildeBeanDaoConfig, this);
        classBeanDao = new ClassBeanDao(classBeanDaoConfig, this);
        recordCacheDao = new RecordCacheDao(recordCacheDaoConfig, this);

        // Maps entity classes to DAOs so the session's generic entity methods can pick the right
        // DAO from an object's class. A class that is not registered here cannot be handled
        // through those methods.
        registerDao(Knowledge.class, knowledgeDao);
        registerDao(HealthKnowledgeType.class, healthKnowledgeTypeDao);
        registerDao(Jdd.class, jddDao);
        registerDao(Device.class, deviceDao);
        registerDao(HKSearchHistory.class, hkSearchHistoryDao);
        registerDao(MyPageConfig.class, myPageConfigDao);
        registerDao(LogInfo.class, logInfoDao);
        registerDao(BaseConfig.class, baseConfigDao);
        registerDao(AudioDownLoad.class, audioDownLoadDao);
        registerDao(GuildeBean.class, guildeBeanDao);
        registerDao(ClassBean.class, classBeanDao);
        registerDao(RecordCache.class, recordCacheDao);
    }

}
