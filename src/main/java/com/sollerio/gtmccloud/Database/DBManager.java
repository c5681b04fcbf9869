/*
 * Keeps one DaoSession for the application context and hands out its DAOs, so every caller works
 * with the same session and its identity scope. The session is built once per manager. It opens
 * the database file for writing through DevOpenHelper, which creates or upgrades the tables.
 */
package com.sollerio.gtmccloud.Database;

import android.content.Context;

/**
 * The app's one database ("gtmc.db") and its DAOs, shared by every screen and worker thread.
 */
public class DBManager {
    static final String DB_NAME = "gtmc.db";
    private static DBManager instance;

    private final Context context;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        // getWritableDb opens the file right here and creates the tables on first use, so the
        // first getInstance call does disk work on the calling thread.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME, null).getWritableDb()).newSession();
    }

    /** One manager per application context (the application's own, whatever context is given). */
    public static synchronized DBManager getInstance(Context context) {
        // Keying on the application context means activity contexts never replace the instance;
        // synchronized keeps two threads from building two managers at once.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public Table_FileDao getFileDao() {
        return daoSession.getTable_FileDao();
    }

    public Table_UnitDao getUnitDao() {
        return daoSession.getTable_UnitDao();
    }

    public Table_ButtonDao getButtonDao() {
        return daoSession.getTable_ButtonDao();
    }

    public Table_News_TypeDao getNewsTypeDao() {
        return daoSession.getTable_News_TypeDao();
    }

    public Table_News_ItemDao getNewsItemDao() {
        return daoSession.getTable_News_ItemDao();
    }

    public Table_News_ContentDao getNewsContentDao() {
        return daoSession.getTable_News_ContentDao();
    }

    public Table_Message_FileDao getMessageFileDao() {
        return daoSession.getTable_Message_FileDao();
    }

    public CatalogEditVersionDao getCatalogEditVersionDao() {
        return daoSession.getCatalogEditVersionDao();
    }

    public CatalogEditPenDao getCatalogEditPenDao() {
        return daoSession.getCatalogEditPenDao();
    }

    public CatalogEditNoteDao getCatalogEditNoteDao() {
        return daoSession.getCatalogEditNoteDao();
    }
}
