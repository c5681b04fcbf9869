/*
 * Stores CatalogEditPen rows in CATALOG_EDIT_PEN for greenDAO. bindValues writes a pen, readEntity
 * and readKey rebuild one from a cursor, and updateKeyAfterInsert hands back the new row id. The
 * four columns keep the same index in Properties, the CREATE TABLE statement, the cursor offsets
 * and the bind calls, where the index is one higher.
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
 * DAO for table "CATALOG_EDIT_PEN".
 */
public class CatalogEditPenDao extends AbstractDao<CatalogEditPen, Long> {

    public static final String TABLENAME = "CATALOG_EDIT_PEN";

    /**
     * Properties of entity CatalogEditPen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, Long.class, "versionId", false, "VERSION_ID");
        public final static Property PageNum = new Property(2, int.class, "pageNum", false, "PAGE_NUM");
        /**
         * byte[] maps to a BLOB column that holds the pen's serialized stroke as is.
         */
        public final static Property Path = new Property(3, byte[].class, "path", false, "PATH");
    }


    public CatalogEditPenDao(DaoConfig config) {
        super(config);
    }

    public CatalogEditPenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a plain call on an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATALOG_EDIT_PEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION_ID\" INTEGER," + // 1: versionId
                "\"PAGE_NUM\" INTEGER NOT NULL ," + // 2: pageNum
                "\"PATH\" BLOB);"); // 3: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATALOG_EDIT_PEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditPen entity) {
        // Clearing first stops the last pen's values from staying bound when this pen's id,
        // versionId or path is null, so those columns are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }
        // pageNum is a primitive in a NOT NULL column, so it is always bound. Example: a pen on
        // the third page of the list is written as 2.
        stmt.bindLong(3, entity.getPageNum());

        byte[] path = entity.getPath();
        if (path != null) {
            stmt.bindBlob(4, path);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditPen entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's statement wrapper; both must bind
        // the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }
        stmt.bindLong(3, entity.getPageNum());

        byte[] path = entity.getPath();
        if (path != null) {
            stmt.bindBlob(4, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CatalogEditPen readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal; only PAGE_NUM skips the isNull check,
        // because it is NOT NULL.
        CatalogEditPen entity = new CatalogEditPen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // versionId
            cursor.getInt(offset + 2), // pageNum
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatalogEditPen entity, int offset) {
        // Refills an existing pen in place with the same rules.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPageNum(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(CatalogEditPen entity, long rowId) {
        // The id becomes the SQLite row id, which _id aliases as an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatalogEditPen entity) {
        // Null in, null out.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditPen entity) {
        // Keyed only once an id is present, taken from a stroke or set by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
