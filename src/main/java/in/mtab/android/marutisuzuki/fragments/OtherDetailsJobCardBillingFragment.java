/*
 * Shows bill header values for the job card: onCreateView reads the keys "OAMT", "CT", "PDP",
 * "LDP" and "DAB" from the static JobCardBillingActivity.billHeaderMap and writes each value's
 * text into its own text view.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardBillingActivity;

public class OtherDetailsJobCardBillingFragment extends Fragment
{
Context context;
	
	JobCardBillingActivity jobcardbillingactivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		
		View view = inflater.inflate(R.layout.other_details_job_card_billing_fragment, container, false);
		
		TextView tvOutstandingAmt = (TextView)view.findViewById(R.id.tvOutstandingAmt);
		TextView tvCustType = (TextView)view.findViewById(R.id.tvCustType);
		TextView tvPartsDiscount = (TextView)view.findViewById(R.id.tvPartsDiscount);
		TextView tvPartDiscountValue = (TextView)view.findViewById(R.id.tvPartDiscountValue);
		TextView tvlabourDis = (TextView)view.findViewById(R.id.tvlabourDis);
		TextView tvLabourDisValue = (TextView)view.findViewById(R.id.tvLabourDisValue);
		TextView tvDisAuthBy = (TextView)view.findViewById(R.id.tvDisAuthBy);
		
		// A missing key makes toString throw. The catch then ends the fills at that key, so the
		// views after it keep their layout text.
		try{
			// Order matters: a failure at any key leaves all later views unfilled.
			tvOutstandingAmt.setText(JobCardBillingActivity.billHeaderMap.get("OAMT").toString());
			tvCustType.setText(JobCardBillingActivity.billHeaderMap.get("CT").toString());
			tvPartsDiscount.setText(JobCardBillingActivity.billHeaderMap.get("PDP").toString());
			tvlabourDis.setText(JobCardBillingActivity.billHeaderMap.get("LDP").toString());
			tvDisAuthBy.setText(JobCardBillingActivity.billHeaderMap.get("DAB").toString());

		} catch(Exception e){
			e.getMessage();
		}

		return view;
	}

}
