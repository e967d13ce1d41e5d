/*
 * Writes timestamped log lines to a day-of-month file next to the jar or next to a given file
 * name, and filters them by a numeric level. Each constructor opens the writer only when the base
 * log file already exists. Otherwise logPW stays null and every write method does nothing. The
 * error, warn, info and debug methods check logLevel, build a prefix from the thread name and the
 * calling class and method, and pass it to printf(String, String). A day file is truncated when it
 * was last modified in a different calendar month from the current one.
 */
package isc.log;

import isc.authclt.SocketPool;
import isc.property.IscProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 日志类
 *
 */
public class IscLog {

	/**
	 * Base file name. Its presence next to the jar turns logging on, and the same file, read as
	 * properties, supplies the logLevel key.
	 */
	private String logFileName = "isc.log";
	private File logFile;
	private File tmpFile;

	/**
	 * Autoflushing writer, so each println reaches the file at once. It stays null when the base
	 * file is absent, and logging is then off.
	 */
	private PrintWriter logPW;
	/**
	 * 0 silences error, warn, info and debug. Levels 1 to 4 stand for error, warn, info and debug,
	 * and each enables itself and every lower number. Level 9 only sends printf(int, String) to
	 * standard out.
	 */
	private int logLevel = 0;

	public IscLog() {
		String strDir = "";
		// URL decoding turns escapes such as %20 in the code-source path back into characters.
		// Removing the jar name then leaves the directory with its trailing separator.
		try {
			// 日志目录为jar包所在目录
		    strDir = URLDecoder.decode(SocketPool.class.getProtectionDomain().getCodeSource().getLocation().getFile(),"UTF-8");
			strDir = strDir.replaceAll("isc.jar", "");
		} catch (UnsupportedEncodingException e) {
			// On failure strDir stays empty, so the files resolve against the working directory.
			e.printStackTrace();
		}

		try{
			logFile = new File(strDir + logFileName);
			if (logFile.exists()) {
				// The base log file itself is loaded as properties. A missing logLevel key falls
				// back to "error", which is level 1.
				IscProperties prop = new IscProperties(strDir + logFileName);
				String strLogLevel = prop.iscGetProperty("logLevel", "error");
				this.setlogLevel(strLogLevel);
				Calendar calendar = Calendar.getInstance();
				// Calendar.DATE is the day of the month, so on the 7th the file is isc7.log and it
				// is reused every month.
				String todayFileName = strDir + "isc" + calendar.get(Calendar.DATE) + ".log";
				tmpFile = new File(todayFileName);
				int todayMonth = calendar.get(Calendar.MONTH);
				
		        // For a day file that does not exist yet, lastModified returns 0, which gives the
		        // epoch's month. FileWriter creates the file in either branch.
		        calendar.setTimeInMillis(tmpFile.lastModified());
				int tmpFileMonth = calendar.get(Calendar.MONTH);
				calendar.clear();
				// A different month means the file holds an earlier month's lines, so it is
				// truncated; otherwise new lines are appended.
				if (tmpFileMonth != todayMonth) {
					logPW = new PrintWriter(new FileWriter(todayFileName, false), true);
					
				} else {
					logPW = new PrintWriter(new FileWriter(todayFileName, true), true);
				}
			}
		}catch (IOException e) {
			// 日志文件无法打开时不记录日志
		}
	}

	/**
	 * The name is split at its first dot, so "logs/app.txt" on the 15th writes to
	 * "logs/app15.txt", and a name without a dot gets ".log". logLevel stays 0 here, so the level
	 * methods stay silent until setlogLevel is called.
	 */
	public IscLog(String logFileName) {
		int index = logFileName.indexOf(".");
		String fileExt = ".log";
		if (index != -1) {
			fileExt = logFileName.substring(index);
			logFileName = logFileName.substring(0, index);
		}

		try {
			logFile = new File(logFileName + fileExt);
			if (logFile.exists()) {
				Calendar calendar = Calendar.getInstance();
				String todayFileName = logFileName +
										 calendar.get(Calendar.DATE) + fileExt;
				tmpFile = new File(todayFileName);
				int todayMonth = calendar.get(Calendar.MONTH);
				
		        calendar.setTimeInMillis(tmpFile.lastModified());
				int tmpFileMonth = calendar.get(Calendar.MONTH);
				calendar.clear();
				if (tmpFileMonth != todayMonth) {
					logPW = new PrintWriter(new FileWriter(todayFileName, false), true);
				} else {
					logPW = new PrintWriter(new FileWriter(todayFileName, true), true);
				}
			}
		} catch (IOException e) {
			// Unlike the no-argument constructor, an open failure propagates as an unchecked
			// exception that carries only the original exception's text.
			throw new RuntimeException(e.toString());
		}

	}

