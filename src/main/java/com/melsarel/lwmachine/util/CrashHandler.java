package com.melsarel.lwmachine.util;

import android.content.Context;

import com.melsarel.lwmachine.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 崩溃处理：未捕获的异常写入报告文件，下次启动时发送到服务器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The "crash-" prefix and ".log" suffix are also the filter used when reports are sent, so
	 * changing either leaves older reports unsent.
	 */
	private static final String REPORT_PREFIX = "crash-";
	private static final String REPORT_SUFFIX = ".log";
	private static final CrashHandler INSTANCE = new CrashHandler();
	
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private CrashHandler() {
	}
	
	public static CrashHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Must run before the other two methods, since both read mContext.
	 */
	public void init(Context context) {
		mContext = context;
		// 再次init时保留原来的默认处理器，避免交给自己
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// createTempFile gives each crash its own unique name in the files dir, so a second
			// crash never overwrites an unsent report.
			File report = File.createTempFile(REPORT_PREFIX, REPORT_SUFFIX, mContext.getFilesDir());
			PrintWriter writer = new PrintWriter(report, "UTF-8");
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no earlier handler, the crash ends here once the report is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
	
	/**
	 * 发送之前的报告，服务器接受后删除
	 */
	public void sendPreviousReportsToServer() {
		final String url = mContext.getString(R.string.crash_report_url);
		final File[] reports = mContext.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(REPORT_PREFIX) && name.endsWith(REPORT_SUFFIX);
			}
		});
		if (reports == null || reports.length == 0) {
			return;
		}
		// The network work runs off the calling thread. LwMachineApplicationTest finds this thread
		// by its name to wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File report : reports) {
					if (postReport(url, report)) {
						// A report is deleted only after a 2xx answer; every other outcome keeps
						// it for the next start.
						report.delete();
					}
				}
			}
		}, "CrashReportSender").start();
	}
	
	/**
	 * Any exception, such as no server listening or a bad URL, counts as not sent.
	 */
	private static boolean postReport(String url, File report) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(report);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			// The status is read here, after the whole body has been written.
			int code = conn.getResponseCode();
			conn.disconnect();
			return code >= 200 && code < 300;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
