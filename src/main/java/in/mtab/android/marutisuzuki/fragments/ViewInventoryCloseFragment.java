/*
 * Lists the inventory items recorded for job card closing. Four parallel lists (code, description,
 * existing flag and quantity) are read from HashUtil_JobCardClose.screenMainHashUpdateIRFT and
 * given to an InventoryCloseAdapter when the code list is not empty.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.InventoryCloseAdapter;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;

public class ViewInventoryCloseFragment extends Fragment {

    ArrayList<String> inventory;
    ArrayList<String> desc;
    ArrayList<String> exist;
    ArrayList<String> qty;
    ListView lv;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.view_inventory_fragment, container, false);
        lv = view.findViewById(R.id.lv);
        // These empty lists are replaced straight away by the map lookups below.
        inventory = new ArrayList<>();
        desc = new ArrayList<>();
        exist = new ArrayList<>();
        qty = new ArrayList<>();
        try {
            inventory = HashUtil_JobCardClose.screenMainHashUpdateIRFT.get("ICDINV");
            desc = HashUtil_JobCardClose.screenMainHashUpdateIRFT.get("IDSCINV");
            exist = HashUtil_JobCardClose.screenMainHashUpdateIRFT.get("ICNTINV");
            qty = HashUtil_JobCardClose.screenMainHashUpdateIRFT.get("IYNINV");
            // A missing "ICDINV" entry leaves inventory null, so this throws and the empty catch
            // leaves the list without an adapter; an empty list also gets no adapter.
            if (inventory.size() > 0) {
                // The adapter takes the quantity list before the existing list, unlike the order
                // of the lookups.
                InventoryCloseAdapter adapter = new InventoryCloseAdapter(context, inventory, desc, qty, exist);
                lv.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
        return view;
    }
}
