/*
 * Hosts a two-tab VIN scanner that switches frame_layout between a
 * ScanNumberAutoPredictionFragment and a ScanQRCode barcode pane, highlighting the matching tab
 * button. A picture reported through PictureCallBack opens a CapturedImageFragment on the back
 * stack, which receives the scanInitiateScreen value read from the launch intent. btnBack closes
 * the screen with RESULT_CANCELED and btnSkip with result code 122. A loading callback from
 * ScanViewModel shows or hides a progress dialog.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.fragments.CapturedImageFragment
import `in`.mtab.android.marutisuzuki.fragments.ScanNumberAutoPredictionFragment
import `in`.mtab.android.marutisuzuki.fragments.ScanQRCode
import `in`.mtab.android.marutisuzuki.utils.PictureCallBack
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.utils.inTransaction
import `in`.mtab.android.marutisuzuki.viewmodels.ScanViewModel as ScanImageViewModel

class MyVinScannerActivity : AppCompatActivity(), PictureCallBack, View.OnClickListener {

    private lateinit var scanViewModel: ScanImageViewModel
    private val mProgressDialog by lazy { getProgressDialog() }
    /**
     * Read from the "scanInitiateScreen" extra in onCreate and only forwarded to
     * CapturedImageFragment; it is null when the extra is absent.
     */
    private var scanInitiateScreen: String? = ""

    /**
     * btn1 is drawn as the selected tab and btn2 as unselected.
     */
    private fun styleTabButtons(btn1: Button, btn2: Button) {
        btn1.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorPrimary)
        btn1.setTextColor(ContextCompat.getColor(this, R.color.white))

        btn2.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        btn2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun showQrFragment() {
        supportFragmentManager.inTransaction {
            replace(R.id.frame_layout, ScanQRCode())
        }
    }

    /**
     * Unlike the first pane added in onCreate, this one carries the "Scan" tag.
     */
    private fun showScanFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, ScanNumberAutoPredictionFragment(), "Scan")
            .commit()
    }

    /**
     * If a CapturedImageFragment is on the back stack, the default handling pops it and the
     * activity stays open, even though the cancelled result is already set.
     */
    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view) {
            findViewById<ImageButton>(R.id.btnBack) -> {
                val intent = Intent()
                setResult(RESULT_CANCELED, intent)
                finish()
            }

            findViewById<MaterialButton>(R.id.btnSkip) -> {
                val intent = Intent()
                // Skip ends the screen with result code 122 rather than RESULT_OK or
                // RESULT_CANCELED, so the caller has to check for that value.
                setResult(122, intent)
                finish()
            }

            findViewById<MaterialButton>(R.id.scan_vin_no) -> {
                showScanFragment()
                styleTabButtons(
                    findViewById(R.id.scan_vin_no),
                    findViewById(R.id.btnScanBarcode)
                )
            }

            findViewById<MaterialButton>(R.id.btnScanBarcode) -> {
                showQrFragment()
                styleTabButtons(
                    findViewById(R.id.btnScanBarcode),
                    findViewById(R.id.scan_vin_no)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vin_scanning)

        scanViewModel = ViewModelProviders.of(this).get(ScanImageViewModel::class.java)
        scanInitiateScreen = intent.getStringExtra("scanInitiateScreen")

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnSkip).setOnClickListener(this)

        // The VIN pane is shown first, without a tag, and the tab styling at the end of onCreate
        // matches it.
        supportFragmentManager.inTransaction {
            replace(R.id.frame_layout, ScanNumberAutoPredictionFragment())
        }

        findViewById<MaterialButton>(R.id.scan_vin_no).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnScanBarcode).setOnClickListener(this)

        scanViewModel.setLoadingCallback { loading ->
            if (loading) {
                mProgressDialog.setMessage("Please wait while we are fetching details...")
                mProgressDialog.show()
            } else {
                mProgressDialog.dismiss()
            }
        }

        styleTabButtons(
            findViewById(R.id.scan_vin_no),
            findViewById(R.id.btnScanBarcode)
        )
    }

    override fun onPictureClicked(imagePath: String) {
        // Adding to the back stack lets the back key return to the scanner pane instead of leaving
        // the activity.
        supportFragmentManager.inTransaction {
            replace(
                R.id.frame_layout,
                CapturedImageFragment.getInstance(
                    imagePath,
                    "Vin",
                    scanInitiateScreen
                )
            )
                .addToBackStack(CapturedImageFragment::class.java.name)
        }
    }
}
