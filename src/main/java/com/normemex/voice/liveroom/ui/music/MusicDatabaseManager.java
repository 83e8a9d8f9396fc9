/*
 * Keeps one shared greenDAO session over a writable SQLite file and offers insert-or-replace,
 * delete and query calls for music entities, most of them keyed by URL. The first call to
 * getInstance creates the helper, opens the database and derives the music DAO. Later calls return
 * that same object and ignore the context they pass. findAll returns only enabled rows, highest
 * sort order first.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.greendao.dao.DaoMaster;
import com.normemex.voice.liveroom.greendao.dao.DaoSession;
import com.normemex.voice.liveroom.greendao.dao.MusicEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MusicDatabaseManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object; the second check inside the lock stops two racing callers from each
     * building one.
     */
    private static volatile MusicDatabaseManager instance = null;

    /**
     * Only the context from the very first call is kept and used to open the database.
     */
    public static MusicDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDatabaseManager.class) {
                if (instance == null) {
                    instance = new MusicDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    private final Context context;
    private DaoMaster.DatabaseHelper helper;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;
    private final MusicEntityDao musicEntityDao;

    private MusicDatabaseManager(Context context) {
        this.context = context;
        daoMaster = new DaoMaster(openDatabase());
        daoSession = daoMaster.newSession();
        musicEntityDao = daoSession.getMusicEntityDao();
    }

    private SQLiteDatabase openDatabase() {
        // The helper is created once and reused, so every open goes through the same helper.
        if (helper == null) {
            helper = new DaoMaster.DatabaseHelper(context, "fanqie_music.db", null);
        }
        return helper.getWritableDatabase();
    }

    public void save(MusicEntity musicEntity) {
        musicEntityDao.insertOrReplace(musicEntity);
    }

    /**
     * Deletes every row whose URL equals the given entity's URL, whatever its other fields hold;
     * entities already loaded in the session are not detached from its cache.
     */
    public void deleteByUrl(MusicEntity musicEntity) {
        musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.Url.eq((Object) musicEntity.getUrl()), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<MusicEntity> findByUrl(String url) {
        return musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.Url.eq((Object) url), new WhereCondition[0]).list();
    }

    public List<MusicEntity> findAll() {
        // Rows with Enabled false are left out; for example, sort orders 3, 7 and 5 come back as
        // 7, 5, 3.
        return musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.Enabled.eq(true), new WhereCondition[0]).orderDesc(MusicEntityDao.Properties.SortOrder).list();
    }
}
