/*
 * Moves CatalogEditNote objects to and from the CATALOG_EDIT_NOTE table through greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write a row, readEntity and readKey to read one,
 * and updateKeyAfterInsert once SQLite has assigned a row id. Column positions must agree in four
 * places: the Properties ordinals, the CREATE TABLE column order, the 1-based bind positions and
 * the cursor offsets. Nullable Long and String fields map to nullable columns, while the int and
 * boolean fields map to NOT NULL columns and are always bound.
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
 * DAO for table "CATALOG_EDIT_NOTE".
 */
public class CatalogEditNoteDao extends AbstractDao<CatalogEditNote, Long> {

    public static final String TABLENAME = "CATALOG_EDIT_NOTE";

    /**
     * Properties of entity CatalogEditNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; its column _id is an INTEGER PRIMARY KEY, which SQLite
         * treats as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, Long.class, "versionId", false, "VERSION_ID");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ImagePosition = new Property(3, int.class, "imagePosition", false, "IMAGE_POSITION");
        public final static Property TagRect = new Property(4, String.class, "tagRect", false, "TAG_RECT");
        public final static Property NoteRect = new Property(5, String.class, "noteRect", false, "NOTE_RECT");
        /**
         * Booleans live in INTEGER columns as 1 or 0.
         */
        public final static Property NoteIsVisable = new Property(6, boolean.class, "noteIsVisable", false, "NOTE_IS_VISABLE");
        public final static Property Mode = new Property(7, int.class, "mode", false, "MODE");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property IsEdit = new Property(9, boolean.class, "isEdit", false, "IS_EDIT");
    }


    public CatalogEditNoteDao(DaoConfig config) {
        super(config);
    }

    public CatalogEditNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a database
        // that already has the table is left as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATALOG_EDIT_NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION_ID\" INTEGER," + // 1: versionId
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"IMAGE_POSITION\" INTEGER NOT NULL ," + // 3: imagePosition
                "\"TAG_RECT\" TEXT," + // 4: tagRect
                "\"NOTE_RECT\" TEXT," + // 5: noteRect
                "\"NOTE_IS_VISABLE\" INTEGER NOT NULL ," + // 6: noteIsVisable
                "\"MODE\" INTEGER NOT NULL ," + // 7: mode
                "\"TEXT\" TEXT," + // 8: text
                "\"IS_EDIT\" INTEGER NOT NULL);"); // 9: isEdit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATALOG_EDIT_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditNote entity) {
        // A reused statement keeps the previous entity's values, and a null field below is simply
        // not bound, so only clearing first turns that slot into SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one higher than the Properties ordinals because SQLite numbers
            // parameters from 1. A null id leaves _id NULL, so SQLite picks a new row id on
            // insert.
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
        stmt.bindLong(4, entity.getImagePosition());

        String tagRect = entity.getTagRect();
        if (tagRect != null) {
            stmt.bindString(5, tagRect);
        }

        String noteRect = entity.getNoteRect();
        if (noteRect != null) {
            stmt.bindString(6, noteRect);
        }
        // Example: a visible note is written as 1, a hidden one as 0.
        stmt.bindLong(7, entity.getNoteIsVisable() ? 1L: 0L);
        stmt.bindLong(8, entity.getMode());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getIsEdit() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditNote entity) {
        // Same bindings as the SQLiteStatement overload, but through greenDAO's Database wrapper;
        // the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
        stmt.bindLong(4, entity.getImagePosition());

        String tagRect = entity.getTagRect();
        if (tagRect != null) {
            stmt.bindString(5, tagRect);
        }

        String noteRect = entity.getNoteRect();
        if (noteRect != null) {
            stmt.bindString(6, noteRect);
        }
        stmt.bindLong(7, entity.getNoteIsVisable() ? 1L: 0L);
        stmt.bindLong(8, entity.getMode());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getIsEdit() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; it is larger than 0 when
        // other columns come first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CatalogEditNote readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first, so a NULL becomes null rather than a number.
        // NOT NULL columns are read directly, and booleans are true for any non-zero short.
        CatalogEditNote entity = new CatalogEditNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // versionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
            cursor.getInt(offset + 3), // imagePosition
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tagRect
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noteRect
            cursor.getShort(offset + 6) != 0, // noteIsVisable
            cursor.getInt(offset + 7), // mode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.getShort(offset + 9) != 0 // isEdit
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatalogEditNote entity, int offset) {
        // Fills an existing object in place, with the same offsets and null handling as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePosition(cursor.getInt(offset + 3));
        entity.setTagRect(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoteRect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoteIsVisable(cursor.getShort(offset + 6) != 0);
        entity.setMode(cursor.getInt(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsEdit(cursor.getShort(offset + 9) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(CatalogEditNote entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete of the
        // same object finds its row. Example: inserting a note with a null id that gets row 12
        // leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatalogEditNote entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditNote entity) {
        // No key until an id is set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO the entity object can take changes, such as the id set after an
        // insert.
        return true;
    }

}
