/*
 * Appends timestamped lines to log files in the app's private files directory, rotating a file to
 * a single backup once it passes 10 MB. All paths are fixed static strings in one checkin/log/
 * folder. The instance is a lazily created singleton, and writeClockLog pairs the clock log with
 * its backup file.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.app.CheckInApplication;

import java.io.File;

/**
 * 日志管理类
 */
public class LogManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LogManager instance = null;

    //log文件所在目录
    private static final String baseDir = CheckInApplication.getInstance().getFilesDir().getPath();
    /**
     * The paths are built at class load from CheckInApplication.getInstance(), so the application
     * must exist before this class is first used.
     */
    public static final String logClockFile = baseDir + File.separator + "checkin/log/" + "logClock.txt";


    public static final String logBackupFile = baseDir + File.separator + "checkin/log/" + "logbackup.txt";


    public static final String logFile = baseDir + File.separator + "checkin/log/" + "log.txt";
    public static final String urlErrorFile = baseDir + File.separator + "checkin/log/" + "url_error.txt";
    public static final String logDirectory = baseDir + File.separator + "checkin/log/";
    public static final String checkinErrorFile = baseDir + File.separator + "checkin/log/" + "checkin_error.txt";

    public static final String loginFile = baseDir + File.separator + "checkin/log/" + "login.txt";
    public static final String logClockBackupFile = baseDir + File.separator + "checkin/log/" + "logClockbackup.txt";


    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }


    /*
     * 检查日志文件大小、写入内容
     */
    public void rotateAndAppend(String newContent, String file, String backFile) {
        File log = new File(file);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. The size check runs before the write,
        // so a file can exceed the limit by the last entry.
        if (log.exists() && log.length() > 10 * 1024 * 1024) {
            File backup = new File(backFile);
            if (log.exists()) {
                // Only one backup is kept: the old backup is deleted before the log is renamed
                // onto it, and the next append starts a fresh file.
                backup.delete();
            }
            log.renameTo(backup);
        }
        String source = "Log------" + DateUtils.getCurrentDateTime() + "----------" + newContent + "\n";
        LocalDataReset.appendToFile(source, file);
    }


    /*
     * 写打卡的日志
     */
    public void writeClockLog(String str) {
        rotateAndAppend(str, logClockFile, logClockBackupFile);
    }
}
