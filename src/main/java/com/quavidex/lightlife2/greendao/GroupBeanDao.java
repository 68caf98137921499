/*
 * Maps GroupBean objects to the GROUP_BEAN table: a nullable long key in _id, a nullable group
 * name, and open and lightEffect flags stored as integers 1 or 0. The column order key 0, name 1,
 * open 2, lightEffect 3 is shared by Properties, the CREATE statement, both bindValues methods
 * (parameters shifted by one) and both readEntity methods. Unlike the other tables shown, _id is
 * declared AUTOINCREMENT.
 */
package com.quavidex.lightlife2.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavidex.fty.bean.GroupBean;

/**
 * DAO for table "GROUP_BEAN".
 */
public class GroupBeanDao extends AbstractDao<GroupBean, Long> {

    public static final String TABLENAME = "GROUP_BEAN";

    /**
     * Properties of entity GroupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Open = new Property(2, boolean.class, "open", false, "OPEN");
        public final static Property LightEffect = new Property(3, boolean.class, "lightEffect", false, "LIGHT_EFFECT");
    }


    public GroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite does not hand the id of a deleted group to a new group, so
        // every id ever assigned stays unique.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"OPEN\" INTEGER NOT NULL ," + // 2: open
                "\"LIGHT_EFFECT\" INTEGER NOT NULL );"); // 3: lightEffect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupBean entity) {
        // Clearing first ensures a skipped id or name is bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        // The open flag is read through isOpen and lightEffect through getLightEffect; each is
        // stored as 1 or 0.
        stmt.bindLong(3, entity.isOpen() ? 1L : 0L);
        stmt.bindLong(4, entity.getLightEffect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupBean entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.isOpen() ? 1L : 0L);
        stmt.bindLong(4, entity.getLightEffect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupBean readEntity(Cursor cursor, int offset) {
        // Only the id and name can be NULL; the flags are read as short, and any non-zero value is
        // true.
        GroupBean entity = new GroupBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
                cursor.getShort(offset + 2) != 0, // open
                cursor.getShort(offset + 3) != 0 // lightEffect
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupBean entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpen(cursor.getShort(offset + 2) != 0);
        entity.setLightEffect(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the group's key is known after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupBean entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupBean entity) {
        // Requires a non-null entity; a null id means it has not been inserted with a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this type can be updated in place.
        return true;
    }

}
