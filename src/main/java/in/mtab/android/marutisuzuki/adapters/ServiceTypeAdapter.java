/*
 * Shows service types with checkboxes, and the checked state lives in each ServiceTypeFilterItems
 * entry. getView only copies that state into the checkbox and sets no listeners. toggleItem is the
 * path for changes: it flips the state, redraws the list, then reports the new state to the
 * listener.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.ServiceTypeFilterItems;

import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {

	Context context;
	List<ServiceTypeFilterItems> serviceTypes;
	/**
	 * May be null; toggleItem then changes state without reporting it.
	 */
	ServiceTypeListener listener;

	public ServiceTypeAdapter(Context context, List<ServiceTypeFilterItems> serviceTypes, ServiceTypeListener serviceTypeListener) {
		this.context = context;
		this.serviceTypes = serviceTypes;
		listener = serviceTypeListener;
	}

	/**
	 * pos must be a valid index. The list is redrawn before the listener hears the new state.
	 */
	public void toggleItem(int pos)
	{
		serviceTypes.get(pos).setChecked(serviceTypes.get(pos).isChecked() ? false: true);
		notifyDataSetChanged();
		if(listener != null)
			listener.onServiceTypeChecked(serviceTypes.get(pos).getServiceType(), serviceTypes.get(pos).isChecked());
	}

	@Override
	public int getCount() {
		return serviceTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceTypeViewHolder msh = null;
		View row = convertView;

		// A new row builds a holder that looks its views up once; a recycled row reads the holder
		// from its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.service_type_items, parent, false);
			msh = new ServiceTypeViewHolder(row);
			row.setTag(msh);
		} else {
			msh = (ServiceTypeViewHolder) row.getTag();
		}


		msh.serviceTypeText.setText(serviceTypes.get(position).getServiceType());
		// The checkbox is reset from the model on every bind, so a recycled row never keeps
		// another row's tick.
		msh.checkBox.setChecked(serviceTypes.get(position).isChecked());

		return row;
	}

	class ServiceTypeViewHolder {
		TextView serviceTypeText;
		CheckBox checkBox;
		RelativeLayout itemView;

		ServiceTypeViewHolder(View v) {
			serviceTypeText = (TextView) v.findViewById(R.id.txtServiceType);
			checkBox = (CheckBox) v.findViewById(R.id.chkbChecked);
			itemView = (RelativeLayout) v.findViewById(R.id.itemView);
		}
	}

	/**
	 * Receives the service type's name and its state after a toggle.
	 */
	public interface ServiceTypeListener
	{
		void onServiceTypeChecked(String serviceType, boolean checked);
	}
}
