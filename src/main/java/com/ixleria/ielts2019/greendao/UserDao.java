/*
 * Maps the logged-in User to the USER table: its user id is the key and the whole user is kept as
 * JSON beside it, so every field the login returns comes back unchanged.
 */
package com.ixleria.ielts2019.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.google.gson.Gson;
import com.ixleria.ielts2019.model.db.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * The property ordinals are the column offsets: readKey reads offset, readEntity reads offset
     * + 1.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    /**
     * One Gson writes and reads the JSON column, so only the fields Gson serializes survive a
     * save.
     */
    private static final Gson GSON = new Gson();

    public UserDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the create run again on a schema that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (\"USER_ID\" TEXT PRIMARY KEY NOT NULL ,\"JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUser_id());
        // The whole user, its id included, goes into the JSON column; the key column only
        // duplicates the id for lookups.
        stmt.bindString(2, GSON.toJson(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same binding as the overload above for the platform statement type; the two must stay in
        // step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUser_id());
        stmt.bindString(2, GSON.toJson(entity));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Only the JSON column is parsed, so the user's id comes from inside the JSON, not from
        // the key column; a null JSON value gives a null user.
        return GSON.fromJson(cursor.getString(offset + 1), User.class);
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // A refresh cannot replace the caller's object, so a new user is parsed and its fields
        // copied into the given one.
        User read = readEntity(cursor, offset);
        copyFields(read, entity);
    }

    private static void copyFields(User from, User to) {
        // Walks User and each superclass up to Object, copying every instance field; static and
        // transient fields are skipped.
        for (Class<?> c = User.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                try {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the user id itself, so the SQLite row id is ignored.
        return entity.getUser_id();
    }

    @Override
    public String getKey(User entity) {
        return entity != null ? entity.getUser_id() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refreshing an existing user in place through readEntity(cursor, entity, offset).
        return true;
    }
}
