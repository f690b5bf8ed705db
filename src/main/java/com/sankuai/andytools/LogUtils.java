/*
 * Writes log lines that carry the caller's location to logcat, and can also append them to one
 * file per day on external storage. Each logging method returns at once unless
 * LogConfig.logEnabled is set. Otherwise it takes a stack trace, picks the caller's frame by
 * index, and has buildLogPrefix turn it into "[pid-tid](File:line):message". Most levels then pass
 * the line to writeToFile. That method posts the write to one lazily started HandlerThread, so
 * file I/O runs off the caller's thread in posting order. File output needs init to run first and
 * LogConfig.fileLogEnabled to be on.
 */
package com.sankuai.andytools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * log打印 工具 和 debug 打印输出
 *
 * 日志也可以写入sdcard，按照日期命名日志文件，每行日志带上包名
 */
public final class LogUtils {

	/**
	 *	当前应用的包名，写入每一行文件日志
	 */
	public static  String packageName = "com.sankuai.andytools";
	/**
	 * Default tag, used by debugCaller, logTimeSpent, clearLog and the lines that createLogFile
	 * writes.
	 */
	private static final String TAG = "_AndyTest_";

	/**
	 * Set only by init. Until then isLogDirReady never builds logDir, and every file write is
	 * dropped.
	 */
	private static Context appContext;
	/**
	 * Built once by isLogDirReady after init, then kept for the whole process.
	 */
	private static String logDir = null;
	/**
	 * Starts at class-load time; logTimeSpent measures from here and resets it after each call.
	 */
	public static volatile long lastTimeMillis = System.currentTimeMillis();
	public static volatile int spendCount = 0;

	/** 记录每个调用位置上一条日志消息的hashCode */
	private static ConcurrentHashMap<Integer,Integer> hashCodeMap = new ConcurrentHashMap<Integer,Integer>();


