/*
 * Shows a dialog with a spinner that lists the DTC value of each PLISTList entry, plus a close
 * button. Choosing an entry makes SpinnerItemSelectedListener write that entry's INS_FROM_MANUF
 * value into the message view. The spinner labels and the listener's lookup both use
 * String.valueOf of getDTC, so an entry is matched by text.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.PLISTList;

import java.util.ArrayList;

public final class SpinnerAlertDialog extends AlertDialog {

    public SpinnerAlertDialog(Activity activity,
                              String msg,
                              String titleMsg,
                              ArrayList<PLISTList> existingJCData) {
        super(activity);


        View dialogLayout = getLayoutInflater().inflate(R.layout.drawable_spinnerdialog, null);
        setView(dialogLayout);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.textview_title);
        TextView messageTextView = (TextView) dialogLayout.findViewById(R.id.textview_text);
        Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spnWashTypes);
        TextView closeButton = (TextView) dialogLayout.findViewById(R.id.btnCancel);


        closeButton.setText("CLOSE");
        // Labels keep the order of existingJCData. An empty list leaves the spinner with no items,
        // so the message view is never filled.
        ArrayList dtcList = new ArrayList();
        for (PLISTList item : existingJCData) {
            dtcList.add(String.valueOf(item.getDTC()));
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item,
                dtcList);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // The listener gets the original entry list, not the labels, so it can map a selected
        // label back to its entry.
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(existingJCData, spinner, messageTextView));
        closeButton.setOnClickListener(view -> {
            onCloseClicked(this, view);
        });
    }

    private static final void onCloseClicked(SpinnerAlertDialog dialog, View view) {
        dialog.dismiss();
    }

}
