/*
 * Static entry point for SDK logging: verbose, debug, info, warn and error all go through a lazily
 * created singleton to logInternal. logInternal always echoes to logcat and, for levels allowed by
 * LogConstants.LEVEL_FLAGS, also to a FileLogWriter. The default configuration, including the log
 * file location, is computed once when the class loads. The first logged message after an instance
 * is created is preceded by a header line holding the package name and SDK version. reset flushes
 * and shuts down the writer and drops the singleton, so the next call builds a new one.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.open.utils.Global;

import java.io.File;

/**
 * 该工具类用于打印和收集系统运行过程中的日志信息和错误信息，将其保存在本地文件中。
 */
public class OpenSdkLog {

    // 单例
	public static volatile OpenSdkLog instance = null;
    // 当前Writer
	protected FileLogWriter writer;
    // 默认配置
	protected static final LogConfig DEFAULT_CONFIG;
 
    static {
        AppMethodBeat.i(21527);
        // 推荐使用外部存储，否则使用内部存储
		// 默认配置初始化
        int buffSize = LogConstants.BUFFER_SIZE;
        long keepThreshold = LogConstants.KEEP_THRESHOLD;
		File file = getLogFile();
		// The file location is chosen once here through getLogFile and stays fixed for every
		// writer built from DEFAULT_CONFIG.
		DEFAULT_CONFIG = new LogConfig(file, buffSize, LogConstants.BLOCK_SIZE, LogConstants.BLOCK_COUNT, LogConstants.THREAD_NAME, LogConstants.FLUSH_INTERVAL, 10, LogConstants.FILE_EXTENSION, keepThreshold);
        AppMethodBeat.o(21527);
    }

	// 标记是否需要打印头
	private static boolean headerPending = false;

	/**
	 * 获取LogFile实例
	 * 
	 * @return 单例
	 */
	public static OpenSdkLog getInstance() {
        AppMethodBeat.i(21514);
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (instance == null) {
			synchronized(OpenSdkLog.class) {
				if (instance == null) {
					instance = new OpenSdkLog();
					headerPending = true;
				}
			}
		}
        OpenSdkLog openSdkLog = instance;
        AppMethodBeat.o(21514);
        return openSdkLog;
	}

	/**
	 * 单例模式
	 */
	private OpenSdkLog() {
        AppMethodBeat.i(21515);
        writer = new FileLogWriter(DEFAULT_CONFIG);
        AppMethodBeat.o(21515);
	}

	protected void logInternal(int level, String tagName, String msg, Throwable tr) {
        AppMethodBeat.i(21516);
        if(headerPending){
			String header = Global.getPackageName();
			// While the package name is empty, the header stays pending and is tried again on each
			// later log call.
			if (!TextUtils.isEmpty(header)) {
				header = header + " SDK_VERSION:2.9.3";
				// With no writer, this returns before anything is logged, so even the logcat copy
				// of the message is skipped.
				if (writer == null) {
                    AppMethodBeat.o(21516);
                    return;
                }

				// Write header message.
				LogcatPrinter.INSTANCE.log(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
				writer.log(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
				headerPending = false;
			}
		}

		LogcatPrinter.INSTANCE.log(level, Thread.currentThread(), System.currentTimeMillis(), tagName, msg, tr);

		// Logcat gets every level; the file gets only levels whose bit is set in
		// LogConstants.LEVEL_FLAGS.
		if (LogUtils.LevelFlags.hasFlag(LogConstants.LEVEL_FLAGS, level)) {
			if (writer == null) {
                AppMethodBeat.o(21516);
                return;
            }
			writer.log(level, Thread.currentThread(), System.currentTimeMillis(), tagName, msg, tr);
		}
        AppMethodBeat.o(21516);
	}

	/**
	 * 详细日志
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 */
	public static final void verbose(String tagName, String msg) {
        AppMethodBeat.i(21517);
        getInstance().logInternal(1, tagName, msg, null);
        AppMethodBeat.o(21517);
	}

	/**
	 * 调试日志
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 */
	public static final void debug(String tagName, String msg) {
        AppMethodBeat.i(21518);
        getInstance().logInternal(2, tagName, msg, null);
        AppMethodBeat.o(21518);
	}

	/**
	 * 调试信息，带异常实例
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 * @param tr
	 *            异常实例
	 */
	public static final void debug(String tagName, String msg, Throwable tr) {
        AppMethodBeat.i(21519);
        getInstance().logInternal(2, tagName, msg, tr);
        AppMethodBeat.o(21519);
	}

	/**
	 * 关键日志信息
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 */
	public static final void info(String tagName, String msg) {
        AppMethodBeat.i(21520);
        getInstance().logInternal(4, tagName, msg, null);
        AppMethodBeat.o(21520);
	}

	/**
	 * 警告日志
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 */
	public static final void warn(String tagName, String msg) {
        AppMethodBeat.i(21521);
        getInstance().logInternal(8, tagName, msg, null);
        AppMethodBeat.o(21521);
	}

	/**
	 * 错误日志
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 */
	public static final void error(String tagName, String msg) {
        AppMethodBeat.i(21522);
        getInstance().logInternal(16, tagName, msg, null);
        AppMethodBeat.o(21522);
	}

	/**
	 * 错误日志，带异常实例
	 * 
	 * @param tagName
	 *            日志产生的类
	 * @param msg
	 *            日志主体
	 * @param tr
	 *            异常实例
	 */
	public static final void error(String tagName, String msg, Throwable tr) {
        AppMethodBeat.i(21523);
        getInstance().logInternal(16, tagName, msg, tr);
        AppMethodBeat.o(21523);
	}

	/**
	 * 重置
	 */
	public static void reset() {
        AppMethodBeat.i(21524);
        synchronized (OpenSdkLog.class) {
			// Because getInstance is called here, a reset before any logging first builds an
			// instance and its worker thread, then releases it.
			getInstance().releaseWriter();
			if (instance != null) {
				instance = null;
			}
		}
        AppMethodBeat.o(21524);
	}

	/**
	 * 获取LogFile的最佳位置
	 */
	protected static File getLogFile() {
        AppMethodBeat.i(21525);
        String prefFileName = LogConstants.LOG_FILE_NAME;
		LogUtils.StorageStats external = LogUtils.ExternalStorage.getExternalStorage();
		// External storage is used only when it is mounted and its free space exceeds
		// LogConstants.MIN_FREE_SPACE; otherwise the file goes under Global.getFilesDir().
		if (external != null && external.getFreeBytes() > LogConstants.MIN_FREE_SPACE) {
			File external_file = new File(Environment.getExternalStorageDirectory(), prefFileName);
			File file = external_file;
            AppMethodBeat.o(21525);
            return file;
		}

		File file = new File(Global.getFilesDir(), prefFileName);
		AppMethodBeat.o(21525);
		return file;
	}

	/**
	 * 处理未尽事宜
	 */
	protected void releaseWriter() {
        AppMethodBeat.i(21526);
        if (writer != null) {
			// Requests a flush of buffered lines, then closes the file and stops the thread.
			// Setting writer to null makes later log calls skip file output.
			writer.scheduleFlush();
			writer.shutdown();
			writer = null;
		}
        AppMethodBeat.o(21526);
	}
}
