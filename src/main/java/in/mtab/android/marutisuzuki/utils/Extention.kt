/*
 * Standalone helpers for Android screens: progress and message dialogs, toasts, button enable and
 * disable styling, keyboard hiding, coloured spans, date reformatting, Code 128 barcode bitmaps
 * and media thumbnails. Most are extension functions on platform types, so callers invoke them
 * directly on a Context, Activity, Button, String or FragmentManager. No function keeps state
 * between calls, and none depends on another being called first. encodeToDate relies on
 * isNotNullOrEmpty to decide between parsing and returning a dash.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.model.PredictionValues

import java.text.SimpleDateFormat
import java.util.Locale

fun Context.getProgressDialog() = ProgressDialog(this).apply {
    this.setCancelable(false)
    this.setMessage("Please Wait...")
}

fun AutoCompleteTextView.clear() {
    setText("")
}

/**
 * Returns true after running the block and null otherwise, so a caller can chain ?: to handle the
 * false case.
 */
fun Boolean.doIfTrue(first: () -> Unit) = if (this) {
    first.invoke()
    true
} else {
    null
}

/**
 * Reports false when the connectivity service or the active network info is null.
 */
fun Context.isConnectedToNetwork(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val activeNetwork: NetworkInfo? = connectivityManager?.activeNetworkInfo
    return activeNetwork?.isConnectedOrConnecting ?: false
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * The span covers the whole text, from index 0 to its length.
 */
fun String.redField(): SpannableStringBuilder {
    return SpannableStringBuilder(this).apply {
        setSpan(
            ForegroundColorSpan(-0x10000),
            0,
            this.length,
            0
        )
    }
}

/**
 * Appends " *" and colours only that final asterisk: "Name" becomes "Name *" of length 6, so the
 * span covers index 5 to 6, and text added at the end joins the span.
 */
fun String.mandatoryField(): SpannableStringBuilder {
    return SpannableStringBuilder("$this *").apply {
        setSpan(
            ForegroundColorSpan(-0x10000),
            this.length - 1,
            this.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
}

fun Button.enable() {
    isEnabled = true
    isFocusable = true
    isClickable = true
    backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorPrimary)
    setTextColor(resources.getColor(R.color.white))
}

fun Button.disable() {
    isEnabled = false
    isFocusable = false
    isClickable = false
    setTextColor(resources.getColor(R.color.colorPrimary))
    backgroundTintList = ContextCompat.getColorStateList(context, R.color.disabled)
}

/**
 * Prefers the focused view's window token and falls back to the decor view. With a null activity,
 * the whole call does nothing.
 */
fun Activity?.hideKeyboard() {
    (this?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
        this?.currentFocus?.windowToken ?: this?.window?.decorView?.windowToken,
        0
    )
}

fun Context.getDimensions(id: Int): Int {
    return resources.getDimension(id).toInt()
}


fun createBarcodeBitmap(
    barcodeValue: String,
    @ColorInt barcodeColor: Int,
    @ColorInt backgroundColor: Int,
    widthPixels: Int,
    heightPixels: Int
): Bitmap {
    // The bitmap below is sized from the returned matrix's width and height, not from the
    // requested widthPixels and heightPixels.
    val bitMatrix = Code128Writer().encode(
        barcodeValue,
        BarcodeFormat.CODE_128,
        widthPixels,
        heightPixels
    )

    // Pixels are stored row by row, so with width 200 the point (3, 2) lands at 2 * 200 + 3 = 403.
    val pixels = IntArray(bitMatrix.width * bitMatrix.height)
    for (y in 0 until bitMatrix.height) {
        val offset = y * bitMatrix.width
        for (x in 0 until bitMatrix.width) {
            pixels[offset + x] = when (bitMatrix.get(x, y)) {
                true -> barcodeColor
                else -> backgroundColor
            }
        }
    }

    return Bitmap.createBitmap(
        bitMatrix.width,
        bitMatrix.height,
        Bitmap.Config.ARGB_8888
    ).apply {
        // The stride equals the matrix width because the rows were packed with no padding.
        setPixels(
            pixels,
            0,
            bitMatrix.width,
            0,
            0,
            bitMatrix.width,
            bitMatrix.height
        )
    }
}

fun Activity.showMessage(msg: String) {

    val mDialog: Dialog = SingleMessageDialog(this, msg,  "PDI")

    // The background is made transparent only when the dialog has a window.
    if (mDialog.window != null)
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    mDialog.setCancelable(false)
    mDialog.show()
}

/**
 * Trimmed text equal to "null" counts as empty, so " null " gives false, as do null, "" and blank
 * text.
 */
fun String?.isNotNullOrEmpty(): Boolean {
    return (this != null && this.trim() != "null" && this.trim() != "")
}

/**
 * Runs the caller's block on a new transaction and then commits whatever transaction the block
 * returns.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    this.beginTransaction().func().commit()
}

fun FragmentManager.showDialogFragment(
    fragment: DialogFragment,
    tag: String = "dialog"
): DialogFragment {
    fragment.show(this, tag)
    return fragment
}

fun String.encodeToDate(
    fromFormat: String,
    toFormat: String
): String {

    // Empty or "null" input yields "-". Otherwise the text must match fromFormat, or
    // SimpleDateFormat.parse throws ParseException.
    return if (this.isNotNullOrEmpty()) {

        val dateInMillis =
            SimpleDateFormat(fromFormat, Locale.getDefault()).parse(this).time
        SimpleDateFormat(toFormat, Locale.getDefault()).format(dateInMillis)
    } else {
        "-"
    }

}

/**
 * Appends one coloured span per prediction. Only an accuracy of exactly "99" gives black, and
 * anything else gives red. Each char needs at least one character, because the span covers index 0
 * to 1.
 */
fun setTextColor(predictionList: ArrayList<PredictionValues>): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    for (prediction in predictionList) {

        val spannableString: SpannableString
        val foregroundColorSpan: ForegroundColorSpan
        if (prediction.accuracy == "99") {
            spannableString = SpannableString(prediction.char)
            foregroundColorSpan = ForegroundColorSpan(Color.BLACK)
        } else {
            spannableString = SpannableString(prediction.char)
            foregroundColorSpan = ForegroundColorSpan(Color.RED)
        }
        spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spannableString)
    }
    return builder
}

/**
 * Returns whatever ThumbnailUtils produces for MINI_KIND, which may be null.
 */
fun getVideoThumb(filePath: String): Bitmap? {
    return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND)
}

/**
 * Decodes the file with default options and returns null when decoding fails. Otherwise it
 * rescales to the decoded image's own width and height with filtering.
 */
fun getImageThumb(filePath: String): Bitmap? {
    var thumb: Bitmap? = null
    thumb = BitmapFactory.decodeFile(filePath, BitmapFactory.Options())
    if (thumb != null)
        thumb = Bitmap.createScaledBitmap(thumb, thumb.width, thumb.height, true)

    return thumb

}
