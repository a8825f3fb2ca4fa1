/*
 * Maps Audio objects to rows of the AUDIO table for greenDAO. bindValues writes an entity's fields
 * into a statement in column order, and readEntity builds a new Audio from a cursor row; both rely
 * on the column positions fixed by Properties and createTable. The primary key is the backend's id
 * rather than a generated row id, so an inserted audio keeps its id and a second insert with the
 * same id conflicts on the primary key. Rows can be inserted, loaded and deleted, but a loaded
 * Audio cannot be refreshed in place.
 */
package com.vallaria.babystory.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaria.babystory.entity.Audio;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO", keyed by the backend's audio id.
 */
public class AudioDao extends AbstractDao<Audio, Long> {

    public static final String TABLENAME = "AUDIO";

    /**
     * Properties of entity Audio, in column order.
     */
    public static class Properties {
        /**
         * Index 0 and column _id must stay in step with bind position 1 and cursor offset 0; each
         * later property follows the same one-to-one order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channelid = new Property(1, int.class, "channelid", false, "CHANNELID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Introduction = new Property(3, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Imageurl = new Property(4, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Videourl = new Property(5, String.class, "videourl", false, "VIDEOURL");
    }

    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id; CHANNELID is NOT NULL
        // because channelid is a primitive int that always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHANNELID\" INTEGER NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"INTRODUCTION\" TEXT," +
                "\"IMAGEURL\" TEXT," +
                "\"VIDEOURL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Audio entity) {
        // The statement is reused and a null field skips its bind, so without this clear that
        // column would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelid());
        String[] texts = {entity.getTitle(), entity.getIntroduction(), entity.getImageurl(), entity.getVideourl()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Title, introduction, image url and video url go to positions 3 to 6 in that
                // order; i = 2 binds the image url at position 5.
                stmt.bindString(3 + i, texts[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Audio entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Audio readEntity(Cursor cursor, int offset) {
        return new Audio(readKey(cursor, offset),
                cursor.getInt(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3),
                cursor.getString(offset + 4),
                cursor.getString(offset + 5));
    }

    @Override
    protected void readEntity(Cursor cursor, Audio entity, int offset) {
        // Audio has no setters: the app never refreshes a stored audio in place.
        throw new UnsupportedOperationException("Audio is read-only");
    }

    @Override
    protected Long updateKeyAfterInsert(Audio entity, long rowId) {
        // Returns the entity's own id rather than rowId; Audio has no setter to take a generated
        // id.
        return entity.getId();
    }

    @Override
    protected Long getKey(Audio entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(Audio entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
