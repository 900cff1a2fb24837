/*
 * Measures a file, or the total of every file under a directory tree, in bytes, and converts the
 * total to B, KB, MB or GB rounded to two decimals. Callers go through a lazily created singleton.
 * getFormattedSize chooses recursion or a single-file read, logs failures and treats them as a
 * size of 0, then passes the total to formatSize.
 */
package app.util;

import android.text.TextUtils;

import com.galravan.mdlog.MDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
	private static final String TAG = "FileSizeUtil";
	private static final double KB_SIZE = 1024.00;
	private static final double MB_SIZE = 1024 * 1024.00;
	private static final double GB_SIZE = 1024 * 1024 * 1024.00;

	/**
	 * B
	 */
	public static final int UNIT_B = 1;
	/**
	 * KB
	 */
	public static final int UNIT_KB = 2;

	/**
	 * MB
	 */
	public static final int UNIT_MB = 3;

	/**
	 * GB
	 */
	public static final int UNIT_GB = 4;

	// 单例
	private static volatile FileSizeUtil INSTANCE;

	private FileSizeUtil() {
		super();
	}

	private String decimalPattern = "#.00"; // 小数点后2位，不足的以0补齐

	/**
	 * 格式化文件大小
	 */
	private double formatSize(double size, int unit) {
		// Locale.ROOT keeps the decimal separator a dot so parseDouble can read the text back. For
		// 1536 bytes in UNIT_KB: 1.5 is formatted as "1.50", which parses to 1.5. An unrecognised
		// unit returns 0.0.
		DecimalFormat df = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
		double result = 0.0;
		switch (unit) {
		case UNIT_B:
			result = parseDouble(df.format(size));
			break;
		case UNIT_KB:
			result = parseDouble(df.format(size / KB_SIZE));
			break;
		case UNIT_MB:
			result = parseDouble(df.format(size / MB_SIZE));
			break;
		case UNIT_GB:
			result = parseDouble(df.format(size / GB_SIZE));
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 递归地获取当前文件夹的大小
	 */
	private long getDirectorySize(File file) throws Exception {
		long size = 0;
		// Sums recursively. Any exception thrown here propagates to getFormattedSize, which logs
		// it and keeps a size of 0.
		File[] fileList = file.listFiles();
		for (File f : fileList) {
			size += (f.isDirectory()) ? getDirectorySize(f) : getFileSize(f);
		}
		return size;
	}

	/**
	 * 获得文件的大小
	 */
	private long getFileSize(File file) {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// The size is the available() count of a freshly opened stream. A missing file or
				// a failure to open it gives 0.
				size = fis.available();
			} catch (Exception e) {
				size = 0;
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (IOException e) {
						// NOTHING
					}
				}
			}
		}
		return size;
	}

	public static FileSizeUtil getInstance() {
		// Double-checked locking. The volatile field ensures other threads see a fully constructed
		// instance.
		if (null == INSTANCE) {
			synchronized (FileSizeUtil.class) {
				if (null == INSTANCE) {
					INSTANCE = new FileSizeUtil();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * String to double
	 */
	private double parseDouble(String value) {
		double result = 0.0;
		try {
			// A null, empty or unparsable string gives 0.0.
			if (!TextUtils.isEmpty(value)) {
				result = Double.valueOf(value);
			}
		} catch (Exception e) {
			result = 0.0;
		}
		return result;
	}

	/**
	 * 制定目录的格式化后大小
	 * @param dirOrFilePath
	 *            目录或文件路径
	 * @param unit
	 *            单位
	 */
	public double getFormattedSize(String dirOrFilePath, int unit) {
		long size = 0;
		File file = new File(dirOrFilePath);
		try {
			// A path that does not exist is not a directory, so it goes to getFileSize and
			// measures 0.
			size = file.isDirectory() ? getDirectorySize(file)
					: getFileSize(file);
		} catch (Exception e) {
			MDLog.e(TAG, "获取失败!");
		}
		return formatSize(size, unit);
	}
}
