/*
 * Stores one row per download item in a single SQLite table and implements the DownLoadDao
 * operations over it. Rows are identified by the combination of user id, product id, course id and
 * knowledge id, and those four values are bound into nearly every WHERE clause. One process-wide
 * instance opens the database once in its constructor and keeps the handle in a shared field.
 * Batch writers wrap their loops in a single transaction, and readers copy selected cursor columns
 * into new IxleriaDownLoadInfo objects. Most writing methods hold the instance lock, so their
 * statements are serialised against each other.
 */
package com.ixleria.downLoad.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table-specific DAO for knowledge items. The database handle comes from the inherited
 * getDatabase, and every public operation overrides a DownLoadDao method except getInfosByUser and
 * createTables.
 */
public class KnowledgeDownLoadDao extends DownLoadDao {
    /**
     * Created lazily by getInstance and then returned to every later caller.
     */
    private static KnowledgeDownLoadDao sInstance;

    /**
     * Assigned once in the constructor. All methods share this handle, and each method tests it
     * for null before its first query.
     */
    private SQLiteDatabase database;

    public KnowledgeDownLoadDao(Context context) {
        super(context);
        // Entry marker for the method tracer. The matching AppMethodBeat.o with the same id is
        // called before each return in these methods, which is why early-return branches call o
        // first.
        AppMethodBeat.i(26287);
        // If opening the database throws, database stays null. Every method that checks it then
        // silently does nothing and returns its empty, false or unchanged result.
        try {
            database = getDatabase();
        } catch (Exception e) {
        }
        AppMethodBeat.o(26287);
    }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static KnowledgeDownLoadDao getInstance(Context context) {
        AppMethodBeat.i(26288);
        if(sInstance == null){
            // The application context is passed instead of the caller's, so the long-lived
            // singleton does not keep a short-lived context such as an Activity alive.
            sInstance = new KnowledgeDownLoadDao(context.getApplicationContext());
        }
        KnowledgeDownLoadDao knowledgeDownLoadDao=sInstance;
        AppMethodBeat.o(26288);
        return knowledgeDownLoadDao;
    }

    /**
     * Builds the schema on a database handle passed in by the caller. It does not use the instance
     * field, so it can run before any instance exists.
     */
    public static void createTables(SQLiteDatabase database){
        AppMethodBeat.i(26289);
        // Under SQLite's type-name rules, CHAR columns get TEXT affinity, Integer columns get
        // INTEGER affinity, and Long columns get NUMERIC affinity. Numeric values therefore come
        // back as integers. No UNIQUE constraint covers the four id columns, so duplicates are
        // prevented only by the check in saveAll.
        database.execSQL("CREATE TABLE IF NOT EXISTS ixleria_knowledge_table( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id CHAR, " +
                "product_id Long, " +
                "course_id Long, " +
                "learningSubjectId Long, " +
                "knowledge_id Long, " +
                "knowledge_name CHAR, " +
                "download_state INTEGER ," +
                "downloadedTsNums Long ," +
                "allTsNums Long ," +
                "download_root_path CHAR, " +
                "video_request_time Long ," +
                "video_expires_time Long  ," +
                "download_product_type Integer ," +
                "video_id Long , " +
                "m3u8_version CHAR ," +
                "video_size Long ," +
                "isXuanXiuKe Integer ," +
                "start_download_time Long ," +
                "finish_download_time Long ," +
                "is_auto_pause Integer ," +
                "spare_id CHAR ," +
                "download_url CHAR ," +
                "obj BLOB )");

        // These index statements lack IF NOT EXISTS, so createTables must run only once per
        // database. A second call passes the table statement but throws here. Each index covers
        // one id column used in the WHERE clauses below.
        database.execSQL("create index idx_user_id on ixleria_knowledge_table(user_id)");
        database.execSQL("create index idx_product_id on ixleria_knowledge_table(product_id)");
        database.execSQL("create index idx_course_id on ixleria_knowledge_table(course_id)");
        database.execSQL("create index idx_knowledge_id on ixleria_knowledge_table(knowledge_id)");
        AppMethodBeat.o(26289);
    }


