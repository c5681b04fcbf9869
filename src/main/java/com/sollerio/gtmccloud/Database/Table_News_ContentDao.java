/*
 * Maps Table_News_Content objects to and from rows of the TABLE__NEWS__CONTENT table through
 * greenDAO's AbstractDao, with no primary key. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity's seven fields into a prepared statement, and the two
 * readEntity overloads copy a cursor row back. Column positions must agree in four places: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind indices and the 0-based
 * cursor offsets, so changing one column means changing all four. The key methods all report that
 * no key exists, so nothing from an insert is written back to the entity.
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
 * DAO for table "TABLE__NEWS__CONTENT".
*/
public class Table_News_ContentDao extends AbstractDao<Table_News_Content, Void> {

    /**
     * Both SQL strings below repeat this literal instead of reading the constant, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "TABLE__NEWS__CONTENT";

    /**
     * Properties of entity Table_News_Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 matches cursor offset+0 and bind index 1. The false argument marks that no
         * property here is a primary key.
         */
        public final static Property Content_id = new Property(0, long.class, "content_id", false, "CONTENT_ID");
        public final static Property Sort = new Property(1, long.class, "sort", false, "SORT");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Parent_id = new Property(4, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Extension = new Property(5, String.class, "extension", false, "EXTENSION");
        public final static Property File_url = new Property(6, String.class, "file_url", false, "FILE_URL");
    }


    public Table_News_ContentDao(DaoConfig config) {
        super(config);
    }
    
    public Table_News_ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "TABLE__NEWS__CONTENT" (...), so running it against an existing schema does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three INTEGER columns are NOT NULL, matching the primitive long fields that can
        // never be null. The four TEXT columns accept NULL, matching String fields that may be
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__CONTENT\" (" + //
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 0: content_id
                "\"SORT\" INTEGER NOT NULL ," + // 1: sort
                "\"TYPE\" TEXT," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 4: parent_id
                "\"EXTENSION\" TEXT," + // 5: extension
                "\"FILE_URL\" TEXT);"); // 6: file_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__NEWS__CONTENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Content entity) {
        // A prepared statement may be reused for several entities. Clearing first makes a skipped
        // null field store NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Bind indices are 1-based, one past the Properties ordinal: content_id is ordinal 0 and
        // binds at index 1.
        stmt.bindLong(1, entity.getContent_id());
        stmt.bindLong(2, entity.getSort());
 
        String type = entity.getType();
        // A null type is left unbound, which SQLite writes as NULL.
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getParent_id());
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(7, file_url);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Content entity) {
        // These are the same bindings as the SQLiteStatement overload, made through greenDAO's
        // Database abstraction, and the two overloads must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContent_id());
        stmt.bindLong(2, entity.getSort());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getParent_id());
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(7, file_url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read at offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Table_News_Content readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor. With offset 0, content
        // comes from index 3; with offset 7, it comes from index 10.
        Table_News_Content entity = new Table_News_Content( //
            cursor.getLong(offset + 0), // content_id
            cursor.getLong(offset + 1), // sort
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // parent_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extension
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // file_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_News_Content entity, int offset) {
        // Fills an existing instance in the same column order as the constructor call above. Every
        // field is overwritten, including ones that become null.
        entity.setContent_id(cursor.getLong(offset + 0));
        entity.setSort(cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_id(cursor.getLong(offset + 4));
        entity.setExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFile_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Table_News_Content entity, long rowId) {
        // The rowId SQLite assigns is discarded, since the entity has no key field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Table_News_Content entity) {
        // Returns null for every entity, so callers get no key to look one up by.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, while the key methods around it all report that there is no key.
        return true;
    }
    
    @Override
    public boolean hasKey(Table_News_Content entity) {
        // Every entity reports having no key, which matches getKey returning null.
        return false;
    }

}
