/*
 * Maps Transaction entities to rows of table TRANSACT for greenDAO. The static methods create and
 * drop the table, and bindValues writes an entity into a prepared statement by 1-based position.
 * The two readEntity methods rebuild an entity from a cursor, starting at a given column offset.
 * Dates are stored as epoch milliseconds and read back as new Date objects. attachEntity gives
 * each attached entity this DAO's session.
 */
package com.sylabex.moneymanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylabex.moneymanager.model.Transaction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSACT", in the shape greenDAO's generator gives. Column amount holds the
 * entity's amount, column desc its description (the note).
 */
public class TransactionDao extends AbstractDao<Transaction, Long> {

    public static final String TABLENAME = "TRANSACT";

    /**
     * Properties of entity Transaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property amount = new Property(1, String.class, "amount", false, "amount");
        /**
         * Here the Java name and the column name differ: queries built on this Property use column
         * desc, while the entity exposes getDescription.
         */
        public final static Property desc = new Property(2, String.class, "description", false, "desc");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "date");
        /**
         * Holds a Category id in column id_category; the table declares no foreign key, so SQLite
         * does not check the value against CATEGORY.
         */
        public final static Property id_category = new Property(5, Long.class, "categoryId", false, "id_category");
    }

    private DaoSession daoSession;

    public TransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals, since readEntity reads each field at
        // offset plus its ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"amount\" TEXT," + // 1: amount
                "\"desc\" TEXT," + // 2: description
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"date\" INTEGER," + // 4: date
                "\"id_category\" INTEGER);"); // 5: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Transaction entity) {
        // Nullable fields are skipped rather than bound, so clearing keeps a reused statement from
        // carrying the previous entity's amount, description, date or category id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(2, amount);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // type is a primitive int and is always bound, matching the NOT NULL column.
        stmt.bindLong(4, entity.getType());

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch: a Date 1000 ms after the epoch binds 1000,
            // and readEntity turns it back into new Date(1000).
            stmt.bindLong(5, date.getTime());
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(6, categoryId);
        }
    }

    /** Binds through the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Transaction entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Transaction entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's own attach step and hands the entity the session this DAO was
        // created with.
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0; with offset 6 it comes from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Transaction readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before it is read, so a NULL becomes null in
        // the entity rather than whatever getLong or getString yields for it.
        Transaction entity = new Transaction( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // amount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // date
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // categoryId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Transaction entity, int offset) {
        // Overwrites every field of an existing entity, nulls included, so no stale value from an
        // earlier row remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCategoryId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Transaction entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Transaction entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Transaction entity) {
        // Unlike getKey, a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
