/*
 * Replaces the local SQLite file with a fresh download on a background thread and records the new
 * version number once the write finishes. The constructor shows a spinner the user cannot cancel,
 * so it must run on a thread that can show UI, and start must then be called. run streams the file
 * to DBManager.DB_PATH and posts 0 for success or 1 for failure to the Handler, which updates
 * preferences and dismisses the spinner.
 */
package com.SyvaLio.CheonanBus.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DBdownloader extends Thread{

    private Activity activity;
    private ProgressDialog progressDialog;
    private int DBVersion;
    public DBdownloader(Activity activity, int DBVersion){
        this.activity = activity;
        this.DBVersion = DBVersion;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("DB업데이트 중..\r\n잠시만 기다려주세요.");
        progressDialog.show();
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://app-server.example/CheonanBus/CheonanBus.sqlite");
            URLConnection conection = url.openConnection();
            conection.connect();

            try (InputStream input = new BufferedInputStream(url.openStream());
                 OutputStream output = new FileOutputStream(DBManager.DB_PATH)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
            downloadComplete.sendEmptyMessage(0);
        } catch (Exception e) {
            downloadComplete.sendEmptyMessage(1);
        }
    }

    /**
     * The Handler is created during construction with the constructing thread's Looper, so
     * handleMessage runs on that thread, not on the download thread. The version is saved with
     * commit only after a complete write; on failure the stored "DBVersion" stays as it was.
     */
    Handler downloadComplete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                Toast.makeText(activity.getApplicationContext(), "DB 업데이트에 실패했습니다.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                return;
            }
            SharedPreferences.Editor prefs_editor = activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
            prefs_editor.putInt("DBVersion", DBVersion);
            prefs_editor.commit();
            Toast.makeText(activity.getApplicationContext(), "DB가 적용되었습니다.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    };
}
