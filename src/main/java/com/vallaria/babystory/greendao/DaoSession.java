/*
 * Builds this session's AudioDao from a private copy of the master's config, so the identity scope
 * chosen here does not change other sessions, and registers it as the DAO for Audio entities.
 */
package com.vallaria.babystory.greendao;

import com.vallaria.babystory.entity.Audio;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session on the database.
 */
public class DaoSession extends AbstractDaoSession {

    private final AudioDao audioDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Throws NullPointerException if AudioDao was never registered in the map.
        DaoConfig audioDaoConfig = daoConfigMap.get(AudioDao.class).clone();
        audioDaoConfig.initIdentityScope(type);
        audioDao = new AudioDao(audioDaoConfig, this);
        registerDao(Audio.class, audioDao);
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }
}
