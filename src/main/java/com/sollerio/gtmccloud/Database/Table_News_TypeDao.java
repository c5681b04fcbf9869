/*
 * Maps Table_News_Type objects to and from rows of TABLE__NEWS__TYPE through greenDAO's
 * AbstractDao, with no primary key. createTable and dropTable manage the five-column schema,
 * bindValues writes an entity into a prepared statement, and readEntity rebuilds or refills one
 * from a cursor. The Properties ordinals, the column list, the bind indices and the cursor offsets
 * must keep the same order. Each key method reports that there is no key.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE__NEWS__TYPE".
 */
public class Table_News_TypeDao extends AbstractDao<Table_News_Type, Void> {

    /**
     * The SQL strings below repeat this literal rather than using the constant.
     */
    public static final String TABLENAME = "TABLE__NEWS__TYPE";

    /**
     * Properties of entity Table_News_Type.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor offset+0. The false argument means this column
         * is not a primary key.
         */
        public final static Property Type_id = new Property(0, long.class, "type_id", false, "TYPE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent_id = new Property(2, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Sort = new Property(3, long.class, "sort", false, "SORT");
        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");
    }


    public Table_News_TypeDao(DaoConfig config) {
        super(config);
    }

    public Table_News_TypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table untouched
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE_ID, PARENT_ID and SORT are NOT NULL to match primitive long fields. NAME and LANG
        // are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__TYPE\" (" + //
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 0: type_id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 2: parent_id
                "\"SORT\" INTEGER NOT NULL ," + // 3: sort
                "\"LANG\" TEXT);"); // 4: lang
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__NEWS__TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Type entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's name or lang
        // when the current one is null.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType_id());

        String name = entity.getName();
        if (name != null) {
            // A null name is never bound and ends up as NULL.
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getParent_id());
        stmt.bindLong(4, entity.getSort());

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Type entity) {
        // These bindings are identical to the SQLiteStatement overload, and the two must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getParent_id());
        stmt.bindLong(4, entity.getSort());

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Table_News_Type readEntity(Cursor cursor, int offset) {
        // offset marks this table's first column in the cursor. With offset 0, lang comes from
        // index 4; with offset 5, from index 9.
        Table_News_Type entity = new Table_News_Type( //
                cursor.getLong(offset + 0), // type_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // parent_id
                cursor.getLong(offset + 3), // sort
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lang
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_News_Type entity, int offset) {
        // Overwrites all five fields of an existing instance, turning NULL text columns into null.
        entity.setType_id(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_id(cursor.getLong(offset + 2));
        entity.setSort(cursor.getLong(offset + 3));
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Table_News_Type entity, long rowId) {
        // The rowId from the insert is discarded, since there is no key field to set.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Table_News_Type entity) {
        // Always null, matching hasKey returning false below.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Table_News_Type entity) {
        return false;
    }

}