    @Override
    public boolean saveAll(List<IxleriaDownLoadInfo> infoList) {
        // The lock covers the read of existing rows and the write transaction together, so no
        // other synchronized writer can add a row between the check and the insert.
        synchronized (this){
            AppMethodBeat.i(26290);
            // A null or empty batch returns false without touching the database.
            if (infoList == null || infoList.size() == 0) {
                AppMethodBeat.o(26290);
                return false;
            }
            if (database != null) {
                // Existing rows are fetched only for the first element's user and product. The
                // duplicate check therefore works only when every info in the batch shares those
                // two values. An info with a different user or product never matches and is always
                // inserted.
                List<IxleriaDownLoadInfo> infos = getInfosByUser(infoList.get(0).getUserId(), infoList.get(0).getProductId());
                // Each key joins the four ids with underscores. For example, user "u1", product 5,
                // course 7 and knowledge 9 give "u1_5_7_9". The same format is built again for
                // each incoming info at the check below.
                List<String> hasData = new ArrayList<String>();

                for (IxleriaDownLoadInfo info : infos) {
                    hasData.add(info.getUserId() + "_" + info.getProductId() + "_" + info.getCourseId()+"_"+info.getKnowledgeId());
                }
                try {
                    // One transaction covers every insert and update in the batch, so a failure on
                    // any item leaves the table as it was before the call.
                    database.beginTransaction();
                    for (IxleriaDownLoadInfo info : infoList) {
                        // existing rows are only reset to WAIT, new ones are inserted
                        if (hasData.contains(info.getUserId() + "_" + info.getProductId() + "_" + info.getCourseId()+"_"+info.getKnowledgeId())) {
                            // updateState is synchronized on this same object. The monitor is
                            // re-entrant, so the call does not block, and its statement joins the
                            // open transaction. updateState swallows its own exceptions, so a
                            // failed reset does not abort the batch.
                            updateState(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId(), DownLoadTaskState.WAIT);
                        } else {
                            // There are eighteen columns, eighteen placeholders and eighteen
                            // values, matched by position. The trailing // numbers count positions
                            // starting from product_id as 2. New rows always start in WAIT
                            // whatever state the info holds, and a null product type is stored as
                            // -1. The boolean is stored as 1 or 0, and the start time is taken
                            // when the row is inserted. video_request_time, video_expires_time,
                            // m3u8_version, finish_download_time and is_auto_pause stay NULL until
                            // their own update methods run.
                            database.execSQL("insert into ixleria_knowledge_table ( user_id," +
                                            "product_id," +//2
                                            "course_id," +//3
                                            "learningSubjectId," +//4
                                            "knowledge_id," +//5
                                            "knowledge_name," +//6
                                            "download_state," +//7
                                            "downloadedTsNums," +//8
                                            "allTsNums," +//9
                                            "download_root_path," +//10
                                            "download_product_type," + //11
                                            "video_id," + //12
                                            "video_size," +//13
                                            "spare_id," +//14
                                            "isXuanXiuKe," + //15
                                            "start_download_time," +//16
                                            "download_url," +//17
                                            "obj) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{
                                            info.getUserId(),
                                            info.getProductId(),
                                            info.getCourseId(),
                                            info.getLearningSubjectId(),
                                            info.getKnowledgeId(),
                                            info.getKnowledgeName(),
                                            DownLoadTaskState.WAIT.value,
                                            info.getDownloadedTsNums(),
                                            info.getAllTsNums(),
                                            info.getDownloadRootDir(),
                                            info.getDownLoadProductType() == null ? -1 : info.getDownLoadProductType().value,
                                            info.getVideoId(),
                                            info.getVideoSize(),
                                            info.getSpareId(),
                                            info.isXuanXiuKe()?1:0,
                                            System.currentTimeMillis(),
                                            info.getKnowledgeUrl(),
                                            info.payload
                                    });
                        }
                    }
                    // Without this call, endTransaction in the finally block rolls back every
                    // statement of the batch.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // The finally block still runs endTransaction after this return, so the
                    // partial batch is rolled back.
                    AppMethodBeat.o(26290);
                    return false;
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
                AppMethodBeat.o(26290);
                return true;
            }
            // Reached only when the database failed to open. The method then falls through to
            // return false.
            AppMethodBeat.o(26290);
        }
        return false;
    }

