/*
 * Reads and writes CatalogEditVersion rows in CATALOG_EDIT_VERSION for greenDAO. Id, file id and
 * name sit at column indexes 0 to 2 everywhere: in Properties, in CREATE TABLE and in the cursor
 * offsets, with bind positions 1 to 3. All three columns are nullable, so every field goes through
 * a null check on write and an isNull check on read.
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
 * DAO for table "CATALOG_EDIT_VERSION".
 */
public class CatalogEditVersionDao extends AbstractDao<CatalogEditVersion, Long> {

    public static final String TABLENAME = "CATALOG_EDIT_VERSION";

    /**
     * Properties of entity CatalogEditVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties.FileId.eq(id) in a query selects the versions of one file.
         */
        public final static Property FileId = new Property(1, Long.class, "fileId", false, "FILE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public CatalogEditVersionDao(DaoConfig config) {
        super(config);
    }

    public CatalogEditVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix leaves a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATALOG_EDIT_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_ID\" INTEGER," + // 1: fileId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATALOG_EDIT_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditVersion entity) {
        // Cleared first so that a null field is written as NULL instead of the previous version's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }

        String name = entity.getName();
        if (name != null) {
            // Example: a version with id null, fileId 5 and name A binds only positions 2 and 3,
            // so SQLite assigns the id.
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditVersion entity) {
        // Must bind the same positions as the overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CatalogEditVersion readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so SQL NULL comes back as null rather than as a
        // default number or string.
        CatalogEditVersion entity = new CatalogEditVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatalogEditVersion entity, int offset) {
        // Refills an existing object with the same offsets and null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(CatalogEditVersion entity, long rowId) {
        // Gives the entity its new row id, so later updates or deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatalogEditVersion entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditVersion entity) {
        // A version without an id has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
