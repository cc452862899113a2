package com.sylabex.moneymanager.model;

import com.sylabex.moneymanager.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * greenDAO entity of table TRANSACT (see dao.TransactionDao). amount holds the amount as text
 * (column amount) and description holds the note (column desc). Type 0 is expense, 1 income; the
 * date is stored as epoch milliseconds.
 */
public class Transaction {

    /** Smallest amount first. */
    public static final Comparator<Transaction> ASCENDING = (a, b) ->
            Double.compare(Double.parseDouble(a.getAmount()), Double.parseDouble(b.getAmount()));
    /** Largest amount first. */
    public static final Comparator<Transaction> DESCENDING = Collections.reverseOrder(ASCENDING);

    private Long id;
    private String amount;
    private String description;
    private int type;
    private Date date;
    private Long categoryId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    private Category category;
    private transient Long category__resolvedKey;

    public Transaction() {
    }

    public Transaction(Long id, String amount, String description, int type, Date date, Long categoryId) {
        this.id = id;
        this.amount = amount;
        this.description = description;
        this.type = type;
        this.date = date;
        this.categoryId = categoryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryId;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Category categoryNew = daoSession.getCategoryDao().load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /** Called by the DAO on load; callers set it on entities they build themselves. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
