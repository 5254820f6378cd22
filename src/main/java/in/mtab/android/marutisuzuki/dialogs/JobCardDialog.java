/*
 * Shows a job card summary: the model, job card number and VIN from the response, plus two
 * five-column image grids built from the media list. The constructor splits mediaList by media
 * type into media images and defect images. It gives an empty group placeholder text, hides that
 * group's grid, and attaches an UploadImageAdapter3 to each grid. It also fetches the
 * activity-scoped PdiJobCardViewModel, which requires the host to be a MainActivityPdi. The close
 * icon is the only control, and it dismisses.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.adapters.UploadImageAdapter3;
import in.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel;
import in.mtab.android.marutisuzuki.model.PdiJobCardResponseResult;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.ConstantsPdi;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class JobCardDialog extends AlertDialog {
  private final View layout;
  /**
   * Host activity. It is used for the view model lookup and passed to both image adapters through
   * getActivity().
   */
  private Activity activity;
  private PdiJobCardViewModel viewModel;
  
  public JobCardDialog(Activity activity, PdiJobCardResponseResult jobCardResponse, ArrayList<OcasMediaModel> mediaList) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(jobCardResponse, "jobCardResponse");
    Intrinsics.checkNotNullParameter(mediaList, "mediaList");
    this.activity = activity;
    layout = getLayoutInflater()
      .inflate(R.layout.jobcard_dialog, null);
    
    setView(layout);
    // The cast makes a MainActivityPdi host required. Any other activity throws ClassCastException
    // here, before any view is filled.
    ViewModel jobCardViewModel = ViewModelProviders.of((MainActivityPdi) this.activity).get(PdiJobCardViewModel.class);
    Intrinsics.checkNotNullExpressionValue(jobCardViewModel, "of(activity as MainActivityPdi).get(HomeViewModel::class.java)");
    viewModel = (PdiJobCardViewModel) jobCardViewModel;
    ((TextView) layout.findViewById(R.id.jcDailogModelTxt))
      .setText(ConstantsPdi.Companion
        .getCapsSentences(jobCardResponse.getSRV_MODEL()));
    
    ((TextView) layout.findViewById(R.id.jcDailogJcNumTxt))
      .setText(jobCardResponse.getJC_NUM());
    
    ((TextView) layout.findViewById(R.id.jcDailogVinTxt))
      .setText(jobCardResponse.getVIN());
    
    ((ImageButton) layout.findViewById(R.id.close_btn)).setOnClickListener((v) -> onCloseClicked(this, v));
    
    ArrayList<OcasMediaModel> imageList = new ArrayList<>();
    
    ArrayList<OcasMediaModel> defectList = new ArrayList<>();
    
    // "M" marks media images, "D" marks defect images
    for (OcasMediaModel mediaModel : mediaList) {
      // Items of any other type, including a null type, go into neither list and are not shown.
      String mType = mediaModel.getMediaType();
      if (Intrinsics.areEqual(mType, "M")) {
        imageList.add(mediaModel);
        continue;
      }
      
      if (Intrinsics.areEqual(mType, "D")) {
        defectList.add(mediaModel);
      }
    }
    
    // An empty list still gets an adapter below; the hidden grid just shows nothing.
    if (imageList.size() == 0) {
      ((TextView) layout.findViewById(R.id.media_txt))
        .setText("No Media Images");
      
      ((RecyclerView) layout.findViewById(R.id.jc_dial_image_rv)).setVisibility(View.GONE);
    }
    
    if (defectList.size() == 0) {
      ((TextView) layout.findViewById(R.id.defect_txt))
        .setText("No Defect Images");
      
      ((RecyclerView) layout.findViewById(R.id.jc_dial_defect_rv)).setVisibility(View.GONE);
    }
    
    RecyclerView imgRv = ((RecyclerView) layout.findViewById(R.id.jc_dial_image_rv));
    // Nested scrolling is turned off so this grid does not act as a nested scrolling child. The
    // grid lays out five images per row.
    imgRv.setNestedScrollingEnabled(false);
    imgRv.setLayoutManager((RecyclerView.LayoutManager) new GridLayoutManager(imgRv.getContext(), 5));
    imgRv.setAdapter((RecyclerView.Adapter) (new UploadImageAdapter3(
      imageList,
      getActivity()
    )));
    RecyclerView defectRv =
      ((RecyclerView) layout.findViewById(R.id.jc_dial_defect_rv));
    defectRv.setNestedScrollingEnabled(false);
    defectRv.setLayoutManager((RecyclerView.LayoutManager) new GridLayoutManager(defectRv.getContext(), 5));
    defectRv.setAdapter((RecyclerView.Adapter) (new UploadImageAdapter3(
      defectList,
      getActivity()
    )));
    
  }
  
  
  private static final void onCloseClicked(JobCardDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.dismiss();
  }
  
  public final Activity getActivity() {
    return activity;
  }
}
