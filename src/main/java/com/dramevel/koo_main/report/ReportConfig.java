/*
 * Holds a set of shared string identifiers, all under one dotted prefix, as public static fields
 * that other code reads by name.
 */
package com.dramevel.koo_main.report;

public class ReportConfig {
	/**
	 * These fields are static but not final, so any code can reassign one at run time and every
	 * later reader sees the new value.
	 */
	public static String liveReportReceiver ="com.ixleria.android.receiver.livereport";
	
	public static String liveEnterClassRoomReceiver = "com.ixleria.android.receiver.liveEnterClassRoomReceiver";
	
	public static String userKickClassRoomReceiver = "com.ixleria.android.receiver.userKickClassRoomReceiver";
	
	public static String liveQuiteClassRoomReceiver = "com.ixleria.android.receiver.quiteclassroom";
	
	public static String lineControlReceiver = "com.ixleria.android.receiver.lineControlReceiver";
	
	public static String filesDownClickReceiver = "com.ixleria.android.receiver.filesDownClickReceiver";
	public static String openCourseUrlWindomRoomReceiver = "com.ixleria.android.receiver.openCourseUrlWindomRoomReceiver";
	public static String openCouponUrlWindomRoomReceiver = "com.ixleria.android.receiver.openCouponUrlWindomRoomReceiver";
	public static String notifyGetCouponInfo = "com.ixleria.android.receiver.notifyGetCouponInfo";

}
