/*
 * Holds the state of one video download. Its ids place the video under a product, course and
 * knowledge point, next to its source URL and target directory. It also tracks live progress of an
 * m3u8 transfer: ts segment counts, bytes, speed and state. Download state and the error URL are
 * read and written under the instance monitor, while the other fields, the public ones included,
 * have no locking. The object is parcelable, but only identity fields, the product type, the state
 * and the ts counts cross the parcel.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.downLoad.m3u8.TsUrlFile;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IxleriaDownLoadInfo implements Parcelable {

    /**
     * 用户id
     */
    private String userId;
    /**
     * 学生id
     */
    private String spareId = "";

    /**
     * 产品ID
     */
    private long productId;
    /**
     * 课程ID
     */
    private long courseId;

    /**
     * Set only through the full constructor or its setter, and never written to the parcel.
     */
    private long learningSubjectId;
    /**
     * 知识点ID
     */
    private long knowledgeId;
    /**
     * 视频ID
     */
    private long videoId;
    /**
     * knowledge_name
     */
    private String knowledgeName = "";
    /**
     * 知识点下载url
     */
    private String knowledgeUrl = "";
    /**
     * 下载根目录
     */
    private String downloadRootDir = "";
    /**
     * 下载类型
     */
    private IxleriaDownLoadProductType downLoadProductType;
    /**
     * 切片Ts文件Url 在m3u8文件里面
     */
    private List<TsUrlFile> tsEntryList = new ArrayList<>();
    /**
     * 下载状态
     */
    private int downloadState;
    /**
     * 已下载的ts文件数目
     */
    private long downloadedTsNums = 0;
    /**
     * 总共的ts文件数
     */
    private long allTsNums = 0;
    /**
     * 视频过期时间
     */
    private long videoExpiresTime = 0;
    /**
     * 记录启动下载时间戳
     */
    private long videoStartRequestTime = 0;
    /**
     * m3u8版本
     */
    private String m3u8Version = "";

    /**
     * 视频大小
     */
    private long videoSize;

    /**
     * 下载速度
     */
    private String speed;
    /**
     * These two public timestamps are not assigned anywhere in this class; within it, only
     * toString reads them.
     */
    public long startDownLoadTime;
    public long finishDownLoadTime;
    private int isRecommend;
    /**
     * Public flag with no accessor. Within this class only toString reads it.
     */
    public boolean isSelect;

    /**
     * Read and written through isXuanXiuKe and setXuanXiuKe, and not carried through the parcel.
     */
    private boolean isXuanXiuKe;
    /**
     * 记录错误的URL
     */
    private String downloadErrorUrl = "";
    /**
     * 记录当前下载的URL地址
     */
    public String currentDownLoadingUrl = "";
    /**
     * Printed with Arrays.toString in toString, which shows "null" when nothing has been assigned.
     */
    public byte[] payload;



    /**
     * 已下载进度
     */
    public long downloadedBytes = 0;

    /**
     * Rank of a file task against another queued file task; a higher value compares as greater.
     */
    public int priority;

    /**
     * Id of the m3u8 key, read from the playlist's #EXT-X-XDF-KE tag.
     */
    private long keyId;

    /**
     * Set by the attachment screen for a file download: the user's product, the resource's
     * business type, the session and the course type the file belongs to.
     */
    private long userProductId;
    private long bizType;
    private String sessionId;
    private String courseType;
    /**
     * When the task was made, in milliseconds; keeps the order of a batch of files.
     */
    public long createTime;

    /**
     * Sets only knowledgeId. The product type stays null, and it must be set before writeToParcel,
     * which calls its ordinal.
     */
    public IxleriaDownLoadInfo(long knowledgeId) {
        AppMethodBeat.i(26205);
        this.knowledgeId = knowledgeId;
        AppMethodBeat.o(26205);
    }

    /**
     * Sets only the user and product. The other ids stay zero and the string fields keep their
     * initializers.
     */
    public IxleriaDownLoadInfo(String userId, long productId) {
        AppMethodBeat.i(26206);
        this.userId = userId;
        this.productId = productId;
        AppMethodBeat.o(26206);
    }

    /**
     * Fills every identity field in one call. Progress fields start at zero and the segment list
     * starts empty.
     */
    public IxleriaDownLoadInfo(String userId, long productId, long courseId, long learningSubjectId, long knowledgeId, long videoId, String knowledgeName, String knowledgeUrl, String downloadRootDir, long videoSize, IxleriaDownLoadProductType downLoadProductType) {
        AppMethodBeat.i(26207);
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.knowledgeId = knowledgeId;
        this.videoId = videoId;
        this.knowledgeName = knowledgeName;
        this.knowledgeUrl = knowledgeUrl;
        this.downloadRootDir = downloadRootDir;
        this.videoSize = videoSize;
        this.downLoadProductType = downLoadProductType;
        AppMethodBeat.o(26207);
    }


    public String getUserId() {
        return userId;
    }

    public String getSpareId() {
        return spareId;
    }

    public void setSpareId(String spareId) {
        this.spareId = spareId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getKnowledgeUrl() {
        return knowledgeUrl;
    }

    public void setKnowledgeUrl(String knowledgeUrl) {
        this.knowledgeUrl = knowledgeUrl;
    }

    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    public void setDownloadRootDir(String downloadRootDir) {
        this.downloadRootDir = downloadRootDir;
    }

    public IxleriaDownLoadProductType getDownLoadProductType() {
        return downLoadProductType;
    }

    public void setDownLoadProductType(IxleriaDownLoadProductType productType) {
        downLoadProductType = productType;
    }

    /**
     * Returns the live list held by this object, so callers add or read segments on it directly.
     */
    public List<TsUrlFile> getTsEntryList() {
        return tsEntryList;
    }

    /**
     * Shares the instance monitor with setDownloadState and setDownloadErrorUrl, so a state
     * written on a download thread is seen by readers on other threads.
     */
    public synchronized int getDownloadState() {
        return downloadState;
    }

    public synchronized void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getAllTsNums() {
        return allTsNums;
    }

    /**
     * Stored apart from the segment list. Nothing here keeps this count equal to
     * tsEntryList.size().
     */
    public void setAllTsNums(long allTsNums) {
        this.allTsNums = allTsNums;
    }

    public long getDownloadedTsNums() {
        return downloadedTsNums;
    }

    public void setDownloadedTsNums(long downloadedTsNums) {
        this.downloadedTsNums = downloadedTsNums;
    }

    public long getVideoExpiresTime() {
        return videoExpiresTime;
    }

    public void setVideoExpiresTime(long videoExpiresTime) {
        this.videoExpiresTime = videoExpiresTime;
    }

    public long getVideoStartRequestTime() {
        return videoStartRequestTime;
    }

    public void setVideoStartRequestTime(long videoStartRequestTime) {
        this.videoStartRequestTime = videoStartRequestTime;
    }

    public String getM3u8Version() {
        return m3u8Version;
    }

    public void setM3u8Version(String m3u8Version) {
        this.m3u8Version = m3u8Version;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public boolean isXuanXiuKe() {
        return isXuanXiuKe;
    }

    public void setXuanXiuKe(boolean xuanXiuKe) {
        isXuanXiuKe = xuanXiuKe;
    }

    @Override
    public int describeContents() {
        // Nothing such as file descriptors is written, so no content flags are reported.
        return 0;
    }

    /**
     * Guarded by the same monitor as the state accessors. This value has no getter and shows up
     * only through toString.
     */
    public synchronized void setDownloadErrorUrl(String downloadErrorUrl) {
        this.downloadErrorUrl = downloadErrorUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(26209);
        // This order is a contract with the Parcel constructor, because parcel values have no
        // names and are read back by position. For example, moving spareId ahead of knowledgeId
        // here without changing the reader would make every later read take the wrong value.
        dest.writeString(this.userId);
        dest.writeLong(this.productId);
        dest.writeLong(this.courseId);
        dest.writeLong(this.knowledgeId);
        dest.writeString(this.spareId);
        dest.writeLong(this.videoId);
        dest.writeString(this.knowledgeName);
        dest.writeString(this.knowledgeUrl);
        dest.writeString(this.downloadRootDir);
        // The enum is written by ordinal, so downLoadProductType must be non-null at this point.
        // Reordering the constants of IxleriaDownLoadProductType changes what an existing parcel
        // decodes to, since ordinal 1 always means whichever constant is declared second.
        dest.writeInt(this.downLoadProductType.ordinal());
        dest.writeInt(getDownloadState());
        dest.writeLong(downloadedTsNums);
        dest.writeLong(allTsNums);
        AppMethodBeat.o(26209);
    }

    protected IxleriaDownLoadInfo(Parcel in) {
        AppMethodBeat.i(26208);
        // Fields not read here, such as learningSubjectId, videoSize, speed, the timestamps, byte
        // progress and tsEntryList, keep their declared initializers. A parcelled copy therefore
        // has zero byte progress and an empty segment list.
        this.userId = in.readString();
        this.productId = in.readLong();
        this.courseId = in.readLong();
        this.knowledgeId = in.readLong();
        this.spareId = in.readString();
        this.videoId = in.readLong();
        this.knowledgeName = in.readString();
        this.knowledgeUrl = in.readString();
        this.downloadRootDir = in.readString();
        // values()[ordinal] throws ArrayIndexOutOfBoundsException when the written ordinal has no
        // matching constant in the reader's enum.
        this.downLoadProductType = IxleriaDownLoadProductType.values()[in.readInt()];
        this.downloadState = in.readInt();
        this.downloadedTsNums = in.readLong();
        this.allTsNums = in.readLong();
        AppMethodBeat.o(26208);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a parcel.
     */
    public static final Creator<IxleriaDownLoadInfo> CREATOR = new Creator<IxleriaDownLoadInfo>() {
        @Override
        public IxleriaDownLoadInfo createFromParcel(Parcel source) {
            AppMethodBeat.i(26202);
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(source);
            AppMethodBeat.o(26202);
            return info;
        }

        @Override
        public IxleriaDownLoadInfo[] newArray(int size) {
            return new IxleriaDownLoadInfo[size];
        }
    };

    @Override
    public String toString() {
        AppMethodBeat.i(26210);
        // Lists every field, including those not parcelled. tsEntryList is printed through its own
        // toString, so a long segment list gives a long log line.
        String text = "IxleriaDownLoadInfo{" +
                "user_id='" + userId + '\'' +
                ", spare_id='" + spareId + '\'' +
                ", product_id=" + productId +
                ", course_id=" + courseId +
                ", learningSubjectId=" + learningSubjectId +
                ", knowledge_id=" + knowledgeId +
                ", video_id=" + videoId +
                ", knowledge_name='" + knowledgeName + '\'' +
                ", knowledge_url='" + knowledgeUrl + '\'' +
                ", download_root_dir='" + downloadRootDir + '\'' +
                ", downLoadProductType=" + downLoadProductType +
                ", tsEntryList=" + tsEntryList +
                ", download_state=" + downloadState +
                ", downloadedTsNums=" + downloadedTsNums +
                ", allTsNums=" + allTsNums +
                ", video_expires_time=" + videoExpiresTime +
                ", video_start_request_time=" + videoStartRequestTime +
                ", m3u8Verson='" + m3u8Version + '\'' +
                ", videoSize=" + videoSize +
                ", speed='" + speed + '\'' +
                ", isRecommend=" + isRecommend +
                ", isSelect=" + isSelect +
                ", isXuanXiuKe=" + isXuanXiuKe +
                ", downloadErrorUrl='" + downloadErrorUrl + '\'' +
                ", currentDownLoadingUrl='" + currentDownLoadingUrl + '\'' +
                ", startDownLoadTime=" + startDownLoadTime +
                ", finishDownLoadTime=" + finishDownLoadTime +
                ", obj=" + Arrays.toString(payload) +
                '}';
        AppMethodBeat.o(26210);
        return text;
    }
}
