/*
 * Reads a server response passed in as the fragment tag and shows its issue number and message.
 * When the status "S" is "0", "ISSUENOW" fills the number view and "M" the message view and an OK
 * alert. Any other status, or a tag that does not parse, leaves both strings empty, so the views
 * show blank and no alert appears.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;

import org.json.JSONObject;

public class Workshop_generation_fragment extends Fragment {

    DrawerLayout drawerLayout;
    TextView workshopgen;
    String successMsg = "";
    String workShopGenNo = "";
    TextView tvWorkShopGen;
    public static int success;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.workshop_generation_fragment, container, false);
        workshopgen = view.findViewById(R.id.workshopgen);
        tvWorkShopGen = view.findViewById(R.id.jobCardNo_jobscreen);

        // the response JSON is passed in as the fragment tag
        String response = getTag();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing key or bad JSON throws and is caught below, keeping the empty defaults.
            if (jsonObject.getString("S").equalsIgnoreCase("0")) {

                workShopGenNo = jsonObject.getString("ISSUENOW");
                successMsg = jsonObject.getString("M");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        tvWorkShopGen.setText(workShopGenNo);

        workshopgen.setText(successMsg);
        // The alert appears only when the response carried a message.
        if (!successMsg.isEmpty()) {
            showAlertOk(successMsg);
        }

        return view;
    }


    public void showAlertOk(String message) {
        Log.i(message, "showAlertOk");
        // Guards direct callers as well, so an empty message never opens a dialog.
        if (!message.isEmpty()) {
            AlertDialog.Builder default_builder;
            default_builder = new AlertDialog.Builder(getActivity());
            default_builder.setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The only button just closes the dialog; no other action follows.
                            dialog.dismiss();

                        }
                    }).show();
        }
    }
}
