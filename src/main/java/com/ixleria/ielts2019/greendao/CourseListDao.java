/*
 * greenDAO mapping between CourseList objects and the COURSE_LIST table, which stores one JSON
 * text per user keyed by the user id string. Properties gives the ordinals 0 and 1, which match
 * the column order in createTable, the bind indices 1 and 2 and the cursor offsets in both
 * readEntity forms, so any column change must keep all of them in step. bindValues fills insert
 * and update statements, readKey and readEntity turn a cursor row back into a key or an object,
 * and the key methods tell AbstractDao that the key is the user id set by the caller, not one
 * generated by SQLite.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.ielts2019.model.db.CourseList;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_LIST".
*/
public class CourseListDao extends AbstractDao<CourseList, String> {

    public static final String TABLENAME = "COURSE_LIST";

    /**
     * Properties of entity CourseList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Only UserId is marked as the key.
         */
        public final static Property UserId;
        public final static Property CourseListJson;

        static {
            AppMethodBeat.i(55287);
            UserId = new Property(0, String.class, "userId", true, "USER_ID");
            CourseListJson = new Property(1, String.class, "courseListJson", false, "COURSE_LIST_JSON");
            AppMethodBeat.o(55287);
        }
    }


    public CourseListDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(55316);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is a TEXT primary key declared NOT NULL, so a row cannot be stored without a
        // user id, while COURSE_LIST_JSON may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_LIST\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"COURSE_LIST_JSON\" TEXT);"); // 1: courseListJson
        AppMethodBeat.o(55316);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(55317);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_LIST\"";
        db.execSQL(sql);
        AppMethodBeat.o(55317);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseList entity) {
        AppMethodBeat.i(55318);
        // Bindings are cleared first so that a value bound for an earlier entity cannot carry
        // over. A null field is skipped and so goes in as SQL NULL. Bind indices are 1-based, one
        // more than the Property ordinal.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(2, courseListJson);
        }
        AppMethodBeat.o(55318);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseList entity) {
        AppMethodBeat.i(55319);
        // Same binding as the DatabaseStatement version, for Android's own SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(2, courseListJson);
        }
        AppMethodBeat.o(55319);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(55320);
        // offset is where this entity's columns start in the cursor row, and a SQL NULL key reads
        // as null.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(55320);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public CourseList readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(55321);
        CourseList entity = new CourseList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // courseListJson
        );
        AppMethodBeat.o(55321);
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CourseList entity, long rowId) {
        AppMethodBeat.i(55322);
        // The key is the user id the caller already set, so the SQLite rowId is ignored and the
        // entity is left unchanged.
        String userId = entity.getUserId();
        AppMethodBeat.o(55322);
        return userId;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CourseList entity) {
        AppMethodBeat.i(55323);
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            String userId = entity.getUserId();
            AppMethodBeat.o(55323);
            return userId;
        } else {
            AppMethodBeat.o(55323);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, CourseList entity, int offset) {
        // This refills an existing object in place, in the same column order as the constructing
        // readEntity.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseListJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(CourseList entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity with a null
        // user id counts as having no key.
        return entity.getUserId() != null;
    }
}
