/*
 * Shows one check sheet type's checklist in an expandable list and handles media captured for its
 * items. getInstance stores the type code and description as arguments. onViewCreated reads them
 * and loads the type's checklist through the shared PdiJobCardViewModel. It hands the adapter
 * inspectionDefectCount, which keeps checkListsByType and pendingCounts current. openIntent starts
 * a capture through ConstantsPdi.getResource, and onActivityResult turns the result file, whose
 * path travels through ConstantsPdi.mCurrentFilePath, into a thumbnail passed to
 * imageCaptureListener.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.ExpandableCheckAdapter
import `in`.mtab.android.marutisuzuki.model.CheckList
import `in`.mtab.android.marutisuzuki.model.ResultResponse
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.FileUtils
import `in`.mtab.android.marutisuzuki.utils.getImageThumb
import `in`.mtab.android.marutisuzuki.utils.getVideoThumb
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel
import java.io.File

class CheckSheetInspectionFragment : Fragment() {
    lateinit var homeViewModel: PdiJobCardViewModel
    private var requestType = 0
    private var selectedImageName = ""
    private var typeCode = ""
    /**
     * Passed to every getResource call from openIntent as its last argument.
     */
    val REQ_FRAG_CONST = 300

    private fun setBitmap(isCapture: Boolean = true) {
        val imgFile = File(ConstantsPdi.mCurrentFilePath)
        var string = ConstantsPdi.compressImage(context!!, imgFile.absolutePath, homeViewModel.vin)
        // When compression writes a new file, a camera original is deleted (a gallery pick is kept)
        // and the shared path is moved to the compressed copy.
        if (!string.equals(imgFile.absolutePath, ignoreCase = true) && imgFile.exists()) {
            if (isCapture) imgFile.delete()
            ConstantsPdi.mCurrentFilePath = string
        }
        // The thumbnail is taken from the compressed path; a null result rejects the image, and
        // imageCaptureListener is not called.
        val result = getImageThumb(string)
        if (result != null) {
            // mCurrentFilePath is the compressed path only when the original file still existed;
            // otherwise the pre-compression path is sent.
            homeViewModel.imageCaptureListener?.invoke(result, ConstantsPdi.mCurrentFilePath)
        } else {
            activity?.showMessage("Corrupt Image \n Unable to attach.Please use different Image")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1, 2 and 3 are a captured image, a video and a picked file; any other code, or
            // a result other than RESULT_OK, is ignored.
            when (requestCode) {
                1 ->  setBitmap()
                2 -> {
                    // A video with no thumbnail is dropped silently, without the message that
                    // images get.
                    getVideoThumb(ConstantsPdi.mCurrentFilePath)?.run {
                        homeViewModel.imageCaptureListener?.invoke(this, ConstantsPdi.mCurrentFilePath)
                    }
                }
                3 -> {
                    // A missing result intent skips the pick; the picked file is kept on disk
                    // because setBitmap is called with false.
                    data?.let {
                        activity?.let { hostActivity ->
                            ConstantsPdi.mCurrentFilePath = FileUtils(hostActivity).getPath(data.data!!)!!
                            setBitmap(false)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.checksheet_pager_fragment, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel = ViewModelProvider(activity!!).get(PdiJobCardViewModel::class.java)
        // Throws when the fragment was not built through getInstance, since the code argument is
        // required.
        typeCode = arguments?.getString("code")!!
        requireView().findViewById<TextView>(R.id.titleText).text = typeCode + " " + arguments?.getString("description")

        homeViewModel.fetchCheckListsForType(typeCode){
            // inspectionDefectCount is a property initialised at construction, so it is already
            // set here although it is declared below this method.
            requireView().findViewById<ExpandableListView>(R.id.expandableCheckList).setAdapter(ExpandableCheckAdapter(this,homeViewModel.jobCardType,inspectionDefectCount,it!!))
        }

    }
    // Stores the updated list and adjusts the pending defect count of the type: action 1 adds one, 2 and 3 remove one
    private var inspectionDefectCount: (String, String, List<CheckList>,Int) -> Unit = { typeCode, code, checkList,action ->
        homeViewModel.checkListsByType[typeCode] = checkList
        var count= homeViewModel.pendingCounts[typeCode]?:0
        when(action){
            // For example, a count of 2 becomes 3 when action is 1.
            1 ->{count+=1}
            2,3 ->{
                // The count never goes below zero: a removal at 0 stays 0, and removeDefect then
                // receives 0.
                if(count>0)
                    count-=1
            }
        }
        homeViewModel.pendingCounts[typeCode]=count
        homeViewModel.removeDefect(typeCode,code,count,action)
    }

    companion object {

        /**
         * Inside the companion object, this refers to the companion, so TAG holds the companion's
         * class name, not the fragment's.
         */
        val TAG: String = this::class.java.name

        fun getInstance(position: Int, resultResponseDetails: ResultResponse): CheckSheetInspectionFragment {
            return CheckSheetInspectionFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putString("code", resultResponseDetails.TYPE_CD)
                    putString("description", resultResponseDetails.TYPE_DESC)
                }
            }
        }
    }

    fun openIntent(fileName: String, openType: String,resourceCode:Int) {
        // "car" always asks getResource for resource code 2 and ignores resourceCode; any other
        // openType does nothing.
        when (openType) {
            "car" -> {
                ConstantsPdi.getResource(fileName, 2, homeViewModel.vin,this,REQ_FRAG_CONST)
            }
            "normal" -> {
                ConstantsPdi.getResource(fileName, resourceCode, homeViewModel.vin,this,REQ_FRAG_CONST)
            }
        }

    }

}
