/*
 * Records playback progress for videos and live lessons in local tables. saveProgress always
 * writes a resume point to the play record table. When there is a product id, it also writes a
 * study record and merges the new progress into any stored progress row. For videos it keeps the
 * highest completion and builds up a list of watched segments; for live lessons it simply replaces
 * the row. findProgress and findLiveProgress build their query afresh on every call, so its
 * conditions always come from the current call.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.cache;

import android.text.TextUtils;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.PlayRecordDao;
import com.ixleria.ielts2019.greendao.VideoProcessDao;
import com.ixleria.ielts2019.model.CourseNodeTypeEnum;
import com.ixleria.ielts2019.model.StudyRecord;
import com.ixleria.ielts2019.model.StudyRecordDataSource;
import com.ixleria.ielts2019.model.VideoProcess;
import com.ixleria.ielts2019.model.db.PlayRecord;
import com.ixleria.ielts2019.utils.function.Logger;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoProgressStore {
    private String userId;
    private VideoProcessDao videoProcessDao;
    private PlayRecordDao playRecordDao;

    /**
     * Without a userId, findLiveProgress builds its query with a null user.
     */
    public VideoProgressStore() {
        videoProcessDao = BaseApplication.getDaoSession().getVideoProcessDao();
        playRecordDao = BaseApplication.getDaoSession().getPlayRecordDao();
    }

    public VideoProgressStore(String userId) {
        this.userId = userId;
        videoProcessDao = BaseApplication.getDaoSession().getVideoProcessDao();
        playRecordDao = BaseApplication.getDaoSession().getPlayRecordDao();
    }

    public void saveProgress(VideoProcess processDto) {
        // The play record is written first, so the resume position is kept even for items with no
        // product.
        savePlayRecord(processDto);
        if (processDto.getProductId() == 0) {
            // productId为0时只保存播放记录
            return;
        }

        Logger.logVerbose("INSERT_PROCESS", "开始保存进度");
        saveStudyRecord(processDto);
        Logger.logVerbose("INSERT_PROCESS", "保存进度完成:" + VideoProcess.toString(processDto));
        try {
            // findProgress returns the same object it was given, now filled from the stored row:
            // durations, upload flag, higher completion and any zero start or end time.
            processDto = findProgress(processDto);
            // The two branches pick different keys: videos are keyed by course and node, live
            // lessons by live id.
            if (processDto.getVideoType() == CourseNodeTypeEnum.VIDEO.value) {
                VideoProcess process_insert = findProgress(processDto);
                if (process_insert != null) {
                    process_insert.setStartTime(processDto.getStartTime());
                    process_insert.setPlayEndTime(processDto.getPlayEndTime());
                    process_insert.setPlayStartTime(processDto.getPlayStartTime());
                    process_insert.setTime(processDto.getTime());
                    process_insert.setEndTime(processDto.getEndTime());
                    process_insert.setSep(processDto.getSep());
                    process_insert.setIsFinished(processDto.getIsFinished());
                    process_insert.setCompletionProgress(processDto.getCompletionProgress());

                    // After an upload the segment list starts over with just this segment, and the
                    // flag is cleared so the row counts as pending again.
                    if (process_insert.getIsUpload()) {
                        process_insert.setIsUpload(false);
                        process_insert.setDurations(processDto.getStartTime() + "=" + processDto.getEndTime() + "|");
                    } else {
                        if (TextUtils.isEmpty(process_insert.getDurations())) {
                            process_insert.setDurations(processDto.getStartTime() + "=" + processDto.getEndTime() + "|");
                        } else {
                            String oldDuration = process_insert.getDurations();
                            // Segments are stored as "start=end|" pieces; for example "0=30|" with
                            // start 30 and end 60 becomes "0=30|30=60|".
                            process_insert.setDurations(oldDuration + processDto.getStartTime() + "=" + processDto.getEndTime() + "|");
                        }
                    }
                    // The old row for user, product, course and node is cleared before the merged
                    // row is written, so one row per node remains.
                    videoProcessDao.getDatabase().execSQL("delete from " + videoProcessDao.getTablename() + " where " +
                            "USER_ID=? " +
                            " and PRODUCT_ID=" + processDto.getProductId() + " " +
                            " and COURSE_ID=" + processDto.getCourseId() + " " +
                            " and NODE_ID=" + processDto.getNodeId(), new Object[]{processDto.getUserId()});
                    videoProcessDao.insertOrReplace(process_insert);
                } else {
                    if (TextUtils.isEmpty(processDto.getDurations())) {
                        processDto.setDurations(processDto.getStartTime() + "=" + processDto.getEndTime() + "|");
                    } else {
                        String oldDuration = processDto.getDurations();
                        processDto.setDurations(oldDuration + processDto.getStartTime() + "=" + processDto.getEndTime() + "|");
                    }

                    videoProcessDao.insertOrReplace(processDto);
                }
            } else if (processDto.getVideoType() == CourseNodeTypeEnum.LIVE.value) {
                // Live progress is keyed by user, product and live id; the new row replaces the
                // old one and is marked not uploaded.
                videoProcessDao.getDatabase().execSQL("delete from " + videoProcessDao.getTablename() + " where " +
                        "USER_ID=? " +
                        " and PRODUCT_ID=" + processDto.getProductId() + " " +
                        " and LIVE_ID=" + processDto.getLiveId(), new Object[]{processDto.getUserId()});
                processDto.setIsUpload(false);
                videoProcessDao.insertOrReplace(processDto);
            }
        } catch (Exception e) {
            // Database errors are logged with the record and swallowed, so a failed write never
            // stops playback.
            e.printStackTrace();
            Logger.logError(Logger.learnRecordTag, e.getMessage() + " " + VideoProcess.toString(processDto));
        }
    }

    public VideoProcess findProgress(VideoProcess processDto) {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        // Live items with a zero start time are matched on user, product and live id alone;
        // otherwise course and node are added, and non-live items use the video id instead of
        // the live id.
        if (processDto.getLiveId() > 0) {
            if (processDto.getStartTime() == 0) {
                queryBuilder.where(VideoProcessDao.Properties.userId.eq(processDto.getUserId()),
                        VideoProcessDao.Properties.productId.eq(processDto.getProductId()),
                        VideoProcessDao.Properties.liveId.eq(processDto.getLiveId()));
            } else {
                queryBuilder.where(VideoProcessDao.Properties.userId.eq(processDto.getUserId()),
                        VideoProcessDao.Properties.productId.eq(processDto.getProductId()),
                        VideoProcessDao.Properties.courseId.eq(processDto.getCourseId()),
                        VideoProcessDao.Properties.nodeId.eq(processDto.getNodeId()),
                        VideoProcessDao.Properties.liveId.eq(processDto.getLiveId()));
            }
        } else {
            queryBuilder.where(VideoProcessDao.Properties.userId.eq(processDto.getUserId()),
                    VideoProcessDao.Properties.productId.eq(processDto.getProductId()),
                    VideoProcessDao.Properties.courseId.eq(processDto.getCourseId()),
                    VideoProcessDao.Properties.nodeId.eq(processDto.getNodeId()),
                    VideoProcessDao.Properties.videoId.eq(processDto.getVideoId()));
        }
        // Only the first matching row is merged; with no match the argument comes back unchanged.
        List<VideoProcess> list = queryBuilder.list();
        VideoProcess process_insert;
        if (list != null && list.size() != 0) {
            process_insert = list.get(0);
            // Both completion values are parsed as floats, so a null or non-numeric string throws
            // here. The larger value wins: current "0.3" against stored "0.5" keeps "0.5".
            float current = Float.valueOf(processDto.getCompletionProgress());
            float old = Float.valueOf(process_insert.getCompletionProgress());
            // The stored segment list and upload flag always replace the caller's values, so the
            // segments saveProgress appends build on what is already saved.
            processDto.setDurations(process_insert.getDurations());
            processDto.setIsUpload(process_insert.getIsUpload());
            if (current < old) {
                processDto.setCompletionProgress(process_insert.getCompletionProgress());
            }
            // A zero start or end time counts as not set and is filled from the stored row.
            if (processDto.getStartTime() == 0) {
                processDto.setStartTime(process_insert.getStartTime());
            }
            if (processDto.getEndTime() == 0) {
                processDto.setEndTime(process_insert.getEndTime());
            }
        }
        return processDto;
    }

    public void saveProgressList(List<VideoProcess> mListProgress) {
        videoProcessDao.insertOrReplaceInTx(mListProgress);
    }

    public List<VideoProcess> findLiveProgress() {
        QueryBuilder<VideoProcess> queryBuilder = videoProcessDao.queryBuilder();
        // Selects this user's live-lesson rows with isUpload false, the ones saveProgress
        // marks as pending.
        queryBuilder.where(VideoProcessDao.Properties.userId.eq(userId),
                VideoProcessDao.Properties.isUpload.eq(false),
                VideoProcessDao.Properties.videoType.eq(CourseNodeTypeEnum.LIVE.value));
        return queryBuilder.list();
    }

    public void savePlayRecord(VideoProcess processDto) {
        PlayRecord recordDto = null;
        try {
            // Only the current position is kept here, one row per user, product, course and node.
            recordDto = new PlayRecord(processDto.getUserId(), processDto.getProductId(), processDto.getCourseId(), processDto.getNodeId(), processDto.getCurrentPosition());
            // Clearing the matching row before writing keeps a single resume point per node.
            playRecordDao.getDatabase().execSQL("delete from " + playRecordDao.getTablename() + " where " +
                    "USER_ID=? " +
                    " and PRODUCT_ID=" + recordDto.getProductId() + " " +
                    " and COURSE_ID=" + recordDto.getCourseId() + " " +
                    " and NODE_ID=" + recordDto.getNodeId(), new Object[]{recordDto.getUserId()});
            playRecordDao.insertOrReplace(recordDto);
        } catch (Exception e) {
            Logger.logDebug("InsertRecord:error", e.getMessage());
            Logger.logDebug("InsertRecord:error", PlayRecord.toString(recordDto));
            Logger.logDebug("InsertRecord:error", VideoProcess.toString(processDto));
        }
    }

    private void saveStudyRecord(VideoProcess videoProcess) {
        StudyRecordDataSource studentStudyRecordDataSource = new StudyRecordDataSource();
        StudyRecord studyRecord = new StudyRecord(null, videoProcess.getUserId(),
                videoProcess.getProductId(),
                videoProcess.getCourseId(),
                videoProcess.getIsRecommend() ? 1 : 0,
                videoProcess.getNodeId(),
                videoProcess.getCompletionProgress(), "", 0);
        studentStudyRecordDataSource.insert(studyRecord);
    }
}
