/*
 * Builds one session over the database that holds a DAO for each of three entity types. The
 * constructor clones each DAO's config from the map the master registered and sets up an identity
 * scope of the requested type on the clone. It then builds the DAO against that config and this
 * session, and registers it under its entity class so the base session's generic entity methods
 * can find it. Cloning gives each session its own identity cache, so clearing one session's cache
 * leaves other sessions alone.
 */
package com.vallaren.cloud.db.greendao;

import com.vallaren.cloud.db.vo.LocationCacheVo;
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackPo;
import com.vallaren.cloud.modules.riding.bean.GoTrackPo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Top level session to organize your entity management across all DAOs.
 *
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig locationCacheVoDaoConfig;
    private final DaoConfig localRideTrackPoDaoConfig;
    private final DaoConfig goTrackPoDaoConfig;

    private final LocationCacheVoDao locationCacheVoDao;
    private final LocalRideTrackPoDao localRideTrackPoDao;
    private final GoTrackPoDao goTrackPoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Map.get returns null for a DAO class missing from the map, and the clone call then
        // throws; DaoMaster's constructor registers all three classes.
        locationCacheVoDaoConfig = daoConfigMap.get(LocationCacheVoDao.class).clone();
        locationCacheVoDaoConfig.initIdentityScope(type);

        localRideTrackPoDaoConfig = daoConfigMap.get(LocalRideTrackPoDao.class).clone();
        localRideTrackPoDaoConfig.initIdentityScope(type);

        goTrackPoDaoConfig = daoConfigMap.get(GoTrackPoDao.class).clone();
        goTrackPoDaoConfig.initIdentityScope(type);

        locationCacheVoDao = new LocationCacheVoDao(locationCacheVoDaoConfig, this);
        localRideTrackPoDao = new LocalRideTrackPoDao(localRideTrackPoDaoConfig, this);
        goTrackPoDao = new GoTrackPoDao(goTrackPoDaoConfig, this);

        // Keys are entity classes, so the base session routes an entity object to the DAO that
        // owns its table.
        registerDao(LocationCacheVo.class, locationCacheVoDao);
        registerDao(LocalRideTrackPo.class, localRideTrackPoDao);
        registerDao(GoTrackPo.class, goTrackPoDao);
    }
    
    /**
     * Empties the cached entities of all three identity scopes, so the next loads read rows from
     * the database again.
     */
    public void clearIdentityScopes() {
        locationCacheVoDaoConfig.clearIdentityScope();
        localRideTrackPoDaoConfig.clearIdentityScope();
        goTrackPoDaoConfig.clearIdentityScope();
    }

    public LocationCacheVoDao getLocationCacheVoDao() {
        return locationCacheVoDao;
    }

    public LocalRideTrackPoDao getLocalRideTrackPoDao() {
        return localRideTrackPoDao;
    }

    public GoTrackPoDao getGoTrackPoDao() {
        return goTrackPoDao;
    }

}
