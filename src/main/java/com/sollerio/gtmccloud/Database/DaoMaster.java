/*
 * Ties every DAO class in the schema together. It registers each one so that new sessions get a
 * config for it, and it creates or drops all ten tables in one pass. The open helpers call
 * createAllTables when the database file is new, and DevOpenHelper's onUpgrade runs dropAllTables
 * and then onCreate.
 */
package com.sollerio.gtmccloud.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version {@value #SCHEMA_VERSION}): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose database carries
     * a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes it, each CREATE fails if its table is already
        // there.
        Table_FileDao.createTable(db, ifNotExists);
        Table_UnitDao.createTable(db, ifNotExists);
        Table_ButtonDao.createTable(db, ifNotExists);
        Table_News_TypeDao.createTable(db, ifNotExists);
        Table_News_ItemDao.createTable(db, ifNotExists);
        Table_News_ContentDao.createTable(db, ifNotExists);
        Table_Message_FileDao.createTable(db, ifNotExists);
        CatalogEditVersionDao.createTable(db, ifNotExists);
        CatalogEditPenDao.createTable(db, ifNotExists);
        CatalogEditNoteDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        Table_FileDao.dropTable(db, ifExists);
        Table_UnitDao.dropTable(db, ifExists);
        Table_ButtonDao.dropTable(db, ifExists);
        Table_News_TypeDao.dropTable(db, ifExists);
        Table_News_ItemDao.dropTable(db, ifExists);
        Table_News_ContentDao.dropTable(db, ifExists);
        Table_Message_FileDao.dropTable(db, ifExists);
        CatalogEditVersionDao.dropTable(db, ifExists);
        CatalogEditPenDao.dropTable(db, ifExists);
        CatalogEditNoteDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase and continues with the constructor
     * below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap; a DAO left out here has no
        // config in any session.
        registerDaoClass(Table_FileDao.class);
        registerDaoClass(Table_UnitDao.class);
        registerDaoClass(Table_ButtonDao.class);
        registerDaoClass(Table_News_TypeDao.class);
        registerDaoClass(Table_News_ItemDao.class);
        registerDaoClass(Table_News_ContentDao.class);
        registerDaoClass(Table_Message_FileDao.class);
        registerDaoClass(CatalogEditVersionDao.class);
        registerDaoClass(CatalogEditPenDao.class);
        registerDaoClass(CatalogEditNoteDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same row twice gives back the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, such as IdentityScopeType.None for no
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file is first created, so ifNotExists false is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS first and then running onCreate leaves an empty schema at
            // the new version, whatever tables existed before.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
