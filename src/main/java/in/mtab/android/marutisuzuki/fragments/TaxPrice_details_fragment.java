/*
 * Shows the tax and price details layout, and locks the drawer closed if one was handed in before
 * the view is built.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;

public class TaxPrice_details_fragment extends Fragment {
	View rootView;
	DrawerLayout DrawerLayout;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (DrawerLayout != null) {
			DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		context = getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.activity_taxprice_details,
				container, false);

		return rootView;
	}
	
	/**
	 * Must be called before onCreateView for the lock to apply; passing null skips the lock.
	 */
	public void setDrawerLayout(DrawerLayout DrawerLayout){
		this.DrawerLayout = DrawerLayout	;
	}
}
