/*
 * Downloads a URL into a file at a given path while a loading dialog is shown. The constructor
 * takes the activity, the URL and the destination path. doInBackground runs DownloadFromUrl, which
 * reads the whole response into memory before writing the file, and onPostExecute closes the
 * dialog. An IOException is only printed, so the task ends the same way whether or not the file
 * was written.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.mtab.android.marutisuzuki.activities.MainActivityPdi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class FetchBarcodeImage extends AsyncTask<String, String, String> {

    ProgressDialog pdialog;

    private String data;
    private String tag = this.getClass().getName();
    private int id;
    Context context;
    String fileName;
    private String url;
    MainActivityPdi activity =null;
    static Writer writer;
    public FetchBarcodeImage(Activity context, String queryString, String fileNamePath) {
        Log.i(tag, "INSIDE FetchBarcodeImage");
        this.context = context;
        fileName=  fileNamePath;
        // The context must be a MainActivityPdi, or this cast throws ClassCastException.
        activity = (MainActivityPdi)context;
        url = queryString;
        Log.i(tag, "Acme FetchBarcodeImage[" + queryString + "]location["+fileName+"]");
    }



    /**
     * Bytes are read one at a time into a ByteArrayBuffer that grows from 50 bytes. The file is
     * opened only after the full read, so a failed read leaves any existing file untouched. A
     * successful read overwrites the file.
     */
    public void DownloadFromUrl(){
        try {
            File file = new File(fileName);

            long startTime = System.currentTimeMillis();
              /* Open a connection to that URL. */
            URL ulrn = new URL(url);
            URLConnection ucon = ulrn.openConnection();
              /*
               * Define InputStreams to read from the URLConnection.
               */
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

              /*
               * Read bytes to the Buffer until there is nothing more to read(-1).
               */
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;

            try {
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
            } finally {
                bis.close();
            }

              /* Write the bytes read to the file. */
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baf.toByteArray());
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }	

    @Override
    protected String doInBackground(String... params) {
         DownloadFromUrl();
         return null;
    }


    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed only if it is still showing and the activity is not finishing,
        // because a dialog whose window has gone cannot be closed safely.
        if(pdialog != null && pdialog.isShowing() ){
            if(!((Activity)context).isFinishing())
                pdialog.dismiss();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdialog = ProgressDialog.show(context, null, "Loading, Please wait...");
    }


}
