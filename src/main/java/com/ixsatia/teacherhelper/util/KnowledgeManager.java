/*
 * Wraps KnowledgeDao behind a lazily created shared holder, offering paged reads ordered by id,
 * bulk upserts and a full wipe. Each method does nothing, or returns null, when the dao could not
 * be obtained from the session.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.greendao.dao.KnowledgeDao;
import com.zalvibex.baselibrary.greendao.dao.DaoSession;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

import java.util.List;

/**
 * 知识dao操作，使用单例模式调用方法
 */
public final class KnowledgeManager {
    // 创建一个单例的实例
    private static KnowledgeManager instance;

    private KnowledgeDao knowledgeDao;

    /**
     * 构造器
     */
    private KnowledgeManager() {
        try {
            DaoSession daoSession = DaoSessionProvider.getDaoSession();
            knowledgeDao = daoSession.knowledgeDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 获得单例
     */
    public synchronized static KnowledgeManager getInstance() {
        if (instance == null || instance.knowledgeDao == null) {
            instance = new KnowledgeManager();
        }

        return instance;
    }

    /**
     * 分页查询知识数据，每页20条，页数从1开始
     */
    public List<Knowledge> queryPage(int page) {
        if (knowledgeDao != null) {
            // Page 3 skips (3 - 1) * 20 = 40 rows and returns rows 41 to 60 by id; a page past the
            // end gives an empty list.
            return knowledgeDao.queryBuilder()
                    .orderAsc(KnowledgeDao.Properties.Id)
                    .offset((page - 1) * 20).limit(20).list();
        } else {
            return null;
        }
    }

    /**
     * 保存多条记录
     */
    public void saveAll(List<Knowledge> result) {

        if (knowledgeDao != null && result != null) {
            // Writes the whole list in one transaction, replacing rows whose keys already exist.
            knowledgeDao.insertOrReplaceInTx(result);
        }
    }

    /**
     * 删除所有
     */
    public void clearAll() {
        if (knowledgeDao != null) {
            knowledgeDao.deleteAll();
        }
    }

}
