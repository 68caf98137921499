/*
 * Builds one DAO per entity type for a single database and identity scope. The constructor clones
 * each DaoConfig from the master's map, gives the clone an identity scope of the requested type,
 * creates the DAO with it and registers the DAO under its entity class. The getters return those
 * same instances for the session's lifetime.
 */
package com.quavidex.lightlife2.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quavidex.fty.bean.CommonColorBean;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commonColorBeanDaoConfig;
    private final DaoConfig deviceBeanDaoConfig;
    private final DaoConfig groupBeanDaoConfig;
    private final DaoConfig groupDeviceBeanDaoConfig;

    private final CommonColorBeanDao commonColorBeanDao;
    private final DeviceBeanDao deviceBeanDao;
    private final GroupBeanDao groupBeanDao;
    private final GroupDeviceBeanDao groupDeviceBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a missing map entry throws a NullPointerException at this call.
        commonColorBeanDaoConfig = daoConfigMap.get(CommonColorBeanDao.class).clone();
        commonColorBeanDaoConfig.initIdentityScope(type);

        deviceBeanDaoConfig = daoConfigMap.get(DeviceBeanDao.class).clone();
        deviceBeanDaoConfig.initIdentityScope(type);

        groupBeanDaoConfig = daoConfigMap.get(GroupBeanDao.class).clone();
        groupBeanDaoConfig.initIdentityScope(type);

        groupDeviceBeanDaoConfig = daoConfigMap.get(GroupDeviceBeanDao.class).clone();
        groupDeviceBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, and each one receives this
        // session.
        commonColorBeanDao = new CommonColorBeanDao(commonColorBeanDaoConfig, this);
        deviceBeanDao = new DeviceBeanDao(deviceBeanDaoConfig, this);
        groupBeanDao = new GroupBeanDao(groupBeanDaoConfig, this);
        groupDeviceBeanDao = new GroupDeviceBeanDao(groupDeviceBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as insert or
        // load, find the DAO from an entity's type.
        registerDao(CommonColorBean.class, commonColorBeanDao);
        registerDao(DeviceBean.class, deviceBeanDao);
        registerDao(GroupBean.class, groupBeanDao);
        registerDao(GroupDeviceBean.class, groupDeviceBeanDao);
    }

    /**
     * Returns the instance built in the constructor, the same one on every call.
     */
    public CommonColorBeanDao getCommonColorBeanDao() {
        return commonColorBeanDao;
    }

    public DeviceBeanDao getDeviceBeanDao() {
        return deviceBeanDao;
    }

    public GroupBeanDao getGroupBeanDao() {
        return groupBeanDao;
    }

    public GroupDeviceBeanDao getGroupDeviceBeanDao() {
        return groupDeviceBeanDao;
    }

}
