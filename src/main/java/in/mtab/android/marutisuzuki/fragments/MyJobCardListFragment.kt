/*
 * Lists PDI job cards and offers several actions on them: open a card, start a new one, search
 * past media by VIN, view a card's media and download its PDF. All data goes through the
 * activity-scoped PdiJobCardViewModel, whose fetch methods take success and error callbacks that
 * this fragment turns into list updates, empty-state text or dialogs. A PDF download is handed to
 * the DownloadFiles service, and the broadcast receiver, registered only between onStart and
 * onStop, drives a progress overlay. On completion the receiver opens ViewJobCardActivity. Moving
 * to other fragments always goes through the view model's closeSummaryCallback.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.activities.ViewJobCardActivity
import `in`.mtab.android.marutisuzuki.adapters.JobCardListAdapter
import `in`.mtab.android.marutisuzuki.dialogs.JobCardDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.dialogs.SliderDialog2
import `in`.mtab.android.marutisuzuki.model.PdiJobCardDetails
import `in`.mtab.android.marutisuzuki.model.PdiJobCardResponseResult
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel
import `in`.mtab.android.marutisuzuki.services.DownloadFiles
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.mandatoryField
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel
import java.util.Locale

class MyJobCardListFragment : Fragment() {
    var TAG = MyJobCardListFragment::class.simpleName
    /**
     * Handles four local broadcast actions for a download. Every view lookup uses requireView,
     * which throws when the fragment has no view, and the catch around the whole when swallows
     * that and any other failure.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when(intent.action){
                    "message_download_started" -> {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.downloadingFilesLayout).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(ResourceIds.mProgressLayout).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ResourceIds.verticalTextTV).text = "Downloading Files..."
                    }
                    "message_progress" -> {
                        // Both extras default to 0 when absent; with progress 3 and mTotal 10 the
                        // donut's max becomes 10 and the text reads "Downloading (3/10)".
                        val progress = intent.getIntExtra("progress",0)
                        val total = intent.getIntExtra("mTotal", 0)
                        requireView().findViewById<DonutProgress>(ResourceIds.progressBar).max = total
                        requireView().findViewById<DonutProgress>(ResourceIds.progressBar).progress = progress.toFloat()
                        requireView().findViewById<TextView>(ResourceIds.verticalTextTV).text = String.format(Locale.getDefault(), "Downloading (%d/%d)", progress, total)
                    }
                    "message_download_complete" -> {
                        // The overlay is hidden first, so it goes away even when no viewer is
                        // launched below.
                        requireView().findViewById<ConstraintLayout>(ResourceIds.downloadingFilesLayout).visibility = View.GONE
                        val filePath = intent.getStringExtra("filePath")
                        filePath?.let { Log.e(tag, it) }
                        // The value passed on as localFilePath is read from the same filePath
                        // extra.
                        val fileFolder = intent.getStringExtra("filePath")
                        val jobCardNo = intent.getStringExtra("jobCardNo")
                        val filePathUrl = intent.getStringExtra("filePathUrl")
                        // Without a server URL the receiver stops here and no viewer opens.
                        if (filePathUrl.isNullOrBlank())
                            return

                        // The remote URL is the CMS path plus the server path without its "~/"
                        // prefix, so "~/docs/a.pdf" becomes getCMSPath() + "docs/a.pdf".
                        requireActivity().startActivity(
                            Intent(requireActivity(), ViewJobCardActivity::class.java)
                                .putExtra("filePath", Constants.getCMSPath()+filePathUrl.replace("~/",""))
                                .putExtra("localFilePath", fileFolder)
                                .putExtra("jobCardNo",  jobCardNo)
                        )

                    }
                    "message_download_error" -> {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.downloadingFilesLayout).visibility = View.GONE
                        val errorMessage = intent.getStringExtra("errorMessage")
                        // A missing error message only hides the overlay; otherwise the message is
                        // shown in a dialog that neither a tap outside nor the back button
                        // dismisses.
                        val dialog = if (errorMessage == null){
                            null
                        } else{
                            SingleMessageDialog(requireActivity(),errorMessage,"Service App")
                        }
                        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog?.setCanceledOnTouchOutside(false)
                        dialog?.setCancelable(false)
                        dialog?.show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared with the other fragments of the same activity; it is assigned in onViewCreated, so
     * any use before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var homeViewModel: PdiJobCardViewModel
    /**
     * Holds the lambda this fragment installed on the view model, so onDestroyView can compare it
     * by identity.
     */
    private var mediaListCallback: ((ArrayList<OcasMediaModel>) -> Unit)? = null

    /**
     * When offline, nothing is fetched and a dialog is shown instead.
     */
    private fun getMaster() {
        if (ConstantsPdi.isNetworkAvailable(requireActivity())){
            homeViewModel.fetchMasters(false)
            homeViewModel.fetchMasterDetails(false)
        }else{
            showMessage("Please check your Connection")
        }
    }

    /**
     * Success fills the list, while a failure or no connection puts the text in the empty layout
     * rather than in a dialog.
     */
    private fun getPdiJobCards() {
        if (ConstantsPdi.isNetworkAvailable(requireActivity())){
            homeViewModel.fetchPdiJobCardList(
              { showRecycleView(it) },
              { setMessage(it) }
            )
        }else{
            setMessage("Please check your Connection")
        }
    }

    private fun getVinDetails() {
        // A blank or whitespace-only VIN stops here with a toast.
        if (requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).text.toString().isBlank()){
            requireContext().showToast("Please enter VIN No. First")
            return
        }

        val vinNo = requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).text.toString()
       if (ConstantsPdi.isNetworkAvailable(requireActivity())){
            // Results open in a SliderDialog2 that can be dismissed by a tap outside or the back
            // button.
            homeViewModel.fetchVinMediaDetails(
               vinNo,
               {
                   val dialog = SliderDialog2(requireActivity(),it)
                   dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                   dialog.setCanceledOnTouchOutside(true)
                   dialog.setCancelable(true)
                   dialog.show()
               },
               { showMessage(it) }
            )
        }else{
            showMessage("Please check the connection")
        }
    }

    private fun listeners() {
        requireView().findViewById<MaterialButton>(ResourceIds.newJobCardButton).setOnClickListener {
            // The shared state is reset before the type is set and the new JobCardFragment is
            // passed on; if closeSummaryCallback is null, nothing navigates.
            homeViewModel.resetState()
            homeViewModel.jobCardType = 20
            homeViewModel.closeSummaryCallback?.invoke(JobCardFragment.getInstance("","PDI0","PDI0"))

        }

        // A tap on the right-hand drawable of the VIN field starts the search
        requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP){
                // The touch counts as a tap on the end drawable (index 2 of compoundDrawables)
                // when its raw X is at least the field's right edge minus that drawable's width;
                // with right 1000 and a 60-pixel drawable, any X from 940 qualifies.
                if (event.rawX >= requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).right - requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).compoundDrawables[2].bounds.width())
                {
                    getVinDetails()
                    return@setOnTouchListener true
                }

            }
                // Returning false for every other touch lets the EditText keep handling focus and
                // typing.
                false
        }

        requireView().findViewById<Button>(ResourceIds.refreshButton).setOnClickListener {
            getPdiJobCards()
        }
        requireView().findViewById<MaterialButton>(ResourceIds.rePdiButton).setOnClickListener {
            homeViewModel.closeSummaryCallback?.invoke(RePdiListFragment.getInstance())
        }
    }

    /**
     * The empty-state path hides the list and shows the message in its place.
     */
    private fun setMessage(msg: String){
        requireView().findViewById<RecyclerView>(ResourceIds.jobCardRecyclerView).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.emptyMessageText).text = msg
    }

    /**
     * The dialog cannot be cancelled with the back button, so it must be closed from inside the
     * dialog.
     */
    internal fun showMessage(msg: String) {
        val dialog = SingleMessageDialog(requireActivity(),msg,"PDI")
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()

    }

    /**
     * Each call builds a new layout manager and adapter from the given result, so a refresh
     * replaces the whole list.
     */
    private fun showRecycleView(result: List<PdiJobCardResponseResult>){
        requireView().findViewById<RecyclerView>(ResourceIds.jobCardRecyclerView).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout).visibility = View.GONE

        val manager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        val decorator = DividerItemDecoration(context,manager.orientation)
        decorator.setDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.recycleview_decorator)!!)

        requireView().findViewById<RecyclerView>(ResourceIds.jobCardRecyclerView).apply {
            layoutManager = manager
            // The click lambda gets the row position i. It resets shared state and seeds the
            // details with only the card number, then picks type 10 for status "open" (matched
            // case-insensitively) and 30 for any other status. Only the error callback is handled
            // here.
            adapter = JobCardListAdapter(this@MyJobCardListFragment,result){ i ->
                val data = result[i]
                homeViewModel.resetState()
                homeViewModel.pdiJobCardDetails = PdiJobCardDetails(JC_NUM = data.JC_NUM)
                homeViewModel.jobCardType = if(data.PDI_STATUS.equals("open",true)) 10 else 30

                if (ConstantsPdi.isNetworkAvailable(requireActivity())) {
                    homeViewModel.fetchPdiJobCardDetails(
                      data.JC_NUM,
                      data.JC_OPEN_DATE,
                      {
                          showMessage(it)
                      }
                    )
                } else {
                    showMessage("Please check your Connection")
                }
            }
            // Without this check, each refresh would add another divider on top of the existing
            // ones.
            if (itemDecorationCount == 0) this.addItemDecoration(decorator)
        }
    }

    private fun startDownloadingFiles(jcNo: String, pdfServerFilePath: String) {
        // When the fragment is not attached to an activity, no download service is started.
        activity?.let {
            it.startService(Intent(it,DownloadFiles::class.java)
                .putExtra("jobCardNo",jcNo)
                .putExtra("filePathUrl",pdfServerFilePath)
            )
        }
    }

    /**
     * Asks the view model for the card's invoice and starts a download of the returned server
     * file.
     */
    fun getJobCardPDF(data: PdiJobCardResponseResult){
        homeViewModel.fetchPdiInvoice(
          data.JC_NUM,
          {
              try{
                  // A null server path throws here and is caught below, so nothing is downloaded
                  // and a message is shown.
                  val serverFilePath = it.serverFilePath!!
                  // "~/pdf/JC1.pdf" becomes "pdf/JC1.pdf" before it goes to the service.
                  val fileStoragePath = serverFilePath.replace("~/","")
                  startDownloadingFiles(data.JC_NUM,fileStoragePath)
              }catch (e: Exception){
                  e.printStackTrace()
                  showMessage("Job card PDF is not available")
              }
          },
          { showMessage(it) }
        )
    }
    fun getMediaList(data: PdiJobCardResponseResult){
        // This is stored before the fetch because the mediaListCallback set in onViewCreated reads
        // jobCardResult when it builds its dialog.
        homeViewModel.jobCardResult = data

        if (ConstantsPdi.isNetworkAvailable(requireActivity())){
            homeViewModel.fetchPdiMedia(
              data.JC_NUM,
              "",
              {
                  // Uses the callback set in onViewCreated; nothing happens once the view is gone.
                  homeViewModel.mediaListCallback?.invoke(it)
              },
              { showMessage(it) }
            )
        }else{
            showMessage(resources.getString(R.string.no_internet))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_job_card, container, false)
    }

    companion object {

        /**
         * Returns a new instance each time; no arguments are set.
         */
        fun getInstance(): MyJobCardListFragment {
            return MyJobCardListFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("message_download_started")
        filter.addAction("message_progress")
        filter.addAction("message_download_complete")
        filter.addAction("message_download_error")
        // Registered here and unregistered in onStop, so download broadcasts are handled only
        // while the fragment is started.
        requireActivity().let { LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver, filter) }
    }

    override fun onDestroyView() {
        // A new list screen may already have set its own callback.
        if (homeViewModel.mediaListCallback === mediaListCallback) homeViewModel.mediaListCallback = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        try {
            // An unregister failure is only printed, so onStop always completes.
            requireActivity().let { LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver) }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so state and cached job cards survive this
        // fragment being recreated.
        homeViewModel = ViewModelProviders.of(requireActivity()).get(PdiJobCardViewModel::class.java)
        // The hint is the search string passed through mandatoryField.
        requireView().findViewById<EditText>(ResourceIds.vinSearchEditText).hint = activity?.getString(R.string.search_past_record_by_vin_number)?.mandatoryField().toString()

        // When saved is set, state is reset and the list is fetched again; otherwise any cached
        // jobCardsLiveData value is shown without a network call, and a fetch happens only when
        // the cache is empty.
        if (homeViewModel.saved){
            homeViewModel.resetState()
            getPdiJobCards()
        }else{
            if (homeViewModel.jobCardsLiveData.value != null)
                showRecycleView(homeViewModel.jobCardsLiveData.value!!)
            else
                getPdiJobCards()
        }

        // Master data is requested every time the view is created, alongside the list.
        getMaster()
        // An empty media list gives a "No Media Details Found" message; otherwise a dismissable
        // JobCardDialog shows the media for the card stored by getMediaList.
        homeViewModel.mediaListCallback = {
            if (it.size > 0) {
                val dialog = JobCardDialog(requireActivity(), homeViewModel.jobCardResult, it)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()
            }else{
                showMessage("No Media Details Found")
            }
        }
        mediaListCallback = homeViewModel.mediaListCallback
        // Listeners are attached last, after the view model is assigned, because every handler
        // uses it.
        listeners()
    }
}
