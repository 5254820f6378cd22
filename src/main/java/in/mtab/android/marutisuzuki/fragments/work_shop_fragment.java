/*
 * Shows a list of rows through CheckboxListAdapter, which is given five string lists side by side.
 * onCreateView locks the drawer closed, inflates the layout, fills five lists with eleven repeated
 * entries each, disables the image view and binds those lists to the ListView. success parses a
 * JSON reply, appends fields from each complete entry to five other lists and rebinds the ListView
 * to them. setViews must run before onCreateView, which uses the drawer and image view it stores;
 * success needs onCreateView first, since it appends to lists and a ListView created there.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.CheckboxListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class work_shop_fragment extends Fragment {
    String url = "";
    Context c;
    ListView lv;
    DrawerLayout DrawerLayout;
    /**
     * Created in onCreateView and filled only by success; index i in all five lists comes from the
     * same JSON entry.
     */
    ArrayList<String> regNo, jobCardNo, customer, requisition, requisitionDate;
    /**
     * Bound to the list when the view is created; each holds eleven entries.
     */
    List<String> order_id, time_stamp, invoice, date, order_type;
    ImageView imgview;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public work_shop_fragment() {

    }
    @Override

    //this is method invoked when this Fragment is created//

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        c = getActivity().getApplicationContext();
        // DrawerLayout here is the field set by setViews, not the class; the drawer stays shut and
        // cannot be swiped open while this view is shown.
        DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //set the content of  this fragment to be the xml file//

        View myView = inflater.inflate(R.layout.activity_work_shop, container, false);
        lv = myView.findViewById(R.id.lv);
        // These lists are recreated with each new view, so entries appended by an earlier success
        // call are dropped when the view is rebuilt.
        regNo = new ArrayList<>();
        jobCardNo = new ArrayList<>();
        customer = new ArrayList<>();
        requisition = new ArrayList<>();
        requisitionDate = new ArrayList<>();


        // All five lists get the same count, eleven, so the adapter shows eleven identical rows.
        order_id = new ArrayList<String>();
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));
        order_id.add(new String("MH-04-EG-6564"));

        date = new ArrayList<String>();
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));
        date.add(new String("968745"));

        invoice = new ArrayList<String>();
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));
        invoice.add(new String("MR VIKRAM SETHI"));

        time_stamp = new ArrayList<String>();
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));
        time_stamp.add(new String("XX-XY-ZZ"));

        order_type = new ArrayList<String>();
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        order_type.add(new String("XX-XY-ZZ"));
        imgview.setEnabled(false);


        // Arguments go in the order order_id, date, invoice, time_stamp, order_type.
        CheckboxListAdapter adapter = new CheckboxListAdapter(c,order_id, date,invoice,time_stamp, order_type);
        lv.setAdapter(adapter);


        return myView;

    }

    /**
     * Called by the host with its drawer and image view before this fragment creates its view.
     */
    public void setViews(DrawerLayout getDrawerLayout, ImageView myImgView) {
        this.DrawerLayout = getDrawerLayout;
        this.imgview = myImgView;
    }

    /**
     * Unreadable JSON, or a missing S or EXJC key, throws JSONException, which is printed and
     * leaves the list as it was. When S is not "0" (case ignored), no entries are read, but the
     * adapter is still rebuilt from whatever the lists already hold.
     */
    public void success(String result){
        Log.i("Success  Checker = ","existing JC ");
        try {
            JSONObject response = new JSONObject(result);
            if (response.getString("S").equalsIgnoreCase("0")){
                JSONArray arr = response.getJSONArray("EXJC");
                // An entry that lacks a key is skipped and logged, so the lists keep equal lengths.
                for (int i = 0;i<arr.length();++i){
                    JSONObject ob = arr.getJSONObject(i);
                    // Example: with three entries where the second lacks MDL, each list gains two
                    // items.
                    if (!ob.has("RegNum") || !ob.has("JCOD") || !ob.has("CN") || !ob.has("CONTNUM") || !ob.has("MDL")) {
                        Log.w("Success  Checker = ", "entry " + i + " lacks a key, skipped");
                        continue;
                    }
                    regNo.add(ob.getString("RegNum"));
                    jobCardNo.add(ob.getString("JCOD"));
                    customer.add(ob.getString("CN"));
                    requisition.add(ob.getString("CONTNUM"));
                    requisitionDate.add(ob.getString("MDL"));
                }
            }
            // Replaces the eleven-row adapter; RegNum, JCOD, CN, CONTNUM and MDL become the five
            // columns in that order. The lists are never cleared, so two calls of three entries
            // each give six rows.
            CheckboxListAdapter adapter = new CheckboxListAdapter(getActivity().getApplicationContext(),regNo,jobCardNo,customer,requisition,requisitionDate);
            lv.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
