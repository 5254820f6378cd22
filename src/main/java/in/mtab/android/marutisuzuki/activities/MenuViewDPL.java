/*
 * Shows the demand, part and labour lists in a title-less window sized relative to the screen. The
 * lists come from parcelable arrays in the launching intent, and the close button finishes the
 * activity.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.DemandMenuAdapter;
import in.mtab.android.marutisuzuki.adapters.LabourMenuAdapter;
import in.mtab.android.marutisuzuki.adapters.PartsAdapter;

import java.util.ArrayList;

public class MenuViewDPL extends Activity {

    Context context;
    ListView demandListView, partListView, labourListView;
    TextView demandCodeView, demandDescView;
    Button closeButton;
    Context appContext;

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_view_pld);

        appContext = getApplicationContext();
        // Touching outside the window does not close it; the close button or back does.
        setFinishOnTouchOutside(false);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;


        Log.v("Height", "" + screenHeight);
        Log.v("width", "" + screenWidth);

        // Shrinks and shifts the window by fixed pixel amounts; on a 1280x800 screen, for example,
        // height becomes 710 and width 840.
        param.height = screenHeight - 90;
        param.width = screenWidth - 440;
        param.x = -20;
        param.y = -10;

        context = getApplicationContext();
        this.getWindow().setAttributes(param);


        demandCodeView = (TextView) findViewById(R.id.tvDemandCode);
        demandDescView = (TextView) findViewById(R.id.tvDemandDesc);

        labourListView = (ListView) findViewById(R.id.lvLabour);
        partListView = (ListView) findViewById(R.id.lvPart);
        demandListView = (ListView) findViewById(R.id.lvDemand);
        closeButton = (Button) findViewById(R.id.btnClose);

        ArrayList partDetailsList = new ArrayList<>();
        ArrayList demandDetailsList = new ArrayList<>();
        ArrayList subLabourList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();

        demandDetailsList.clear();
        partDetailsList.clear();
        subLabourList.clear();

        // Adapters are set only when extras exist; Bundle.getParcelableArrayList returns null for
        // a missing key, so that adapter gets null.
        if (bundle != null) {

            partDetailsList = bundle.getParcelableArrayList("partDetailsList");

            demandDetailsList = bundle.getParcelableArrayList("demandDetailsList");
            subLabourList = bundle.getParcelableArrayList("subLabourList");

            PartsAdapter partsAdapter = new PartsAdapter(appContext, partDetailsList);
            partListView.setAdapter(partsAdapter);

            LabourMenuAdapter labourAdapter = new LabourMenuAdapter(appContext, subLabourList);
            labourListView.setAdapter(labourAdapter);

            DemandMenuAdapter demandAdapter = new DemandMenuAdapter(appContext, demandDetailsList);
            demandListView.setAdapter(demandAdapter);
        }
        closeButton.setOnClickListener(this::onCloseClicked);

    }
}
