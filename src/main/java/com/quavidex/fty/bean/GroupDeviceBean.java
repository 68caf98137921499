/*
 * greenDAO entity linking one device MAC to one group id, one row per membership, so a device in
 * two groups needs two rows. Its groupId refers to GroupBean's id and is a primitive, so it is
 * never null.
 */
package com.quavidex.fty.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 组成员表: 设备MAC所属的组
 */
@Entity
public class GroupDeviceBean {
    @Id
    private Long id;
    private String deviceMac;
    private long groupId;

    public GroupDeviceBean(Long id, String deviceMac, long groupId) {
        this.id = id;
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    /**
     * Used for new memberships; id stays null until the row is inserted.
     */
    public GroupDeviceBean(String deviceMac, long groupId) {
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "GroupDeviceBean{" +
                "id=" + id +
                ", deviceMac='" + deviceMac + '\'' +
                ", groupId=" + groupId +
                '}';
    }
}
