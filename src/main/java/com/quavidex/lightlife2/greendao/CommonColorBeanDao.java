/*
 * Maps CommonColorBean objects to the COMMON_COLOR_BEAN table: a nullable long key in _id and six
 * non-null integer colour columns. One column order, key at 0 and colours at 1 to 6, is shared by
 * Properties, the CREATE statement, both bindValues methods (shifted by one because statement
 * parameters start at 1) and both readEntity methods (as positions after the cursor offset). An
 * insert binds the key only when it is present, and updateKeyAfterInsert then writes the new row
 * id back into the entity. A change to the columns has to be made in all of these places together.
 */
package com.quavidex.lightlife2.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavidex.fty.bean.CommonColorBean;

/**
 * DAO for table "COMMON_COLOR_BEAN".
 */
public class CommonColorBeanDao extends AbstractDao<CommonColorBean, Long> {

    public static final String TABLENAME = "COMMON_COLOR_BEAN";

    /**
     * Properties of entity CommonColorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key property, stored in the column named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ColorOne = new Property(1, int.class, "colorOne", false, "COLOR_ONE");
        public final static Property ColorTwo = new Property(2, int.class, "colorTwo", false, "COLOR_TWO");
        public final static Property ColorThree = new Property(3, int.class, "colorThree", false, "COLOR_THREE");
        public final static Property ColorFour = new Property(4, int.class, "colorFour", false, "COLOR_FOUR");
        public final static Property ColorFive = new Property(5, int.class, "colorFive", false, "COLOR_FIVE");
        public final static Property ColorSix = new Property(6, int.class, "colorSix", false, "COLOR_SIX");
    }


    public CommonColorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_COLOR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COLOR_ONE\" INTEGER NOT NULL ," + // 1: colorOne
                "\"COLOR_TWO\" INTEGER NOT NULL ," + // 2: colorTwo
                "\"COLOR_THREE\" INTEGER NOT NULL ," + // 3: colorThree
                "\"COLOR_FOUR\" INTEGER NOT NULL ," + // 4: colorFour
                "\"COLOR_FIVE\" INTEGER NOT NULL ," + // 5: colorFive
                "\"COLOR_SIX\" INTEGER NOT NULL );"); // 6: colorSix
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_COLOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonColorBean entity) {
        // Clearing first matters: when the id is skipped, parameter 1 must be NULL and not the
        // previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id for the INTEGER PRIMARY
        // KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Colour ints are widened to long; an opaque black 0xFF000000 is −16777216 and reads back
        // unchanged through getInt.
        stmt.bindLong(2, entity.getColorOne());
        stmt.bindLong(3, entity.getColorTwo());
        stmt.bindLong(4, entity.getColorThree());
        stmt.bindLong(5, entity.getColorFour());
        stmt.bindLong(6, entity.getColorFive());
        stmt.bindLong(7, entity.getColorSix());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonColorBean entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getColorOne());
        stmt.bindLong(3, entity.getColorTwo());
        stmt.bindLong(4, entity.getColorThree());
        stmt.bindLong(5, entity.getColorFour());
        stmt.bindLong(6, entity.getColorFive());
        stmt.bindLong(7, entity.getColorSix());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when the entity's columns begin later in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonColorBean readEntity(Cursor cursor, int offset) {
        // Only the id is checked for NULL because the six colour columns are declared NOT NULL.
        CommonColorBean entity = new CommonColorBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // colorOne
                cursor.getInt(offset + 2), // colorTwo
                cursor.getInt(offset + 3), // colorThree
                cursor.getInt(offset + 4), // colorFour
                cursor.getInt(offset + 5), // colorFive
                cursor.getInt(offset + 6) // colorSix
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonColorBean entity, int offset) {
        // Refills an existing instance in place using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColorOne(cursor.getInt(offset + 1));
        entity.setColorTwo(cursor.getInt(offset + 2));
        entity.setColorThree(cursor.getInt(offset + 3));
        entity.setColorFour(cursor.getInt(offset + 4));
        entity.setColorFive(cursor.getInt(offset + 5));
        entity.setColorSix(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonColorBean entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes of this entity find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonColorBean entity) {
        // A null entity yields a null key here, whereas hasKey requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonColorBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this type can be updated in place.
        return true;
    }

}
