/*
 * Downloads each audio entry to device storage as a .wav file in a folder named after the vehicle
 * registration number, then offers to email those files to the customer. onPreExecute shows a
 * horizontal progress bar, doInBackground runs callApiForShare, which streams every file and
 * publishes a percentage that onProgressUpdate applies, and onPostExecute closes the bar and, on
 * "success", opens SendEmailDialog with the URIs from retrieveFiles. Writing and reading must use
 * the same folder, which is picked by SDK level: app-specific external storage on Android 10 (Q)
 * and later, the shared external storage root before that.
 */
package in.mtab.android.marutisuzuki.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.SendEmailDialog;
import in.mtab.android.marutisuzuki.speech_recognition.JcMediaDetails;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFiles extends AsyncTask<String, String, String> {

    /**
     * For each entry, the media path gives the source URL and the demand or part number gives the
     * base name of the saved file.
     */
    private ArrayList<JcMediaDetails> audioList;
    /**
     * Created in onPreExecute; onProgressUpdate and onPostExecute expect it to exist.
     */
    private ProgressDialog progressDialog;
    /**
     * Names the storage subfolder and appears in the email subject and body.
     */
    private String regNo;
    private String jobCardNo;
    /**
     * Hosts both dialogs and supplies the storage directories and the FileProvider authority
     * string.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private String customerEmail;
    private String customerName;
    /**
     * Never changed here; onPostExecute opens the email dialog only while it is 0.
     */
    private int callerId = 0;
    /**
     * Read once in the constructor from the "dealer" key in private preferences, defaulting to "";
     * it signs off the email.
     */
    private String dealerName ;

    public DownloadFiles(Activity activity, ArrayList<JcMediaDetails> audioList, String regNo
            , String jobCardNo, String customerName, String customerEmail){
        this.activity = activity;
        this.audioList = audioList;
        this.regNo = regNo;
        this.jobCardNo = jobCardNo;
        this.customerName = customerName;
        this.customerEmail = customerEmail;
        dealerName = activity.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("dealer","");
    }

    /**
     * Returns "success" only if every entry downloads without an exception. The first exception
     * stops the loop and returns "fail", and files already written stay on disk.
     */
    private String callApiForShare(){
        String result = "success";
        try {
            String audioUrl;
            String fileName;
            for(int i=0; i<audioList.size(); i++){
                audioUrl = audioList.get(i).getMediaPath();
                // A path containing "~/" is server-relative, so the text after the first "~/" goes
                // after the CMS base path. For example, "~/audio/a.wav" becomes getCMSPath() +
                // "audio/a.wav".
                if(audioUrl.contains("~/")){
                    audioUrl = Constants.getCMSPath() + audioList.get(i).getMediaPath().split("~/")[1];
                }
                // If the part number cannot be read, the name is empty and the file is saved as
                // ".wav".
                try {
                    fileName = audioList.get(i).getDemandOrPartNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                    fileName = "";
                }
                URL url = new URL(audioUrl);
                URLConnection conection = url.openConnection();
                conection.connect();
                // This is -1 when the server sends no length, and the progress step below is then
                // skipped.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = null;
                try {
                    File mydir = null;
                    // Both branches resolve to "Mtab_audioFile/<regNo>/"; the older branch creates
                    // the folder itself if it is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String location = "Mtab_audioFile/"+ regNo +"/";
                         mydir = getAppSpecificAlbumStorageDir(activity, location);
                    } else {
                        final File sdCard = Environment.getExternalStorageDirectory();
                        String location = sdCard.toString() + File.separator + "Mtab_audioFile/"+ regNo+"/";
                        mydir = new File(location);
                        if (!mydir.exists())
                            mydir.mkdirs();
                    }
                    // A file with the same name is overwritten, so "P123" is always saved as
                    // "P123.wav".
                    output = new FileOutputStream( mydir.getAbsolutePath() + File.separator + fileName+".wav");
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lenghtOfFile > 0) {
                            // The percentage is for the current file only and resets with each
                            // entry. The multiplication happens in long before the division, so
                            // 4096 of 16384 bytes gives "25" instead of truncating to 0.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "fail";
        }
        return result;
    }

    /**
     * mkdirs also returns false when the folder already exists, so the error is logged on repeat
     * runs too; the File is returned either way.
     */
    private  File getAppSpecificAlbumStorageDir(Context context, String albumName) {
        // Get the directory under the app's external files directory.
        File file = new File(context.getExternalFilesDir(null), albumName);
        if (!file.mkdirs()) {
            Log.e(activity.getClass().getSimpleName(), "Directory not created");
        }
        return file;
    }

    private String getEmailId(){
        String emailId;
        if(Constants.isProd){
            emailId = customerEmail;
        } else {
            emailId = customerEmail.split(",")[0];
        }
        return emailId;
    }

    /**
     * Turns every file in the registration folder, including files from earlier runs, into a
     * content URI through FileProvider so the email dialog can attach them. The leading "/" and
     * doubled separator still resolve to the folder callApiForShare wrote.
     */
    private ArrayList<Uri> retrieveFiles(String regNumber){
        ArrayList<Uri> urls = new ArrayList<>();
        File mydir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mydir = getAppSpecificAlbumStorageDir(activity, "/Mtab_audioFile/" + regNumber);
        } else {
            final File sdCard = Environment.getExternalStorageDirectory();
            String location = sdCard.toString() + File.separator + "/Mtab_audioFile/" + regNumber;
            Log.d("Files", "Path: " + location);
            mydir = new File(location);
        }
        for (final File file : mydir.listFiles()) {
            File newFile = new File(mydir, file.getName());
            urls.add(FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority) , newFile));
        }
        return urls;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The task parameters are ignored; all inputs come from the constructor.
        return callApiForShare();
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        cancel(true);
        // The result is compared without regard to case, so only the exact string callApiForShare
        // produces on success opens the dialog.
        if (callerId == 0 && result.equalsIgnoreCase("success")) {
            String subject = "Audio File for Vehicle " + regNo + " in Job Card No " + jobCardNo;
            // The body uses HTML <br> tags for line breaks, with the customer name at the top and
            // the dealer name at the end.
            String message = "Dear " + customerName + "," +
                    "<br><br>" +
                    "Thank you for giving us the opportunity to serve you today." +
                    "<br>" +
                    "Herewith attached is audio file details of your car " + regNo +
                    "<br>" +
                    "We wish you have a wonderful experience with our workshop services." +
                    "<br><br>" +
                    "For future service appointments , please book through our Acme Motors Loyalty app from the link https://acmeloyalty.example/service " +
                    "<br><br>" +
                    " Happy Motoring." +
                    "<br><br>" +
                    "Regards" +
                    "<br>" +
                    dealerName;
            Dialog dialog = new SendEmailDialog(activity, getEmailId(), subject, message, "Audio File for Vehicle",
                    retrieveFiles(regNo));
            // The transparent window background lets the dialog's own layout draw its shape.
            // Turning off both kinds of cancelling means the user must close it with the dialog's
            // own controls.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        // The horizontal style makes the 0–100 values from onProgressUpdate visible. Cancelling is
        // turned off so the dialog stays up until onPostExecute.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is the decimal percentage string published in callApiForShare.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }
}
