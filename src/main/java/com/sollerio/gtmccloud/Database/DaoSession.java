/*
 * Builds one set of DAOs over an open greenDAO Database and keeps them for the life of the
 * session. The constructor runs in three steps that must stay in this order. First it copies each
 * table's shared DaoConfig from daoConfigMap and gives the copy an identity scope of the requested
 * type. Next it builds each DAO on its own copy, passing this session in. Last it registers each
 * DAO under its entity class, so the generic AbstractDaoSession methods can find the right DAO for
 * a given object. clear() empties the ten identity scopes, and the getters return the same DAO
 * instances every time.
 */
package com.sollerio.gtmccloud.Database;

import com.sollerio.gtmccloud.message.database.Table_Message_File;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one open database, each with its own copy of the table's DaoConfig and identity
 * scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, cloned for this session only, so its identity scope (the cache of
     * loaded entities by key) is not shared with any other session built from the same map.
     */
    private final DaoConfig table_FileDaoConfig;
    private final DaoConfig table_UnitDaoConfig;
    private final DaoConfig table_ButtonDaoConfig;
    private final DaoConfig table_News_TypeDaoConfig;
    private final DaoConfig table_News_ItemDaoConfig;
    private final DaoConfig table_News_ContentDaoConfig;
    private final DaoConfig table_Message_FileDaoConfig;
    private final DaoConfig catalogEditVersionDaoConfig;
    private final DaoConfig catalogEditPenDaoConfig;
    private final DaoConfig catalogEditNoteDaoConfig;

    /**
     * Built once in the constructor and never replaced, so any caller that holds one of these DAOs
     * keeps using this session's database and cache.
     */
    private final Table_FileDao table_FileDao;
    private final Table_UnitDao table_UnitDao;
    private final Table_ButtonDao table_ButtonDao;
    private final Table_News_TypeDao table_News_TypeDao;
    private final Table_News_ItemDao table_News_ItemDao;
    private final Table_News_ContentDao table_News_ContentDao;
    private final Table_Message_FileDao table_Message_FileDao;
    private final CatalogEditVersionDao catalogEditVersionDao;
    private final CatalogEditPenDao catalogEditPenDao;
    private final CatalogEditNoteDao catalogEditNoteDao;

    /**
     * daoConfigMap must hold an entry for all ten DAO classes; a missing one makes get return
     * null, and the clone that follows throws NullPointerException before the session is complete.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters here: initIdentityScope on the shared map entry itself would give every
        // session built from that map one common cache.
        table_FileDaoConfig = daoConfigMap.get(Table_FileDao.class).clone();
        table_FileDaoConfig.initIdentityScope(type);

        table_UnitDaoConfig = daoConfigMap.get(Table_UnitDao.class).clone();
        table_UnitDaoConfig.initIdentityScope(type);

        table_ButtonDaoConfig = daoConfigMap.get(Table_ButtonDao.class).clone();
        table_ButtonDaoConfig.initIdentityScope(type);

        table_News_TypeDaoConfig = daoConfigMap.get(Table_News_TypeDao.class).clone();
        table_News_TypeDaoConfig.initIdentityScope(type);

        table_News_ItemDaoConfig = daoConfigMap.get(Table_News_ItemDao.class).clone();
        table_News_ItemDaoConfig.initIdentityScope(type);

        table_News_ContentDaoConfig = daoConfigMap.get(Table_News_ContentDao.class).clone();
        table_News_ContentDaoConfig.initIdentityScope(type);

        table_Message_FileDaoConfig = daoConfigMap.get(Table_Message_FileDao.class).clone();
        table_Message_FileDaoConfig.initIdentityScope(type);

        catalogEditVersionDaoConfig = daoConfigMap.get(CatalogEditVersionDao.class).clone();
        catalogEditVersionDaoConfig.initIdentityScope(type);

        catalogEditPenDaoConfig = daoConfigMap.get(CatalogEditPenDao.class).clone();
        catalogEditPenDaoConfig.initIdentityScope(type);

        catalogEditNoteDaoConfig = daoConfigMap.get(CatalogEditNoteDao.class).clone();
        catalogEditNoteDaoConfig.initIdentityScope(type);

        // Each DAO takes the config cloned above, so all configs must be set up before this point,
        // and this session, so the DAO works inside it.
        table_FileDao = new Table_FileDao(table_FileDaoConfig, this);
        table_UnitDao = new Table_UnitDao(table_UnitDaoConfig, this);
        table_ButtonDao = new Table_ButtonDao(table_ButtonDaoConfig, this);
        table_News_TypeDao = new Table_News_TypeDao(table_News_TypeDaoConfig, this);
        table_News_ItemDao = new Table_News_ItemDao(table_News_ItemDaoConfig, this);
        table_News_ContentDao = new Table_News_ContentDao(table_News_ContentDaoConfig, this);
        table_Message_FileDao = new Table_Message_FileDao(table_Message_FileDaoConfig, this);
        catalogEditVersionDao = new CatalogEditVersionDao(catalogEditVersionDaoConfig, this);
        catalogEditPenDao = new CatalogEditPenDao(catalogEditPenDaoConfig, this);
        catalogEditNoteDao = new CatalogEditNoteDao(catalogEditNoteDaoConfig, this);

        // Registration keys each DAO by entity class, so a call such as insert(entity) on the
        // session picks Table_FileDao for a Table_File; an entity class left unregistered here has
        // no DAO in the session.
        registerDao(Table_File.class, table_FileDao);
        registerDao(Table_Unit.class, table_UnitDao);
        registerDao(Table_Button.class, table_ButtonDao);
        registerDao(Table_News_Type.class, table_News_TypeDao);
        registerDao(Table_News_Item.class, table_News_ItemDao);
        registerDao(Table_News_Content.class, table_News_ContentDao);
        // Table_Message_File is the only entity taken from another package, which is why the
        // import above is needed.
        registerDao(Table_Message_File.class, table_Message_FileDao);
        registerDao(CatalogEditVersion.class, catalogEditVersionDao);
        registerDao(CatalogEditPen.class, catalogEditPenDao);
        registerDao(CatalogEditNote.class, catalogEditNoteDao);
    }

    /**
     * Drops every cached entity in all ten tables, so the next load reads fresh rows from the
     * database. Objects already handed out stay as they are, but are no longer the same instances
     * a later load returns.
     */
    public void clear() {
        table_FileDaoConfig.clearIdentityScope();
        table_UnitDaoConfig.clearIdentityScope();
        table_ButtonDaoConfig.clearIdentityScope();
        table_News_TypeDaoConfig.clearIdentityScope();
        table_News_ItemDaoConfig.clearIdentityScope();
        table_News_ContentDaoConfig.clearIdentityScope();
        table_Message_FileDaoConfig.clearIdentityScope();
        catalogEditVersionDaoConfig.clearIdentityScope();
        catalogEditPenDaoConfig.clearIdentityScope();
        catalogEditNoteDaoConfig.clearIdentityScope();
    }

    /**
     * Always returns the instance made in the constructor, never a new DAO.
     */
    public Table_FileDao getTable_FileDao() {
        return table_FileDao;
    }

    public Table_UnitDao getTable_UnitDao() {
        return table_UnitDao;
    }

    public Table_ButtonDao getTable_ButtonDao() {
        return table_ButtonDao;
    }

    public Table_News_TypeDao getTable_News_TypeDao() {
        return table_News_TypeDao;
    }

    public Table_News_ItemDao getTable_News_ItemDao() {
        return table_News_ItemDao;
    }

    public Table_News_ContentDao getTable_News_ContentDao() {
        return table_News_ContentDao;
    }

    public Table_Message_FileDao getTable_Message_FileDao() {
        return table_Message_FileDao;
    }

    public CatalogEditVersionDao getCatalogEditVersionDao() {
        return catalogEditVersionDao;
    }

    public CatalogEditPenDao getCatalogEditPenDao() {
        return catalogEditPenDao;
    }

    public CatalogEditNoteDao getCatalogEditNoteDao() {
        return catalogEditNoteDao;
    }

}
