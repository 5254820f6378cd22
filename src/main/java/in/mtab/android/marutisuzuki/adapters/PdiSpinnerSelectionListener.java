/*
 * Spinner listener for one CMItemPdi row: it saves every selected index into the item and advances
 * the adapter-wide selection counter. Once that counter passes 1, it also maps the index to a
 * check result.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.view.View;
import android.widget.AdapterView;

import in.mtab.android.marutisuzuki.model.CMItemPdi;

public final class PdiSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final CMItemPdi item;
    final CounterMeasurePdiAdapter adapter;
    PdiSpinnerSelectionListener(CMItemPdi item, CounterMeasurePdiAdapter adapter) {
        this.item=item;
        this.adapter=adapter;
    }

    @Override
    public void onItemSelected( AdapterView<?> parent,  View view,  int position,  long id) {

        String result="";
        this.item.setSpinnerPosition(position);
        CounterMeasurePdiAdapter.setPosition(this.adapter,CounterMeasurePdiAdapter.getPosition(this.adapter)+1);
        // the result is only recorded once more than one selection event has been seen
        if(CounterMeasurePdiAdapter.getPosition(this.adapter)>1){
        // Index 0 stores an empty result, 1 stores "OK" and 2 stores "NG"; any other index leaves
        // the result unchanged. With the counter starting at 0, the first event the adapter sees
        // only saves the index, and from the second on, in any row, results are written.
        switch (position) {
            case 0:
                result="";
                this.item.setChecked_result(result);
                return;
            case 1:
                result="OK";
                this.item.setChecked_result(result);
                return;
            case 2:
                result="NG";
                this.item.setChecked_result(result);
                return;


        }}

    }

    @Override
    public void onNothingSelected( AdapterView<?> parent) {
    }
}
