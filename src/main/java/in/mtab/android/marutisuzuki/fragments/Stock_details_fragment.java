package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;

public class Stock_details_fragment extends Fragment {
	View rootView;
	DrawerLayout DrawerLayout;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setDetails_fragment must be called before this, or DrawerLayout is null. The drawer, when
		// set, is locked closed while this screen shows.
		if (DrawerLayout != null) {
			DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		context = getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.activity_stock_details,container, false);
	
		return rootView;
	}	
	/**
	 * Only the drawer is kept; the list argument is not used.
	 */
	public void setDetails_fragment(ListView llist,DrawerLayout DrawerLayout){
		this.DrawerLayout = DrawerLayout	;
	}
	
}
