/*
 * Maps DeviceBean objects to the DEVICE_BEAN table: a nullable long key in _id, nullable text
 * columns for name and MAC, and two flags stored as integers 1 or 0. The column order, key 0, name
 * 1, MAC 2, autoConnect 3, lightEffect 4, is shared by Properties, the CREATE statement, both
 * bindValues methods (parameters shifted by one) and both readEntity methods (positions after the
 * cursor offset). Null strings and a null id are left unbound and so stored as NULL, and
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.quavidex.lightlife2.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavidex.fty.bean.DeviceBean;

/**
 * DAO for table "DEVICE_BEAN".
 */
public class DeviceBeanDao extends AbstractDao<DeviceBean, Long> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        /**
         * A boolean property held in an INTEGER column; the conversion happens in the bind and
         * read methods.
         */
        public final static Property AutoConnect = new Property(3, boolean.class, "autoConnect", false, "AUTO_CONNECT");
        public final static Property LightEffect = new Property(4, boolean.class, "lightEffect", false, "LIGHT_EFFECT");
    }


    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The TEXT columns have no NOT NULL, so a device without a name or MAC is stored with NULL
        // there.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"DEVICE_MAC\" TEXT," + // 2: deviceMac
                "\"AUTO_CONNECT\" INTEGER NOT NULL ," + // 3: autoConnect
                "\"LIGHT_EFFECT\" INTEGER NOT NULL );"); // 4: lightEffect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBean entity) {
        // Clearing first keeps values from an earlier entity out of parameters that are skipped
        // below.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null name or MAC is not bound, so that parameter stays NULL.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
        // Flags are written as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getAutoConnect() ? 1L : 0L);
        stmt.bindLong(5, entity.getLightEffect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
        stmt.bindLong(4, entity.getAutoConnect() ? 1L : 0L);
        stmt.bindLong(5, entity.getLightEffect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // The text columns are checked for NULL so they come back as null; the flags are read as
        // short and any non-zero value counts as true, so a stored 2 also reads as true.
        DeviceBean entity = new DeviceBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
                cursor.getShort(offset + 3) != 0, // autoConnect
                cursor.getShort(offset + 4) != 0 // lightEffect
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAutoConnect(cursor.getShort(offset + 3) != 0);
        entity.setLightEffect(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceBean entity) {
        // A null entity gives a null key; hasKey, by contrast, requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this type can be updated in place.
        return true;
    }

}
