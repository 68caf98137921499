/*
 * Maps GroupDeviceBean objects to the GROUP_DEVICE_BEAN table, where each row pairs a device MAC
 * with a group id. The column order key 0, MAC 1, group id 2 is shared by Properties, the CREATE
 * statement, both bindValues methods (parameters shifted by one) and both readEntity methods. The
 * group link is held only as a number, and the table declares no constraint tying it to GROUP_BEAN
 * rows.
 */
package com.quavidex.lightlife2.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavidex.fty.bean.GroupDeviceBean;

/**
 * DAO for table "GROUP_DEVICE_BEAN".
 */
public class GroupDeviceBeanDao extends AbstractDao<GroupDeviceBean, Long> {

    public static final String TABLENAME = "GROUP_DEVICE_BEAN";

    /**
     * Properties of entity GroupDeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceMac = new Property(1, String.class, "deviceMac", false, "DEVICE_MAC");
        /**
         * A primitive long, so the group id has no null case in binding or reading.
         */
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
    }


    public GroupDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only DEVICE_MAC may be NULL; GROUP_ID is declared NOT NULL to match the primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_MAC\" TEXT," + // 1: deviceMac
                "\"GROUP_ID\" INTEGER NOT NULL );"); // 2: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDeviceBean entity) {
        // Clearing first ensures a skipped id or MAC is bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        // The group id is always bound because the field cannot be null.
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDeviceBean entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupDeviceBean readEntity(Cursor cursor, int offset) {
        // The id and MAC are checked for NULL; the group id is read directly because its column is
        // NOT NULL.
        GroupDeviceBean entity = new GroupDeviceBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceMac
                cursor.getLong(offset + 2) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupDeviceBean entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupDeviceBean entity, long rowId) {
        // Stores the row id SQLite assigned, so this link row can be found again by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupDeviceBean entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDeviceBean entity) {
        // Requires a non-null entity; a null id means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this type can be updated in place.
        return true;
    }

}
