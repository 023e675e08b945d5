/*
 * Stores and reads study records through greenDAO's StudyRecordDao, keyed by user id, user product
 * id, course id and path id, with the process value held as a string and compared as a float. Both
 * insert methods keep the larger of the stored and incoming process by raising the incoming
 * record's value before writing it. Every query first checks sqlite_master through
 * studyRecordTableExits and returns an empty list or a blank StudyRecord when the table is absent.
 * Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o carrying the same number,
 * and every early return calls o first.
 */
package com.ixleria.ielts2019.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixleria.ielts2019.db.DbHelper;
import com.ixleria.ielts2019.greendao.AppDaoSession;
import com.ixleria.ielts2019.greendao.StudyRecordDao;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data access for study records in the STUDY_RECORD table. Every lookup builds its query on every
 * call.
 */
public class StudyRecordDataSource {
    /**
     * Taken once from the session in the constructor; every query builder and write in this class
     * goes through it.
     */
    private StudyRecordDao dao;

    public StudyRecordDataSource() {
        AppMethodBeat.i(56445);
        AppDaoSession session = DbHelper.getDaoSession();
        dao = session.getStudyRecordDao();
        AppMethodBeat.o(56445);
    }

    /**
     * Merges a batch for one user, product and course. Old rows are loaded, and each incoming
     * record with a stored process gets the larger value. The matching old rows are then deleted
     * and the whole batch is written with insertOrReplaceInTx. Records in studyRecords are changed
     * in place, so the caller sees the raised values. Any exception, such as one from a
     * non-numeric process, is printed and swallowed.
     */
    public void insert(String userId, long productId, long courseId, List<StudyRecord> studyRecords) {
        AppMethodBeat.i(56446);
        try {
            List<StudyRecord> oldList = queryStudyRecord(userId, productId, courseId);
            Map<Long, String> oldMap = new HashMap<>();
            for (StudyRecord record : oldList) {
                oldMap.put(record.getPathId(), record.getProcess());
            }
            List<Long> pathids = new ArrayList<>();
            List<StudyRecord> delList = new ArrayList<>();
            for (StudyRecord record : studyRecords) {
                String oldprocess = oldMap.get(record.getPathId());
                // isEmpty covers both a path with no old row (null) and an old row with an empty
                // process; such records are written as given and no old row is deleted for them.
                if (TextUtils.isEmpty(oldprocess)) {
                    continue;
                }
                pathids.add(record.getPathId());
                float newprocess = Float.valueOf(record.getProcess());
                // Example: old "0.8" with new "0.5" writes "0.8"; new "0.9" stays. Equal numbers
                // keep the incoming string.
                if (Float.valueOf(oldprocess) > newprocess) {
                    record.setProcess(oldprocess);
                }
            }
            for (StudyRecord record : oldList) {
                if (pathids.contains(record.getPathId())) {
                    delList.add(record);
                }
            }
            // Deleting the matched old rows first keeps an older row for a path from surviving
            // beside the new one when their primary keys differ.
            dao.deleteInTx(delList);
            dao.insertOrReplaceInTx(studyRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(56446);
    }

    /**
     * Returns an empty list when the table does not exist. The query is built from the arguments
     * on every call.
     */
    public List<StudyRecord> queryStudyRecord(String userID, long userProductId, long courseId) {
        AppMethodBeat.i(56447);
        List<StudyRecord> list = new ArrayList<>();
        if (!studyRecordTableExits()) {
            AppMethodBeat.o(56447);
            return list;
        }
        try {
            // Waits 150 ms on every call.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecordDao.Properties.UserId.eq(userID), StudyRecordDao.Properties.UserProductId.eq(userProductId), StudyRecordDao.Properties.CourseId.eq(courseId));
        Query<StudyRecord> query = queryBuilder.build();
        try {
            final AppDaoSession session = DbHelper.getDaoSession();
            // Locks the session object from DbHelper.getDaoSession, the same lock
            // insert(StudyRecord) takes when both receive the same instance.
            synchronized (session) {
                // greenDAO queries are tied to the thread that built them; forCurrentThread gives
                // one usable on the calling thread.
                list = query.forCurrentThread().list();
            }
        } catch (Exception e) {
            // On failure the error is logged and reported, and the caller gets the empty list made
            // above.
            Logger.e(Logger.TAG, e.toString());
            AppCrashInit.reportException(e);
        }
        AppMethodBeat.o(56447);
        return list;
    }

    /**
     * Filters by user and product only.
     */
    public List<StudyRecord> queryStudyRecord(String userID, long productId) {
        // Same steps as the three-argument query, including the 150 ms wait, but across all
        // courses and without the session lock.
        AppMethodBeat.i(56448);
        List<StudyRecord> list = new ArrayList<>();
        if (!studyRecordTableExits()) {
            AppMethodBeat.o(56448);
            return list;
        }
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecordDao.Properties.UserId.eq(userID), StudyRecordDao.Properties.UserProductId.eq(productId));
        Query<StudyRecord> query = queryBuilder.build();

        try {
            list = query.forCurrentThread().list();
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString());
            AppCrashInit.reportException(e);
        }
        AppMethodBeat.o(56448);
        return list;
    }

    /**
     * Returns the first row matching all four keys. It returns a new blank StudyRecord, never
     * null, when the table is missing, nothing matches or the query throws. This lookup neither
     * sleeps nor locks.
     */
    public StudyRecord queryStudyRecord(String userID, long productId, long courseId, long pathId) {
        AppMethodBeat.i(56449);
        List<StudyRecord> list = new ArrayList<>();
        if(!studyRecordTableExits()){
            StudyRecord studyRecord = new StudyRecord();
            AppMethodBeat.o(56449);
            return studyRecord;
        }
        QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecordDao.Properties.UserId.eq(userID), StudyRecordDao.Properties.UserProductId.eq(productId), StudyRecordDao.Properties.CourseId.eq(courseId), StudyRecordDao.Properties.PathId.eq(pathId));
        Query<StudyRecord> query = queryBuilder.build();
        try {
            list = query.forCurrentThread().list();
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString());
            AppCrashInit.reportException(e);
        }

