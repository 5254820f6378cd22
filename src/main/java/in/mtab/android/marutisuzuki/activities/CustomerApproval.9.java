package in.mtab.android.marutisuzuki.activities;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import java.util.ArrayList;

/**
 * Activity that shows inspection media in a RecyclerView as a fixed grid of slots filled from
 * previously loaded media.
 */
public class CustomerApproval extends AppCompatActivity implements  View.OnClickListener,
        AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected,
        PartSelectAdapter.PartActionListener, View.OnTouchListener {

    ProgressDialog progressDialog;
    RecyclerView inspectionRecyclerView;

    private OcasMediaAdapter mediaAdapter;
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    Spinner spinner;
    String currentValue;
    String inputText = "";
    /**
     * Uses the runtime class name, which is a subclass name if this activity is extended.
     */
    String className = this.getClass().getName();

    /**
     * Merges mediaList into the fixed 30-slot layout off the main thread, then installs the result
     * as the adapter's data on the main thread.
     */
    private class MediaActionTask extends AsyncTask<Void,Void,ArrayList<OcasMediaModel>> {
        @Override
        protected ArrayList<OcasMediaModel> doInBackground(Void... voids) {

            // Default slots, replaced below by uploaded media with the same display order
            ArrayList<OcasMediaModel> mediaModelArrayList = new ArrayList<>();
            // There are 30 default slots in fixed order, and the slot with display order n sits at
            // index n-1. The set indexes in the merge loop depend on this order, so inserting or
            // reordering a slot here means shifting every index below.
            OcasMediaModel ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Front");
            ocasMediaModel.setMediaType("OCAS-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(1);
            ocasMediaModel.setImageRes(R.drawable.car_front_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Back");
            ocasMediaModel.setMediaType("OCAS-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(2);
            ocasMediaModel.setImageRes(R.drawable.car_back_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Left-Side");
            ocasMediaModel.setMediaType("OCAS-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(3);
            ocasMediaModel.setImageRes(R.drawable.car_left_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Right-Side");
            ocasMediaModel.setMediaType("OCAS-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(4);
            ocasMediaModel.setImageRes(R.drawable.car_right_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Odometer");
            ocasMediaModel.setMediaType("OCAS-5");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(5);
            ocasMediaModel.setImageRes(R.drawable.odometer_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Engine-Room");
            ocasMediaModel.setMediaType("OCAS-6");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(6);
            ocasMediaModel.setImageRes(R.drawable.engine);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            // Video slots use isType 3 and the select_file icon. They sit at display orders 7, 18
            // and 30, each closing its group.
            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("OCAS Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(7);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            // Slots 8 to 13 keep isShowCust 1 like the OCAS slots, and the merge loop sets
            // uploaded items in these groups to 1 as well.
            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-1");
            ocasMediaModel.setMediaType("Final Inspection-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(8);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-2");
            ocasMediaModel.setMediaType("Final Inspection-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(9);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-3");
            ocasMediaModel.setMediaType("Final Inspection-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(10);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-1");
            ocasMediaModel.setMediaType("Final Inspection-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(11);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-2");
            ocasMediaModel.setMediaType("Final Inspection-5");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(12);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-3");
            ocasMediaModel.setMediaType("Final Inspection-6");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(13);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            // From slot 14 on, isShowCust is 0 and the file name is the display order written as
            // text.
            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("14");
            ocasMediaModel.setMediaType("Std. Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(14);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("15");
            ocasMediaModel.setMediaType("Std. Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(15);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("16");
            ocasMediaModel.setMediaType("Std. Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(16);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("17");
            ocasMediaModel.setMediaType("Std. Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(17);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("Standard Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(18);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("19");
            ocasMediaModel.setMediaType("Goodwill Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(19);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("20");
            ocasMediaModel.setMediaType("Goodwill Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(20);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("21");
            ocasMediaModel.setMediaType("Goodwill Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(21);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("22");
            ocasMediaModel.setMediaType("Goodwill Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(22);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("23");
            ocasMediaModel.setMediaType("Extended Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(23);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("24");
            ocasMediaModel.setMediaType("Extended Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(24);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("25");
            ocasMediaModel.setMediaType("Extended Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(25);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("26");
            ocasMediaModel.setMediaType("Extended Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(26);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("27");
            ocasMediaModel.setMediaType("Additional Chks-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(27);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("28");
            ocasMediaModel.setMediaType("Additional Chks-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(28);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("29");
            ocasMediaModel.setMediaType("Additional Chks-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(29);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("Additional Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(30);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            // Pad the loaded list with the default slots it is missing
            for(int i=0;i<mediaModelArrayList.size();i++){
                // Padding goes by position, not by display order. A loaded list of n items gets
                // default slots n+1 to 30 appended, so 5 loaded items gain slots 6 to 30 and the
                // list holds 30. A list that already holds 30 or more gets nothing, even if some
                // display orders are absent.
                if(i>=mediaList.size())
                    mediaList.add(mediaModelArrayList.get(i));
            }

            // Uploaded, not deleted media take their slot by display order; the rest are appended
            for(int i=0;i<mediaList.size();i++){
                // mediaList is read, padded and its items changed on the worker thread, so nothing
                // else may modify it while the task runs.
                OcasMediaModel ocasMediaModel1 = mediaList.get(i);
                // Only items whose full path contains "https" and whose isDeleted is 0 are placed.
                // Padded defaults have an empty path and are skipped here; they already sit in
                // mediaModelArrayList. Every item in mediaList needs a non-null full path and
                // media type to pass this check.
                if(ocasMediaModel1.getFullMediaPath().contains("https") && ocasMediaModel1.getIsDeleted() == 0){
                    // Branch order matters. "OCAS Video" also contains "OCAS", so the order-7
                    // video is handled here, and a type containing "OCAS" never reaches the later
                    // group checks.
                    if(ocasMediaModel1.getMediaType().contains("OCAS")){
                        ocasMediaModel1.setIsShowCust(1);
                        // The slot index is always display order minus one. Display order 0 means
                        // no fixed slot, and the item is appended after the 30 default slots. An
                        // order outside 0 to 7 in this group matches no case, so the item is left
                        // out of the result.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                            mediaModelArrayList.add(ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 1){
                            ocasMediaModel1.setImageRes(R.drawable.car_front_ocas);
                            // set replaces the slot. If two uploaded items share a display order,
                            // the later one in mediaList wins and the earlier one is dropped.
                            mediaModelArrayList.set(0,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 2){
                            ocasMediaModel1.setImageRes(R.drawable.car_back_ocas);
                            mediaModelArrayList.set(1,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 3){
                            ocasMediaModel1.setImageRes(R.drawable.car_left_ocas);
                            mediaModelArrayList.set(2,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 4){
                            ocasMediaModel1.setImageRes(R.drawable.car_right_ocas);
                            mediaModelArrayList.set(3,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 5){
                            ocasMediaModel1.setImageRes(R.drawable.odometer_ocas);
                            mediaModelArrayList.set(4,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 6){
                            ocasMediaModel1.setImageRes(R.drawable.engine);
                            mediaModelArrayList.set(5,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 7){
                            ocasMediaModel1.setImageRes(R.drawable.select_file);
                            mediaModelArrayList.set(6,ocasMediaModel1);
                        }
                    }else if(ocasMediaModel1.getMediaType().contains("Final Inspection") &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(1);
                        // Final Inspection uses display orders 8 to 13, which map to indexes 7 to
                        // 12. Orders outside that range, other than 0, leave the item out of the
                        // result.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 8){
                            mediaModelArrayList.set(7,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 9){
                            mediaModelArrayList.set(8,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 10){
                            mediaModelArrayList.set(9,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 11){
                            mediaModelArrayList.set(10,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 12){
                            mediaModelArrayList.set(11,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 13){
                            mediaModelArrayList.set(12,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Std. Wty") ||
                            ocasMediaModel1.getMediaType().contains("Standard Video")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        // Every uploaded item in this group gets the generic image icon, the
                        // Standard Video included. This differs from its default slot, which uses
                        // select_file.
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }

                        if(ocasMediaModel1.getDisplayOrder() == 14){
                            mediaModelArrayList.set(13,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 15){
                            mediaModelArrayList.set(14,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 16){
                            mediaModelArrayList.set(15,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 17){
                            mediaModelArrayList.set(16,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 18){
                            mediaModelArrayList.set(17,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Goodwill Wty")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }

                        if(ocasMediaModel1.getDisplayOrder() == 19){
                            mediaModelArrayList.set(18,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 20){
                            mediaModelArrayList.set(19,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 21){
                            mediaModelArrayList.set(20,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 22){
                            mediaModelArrayList.set(21,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Extended Wty")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 23){
                            mediaModelArrayList.set(22,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 24){
                            mediaModelArrayList.set(23,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 25){
                            mediaModelArrayList.set(24,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 26){
                            mediaModelArrayList.set(25,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Additional")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 27){
                            mediaModelArrayList.set(26,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 28){
                            mediaModelArrayList.set(27,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 29){
                            mediaModelArrayList.set(28,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 30){
                            mediaModelArrayList.set(29,ocasMediaModel1);
                        }
                    }else{
                        // An uploaded item whose type matches no group is appended whatever its
                        // display order, so it can appear alongside its default slot.
                        mediaModelArrayList.add(ocasMediaModel1);
                        continue;
                    }
                }
            }
            // The result always starts with 30 slots in display order, followed by any appended
            // items in mediaList order. Its size is therefore at least 30.
            return mediaModelArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<OcasMediaModel> mediaModelArrayList) {
            super.onPostExecute(mediaModelArrayList);

            // The dialog may never have been created or may already be closed, so it is checked
            // before dismiss.
            if(CustomerApproval.this.progressDialog != null && CustomerApproval.this.progressDialog.isShowing()) {
                CustomerApproval.this.progressDialog.dismiss();
            }

            // clear empties only the old input list. The result is a separate list that holds the
            // same item objects. After the reassignment, the field and the adapter share one list
            // instance, so later edits to mediaList are seen by the adapter.
            mediaList.clear();
            mediaList = mediaModelArrayList;
            // A new adapter is built on every run, and it replaces the previous one on the
            // RecyclerView.
            mediaAdapter = new OcasMediaAdapter(CustomerApproval.this, mediaModelArrayList,
                    (position, item) -> onMediaClicked(position, item),
                    (position, item) -> onMediaDeleteRequested(position, item));
            CustomerApproval.this.inspectionRecyclerView.setAdapter(mediaAdapter);
            // Counts are refreshed only after mediaList and the adapter both point at the merged
            // list.
            updateMediaCounts();
        }
    }
}
