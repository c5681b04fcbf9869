/*
 * Maps Table_News_Item objects to and from rows of TABLE__NEWS__ITEM through greenDAO's
 * AbstractDao, with no primary key. createTable builds the six-column table, the two bindValues
 * overloads write an entity into a statement, and the two readEntity overloads rebuild or refill
 * one from a cursor. The Properties ordinals, the column list, the bind indices and the cursor
 * offsets must stay in the same order. Every key method reports that there is no key.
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
 * DAO for table "TABLE__NEWS__ITEM".
*/
public class Table_News_ItemDao extends AbstractDao<Table_News_Item, Void> {

    /**
     * The CREATE and DROP strings repeat this literal rather than reading the constant.
     */
    public static final String TABLENAME = "TABLE__NEWS__ITEM";

    /**
     * Properties of entity Table_News_Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Date is the leading column here and is TEXT, so ordinal 0 maps to bind index 1 and
         * cursor offset+0, and it may hold NULL.
         */
        public final static Property Date = new Property(0, String.class, "date", false, "DATE");
        public final static Property News_id = new Property(1, long.class, "news_id", false, "NEWS_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Parent_id = new Property(3, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Sort = new Property(4, long.class, "sort", false, "SORT");
        public final static Property Editor_web_page = new Property(5, String.class, "editor_web_page", false, "EDITOR_WEB_PAGE");
    }


    public Table_News_ItemDao(DaoConfig config) {
        super(config);
    }
    
    public Table_News_ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on an existing schema has no effect.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NEWS_ID, PARENT_ID and SORT are NOT NULL, matching primitive long fields. DATE, NAME and
        // EDITOR_WEB_PAGE are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__ITEM\" (" + //
                "\"DATE\" TEXT," + // 0: date
                "\"NEWS_ID\" INTEGER NOT NULL ," + // 1: news_id
                "\"NAME\" TEXT," + // 2: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 3: parent_id
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"EDITOR_WEB_PAGE\" TEXT);"); // 5: editor_web_page
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__NEWS__ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Item entity) {
        // The statement may be reused, so old bindings are cleared first. That lets each skipped
        // null String store NULL instead of a previous value.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
        // news_id is a primitive long, so it is bound without a null check.
        stmt.bindLong(2, entity.getNews_id());
 
        String name = entity.getName();
        // A null name stays unbound after the clear and is stored as NULL.
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getParent_id());
        stmt.bindLong(5, entity.getSort());
 
        String editor_web_page = entity.getEditor_web_page();
        if (editor_web_page != null) {
            stmt.bindString(6, editor_web_page);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Item entity) {
        // These bindings mirror the SQLiteStatement overload exactly, and both must be edited
        // together.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
        stmt.bindLong(2, entity.getNews_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getParent_id());
        stmt.bindLong(5, entity.getSort());
 
        String editor_web_page = entity.getEditor_web_page();
        if (editor_web_page != null) {
            stmt.bindString(6, editor_web_page);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, there is nothing to read at offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Table_News_Item readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. With offset 0, sort is read
        // from index 4; with offset 2, from index 6.
        Table_News_Item entity = new Table_News_Item( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.getLong(offset + 1), // news_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // parent_id
            cursor.getLong(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // editor_web_page
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_News_Item entity, int offset) {
        // Overwrites every field of an existing instance, in the same order the constructor call
        // above uses.
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNews_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent_id(cursor.getLong(offset + 3));
        entity.setSort(cursor.getLong(offset + 4));
        entity.setEditor_web_page(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Table_News_Item entity, long rowId) {
        // The inserted rowId is dropped, since the entity has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Table_News_Item entity) {
        // Returns null for any entity, consistent with hasKey returning false.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Table_News_Item entity) {
        return false;
    }

}
