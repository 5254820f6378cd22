/*
 * Shows one news post's media, title, offer dates and description, and marks that post as read.
 * onCreate loads the user, dealer and location codes from shared preferences. It then binds a post
 * passed in as JSON, or, when given only a post id, fetches recent feeds through the view model
 * and binds the item that matches. onNewIntent repeats the id path when the activity is reused.
 * Every path then sends a READ status for the id, and failures or a missing network show up in a
 * message dialog.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.fragments.MediaPreviewScreen
import `in`.mtab.android.marutisuzuki.model.DataItem
import `in`.mtab.android.marutisuzuki.model.ServiceTimesFeedsRequestModel
import `in`.mtab.android.marutisuzuki.model.UpdateNotifStatusRequestModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

class ServiceNewsDetailsActivity : AppCompatActivity() {

    private lateinit var viewModel: ServiceViewModel2
    private lateinit var userId: String
    private lateinit var dealerCode: String
    private lateinit var locationCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the window's content in the recent-apps
        // preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.news_details_layout)
        // Missing preferences become empty strings, so the later request models get "" rather than
        // null.
        userId = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("user_id", "").orEmpty()
        dealerCode = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("dealerMapCode", "").orEmpty()
        locationCode = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("locationCode", "").orEmpty()
        viewModel = ViewModelProvider(this).get(ServiceViewModel2::class.java)
        if (intent.extras != null) {
            // With keyPostId the details load asynchronously, so the views stay unbound until the
            // fetch callback runs; the same extra is read again to get the id for the read mark.
            val postId = if (intent.extras!!.containsKey("keyPostId")) {
                fetchPostDetails(intent?.extras?.getString("keyPostId"))
                intent?.extras?.getString("keyPostId")
            } else {
                // Otherwise the whole item arrives serialized in keyModelJson and is bound at
                // once. If that extra is absent, Gson returns null, so bindDetails receives null
                // and postId is null.
                val data = Gson().fromJson(intent?.extras?.getString("keyModelJson"), DataItem::class.java)
                bindDetails(data)
                data?.id
            }
            // This runs right after either branch and does not wait for the fetch to finish.
            markNotificationRead(postId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            // Only the id path is handled here; a keyModelJson extra on a new intent is ignored.
            val postId = intent.getStringExtra("keyPostId")
            fetchPostDetails(postId)
            markNotificationRead(postId)
        }
    }

    private fun fetchPostDetails(postId: String?) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // The request spans from three months ago up to today, formatted as dd-MMM-yyyy, so
            // only posts in that window can be found by id.
            val serviceTimesFeedsRequestModel = ServiceTimesFeedsRequestModel("", viewModel.getDateThreeMonthsAgo(), viewModel.formatCurrentDate("dd-MMM-yyyy"),"M","", dealerCode, locationCode)
            viewModel.fetchServiceTimesFeeds(serviceTimesFeedsRequestModel, { response ->
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // The response code is compared as the string "200".
                if (response.code == "200") {
                    val size = response.result?.data?.size
                    // A null list or null size counts as zero, so nothing is bound and no message
                    // is shown.
                    if ((size ?: 0) > 0) {
                        val itemList = response.result?.data
                        for (item in itemList!!) {
                            // Items with CategoryCode "n" are skipped even if their id matches.
                            // Every other item whose id equals postId is bound, so if there are
                            // duplicates the last one wins.
                            if(item?.CategoryCode!="n") {
                                if (item?.id == postId) {
                                    bindDetails(item)
                                }
                            }
                        }
                    }
                } else {
                    showMessageDialog(response.message.orEmpty())
                }
            }, { error ->
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                showMessageDialog(error)
            })
        } else {
            showMessageDialog(getString(R.string.no_internet))
        }
    }

    private fun bindDetails(model: DataItem?) {
        // INVISIBLE rather than GONE keeps the header controls' space in the layout.
        findViewById<View>(R.id.headerLayout).findViewById<AppCompatEditText>(R.id.headerEditText).visibility = View.INVISIBLE
        findViewById<View>(R.id.headerLayout).findViewById<ImageView>(R.id.headerImageView).visibility = View.INVISIBLE
        findViewById<View>(R.id.headerLayout).findViewById<ImageView>(R.id.headerActionImageView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.backButton).setOnClickListener { closeScreen(it) }
        // A null model or an unrecognised FileType leaves the media image as it was.
        when (model?.FileType) {
            "image" -> {
                if (!TextUtils.isEmpty(model?.FilePath)) {
                    Glide.with(this@ServiceNewsDetailsActivity).load(model?.FilePath)
                        .into(findViewById<ImageView>(R.id.mediaImage))
                }
            }

            "video" -> {
                // Without a thumbnail URL, the view model extracts a frame from the video file and
                // it is shown as a bitmap.
                if (TextUtils.isEmpty(model?.ThumbnailPath)) {
                    val thumb = viewModel.extractVideoFrame(model?.FilePath)
                    findViewById<ImageView>(R.id.mediaImage).setImageBitmap(thumb)
                } else {
                    Glide.with(this@ServiceNewsDetailsActivity).load(model?.ThumbnailPath)
                        .into(findViewById<ImageView>(R.id.mediaImage))
                }
            }

            "doc" -> {
                // A document shows only its thumbnail, and nothing is loaded when that is empty.
                if (!TextUtils.isEmpty(model?.ThumbnailPath)) {
                    Glide.with(this@ServiceNewsDetailsActivity).load(model?.ThumbnailPath)
                        .into(findViewById<ImageView>(R.id.mediaImage))
                }
            }

            else -> {}
        }

        findViewById<TextView>(R.id.titleText).text = model?.Title
        findViewById<TextView>(R.id.startDateText).text = resources.getString(R.string.offer_start_date, model?.OfferStartDate)
        findViewById<TextView>(R.id.endDateText).text = resources.getString(R.string.offer_end_date, model?.OfferEndDate)
        findViewById<TextView>(R.id.descriptionText).text = model?.LongDescription

        // The listener captures this model, so a later bindDetails call replaces it with the newer
        // item.
        findViewById<AppCompatButton>(R.id.viewButton).setOnClickListener {
            when (model?.FileType) {
                "image" -> {
                    val fragment: Fragment = MediaPreviewScreen()
                    val bundle = Bundle()
                    bundle.putString("keyMediaPath", model?.FilePath)
                    bundle.putBoolean("keyIsVideo", false)
                    fragment.arguments = bundle
                    // add overlays the preview on top of the content view; the back-stack entry
                    // lets Back remove it again.
                    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "PreviewScreen")
                        .addToBackStack("PreviewScreen").commit()
                }

                "doc" -> {
                    openDocumentViewer(model?.FilePath)
                }

                "video" -> {
                    val fragment: Fragment = MediaPreviewScreen()
                    val bundle = Bundle()
                    bundle.putString("keyMediaPath", model?.FilePath)
                    bundle.putBoolean("keyIsVideo", true)
                    fragment.arguments = bundle
                    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "PreviewScreen")
                        .addToBackStack("PreviewScreen").commit()
                }

                else -> {}
            }
        }

    }

    private fun openDocumentViewer(filePath: String?) {
        // The path is URL-encoded so it can travel as a query parameter inside the embedded viewer
        // URL, which the view model then opens.
        viewModel.openUrl(this, "http://docs.google.com/gview?embedded=true&url=${Uri.encode(filePath)}")

    }

    private fun showMessageDialog(msg: String) {
        val mDialog = SingleMessageDialog(this, msg, "ACME")
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches cannot dismiss the dialog.
        mDialog.setCancelable(false)
        mDialog.show()
    }


    private fun closeScreen(view: View?) {
        finish()
    }

    private fun markNotificationRead(postId: String?) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val updateNotifStatusRequestModel = UpdateNotifStatusRequestModel(postId, userId, "READ", dealerCode, locationCode, "M")
            viewModel.updateNotificationStatus(updateNotifStatusRequestModel, { response ->
                if (response.code != "200") {
                    showMessageDialog(response.message.orEmpty())
                }
            }, { error ->
                showMessageDialog(error)
            })
        } else {
            showMessageDialog(getString(R.string.no_internet))
        }
    }

}
