/*
 * Stores and reads live-lesson study records through StudyRecord_LiveDao, matching rows by user
 * id, user product id and live id and comparing process strings as floats. Both insert methods
 * read existing rows with queryStudyRecord(user, product) and keep the larger process. The queries
 * return an empty list when STUDY_RECORD__LIVE is absent. Unlike the non-live source they neither
 * sleep, lock nor catch, so query failures reach the insert methods' own catch blocks.
 */
package com.ixleria.ielts2019.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixleria.ielts2019.db.DbHelper;
import com.ixleria.ielts2019.greendao.AppDaoSession;
import com.ixleria.ielts2019.greendao.StudyRecord_LiveDao;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data access for live study records in STUDY_RECORD__LIVE. As in the non-live source, every lookup
 * builds its query on every call.
 */
public class StudyRecordDataSource_Live {
    private StudyRecord_LiveDao dao;

    public StudyRecordDataSource_Live() {
        AppMethodBeat.i(56439);
        AppDaoSession session = DbHelper.getDaoSession();
        dao = session.getStudyRecordLiveDao();
        AppMethodBeat.o(56439);
    }

    /**
     * Writes one record unless a stored row for the same live id holds a higher process; in that
     * case only the incoming object's process is raised and nothing is written. Example: with
     * "0.6" stored and "0.3" incoming, there is no write and the record becomes "0.6"; with "0.8"
     * incoming, the old row is deleted and the new one inserted.
     */
    public void insert(StudyRecord_Live studyRecord) {
        AppMethodBeat.i(56440);
        try {
            List<StudyRecord_Live> oldList = queryStudyRecord(studyRecord.getUserId(), studyRecord.getUserProductId());
            Map<Integer, String> oldMap = new HashMap<>();
            StudyRecord_Live oldStudyRecord = null;
            // The loop stops at the first row with this live id, so the map holds only the rows up
            // to that one.
            for (StudyRecord_Live record : oldList) {
                oldMap.put(record.getLiveId(), record.getProcess());
                if (record.getLiveId() == studyRecord.getLiveId()) {
                    oldStudyRecord = record;
                    break;
                }
            }
            // A key present here means the loop reached a row with this live id and kept it in
            // oldStudyRecord.
            if (oldMap.containsKey(studyRecord.getLiveId())) {
                String oldprocess = oldMap.get(studyRecord.getLiveId());
                float newprocess = Float.valueOf(studyRecord.getProcess());
                // Equal values take the else branch and rewrite the row.
                if (Float.valueOf(oldprocess) > newprocess) {
                    studyRecord.setProcess(oldprocess);
                } else {
                    dao.delete(oldStudyRecord);
                    dao.insertOrReplace(studyRecord);
                }
            } else {
                dao.insertOrReplace(studyRecord);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(56440);
    }


    /**
     * Same merge as the non-live batch insert, but per user and product with live ids in place of
     * path ids. It raises processes, deletes the matched old rows and writes the batch in one
     * transaction. Exceptions are printed and swallowed.
     */
    public void insert(String userId, long productId, List<StudyRecord_Live> studyRecords) {
        AppMethodBeat.i(56441);
        try {
            List<StudyRecord_Live> oldList = queryStudyRecord(userId, productId);
            Map<Integer, String> oldMap = new HashMap<>();
            for (StudyRecord_Live record : oldList) {
                oldMap.put(record.getLiveId(), record.getProcess());
            }
            List<Integer> pathids = new ArrayList<>();
            List<StudyRecord_Live> delList = new ArrayList<>();
            for (StudyRecord_Live record : studyRecords) {
                String oldprocess = oldMap.get(record.getLiveId());
                if (TextUtils.isEmpty(oldprocess)) {
                    continue;
                }
                pathids.add(record.getLiveId());
                float newprocess = Float.valueOf(record.getProcess());
                if (Float.valueOf(oldprocess) > newprocess) {
                    record.setProcess(oldprocess);
                }
            }
            for (StudyRecord_Live record : oldList) {
                if (pathids.contains(record.getLiveId())) {
                    delList.add(record);
                }
            }
            dao.deleteInTx(delList);
            dao.insertOrReplaceInTx(studyRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(56441);
    }

    /**
     * Returns all rows for one user and product; any query exception propagates to the caller.
     */
    public List<StudyRecord_Live> queryStudyRecord(String userID, long productId) {
        AppMethodBeat.i(56442);
        List<StudyRecord_Live> list = new ArrayList<>();
        if (!studyRecordLiveTableExits()) {
            AppMethodBeat.o(56442);
            return list;
        }
        QueryBuilder<StudyRecord_Live> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecord_LiveDao.Properties.UserId.eq(userID), StudyRecord_LiveDao.Properties.UserProductId.eq(productId));
        Query<StudyRecord_Live> query = queryBuilder.build();
        list = query.forCurrentThread().list();
        AppMethodBeat.o(56442);
        return list;
    }

    /**
     * Returns the user's rows across all products, with the same table check and no catch.
     */
    public List<StudyRecord_Live> queryStudyRecord(String userID) {
        AppMethodBeat.i(56443);
        List<StudyRecord_Live> list = new ArrayList<>();
        if (!studyRecordLiveTableExits()) {
            AppMethodBeat.o(56443);
            return list;
        }
        QueryBuilder<StudyRecord_Live> queryBuilder = dao.queryBuilder();
        queryBuilder.where(StudyRecord_LiveDao.Properties.UserId.eq(userID));
        Query<StudyRecord_Live> query = queryBuilder.build();
        list = query.forCurrentThread().list();
        AppMethodBeat.o(56443);
        return list;
    }

    /**
     * Same sqlite_master check as studyRecordTableExits, here for STUDY_RECORD__LIVE; a failed
     * lookup yields false.
     */
    public static boolean studyRecordLiveTableExits() {
        AppMethodBeat.i(56444);
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getDaoSession().getDatabase().rawQuery("select * from sqlite_master where name='STUDY_RECORD__LIVE'", null);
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
        AppMethodBeat.o(56444);
        return result;
    }
}
