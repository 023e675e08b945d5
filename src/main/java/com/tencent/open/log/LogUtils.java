/*
 * Helpers used to choose and describe where logs are stored: a bit-flag test for level masks, an
 * external-storage mount check, a disk-capacity snapshot read through StatFs, and a
 * SimpleDateFormat factory. getExternalStorage checks isMounted before calling queryStorage.
 * queryStorage returns a filled StorageStats object holding values taken at call time.
 */
package com.tencent.open.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.text.SimpleDateFormat;

public class LogUtils {
	/*
	 * Flags操作类
	 */
	public final static class LevelFlags {
		public static final boolean hasFlag(int levelFlags, int levelFlag) {
			// True only when every bit of levelFlag is also set in levelFlags. For example, flags
			// 6 with level 4 gives 4 == 4, so true; with level 1 it gives 0 != 1, so false. A
			// levelFlag of 0 always yields true.
			return levelFlag == (levelFlags & levelFlag);
		}
	}

	/*
	 * 外存操作类 为写入日志做准备
	 */
	public final static class ExternalStorage {
		public static boolean isMounted() {
            AppMethodBeat.i(21507);
			String state = Environment.getExternalStorageState();
			// Read-only mounts also count as mounted.
			boolean mounted = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            AppMethodBeat.o(21507);
			return mounted;
		}

		public static StorageStats getExternalStorage() {
            AppMethodBeat.i(21508);
			// Returns null when storage is not mounted, so callers must check before reading the
			// stats.
			if (!isMounted()) {
                AppMethodBeat.o(21508);
				return null;
			}

			StorageStats mem = StorageStats.queryStorage(Environment.getExternalStorageDirectory());
            AppMethodBeat.o(21508);
			return mem;
		}
	}

	/*
	 * 存储空间统计类 记录存储空间信息和文件信息
	 */
	public static class StorageStats {
		private File file;
		private long totalBytes;
		private long freeBytes;

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}

		public long getTotalBytes() {
			return totalBytes;
		}

		public void setTotalBytes(long totalBytes) {
			this.totalBytes = totalBytes;
		}

		public long getFreeBytes() {
			return freeBytes;
		}

		public void setFreeBytes(long freeBytes) {
			this.freeBytes = freeBytes;
		}

		/**
		 * 获取指定文件及所在分区的磁盘容量
		 */
		public static StorageStats queryStorage(File file) {
            AppMethodBeat.i(21509);
            StorageStats storage = new StorageStats();
			storage.setFile(file);

			StatFs fs = new StatFs(file.getAbsolutePath());
			long blockSize = fs.getBlockSize();
			long totalBlocks = fs.getBlockCount();
			long availableBlocks = fs.getAvailableBlocks();

			// Byte totals are block count times block size, computed in long. For example, 1000
			// available blocks of 4096 bytes give 4,096,000 free bytes; available blocks are those
			// usable by the app.
			storage.setTotalBytes(totalBlocks * blockSize);
			storage.setFreeBytes(availableBlocks * blockSize);
            AppMethodBeat.o(21509);
            return storage;
		}

		@Override
		public String toString() {
            AppMethodBeat.i(21510);
            // Needs a file to be set; the output reads "[path : free / total]".
            String format = String.format("[%s : %d / %d]", getFile().getAbsolutePath(), getFreeBytes(), getTotalBytes());
            AppMethodBeat.o(21510);
            return format;
		}
	}

	/*
	 * 时间格式化工具类
	 */
	public static final class DateFormats {
		@SuppressLint("SimpleDateFormat")
		public static SimpleDateFormat newDateFormat(String fmt) {
            AppMethodBeat.i(21511);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
            AppMethodBeat.o(21511);
            return simpleDateFormat;
		}

	}
}