    @Override
    public synchronized void updateState(String userId, long productId, long courseId, long knowledgeId, DownLoadTaskState state) {
        AppMethodBeat.i(26291);
        if (database == null) {
            AppMethodBeat.o(26291);
            return;
        }
        try {
            // Only COMPLETE also stamps finish_download_time with the current epoch milliseconds.
            // Other states leave any earlier finish time in place.
            if(state==DownLoadTaskState.COMPLETE){
                // Ids are bound as strings. Because the compared columns have numeric affinity,
                // SQLite converts the text before comparing, so rows stored as integers still
                // match.
                database.execSQL("update ixleria_knowledge_table set download_state=?, finish_download_time=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new String[]{"" + state.value,""+System.currentTimeMillis(), "" + knowledgeId,  userId, "" + productId, "" + courseId});
            }else{
                database.execSQL("update ixleria_knowledge_table set download_state=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new String[]{"" + state.value, "" + knowledgeId,  userId, "" + productId, "" + courseId});
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(26291);
    }

    @Override
    public synchronized void markAutoPaused(String userId, long productId, long courseId, long knowledgeId) {
        AppMethodBeat.i(26292);
        if (database == null) {
            AppMethodBeat.o(26292);
            return;
        }

        // Only disk-full and disk I/O errors are caught here, so any other SQLite exception
        // reaches the caller.
        try {

        database.execSQL("update ixleria_knowledge_table set is_auto_pause=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new Object[]{ 1, knowledgeId, userId, productId, courseId});

        } catch ( SQLiteFullException | SQLiteDiskIOException E) {
        }
        AppMethodBeat.o(26292);
    }

    @Override
    public void updateStateAll(List<IxleriaDownLoadInfo> infoList, DownLoadTaskState state) {
        // Sets one state on every listed row. Unlike updateState, this method leaves
        // finish_download_time untouched even for COMPLETE.
        synchronized (this){
            AppMethodBeat.i(26293);
            if (infoList == null || infoList.size() == 0) {
                AppMethodBeat.o(26293);
                return;
            }
            if (database != null) {
                // beginTransaction runs before the try block. Its endTransaction is reached only
                // once the try has started.
                database.beginTransaction();
                try {
                    for (IxleriaDownLoadInfo info : infoList) {
                        database.execSQL("update ixleria_knowledge_table set download_state=? where user_id=? and product_id=? and course_id=? and   knowledge_id=? ", new String[]{"" + state.value,
                                info.getUserId(), "" + info.getProductId(), "" + info.getCourseId(), "" + info.getKnowledgeId()});
                    }
                    // An exception in any update skips this call, so the whole batch rolls back
                    // and the caller is not told.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                }
            }
            AppMethodBeat.o(26293);
        }
    }

    @Override
    public synchronized void updateTotals(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26294);
        try {
            if (database == null) {
                AppMethodBeat.o(26294);
                return;
            }
            //记录总的切片数
            database.execSQL("update ixleria_knowledge_table set allTsNums=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                new String[]{
                    "" + info.getAllTsNums(),
                    "" +info.getVideoSize(),
                    "" + info.getKnowledgeId(), info.getUserId(), "" + info.getProductId(), "" + info.getCourseId()});

        } catch (Exception e) {
        }
        AppMethodBeat.o(26294);
    }

    @Override
    public synchronized void updateDownloadedCount(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26295);
        try {
            if (database == null) {
                AppMethodBeat.o(26295);
                return;
            }
            //记录已经下载的切片数
            database.execSQL("update ixleria_knowledge_table set downloadedTsNums=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                    new String[]{
                            "" + info.getDownloadedTsNums(),
                            "" + info.getKnowledgeId(), info.getUserId(), "" + info.getProductId(), "" + info.getCourseId()});

        } catch (Exception e) {
        }
        AppMethodBeat.o(26295);
    }

    @Override
    public void updateSpareId(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26296);
        try{
            DownLoadLog.debug("IxleriaDownload", "updateDownloadSpareId:" + info.getSpareId());
            if (database == null) {
                AppMethodBeat.o(26296);
                return;
            }

                DownLoadLog.debug("IxleriaDownload", "updateDownloadSpareId:" + info.getSpareId());
                // A null spare id is concatenated into the text "null", so that text is what gets
                // stored.
                database.execSQL("update ixleria_knowledge_table set spare_id=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                        new String[]{
                                "" + info.getSpareId(),
                                "" + info.getKnowledgeId(), info.getUserId(), "" + info.getProductId(), "" + info.getCourseId()});

        }catch (Exception e){
            e.printStackTrace();
        }
        AppMethodBeat.o(26296);
    }


