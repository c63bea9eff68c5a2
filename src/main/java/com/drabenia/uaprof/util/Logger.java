/*
 * Acts as a static logger shared by the whole process, filtering by a numeric level and writing
 * either to daily files or to standard output. A message passes when currentLevel >= its mode, so
 * with ERROR 0, INFO 10 and DEBUG 20 a higher level is more verbose, and the default INFO drops
 * debug messages. Each public method builds a line of the form [timestamp]LEVEL:loc::msg, or
 * LEVEL:loc:code:msg when an error code is given. It hands the line to write when
 * LDAPConfig.LOG_FILE is non-null and otherwise prints it to standard output.
 */
package com.drabenia.uaprof.util;

import com.drabenia.uaprof.ldap.LDAPConfig;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
    public final static int     DEBUG = 20, INFO = 10, ERROR = 0;
    /**
     * Set through setLevel and read on every logging call; no validation is done, so any int
     * simply moves the threshold.
     */
    private static int          currentLevel = INFO;
    // 여러 스레드가 함께 쓰므로 format은 동기화한다.
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd:HHmmss.SSS") {
        // Overriding this overload also covers format(Date), because DateFormat routes that call
        // here, so every timestamp in this class goes through the lock.
        public synchronized StringBuffer format(java.util.Date date, StringBuffer buf, java.text.FieldPosition pos) {
            return super.format(date, buf, pos);
        }
    };
    
    /**
     * 로그 레벨을 출력용 이름으로 반환한다. 
     *  
     * @param mode int
     * @return String
     */
    private static String getDebug(int mode) {
        // Maps a level constant to its label; a value that is not one of the three constants, such
        // as 5, yields UNKNOWN.
        String result = new String();
        switch (mode) {
            case ERROR : {
                        result = "ERROR";
                        break;
                     }
            case INFO : {
                        result = "INFO";
                        break;
                      }
            case DEBUG : {
                        result = "DEBUG";
                        break;
                      }
            default : {
                        result = "UNKNOWN";
                        break;
                      }
        }
        return result;
    }
    
    /**
     * 현재 로그 레벨을 구한다. 
     */
    public static int getLevel() {
        return currentLevel;
    }

    /**
     * 현재 로그 레벨값을 설정한다. 
     *  
     * @param currentLevel int
     */
    public static void setLevel(int currentLevel) {
        // A value between the constants only shifts the cut-off; for example, 15 admits INFO and
        // ERROR messages but not DEBUG.
        Logger.currentLevel = currentLevel;
    }

    /**
     * 스트링형태로 로그를 남긴다.
     *  
     * @param loc String
     * @param mode int
     * @param msg String
     */
    public static void print(String loc, int mode, String msg) {
        // Unlike info, debug and error, this method takes the level as a parameter, so mode 15 is
        // skipped under currentLevel 10 but printed, labelled UNKNOWN, under 20.
        if(currentLevel >= mode) {         
            if(LDAPConfig.LOG_FILE != null){
                write(mode, loc, msg);
            }else{
                StringBuffer log = new StringBuffer();
                // Produces a line like [yyyyMMdd:HHmmss.SSS]INFO:loc::msg with the current time
                // filled in.
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append(getDebug(mode)).append(":");
                log.append(loc).append("::").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * 스트링형태로 로그를 남긴다.
     *  
     * @param loc String
     * @param mode int
     * @param errorCode int
     * @param msg String
     */
    public static void print(String loc, int mode, int errorCode, String msg) {
        if(currentLevel >= mode) {
            if(LDAPConfig.LOG_FILE != null){
                write(mode, loc, errorCode, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                // The error-code form uses single colons around loc, so a line reads
                // LEVEL:loc:code:msg instead of LEVEL:loc::msg.
                log.append(getDebug(mode)).append(":").append(loc).append(":");
                log.append(errorCode).append(":").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * INFO 로그를 남긴다.
     *  
     * @param loc String
     * @param msg String
     */
    public static void info(String loc, String msg) {
        if ( currentLevel >= INFO ) {
            if(LDAPConfig.LOG_FILE != null){
                // The two targets are exclusive: while LOG_FILE is set, nothing goes to standard
                // output.
                write(INFO, loc, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("INFO:").append(loc).append("::").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * INFO 로그를 남긴다.
     *  
     * @param loc String
     * @param errorCode int
     * @param msg String
     */
    public static void info(String loc, int errorCode, String msg) {
        if ( currentLevel >= INFO ) {
            if(LDAPConfig.LOG_FILE != null){
                write(INFO, loc, errorCode, msg);
            }
            else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("INFO:").append(loc).append(":");
                log.append(errorCode).append(":").append(msg);
                System.out.println(log.toString());
            }
        }
    }


    /**
     * DEBUG 로그를 남긴다.
     *  
     * @param loc String
     * @param msg String
     */
    public static void debug(String loc, String msg) {
        if ( currentLevel >= DEBUG ) {
            if(LDAPConfig.LOG_FILE != null){
                write(DEBUG, loc, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("DEBUG:").append(loc).append("::").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * DEBUG 로그를 남긴다.
     *  
     * @param loc String
     * @param errorCode int
     * @param msg String
     */
    public static void debug(String loc, int errorCode, String msg) {
        if ( currentLevel >= DEBUG ) {
            if(LDAPConfig.LOG_FILE != null){
                write(DEBUG, loc, errorCode, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("DEBUG:").append(loc).append(":").append(errorCode).append(":").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * ERROR 로그를 남긴다.
     *  
     * @param loc String
     * @param msg String
     */
    public static void error(String loc, String msg) {
        // ERROR is 0, so error messages are dropped only when the level has been set below zero.
        if ( currentLevel >= ERROR ) {
            if(LDAPConfig.LOG_FILE != null){
                write(ERROR, loc, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("ERROR:").append(loc).append("::").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /**
     * ERROR 로그를 남긴다.
     *  
     * @param loc String
     * @param errorCode int
     * @param msg String
     */
    public static void error(String loc, int errorCode, String msg) {
        if ( currentLevel >= ERROR ) {
            if(LDAPConfig.LOG_FILE != null){
                write(ERROR, loc, errorCode, msg);
            }else{
                StringBuffer log = new StringBuffer();
                log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
                log.append("ERROR:").append(loc).append(":").append(errorCode).append(":").append(msg);
                System.out.println(log.toString());
            }
        }
    }

    /*
     * Private Method
     */

    /**
     * 로그를 파일에 출력한다. 
     *  
     * @param mode int
     * @param loc String
     * @param msg String
     */
    private static void write (int mode, String loc, String msg) {
        // Opens the file, appends one line and closes it on every call, so no handle is kept
        // between calls. The file name is LOG_FILE + "_" + the first 8 characters of the
        // timestamp, which is the yyyyMMdd date, so a new file starts each day.
        PrintWriter pw = null;
        try{
            Calendar calendar = Calendar.getInstance();
            StringBuffer fileName = new StringBuffer();
            fileName.append(LDAPConfig.LOG_FILE).append("_");
            fileName.append(sf.format(calendar.getTime()).substring(0,8)).append(".log");
            // The append flag keeps the day's earlier lines, and autoflush pushes the line out on
            // println.
            pw = new PrintWriter(new FileWriter(fileName.toString(),true),true);
            StringBuffer log = new StringBuffer();
            log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
            log.append(getDebug(mode)).append(":").append(loc).append("::").append(msg);
            pw.println(log.toString());
        }catch ( IOException ie ){
            ie.printStackTrace();
        }catch ( Exception e ){
            e.printStackTrace();
        }finally{
            // pw stays null when the FileWriter fails to open, which is why it is checked before
            // close.
            if(pw != null){
                pw.close();
            }
        }
    }

    /**
     * Works like the three-argument write, but puts the code between loc and msg with single-colon
     * separators.
     */
    private static void write (int mode, String loc, int errorCode, String msg) {
        PrintWriter pw = null;
        try{
            Calendar calendar = Calendar.getInstance();
            StringBuffer fileName = new StringBuffer();
            fileName.append(LDAPConfig.LOG_FILE).append("_");
            fileName.append(sf.format(calendar.getTime()).substring(0,8)).append(".log");
            pw = new PrintWriter(new FileWriter(fileName.toString(),true),true);
            StringBuffer log = new StringBuffer();
            log.append("[").append(sf.format(Calendar.getInstance().getTime())).append("]");
            log.append(getDebug(mode)).append(":").append(loc).append(":");
            log.append(errorCode).append(":").append(msg);
            pw.println(log.toString());
        }catch ( IOException ie ){
            ie.printStackTrace();
        }catch ( Exception e ){
            e.printStackTrace();
        }finally{
            if(pw != null){
                pw.close();
            }
        }
    }
}
