package com.peldara.sobo.Log;

import android.content.Context;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Class Log Ble
 */
public class LogBle {
    /**
     * Shared static state; every call rebuilds these File objects from the external files dir.
     */
    private static File myExternalFile;
    private static File myExternalTempFile;
    private static String  filename = "log.txt"; //file name
    private static String  filepath = "logBLE"; // folder path
    private static String  tempFileName = "tempLog.txt"; // temp file name

    /**
     * write() adds nothing to fifo, only one entry per message to colors.
     */
    public static LinkedList<String> fifo = new LinkedList<>(); // fifo
    public static LinkedList colors = new LinkedList(); //color of listview row

    /**
     * Write Log Message
     * @param context   context Activity
     * @param data      string data
     * @param type      type of log message
     */
    public static void write(Context context,String data, EnumLog type){
        // initialising file
        myExternalFile = new File(context.getExternalFilesDir(filepath),filename);
        // construct log message
        Calendar c = Calendar.getInstance();
        // HH is the 24-hour hour; minutes are the finest unit.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String date  = df.format(c.getTime());
        // A line looks like "<date> | <type> | <data>"; for example type Send with data "abc" ends
        // in "| Send | abc".
        String log = date + " | "+type + " | "+data;
        // Temp file
        String logFile = log + "\n";
        // The same line goes to the temp file and to log.txt. removeTempLog empties only the temp
        // file, so log.txt keeps growing.
        writeTempFile(context,logFile);
        // choice color
        switch (type){
            case Send:
            case Scan:
            case Discovery :
            case Connection:
            case Deconnection:
            case Reception:
                colors.add(Color.BLACK);
                break;
            case Error_connexion:
            case Error_discovery:
            case Error_send:
            case Error_reception:
                colors.add(Color.RED);
                break;
        }
        // write file
        try {
            // write
            FileOutputStream fos = new FileOutputStream(myExternalFile,true);
            fos.write(logFile.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Write temp log file
     * @param context   context Activity
     * @param log       log message
     */
    private static void writeTempFile(Context context,String log){
        myExternalTempFile = new File(context.getExternalFilesDir(filepath),tempFileName);
        try {
            // write
            FileOutputStream fos = new FileOutputStream(myExternalTempFile,true);
            fos.write(log.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Fifo Log Message
     * @return fifo
     */
    public static LinkedList<String> getLog(){
        return  fifo;
    }

    /**
     * Get File Log
     * @param context context Activity
     * @return data file
     */
    public static File getFileLog(Context context){
        return new File(context.getExternalFilesDir(filepath),filename);
    }

    /**
     * Returns the temp file's lines in order. A missing or unreadable file gives an empty or
     * partial list and reports no error.
     */
    public static List<String> getFileTempLog(Context context){
        List<String> log = new ArrayList<>();
        myExternalTempFile = new File(context.getExternalFilesDir(filepath),tempFileName);
        try {
            BufferedReader br = new BufferedReader(new FileReader(myExternalTempFile));
            String line;
            while ((line = br.readLine()) != null) {
                log.add(line);
            }
            br.close();
        } catch (IOException  e) {
        }
        return log;
    }

    /**
     * Opening with append false cuts the file to zero length; writing an empty string adds
     * nothing.
     */
    public static void removeTempLog(Context context) {
        myExternalTempFile = new File(context.getExternalFilesDir(filepath), tempFileName);
        try {
            // write
            FileOutputStream fos = new FileOutputStream(myExternalTempFile, false);
            fos.write("".getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