    @Override
    public synchronized void updateVideoTimes(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26297);
        try {
            if (database == null) {
                AppMethodBeat.o(26297);
                return;
            }
            database.execSQL("update ixleria_knowledge_table set video_expires_time=?,video_request_time =? where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new Object[]{ info.getVideoExpiresTime(),info.getVideoStartRequestTime(),  info.getKnowledgeId(), info.getUserId(), info.getProductId(), info.getCourseId()});

        } catch (Exception e) {
        }
        AppMethodBeat.o(26297);
    }

    @Override
    public void updateM3u8Version(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26298);
        if (database == null) {
            AppMethodBeat.o(26298);
            return;
        }
        try {
            database.execSQL("update ixleria_knowledge_table set m3u8_version=?  where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new Object[]{ info.getM3u8Version(),info.getKnowledgeId(),  info.getUserId(), info.getProductId(), info.getCourseId()});

        } catch (Exception e) {
        }finally {
            AppMethodBeat.o(26298);
        }
    }

    @Override
    public synchronized IxleriaDownLoadInfo refresh(IxleriaDownLoadInfo info) {
        AppMethodBeat.i(26299);
        if (database == null) {
            AppMethodBeat.o(26299);
            return info;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select allTsNums,downloadedTsNums from ixleria_knowledge_table where knowledge_id =? and course_id=?  and  product_id=? and user_id=?", new String[]{"" + info.getKnowledgeId(), "" + info.getCourseId(), "" + info.getProductId(), info.getUserId()});
            // If several rows match, only the first is read.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
                info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
            }

        } catch (Exception e) {
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(26299);
        }
        return info;
    }

    @Override
    public synchronized String queryRootPath(String userId, long productId, long courseId, long knowledgeId) {
        AppMethodBeat.i(26300);
        if (database == null) {
            AppMethodBeat.o(26300);
            return "";
        }
        // This query is not inside a try block, so an exception from rawQuery reaches the caller
        // and the cursor is not opened.
        Cursor cursor = database.rawQuery("select download_root_path from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id =? and user_id =? ", new String[]{"" + productId, "" + courseId, "" + knowledgeId, userId});
        String value = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex("download_root_path"));
        }
        cursor.close();
        AppMethodBeat.o(26300);
        return value;
    }

    @Override
    public List<IxleriaDownLoadInfo> queryByProduct(String userId, long productId) {
        AppMethodBeat.i(26301);
        Cursor cursor = null;
        List<IxleriaDownLoadInfo> res = new ArrayList<IxleriaDownLoadInfo>();
        if (database == null) {
            AppMethodBeat.o(26301);
            return res;
        }
        // The read runs inside a transaction, which Android begins in exclusive mode. Other
        // writers are therefore kept out until every row has been copied.
        database.beginTransaction();
        try {
            cursor = database.rawQuery("select * from ixleria_knowledge_table where product_id =?   and user_id =? ", new String[]{"" + productId, userId});
            while (cursor.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                info.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
                info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
                info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
                info.setDownloadRootDir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
                info.setM3u8Version(cursor.getString(cursor.getColumnIndex("m3u8_version")));
                info.setKnowledgeUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                info.setSpareId(cursor.getString(cursor.getColumnIndex("spare_id")));
                info.setVideoExpiresTime(cursor.getLong(cursor.getColumnIndex("video_expires_time")));
                // Product and user come from the arguments rather than from the columns. The WHERE
                // clause guarantees they are equal.
                info.setProductId(productId);
                info.setUserId(userId);
                // The stored blob is handed back as is. It pairs with info.payload, written by
                // saveAll.
                info.payload=cursor.getBlob(cursor.getColumnIndex("obj"));
                res.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(26301);
        return res;
    }

    @Override
    public IxleriaDownLoadInfo queryInfo(String userId, long productId, long courseId, long knowledgeId) {
        AppMethodBeat.i(26302);
        IxleriaDownLoadInfo info = null;
        Cursor cursor=null;
        if (database == null) {
            AppMethodBeat.o(26302);
            return info;
        }
        cursor = database.rawQuery("select * from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id=? and user_id =? ", new String[]{"" + productId, "" + courseId, "" + knowledgeId, userId});
        if (cursor != null && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so this single move lands on the first
            // match.
            cursor.moveToNext();

            info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));

            info.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
            info.setAllTsNums(cursor.getInt(cursor.getColumnIndex("allTsNums")));
            info.setDownloadedTsNums(cursor.getInt(cursor.getColumnIndex("downloadedTsNums")));
            info.setDownloadRootDir(cursor.getString(cursor.getColumnIndex("download_root_path")));
            info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            info.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
            info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
            info.setVideoId(cursor.getLong(cursor.getColumnIndex("video_id")));
            info.setKnowledgeName(cursor.getString(cursor.getColumnIndex("knowledge_name")));
            info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
            info.setXuanXiuKe(cursor.getInt(cursor.getColumnIndex("isXuanXiuKe")) == 1);
            info.setSpareId(cursor.getString(cursor.getColumnIndex("spare_id")));
            info.setLearningSubjectId(cursor.getLong(cursor.getColumnIndex("learningSubjectId")));
            // The product type is rebuilt from its stored int through
            // IxleriaDownLoadProductType.valueOf.
            info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
        }
        if (cursor != null) {
            cursor.close();
        }
       AppMethodBeat.o(26302);
    return info;
    }

        /**
         * Lightweight lookup that fills only the four key fields. saveAll uses it to decide
         * between update and insert.
         */
        public List<IxleriaDownLoadInfo> getInfosByUser (String userId, long productId){
            AppMethodBeat.i(26303);
            Cursor cursor = null;
            List<IxleriaDownLoadInfo> res = new ArrayList<IxleriaDownLoadInfo>();
            if (database == null) {
                AppMethodBeat.o(26303);
                return res;
            }
            // When called from saveAll, this transaction begins and ends before saveAll opens its
            // own.
            database.beginTransaction();
            try {
                // A null userId is concatenated into the text "null", so only rows stored with
                // that text would match.
                cursor = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =?  ", new String[]{"" + userId, "" + productId});
                while (cursor.moveToNext()) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                    info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    info.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
                    info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
                    res.add(info);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
            AppMethodBeat.o(26303);
            return res;
        }

        @Override
        public synchronized void deleteWithFiles (IxleriaDownLoadInfo info, Context context){
            AppMethodBeat.i(26304);
            if (database == null) {
                AppMethodBeat.o(26304);
                return;
            }
            try {
                // This single statement runs outside a transaction, so it commits before the
                // directory removal starts.
                database.execSQL("delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ", new String[]{"" + info.getKnowledgeId(), "" + info.getCourseId(), "" + info.getProductId(), info.getUserId()});
                   String path=DownloadFiles.getDownloadDir(info);
                    DownloadFiles.deleteRecursively(new File(path));
            } catch (Exception e) {
            }
            AppMethodBeat.o(26304);
        }

        @Override
        public void deleteAllWithFiles (List < IxleriaDownLoadInfo > infoList, Context context){
            // Deletes all listed rows in one transaction and collects each item's directory path
            // so the files can be removed afterwards.
            synchronized (this){
                AppMethodBeat.i(26305);
                List<String>list=new ArrayList<>();
                if (database == null) {
                    AppMethodBeat.o(26305);
                    return;
                }
                database.beginTransaction();
                try {
                    for (IxleriaDownLoadInfo info : infoList){
                        // A null infoList throws here inside the transaction; the exception is
                        // swallowed and nothing is committed.
                        database.execSQL("delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ", new String[]{"" + info.getKnowledgeId(), "" + info.getCourseId(), "" + info.getProductId(), info.getUserId()});
                        // Each path is computed from the info object, so it does not depend on the
                        // row that was just deleted.
                        String path=DownloadFiles.getDownloadDir(info);
                        list.add(path);
                    }
                    // Any exception in the loop skips this call, so none of the row deletions are
                    // committed.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                }
                // files are removed only after the transaction has ended
                for (String string: list){
                    DownloadFiles.deleteRecursively(new File(string));
                }
                AppMethodBeat.o(26305);
            }
        }




        @Override
        public List<IxleriaDownLoadInfo> queryCompletedFiles (String userId,long productId){
            AppMethodBeat.i(26306);
            Cursor cursor = null;
            List<IxleriaDownLoadInfo> res = new ArrayList<IxleriaDownLoadInfo>();
            if (database == null) {
                AppMethodBeat.o(26306);
                return res;
            }
            database.beginTransaction();
            try {
                cursor = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?",
                        new String[]{
                                "" + userId,
                                "" + productId ,
                                "" + DownLoadTaskState.COMPLETE.value,
                                "" + IxleriaDownLoadProductType.ZILIAO.value});
                while (cursor.moveToNext()) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                    info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    info.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
                    info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
                    info.setKnowledgeName(cursor.getString(cursor.getColumnIndex("knowledge_name")));
                    // The stored root is set first, so getBaseDir(info) is called with it in
                    // place. The next line then replaces the root with the base directory followed
                    // by the knowledge name.
                    info.setDownloadRootDir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                    info.setDownloadRootDir(DownloadFiles.getBaseDir(info) + info.getKnowledgeName());
                    info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
                    info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
                    // These times are read straight into public fields. They hold 0 when the
                    // column is NULL, such as a finish time for a row that never reached COMPLETE
                    // through updateState.
                    info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
                    info.finishDownLoadTime = cursor.getLong(cursor.getColumnIndex("finish_download_time"));
                    res.add(info);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
            //将resultList倒叙输出。
            Collections.reverse(res);
            AppMethodBeat.o(26306);
            return res;
        }

    @Override
    public List<IxleriaDownLoadInfo> queryCompletedHttpFiles(String userId, long productId) {
        AppMethodBeat.i(26307);
        Cursor cursor = null;
        List<IxleriaDownLoadInfo> res = new ArrayList<IxleriaDownLoadInfo>();
        if (database == null) {
            AppMethodBeat.o(26307);
            return res;
        }
        database.beginTransaction();
        try {
            // Both filter values come from the enums' value fields. These must match what saveAll
            // and updateState wrote into download_state and download_product_type.
            cursor = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?",
                    new String[]{
                            "" + userId,
                            "" + productId ,
                            "" + DownLoadTaskState.COMPLETE.value,
                            "" + IxleriaDownLoadProductType.HTTPFILE.value});
            while (cursor.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                info.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
                info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
                info.setKnowledgeName(cursor.getString(cursor.getColumnIndex("knowledge_name")));
                info.setDownloadRootDir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                info.setDownloadRootDir(DownloadFiles.getBaseDir(info) + info.getKnowledgeName());
                info.setVideoSize(cursor.getLong(cursor.getColumnIndex("video_size")));
                info.setDownLoadProductType(IxleriaDownLoadProductType.valueOf(cursor.getInt(cursor.getColumnIndex("download_product_type"))));
                info.startDownLoadTime = cursor.getLong(cursor.getColumnIndex("start_download_time"));
                info.finishDownLoadTime = cursor.getLong(cursor.getColumnIndex("finish_download_time"));
                res.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        //将resultList倒叙输出。
        Collections.reverse(res);
        AppMethodBeat.o(26307);
        return res;
    }

    @Override
        public List<IxleriaDownLoadInfo> queryFiles (String userId, long productId){
            AppMethodBeat.i(26308);
            Cursor cursor = null;
            List<IxleriaDownLoadInfo> res = new ArrayList<IxleriaDownLoadInfo>();
            if (database == null) {
                AppMethodBeat.o(26308);
                return res;
            }
            database.beginTransaction();
            try {
                cursor = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =?  and download_product_type=?",
                        new String[]{
                                "" + userId,
                                "" + productId ,
                                "" + IxleriaDownLoadProductType.ZILIAO.value});
                while (cursor.moveToNext()) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(cursor.getLong(cursor.getColumnIndex("knowledge_id")));
                    info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    info.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
                    info.setCourseId(cursor.getLong(cursor.getColumnIndex("course_id")));
                    info.setKnowledgeName(cursor.getString(cursor.getColumnIndex("knowledge_name")));
                    info.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
                    // The root path is rebuilt only for completed rows, as in queryCompletedFiles.
                    // Rows in any other state keep whatever root the new object starts with.
                    if(info.getDownloadState()==DownLoadTaskState.COMPLETE.value){
                        info.setDownloadRootDir(cursor.getString(cursor.getColumnIndex("download_root_path")));
                        info.setDownloadRootDir(DownloadFiles.getBaseDir(info) + info.getKnowledgeName());
                    }
                    info.setAllTsNums(cursor.getLong(cursor.getColumnIndex("allTsNums")));

                    res.add(info);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }

            AppMethodBeat.o(26308);
            return res;
        }

    @Override
    public boolean deleteCompleted(List<IxleriaDownLoadInfo> infoList){
        AppMethodBeat.i(26309);
        if (database == null) {
            AppMethodBeat.o(26309);
            return false;
        }
        try {

            // No transaction surrounds the loop, so each delete commits on its own. An exception
            // midway returns false and keeps the deletions already made. A null list also throws
            // here and gives false.
            for (IxleriaDownLoadInfo info : infoList) {
                String userId=info.getUserId();
                long productId=info.getProductId();
                long knowledgeId=info.getKnowledgeId();
                long courseId=info.getCourseId();
                // The state and type values are concatenated into the SQL text, while the four ids
                // are bound as parameters. Rows in another state or of another type are left in
                // place.
                String sql="delete from ixleria_knowledge_table where knowledge_id=? and product_id=? and user_id =? and download_state = " + DownLoadTaskState.COMPLETE.value + " and download_product_type =" + IxleriaDownLoadProductType.ZILIAO.value+" and course_id=?";
                database.execSQL(sql,new String[]{""+knowledgeId,""+productId,userId,""+courseId});
                // The directory comes from the info's own root path, such as the path rebuilt by
                // queryCompletedFiles. It is removed even when no row matched the delete.
                DownloadFiles.deleteRecursively(new File(info.getDownloadRootDir()));
            }
        } catch (Exception e) {
            AppMethodBeat.o(26309);
            return false;
        }
        AppMethodBeat.o(26309);
        return true;
    }

}
