/*
 * An activity that only displays the jcc_demand_repair layout and has no behaviour of its own.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.os.Bundle;

import in.mtab.android.marutisuzuki.R;

public class DemandAndRepairsJCC extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jcc_demand_repair);
	}
}
