/*
 * Maps Table_Button objects to rows of the SQLite table TABLE__BUTTON through greenDAO's
 * AbstractDao. Each row is keyed by the Long button_id, which is stored in the "_id" column.
 * Properties gives each of the 23 columns a fixed ordinal, and createTable's column order, the
 * bind indices in bindValues and the cursor offsets in readEntity all follow that ordinal. Writes
 * go from entity to bindValues to statement, and reads go from cursor to readEntity to entity.
 * After an insert, updateKeyAfterInsert copies the new row id back onto the entity. Adding or
 * moving a column means changing every one of these places together.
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
 * DAO for table "TABLE__BUTTON".
 */
public class Table_ButtonDao extends AbstractDao<Table_Button, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal instead of using the
     * constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "TABLE__BUTTON";

    /**
     * Properties of entity Table_Button.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true, and it maps to "_id".
         * readKey and getKey read this value.
         */
        public final static Property Button_id = new Property(0, Long.class, "button_id", true, "_id");
        public final static Property Unit_id = new Property(1, Long.class, "unit_id", false, "UNIT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Updated_at = new Property(3, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Function_type = new Property(4, String.class, "function_type", false, "FUNCTION_TYPE");
        public final static Property Function_content = new Property(5, String.class, "function_content", false, "FUNCTION_CONTENT");
        /**
         * The eight coordinate properties use primitive double. They map to REAL NOT NULL columns
         * and are bound and read without any null handling.
         */
        public final static Property Left_x = new Property(6, double.class, "left_x", false, "LEFT_X");
        public final static Property Left_y = new Property(7, double.class, "left_y", false, "LEFT_Y");
        public final static Property Right_x = new Property(8, double.class, "right_x", false, "RIGHT_X");
        public final static Property Right_y = new Property(9, double.class, "right_y", false, "RIGHT_Y");
        public final static Property Old_left_x = new Property(10, double.class, "old_left_x", false, "OLD_LEFT_X");
        public final static Property Old_left_y = new Property(11, double.class, "old_left_y", false, "OLD_LEFT_Y");
        public final static Property Old_right_x = new Property(12, double.class, "old_right_x", false, "OLD_RIGHT_X");
        public final static Property Old_right_y = new Property(13, double.class, "old_right_y", false, "OLD_RIGHT_Y");
        public final static Property Thumbnail_url = new Property(14, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Thumbnail_path = new Property(15, String.class, "thumbnail_path", false, "THUMBNAIL_PATH");
        /**
         * The five flags use primitive boolean and are stored in INTEGER NOT NULL columns as 1 or
         * 0.
         */
        public final static Property Need_download = new Property(16, boolean.class, "need_download", false, "NEED_DOWNLOAD");
        public final static Property IsLogin = new Property(17, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsVisible = new Property(18, boolean.class, "isVisible", false, "IS_VISIBLE");
        public final static Property IsAlive = new Property(19, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property IsMode = new Property(20, boolean.class, "isMode", false, "IS_MODE");
        public final static Property Tag = new Property(21, String.class, "tag", false, "TAG");
        public final static Property Tag2 = new Property(22, String.class, "tag2", false, "TAG2");
    }


    /**
     * Builds the DAO from its DaoConfig alone; the two-argument form also hands a DaoSession to
     * AbstractDao.
     */
    public Table_ButtonDao(DaoConfig config) {
        super(config);
    }
    
    public Table_ButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TABLE__BUTTON"
        // (...), which does nothing when the table is already there instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boxed Java types (Long, String) become nullable columns and primitives become NOT NULL.
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that leaves it NULL gets
        // a row id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__BUTTON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: button_id
                "\"UNIT_ID\" INTEGER," + // 1: unit_id
                "\"NAME\" TEXT," + // 2: name
                "\"UPDATED_AT\" TEXT," + // 3: updated_at
                "\"FUNCTION_TYPE\" TEXT," + // 4: function_type
                "\"FUNCTION_CONTENT\" TEXT," + // 5: function_content
                "\"LEFT_X\" REAL NOT NULL ," + // 6: left_x
                "\"LEFT_Y\" REAL NOT NULL ," + // 7: left_y
                "\"RIGHT_X\" REAL NOT NULL ," + // 8: right_x
                "\"RIGHT_Y\" REAL NOT NULL ," + // 9: right_y
                "\"OLD_LEFT_X\" REAL NOT NULL ," + // 10: old_left_x
                "\"OLD_LEFT_Y\" REAL NOT NULL ," + // 11: old_left_y
                "\"OLD_RIGHT_X\" REAL NOT NULL ," + // 12: old_right_x
                "\"OLD_RIGHT_Y\" REAL NOT NULL ," + // 13: old_right_y
                "\"THUMBNAIL_URL\" TEXT," + // 14: thumbnail_url
                "\"THUMBNAIL_PATH\" TEXT," + // 15: thumbnail_path
                "\"NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 16: need_download
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 17: isLogin
                "\"IS_VISIBLE\" INTEGER NOT NULL ," + // 18: isVisible
                "\"IS_ALIVE\" INTEGER NOT NULL ," + // 19: isAlive
                "\"IS_MODE\" INTEGER NOT NULL ," + // 20: isMode
                "\"TAG\" TEXT," + // 21: tag
                "\"TAG2\" TEXT);"); // 22: tag2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails inside execSQL when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__BUTTON\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to an Android SQLiteStatement. Each bind index is the property
     * ordinal plus one, because SQLite parameters start at 1: button_id (ordinal 0) goes to
     * parameter 1 and tag2 (ordinal 22) goes to parameter 23.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Button entity) {
        // A null field is simply not bound, so clearing first makes sure that slot is NULL rather
        // than a value left over from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // A null button_id leaves parameter 1 NULL, which lets SQLite pick the row id on insert.
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            stmt.bindLong(1, button_id);
        }
 
        Long unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindLong(2, unit_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(4, updated_at);
        }
 
        String function_type = entity.getFunction_type();
        if (function_type != null) {
            stmt.bindString(5, function_type);
        }
 
        String function_content = entity.getFunction_content();
        if (function_content != null) {
            stmt.bindString(6, function_content);
        }
        // Primitive getters cannot return null, so the doubles are bound unconditionally.
        stmt.bindDouble(7, entity.getLeft_x());
        stmt.bindDouble(8, entity.getLeft_y());
        stmt.bindDouble(9, entity.getRight_x());
        stmt.bindDouble(10, entity.getRight_y());
        stmt.bindDouble(11, entity.getOld_left_x());
        stmt.bindDouble(12, entity.getOld_left_y());
        stmt.bindDouble(13, entity.getOld_right_x());
        stmt.bindDouble(14, entity.getOld_right_y());
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(15, thumbnail_url);
        }
 
        String thumbnail_path = entity.getThumbnail_path();
        if (thumbnail_path != null) {
            stmt.bindString(16, thumbnail_path);
        }
        // Each flag becomes 1L or 0L to fit its INTEGER NOT NULL column; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(17, entity.getNeed_download() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsMode() ? 1L: 0L);
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(22, tag);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(23, tag2);
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, but against greenDAO's
     * DatabaseStatement wrapper. The two bodies must stay identical, or the same entity would be
     * stored differently depending on which path is used.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Button entity) {
        stmt.clearBindings();
 
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            stmt.bindLong(1, button_id);
        }
 
        Long unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindLong(2, unit_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(4, updated_at);
        }
 
        String function_type = entity.getFunction_type();
        if (function_type != null) {
            stmt.bindString(5, function_type);
        }
 
        String function_content = entity.getFunction_content();
        if (function_content != null) {
            stmt.bindString(6, function_content);
        }
        stmt.bindDouble(7, entity.getLeft_x());
        stmt.bindDouble(8, entity.getLeft_y());
        stmt.bindDouble(9, entity.getRight_x());
        stmt.bindDouble(10, entity.getRight_y());
        stmt.bindDouble(11, entity.getOld_left_x());
        stmt.bindDouble(12, entity.getOld_left_y());
        stmt.bindDouble(13, entity.getOld_right_x());
        stmt.bindDouble(14, entity.getOld_right_y());
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(15, thumbnail_url);
        }
 
        String thumbnail_path = entity.getThumbnail_path();
        if (thumbnail_path != null) {
            stmt.bindString(16, thumbnail_path);
        }
        stmt.bindLong(17, entity.getNeed_download() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsMode() ? 1L: 0L);
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(22, tag);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(23, tag2);
        }
    }

    /**
     * Reads only the primary key. offset is the cursor column where this entity's columns begin;
     * with offset 5, button_id comes from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Table_Button readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the columns positionally, so their order has to match the
        // Table_Button constructor's parameter order. Nullable columns are tested with isNull
        // first so that SQL NULL stays null in Java.
        Table_Button entity = new Table_Button(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // button_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // unit_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // function_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // function_content
            cursor.getDouble(offset + 6), // left_x
            cursor.getDouble(offset + 7), // left_y
            cursor.getDouble(offset + 8), // right_x
            cursor.getDouble(offset + 9), // right_y
            cursor.getDouble(offset + 10), // old_left_x
            cursor.getDouble(offset + 11), // old_left_y
            cursor.getDouble(offset + 12), // old_right_x
            cursor.getDouble(offset + 13), // old_right_y
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbnail_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbnail_path
            cursor.getShort(offset + 16) != 0, // need_download
            cursor.getShort(offset + 17) != 0, // isLogin
            cursor.getShort(offset + 18) != 0, // isVisible
            cursor.getShort(offset + 19) != 0, // isAlive
            cursor.getShort(offset + 20) != 0, // isMode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tag
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // tag2
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place, using the same offsets as the
     * constructing overload, so a reused object fully reflects the new row.
     */
    @Override
    public void readEntity(Cursor cursor, Table_Button entity, int offset) {
        entity.setButton_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnit_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunction_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFunction_content(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLeft_x(cursor.getDouble(offset + 6));
        entity.setLeft_y(cursor.getDouble(offset + 7));
        entity.setRight_x(cursor.getDouble(offset + 8));
        entity.setRight_y(cursor.getDouble(offset + 9));
        entity.setOld_left_x(cursor.getDouble(offset + 10));
        entity.setOld_left_y(cursor.getDouble(offset + 11));
        entity.setOld_right_x(cursor.getDouble(offset + 12));
        entity.setOld_right_y(cursor.getDouble(offset + 13));
        entity.setThumbnail_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail_path(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The stored short is compared with zero: 1 gives true and 0 gives false, and any other
        // nonzero value also gives true.
        entity.setNeed_download(cursor.getShort(offset + 16) != 0);
        entity.setIsLogin(cursor.getShort(offset + 17) != 0);
        entity.setIsVisible(cursor.getShort(offset + 18) != 0);
        entity.setIsAlive(cursor.getShort(offset + 19) != 0);
        entity.setIsMode(cursor.getShort(offset + 20) != 0);
        entity.setTag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTag2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /**
     * Called with the row id of a new insert, which becomes the entity's key. If SQLite assigns 42
     * to a row inserted with a null button_id, the entity's button_id becomes 42 and 42 is
     * returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Table_Button entity, long rowId) {
        entity.setButton_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Table_Button entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getButton_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey there is no null check here, so the entity must be non-null. The method
     * returns false until an id has been set or assigned by an insert.
     */
    @Override
    public boolean hasKey(Table_Button entity) {
        return entity.getButton_id() != null;
    }

    /**
     * Returning true lets AbstractDao run update operations for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
