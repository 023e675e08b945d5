/*
 * Models a purchased course with its product, order, season, delay, dropout and status fields, and
 * links courses into a tree. catalogCourseList holds child courses and pModel refers to a parent.
 * Most members simply store and return values. The season predicates test seasonCode by substring,
 * getEndDateString turns a missing date into an empty string, copyObject makes a deep copy by
 * serializing and reading back the whole object graph, and toString prints every field. Because
 * copyObject relies on Java serialization, every object reachable from a course, including its
 * child list and parent, must be serializable for the copy to succeed.
 */
package com.ixleria.ielts2019.model;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SharkModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the class identity in the stream stable when fields are
     * added, so data written by one build of this class can still be read by another with
     * compatible fields.
     */
    private static final long serialVersionUID = 6664080105158509134L;
    /**
     * URL and date fields such as admissionUrl, signURL and endDateString are plain Strings with
     * no format check.
     */
    private String admissionUrl;
    private long buyTime;
    private int courseId;
    private int courseStatus;
    private int courseType;
    private String endDateString;
    private String name;
    private boolean needAdmission = false;
    private boolean needDropout;
    private boolean needSign;
    private String orderNo;
    private long productId;
    private int productLine;
    private int productType;
    private int seasonId;
    private String signURL;
    private int sort;
    private String userId;
    /**
     * dropoutStartTime and dropoutEndTime are stored as given, and nothing checks that the end
     * follows the start. Both default to 0 when unset.
     */
    private long dropoutStartTime;
    private long dropoutEndTime;
    /**
     * Must stay non-null, since every season predicate calls contains on it and would throw
     * NullPointerException otherwise. It starts non-null so those predicates work before
     * setSeasonCode runs.
     */
    private String seasonCode = "";
    private long userProductId;
    private boolean needArchives;
    private String archivesUrl;
    private boolean isHide;
    private boolean isTop;
    private boolean isDayiService;
    private String expireRemind;
    /**
     * totalProcess and needProcess are set independently, so needProcess can be false while
     * totalProcess is non-zero.
     */
    private int totalProcess;
    private boolean needProcess;
    private int subjectId;
    private String courseWapUrl;

    /**
     * delayType, delayDays, delayLaterDate and allowDelayDate are stored separately; no date
     * arithmetic here ties delayDays to the two date strings.
     */
    private int delayType;
    private int delayDays;
    private String delayLaterDate;
    private String allowDelayDate;
    private String countDown;
    /**
     * Child courses. getCatalogCourseList returns this list itself, and toString prints it through
     * each child's own toString.
     */
    private List<SharkModel> catalogCourseList;

    /**
     * Public field that is also reachable through getpModel/setpModel. It is serialized along
     * with the rest of the object; toString prints only its courseId.
     */
    public SharkModel pModel;

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public List<SharkModel> getCatalogCourseList() {
        return catalogCourseList;
    }

    public SharkModel getpModel() {
        return pModel;
    }

    public void setpModel(SharkModel pModel) {
        this.pModel = pModel;
    }

    public void setCatalogCourseList(List<SharkModel> catalogCourseList) {
        this.catalogCourseList = catalogCourseList;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getAdmissionUrl() {
        return admissionUrl;
    }

    public void setAdmissionUrl(String admissionUrl) {
        this.admissionUrl = admissionUrl;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so callers always get a non-null
     * String. toString, by contrast, reads the field directly and can print null.
     */
    public String getEndDateString() {
        if (TextUtils.isEmpty(endDateString)) return "";
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedAdmission() {
        return needAdmission;
    }

    public void setNeedAdmission(boolean needAdmission) {
        this.needAdmission = needAdmission;
    }

    public boolean isNeedDropout() {
        return needDropout;
    }

    public void setNeedDropout(boolean needDropout) {
        this.needDropout = needDropout;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getSignURL() {
        return signURL;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDropoutStartTime() {
        return dropoutStartTime;
    }

    public void setDropoutStartTime(long dropoutStartTime) {
        this.dropoutStartTime = dropoutStartTime;
    }

    public long getDropoutEndTime() {
        return dropoutEndTime;
    }

    public void setDropoutEndTime(long dropoutEndTime) {
        this.dropoutEndTime = dropoutEndTime;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    /**
     * These are substring tests, not equality, so they overlap. A seasonCode of "2018a" makes both
     * isQiuJiBan and is2018KaoYan true, and a code holding two years, such as "2019-2020",
     * satisfies two year checks at once.
     */
    public boolean isQiuJiBan() {
        return seasonCode.contains("2018a");
    }

    public boolean is2018KaoYan() {
        return seasonCode.contains("2018");
    }

    public boolean is2017KaoYan() {
        return seasonCode.contains("2017");
    }

    public boolean is2019KaoYan() {
        return seasonCode.contains("2019");
    }

    public boolean is2020KaoYan() {
        return seasonCode.contains("2020");
    }

    public boolean is2021KaoYan() {
        return seasonCode.contains("2021");
    }

    public boolean is2022KaoYan() {
        return seasonCode.contains("2022");
    }

    public boolean is2023KaoYan() {
        return seasonCode.contains("2023");
    }

    /**
     * Accepts any value, including null; see seasonCode for why it has to stay non-null.
     */
    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public boolean isNeedArchives() {
        return needArchives;
    }

    public void setNeedArchives(boolean needArchives) {
        this.needArchives = needArchives;
    }

    public String getArchivesUrl() {
        return archivesUrl;
    }

    public void setArchivesUrl(String archivesUrl) {
        this.archivesUrl = archivesUrl;
    }

    public String getCourseWapUrl() {
        return courseWapUrl;
    }

    public void setCourseWapUrl(String courseWapUrl) {
        this.courseWapUrl = courseWapUrl;
    }

    public boolean isDayiService() {
        return isDayiService;
    }

    public void setDayiService(boolean dayiService) {
        isDayiService = dayiService;
    }

    // Deep copy through Java serialization
    public SharkModel copyObject() {
        // The streams start null so the finally block can tell which ones were opened and close
        // only those.
        ByteArrayOutputStream bout = null;
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            bout = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bout);
            // writeObject walks the whole graph, including pModel and catalogCourseList. Shared or
            // cyclic references, such as a child whose pModel points back to this course, are
            // written once and restored as one shared object in the copy.
            out.writeObject(this);
            ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            in = new ObjectInputStream(bin);
            // The object read back is of this class because the bytes were just written from this
            // instance. The copy holds new instances of every reachable object, so changes to it
            // do not reach the original.
            return (SharkModel) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after the return value has been read and closes the streams. A close error is
            // only printed and does not replace the result.
            try {
                if (in != null) in.close();
                // Closing goes reader first, then writer, then the byte buffer, and each stream
                // that was never created is skipped. For example, if the ObjectOutputStream
                // constructor threw, out is null and only bout is closed.
                if (out != null) out.close();
                if (bout != null) bout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getExpireRemind() {
        return expireRemind;
    }

    public void setExpireRemind(String expireRemind) {
        this.expireRemind = expireRemind;
    }

    public int getTotalProcess() {
        return totalProcess;
    }

    public void setTotalProcess(int totalProcess) {
        this.totalProcess = totalProcess;
    }

    public boolean isNeedProcess() {
        return needProcess;
    }

    public void setNeedProcess(boolean needProcess) {
        this.needProcess = needProcess;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }

    public String getDelayLaterDate() {
        return delayLaterDate;
    }

    public void setDelayLaterDate(String delayLaterDate) {
        this.delayLaterDate = delayLaterDate;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public String getAllowDelayDate() {
        return allowDelayDate;
    }

    public void setAllowDelayDate(String allowDelayDate) {
        this.allowDelayDate = allowDelayDate;
    }

    /**
     * Prints every field. catalogCourseList is printed through each child's toString, while pModel
     * contributes only its courseId, so a child's text never prints its parent in full and a
     * parent-child cycle does not recurse.
     */
    @Override
    public String toString() {
        return "SharkModel{" +
                "admissionUrl='" + admissionUrl + '\'' +
                ", buyTime=" + buyTime +
                ", courseId=" + courseId +
                ", courseStatus=" + courseStatus +
                ", courseType=" + courseType +
                ", endDateString='" + endDateString + '\'' +
                ", name='" + name + '\'' +
                ", needAdmission=" + needAdmission +
                ", needDropout=" + needDropout +
                ", needSign=" + needSign +
                ", orderNo='" + orderNo + '\'' +
                ", productId=" + productId +
                ", productLine=" + productLine +
                ", productType=" + productType +
                ", seasonId=" + seasonId +
                ", signURL='" + signURL + '\'' +
                ", sort=" + sort +
                ", userId='" + userId + '\'' +
                ", dropoutStartTime=" + dropoutStartTime +
                ", dropoutEndTime=" + dropoutEndTime +
                ", seasonCode='" + seasonCode + '\'' +
                ", userProductId=" + userProductId +
                ", needArchives=" + needArchives +
                ", archivesUrl='" + archivesUrl + '\'' +
                ", isHide=" + isHide +
                ", isTop=" + isTop +
                ", isDayiService=" + isDayiService +
                ", expireRemind='" + expireRemind + '\'' +
                ", totalProcess=" + totalProcess +
                ", needProcess=" + needProcess +
                ", courseWapUrl='" + courseWapUrl + '\'' +
                ", subjectId=" + subjectId +
                ", delayType=" + delayType +
                ", delayDays=" + delayDays +
                ", delayLaterDate='" + delayLaterDate + '\'' +
                ", allowDelayDate='" + allowDelayDate + '\'' +
                ", countDown='" + countDown + '\'' +
                ", catalogCourseList=" + catalogCourseList +
                ", pModel=" + (pModel == null ? null : pModel.getCourseId()) +
                '}';
    }
}