	private String getDate(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(new Date());
	}

	
	public void error(String msg) {
		switch (logLevel) {
		case 1:
		case 2:
		case 3:
		// Stack element 0 is this method and element 1 is its caller, so the prefix names the
		// class and method that logged.
		case 4:printf("[" + Thread.currentThread().getName() + "]"
					  + "  ERROR" + "  [" + new Exception().getStackTrace()[1].getClassName() +
					  "." + new Exception().getStackTrace()[1].getMethodName() + "]  ", msg);
		       break;
		}
	}
	
	public void warn(String msg) {
		switch (logLevel) {
		case 2:
		case 3:
		case 4:printf("[" + Thread.currentThread().getName() + "]"
					  + "  WARN" + "  [" + new Exception().getStackTrace()[1].getClassName() +
					  "." + new Exception().getStackTrace()[1].getMethodName() + "]  ", msg);
		       break;
		}
	}
	
	public void info(String msg) {
		switch (logLevel) {
		case 3:
		case 4:printf("[" + Thread.currentThread().getName() + "]"
					  + "  INFO" + "  [" + new Exception().getStackTrace()[1].getClassName() +
					  "." + new Exception().getStackTrace()[1].getMethodName() + "]  ", msg);
		       break;
		}
	}
	
	public void debug(String msg) {
		if (logLevel == 4) {
			printf("[" + Thread.currentThread().getName() + "]"
				   + "  DEBUG" + "  [" + new Exception().getStackTrace()[1].getClassName() +
				   "." + new Exception().getStackTrace()[1].getMethodName() + "]  ", msg);
		}
	}
	
	/**
	 * Level 9 sends every message to standard out, whatever debugLevel is and even without a file.
	 * Otherwise a line is written only when debugLevel is at most logLevel, so debugLevel 2 passes
	 * at level 3 but not at level 1.
	 */
	public void printf(int debugLevel,String msg) {
		if (logLevel == 9) {
			
			System.out.println(getDate("yyyyMMdd HH:mm:ss") + ": " + msg);
			
		} else if (logPW != null && debugLevel <= logLevel){
			
			logPW.println(getDate("yyyyMMdd HH:mm:ss") + ": " + msg);
		
		}
	}
	
	/**
	 * Ignores logLevel and formats the date with dashes, while the other overloads use yyyyMMdd.
	 */
	public void printf(String msg) {
		if (logPW != null) {
			logPW.println(getDate("yyyy-MM-dd HH:mm:ss") + ": " + msg);
		}
	}

	/**
	 * Target of the level methods. It checks no level itself, because its callers already have.
	 */
	public void printf(String strLevel, String msg){
		if (logPW != null) {
			logPW.println(getDate("yyyyMMdd HH:mm:ss") + ": " + strLevel + " - " + msg);
		}
	}

	public void setlogLevel(int level) {
		logLevel = level;
	}
	
	/**
	 * Unrecognised strings, including ones that differ only in case, leave logLevel unchanged. The
	 * four values are distinct, so at most one assignment runs even though the second if chain is
	 * separate.
	 */
	public void setlogLevel(String strLogLevel) {
		if (strLogLevel.equals("error")) {
			logLevel = 1;
		} else if (strLogLevel.equals("warn")) {
			logLevel = 2;
		}
		if (strLogLevel.equals("info")) {
			logLevel = 3;
		} else if (strLogLevel.equals("debug")) {
			logLevel = 4;
		}
	}
	
	public void printf(int msg) {
		if (logPW != null) {
			logPW.println(getDate("yyyyMMdd HH:mm:ss") + ": " + msg);
		}
	}

	/**
	 * Writes the message line and then the full stack trace into the same file.
	 */
	public void printf(Throwable e, String msg) {
		if (logPW != null) {
			logPW.println(getDate("yyyyMMdd HH:mm:ss") + ": " + msg);
			e.printStackTrace(logPW);
		}
	}

	/**
	 * Calls all four level methods; what gets written depends on the logLevel read from the base
	 * file.
	 */
	public static void main(String[] arg) {
		IscLog log = new IscLog();
		for (int i = 0; i < 100000; i++) {
			log.error("error");
			log.warn("warn");
			log.info("info");
			log.debug("debug");
		}
	}

}
