package com.peldara.sobo.Log;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Mail Log Class
 */
public class MailLog {
    private Context context;        // context Activity

    /**
     * Constructor
     * @param context context Activity
     */
    public MailLog(Context context){
        this.context = context;
    }

    /**
     * Permit to send mail with log file
     */
    public void sendMail(){
        // If no app handles mailto, the exception is swallowed and nothing is shown to the user.
        try {
            // create intent
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // set type
            intent.setType("text/plain");
            // set subject mail
            intent.putExtra(Intent.EXTRA_SUBJECT, "LOG BLE");
            SharedPreferences prefs = context.getSharedPreferences("Email", Context.MODE_PRIVATE);
            // With no saved address the URI is just "mailto:", with no recipient filled in.
            String mail = prefs.getString("mail","");
            intent.setData(Uri.parse("mailto:" + mail)); // or just "mailto:" for blank
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // allows starting from a non-Activity context
            // The attachment is the full log.txt, not the temp log shown in the log tab.
            File file = LogBle.getFileLog(context);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
        }
    }
}
