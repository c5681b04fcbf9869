/*
 * Maps Table_Message_File objects to rows of TABLE__MESSAGE__FILE and back for greenDAO. The two
 * bindValues overloads copy an entity into a prepared statement, and readKey and the readEntity
 * pair copy a cursor row out again. The four columns keep one fixed order everywhere: Properties
 * ordinals 0–3, the CREATE TABLE list, bind positions 1–4 and cursor offsets 0–3. Adding or moving
 * a column therefore means changing all of them together. An entity inserted without an id gets
 * one from SQLite, and updateKeyAfterInsert writes it back.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollerio.gtmccloud.message.database.Table_Message_File;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE__MESSAGE__FILE". Message attachments already downloaded, by the server's file id.
 */
public class Table_Message_FileDao extends AbstractDao<Table_Message_File, Long> {

    /**
     * Spelled with double underscores; it must equal the name written into the CREATE and DROP
     * statements below.
     */
    public static final String TABLENAME = "TABLE__MESSAGE__FILE";

    /**
     * Properties of entity Table_Message_File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a Long so it can be null before the first insert, which leaves _id unbound and
         * lets SQLite pick a rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, hence the NOT NULL column and a read with no null check; an unset fileId
         * is stored as 0.
         */
        public final static Property FileId = new Property(1, int.class, "fileId", false, "FILE_ID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Mine = new Property(3, String.class, "mine", false, "MINE");
    }


    public Table_Message_FileDao(DaoConfig config) {
        super(config);
    }

    public Table_Message_FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__MESSAGE__FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_ID\" INTEGER NOT NULL ," + // 1: fileId
                "\"PATH\" TEXT," + // 2: path
                "\"MINE\" TEXT);"); // 3: mine
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__MESSAGE__FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Message_File entity) {
        // The statement may be reused from an earlier entity; without clearing, a slot skipped
        // below for a null field would keep that entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are ordinal plus one, as SQL parameters count from 1: FileId, ordinal 1,
        // goes to 2, and Path, ordinal 2, goes to 3.
        stmt.bindLong(2, entity.getFileId());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String mine = entity.getMine();
        if (mine != null) {
            stmt.bindString(4, mine);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Message_File entity) {
        // Same steps as the SQLiteStatement overload; the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFileId());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String mine = entity.getMine();
        if (mine != null) {
            stmt.bindString(4, mine);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Table_Message_File readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's first column sits in the cursor: 0 for a plain query, and
        // later when its columns follow another table's in a join.
        Table_Message_File entity = new Table_Message_File( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mine
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Table_Message_File entity, int offset) {
        // Overwrites every field, setting null where the column is NULL, so no earlier value
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.getInt(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMine(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(Table_Message_File entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so is the rowid itself; the rowid the insert returned
        // is therefore the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_Message_File entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_Message_File entity) {
        // Unlike getKey, this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
