/*
 * Wraps a greenDAO session on the database smfe.db and offers helpers for groups, group membership
 * rows, devices and one common-colour record. initGreenDao must run first, because daoSession
 * stays null until then and only deleteGroups and deleteDevices check for it. Devices are found by
 * MAC, groups by Id, and membership rows by groupId and optionally MAC. Update helpers load the
 * first matching row, change one field and write it back, and they return silently when no row
 * matches.
 */
package com.quavidex.fty.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavidex.fty.bean.CommonColorBean;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.lightlife2.greendao.CommonColorBeanDao;
import com.quavidex.lightlife2.greendao.DaoMaster;
import com.quavidex.lightlife2.greendao.DaoSession;
import com.quavidex.lightlife2.greendao.DeviceBeanDao;
import com.quavidex.lightlife2.greendao.GroupBeanDao;
import com.quavidex.lightlife2.greendao.GroupDeviceBeanDao;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class GreenDaoManager {
    private static final String TAG = GreenDaoManager.class.getSimpleName();

    private DaoSession daoSession;

    private volatile static GreenDaoManager instance;

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public void initGreenDao(Context context) {
        DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(context, "smfe.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Stored devices, groups and colours are kept; only missing tables are created.
                DaoMaster.createAllTables(db, true);
            }
        };
        // Opens or upgrades the database synchronously on the calling thread.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public GroupDeviceBeanDao getGroupDeviceBeanModelDao() {
        return daoSession.getGroupDeviceBeanDao();
    }

    private GroupBeanDao getGroupBeanModelDao() {
        return daoSession.getGroupBeanDao();
    }

    private DeviceBeanDao getDeviceBeanModelDao() {
        return daoSession.getDeviceBeanDao();
    }

    private CommonColorBeanDao getCommonColorBeanModelDao() {
        return daoSession.getCommonColorBeanDao();
    }

    public List<GroupBean> queryGroups() {
        return getGroupBeanModelDao().queryBuilder()
                .orderAsc(GroupBeanDao.Properties.Id)
                .list();
    }

    // 插入
    public long insertGroup(GroupBean bean) {
        // Returns the row id that the insert assigns.
        return daoSession.insert(bean);
    }

    // 更新
    public void updateGroup(long groupId, GroupBean groupBeanModel) {
        // The lookup only checks that groupId exists. The row actually updated is the one matching
        // the passed bean's own key, and groupId is not copied into it.
        List<GroupBean> beanModels = getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(groupId)).list();
        if (beanModels.size() == 0) {
            return;
        }
        daoSession.update(groupBeanModel);
    }

    // 更新
    public void updateGroupSwitch(long groupId, boolean isOpen) {
        List<GroupBean> beanModels = getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(groupId)).list();
        if (beanModels.size() == 0) {
            return;
        }
        // Only the first match changes; with a unique Id there is at most one.
        GroupBean bean = beanModels.get(0);
        bean.setOpen(isOpen);
        daoSession.update(bean);
    }

    // 查询
    public List<GroupBean> queryGroup(long groupId) {
        return getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(groupId)).list();
    }


    // 删除组
    public void deleteGroups() {
        if (daoSession == null) {
            return;
        }
        // Removes group rows only. Membership rows in the group-device table stay.
        daoSession.deleteAll(GroupBean.class);
    }

    // 查询设备
    public List<DeviceBean> queryDevices() {
        return getDeviceBeanModelDao().queryBuilder().list();
    }

    // 查询组的设备
    public List<GroupDeviceBean> queryGroupDevices(long groupId) {
        // Returns an empty list when the group has no members.
        return getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    // 根据groupId插入组设备
    public void insertGroupDevice(long groupId, GroupDeviceBean deviceBeanModel) {
        // A membership is unique per pair of groupId and MAC.
        List<GroupDeviceBean> groupDeviceBeanModels = getGroupDeviceBeanModelDao()
                .queryBuilder()
                .where(
                        GroupDeviceBeanDao.Properties.GroupId.eq(groupId),
                        GroupDeviceBeanDao.Properties.DeviceMac.eq(deviceBeanModel.getDeviceMac())
                )
                .list();

        if (groupDeviceBeanModels.size() > 0) {
            // The found row already has this groupId, so the update rewrites it unchanged and the
            // passed bean is not stored.
            GroupDeviceBean bean = groupDeviceBeanModels.get(0);
            bean.setGroupId(groupId);
            daoSession.update(bean);
        } else {
            daoSession.insert(deviceBeanModel);
        }
    }

    // 删除组的 所有 设备
    public void deleteGroupDevices(long groupId) {
        // Deletes in the database without detaching cached entities, so objects already loaded
        // stay in memory.
        getGroupDeviceBeanModelDao().queryBuilder()
                .where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // 插入设备
    public void insertDevice(DeviceBean deviceBeanModel) {
        // Inserts only when no device has this MAC. An existing row is not updated with the new
        // bean's fields.
        if (queryDevice(deviceBeanModel.getDeviceMac()) == null) {
            daoSession.insert(deviceBeanModel);
        }
    }

    // 更新设备名
    public void updateDeviceName(String mac, String name) {
        List<DeviceBean> beanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (beanModels.size() == 0) {
            return;
        }
        DeviceBean bean = beanModels.get(0);
        bean.setDeviceName(name);
        daoSession.update(bean);
    }

    // 更新设备摇一摇开关
    public void updateDeviceEffect(String mac, boolean lightEffect) {
        List<DeviceBean> beanModels = getDeviceBeanModelDao()
                .queryBuilder()
                .where(DeviceBeanDao.Properties.DeviceMac.eq(mac))
                .list();
        if (beanModels.size() == 0) {
            return;
        }
        DeviceBean bean = beanModels.get(0);
        bean.setLightEffect(lightEffect);
        daoSession.update(bean);
    }

    // 更新设备后台连接
    public void updateDeviceAuto(String mac, boolean autoConnected) {
        List<DeviceBean> beanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (beanModels.size() == 0) {
            return;
        }
        DeviceBean bean = beanModels.get(0);
        logShow("updateDeviceAuto: " + bean.toString() + "; autoConnect: " + autoConnected);
        bean.setAutoConnect(autoConnected);
        daoSession.update(bean);
    }

    public DeviceBean queryDevice(String deviceMac) {
        // Returns the first device with this MAC, or null if there is none.
        List<DeviceBean> deviceBeanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(deviceMac)).list();
        if (deviceBeanModels.size() > 0) {
            return deviceBeanModels.get(0);
        }
        return null;
    }

    public void deleteDevice(String deviceMac) {
        getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(deviceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 删除所有设备
    public void deleteDevices() {
        if (daoSession == null) {
            return;
        }
        daoSession.deleteAll(DeviceBean.class);
    }

    // 删除组及其设备
    public void deleteGroup(long groupId) {
        // Deletes the group row and then its membership rows. The device rows themselves are kept.
        getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
        getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 获取常用颜色
    public CommonColorBean queryCommonColor() {
        // Only the first stored row is used as the common-colour record.
        List<CommonColorBean> list = getCommonColorBeanModelDao().queryBuilder().list();
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    // 更新常用颜色
    public void updateCommonColor(CommonColorBean colorBeanModel) {
        // Inserts when the table is empty. Otherwise it updates by the passed bean's own key,
        // which must match the stored row for the change to land.
        List<CommonColorBean> list = getCommonColorBeanModelDao().queryBuilder().list();
        if (list.size() == 0) {
            daoSession.insert(colorBeanModel);
        } else {
            daoSession.update(colorBeanModel);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void logShow(String message) {
        // Writes at error level regardless of content.
        Log.e(TAG, message);
    }

}
