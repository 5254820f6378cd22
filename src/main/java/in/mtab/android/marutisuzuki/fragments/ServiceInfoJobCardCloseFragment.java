/*
 * Job card close screen that shows the service lines of one job card from data already held in
 * HashUtil_JobCardClose. The lists read from screenmainHashUpdateSCRF are parallel: index i of
 * each describes the same line, and the service type at that index decides how the line is shown.
 * "D" lines fill the demand repair fields and "L" lines the labour fields, with a later line
 * overwriting an earlier one, and each sets its accept flag on a Yes or No radio button. Each "P"
 * line adds a table row with part number, quantity, description, a reject reason spinner and an
 * editable accepted quantity. Everything is built in onCreateView.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceInfoJobCardCloseFragment extends Fragment{

  Context context;
	TextView tvDemandRepair,tvDemandDesc,tvLabourCode,tvLabourDesc;
	TableLayout serviceInfoTableLayout;
	RadioButton rbDemandYes,rbDemandNo,rbLabourYes,rbLabourNo;
	RadioGroup rgdemand,rgLabour;
	int serviceTypeSize;
	ArrayList<String> serviceTypeAl = new ArrayList<String>();
	ArrayList<String> serviceTypeDescAl = new ArrayList<String>();
	ArrayList<String> serviceCodeAl = new ArrayList<String>();
	ArrayList<String> serviceDescAl = new ArrayList<String>();
	ArrayList<String> rejectReasonAl = new ArrayList<String>();
	ArrayList<String> spRejectReasonAl;
	ArrayList<String> acceptYN = new ArrayList<String>();
	public static HashMap<Integer, Integer> spnrRejectReason;
	String groupCode;
	ArrayList<String> srNoAl, partNoAl, partDescAl, acceptQtyAl, qtyAl, serviceQuanAl = new ArrayList<String>(),groupAl,rejectReasonAlFiltered = new ArrayList<String>(),rejectReasonDescAl = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity().getApplicationContext();
		

		View rootview = inflater.inflate(R.layout.service_info_job_card_close_fragment,container, false);
		
		// These fresh lists are replaced at once by the values read from the hash below.
		partNoAl = new ArrayList<String>();
		partDescAl = new ArrayList<String>();
		acceptQtyAl = new ArrayList<String>();
		groupAl  =  new ArrayList<String>();
		srNoAl = new ArrayList<String>();
		tvDemandRepair = (TextView) rootview.findViewById(R.id.tvDemandRepair);
		tvDemandDesc = (TextView) rootview.findViewById(R.id.edDemandDesc);
		tvLabourCode = (TextView) rootview.findViewById(R.id.tvLabourCode);
		tvLabourDesc = (TextView) rootview.findViewById(R.id.tvLabourDesc);
		rbDemandYes = (RadioButton) rootview.findViewById(R.id.rbDemandYes);
		rbLabourYes = (RadioButton) rootview.findViewById(R.id.rblabourYes);
		rbDemandNo = (RadioButton) rootview.findViewById(R.id.rbDemandNo);
		rbLabourNo = (RadioButton) rootview.findViewById(R.id.rbLabourNo);

		serviceInfoTableLayout = (TableLayout) rootview.findViewById(R.id.serviceInfoTableLayout);	
		
		// All of these lists must be index-aligned with serviceTypeAl, because the loops below use
		// one index across them.
		srNoAl = HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("SRLNSCRF");
		serviceTypeAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("STSCRF");
		serviceTypeDescAl = HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("STD1SCRF");
		serviceCodeAl =   HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("SCSCRF");
		serviceDescAl =   HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("SDSCRF");
		partNoAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("PNSCRF");
		partDescAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("PDSCRF");
		serviceQuanAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("SQSCRF");
		// toString is called on the GC value directly, so this entry is required before any field
		// is filled.
		groupCode = HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString();
		acceptYN =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("AYNSCRF");
		rejectReasonAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("RRSCRF");
		rejectReasonDescAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("RRDSCRF");
		acceptQtyAl =  HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("AQTYSCRF"); 
		
		// Spinner choices are a placeholder at index 0, then the non-empty reasons in order. For
		// example, ["R1","","R2"] gives ["Select Reject Reason","R1","R2"]. Every part row's
		// spinner shares this list.
		rejectReasonAlFiltered.add("Select Reject Reason");
		for(int i=0;i<rejectReasonAl.size();i++){
			if(!rejectReasonAl.get(i).isEmpty()){
				rejectReasonAlFiltered.add(rejectReasonAl.get(i));
			}
		}
		
		// Without STSCRF the radio loop is skipped. The part loop below still reads serviceTypeAl,
		// and a null list fails inside its try.
		if(HashUtil_JobCardClose.screenmainHashUpdateSCRF.get("STSCRF")!=null){
			serviceTypeSize = serviceTypeAl.size();
		}else{
			serviceTypeSize = 0;
		}
			
		for (int i = 0; i < serviceTypeSize; i++) {
			{
				// A failure on one line, such as acceptYN being shorter than serviceTypeAl, is
				// dropped, and the loop moves on to the next line.
				try {
					// The radio buttons are enabled once at least one service line exists,
					// whatever its type.
					rbDemandYes.setEnabled(true);rbDemandNo.setEnabled(true);
					rbLabourYes.setEnabled(true);rbLabourNo.setEnabled(true);
					// These type tests are case-sensitive, unlike the part test below. An accept
					// flag other than Y or N leaves both buttons as they were.
					if(serviceTypeAl.get(i).equals("D")){
						tvDemandRepair.setText(serviceCodeAl.get(i));
						tvDemandDesc.setText(serviceDescAl.get(i));
						if(acceptYN.get(i).equalsIgnoreCase("Y")){
							rbDemandYes.setChecked(true);
						}if(acceptYN.get(i).equalsIgnoreCase("N")){
							rbDemandNo.setChecked(true);
						}
					}else if(serviceTypeAl.get(i).equals("L")){
						tvLabourCode.setText(serviceCodeAl.get(i));
						tvLabourDesc.setText(serviceDescAl.get(i));
						if(acceptYN.get(i).equalsIgnoreCase("Y")){
							rbLabourYes.setChecked(true);
						}if(acceptYN.get(i).equalsIgnoreCase("N")){
							rbLabourNo.setChecked(true);
						}
					}
				
				} catch (Exception e) {
					
				}
			}
		}

		// part rows; the first failure stops building the table
		try {
		for (int i = 0; i < serviceTypeAl.size(); i++) {
			// Only part lines, matched case-insensitively, get a row. Index i still addresses
			// partNoAl, serviceQuanAl, partDescAl and acceptQtyAl, so those lists need entries at
			// the positions of part lines.
			if(serviceTypeAl.get(i).equalsIgnoreCase("P")){
			TableRow tableRow = new TableRow(context);
		
			tableRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,10));
			tableRow.setBackgroundColor(Color.parseColor("#f0f0f0"));
			// The sum equals the cell weights added up: 1.08 + 3.25 + 3.27 + 1.08 + 4.4 + 4.3 +
			// 2.2 = 19.58. The weighted cells split the row width in those shares, while the
			// 2-pixel dividers have no weight.
			tableRow.setWeightSum((float) 19.58);
			TableLayout.LayoutParams tableLayoutParams;
			tableLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			tableLayoutParams.setMargins(0, 0, 0, 0);
			// This replaces the params set above, so the row ends up match_parent in both
			// directions with no margins.
			tableRow.setLayoutParams(tableLayoutParams) ;
			
			// Empty leading cell of weight 1.08 that indents the row before the first divider.
			View vrecSrNo = new View(context);
			LayoutParams VrecSrNo = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 1.08);
			vrecSrNo.setLayoutParams(VrecSrNo);		
			
			View vSrNo = new View(context);
			LayoutParams viewSrNoParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vSrNo.setLayoutParams(viewSrNoParam);
			vSrNo.setBackgroundColor(Color.parseColor("#949494"));
			TextView tvSrNo = new TextView(context);
			// Every part row shows the same group code in this cell.
			tvSrNo.setText(groupCode);
		 	tvSrNo.setGravity(Gravity.CENTER);
		 	
		 	tvSrNo.setTextColor(Color.parseColor("#949494"));
		 	LayoutParams textViewSrNoParam;
		    textViewSrNoParam = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 3.25);
			tvSrNo.setLayoutParams(textViewSrNoParam);
		 
			View vServiceCode = new View(context);
			LayoutParams viewServiceCodeParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vServiceCode.setLayoutParams(viewServiceCodeParam);	
			vServiceCode.setBackgroundColor(Color.parseColor("#949494"));
			
			TextView tvServiceCode = new TextView(context);
			tvServiceCode.setText(partNoAl.get(i));
		 	tvServiceCode.setGravity(Gravity.CENTER);
		 	tvServiceCode.setTextColor(Color.parseColor("#949494"));
		 	LayoutParams textViewServiceCodeParam;
			textViewServiceCodeParam = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 3.27);
			tvServiceCode.setLayoutParams(textViewServiceCodeParam);
		 	
			View vServiceDetails = new View(context);
			LayoutParams viewServiceDetailsParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vServiceDetails.setLayoutParams(viewServiceDetailsParam);
			vServiceDetails.setBackgroundColor(Color.parseColor("#949494"));
			TextView tvServiceDetails	= new TextView(context);
			tvServiceDetails.setText(serviceQuanAl.get(i)	.toString());
		 	tvServiceDetails.setGravity(Gravity.CENTER);
		 	tvServiceDetails.setTextColor(Color.parseColor("#949494"));
		 	LayoutParams textViewServiceDetailsParam;
			textViewServiceDetailsParam = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 1.08);
			tvServiceDetails.setLayoutParams(textViewServiceDetailsParam);
			

			View vServicePartDesc = new View(context);
			LayoutParams viewServicePartDescParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vServicePartDesc.setLayoutParams(viewServicePartDescParam);	
			vServicePartDesc.setBackgroundColor(Color.parseColor("#949494"));
			
			TextView tvServicePartDesc = new TextView(context);
			tvServicePartDesc.setText(partDescAl.get(i));
		 	tvServicePartDesc.setGravity(Gravity.CENTER);
		 	tvServicePartDesc.setTextColor(Color.parseColor("#949494"));
		 	
		 	LayoutParams textViewServicePartDescParam;
			textViewServicePartDescParam = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 4.4);
			tvServicePartDesc.setLayoutParams(textViewServicePartDescParam);
			
			View vPartDesc = new View(context);
			LayoutParams viewPartDescParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vPartDesc.setLayoutParams(viewPartDescParam);
			vPartDesc.setBackgroundColor(Color.parseColor("#949494"));
			
			// Each row gets its own spinner over the shared filtered list, starting on the
			// placeholder.
			final Spinner spRejectReason = new Spinner(context);
			spRejectReason.setGravity(Gravity.CENTER);
			spRejectReason.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_selection));
		 	LayoutParams spRejectReasonParam;
		 	spRejectReasonParam = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT,(float) 4.3 );
		 	spRejectReason.setLayoutParams(spRejectReasonParam);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item, rejectReasonAlFiltered);
						spRejectReason.setAdapter(dataAdapter);
			spRejectReason.setSelection(0);
			
			View vAcceptQty = new View(context);
			LayoutParams viewAcceptQtyParam = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT);
			vAcceptQty.setLayoutParams(viewAcceptQtyParam);
			vAcceptQty.setBackgroundColor(Color.parseColor("#949494"));
			
			 final EditText tvAcceptQty = new EditText(context);
			 // If acceptQtyAl has no entry at i, or is null, the field shows 0 instead of the row
			 // being lost.
			 try {
				 tvAcceptQty.setText(acceptQtyAl.get(i));
			} catch (Exception e) {
				tvAcceptQty.setText("0");				
			}
			 tvAcceptQty  .setGravity(Gravity.CENTER);
			 tvAcceptQty  .setTextColor(Color.parseColor("#949494"));
			 LayoutParams tvAcceptQtyParam;
			 tvAcceptQtyParam = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 2.2);
			 tvAcceptQty   .setLayoutParams(tvAcceptQtyParam);
			
			// Cells go left to right: the indent, then a divider before each of group code, part
			// number, quantity, description, reject spinner and accepted quantity.
			tableRow.addView(vrecSrNo);
			
			tableRow.addView(vSrNo);
			tableRow.addView(tvSrNo);
			tableRow.addView(vServiceCode);
			tableRow.addView(tvServiceCode);
			tableRow.addView(vServiceDetails);
			tableRow.addView(tvServiceDetails);
			tableRow.addView(vServicePartDesc);
			tableRow.addView(tvServicePartDesc);
			tableRow.addView(vPartDesc);
			tableRow.addView(spRejectReason);
			tableRow.addView(vAcceptQty);
			tableRow.addView(tvAcceptQty);
	
			// Inserting at the current child count appends, so rows follow any rows already in the
			// layout, in serviceTypeAl order.
			int _placeAt = serviceInfoTableLayout.getChildCount();
			serviceInfoTableLayout.addView(tableRow, _placeAt);
			 }
		}
		} catch (Exception e) {
			// Rows added before the failure stay in the table, the demand and labour fields are
			// unaffected, and the view is still returned.
			e.printStackTrace();
		}
		return rootview;
	}
	
}
