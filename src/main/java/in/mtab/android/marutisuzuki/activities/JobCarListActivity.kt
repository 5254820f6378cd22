/*
 * Sets the job card list layout, installs its toolbar as the action bar and makes the floating
 * button show a long Snackbar.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds

class JobCarListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_car_list)
        val toolbar: Toolbar = findViewById(ResourceIds.toolbar)
        setSupportActionBar(toolbar)

        // Because the listener is null, the Material Snackbar hides the "Action" button, so only
        // the message is shown.
        findViewById<FloatingActionButton>(ResourceIds.fab).setOnClickListener { view ->
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show()
        }
    }

}
