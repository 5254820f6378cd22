/*
 * Hosts a scanning screen with three tabs (registration number, VIN and RFID tag). The first two
 * tabs show a ScanNumberAutoPredictionFragment in the container and the third shows a ScanQRCode
 * pane. kType holds the chosen tab and isRfidSelected records whether the QR pane is up; onCreate
 * seeds both from the launch intent, and onClick updates them along with the button styling. When
 * a fragment reports a picture through PictureCallBack, the image path, kType and rediectedFrom go
 * to CapturedImageViewActivity. onActivityResult then either passes an OK result back to the
 * caller and finishes, or, on result code -2, rebuilds the current tab.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.fragments.ScanNumberAutoPredictionFragment
import `in`.mtab.android.marutisuzuki.fragments.ScanQRCode
import `in`.mtab.android.marutisuzuki.utils.PictureCallBack
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.utils.inTransaction
import `in`.mtab.android.marutisuzuki.viewmodels.ScanViewModel as ScanImageViewModel

class MyScannerActivity : AppCompatActivity(), View.OnClickListener, PictureCallBack {

    private lateinit var scanViewModel: ScanImageViewModel
    /**
     * True while the QR pane fills the container, so the number tabs know they must build a new
     * scan fragment instead of reusing the current one.
     */
    private var isRfidSelected: Boolean = false
    /**
     * Last instance made by showScanFragment; it is not cleared when the QR pane replaces it, so
     * it may point at a fragment that is no longer shown.
     */
    private var fragment: ScanNumberAutoPredictionFragment? = null
    /**
     * The dialog is only created on the first loading callback.
     */
    private val mProgressDialog by lazy { getProgressDialog() }

    /**
     * onCreate and restoreTab normalise the number tabs to "Registration" or "VIN", and the RFID
     * tab stores "scan", so any other value falls to the QR branches.
     */
    private var kType: String = "REGISTRATION"
    private var rediectedFrom: String? = "JCCreation"

    /**
     * btn2 and btn3 get identical unselected styling, so their order in a call does not matter;
     * only btn1 is drawn as selected.
     */
    private fun styleTabButtons(btn1: Button, btn2: Button, btn3: Button) {
        btn1.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorPrimary)
        btn1.setTextColor(ContextCompat.getColor(this, R.color.white))

        btn2.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        btn2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        btn3.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        btn3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /** Checks whether the fragment tagged "Scan" exists but is not visible. */
    private fun isScanFragmentHidden(): Boolean =
        (supportFragmentManager.findFragmentByTag("Scan") as ScanNumberAutoPredictionFragment?)?.isVisible == false

    /**
     * Re-shows the pane for the current scan type and restores the matching tab button state.
     */
    private fun restoreTab() {
        val activeBtn: MaterialButton
        val inactiveBtn1: MaterialButton
        val inactiveBtn2: MaterialButton

        // Mirrors the branch in onCreate, so a kType of "scan" or any unknown value lands on the
        // RFID/QR pane.
        when {
            kType.equals("Registration", ignoreCase = true) -> {
                kType = "Registration"
                showScanFragment()
                activeBtn = findViewById(R.id.btnRegNo)
                inactiveBtn1 = findViewById(R.id.btnScanVin)
                inactiveBtn2 = findViewById(R.id.btnScanRFIDTag)
            }
            kType.equals("VIN", ignoreCase = true) -> {
                kType = "VIN"
                showScanFragment()
                activeBtn = findViewById(R.id.btnScanVin)
                inactiveBtn1 = findViewById(R.id.btnRegNo)
                inactiveBtn2 = findViewById(R.id.btnScanRFIDTag)
            }
            else -> {
                showQrFragment()
                activeBtn = findViewById(R.id.btnScanRFIDTag)
                inactiveBtn1 = findViewById(R.id.btnScanVin)
                inactiveBtn2 = findViewById(R.id.btnRegNo)
            }
        }
        styleTabButtons(activeBtn, inactiveBtn1, inactiveBtn2)
    }

    private fun showQrFragment() {
        supportFragmentManager.inTransaction {
            replace(R.id.container, ScanQRCode())
        }
    }

    /**
     * Always builds a new instance and stores it in fragment; the "Scan" tag is what
     * isScanFragmentHidden looks up.
     */
    private fun showScanFragment() {
        fragment = ScanNumberAutoPredictionFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment!!, "Scan")
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the CapturedImageViewActivity launched in onPictureClicked, which uses
        // this same request code, are handled.
        if (requestCode != 49374) return

        // Result code -2 rebuilds the pane for kType; for example, with kType "VIN" a fresh scan
        // fragment appears with the VIN button highlighted. RESULT_OK forwards the returned
        // intent, if any, to this activity's caller before closing.
        when (resultCode) {
            -2 -> restoreTab()
            RESULT_OK -> {
                data?.let { setResult(RESULT_OK, it) }
                finish()
            }
            else -> { /* other result codes are ignored */ }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // Matches the clicked view by comparing it with each button looked up by id, so only the
        // four buttons registered in onCreate reach a branch.
        when (view) {
            findViewById<MaterialButton>(R.id.btnClose) ->
                finish()

            findViewById<MaterialButton>(R.id.btnRegNo) -> {
                // The scan pane is rebuilt only when the QR pane is up or the tagged fragment is
                // attached but invisible. If no "Scan" fragment is found at all,
                // isScanFragmentHidden returns false and the existing instance is reused.
                if (isScanFragmentHidden() || isRfidSelected) showScanFragment()
                fragment?.tabClicked("Reg")
                isRfidSelected = false
                kType = "Registration"
                findViewById<MaterialButton>(R.id.btnClose).visibility = View.INVISIBLE
                styleTabButtons(
                    findViewById(R.id.btnRegNo),
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnScanRFIDTag)
                )
            }

            findViewById<MaterialButton>(R.id.btnScanVin) -> {
                if (isScanFragmentHidden() || isRfidSelected) showScanFragment()
                fragment?.tabClicked("Vin")
                isRfidSelected = false
                kType = "VIN"
                findViewById<MaterialButton>(R.id.btnClose).visibility = View.INVISIBLE
                styleTabButtons(
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnScanRFIDTag),
                    findViewById(R.id.btnRegNo)
                )
            }

            findViewById<MaterialButton>(R.id.btnScanRFIDTag) -> {
                // The close button is shown only on this tab; the number tabs hide it again.
                isRfidSelected = true
                kType = "scan"
                showQrFragment()
                styleTabButtons(
                    findViewById(R.id.btnScanRFIDTag),
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnRegNo)
                )
                findViewById<MaterialButton>(R.id.btnClose).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_scanner)

        scanViewModel = ViewModelProviders.of(this).get(ScanImageViewModel::class.java)
        scanViewModel.setLoadingCallback { loading ->
            if (loading) {
                mProgressDialog.setMessage("Please wait while we are fetching details...")
                mProgressDialog.show()
            } else {
                mProgressDialog.dismiss()
            }
        }

        // The scan type comes from the "Registration" extra; when it is absent, "REGISTRATION" is
        // used, which the case-insensitive check below maps to the registration tab.
        kType = intent.getStringExtra("Registration") ?: "REGISTRATION"
        rediectedFrom = intent.getStringExtra("RedirectedFrom")

        findViewById<MaterialButton>(R.id.btnRegNo).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnScanRFIDTag).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnScanVin).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnClose).setOnClickListener(this)

        when {
            kType.equals("Registration", ignoreCase = true) -> {
                kType = "Registration"
                showScanFragment()
                styleTabButtons(
                    findViewById(R.id.btnRegNo),
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnScanRFIDTag)
                )
            }
            kType.equals("VIN", ignoreCase = true) -> {
                kType = "VIN"
                showScanFragment()
                styleTabButtons(
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnRegNo),
                    findViewById(R.id.btnScanRFIDTag)
                )
            }
            else -> {
                // Any other extra value, such as "scan", opens on the QR pane with the RFID button
                // selected.
                isRfidSelected = true
                showQrFragment()
                styleTabButtons(
                    findViewById(R.id.btnScanRFIDTag),
                    findViewById(R.id.btnScanVin),
                    findViewById(R.id.btnRegNo)
                )
            }
        }
    }

    /**
     * kType tells the image screen which tab captured the picture, and the request code must match
     * the one checked in onActivityResult.
     */
    override fun onPictureClicked(imagePath: String) {
        val intent = Intent(this, CapturedImageViewActivity::class.java)
        intent.putExtra("filePath", imagePath)
        intent.putExtra("scan_type", kType)
        intent.putExtra("RedirectedFrom", rediectedFrom)
        startActivityForResult(intent, 49374)
    }
}
