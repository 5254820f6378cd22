/*
 * Shows the job-card closing detail layout and adds no behaviour of its own.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.os.Bundle;

import in.mtab.android.marutisuzuki.R;

public class JobCardDetailsJCC extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jc_closing_detailscreen);
    }

}