        if (list.size() > 0) {
            StudyRecord studyRecord = list.get(0);
            AppMethodBeat.o(56449);
            return  studyRecord;
        }
        StudyRecord studyRecord = new StudyRecord();
        AppMethodBeat.o(56449);
        return studyRecord;
    }

    /**
     * Looks for a row named STUDY_RECORD in sqlite_master through a raw query on the session's
     * database rather than the DAO; any matching row means the table exists.
     */
    public static boolean studyRecordTableExits() {
        AppMethodBeat.i(56450);
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getDaoSession().getDatabase().rawQuery("select * from sqlite_master where name='STUDY_RECORD'", null);
            if (cursor.getCount() != 0) {
                result = true;
            }
        } catch (Exception e) {
            // a failed lookup counts as a missing table
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(56450);
        return result;
    }

    // 先删除后添加
    public void insert(StudyRecord studyRecord) {
        // The delete binds the old record's user id and concatenates its other key fields. The
        // record is passed through getStudyRecord twice, once for the key and once for the process
        // value to insert.
        AppMethodBeat.i(56451);
        // The lookup, delete and insert all run under the session lock; any exception is printed
        // and swallowed.
        try {
            final AppDaoSession session = DbHelper.getDaoSession();
            synchronized(session) {
                // getStudyRecord returns the instance it is given, so oldRecord is the incoming
                // record itself, possibly with a raised process.
                StudyRecord oldRecord = getStudyRecord(studyRecord);
                dao.getDatabase().execSQL("delete from " + dao.getTablename()
                        + " where USER_ID=?"
                        + "  and USER_PRODUCT_ID=" + oldRecord.getUserProductId()
                        + "  and COURSE_ID=" + oldRecord.getCourseId()
                        + "  and PATH_ID=" + oldRecord.getPathId(), new Object[]{oldRecord.getUserId()});
                // After the delete no row matches, so this second call returns the record
                // unchanged. Example: with "0.7" stored and "0.4" incoming, the first call raises
                // the record to "0.7", the row is deleted, and "0.7" is inserted.
                dao.insertOrReplace(getStudyRecord(oldRecord));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(56451);
    }

    /**
     * Reads the stored row for the record's four keys and raises the record's process to the
     * stored one if it is lower, then returns the same instance. With no stored row the record
     * comes back untouched. There is no table check and nothing is caught, so a non-numeric
     * process throws to the caller.
     */
    public StudyRecord getStudyRecord(StudyRecord studyRecord) {
        AppMethodBeat.i(56452);
        QueryBuilder<StudyRecord> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecordDao.Properties.UserId.eq(studyRecord.getUserId()), StudyRecordDao.Properties.UserProductId.eq(studyRecord.getUserProductId()), StudyRecordDao.Properties.CourseId.eq(studyRecord.getCourseId()), StudyRecordDao.Properties.PathId.eq(studyRecord.getPathId()));
        Query<StudyRecord> query = queryBuilder.build();
        List<StudyRecord> oldList = query.forCurrentThread().list();
        if (oldList == null || oldList.size() == 0) {
            AppMethodBeat.o(56452);
            return studyRecord;
        }
        StudyRecord oldRecord = oldList.get(0);

        float oldprocess = Float.valueOf(oldRecord.getProcess());
        float newprocess = Float.valueOf(studyRecord.getProcess());
        if (newprocess < oldprocess) {
            studyRecord.setProcess(oldRecord.getProcess());
        }
        AppMethodBeat.o(56452);
        return studyRecord;
    }

}
