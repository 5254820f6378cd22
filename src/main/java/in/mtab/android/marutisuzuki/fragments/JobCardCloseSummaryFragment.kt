/*
 * Fills a read-only summary of a closed job card from the activity-shared HomeViewModel.
 * onViewCreated runs setView, then setTyreDetailList, setCarImageList and setDefectList in that
 * order. setView writes the vehicle and card fields, draws a barcode from the job card number, and
 * loads the signature and first document image through Glide. It also hides the action buttons and
 * the approve layout. The defect list is shown first with the stored values, then refreshed once
 * the view model has ensured the action and defect master data, so the descriptions can be
 * resolved.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.DefectAdapter
import `in`.mtab.android.marutisuzuki.adapters.PdiCardAdapter
import `in`.mtab.android.marutisuzuki.adapters.UploadImageAdapter
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.createBarcodeBitmap
import `in`.mtab.android.marutisuzuki.utils.mandatoryField
import `in`.mtab.android.marutisuzuki.utils.redField
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel

class JobCardCloseSummaryFragment : Fragment() {

    lateinit var homeViewModel: HomeViewModel

    /**
     * Kept as a nullable field so the callback in setDefectList can push refreshed defects to the
     * adapter. It stays null when there are no defects.
     */
    var defectSummaryAdapter: DefectAdapter? = null

    /**
     * Holds the job card number. setView must set it before setBarcode runs, because the barcode
     * encodes it.
     */
    var jcNo: String = ""

    /**
     * Returns the description of the first actionList entry whose code matches, or an empty string
     * when none does.
     */
    private fun getAction(actionCode: String?): String {
        homeViewModel.actionList.forEach {
            if (it.LIST_CODE == actionCode) {
                return it.LIST_DESC
            }
        }
        return ""
    }

    /**
     * Same first-match lookup as getAction, against defectMasters.
     */
    private fun getDefect(defectCd: String?): String {
        homeViewModel.defectMasters.forEach {
            if (it.LIST_CODE == defectCd) {
                return it.LIST_DESC
            }
        }
        return ""
    }

    private fun setBarcode() {
        // Any failure while building the barcode is only printed, so the barcode image stays empty
        // and the rest of the summary still loads.
        try {
            val barcodeBitmap = createBarcodeBitmap(
                jcNo, resources.getColor(R.color.black), resources.getColor(
                    android.R.color.white
                ), 125, 50
            )
            requireView().findViewById<ImageView>(R.id.iv_barcode).setImageBitmap(barcodeBitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCarImageList() {
        // Keeps only the car images whose imageUri is neither null nor empty. For example, 6 slots
        // with 2 filled URIs give a 2-item horizontal strip.
        val modelList: ArrayList<UploadCarImage> = ArrayList()
        (0..<homeViewModel.carImages.size).forEach {
            if (!homeViewModel.carImages[it].imageUri
                    .isNullOrEmpty()
            ) modelList.add(homeViewModel.carImages[it])
        }

        requireView().findViewById<RecyclerView>(R.id.rv_car_images).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_car_images).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_car_images).layoutManager =
            LinearLayoutManager(
                requireView().findViewById<RecyclerView>(R.id.rv_car_images).context,
                LinearLayoutManager.HORIZONTAL, false
            )
        // A new adapter is built on every call, so calling this again replaces the strip with the
        // current contents of carImages.
        val uploadImageAdapter = UploadImageAdapter(modelList, requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_car_images).adapter = uploadImageAdapter

    }

    @SuppressLint("SetTextI18n")
    private fun setDefectList() {
        // With no defects, the defect card keeps its layout default and no adapter is created.
        if (homeViewModel.defectList.size > 0) {
            setDefectSummaryRecyclerView()
            // The adapter is created first with the raw defects. This block then sets each
            // defect's action and defect descriptions in place and hands the same list to
            // updateDefects, so the rows show the resolved text.
            homeViewModel.ensureActionAndDefectData {
                homeViewModel.defectList.forEach {
                    it.ACTION_TAKEN_DESC = getAction(it.ACTION_TAKEN)
                    it.DEFECT_DESC = getDefect(it.DEFECT_CD)
                }
                defectSummaryAdapter?.updateDefects(homeViewModel.defectList)
            }
        }
    }

    private fun setDefectSummaryRecyclerView() {
        requireView().findViewById<CardView>(R.id.cv_defect_details).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_defect_summary).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_defect_details_title).visibility = View.VISIBLE

        (requireView().findViewById<TextView>(R.id.tv_defect_details_title)).text = "Defect Details"


        // The non-null assertion on FTIR_NO throws if the job card has no value there. This method
        // is only reached when defects exist.
        defectSummaryAdapter = DefectAdapter(
            requireActivity(),
            homeViewModel.defectList,
            homeViewModel.pdiJobCardDetails.FTIR_NO!!
        )


        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(
            context, layoutManager.orientation
        )
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recycleview_decorator)!!)

        requireView().findViewById<RecyclerView>(R.id.rv_defect_summary).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_defect_summary).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.rv_defect_summary).adapter =
            defectSummaryAdapter


        // Unlike the list in DefectsDetailsFragment, the divider is added without checking
        // itemDecorationCount. This method runs once per view, through setDefectList.
        requireView().findViewById<RecyclerView>(R.id.rv_defect_summary).addItemDecoration(dividerItemDecoration)

    }

    private fun setDocument() {
        // Only the first document is shown. With none, the name field reads "No Document Found"
        // and the icon keeps its layout default.
        if (homeViewModel.pdiJobCardDetails.DOCUMENT.size > 0) {
            val documentItem = homeViewModel.pdiJobCardDetails.DOCUMENT[0]

            val documentName = documentItem.FileName
            // Shows only the text after the last underscore. For example, "123_abc_invoice.pdf"
            // becomes "invoice.pdf". A name without an underscore is shown unchanged.
            if (documentName.contains("_")) {
                val formattedName = documentName.substring(
                    documentName.lastIndexOf("_") + 1, documentName.length
                )
                requireView().findViewById<TextView>(R.id.tv_document_name).text = formattedName
            } else requireView().findViewById<TextView>(R.id.tv_document_name).text = documentName


            // A small spinning progress drawable serves as the Glide placeholder until the image
            // arrives.
            val circularProgressDrawable = CircularProgressDrawable(requireView().findViewById<ImageView>(R.id.iv_document).context)

            circularProgressDrawable.strokeWidth = 2f
            circularProgressDrawable.centerRadius = 10f
            circularProgressDrawable.start()
            val url = documentItem.MediaPath
            // Glide is bound to the application context, so the request is not tied to this
            // fragment's lifecycle. The timeout of 60 * 1000 is 60,000 milliseconds.
            Glide.with(requireActivity().applicationContext).load(url)
                .placeholder(circularProgressDrawable).timeout(60 * 1000)
                .into(requireView().findViewById<ImageView>(R.id.iv_document))
            (requireView().findViewById<ImageView>(R.id.iv_document_icon)).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_document_name).text = "No Document Found"
        }

    }

    private fun setSignature(signatureList: ArrayList<OcasMediaModel>) {
        // Only the first signature is loaded. With an empty list the signature view stays visible
        // but gets no image.
        if (signatureList.size > 0) {
            val circularProgressDrawable = CircularProgressDrawable(requireView().findViewById<ImageView>(R.id.iv_signature).context)

            circularProgressDrawable.strokeWidth = 2f
            circularProgressDrawable.centerRadius = 10f
            circularProgressDrawable.start()
            val url = signatureList[0].MediaPath
            val requestOptions: RequestOptions = RequestOptions()
                .placeholder(circularProgressDrawable).timeout(60 * 1000)
            Glide.with(requireActivity().applicationContext).load(url).apply(requestOptions)
                .into(requireView().findViewById<ImageView>(R.id.iv_signature))

        }
    }


    private fun setTyreCarImageAdapter(mediaList: ArrayList<OcasMediaModel>) {
        val finalCarImagesList = ArrayList<UploadCarImage>()
        // Each media item is paired by position with ConstantsPdi.dummyImagesDetails. It is kept
        // only when that slot's image name contains the normalised file name.
        mediaList.forEachIndexed { index, it ->
            val fileName: String = ConstantsPdi.getMediaImageName(it.FileName)
            if (ConstantsPdi.dummyImagesDetails[index].imageName.contains(fileName)) {
                val carImagesList = UploadCarImage()
                carImagesList.imageName = fileName
                carImagesList.imageUri = it.MediaPath
                finalCarImagesList.add(carImagesList)
            }
        }
        // carImages is replaced wholesale, so setCarImageList then shows only the matched media.
        homeViewModel.carImages.clear()
        homeViewModel.carImages.addAll(finalCarImagesList)
        setCarImageList()
    }

    private fun setTyreDetailList() {
        // Builds six rows: an empty first entry followed by the five tyre positions. The list and
        // the job card details are passed to PdiCardAdapter.
        val tyresList: ArrayList<String> = ArrayList()
        tyresList.add("")
        tyresList.add("Front Right")
        tyresList.add("Front Left")
        tyresList.add("Rear Right")
        tyresList.add("Rear Left")
        tyresList.add("Spare")

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(
            context, layoutManager.orientation
        )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_decorator)!!
        )

        requireView().findViewById<RecyclerView>(R.id.rv_tyre_details).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_tyre_details).layoutManager = layoutManager


        requireView().findViewById<RecyclerView>(R.id.rv_tyre_details).adapter =
            PdiCardAdapter(tyresList, homeViewModel.pdiJobCardDetails, 30)

        requireView().findViewById<RecyclerView>(R.id.rv_tyre_details).addItemDecoration(dividerItemDecoration)

    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        // jcNo must be assigned here, before setBarcode, or the barcode would encode the empty
        // initial value.
        jcNo = homeViewModel.pdiJobCardDetails.JC_NUM
        requireView().findViewById<TextView>(R.id.tv_vin).text = homeViewModel.vin
        setBarcode()


        setSignature(homeViewModel.pdiJobCardDetails.SIGNATURE)

        val techName: String = resources.getString(R.string.pdi_technician_supervisor)
        requireView().findViewById<TextView>(R.id.tv_technician_supervisor_label).text = techName.mandatoryField()

        // The status is fixed to "Close", because this screen only summarises closed job cards.
        requireView().findViewById<TextView>(R.id.tv_status).text =
            "Status: ${"Close".redField()}"
        // Every action button and the approve layout are hidden, so the summary cannot trigger
        // further changes.
        requireView().findViewById<MaterialButton>(R.id.btn_take_action).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btn_re_update).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btn_mail).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btn_approve).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_approve).visibility =
            View.GONE

        requireView().findViewById<MaterialButton>(R.id.btn_history).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btn_re_trip).visibility = View.GONE


        requireView().findViewById<ImageView>(R.id.iv_signature).visibility = View.VISIBLE
        setDocument()
        requireView().findViewById<TextView>(R.id.tv_jc_number).text = jcNo
        requireView().findViewById<TextView>(R.id.tv_user_name).text = homeViewModel.getUserName()
        requireView().findViewById<TextView>(R.id.tv_vin).text = homeViewModel.vin
        requireView().findViewById<TextView>(R.id.tv_variant).text =
            homeViewModel.pdiJobCardDetails.VARIANT_DESC
        val manufactureDate =
            homeViewModel.pdiJobCardDetails.MNF_INVOICE_DATE
        // A null or blank invoice date is shown as "-" rather than an empty field.
        if (manufactureDate.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tv_invoice_date).text = "-"
        } else {
            requireView().findViewById<TextView>(R.id.tv_invoice_date).text =
                homeViewModel.pdiJobCardDetails.MNF_INVOICE_DATE
        }

        val saleDate =
            homeViewModel.pdiJobCardDetails.SALE_DATE
        // The sale date follows the same rule: null or blank is shown as "-".
        if (saleDate.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tv_sale_date).text = "-"
        } else {
            requireView().findViewById<TextView>(R.id.tv_sale_date).text =
                homeViewModel.pdiJobCardDetails.SALE_DATE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_job_card_summury, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is obtained from the activity scope before any setup step, because every
        // helper reads the lateinit homeViewModel.
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        // This order matters: setView sets jcNo and the header fields. The list builders then read
        // the same view model state.
        setView()
        setTyreDetailList()
        setCarImageList()
        setDefectList()

    }
}
