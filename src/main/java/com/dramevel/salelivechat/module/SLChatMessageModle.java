/*
 * Serializable holder for one chat message: sender name and role, message time, type and source,
 * an optional voice record (address, duration, id and two flags), a flag for showing a timestamp,
 * and the body as a list of string lists. It only stores and returns values and never validates or
 * converts them.
 */
package com.dramevel.salelivechat.module;

import java.io.Serializable;
import java.util.List;

public class SLChatMessageModle implements Serializable {
	private String name;
	private int role;
	/**
	 * Starts false. The setter uses the shorter name setLocatRecord.
	 */
	private boolean isLocatRecord = false;
	private int msgSource;
	private long time;
	private int msgType;
	private String recordUrl;
	/**
	 * The duration is kept as a String, so callers parse or format it themselves.
	 */
	private String recordDuration;
	private String recordId;
	/**
	 * The setter stores the caller's list reference and the getter returns it, so both sides share
	 * one list.
	 */
	private List<List<String>> msgList;
	private boolean isShowTimeStamp = false;
	/**
	 * Starts false through the Java default, not an explicit initializer.
	 */
	private boolean isRecorded;

	public boolean isShowTimeStamp() {
		return isShowTimeStamp;
	}

	public void setShowTimeStamp(boolean showTimeStamp) {
		isShowTimeStamp = showTimeStamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean isLocatRecord() {
		return isLocatRecord;
	}

	public void setLocatRecord(boolean locatRecord) {
		isLocatRecord = locatRecord;
	}

	public int getMsgSource() {
		return msgSource;
	}

	public void setMsgSource(int msgSource) {
		this.msgSource = msgSource;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getRecordDuration() {
		return recordDuration;
	}

	public void setRecordDuration(String recordDuration) {
		this.recordDuration = recordDuration;
	}

	public List<List<String>> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<List<String>> msgList) {
		this.msgList = msgList;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public boolean isRecorded() {
		return isRecorded;
	}

	public void setRecorded(boolean recorded) {
		isRecorded = recorded;
	}
}
