/*
 * Brings locally stored GuildeBean rows in line with a given list, through a lazily created
 * singleton that holds the DAO from DaoSessionProvider. syncGuides first sets status 2 on every
 * local row for the current session's org type, school and user. It then matches each incoming
 * guide on guide page id, page id, user id and org type. An unmatched guide is inserted; otherwise
 * the first match takes the incoming status. Local rows absent from the list therefore keep status
 * 2.
 */
package com.zalvibex.baselibrary.manager;

import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.greendao.dao.GuildeBeanDao;
import com.google.gson.Gson;

import java.util.List;

public final class GuildeBeanManager {
    private static GuildeBeanManager guildeBeanManager;
    public GuildeBeanDao guildeBeanDao;


    /**
     * guideList must be non-null, and each element is cast to GuildeBean.
     */
    public final void syncGuides(List<GuildeBean> guideList) {
        List<GuildeBean> localGuildeList;
        Logger.info("BeforeupdateLocalList");
        if (guildeBeanDao != null) {
            if (guildeBeanDao != null) {
                // Scope comes from UserSession, so the session must be filled before calling. This
                // marking pass must run before the loop, so that rows the loop updates end with
                // their incoming status rather than 2.
                localGuildeList = guildeBeanDao.queryBuilder()
                        .where(GuildeBeanDao.Properties.OrgType.eq((long) UserSession.orgType),
                                GuildeBeanDao.Properties.KindId.eq(Long.valueOf(UserSession.schoolId)),
                                GuildeBeanDao.Properties.UserId.eq(Long.valueOf(UserSession.userId))).list();
            } else {
                localGuildeList = null;
            }
            if (localGuildeList != null && !localGuildeList.isEmpty()) {
                for (GuildeBean localBean : localGuildeList){
                    localBean.setStatus(2);
                    guildeBeanDao.update(localBean);
                }
            }
        }
        Logger.info("updateLocalList");
        Gson gson = new Gson();
        for(Object o : guideList){
            GuildeBean guideBean = (GuildeBean)o;
            Integer guidePageId = guideBean.getGuidePageId();
            String pageId = guideBean.getPageId();
            guideBean.getChildId();
            String userId = guideBean.getUserId();
            int orgType = guideBean.getOrgType();
            GuildeBean currentGuideBean
                    = null;
            if(guildeBeanDao != null){
                // Match key for one incoming guide; when several rows share it, only the first
                // result is used.
                localGuildeList = guildeBeanDao.queryBuilder()
                        .where(GuildeBeanDao.Properties.GuidePageId.eq(guidePageId),
                                (GuildeBeanDao.Properties.PageId.eq(pageId)),
                                (GuildeBeanDao.Properties.UserId.eq(userId)),
                                (GuildeBeanDao.Properties.OrgType.eq(orgType))).list();
            }else{
                localGuildeList = null;
            }
            if(localGuildeList == null || localGuildeList.isEmpty()){
                currentGuideBean= null;
            }else {
                currentGuideBean = localGuildeList.get(0);
            }
            if (currentGuideBean == null) {
                Logger.info("guildeBean.insert" + gson.toJson(guideBean));
                if (guildeBeanDao != null) {
                    // insertOrReplace also overwrites a stored row with the same primary key if
                    // the incoming bean carries one.
                    guildeBeanDao.insertOrReplace(guideBean);
                }
            } else {
                Logger.info(currentGuideBean.getId());
                currentGuideBean.setStatus(guideBean.getStatus());
                // currentGuideBean is non-null only when the query ran, so guildeBeanDao is
                // non-null here. Only the status is copied; the other incoming fields are not
                // stored.
                guildeBeanDao.update(currentGuideBean);
            }
        }
    }

    private GuildeBeanManager() {
        try {
            this.guildeBeanDao = DaoSessionProvider.getDaoSession().guildeBeanDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GuildeBeanManager getInstance() {
        // A null DAO causes a rebuild on the next call, which retries the session lookup.
        if (guildeBeanManager == null || guildeBeanManager.guildeBeanDao == null) {
            guildeBeanManager = new GuildeBeanManager();
        }
        return guildeBeanManager;
    }
}
