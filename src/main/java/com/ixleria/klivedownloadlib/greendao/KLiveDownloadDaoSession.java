/*
 * Holds the download-entity DAO for one session, built from a copy of the master's config so each
 * session gets its own identity scope. Sessions come from the master's newSession, and
 * getEntityDao returns the same DAO instance for the whole life of the session.
 */
package com.ixleria.klivedownloadlib.greendao;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class KLiveDownloadDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final KLiveDownloadEntityDao entityDao;

    public KLiveDownloadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        AppMethodBeat.i(26468);
        // Cloning keeps the identity scope set on the next line private to this session;
        // initializing the master's shared config would make all sessions share one cache.
        daoConfig = daoConfigMap.get(KLiveDownloadEntityDao.class).clone();
        daoConfig.initIdentityScope(type);
        entityDao = new KLiveDownloadEntityDao(daoConfig, this);
        // Registering by entity class lets AbstractDaoSession's generic insert, load and delete
        // methods find this DAO.
        registerDao(KLiveDownloadEntity.class, entityDao);
        AppMethodBeat.o(26468);
    }

    public KLiveDownloadEntityDao getEntityDao() {
        return entityDao;
    }

}