	/**
	 * 日志文件命名日期格式
	 */
	private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.SIMPLIFIED_CHINESE);

	/**
	 * Used by the log thread to format the start of each file line.
	 */
	public static SimpleDateFormat getTimeFormat() {
		return timeFormat;
	}

	/**
	 * 文件日志每一行开头使用的时间格式
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("",
			Locale.SIMPLIFIED_CHINESE);

	/**
	 * Keeping the application context avoids holding an activity. The package name set here goes
	 * into every file line and into the log directory path.
	 */
	public static void init(Context context){
		appContext = context.getApplicationContext();
		packageName = context.getPackageName();
	}

	public static void setFileLogEnabled(boolean fileLogEnabled) {
		LogConfig.fileLogEnabled = fileLogEnabled;
	}

	public static void setLogEnabled(boolean logEnabled) {
		LogConfig.logEnabled = logEnabled;
	}

	/** 日志线程 */
	private static HandlerThread logThread;

	/**
	 * The thread is created and started only once, under the class lock; the second check stops
	 * two racing callers from both creating one.
	 */
	public static HandlerThread getLogThread() {
		HandlerThread tmp=logThread;
		if(tmp==null) {
			synchronized(LogUtils.class) {
				tmp=logThread;
				if(tmp==null) {
					logThread=tmp=new HandlerThread("LogUtils Thread");
					logThread.start();
				}
			}
		}
		return tmp;
	}

	private static Handler logHandler;

	/**
	 * HandlerThread.getLooper waits until the thread is looping, so posts through this handler
	 * never find it unready. The runnables run one at a time, in the order they were posted.
	 */
	public static Handler getLogHandler() {
		Handler tmp=logHandler;
		if(tmp==null) {
			synchronized(LogUtils.class) {
				tmp=logHandler;
				if(tmp==null) {
					logHandler=tmp=new Handler(getLogThread().getLooper());
				}
			}
		}

		return tmp;
	}

	/**
	 * 调试对象,对象类自带的toString
	 * @param object 待调试的对象
	 */
	public static void debugObject(String tag, Object object) {
		// Depth 2 selects the frame of debugObject's caller, because frame 0 is debugAt and frame
		// 1 is this method. object must be non-null.
		debugAt(tag,object.toString(), 2);
	}
	/**
	 * 指定TAG的调试输出
	 * @param message 消息
	 */
	public static void debug(String tag,CharSequence message) {
		debugAt(tag,message, 2);
	}

	/** Short form of {@link #error}; the line names the caller of this method. */
	public static void e(String tag, CharSequence message) {
		if(!LogConfig.logEnabled){
			return ;
		}
		// Frame 0 is this method, so frame 1 is the code that called e.
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = formatMessage(tag, message, stackTrace[1]);
		Log.e(tag, log);
		writeToFile(tag,log);
	}

	/** Short form of {@link #debug}. */
	public static void d(String tag, CharSequence message) {
		debugAt(tag, message, 2);
	}

	/** Debug output attributed to the frame {@code depth} levels above the caller of this method. */
	public static void d(String tag, CharSequence message, int depth) {
		// The added 1 covers this method's own frame. For example, d(tag, m, 1) passes 2, which
		// reaches stackTrace[2], the caller of d.
		debugAt(tag, message, depth + 1);
	}

	public static void debugWithArgs(String tag,CharSequence message,Object... objects) {
		debugAt(tag,message.toString() + objects, 2);
	}

    /**
     * 指定TAG调试输出
     * @param message
     * @param depth 调用debugAt的所处的位置深度
     */
    public static void debugAt(String tag, CharSequence message, int depth) {

		if(!LogConfig.logEnabled){
			return ;
		}
        // The trace is taken inside debugAt, so index 0 is debugAt and depth counts up from there.
        // A depth past the end of the trace throws ArrayIndexOutOfBoundsException.
        StackTraceElement[] stackTrace=new Throwable().getStackTrace();
        String log = buildLogPrefix(message, stackTrace[depth]);
        Log.d(tag, log);
		writeToFile(tag,log);
    }

	/**
	 * 默认TAG调试输出
	 * @param message
	 */
	public static void debugCaller( CharSequence message) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		// Writes to logcat only, under the fixed TAG; no file line is written.
		String log = buildLogPrefix(message, stackTrace[1]);
		Log.d(TAG, log);
	}

	/**
	 * 指定TAG调试输出
	 * @param message
	 * @param depth 调用infoAt的所处的位置深度
	 */
	public static void infoAt(String tag, CharSequence message, int depth) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = buildLogPrefix(message, stackTrace[depth]);
		Log.i(tag, log);

		writeToFile(tag,log);
	}

	public static void info(String tag, CharSequence message) {
		infoAt(tag, message, 2);
	}

	/**
	 * 指定TAG调试输出
	 * @param message
	 * @param depth 调用verboseAt的所处的位置深度
	 */
	public static void verboseAt(String tag, CharSequence message, int depth) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = buildLogPrefix(message, stackTrace[depth]);
		// Verbose output goes to logcat only and never reaches writeToFile.
		Log.v(tag, log);
	}

	/**
	 * 指定TAG调试输出 verbose
	 * @param message
	 */
	public static void verbose(String tag, CharSequence message) {
		verboseAt(tag, message, 2);
	}

	/**
	 * 指定TAG调试输出 warn
	 * @param tag
	 * @param message
	 */
	public static void warn(String tag, CharSequence message) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		// formatMessage puts "[tag]" in front of the prefix, so warn, error and e lines name the
		// tag twice in logcat.
		String log = formatMessage(tag, message, stackTrace[1]);
		Log.w(tag, log);
		writeToFile(tag,log);
	}

	public static void logException(String tag,Throwable t){
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		// The message here is empty, and formatError uses the frame's full toString instead of
		// buildLogPrefix, so the line has no pid or tid.
		String log =formatError(tag,"",stackTrace[1],t);
		Log.e(tag, log,t);
		writeToFile(tag,log);
	}
	/**
	 * 指定TAG调试输出 error
	 * @param tag
	 * @param message
	 */
	public static void error(String tag, CharSequence message) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = formatMessage(tag, message, stackTrace[1]);
		Log.e(tag, log);
		writeToFile(tag,log);
	}


	/**
	 * 指定TAG调试输出,并且输出异常堆栈
	 * @param tag
	 * @param message
	 */
	public static void debugWithThrowable(String tag, CharSequence message,Throwable throwable) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = formatMessage(tag, message, stackTrace[1]);
		Log.d(tag, log,throwable);

		// Logcat gets the stack trace through Log.d's throwable argument. The file has no such
		// argument, so the trace is added to its text.
		log+="\n"+ Log.getStackTraceString(throwable);
		writeToFile(tag,log);

	}

	/**
	 * 指定TAG调试输出,并且输出调用堆栈
	 * @param tag
	 * @param message
	 */
	public static void infoWithStack(String tag, CharSequence message) {
		if(!LogConfig.logEnabled){
			return ;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		StringBuilder stringBuilder=new StringBuilder();
		if(stackTrace.length>0){
			String log = buildLogPrefix(message, stackTrace[1]);
			stringBuilder.append(log).append('\n');
		}else{
			stringBuilder.append(message);
		}
		// Frames from index 2 onward are the caller's own callers, written one per line beneath
		// the prefixed message.
		for(int i = 2; i<stackTrace.length; i++) {
			StackTraceElement element=stackTrace[i];
			stringBuilder.append(element).append('\n');
		}
		Log.i(tag, stringBuilder.toString());
	}

	/**
	 * 输出距上次调用经过的毫秒数
	 */
	public static void logTimeSpent(){
		// The post-increment makes the first call print 0. If lastTimeMillis is 1000 and the clock
		// reads 1250, the message is "0spend:250 ".
		debugAt(TAG,spendCount ++ + "spend:" + (System.currentTimeMillis() - lastTimeMillis) + " " , 2);
		lastTimeMillis = System.currentTimeMillis();
	}

	/**
	 *将message转换成 包含调用位置的字符串
	 *@param message 待转换消息
   	 * @param depth 调用withLocationAt所处的深度
	 *@return 转换后的消息
	 */
	public static String withLocationAt(String message,int depth) {
		// With logging off, the message comes back with no prefix added.
		if(!LogConfig.logEnabled){
			return message;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = buildLogPrefix(message, stackTrace[depth]);
		return log;
	}

	/**
	 *将message转换成 包含调用位置的字符串
	 *@param message 待转换消息
	 *@return 转换后的消息
	 */
	public static String withLocation(String message) {
		if(!LogConfig.logEnabled){
			return message;
		}
		StackTraceElement[] stackTrace=new Throwable().getStackTrace();
		String log = buildLogPrefix(message, stackTrace[1]);
		return log;
	}

	/**
	 * 制作日志的前缀 [进程ID-线程ID](文件名:行号)，后面接上消息
	 * @param message
	 * @param trace
	 * @return
	 */
	private static String buildLogPrefix(CharSequence message,StackTraceElement trace) {

		StringBuilder s=new StringBuilder();
		// For example, pid 1234 and tid 1240 give "[1234-1240]", and "(Foo.java:42):" follows it.
		s.append("["+android.os.Process.myPid() + "-" + android.os.Process.myTid()+"]");
		if(trace.isNativeMethod())
        {
			s.append("(Native Method)");
        }
        else
        {
			String  fname=trace.getFileName();
			if(fname==null)
            {
				s.append("(Unknown Source)");
            }
            else
            {
				int lineNum=trace.getLineNumber();
				s.append('(');
				s.append(fname);
				// A negative line number means it is unknown, so only the file name is kept, as in
				// "(Foo.java):".
				if(lineNum>=0) {
					s.append(':');
					s.append(lineNum);
				}
				s.append("):");
			}
		}

		//同一位置的消息不同时，刷新保存的hashCode
		int lastHash = s.toString().hashCode();
		// A null message is stored as hash 0 and is written out as "null".
		int lastMsgHashCode = message == null ? 0 : message.hashCode();
		int lastLogIndex = 0;
		if (hashCodeMap.containsKey(lastHash)){
			lastLogIndex = hashCodeMap.get(lastHash);
			if (lastLogIndex==lastMsgHashCode){
				s.append(message+"");
				return s.toString();
			}else {
				hashCodeMap.put(lastHash,lastMsgHashCode);
			}
		}else {
			hashCodeMap.put(lastHash,lastMsgHashCode);
		}
		s.append(message + "");
		return s.toString();
	}

    private static String formatMessage(String tag, CharSequence message, StackTraceElement callerStackTrace) {
		// For example, tag "net" gives "[net][1234-1240](Foo.java:42):hello".
		return "["+tag+"]"+buildLogPrefix(message, callerStackTrace);
	}

	/**
	 * 格式化error message
	 * @param tag
	 * @param message
	 * @param e
	 * @return
	 */
	private static String formatError(String tag, CharSequence message, StackTraceElement callerStackTrace, Throwable e) {
		StringBuilder s=new StringBuilder();
		s.append("["+tag+"]");
		s.append(callerStackTrace.toString());
		s.append(":").append(message);
		s.append("\r\n");
		// A throwable with no message adds the text "null" here.
		s.append(e.getMessage());
		return s.toString();
	}

    public static void writeToFile(final String tag,final String message) {
		if (!LogConfig.fileLogEnabled){
			return;
		}
		// When the directory isn't ready, the line is dropped with no error.
		if(isLogDirReady()){
			getLogHandler().post(new Runnable() {
				@Override
				public void run() {
					// The date is read when the runnable runs on the log thread, not when the line
					// was logged. The file name and the line's time therefore match the moment of
					// writing.
					Date date=new Date();
					String logFilePath=getLogFilePath(date);
					String currentDate=getTimeFormat().format(date);
					File file=new File(logFilePath);
					if(!file.exists()){
						// createLogFile logs through error and debug, which post more writes.
						// Those run after this runnable, by which time the file exists.
						createLogFile(logFilePath);
					}

					//尝试写入日志
					BufferedWriter mLogWriter=null;
					try {
						// Append mode, opened and closed for each line, so earlier lines are kept
						// and nothing stays open between writes.
						mLogWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
						mLogWriter.write(currentDate+packageName+" "+tag+" "+message+"\r\n");
					}catch (Exception e){
						e.printStackTrace();
					}finally {
						try {
							if (mLogWriter!=null){
								mLogWriter.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 获取每日生成日志文件路径信息，此处为每天生成一个日志文件
	 * @param date 日期，传null会抛出NPE
	 * @return 日志文件的绝对路径信息，如果日志目录未就绪则为null
	 */
	public static String getLogFilePath(Date date) {
		String path=null;
		if(isLogDirReady()) {
			// The file is named with fileNameFormat, giving logDir + "/" + "yyyy_MM_dd" + ".log",
			// so all lines from one day share a file.
			path=logDir+"/"+fileNameFormat.format(date)+".log";
		}
		return path;
	}

	/**
	 * 删除date日期所在那天的日志文件
	 * @param date 日期
	 */
	public static void clearLog(Date date) {
		// A null date means today's file.
		if(date==null) {
			date=new Date();
		}
		String file=getLogFilePath(date);
		if(file!=null) {
			try {
				File logFile=new File(file);
				// The boolean from delete is ignored, and a missing file is not treated as an
				// error.
				logFile.delete();
			} catch(Exception e) {
				debugWithThrowable(TAG,"⚠️clearLog() called with: date = ["+date+"]",e);
			}
		}
	}

	/**
	 * 判断日志文件目录是否就绪
	 * @return 日志目录不为空时返回true
	 */
	public static boolean isLogDirReady(){
		if(appContext!=null && logDir==null) {
			// The path is external storage + "/Download/" + packageName + "/log". Because init
			// sets packageName before appContext can be non-null, the app's package is used here.
			logDir=Environment.getExternalStorageDirectory().getPath()+"/Download/"+packageName+"/log";
		}
		return !TextUtils.isEmpty(logDir);
	}

	/**
	 * 创建log文件
	 * @param path 所在路径
	 */
	public static void createLogFile(String path) {
		// path must contain "/", or lastIndexOf returns -1 and substring throws.
		String dir=path.substring(0, path.lastIndexOf("/"));
		File file=new File(path);
		File parentFile=new File(dir);
		if(!file.exists()) {
			parentFile.mkdirs();
			try {
				file.createNewFile();
				// These lines go through the normal logging path, so when file logging is on they
				// are also written to the new file.
				error(TAG,"日志文件的路径是"+file.getAbsolutePath());
				debug(TAG,"⚠️ 获取当前进程ID "+android.os.Process.myPid());
				debug(TAG,"⚠️ 获取当前进程的用户ID "+android.os.Process.myUid());
				debug(TAG,"⚠️ 获取当前线程ID "+Thread.currentThread().getId());
				debug(TAG,"⚠️ 获取当前线程ID "+android.os.Process.myTid());
				debug(TAG,"⚠️ 获取应用主线程ID "+Looper.getMainLooper().getThread().getId());
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
