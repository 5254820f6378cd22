/*
 * Runs one upload in the background. onPreExecute shows a progress dialog that can't be dismissed.
 * doInBackground posts the JSON with a new DefaultHttpClient and reads the reply body into a
 * string. Its finally block closes the reader and shuts the client down whether the call succeeded
 * or not. onPostExecute dismisses the dialog and passes the string to the listener, which gets ""
 * on any exception.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the approval JSON, whose media carry their files inline, to the CMS SaveJCDetails and
 * hands the reply ("" on failure) to the listener on the main thread. The same call as
 * MyAsyncTask id 203, with a progress message naming the media count.
 */
public class NetworkCallForMediaUpdate extends AsyncTask<Void, Void, String> {

    public interface MediaUpdateListener {
        void onMediaUpdated(String result);
    }

    private final String tag = NetworkCallForMediaUpdate.class.getSimpleName();
    private final Activity activity;
    private final String json;
    /**
     * Used only in the progress message.
     */
    private final int mediaCount;
    private final MediaUpdateListener listener;
    private ProgressDialog progressDialog;

    public NetworkCallForMediaUpdate(Activity activity, String json, int mediaCount, MediaUpdateListener listener) {
        this.activity = activity;
        this.json = json;
        this.mediaCount = mediaCount;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Uploading " + mediaCount + " media, Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpClient httpClient = new DefaultHttpClient();
        BufferedReader reader = null;
        try {
            // getCMSPath reads the prefs, so before the config answer this is only
            // "/Sync/SaveJCDetails", the request throws, and the result is "".
            HttpPost httpPost = new HttpPost(Constants.getCMSPath() + "/Sync/SaveJCDetails");
            // The charset is given so that non-ASCII text in the JSON is sent as UTF-8.
            httpPost.setEntity(new StringEntity(json, "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse response = httpClient.execute(httpPost);
            reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without their line breaks; a JSON reply still parses, since breaks
            // between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(tag, "media update failed", e);
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            // Releases the connections of this task's own client, which is not reused.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Called on success and failure alike, so the listener has to treat "" as a failed upload.
        listener.onMediaUpdated(result);
    }
}
