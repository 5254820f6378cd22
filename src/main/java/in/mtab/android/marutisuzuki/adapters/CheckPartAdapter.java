/*
 * Fills one list row per requisitioned part with its requisition number, quantities, an editable
 * issue quantity and three spinners, all built from parallel string lists indexed by row. The part
 * spinner offers the row's own part plus every entry in the all* lists with the same part number,
 * each labelled by requisition number. Choosing an entry rebuilds the store-bin spinner from the
 * entries whose label key matches. Choosing any issue type but the first builds a query string
 * from login data, the job card number and the selected part label, and hands it to the owning
 * fragment for validation, while that fragment's activity is used to inflate rows and build
 * spinner adapters.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.WorkShopActivity;
import in.mtab.android.marutisuzuki.fragments.Part_details_workshop_fragment;
import in.mtab.android.marutisuzuki.fragments.Requisition_issue_detailsActivity;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;

public class CheckPartAdapter extends BaseAdapter {
    /**
     * reqNos, partNos, partDescs, reqQtys, issuedQtys, issueQtyValues, storeBinCodes,
     * storeBinDescs and issueQtyInputs are read by row position, so each needs at least
     * partNos.size() entries; issueTypeOptions feeds every row; the all* lists are parallel, index
     * i describing one entry in each of them.
     */
    private ArrayList<String> reqNos, partNos, partDescs, reqQtys, issuedQtys, issueQtyValues, storeBinCodes,
            storeBinDescs, issueTypeOptions, issueQtyInputs, allPartNos, allReqNos, allPartDescs, spareValues,
            allIssueQtys, allStoreBinCodes, allStoreBinDescs;
    private Part_details_workshop_fragment fragment;
    /**
     * Reassigned on every getView call, so it refers to the most recently bound row; listeners
     * that run later reach their own row through rowHolder or the row's tag instead.
     */
    CheckPartViewHolder holder;
    /**
     * selectedBillType holds the code from the latest issue type choice made in any row.
     */
    private String selectedPartNo, selectedBillType;

    public CheckPartAdapter(ArrayList<String> reqNos, ArrayList<String> partNos, ArrayList<String> partDescs,
                            ArrayList<String> reqQtys, ArrayList<String> issuedQtys, ArrayList<String> issueQtyValues,
                            ArrayList<String> storeBinCodes, ArrayList<String> storeBinDescs, ArrayList<String> issueTypeOptions,
                            ArrayList<String> issueQtyInputs, ArrayList<String> allPartNos, ArrayList<String> allReqNos,
                            ArrayList<String> allPartDescs, ArrayList<String> spareValues, ArrayList<String> allIssueQtys,
                            ArrayList<String> allStoreBinCodes, ArrayList<String> allStoreBinDescs, Part_details_workshop_fragment fragment) {
        this.reqNos = reqNos;
        this.partNos = partNos;
        this.partDescs = partDescs;
        this.reqQtys = reqQtys;
        this.issuedQtys = issuedQtys;
        this.issueQtyValues = issueQtyValues;
        this.storeBinCodes = storeBinCodes;
        this.storeBinDescs = storeBinDescs;
        this.issueTypeOptions = issueTypeOptions;
        this.issueQtyInputs = issueQtyInputs;
        this.allPartNos = allPartNos;
        this.allReqNos = allReqNos;
        this.allPartDescs = allPartDescs;
        this.spareValues = spareValues;
        this.fragment = fragment;
        this.allIssueQtys = allIssueQtys;
        this.allStoreBinCodes = allStoreBinCodes;
        this.allStoreBinDescs = allStoreBinDescs;
    }

    @Override
    public int getCount() {
        // partNos alone sets the row count; the other per-row lists are indexed up to this size.
        return partNos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row has its views looked up once and the holder stored as its tag, so a recycled
        // row skips the lookups and reads the holder back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.check_part, parent, false);
            holder = new CheckPartViewHolder();
            convertView.setTag(holder);
            holder.position = position;
            holder.serialNoView = (TextView) convertView.findViewById(R.id.serialno);
            holder.reqNoView = (TextView) convertView.findViewById(R.id.tvReqNo);
            holder.partNoSpinner = (Spinner) convertView.findViewById(R.id.spnrPartNo);
            holder.partNoSpinner.setTag(position);
            holder.reqQtyView = (TextView) convertView.findViewById(R.id.tvReqQty);
            holder.issuedQtyView = (TextView) convertView.findViewById(R.id.tvIssuedQty);
            holder.storeBinSpinner = (Spinner) convertView.findViewById(R.id.spnrStoreBinLoc);
            holder.issueTypeSpinner = (Spinner) convertView.findViewById(R.id.spnrIssueType);
            holder.issueQtyInput = (EditText) convertView.findViewById(R.id.etIssueQty);
            holder.storeBinSpinner.setTag(position);
        } else {
            holder = (CheckPartViewHolder) convertView.getTag();
            convertView.setTag(holder);
        }
        // Serial numbers are one-based: row 0 shows 1.
        holder.serialNoView.setText("" + (position + 1));
        holder.reqNoView.setText(reqNos.get(position));
        String partNo = partNos.get(position);
        // These four lists are rebuilt on every bind and kept index-aligned: entry 0 is this row's
        // own part, followed by one entry per match in the all* lists.
        holder.partNoList = new ArrayList<>();
        holder.issuedQtyList = new ArrayList<>();
        holder.storeBinCodeList = new ArrayList<>();
        holder.storeBinDescList = new ArrayList<>();
        holder.partNoList.add(partNo + " ~ " + partDescs.get(position).trim());
        holder.issuedQtyList.add(issueQtyValues.get(position));
        holder.storeBinCodeList.add(storeBinCodes.get(position));
        holder.storeBinDescList.add(storeBinDescs.get(position));

        // Example: for part P1 with allPartNos [P1, P2, P1] and allReqNos [R5, R6, R7], the
        // entries at 0 and 2 are appended, giving labels "P1 ~ desc", "R5 ~ desc", "R7 ~ desc".
        for (int i = 0; i < allPartNos.size(); i++) {
            if (allPartNos.get(i).equals(partNo)) {
                holder.partNoList.add(allReqNos.get(i) + " ~ " + allPartDescs.get(i).trim());
                holder.issuedQtyList.add(allIssueQtys.get(i));
                holder.storeBinCodeList.add(allStoreBinCodes.get(i));
                holder.storeBinDescList.add(allStoreBinDescs.get(i));
            }

        }

        holder.storeBinList = new ArrayList<>();

        // Only entries whose label key (text before the first ~, trimmed, case ignored) equals
        // this row's part number feed the first store-bin list; appended entries match only when
        // their requisition number equals the part number. Each label reads "issued qty ~ bin code
        // ~ bin desc".
        for (int i = 0; i < holder.issuedQtyList.size(); i++) {
            if (holder.partNoList.get(i).split("~")[0].trim().equalsIgnoreCase(partNos.get(position))
            ) {
                holder.storeBinList.add(holder.issuedQtyList.get(i) + " ~ " + holder.storeBinCodeList.get(i) + " ~ " + holder.storeBinDescList.get(i));
            }

        }


        // Duplicate labels are dropped for the spinner with the first occurrence kept, while
        // partNoList keeps them so its indices still line up with the other holder lists.
        ArrayList<String> newList = new ArrayList<>();

        for (int i = 0; i < holder.partNoList.size(); i++) {
            if (!newList.contains(holder.partNoList.get(i))) {
                newList.add(holder.partNoList.get(i));
            }
        }


        ArrayAdapter dataAdapter = new ArrayAdapter(fragment.getActivity(), R.layout.spinner_item, newList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.partNoSpinner.setAdapter(dataAdapter);

        dataAdapter = new ArrayAdapter(fragment.getActivity(), R.layout.spinner_item, holder.storeBinList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.storeBinSpinner.setAdapter(dataAdapter);

        // The holder is read from the spinner's parent, so that parent must be a LinearLayout
        // tagged with this row's holder.
        holder.partNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LinearLayout layout=(LinearLayout)adapterView.getParent();
                CheckPartViewHolder holder=(CheckPartViewHolder)layout.getTag();
                // This is stored on the adapter, so the last selection in any row wins. It holds
                // the whole "key ~ description" label.
                selectedPartNo = holder.partNoSpinner.getItemAtPosition(i).toString();
                // The key before the first ~ picks which entries' bins are listed: selecting "R5 ~
                // desc" keeps only entries whose key is R5.
                String[] spliParts=selectedPartNo.split("~");

                ArrayList<String> storeBinList = new ArrayList<>();
                for (int k = 0; k < holder.issuedQtyList.size(); k++) {
                    if (holder.partNoList.get(k).split("~")[0].trim().equalsIgnoreCase(spliParts[0].trim())
                    ) {
                        storeBinList.add(holder.issuedQtyList.get(k) + " ~ " + holder.storeBinCodeList.get(k) + " ~ " + holder.storeBinDescList.get(k));
                    }

                }
                ArrayAdapter dataAdapter = new ArrayAdapter(fragment.getActivity(), R.layout.spinner_item, storeBinList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.storeBinSpinner.setAdapter(dataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Captured so the issue type listener reads this row's part spinner even after the holder
        // field has moved on to another row.
        final CheckPartViewHolder rowHolder = holder;
        holder.issueTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is skipped, so the first option never triggers validation.
                if(i!=0){
                    String selectdBillType = adapterView.getItemAtPosition(i).toString();
                    // The bill type code is the text before the first -, trimmed: "PD - Paid"
                    // gives "PD".
                    String billType[] = selectdBillType.split("-");
                    selectedBillType = billType[0];
                    selectedBillType = selectedBillType.trim();
                    String jcNum = WorkShopActivity.jobCardNumber;
                    // The user id comes from the MarutiSuzuki preferences and defaults to "0" when
                    // absent.
                    String userId = fragment.getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("user_id", "0");
                    String spnrValue = Requisition_issue_detailsActivity.spnrValue;
                    // screenLoginHash must hold non-null dealerMapCode, locationCode, CFA and
                    // parentGroup values, or toString() throws.
                    String dealershipmapCode = HashUtils.screenLoginHash.get("dealerMapCode").toString();
                    String locationCode = HashUtils.screenLoginHash.get("locationCode").toString();
                    String compFa = HashUtils.screenLoginHash.get("CFA").toString();
                    // Only the part label is URL-encoded, with the platform default charset of the
                    // one-argument encode; the label is the full "key ~ description" text of the
                    // current selection, and the other values are joined in as they are.
                    String params = "func=ValidtateBillTypeW" + "&UserID=" + userId + "&parent_grp=" + HashUtils.screenLoginHash.get("parentGroup").toString() + "&dealer_map_cd=" + dealershipmapCode + "" +
                            "&loc_cd=" + locationCode + "&comp_fa=" + compFa + "&jcnum=" + jcNum + "&partno=" + java.net.URLEncoder.encode(rowHolder.partNoSpinner.getSelectedItem().toString()) + "&bill_type_cd=" +
                            selectedBillType;
                    fragment.validateIssueType(params, "validate issue type");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.reqQtyView.setText(reqQtys.get(position));
        holder.issuedQtyView.setText(issuedQtys.get(position));

        // Every row shares the same issueTypeOptions list, wrapped in a new adapter on each bind.
        ArrayAdapter dataAdapter2 = new ArrayAdapter(fragment.getActivity(), R.layout.spinner_item, issueTypeOptions);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.issueTypeSpinner.setAdapter(dataAdapter2);
        holder.issueQtyInput.setText(issueQtyInputs.get(position));

        return convertView;
    }

    /**
     * Holds one row's views plus the index-aligned lists built in getView; the part spinner
     * listener reads those lists back through the row's tag.
     */
    public class CheckPartViewHolder {
        TextView serialNoView, reqNoView, reqQtyView, issuedQtyView;
        public Spinner partNoSpinner, storeBinSpinner, issueTypeSpinner;
        EditText issueQtyInput;
        ArrayList<String> partNoList, storeBinCodeList, storeBinDescList, storeBinList, issuedQtyList;
        public int position;
    }
}
