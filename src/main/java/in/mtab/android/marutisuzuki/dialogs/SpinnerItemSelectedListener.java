/*
 * Maps a spinner selection back to its PLISTList entry by comparing the selected label with each
 * entry's DTC as text. It then writes that entry's INS_FROM_MANUF value into the given text view.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.model.PLISTList;

import java.util.ArrayList;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {


    final ArrayList<PLISTList> items;
    final Spinner spinner;
    final TextView valueView;

    SpinnerItemSelectedListener(ArrayList<PLISTList> list, Spinner spinner, TextView textView) {
        this.items = list;
        this.spinner = spinner;
        this.valueView = textView;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Every entry is scanned and the position argument is not used, so with duplicate DTC
        // values the last match sets the text.
        for (PLISTList item : this.items) {
            if (this.spinner.getSelectedItem().toString().equals(String.valueOf(item.getDTC()))) {
                this.valueView.setText(String.valueOf(item.getINS_FROM_MANUF()));
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
