/*
 * Maps Table_Unit objects to the 30 columns of TABLE__UNIT and back for greenDAO. Entities go into
 * a prepared statement through bindValues and come out of a cursor through the readEntity pair.
 * Both walk the columns in the one order fixed by the Properties ordinals 0–29 and the CREATE
 * TABLE list. Text columns are nullable and are skipped when null; boolean columns are NOT NULL
 * integers written as 1 or 0. Most of the table is a repeating url, path and need_download triple,
 * for a background image and five tool files. The _id key comes from the entity or, if that is
 * null, from SQLite on insert, and is then copied back.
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
 * DAO for table "TABLE__UNIT". The key is the server's group id.
 */
public class Table_UnitDao extends AbstractDao<Table_Unit, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which spell it out rather than use
     * this constant.
     */
    public static final String TABLENAME = "TABLE__UNIT";

    /**
     * Properties of entity Table_Unit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * When an entity arrives with an id, that value becomes the row's rowid, so inserting a
         * second entity with the same id fails unless insertOrReplace is used.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name and the four variants after language are nullable TEXT, bound only when set and
         * read back as null when NULL.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Nullable text like the names; nothing in this DAO interprets it.
         */
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Tw_name = new Property(3, String.class, "tw_name", false, "TW_NAME");
        public final static Property Ch_name = new Property(4, String.class, "ch_name", false, "CH_NAME");
        public final static Property En_name = new Property(5, String.class, "en_name", false, "EN_NAME");
        public final static Property Jp_name = new Property(6, String.class, "jp_name", false, "JP_NAME");
        /**
         * Primitive boolean, so the column is NOT NULL and always bound: true is stored as 1,
         * false as 0.
         */
        public final static Property IsPublic = new Property(7, boolean.class, "isPublic", false, "IS_PUBLIC");
        /**
         * First of six url/path/need_download triples; the flag is a NOT NULL integer like
         * isPublic, while url and path may be NULL.
         */
        public final static Property Background_url = new Property(8, String.class, "background_url", false, "BACKGROUND_URL");
        public final static Property Background_path = new Property(9, String.class, "background_path", false, "BACKGROUND_PATH");
        public final static Property Background_need_download = new Property(10, boolean.class, "background_need_download", false, "BACKGROUND_NEED_DOWNLOAD");
        /**
         * Ordinals 11–25 repeat the triple for five tool files, each at n, n+1, n+2:
         * tool_update_file at 11, 12, 13, through tool_group_file at 23, 24, 25.
         */
        public final static Property Tool_update_file_url = new Property(11, String.class, "tool_update_file_url", false, "TOOL_UPDATE_FILE_URL");
        public final static Property Tool_update_file_path = new Property(12, String.class, "tool_update_file_path", false, "TOOL_UPDATE_FILE_PATH");
        public final static Property Tool_update_file_need_download = new Property(13, boolean.class, "tool_update_file_need_download", false, "TOOL_UPDATE_FILE_NEED_DOWNLOAD");
        public final static Property Tool_update_active_file_url = new Property(14, String.class, "tool_update_active_file_url", false, "TOOL_UPDATE_ACTIVE_FILE_URL");
        public final static Property Tool_update_active_file_path = new Property(15, String.class, "tool_update_active_file_path", false, "TOOL_UPDATE_ACTIVE_FILE_PATH");
        /**
         * Its column is TOOL_UPDATE_ACTIVE_NEED_DOWNLOAD, without the FILE the other flags carry,
         * so queries should name it through this Property rather than by pattern.
         */
        public final static Property Tool_update_active_need_download = new Property(16, boolean.class, "tool_update_active_need_download", false, "TOOL_UPDATE_ACTIVE_NEED_DOWNLOAD");
        public final static Property Tool_member_logout_file_url = new Property(17, String.class, "tool_member_logout_file_url", false, "TOOL_MEMBER_LOGOUT_FILE_URL");
        public final static Property Tool_member_logout_file_path = new Property(18, String.class, "tool_member_logout_file_path", false, "TOOL_MEMBER_LOGOUT_FILE_PATH");
        public final static Property Tool_member_logout_file_need_download = new Property(19, boolean.class, "tool_member_logout_file_need_download", false, "TOOL_MEMBER_LOGOUT_FILE_NEED_DOWNLOAD");
        public final static Property Tool_member_file_url = new Property(20, String.class, "tool_member_file_url", false, "TOOL_MEMBER_FILE_URL");
        public final static Property Tool_member_file_path = new Property(21, String.class, "tool_member_file_path", false, "TOOL_MEMBER_FILE_PATH");
        public final static Property Tool_member_file_need_download = new Property(22, boolean.class, "tool_member_file_need_download", false, "TOOL_MEMBER_FILE_NEED_DOWNLOAD");
        public final static Property Tool_group_file_url = new Property(23, String.class, "tool_group_file_url", false, "TOOL_GROUP_FILE_URL");
        public final static Property Tool_group_file_path = new Property(24, String.class, "tool_group_file_path", false, "TOOL_GROUP_FILE_PATH");
        public final static Property Tool_group_file_need_download = new Property(25, boolean.class, "tool_group_file_need_download", false, "TOOL_GROUP_FILE_NEED_DOWNLOAD");
        /**
         * Stored as TEXT, so any ordering done on it in SQL is by string comparison, not by time.
         */
        public final static Property Update_at = new Property(26, String.class, "update_at", false, "UPDATE_AT");
        /**
         * A NOT NULL flag like isPublic; a stored 0 reads back as isAlive false.
         */
        public final static Property IsAlive = new Property(27, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property Tag = new Property(28, String.class, "tag", false, "TAG");
        /**
         * Last ordinal, 29: the table has 30 columns, and bind positions run from 1 to 30.
         */
        public final static Property Tag2 = new Property(29, String.class, "tag2", false, "TAG2");
    }


    public Table_UnitDao(DaoConfig config) {
        super(config);
    }

    public Table_UnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error; the existing columns are left as they are even if this list has
        // changed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is what the binders and readers rely on. The only constraints are the
        // key and NOT NULL on the eight booleans, so nothing stops two units from sharing a name.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__UNIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LANGUAGE\" TEXT," + // 2: language
                "\"TW_NAME\" TEXT," + // 3: tw_name
                "\"CH_NAME\" TEXT," + // 4: ch_name
                "\"EN_NAME\" TEXT," + // 5: en_name
                "\"JP_NAME\" TEXT," + // 6: jp_name
                "\"IS_PUBLIC\" INTEGER NOT NULL ," + // 7: isPublic
                "\"BACKGROUND_URL\" TEXT," + // 8: background_url
                "\"BACKGROUND_PATH\" TEXT," + // 9: background_path
                "\"BACKGROUND_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 10: background_need_download
                "\"TOOL_UPDATE_FILE_URL\" TEXT," + // 11: tool_update_file_url
                "\"TOOL_UPDATE_FILE_PATH\" TEXT," + // 12: tool_update_file_path
                "\"TOOL_UPDATE_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 13: tool_update_file_need_download
                "\"TOOL_UPDATE_ACTIVE_FILE_URL\" TEXT," + // 14: tool_update_active_file_url
                "\"TOOL_UPDATE_ACTIVE_FILE_PATH\" TEXT," + // 15: tool_update_active_file_path
                "\"TOOL_UPDATE_ACTIVE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 16: tool_update_active_need_download
                "\"TOOL_MEMBER_LOGOUT_FILE_URL\" TEXT," + // 17: tool_member_logout_file_url
                "\"TOOL_MEMBER_LOGOUT_FILE_PATH\" TEXT," + // 18: tool_member_logout_file_path
                "\"TOOL_MEMBER_LOGOUT_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 19: tool_member_logout_file_need_download
                "\"TOOL_MEMBER_FILE_URL\" TEXT," + // 20: tool_member_file_url
                "\"TOOL_MEMBER_FILE_PATH\" TEXT," + // 21: tool_member_file_path
                "\"TOOL_MEMBER_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 22: tool_member_file_need_download
                "\"TOOL_GROUP_FILE_URL\" TEXT," + // 23: tool_group_file_url
                "\"TOOL_GROUP_FILE_PATH\" TEXT," + // 24: tool_group_file_path
                "\"TOOL_GROUP_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 25: tool_group_file_need_download
                "\"UPDATE_AT\" TEXT," + // 26: update_at
                "\"IS_ALIVE\" INTEGER NOT NULL ," + // 27: isAlive
                "\"TAG\" TEXT," + // 28: tag
                "\"TAG2\" TEXT);"); // 29: tag2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the data with the table; createTable must run again before this DAO is used.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__UNIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Unit entity) {
        // The statement may be reused from a previous entity; clearing first makes every slot
        // skipped below for a null field read as NULL instead of keeping the earlier entity's
        // value.
        stmt.clearBindings();

        // Positions are ordinal plus one, because SQL parameters count from 1: id (ordinal 0)
        // binds to 1, name to 2, and tag2 (ordinal 29) to 30.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }

        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(4, tw_name);
        }

        String ch_name = entity.getCh_name();
        if (ch_name != null) {
            stmt.bindString(5, ch_name);
        }

        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(6, en_name);
        }

        String jp_name = entity.getJp_name();
        if (jp_name != null) {
            stmt.bindString(7, jp_name);
        }
        // Booleans are always bound, never skipped, since their columns are NOT NULL: isPublic
        // true binds 1 at position 8, and false binds 0.
        stmt.bindLong(8, entity.getIsPublic() ? 1L: 0L);

        String background_url = entity.getBackground_url();
        if (background_url != null) {
            stmt.bindString(9, background_url);
        }

        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(10, background_path);
        }
        // Each triple binds url and path only when set but always binds its flag, here at 11 after
        // background_url at 9 and background_path at 10.
        stmt.bindLong(11, entity.getBackground_need_download() ? 1L: 0L);

        String tool_update_file_url = entity.getTool_update_file_url();
        if (tool_update_file_url != null) {
            stmt.bindString(12, tool_update_file_url);
        }

        String tool_update_file_path = entity.getTool_update_file_path();
        if (tool_update_file_path != null) {
            stmt.bindString(13, tool_update_file_path);
        }
        // Tool update file flag at 14, after its url at 12 and path at 13.
        stmt.bindLong(14, entity.getTool_update_file_need_download() ? 1L: 0L);

        String tool_update_active_file_url = entity.getTool_update_active_file_url();
        if (tool_update_active_file_url != null) {
            stmt.bindString(15, tool_update_active_file_url);
        }

        String tool_update_active_file_path = entity.getTool_update_active_file_path();
        if (tool_update_active_file_path != null) {
            stmt.bindString(16, tool_update_active_file_path);
        }
        // The active-file flag sits at 17, right after its path at 16, though its getter name
        // drops the word file.
        stmt.bindLong(17, entity.getTool_update_active_need_download() ? 1L: 0L);

        String tool_member_logout_file_url = entity.getTool_member_logout_file_url();
        if (tool_member_logout_file_url != null) {
            stmt.bindString(18, tool_member_logout_file_url);
        }

        String tool_member_logout_file_path = entity.getTool_member_logout_file_path();
        if (tool_member_logout_file_path != null) {
            stmt.bindString(19, tool_member_logout_file_path);
        }
        // Member logout file flag at 20; its url and path sit at 18 and 19.
        stmt.bindLong(20, entity.getTool_member_logout_file_need_download() ? 1L: 0L);

        String tool_member_file_url = entity.getTool_member_file_url();
        if (tool_member_file_url != null) {
            stmt.bindString(21, tool_member_file_url);
        }

        String tool_member_file_path = entity.getTool_member_file_path();
        if (tool_member_file_path != null) {
            stmt.bindString(22, tool_member_file_path);
        }
        // Member file flag at 23, after url 21 and path 22.
        stmt.bindLong(23, entity.getTool_member_file_need_download() ? 1L: 0L);

        String tool_group_file_url = entity.getTool_group_file_url();
        if (tool_group_file_url != null) {
            stmt.bindString(24, tool_group_file_url);
        }

        String tool_group_file_path = entity.getTool_group_file_path();
        if (tool_group_file_path != null) {
            stmt.bindString(25, tool_group_file_path);
        }
        // Group file flag at 26, closing the last of the six triples.
        stmt.bindLong(26, entity.getTool_group_file_need_download() ? 1L: 0L);

        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(27, update_at);
        }
        // isAlive at 28 sits between update_at at 27 and the two tags at 29 and 30.
        stmt.bindLong(28, entity.getIsAlive() ? 1L: 0L);

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(29, tag);
        }

        String tag2 = entity.getTag2();
        if (tag2 != null) {
            // Highest position, 30; a column added to the table needs its bind after this one and
            // a matching Property at ordinal 30.
            stmt.bindString(30, tag2);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Unit entity) {
        // Does exactly what the SQLiteStatement overload above does, against greenDAO's Database
        // statement; the two lists must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }

        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(4, tw_name);
        }

        String ch_name = entity.getCh_name();
        if (ch_name != null) {
            stmt.bindString(5, ch_name);
        }

        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(6, en_name);
        }

        String jp_name = entity.getJp_name();
        if (jp_name != null) {
            stmt.bindString(7, jp_name);
        }
        // Same 1/0 encoding as the other overload, so rows written through either read back the
        // same.
        stmt.bindLong(8, entity.getIsPublic() ? 1L: 0L);

        String background_url = entity.getBackground_url();
        if (background_url != null) {
            stmt.bindString(9, background_url);
        }

        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(10, background_path);
        }
        stmt.bindLong(11, entity.getBackground_need_download() ? 1L: 0L);

        String tool_update_file_url = entity.getTool_update_file_url();
        if (tool_update_file_url != null) {
            stmt.bindString(12, tool_update_file_url);
        }

        String tool_update_file_path = entity.getTool_update_file_path();
        if (tool_update_file_path != null) {
            stmt.bindString(13, tool_update_file_path);
        }
        stmt.bindLong(14, entity.getTool_update_file_need_download() ? 1L: 0L);

        String tool_update_active_file_url = entity.getTool_update_active_file_url();
        if (tool_update_active_file_url != null) {
            stmt.bindString(15, tool_update_active_file_url);
        }

        String tool_update_active_file_path = entity.getTool_update_active_file_path();
        if (tool_update_active_file_path != null) {
            stmt.bindString(16, tool_update_active_file_path);
        }
        stmt.bindLong(17, entity.getTool_update_active_need_download() ? 1L: 0L);

        String tool_member_logout_file_url = entity.getTool_member_logout_file_url();
        if (tool_member_logout_file_url != null) {
            stmt.bindString(18, tool_member_logout_file_url);
        }

        String tool_member_logout_file_path = entity.getTool_member_logout_file_path();
        if (tool_member_logout_file_path != null) {
            stmt.bindString(19, tool_member_logout_file_path);
        }
        stmt.bindLong(20, entity.getTool_member_logout_file_need_download() ? 1L: 0L);

        String tool_member_file_url = entity.getTool_member_file_url();
        if (tool_member_file_url != null) {
            stmt.bindString(21, tool_member_file_url);
        }

        String tool_member_file_path = entity.getTool_member_file_path();
        if (tool_member_file_path != null) {
            stmt.bindString(22, tool_member_file_path);
        }
        stmt.bindLong(23, entity.getTool_member_file_need_download() ? 1L: 0L);

        String tool_group_file_url = entity.getTool_group_file_url();
        if (tool_group_file_url != null) {
            stmt.bindString(24, tool_group_file_url);
        }

        String tool_group_file_path = entity.getTool_group_file_path();
        if (tool_group_file_path != null) {
            stmt.bindString(25, tool_group_file_path);
        }
        stmt.bindLong(26, entity.getTool_group_file_need_download() ? 1L: 0L);

        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(27, update_at);
        }
        stmt.bindLong(28, entity.getIsAlive() ? 1L: 0L);

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(29, tag);
        }

        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(30, tag2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Table_Unit readEntity(Cursor cursor, int offset) {
        // Table_Unit's constructor takes the 30 values in column order, so offset + i must line up
        // with ordinal i. Offset is nonzero when this entity's columns follow another table's in a
        // joined cursor.
        Table_Unit entity = new Table_Unit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // language
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tw_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ch_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // en_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jp_name
            cursor.getShort(offset + 7) != 0, // isPublic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // background_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // background_path
            cursor.getShort(offset + 10) != 0, // background_need_download
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tool_update_file_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tool_update_file_path
            cursor.getShort(offset + 13) != 0, // tool_update_file_need_download
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tool_update_active_file_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tool_update_active_file_path
            cursor.getShort(offset + 16) != 0, // tool_update_active_need_download
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tool_member_logout_file_url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tool_member_logout_file_path
            cursor.getShort(offset + 19) != 0, // tool_member_logout_file_need_download
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tool_member_file_url
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tool_member_file_path
            cursor.getShort(offset + 22) != 0, // tool_member_file_need_download
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tool_group_file_url
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tool_group_file_path
            cursor.getShort(offset + 25) != 0, // tool_group_file_need_download
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // update_at
            cursor.getShort(offset + 27) != 0, // isAlive
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tag
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // tag2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Table_Unit entity, int offset) {
        // Fills an existing entity in place and overwrites every field, so a column that is NULL
        // now clears a value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTw_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCh_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEn_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJp_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false, and 2 would also
        // give true.
        entity.setIsPublic(cursor.getShort(offset + 7) != 0);
        entity.setBackground_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBackground_path(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Flags are read with getShort and not checked for NULL, which their NOT NULL columns rule
        // out.
        entity.setBackground_need_download(cursor.getShort(offset + 10) != 0);
        entity.setTool_update_file_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTool_update_file_path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTool_update_file_need_download(cursor.getShort(offset + 13) != 0);
        entity.setTool_update_active_file_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTool_update_active_file_path(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTool_update_active_need_download(cursor.getShort(offset + 16) != 0);
        entity.setTool_member_logout_file_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTool_member_logout_file_path(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTool_member_logout_file_need_download(cursor.getShort(offset + 19) != 0);
        entity.setTool_member_file_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTool_member_file_path(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTool_member_file_need_download(cursor.getShort(offset + 22) != 0);
        entity.setTool_group_file_url(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTool_group_file_path(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTool_group_file_need_download(cursor.getShort(offset + 25) != 0);
        // update_at comes back exactly as the stored text; no parsing happens here.
        entity.setUpdate_at(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsAlive(cursor.getShort(offset + 27) != 0);
        entity.setTag(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Last column, offset + 29; the cursor must carry at least offset + 30 columns for this
        // entity.
        entity.setTag2(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }

    @Override
    protected final Long updateKeyAfterInsert(Table_Unit entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the table's rowid, so the rowid from the
        // insert is the new key; it is stored on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_Unit entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_Unit entity) {
        // Dereferences the entity, so a null argument throws NullPointerException instead of
        // returning false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the DAO's update operations on Table_Unit entities.
        return true;
    }

}
