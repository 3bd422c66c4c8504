/*
 * Wraps android.util.Log so that each level logs only while the static flag isDebugging is true,
 * and adds helpers that turn a throwable into stack-trace text and append lines to a file on
 * external storage. Every level method returns 0 when it logged and -1 when it skipped, not the
 * value Android's logger returns. isDebugging starts false, so nothing is logged until other code
 * sets it. appendLog reports its own I/O errors through e, which obeys the same flag.
 */
package com.zoho.assist.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Log {

	/**
	 * The Constants to control the modes which are to be logged
	 */
	private static final boolean DEBUGGING_VERBOSE = true;
	private static final boolean DEBUGGING_DEBUG= true;
	private static final boolean DEBUGGING_INFO = true;
	private static final boolean DEBUGGING_WARNING= true;
	private static final boolean DEBUGGING_ERROR = true;
	
	
	
	public static boolean useJLogger = true;

    /**
     * Runtime switch shared by every level method; as a static boolean it defaults to false.
     */
    public static boolean isDebugging;

	
	/**
	 * Verbose
	 */
	public static int v(String tag, String msg) {
		int value = -1;
		// Both the compile-time level constant and the runtime flag must be true; & on two
		// booleans gives the same result as && here.
		if(DEBUGGING_VERBOSE & isDebugging) {
			// Fully qualified because this class is itself named Log, and an unqualified call
			// would resolve back to this method.
			android.util.Log.v(tag, msg);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Verbose with throwable
	 */
	public static int v(String tag, String msg, Throwable tr) {
		int value = -1;
		if(DEBUGGING_VERBOSE & isDebugging) {
			android.util.Log.v(tag, msg, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Debugging
	 */
	public static int d(String tag, String msg) {
		int value = -1;
		if(DEBUGGING_DEBUG & isDebugging) {
			android.util.Log.d(tag, msg);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Debugging with throwable
	 */
	public static int d(String tag, String msg, Throwable tr) {
		int value = -1;
		if(DEBUGGING_DEBUG & isDebugging) {
			android.util.Log.d(tag, msg, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Info
	 */
	public static int i(String tag, String msg) {
		int value = -1;
		if(DEBUGGING_INFO & isDebugging) {
			android.util.Log.i(tag, msg);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Info with throwable
	 */
	public static int i(String tag, String msg, Throwable tr) {
		int value = -1;
		if(DEBUGGING_INFO & isDebugging) {
			android.util.Log.i(tag, msg, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Warning
	 */
	public static int w(String tag, String msg) {
		int value = -1;
		if(DEBUGGING_WARNING & isDebugging) {
			android.util.Log.w(tag, msg);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Warning with throwable
	 */
	public static int w(String tag, String msg, Throwable tr) {
		int value = -1;
		if(DEBUGGING_WARNING & isDebugging) {
			android.util.Log.w(tag, msg, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Warning with throwable
	 */
	public static int w(String tag, Throwable tr) {
		int value = -1;
		if(DEBUGGING_WARNING & isDebugging) {
			android.util.Log.w(tag, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Error
	 */
	public static int e(String tag, String msg) {
		int value = -1;
		if(DEBUGGING_ERROR & isDebugging) {
			android.util.Log.e(tag, msg);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Error with throwable
	 */
	public static int e(String tag, String msg, Throwable tr) {
		int value = -1;
		if(DEBUGGING_ERROR & isDebugging) {
			android.util.Log.e(tag, msg, tr);
			value = 0;
		}
		return value;
	}
	
	/**
	 * Stack trace as text, empty when caused by an unknown host
	 */
	public static String getStackTraceString(Throwable tr) {
		// Null gives empty text rather than an exception.
		if (tr == null) {
			return "";
		}
		Throwable t = tr;
		// Walks the whole cause chain, so an UnknownHostException wrapped at any depth also yields
		// empty text, e.g. an IOException caused by one.
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Prints the outer throwable, whose trace includes its causes, into an in-memory buffer
		// that is then returned as text.
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/* To write log into a file
     */
	public static void appendLog(String text){

		File logDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/ZohoAssist" + "/logs/");
		// If creating the directory fails, the error surfaces at createNewFile or the FileWriter
		// below and is passed to e.
		if(!logDirectory.exists()){
			logDirectory.mkdirs();
		}

		File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/ZohoAssist" + "/logs/log.txt");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				Log.e(getLocalClassName(),"RDS Core Exception", e);
			}
		}
		try {
			//BufferedWriter for performance, true to set append to file flag
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
			buf.append(text);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			Log.e(getLocalClassName(),"RDS Core Exception", e);
		}
	}

	private static String getLocalClassName() {
		return Log.class.getSimpleName();
	}
}
