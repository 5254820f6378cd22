package in.mtab.android.marutisuzuki.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.fragments.PreviewScreen;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {

    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    String query = "";
    String revisedLabourAmount = "";
    Spinner spinner;
    ListView labourListView;
    EditText approvedAmountField;
    EditText labourCostEditText;
    EditText estimateDateField;
    TextView goodwillButton;
    TextView labourCostView;
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    ProgressDialog progressDialog;
    String revisedAmountText;
    String approvedAmountText;
    String approvalId;
    String currentFragmentTag = "";
    TextView approvedTotalView;
    String estimateSparesAmount;
    boolean findingsChanged;
    boolean estimateChanged;
    boolean mediaChanged;
    String estimateLabourAmount;
    String approvedPartsCostA;
    String approvedPartsCostB;
    PopupWindow popupWindow;
    private int selectedIndex = 0;
    private OcasMediaAdapter mediaAdapter;
    private OcasMediaModel currentMedia;

    /**
     * Refreshes the parts totals when isLabourItem is true, otherwise the labour totals. The
     * editable field always gets the live sum of the items, while the display view prefers the
     * saved amounts whenever their rounded sum is above zero.
     */
    public void updateTotals(List<CommonListItems> invoiceValues, boolean isLabourItem) {
        double complaintAmount = 0;

        // Sum the prices of items that are neither deleted nor rejected
        for (CommonListItems item : invoiceValues) {
            // Deleted items are skipped whatever their approval state.
            if (item.isDeleted != 0) {
                continue;
            }
            // A null IsApproved counts as approved; only "0" leaves the item out.
            if (item.IsApproved != null && item.IsApproved.equalsIgnoreCase("0")) {
                continue;
            }
            // A price that does not parse as a double throws and stops the whole update.
            complaintAmount += Double.parseDouble(item.price);
        }

        // Each amount is rounded before adding, so 10.4 and 20.6 give 10 + 21 = 31. This keeps the
        // text a whole number that Integer.parseInt below accepts.
        String amount = String.valueOf(Math.round(parseDoubleOrZero(approvedPartsCostA)) + Math.round(parseDoubleOrZero(approvedPartsCostB)));
        String amount2 = String.valueOf(Math.round((parseDoubleOrZero(estimateLabourAmount))) + Math.round(parseDoubleOrZero(estimateSparesAmount)));

        if (isLabourItem) {
            if (amount != null && !amount.isEmpty() && Integer.parseInt(amount) > 0) {
                approvedTotalView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount));
            } else {
                approvedTotalView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            }
            approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            // Captured before the override below, so this keeps the summed value even when the
            // field is then replaced.
            approvedAmountText = approvedAmountField.getText().toString().trim();
        } else {
            if (amount2 != null && !amount2.isEmpty() && Integer.parseInt(amount2) > 0) {
                labourCostView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount2));
            } else {
                labourCostView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            }
            labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            revisedAmountText = labourCostEditText.getText().toString().trim();
        }

        // Until the estimate is edited, the saved query amount replaces the sum in the field, so
        // this must run after the setText above. A value of "0" or "0.0" falls back to the rounded
        // approved parts total.
        if (!estimateChanged && !query.isEmpty()) {
            if (query.equalsIgnoreCase("0.0") || query.equalsIgnoreCase("0")) {
                approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount));
            } else
                approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(query));

            Log.e("revised part: ", Utils.getFormatted(query));
        }

        // Same rule for labour: until findings change, the saved revised labour amount wins, and
        // zero falls back to the estimate total.
        if (!findingsChanged && !revisedLabourAmount.isEmpty()) {
            if (revisedLabourAmount.equalsIgnoreCase("0.0") || revisedLabourAmount.equalsIgnoreCase("0"))
                labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount2));
            else
                labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(revisedLabourAmount));
        }
    }

    private class MediaActionTask extends AsyncTask<Void, Void, ArrayList<OcasMediaModel>> {

        private void onMediaClicked(Integer position, Object data) {

            selectedIndex = position;
            currentMedia = (OcasMediaModel) data;
            // An empty slot opens the source picker, except index 0, which goes to the preview.
            // Type 3 passes false to the picker.
            if (currentMedia.getThumb() == null && position != 0) {
                if (currentMedia.getIsType() == 3)
                    showSelectFromDialog(false);
                else
                    showSelectFromDialog(true);
            } else if (currentMedia.getIsDeleted() != 1) {
                Bundle args = new Bundle();
                currentFragmentTag = "MediaView";
                args.putInt("Index", position);
                args.putParcelableArrayList("ocas_model", mediaList);
                Fragment currentFragment = new PreviewScreen();
                currentFragment.setArguments(args);
                getSupportFragmentManager().n().c(android.R.id.content, currentFragment, "PreviewScreen").g("PreviewScreen").i();
            }
        }

        private void onMediaDeleteRequested(Integer position, Object data) {

            OcasMediaModel currentMedia = (OcasMediaModel) data;

            // Deletion happens only while the estimate date field is enabled; otherwise nothing
            // changes and mediaChanged stays as it was.
            if (estimateDateField.isEnabled()) {
                try {
                    if (!currentMedia.getFullMediaPath().isEmpty()) {
                        // Media under CMS_Path is only flagged as deleted and keeps its path.
                        // Local media is cleared back to an empty slot, and the counts are
                        // recomputed.
                        if (currentMedia.getFullMediaPath().contains(Constants.CMS_Path)) {
                            currentMedia.setIsDeleted(1);
                        } else {
                            currentMedia.setThumb(null);
                            currentMedia.setFullMediaPath("");
                            updateMediaCounts();
                        }
                    } else {
                        currentMedia.setThumb(null);
                        currentMedia.setFullMediaPath("");
                    }

                    // The edited item is written back and the adapter refreshed so the grid shows
                    // the change.
                    mediaList.set(position, currentMedia);
                    mediaAdapter.updateMediaList(mediaList);
                } catch (Exception e) {
                    Log.e("deleted media id", "" + currentMedia.getMediaId());
                }
                // Set even if the block above threw.
                mediaChanged = true;
            }
        }
    }
}
