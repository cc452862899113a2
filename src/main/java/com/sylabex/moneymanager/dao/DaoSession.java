/*
 * Holds one CategoryDao and one TransactionDao that share this session's identity scope type. Each
 * config is cloned from the master's map before its scope is set, so the session's caches stay
 * separate from the master's shared config. clear empties both caches.
 */
package com.sylabex.moneymanager.dao;

import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryDaoConfig;
    private final DaoConfig transactionDaoConfig;

    private final CategoryDao categoryDao;
    private final TransactionDao transactionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a class that DaoMaster never registered, and clone would then throw
        // NullPointerException.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        transactionDaoConfig = daoConfigMap.get(TransactionDao.class).clone();
        transactionDaoConfig.initIdentityScope(type);

        categoryDao = new CategoryDao(categoryDaoConfig, this);
        transactionDao = new TransactionDao(transactionDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the matching DAO.
        registerDao(Category.class, categoryDao);
        registerDao(Transaction.class, transactionDao);
    }

    public void clear() {
        categoryDaoConfig.clearIdentityScope();
        transactionDaoConfig.clearIdentityScope();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public TransactionDao getTransactionDao() {
        return transactionDao;
    }
}
