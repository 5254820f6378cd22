/*
 * Displays a locally stored HTML job-card file in a WebView and lets the user print it through the
 * Android print framework. onCreate reads the folder path from the "data" extra and names the file
 * after JobCardCloseActivity.jobCardNo. It loads the file only when external storage is mounted.
 * The print button passes the WebView to printWebView, which submits a print job titled with the
 * app name.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;

public class JobCloseWebView extends Activity {

    String dataPath="";
    WebView webView;
    WebSettings webSettings;
    Context appContext;

    /**
     * Default PrintAttributes leave page size, colour mode and margins for the user to choose in
     * the system print dialog.
     */
    private void printWebView(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name)+" Document", printAdapter,
                new PrintAttributes.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_screen);
        appContext = getApplicationContext();

        Bundle b=getIntent().getExtras();
        // Without extras, nothing is wired: the WebView stays blank and the print button has no
        // listener.
        if(b!=null) {
            dataPath = b.getString("data");
            webView=(WebView)findViewById(R.id.webview);
            Button printBtn =(Button)findViewById(R.id.btnPrintJC);
            webView.setBackgroundColor(Color.WHITE);
            webSettings=webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // With storage unmounted, only a toast appears, and the print button still sends the
            // empty WebView.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                Toast.makeText(appContext,"No SDCARD", Toast.LENGTH_LONG).show();
            } else {
                webView.loadUrl("file://" + dataPath +"/"+ JobCardCloseActivity.jobCardNo + ".html");
            }

            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Print failures are logged and shown to the user.
                    try{
                        printWebView(webView);
                        Log.v("printing request", "sent successfully");
                    }
                    catch(Exception ex){
                        Log.v("printing request", "sent exception");
                        Log.v("Printing exception", String.valueOf(ex.getMessage()), ex);
                        Toast.makeText(appContext, "Printing failed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
