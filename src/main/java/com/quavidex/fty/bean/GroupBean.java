/*
 * greenDAO entity for a named group of lights with an on/off flag and a shake flag; it is also
 * Parcelable, so a group can be passed between screens. Its id is the key that GroupDeviceBean
 * rows and LightLifeApplication's shake check use to find it.
 */
package com.quavidex.fty.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 组表: 名称, 开关, 摇一摇开关
 */
@Entity
public class GroupBean implements Parcelable {
    /**
     * With autoincrement, greenDAO declares the key AUTOINCREMENT, so SQLite does not reuse the id
     * of a deleted group.
     */
    @Id(autoincrement = true)
    private Long id;
    private String groupName;
    private boolean open;
    // 摇一摇
    private boolean lightEffect;

    public GroupBean(Long id, String groupName, boolean open, boolean lightEffect) {
        this.id = id;
        this.groupName = groupName;
        this.open = open;
        this.lightEffect = lightEffect;
    }

    /**
     * A new group starts closed with shake off and a null id, which is assigned on insert.
     */
    public GroupBean(String groupName) {
        this.groupName = groupName;
    }

    protected GroupBean(Parcel in) {
        // Read order mirrors writeToParcel: presence byte, optional long id, name, then the two
        // flags as 0 or 1 bytes.
        id = in.readByte() == 0 ? null : in.readLong();
        groupName = in.readString();
        open = in.readByte() != 0;
        lightEffect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(groupName);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeByte((byte) (lightEffect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(boolean lightEffect) {
        this.lightEffect = lightEffect;
    }
}
