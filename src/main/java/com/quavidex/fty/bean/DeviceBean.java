/*
 * Stored record of a known light keyed by MAC, together with @Transient screen-only fields that
 * greenDAO does not persist. The Parcelable form carries exactly the persisted fields, so a bean
 * passed between screens arrives with state, selection and group id reset to their defaults.
 * LightLifeApplication reads lightEffect from the stored copy to decide whether shakes are acted
 * on.
 */
package com.quavidex.fty.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 设备表: 名称, MAC, 后台自动连接, 摇一摇开关
 */
@Entity
public class DeviceBean implements Parcelable {
    @Id
    private Long id;
    private String deviceName;
    private String deviceMac;
    private boolean autoConnect;
    // 摇一摇
    private boolean lightEffect;

    // 0 断开, 1 连接中, 2 已连接, 3 断开中, 4 空闲
    @Transient
    private int deviceState;
    @Transient
    private boolean selected;
    @Transient
    private long groupId;

    /**
     * All-column constructor matching the stored fields, the form greenDAO uses when loading rows.
     */
    public DeviceBean(Long id, String deviceName, String deviceMac, boolean autoConnect, boolean lightEffect) {
        this.id = id;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.autoConnect = autoConnect;
        this.lightEffect = lightEffect;
    }

    /**
     * Constructors without an id leave it null, so inserting such a bean lets the database assign
     * the key.
     */
    public DeviceBean(String deviceName, String deviceMac, boolean autoConnect) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.autoConnect = autoConnect;
    }

    public DeviceBean(String deviceName, String deviceMac) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
    }

    /**
     * The only place groupId is set, since it has no setter; the value is not stored with the
     * device.
     */
    public DeviceBean(String deviceName, String deviceMac, long groupId) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    protected DeviceBean(Parcel in) {
        // Reads in the order writeToParcel writes, and the leading byte flags whether an id
        // follows. Transient fields are not in the parcel, so deviceState comes back as 0, which
        // the state note lists as disconnected.
        id = in.readByte() == 0 ? null : in.readLong();
        deviceName = in.readString();
        deviceMac = in.readString();
        autoConnect = in.readByte() != 0;
        lightEffect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An unsaved bean writes a single 0 byte for id; a saved one writes 1 and then the long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(deviceName);
        dest.writeString(deviceMac);
        dest.writeByte((byte) (autoConnect ? 1 : 0));
        dest.writeByte((byte) (lightEffect ? 1 : 0));
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(boolean lightEffect) {
        this.lightEffect = lightEffect;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Prints only the persisted fields; the transient ones are left out.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", autoConnect=" + autoConnect +
                ", lightEffect=" + lightEffect +
                '}';
    }
}
