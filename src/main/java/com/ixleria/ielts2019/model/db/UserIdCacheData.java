/*
 * A cached JSON response kept per user, data type and calendar month, stored by UserIdCacheDataDao.
 */
package com.ixleria.ielts2019.model.db;

public class UserIdCacheData {

    /**
     * Boxed so it can be null, as it is after the no-argument constructor; the other four fields
     * hold the record's content.
     */
    private Long id;
    private String userId;
    private int dataType;
    /**
     * Compared as text, so two records for one month match only if both strings are written in the
     * same form.
     */
    private String calendarMonth;
    private String jsonContent;

    /**
     * Leaves id and the strings null and dataType 0.
     */
    public UserIdCacheData() {
    }

    /**
     * Sets all five fields as passed, with no checks, so a null id or null jsonContent is kept as
     * is.
     */
    public UserIdCacheData(Long id, String userId, int dataType, String calendarMonth, String jsonContent) {
        this.id = id;
        this.userId = userId;
        this.dataType = dataType;
        this.calendarMonth = calendarMonth;
        this.jsonContent = jsonContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCalendarMonth() {
        return calendarMonth;
    }

    public void setCalendarMonth(String calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
