package in.mtab.android.marutisuzuki.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.dialogs.CustomerApprovalDialog;
import in.mtab.android.marutisuzuki.dialogs.SaveSendDialog;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.fragments.ViewEstimate;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for reviewing a job card's estimate, media and findings before the customer submission.
 * It guards every exit against unsaved changes.
 */
public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {

    TextView btnStandard, btnFinalInspection, btnWarranty, btnGoodwill, btnExtWty, btnCounterMeasure;
    TextView labelView;
    EditText estimateDateField, approvedAmountField, labourCostEditText, customerNoteField;

    Button submitButton;
    RecyclerView inspectionRecyclerView;
    ProgressDialog progressDialog;

    private Uri cameraImageUri;
    /**
     * If any of these flags is set, back, logout and the part-search shortcut show the change
     * alert instead of leaving.
     */
    boolean mediaChanged, estimateChanged, findingsChanged, hasPendingDemand;
    String requestType = "", jobCardNo2 = "";
    List<String> partNames = new ArrayList<>();
    List<CommonListItems> partItems = new ArrayList<>();
    List<CommonListItems> labourItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    AlertDialog alertDialog;
    String jobCardType = "";
    /**
     * Non-empty only while a fragment pushed by this activity is on screen. onBackPressed relies
     * on it.
     */
    String currentFragmentTag = "";
    List<String> mediaPaths = new ArrayList<String>();
    SharedPreferenceHelper prefHelper = null;
    /**
     * Position in mediaList that a camera or video result replaces.
     */
    private int selectedIndex = 0;
    private OcasMediaModel currentMedia;
    private OcasMediaAdapter mediaAdapter;
    private int calendarMinute;
    String isRecall = "";
    String mediaFilePath;
    PopupWindow popupWindow;
    List<DemandRepairModel> demandRepairList;


    /**
     * Applies the result of a capture or media screen to mediaList and marks media as changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 4 and 5 match the startActivityForResult calls for btnViewAll and btnRecall, and
        // both handle the returned list the same way. Results other than RESULT_OK are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);
                currentMedia.setThumb(image);
                currentMedia.setFullMediaPath(mediaFilePath);
                currentMedia.setMediaId("-1");
                currentMedia.setIsDeleted(0);
                // The slot at selectedIndex is overwritten, not appended, so the list size is
                // unchanged and the selected item must already exist.
                mediaList.set(selectedIndex, currentMedia);
                mediaAdapter.updateMediaList(mediaList);
                updateMediaCounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mediaChanged is set even when reading the capture threw, so leaving the screen still
            // asks about unsaved changes.
            mediaChanged = true;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(mediaFilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                currentMedia.setThumb(videoBitmap);
                currentMedia.setFullMediaPath(mediaFilePath);
                currentMedia.setMediaId("-1");
                currentMedia.setIsDeleted(0);
                mediaList.set(selectedIndex, currentMedia);
                mediaAdapter.updateMediaList(mediaList);
                updateMediaCounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaChanged = true;
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            Type listType;
            Gson gson;
            listType = new TypeToken<List<OcasMediaModel>>() {
            }.getType();
            gson = new Gson();
            // The whole media list is replaced with the JSON sent back by the media screen, so the
            // adapter must be handed the new list, not the old reference.
            mediaList = gson.fromJson(intent.getStringExtra("keyArrayMedia"), listType);
            mediaAdapter.updateMediaList(mediaList);
            mediaChanged = true;
            // Results 4 and 5 submit straight away: performClick runs the btnSubmit branch on the
            // returned list before the counts are refreshed.
            submitButton.performClick();
            updateMediaCounts();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            Type listType;
            Gson gson;
            listType = new TypeToken<List<OcasMediaModel>>() {
            }.getType();
            gson = new Gson();
            mediaList = gson.fromJson(intent.getStringExtra("keyArrayMedia"), listType);
            mediaAdapter.updateMediaList(mediaList);
            mediaChanged = true;
            submitButton.performClick();
            updateMediaCounts();
        }
    }


    /**
     * Unsaved changes include pending demand as well as edited media, estimate or findings.
     */
    @Override
    public void onBackPressed() {
        // While the estimate fragment is open, back clears the tag and leaves through super, which
        // skips the unsaved-changes check. The tag must be cleared first, or the next back press
        // would skip the check again.
        if (!currentFragmentTag.isEmpty()) {
            currentFragmentTag = "";
            super.onBackPressed();
        } else if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
            showChangeAlert();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Handles every button on the screen. The branches that leave the screen check the dirty flags
     * first.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;

        switch (v.getId()) {
            case R.id.btnStandard:
                // Each tab passes its own fixed value to x1 and lists its own button first in
                // highlightTab.
                inspectionRecyclerView.getLayoutManager().x1(0);
                highlightTab(btnStandard, btnFinalInspection, btnWarranty, btnGoodwill, btnExtWty, btnCounterMeasure);
                break;

            case R.id.btnWarranty:
                inspectionRecyclerView.getLayoutManager().x1(15);
                highlightTab(btnWarranty, btnGoodwill, btnExtWty, btnCounterMeasure, btnStandard, btnFinalInspection);
                break;

            case R.id.btnGoodwill:
                inspectionRecyclerView.getLayoutManager().x1(22);
                highlightTab(btnGoodwill, btnExtWty, btnCounterMeasure, btnStandard, btnFinalInspection, btnWarranty);
                break;

            case R.id.btnExtWty:
                inspectionRecyclerView.getLayoutManager().x1(25);
                highlightTab(btnExtWty, btnCounterMeasure, btnGoodwill, btnStandard, btnFinalInspection, btnWarranty);
                break;

            case R.id.btnCounterMeasure:
                inspectionRecyclerView.getLayoutManager().x1(29);
                highlightTab(btnCounterMeasure, btnExtWty, btnGoodwill, btnStandard, btnFinalInspection, btnWarranty);
                break;

            case R.id.btnViewAll:
                intent = new Intent(CustomerApproval.this, OCASMediaActivity.class);
                bundle = new Bundle();
                bundle.putString("keyArrayMedia", new Gson().toJson(mediaList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;

            case R.id.btnFinalInspection:
                inspectionRecyclerView.getLayoutManager().x1(8);
                highlightTab(btnFinalInspection, btnWarranty, btnGoodwill, btnExtWty, btnCounterMeasure, btnStandard);
                break;

            case R.id.btnViewEstimate:
                final List<CommonListItems> modList = new ArrayList<>();
                final List<CommonListItems> mergelist = new ArrayList<>();

                for (int i = 0; i < partItems.size(); i++) {
                    // A part is listed only if it is not deleted and not explicitly rejected. A
                    // null IsApproved counts as not rejected.
                    if (partItems.get(i).isDeleted == 0 && !(partItems.get(i).IsApproved != null && partItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                        CommonListItems cli = new CommonListItems();
                        cli.code = partItems.get(i).code;
                        cli.displayname = partItems.get(i).displayname;
                        cli.quantity = partItems.get(i).quantity;
                        // Parts carry their rate as the taxable amount, while labour uses its
                        // price for taxableAmount, price and rate alike.
                        cli.taxableAmount = partItems.get(i).rate;
                        cli.price = partItems.get(i).price;
                        cli.rate = partItems.get(i).rate;
                        cli.flag = true;
                        cli.isDeleted = partItems.get(i).isDeleted;
                        // Items with isExisting == 0 go to "newItems" and all others go to
                        // "existingItems".
                        if (partItems.get(i).isExisting == 0) {
                            mergelist.add(cli);
                        } else {
                            modList.add(cli);
                        }
                    }
                }
                for (int i = 0; i < labourItems.size(); i++) {
                    if (labourItems.get(i).isDeleted == 0 && !(labourItems.get(i).IsApproved != null && labourItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                        CommonListItems cli = new CommonListItems();
                        cli.code = labourItems.get(i).code;
                        cli.displayname = labourItems.get(i).displayname;
                        cli.quantity = labourItems.get(i).quantity;
                        cli.taxableAmount = labourItems.get(i).price;
                        cli.price = labourItems.get(i).price;
                        cli.rate = labourItems.get(i).price;
                        cli.flag = false;
                        cli.isDeleted = labourItems.get(i).isDeleted;
                        if (labourItems.get(i).isExisting == 0) {
                            mergelist.add(cli);
                        } else {
                            modList.add(cli);
                        }
                    }
                }

                String totalPartsCost = removeCommas(approvedAmountField.getText().toString());
                String toatlLabourCost = removeCommas(labourCostEditText.getText().toString());
                String rupeeSymb = getString(R.string.rupee_symbol);
                // Text is kept from two characters past where the symbol starts, then trimmed, so
                // only what follows the symbol is parsed.
                if (totalPartsCost.contains(rupeeSymb)) {
                    int startIdx = totalPartsCost.indexOf(rupeeSymb) + 2;
                    totalPartsCost = totalPartsCost.substring(startIdx).trim();
                }
                if (toatlLabourCost.contains(rupeeSymb)) {
                    int startIdx = toatlLabourCost.indexOf(rupeeSymb) + 2;
                    toatlLabourCost = toatlLabourCost.substring(startIdx).trim();
                }
                // If either figure fails to parse, totalCost stays 0.0, but the raw strings are
                // still passed on. For example, parts "1200.50" and labour "300" give 1500.5.
                double totalCost = 0.0;
                try{
                    totalCost = Double.parseDouble(totalPartsCost) + Double.parseDouble(toatlLabourCost);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                Fragment fragment = new ViewEstimate();
                Bundle b = new Bundle();
                b.putSerializable("newItems", (Serializable) mergelist);
                b.putSerializable("existingItems", (Serializable) modList);
                b.putDouble("totalCost", totalCost);
                b.putString("totalPartsCost", totalPartsCost);
                b.putString("totalLabourCost", toatlLabourCost);
                fragment.setArguments(b);
                // The tag set below is what makes onBackPressed treat the next back press as
                // closing this fragment.
                getSupportFragmentManager().n().c(android.R.id.content, fragment, "ViewEstimate").g("ViewEstimate").i();
                currentFragmentTag = "ViewEstimate";
                break;

            case R.id.rlDemandCode:
                // The demand code list stays null until it is loaded, and tapping before then does
                // nothing.
                if (demandRepairList != null)
                    showDemandRepairPopup(demandRepairList);
                break;

            case R.id.btnRecall:
                 intent = new Intent(CustomerApproval.this, RecallMediaActivity.class);
                 bundle = new Bundle();
                 bundle.putString("keyArrayMedia", new Gson().toJson(mediaList));
                 intent.putExtras(bundle);
                startActivityForResult(intent, 5);
                break;

            case R.id.btnSubmit:
                try {

                    // Recall job cards are gated on the saved "recallafterlist": at least 6
                    // entries must have a non-empty thumbnail. Otherwise an alert is shown and the
                    // method returns, so no submit dialog and no BANDP check follow.
                    if (isRecall.equals("Y")) {
                        ArrayList<RecallCQCarImage> recallCQCarImageArrayList = prefHelper.getCQMaster("recallafterlist");

                        Log.e("afterlist", "1->"+ recallCQCarImageArrayList.size());

                        // count the recall images that already have a thumbnail
                        int imageCount = 0;
                        for (int i = 0; i < recallCQCarImageArrayList.size(); i++) {
                            if (!TextUtils.isEmpty(recallCQCarImageArrayList.get(i).getThumb())) {
                                imageCount++;
                            }
                        }
                        if(imageCount < 6)
                        {
                            Log.e("afterlist", "114");
                            showOkAlert("Please upload all 5 images for the Recall");
                            return;

                        }
                        Log.e("afterlist", "115");
                        if (mediaList.size() > 0) {
                            int[] mediaCounts = countMediaByVisibility();
                            Dialog ocasSubmitDialog;
                            String msg = getResources().getString(R.string.ocas_submit_msg);
                            // Both branches build the same dialog. The three counts from
                            // countMediaByVisibility are passed through in order.
                            if (jobCardNo2.split(" ").length >= 3)
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                    msg, "M TAB", jobCardNo2, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            else
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                    msg, "M TAB", jobCardNo2, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                           if (ocasSubmitDialog.getWindow() != null)
                               ocasSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The submit dialogs can only be left through their own buttons, not
                            // by tapping outside or pressing back.
                            ocasSubmitDialog.setCanceledOnTouchOutside(false);
                            ocasSubmitDialog.setCancelable(false);
                            ocasSubmitDialog.show();
                        } else {
                            // With no media attached, the user is asked to confirm submitting the
                            // findings alone.
                            Dialog dialog = new CustomerApprovalDialog(CustomerApproval.this, "No media is attached with this JobCard. \nAre you sure you want to submit your findings?", "M TAB");
                            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    } else {
                        if (mediaList.size() > 0) {
                            int[] mediaCounts = countMediaByVisibility();
                            Dialog ocasSubmitDialog;
                            String msg = getResources().getString(R.string.ocas_submit_msg);
                            if (jobCardNo2.split(" ").length >= 3)
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                        msg, "M TAB", jobCardNo2, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            else
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                        msg, "M TAB", jobCardNo2, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            if (ocasSubmitDialog.getWindow() != null)
                                ocasSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            ocasSubmitDialog.setCanceledOnTouchOutside(false);
                            ocasSubmitDialog.setCancelable(false);
                            ocasSubmitDialog.show();
                        } else {
                            Dialog dialog = new CustomerApprovalDialog(CustomerApproval.this, "No media is attached with this JobCard. \nAre you sure you want to submit your findings?", "M TAB");
                            if (dialog.getWindow() != null)
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    }

                    // This check runs after a submit dialog has been shown, so the images-required
                    // dialog can appear on top of it. It is skipped only when the recall gate
                    // returned early.
                    if (jobCardType.equals("BANDP") && getFinalInspectionComplete().equals("N")) {
                        showImagesRequiredDialog();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.btnLabourSearch:
                Log.e("Search Keyword",customerNoteField.getText().toString().trim());
                break;

            case R.id.btPartNoSearch:
                requestType = "PARTS_REQUEST";
                fetchNewPartDetails(estimateDateField.getText().toString().trim());
                break;

            case R.id.logout:
                // Logout goes through the same unsaved-changes check as the back key.
                if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
                    showChangeAlert();
                } else {
                    Constants.callLogout(CustomerApproval.this);
                }
                break;

            case R.id.click_partsearch:
                if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
                    showChangeAlert();
                } else {
                    startActivity(new Intent(CustomerApproval.this, MainDashActivity.class));
                    // finish() removes this screen, so back from the dashboard does not return
                    // here.
                    finish();
                }
                break;
            default:
                break;
        }

    }


}
