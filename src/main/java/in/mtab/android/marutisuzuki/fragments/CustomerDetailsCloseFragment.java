/*
 * Fills a customer summary screen from static maps in HashUtil_JobCardClose. The CCS value comes
 * from screenMainHashUpdate and every other value from screenMainHash. The views are looked up and
 * filled once in onCreateView. textOf turns missing values into empty text, so a partly filled map
 * still renders.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

public class CustomerDetailsCloseFragment extends Fragment {
    Context context;

    TextView tvCustId, tvCustName, tvCity, tvAddress, etMobNo, tvWorkPhone, tvCusLegStatus;
    EditText tvEmail, tvprefferedtime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.customer_details_close_fragment, container, false);
        tvCustId = rootView.findViewById(R.id.tvcustomerid);
        tvCustName = rootView.findViewById(R.id.tvname);
        tvCity = rootView.findViewById(R.id.tvcity);
        tvAddress = rootView.findViewById(R.id.tvaddress);
        tvEmail = rootView.findViewById(R.id.tvemailid);
        tvprefferedtime = rootView.findViewById(R.id.tvprefferedtime);
        etMobNo = rootView.findViewById(R.id.tvmobileno);
        tvWorkPhone = rootView.findViewById(R.id.tvworkphoneno);
        tvCusLegStatus = rootView.findViewById(R.id.tvCusLegStatus);

        // All fields share one try block. An absent key gives an empty field, and the other fields
        // are still filled. CCS from screenMainHashUpdate is read first.
        try {
            tvCusLegStatus.setText(textOf(HashUtil_JobCardClose.screenMainHashUpdate.get("CCS")));
            tvCustId.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("custId")));
            tvCustName.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("custName")));
            // Joins the three address lines with single spaces. A missing add2 yields "A  C" with
            // two spaces, because textOf returns an empty string for it.
            String address = textOf(HashUtil_JobCardClose.screenMainHash.get("add1")) + " "
                    + textOf(HashUtil_JobCardClose.screenMainHash.get("add2")) + " "
                    + textOf(HashUtil_JobCardClose.screenMainHash.get("add3"));
            tvAddress.setText(address);
            tvEmail.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("eMail")));
            etMobNo.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("mob")));
            tvWorkPhone.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("wPhone")));
            tvCity.setText(textOf(HashUtil_JobCardClose.screenMainHash.get("citydesc")));

        }catch (Exception e){

        }

        return rootView;
    }

    /**
     * Null gives an empty string and any other value uses its toString(), so map entries that are
     * not Strings also display.
     */
    private static String textOf(Object value) {
        return value == null ? "" : value.toString();
    }

}
