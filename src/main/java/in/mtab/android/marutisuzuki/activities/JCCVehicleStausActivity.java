/*
 * Runs a vehicle-status screen for one registration number, read from shared preferences. The user
 * draws marks over a vehicle picture, sets a 10-cell level indicator, and captures or deletes up
 * to 10 photos. onCreate builds the drawing surface: a base image is painted onto vehicleBitmap,
 * which touch strokes then mark. It also fills the photo strips from the job-card details in the
 * intent plus files in the vehicle's folder, and restores the indicator from the "spfuelindicator"
 * preferences, keyed by registration number. The drawn bitmap passes between visits through the
 * static HashUtils.screenVehPhyHash map: storeScreenState puts it under "image" on save or Back,
 * and onCreate reads it and then clears it.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.ImagesAdapter;
import in.mtab.android.marutisuzuki.adapters.MiscleImageAdapter;
import in.mtab.android.marutisuzuki.fragments.MediaPreviewScreen;
import in.mtab.android.marutisuzuki.model.MiscleWrapper;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JCCVehicleStausActivity extends AppCompatActivity {
    String blankText = "";
    RadioButton dentRadio, scratchRadio, refreshRadio;
    String regNo = " ";
    ImageView captureView, vehicleImageView;
    public ImageView deleteImageView;
    int imageCount;
    /**
     * Static, so it is shared by every instance; onCreate and loadPreviewImages each replace it
     * with an empty map.
     */
    public static HashMap<Integer, String> imagePaths;
    private RecyclerView miscleRecycler;
    private MiscleImageAdapter mediaAdapter;
    Context appContext;
    String pendingImagePath;
    String dealerId, userId;
    TextView dealerNameView, userNameView, saveView;
    Matrix drawMatrix;
    public Paint drawPaint;
    Canvas drawCanvas;
    Bitmap baseBitmap, vehicleBitmap;
    LinearLayout fuelParentLayout, fuelImageLayout;
    Bitmap fuelBitmap;
    SharedPreferences indicatorPrefs, fuelPrefs;
    List<String> fuelKeys, fuelValues;
    /**
     * Static and shared: the number of filled indicator cells last chosen by a click or read in
     * onCreate; resetIndicators fills exactly this many.
     */
    public static int selectedCount;
    /**
     * The ten indicator cells in on-screen order as bound in onCreate; cell i is filled when the
     * level is above i. Static, so each onCreate rebinds all ten.
     */
    public static LinearLayout[] indicatorViews = new LinearLayout[10];
    OpeningJobCardDetails jobCardDetails;
    /**
     * Last point of the current stroke; each move draws from here to the new point and then
     * advances it.
     */
    float startX = 0f, startY = 0f, endX = 0f, endY = 0f;
    /**
     * Level last read from preferences, used to fill cells in onCreate and restoreIndicators.
     */
    int filledCount = 0;
    /**
     * Levels keyed by regNo that the click listener writes back to preferences; it holds only
     * entries set by this instance.
     */
    HashMap<String, Integer> savedFuelLevels = new HashMap<>();
    /**
     * Copy of every saved level read in onCreate, used by the string parsing there.
     */
    HashMap<String, Integer> loadedFuelLevels = new HashMap<>();
    ArrayList<String> fuelKeyStrings = new ArrayList<String>();
    ArrayList<String> fuelValueStrings = new ArrayList<String>();
    String logTag = this.getClass().getName();
    HashMap<String, Object> screenData = new HashMap<String, Object>();
    HashMap<String, Object> fuelScreenData = new HashMap<String, Object>();
    /**
     * Items shown in the photo strip, in display order: job-card media first, then local files
     * found by loadPreviewImages, then new captures.
     */
    private ArrayList<MiscleWrapper> mediaWrappers = new ArrayList<>();
    /**
     * Items the user has selected in the photo strip; deletePicture consumes it and clears it.
     */
    private ArrayList<MiscleWrapper> selectedMedia = new ArrayList<>();

    View.OnClickListener indicatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(this.getClass().getName(), "You clicked on[" + v.getTag() + "]");
            // The tag gives the new level. It must parse as an integer from 0 to 10, because the
            // loop below fills cells up to index level-1.
            selectedCount = Integer.parseInt(v.getTag().toString());
            savedFuelLevels.put(regNo, selectedCount);
            // Writes every level set in this instance, not just the current one, keyed by
            // registration number; apply saves asynchronously.
            for (Map.Entry<String, Integer> entry : savedFuelLevels.entrySet()) {
                String spfuelkey = entry.getKey();
                int spfuelvalue = entry.getValue();
                fuelPrefs.edit().putInt(spfuelkey, spfuelvalue).apply();
            }
            // All cells are cleared first, so lowering the level, say from 5 to 2, leaves no stale
            // fills. Tag "3" then fills cells 0..2.
            for (LinearLayout indicatorView : indicatorViews) {
                indicatorView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
            for (int index = 0; index < selectedCount; index++) {
                indicatorViews[index].setBackgroundColor(Color.parseColor("#fbc45b"));
            }
        }
    };

    private boolean handleDrawTouch(View view, MotionEvent event) {
        Log.v(logTag, "vehicle touch");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // A press alone leaves a dot of radius 4, so a tap still marks the image.
                drawCanvas.drawCircle(startX, startY, 4, drawPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                drawCanvas.drawLine(startX, startY, endX, endY, drawPaint);
                vehicleImageView.invalidate();
                // Moving the start forward joins successive moves into one continuous line. For
                // example, moves at (10,10) and then (12,15) draw the segment (10,10)-(12,15), and
                // the next segment starts from (12,15).
                startX = endX;
                startY = endY;
                return true;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                drawCanvas.drawLine(startX, startY, endX, endY, drawPaint);
                break;
            default:
                return true;
        }
        // vehicleImageView shows vehicleBitmap directly, so it must be invalidated to display
        // strokes drawn on that bitmap.
        vehicleImageView.invalidate();
        // Returning true keeps the view receiving the rest of the gesture; returning false on
        // ACTION_DOWN would stop the move and up events.
        return true;
    }

    private void resetIndicators() {
        // Reset all indicators to gray or default color
        for (int i = 0 ; i < indicatorViews.length; i++) {
            indicatorViews[i].setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

        // Fill the indicators to the selectedCount
        for (int i = 0; i < selectedCount; i++) {
            indicatorViews[i].setBackgroundColor(Color.parseColor("#fbc45b"));
        }
    }

    /**
     * Previews a plain path string from the job card's images strip by adding MediaPreviewScreen
     * over the content view. The back-stack entry lets Back remove the preview.
     */
    private void openPathPreview(Integer position, Object item) {
        String mediaPath = (String) item;
        Fragment mediaPreviewFragment = new MediaPreviewScreen();
        Bundle bundle = new Bundle();
        bundle.putString("keyMediaPath", mediaPath);
        bundle.putBoolean("keyIsVideo", false);
        mediaPreviewFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, mediaPreviewFragment, "PreviewScreen")
                .addToBackStack("PreviewScreen").commit();
    }

    /**
     * Same preview as openPathPreview, but the item is a MiscleWrapper from the photo strip, and
     * its media path is passed on.
     */
    private void openMediaPreview(Integer position, Object item) {
        MiscleWrapper wrapper = (MiscleWrapper) item;
        Fragment mediaPreviewFragment = new MediaPreviewScreen();
        Bundle bundle = new Bundle();
        bundle.putString("keyMediaPath", wrapper.getMediaPath());
        bundle.putBoolean("keyIsVideo", false);
        mediaPreviewFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, mediaPreviewFragment, "PreviewScreen")
                .addToBackStack("PreviewScreen").commit();
    }

    /**
     * Keeps selectedMedia in step with the adapter's selection toggles; remove drops the first
     * element equal to the wrapper, and does nothing if none matches.
     */
    private void onMediaSelectionChanged(Boolean isSelected, Object item) {
        MiscleWrapper wrapper = (MiscleWrapper) item;
        if (isSelected) {
            selectedMedia.add(wrapper);
        } else {
            selectedMedia.remove(wrapper);
        }
    }

    /**
     * Goes through onBackPressed so the screen state is stored before leaving.
     */
    public void onBackBtnClicked(View view) {
        Log.i(logTag, "onBackBtnClicked");
        onBackPressed();
    }

    /**
     * Opens DemandAndRepairsJCC only when a drawn bitmap exists. If starting throws, the message
     * is logged and the start is attempted once more.
     */
    private void openDemandScreen() {
        Log.i(logTag, "onSaveClicked");
        if (vehicleBitmap != null) {

            try {
                Intent doDemand = new Intent(JCCVehicleStausActivity.this, DemandAndRepairsJCC.class);
                startActivity(doDemand);

            } catch (Exception e) {
                Log.v("EXCEPTION", e.getMessage());
                Intent doDemand = new Intent(JCCVehicleStausActivity.this, DemandAndRepairsJCC.class);
                startActivity(doDemand);
            }
        }
    }

    /**
     * Compresses the drawn bitmap as JPEG at quality 80 and writes it to <vehicle
     * dir>/vehicle/<regNo>.jpg, replacing any older file, then stores the screen state. Any
     * failure is only logged.
     */
    private void saveVehicleImage() {
        Log.i(logTag, "onSaveClicked");
        if (vehicleBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                vehicleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                String vehDir = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
                String imagePath = regNo + ".jpg";
                File vehDirFile = new File(vehDir + "/vehicle/");
                vehDirFile.mkdirs();
                File file = new File(vehDirFile, imagePath);
                // Deleting first lets createNewFile succeed; it returns false for an existing
                // file, and then nothing would be written.
                if (file.exists()) {
                    file.delete();
                }
                if (file.createNewFile()) {
                    FileOutputStream fo = new FileOutputStream(file);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }
                    // Runs even when createNewFile returns false, so the bitmap still reaches
                    // HashUtils for the next visit.
                    storeScreenState();

            } catch (Exception e) {
                Log.v("EXCEPTION", e.getMessage());
            }

        }
    }

    /**
     * Scans <vehicle dir>/vehicle/ and appends each plain file except the saved drawing
     * <regNo>.jpg to mediaWrappers, refreshing the adapter. It must run after setupMediaAdapter
     * because it calls mediaAdapter directly.
     */
    private void loadPreviewImages() {
        imagePaths = new HashMap<Integer, String>();
        imageCount = 0;
        Log.v(logTag, "Carline showPrevImages called");
        MainActivity.emptyValue.equals("");

        String currPath = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
        Log.v(logTag, "Carline showPrevImages called [" + currPath + "]");
        File file = new File(currPath + "/vehicle/");

        if (file.exists()) {
            String searchPath = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
            String imagePath = regNo + ".jpg";
            new File(searchPath + "/vehicle/vehicleImage", imagePath);
        }

        // mkdirs also creates the parent /vehicle/ folder, so on a first visit the listing below
        // still has a directory to read.
        File vehicleImageFile = new File(currPath + "/vehicle/vehicleImage");
        if (!vehicleImageFile.exists()) {
            vehicleImageFile.mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] filePath = file.listFiles();
        int count = file.listFiles().length;
        for (int i = 0; i < count; i++) {
            String path = filePath[i].toString();
            File TEMP_FILE = new File(path);
            Log.v(logTag, "Carline showPrevImages called file path [" + TEMP_FILE.getAbsolutePath() + "] exists[" + TEMP_FILE.exists() + "]");

            if (TEMP_FILE.exists()) {
                // skip the drawn vehicle image and the vehicleImage folder
                if (!(path.contains(file + "/" + regNo + ".jpg"))
                        && !path.equalsIgnoreCase(file.toString() + "/vehicleImage")) {
                    File imgFile2 = new File(path);

                    // Only regular files become items; directories are skipped.
                    if (imgFile2.isFile()) {
                        mediaWrappers.add(new MiscleWrapper(path, false));
                    }
                    mediaAdapter.updateList(mediaWrappers);

                }
            }
        }
    }

    /**
     * Builds the photo-strip adapter over the given list: a tap opens openMediaPreview, and a
     * selection toggle goes to onMediaSelectionChanged.
     */
    private void setupMediaAdapter(ArrayList<MiscleWrapper> mediaWrappers) {
        mediaAdapter = new MiscleImageAdapter(this, mediaWrappers,
                (position, item) -> {
                    openMediaPreview(position, item);
                }, (isSelected, item) -> onMediaSelectionChanged(isSelected, item));
        miscleRecycler.setAdapter(mediaAdapter);
    }

    /**
     * Chooses a new capture path <vehicle dir>/vehicle/<regNo>_<current millis>.jpg and creates
     * the folder if needed. For example, regNo X1 at millis 123 gives .../vehicle/X1_123.jpg. The
     * file itself is not created here; the camera app writes it.
     */
    private String createImageFilePath() {
        String vehDir = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
        String imagePath = regNo + "_" + System.currentTimeMillis() + ".jpg";
        File vehDirFile = new File(vehDir + "/vehicle/");
        if (!vehDirFile.exists()) {
            vehDirFile.mkdirs();
        }
        File file = new File(vehDirFile, imagePath);
        // Removes a leftover file of the same name, so the camera writes a fresh one.
        if (file.exists()) {
            file.delete();
        }
        imagePath = vehDirFile + "/" + imagePath;
        Log.i("imagePath = ", imagePath);
        return imagePath;
    }

    // delete images from storage
    public void deletePicture(View view) {
        if (selectedMedia.size() > 0) {
            // Each selected item is removed both from the displayed list and from
            // jobCardDetails.mediaItems.
            for (MiscleWrapper wrapper : selectedMedia) {
                mediaWrappers.remove(wrapper);
                jobCardDetails.mediaItems.remove(wrapper.getMediaPath());
                // Paths with the fixed remote prefix are not local files, so only other paths are
                // deleted from storage; the log shows whether delete succeeded.
                if (!wrapper.getMediaPath().contains("https://pickup.example/PickDropMedia/")) {
                    File file = new File(wrapper.getMediaPath());
                    if (file.exists()) {
                        Log.d("VehicleStatus", "File Deleted = " + file.delete());
                    }
                }
            }

            mediaAdapter.updateList(mediaWrappers);
            // Cleared only after the loop, since removing from selectedMedia while iterating over
            // it would throw ConcurrentModificationException.
            selectedMedia.clear();
            Toast.makeText(appContext, "Deleted Successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(appContext, "Please select files to delete.", Toast.LENGTH_SHORT).show();
        }
    }

    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1337 matches onImageClick. On success the path chosen there is
            // appended, so pendingImagePath must still hold that capture's path.
            if (requestCode == 1337 && resultCode == RESULT_OK) {
                mediaWrappers.add(new MiscleWrapper(pendingImagePath, false));
                mediaAdapter.updateList(mediaWrappers);
                // The count covers every item in the strip, including job-card media, which is the
                // same count that onImageClick checks against 10.
                Toast photoText = Toast.makeText(appContext,
                        "Clicked  " + mediaAdapter.getItemCount() + "  out of 10 pictures",
                        Toast.LENGTH_LONG);
                photoText.show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(appContext,
                        "Picture was not taken",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {
        Log.i(logTag, "onBackPressed");
        // Stores the drawing in HashUtils before leaving, so onCreate can restore it on the next
        // visit.
        storeScreenState();
        super.onBackPressed();
    }

    @SuppressLint({"WrongThread", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, reads user, dealer and regNo from preferences (each defaulting to "0"),
        // restores the indicator and the drawing, and fills both photo strips. Most setup sits in
        // one try block; an exception there is logged only when it has a message, and the steps
        // after the block still run.
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.vehicle_status_jcclosing_layout);
        indicatorPrefs = this.getSharedPreferences("indicator", Context.MODE_PRIVATE);
        fuelPrefs = this.getSharedPreferences("spfuelindicator", Context.MODE_PRIVATE);
        TextView pickupTV = (TextView) findViewById(R.id.tvPickupDetials);
        pickupTV.setText(Html.fromHtml("PICKUP DATE & TIME"));

        fuelParentLayout = findViewById(R.id.llfuelParent);
        fuelImageLayout = findViewById(R.id.llfuelimg);

        // The application context replaces the activity stored above, so the Toasts that use
        // appContext are not tied to this activity.
        appContext = getApplicationContext();
        Log.i(logTag, "Inside onCreate");
        dentRadio = findViewById(R.id.tvDent);
        scratchRadio = findViewById(R.id.tvScratech);
        refreshRadio = findViewById(R.id.tvRefresh);

        SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "0");
        dealerId = prefs.getString("dealer", "0");
        regNo = prefs.getString("regNo", "0");
        userNameView = findViewById(R.id.txtUserName);
        dealerNameView = findViewById(R.id.txtDealerName);
        userNameView.setText(userId);
        dealerNameView.setText(dealerId);
        Button regnoBtn = findViewById(R.id.btnRegId);
        regnoBtn.setText(regNo);
        captureView = findViewById(R.id.tvCapture);
        vehicleImageView = findViewById(R.id.vehicleImage);
        saveView = findViewById(R.id.tvSave);
        deleteImageView = findViewById(R.id.ivDelImg);

        final TextView inventoryView = (TextView) findViewById(R.id.tvInventoryDetails);
        inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
        inventoryView.setTextColor(Color.parseColor("#111111"));

        final TextView statusView = (TextView) findViewById(R.id.tvVehicleStatus);
        statusView.setBackgroundColor(Color.parseColor("#ffffff"));
        statusView.setTextColor(Color.parseColor("#CC0000"));

        if (getIntent() != null) {
            Intent intent = getIntent();
            // The intent must carry OpeningJobCardDetails under "Details". A missing or empty
            // media list is replaced by a new one, so later loops and removals have a list to work
            // on.
            jobCardDetails = (OpeningJobCardDetails) intent.getSerializableExtra("Details");
            if (jobCardDetails.mediaItems == null || jobCardDetails.mediaItems.isEmpty()) {
                jobCardDetails.mediaItems = new ArrayList<>();
            }
        }

        RecyclerView pndImagesRecycler = findViewById(R.id.rvPnDImages);
        pndImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        miscleRecycler = findViewById(R.id.rvMiscle);
        miscleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Cells are stored in on-screen order, so index i is the (i+1)th cell in every fill loop.
        indicatorViews[0] = findViewById(R.id.one);
        indicatorViews[1] = findViewById(R.id.two);
        indicatorViews[2] = findViewById(R.id.three);
        indicatorViews[3] = findViewById(R.id.four);
        indicatorViews[4] = findViewById(R.id.five);
        indicatorViews[5] = findViewById(R.id.six);
        indicatorViews[6] = findViewById(R.id.seven);
        indicatorViews[7] = findViewById(R.id.eight);
        indicatorViews[8] = findViewById(R.id.nine);
        indicatorViews[9] = findViewById(R.id.ten);

        indicatorViews[0].setOnClickListener(indicatorClickListener);
        indicatorViews[1].setOnClickListener(indicatorClickListener);
        indicatorViews[2].setOnClickListener(indicatorClickListener);
        indicatorViews[3].setOnClickListener(indicatorClickListener);
        indicatorViews[4].setOnClickListener(indicatorClickListener);
        indicatorViews[5].setOnClickListener(indicatorClickListener);
        indicatorViews[6].setOnClickListener(indicatorClickListener);
        indicatorViews[7].setOnClickListener(indicatorClickListener);
        indicatorViews[8].setOnClickListener(indicatorClickListener);
        indicatorViews[9].setOnClickListener(indicatorClickListener);
        imagePaths = new HashMap<Integer, String>();

        try {
            Log.v(logTag, "Carline image [" + HashUtils.screenVehPhyHash.get("image") + "]");
            // The saved level is parsed from the whole preferences file only when
            // HashUtils.screenMainHashUpdate holds "JS"; otherwise it is read directly after the
            // try block.
            if (HashUtils.screenMainHashUpdate.get("JS") != null) {
                SharedPreferences sp = this.getSharedPreferences("spfuelindicator", Context.MODE_PRIVATE);
                // The cast assumes every entry in this preferences file is an int; unboxing in the
                // loop fails on any other value type.
                Map<String, Integer> savedFuelLevels = (Map<String, Integer>) sp.getAll();
                for (Map.Entry<String, Integer> entry : savedFuelLevels.entrySet()) {
                    String spfuelkey = entry.getKey();
                    int spfuelvalue = entry.getValue();
                    loadedFuelLevels.put(spfuelkey, spfuelvalue);
                }
                // All cells start unfilled; only the level found for regNo is filled below.
                for (LinearLayout indicatorView : indicatorViews) {
                    indicatorView.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
                // parse the stored keys and values back out of their "[a, b, ...]" string forms
                for (int i = 0; i < 1 && !loadedFuelLevels.isEmpty(); i++) {
                    // With i fixed at 0 the body runs once, turning keys and values into strings
                    // such as "[X1, Y2]" and "[3, 5]". keySet and values of one unchanged HashMap
                    // iterate in the same order, so positions in the two strings pair up.
                    fuelKeyStrings.add(i, loadedFuelLevels.keySet().toString());

                    fuelValueStrings.add(i, loadedFuelLevels.values().toString());
                    String blaryStr = fuelKeyStrings.get(i);


                    Matcher m = Pattern.compile("\\[([^\\]]+)").matcher(blaryStr);
                    List<String> allinside = new ArrayList<String>();
                    while (m.find()) {
                        allinside.add(m.group(1));
                    }
                    // With no saved entries the text would be "[]". The pattern needs at least one
                    // character before "]", so nothing would match; the loop runs only when
                    // entries exist.
                    String searchedList = allinside.get(i).toString();

                    String[] listnew = searchedList.split(",");
                    for (int j = 0; j < listnew.length; j++)
                    {
                        // Splitting "X1, Y2" at commas and trimming each part gives X1 and Y2.
                        listnew[j] = listnew[j].trim();
                    }

                    fuelKeys =  Arrays.asList(listnew);

                    String blaryStrvalue = fuelValueStrings.get(i);

                    Matcher m1 = Pattern.compile("\\[([^\\]]+)").matcher(blaryStrvalue);
                    List<String> allinside1 = new ArrayList<String>();
                    while (m1.find()) {
                        allinside1.add(m1.group(1));
                    }
                    String searchedList1 = allinside1.get(i).toString();

                    String[] listnew1 = searchedList1.split(",");
                    for (int l=0; l<listnew1.length; l++){
                        listnew1[l] = listnew1[l].trim();
                    }
                    fuelValues = Arrays.asList(listnew1);


                    if (fuelKeys.contains(regNo)) {
                        for (int j = 0; j < fuelKeys.size(); j++) {

                                for (int k = 0; k < fuelValues.size(); k++)
                                {
                                    // Finds regNo's position j and takes the value at the same
                                    // index. For example, keys [X1, Y2], values [3, 5] and regNo
                                    // X1 give filledCount 3, filling cells 0..2.
                                    if(fuelKeys.get(j).equals(regNo) && j == k) {
                                         filledCount = Integer.parseInt(fuelValues.get(k));
                                        for (int l = 0; l < filledCount ; l++) {
                                            indicatorViews[l].setBackgroundColor(Color.parseColor("#fbc45b"));
                                        }
                                    }
                                }

                          }
                    }
                }
            }

            // A bitmap left by storeScreenState takes priority over stored files and the default
            // picture. The PNG round trip makes baseBitmap a separately decoded bitmap, and
            // clearing the map makes the hand-over one-time.
            if (HashUtils.screenVehPhyHash.get("image") != null) {

                vehicleBitmap = (Bitmap) HashUtils.screenVehPhyHash.get("image");
                if (vehicleBitmap != null) {
                    Log.i("if if", "" + vehicleBitmap.getRowBytes());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    vehicleBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                    InputStream in = new ByteArrayInputStream(bytes.toByteArray());
                    baseBitmap = BitmapFactory.decodeStream(in, null, null);
                }
                HashUtils.screenVehPhyHash.clear();
            } else {
                // Without a handed-over bitmap, the base comes from <vehicle
                // dir>/vehicle/vehicleImage/<regNo>.jpg when that folder holds any file, and
                // otherwise from the built-in drawable.
                String currPath = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
                File vehicleImageFile = new File(currPath + "/vehicle/vehicleImage");

                if (!vehicleImageFile.exists()) {
                    baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.interiormirror1);
                    // copy(..., true) gives a mutable RGB_565 base. vehicleBitmap is a blank
                    // bitmap of the same size and config that receives both the base and the
                    // strokes.
                    baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);
                    vehicleBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                } else {
                    String vehDir = Constants.getVehicleDirPath(this, regNo, android.os.Environment.DIRECTORY_PICTURES);
                    String imagePath = regNo + ".jpg";
                    File vehDirFile = new File(vehDir + "/vehicle/vehicleImage");
                    vehDirFile.mkdirs();
                    File file = new File(vehDirFile, imagePath);
                    if (vehDirFile.listFiles().length > 0) {
                        baseBitmap = BitmapFactory.decodeFile(file.toString());
                        baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);
                        vehicleBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                    } else {
                        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.interiormirror1);
                        baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);
                        vehicleBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                    }
                }
            }

            // The list is rebuilt from scratch, so the strip starts with the job card's media and
            // loadPreviewImages then appends local files. The adapter must exist first because
            // loadPreviewImages updates it.
            mediaWrappers.clear();
            selectedMedia.clear();
            for (String mediaPath : jobCardDetails.mediaItems) {
                mediaWrappers.add(new MiscleWrapper(mediaPath, false));
            }
            setupMediaAdapter(mediaWrappers);
            loadPreviewImages();

            // baseBitmap is painted once onto vehicleBitmap. Strokes then go onto vehicleBitmap
            // only, which is what the view shows and what gets saved.
            drawCanvas = new Canvas(vehicleBitmap);
            drawPaint = new Paint();
            drawPaint.setColor(Color.BLUE);
            drawPaint.setStrokeWidth(5);
            drawMatrix = new Matrix();
            drawCanvas.drawBitmap(baseBitmap, drawMatrix, drawPaint);
            vehicleImageView.setImageBitmap(vehicleBitmap);

            vehicleImageView.setOnTouchListener((view, event) -> handleDrawTouch(view, event));

        } catch (Exception ex) {
            if (ex.getMessage() != null) {
                Log.e(logTag, "Carline [" + ex.getMessage() + "]");
            }
        }
        // Without the "JS" entry the static selectedCount is first set to the count saved for
        // this regNo, so the cells show this vehicle's level. restoreIndicators then only adds
        // fills and never clears.
        if (HashUtils.screenMainHashUpdate.get("JS") == null) {
            selectedCount = fuelPrefs.getInt(regNo, 0);
            resetIndicators();
        }
        // The second strip lists jobCardDetails.images as path strings, previewed through
        // openPathPreview.
        ImagesAdapter adaptor = new ImagesAdapter(this, jobCardDetails.images, (position, item) -> {
            openPathPreview(position, item);
        });
        pndImagesRecycler.setAdapter(adaptor);
        // Runs in both cases, filling the level saved for regNo on top of whatever the steps above
        // filled.
        restoreIndicators();

    }

    public void onCustInfoClicked(View view) {
        Log.i(logTag, "onCustInfoClicked");
        Intent first = new Intent(this, CustomerInfo.class);
        startActivity(first);
    }

    public void onDentScratchClick(View view) {
        // The view's tag picks the tool: "0" highlights scratch and paints red, "1" highlights
        // dent and paints blue, and any other tag changes nothing. drawPaint must already exist
        // from onCreate.
        String strVal = view.getTag().toString();
        Log.i("TAG = ", strVal);
        if (strVal.equalsIgnoreCase("0")) {
            dentRadio.setBackgroundColor(Color.parseColor("#949494"));
            dentRadio.setTextColor(Color.parseColor("#44494c"));
            refreshRadio.setBackgroundColor(Color.parseColor("#949494"));
            refreshRadio.setTextColor(Color.parseColor("#44494c"));
            scratchRadio.setBackgroundColor(Color.parseColor("#44494c"));
            scratchRadio.setTextColor(Color.parseColor("#da261d"));
            drawPaint.setColor(Color.RED);
        } else if (strVal.equalsIgnoreCase("1")) {
            scratchRadio.setBackgroundColor(Color.parseColor("#949494"));
            scratchRadio.setTextColor(Color.parseColor("#44494c"));
            refreshRadio.setBackgroundColor(Color.parseColor("#949494"));
            refreshRadio.setTextColor(Color.parseColor("#44494c"));
            dentRadio.setBackgroundColor(Color.parseColor("#44494c"));
            dentRadio.setTextColor(Color.parseColor("#00418b"));

            try {
                drawPaint.setColor(Color.BLUE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onHistoryClicked(View view) {
        Log.i(logTag, "onHistoryClicked");
        Intent first = new Intent(this, VehicleHistory.class);
        startActivity(first);
    }

    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        Constants.onHomePressClearAllActivity(this);
    }

    public void onImageClick(View view) {
        try {
            // Starts a capture only while the strip holds fewer than 10 items. The output file is
            // shared through FileProvider, and read and write permission is granted to every
            // activity that can handle the capture intent, since other apps cannot use the content
            // URI without a grant.
            if (mediaAdapter.getItemCount() < 10) {
                pendingImagePath = createImageFilePath();
                File file = new File(pendingImagePath);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                android.net.Uri outputFileUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority),
                        file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // 1337 is the request code that onActivityResult checks.
                startActivityForResult(cameraIntent, 1337);
                Log.e("File URI", file.getAbsolutePath());
            } else {
                showAlert("You can take only 10 pictures");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void onNextBtnClicked(View view) {
        Log.i(logTag, "onNextBtnClicked");
        // Exactly one start of DemandAndRepairsJCC happens: here when vehicleBitmap is null,
        // otherwise inside openDemandScreen, which starts nothing when the bitmap is null.
        Intent first = new Intent(this, DemandAndRepairsJCC.class);
        if (vehicleBitmap == null) {
            startActivity(first);
        }
        openDemandScreen();
    }

    public void onPrintBtnClicked(View view) {
        Log.i("UnApp", "onPrintBtnClicked");
    }

    public void onProSheetClicked(View view) {
        Log.i(logTag, "onProSheetClicked");
        Intent first = new Intent(this, ProbingSheet.class);
        startActivity(first);
    }

    public void onResetBtnClick(View view) {
        // Highlights refresh, reloads the default picture and paints it over vehicleBitmap with a
        // new canvas and paint, covering the strokes drawn so far.
        dentRadio.setBackgroundColor(Color.parseColor("#949494"));
        dentRadio.setTextColor(Color.parseColor("#44494c"));
        scratchRadio.setBackgroundColor(Color.parseColor("#949494"));
        scratchRadio.setTextColor(Color.parseColor("#44494c"));
        refreshRadio.setBackgroundColor(Color.parseColor("#44494c"));
        refreshRadio.setTextColor(Color.parseColor("#ffffff"));

        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.interiormirror1);
        baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);
        drawCanvas = new Canvas(vehicleBitmap);
        drawPaint = new Paint();
        if (dentRadio.isSelected()) {
            drawPaint.setColor(Color.RED);
        } else {
            drawPaint.setColor(Color.BLUE);
        }
        drawPaint.setStrokeWidth(5);
        drawMatrix = new Matrix();
        drawCanvas.drawBitmap(baseBitmap, drawMatrix, drawPaint);
        vehicleImageView.setImageBitmap(vehicleBitmap);
    }

    public void onSaveBtnClicked(View view) {
        Log.i("UnApp", "onSaveBtnClicked");
    }

    public void onSaveClicked(View view) {
        saveVehicleImage();
    }

    public void onVehInfoClicked(View view) {
        Log.i(logTag, "onVehInfoClicked");
        Intent first = new Intent(this, VehicleInfo.class);
        startActivity(first);
    }

    public void storeScreenState()
    {
        Log.i(logTag, "setFilledDetails");
        if (vehicleBitmap != null) {
            screenData.put("image", vehicleBitmap);
            fuelScreenData.put("fuelimg", fuelBitmap);

        }
        screenData.put("progress", MainActivity.emptyValue);
        HashUtils.setScreenVehPhyHash(screenData);
        HashUtils.screenVehPhyHash.putAll(fuelScreenData);
    }
    /**
     * Shows a modal alert with the message and a single Ok button that dismisses it.
     */
    public void showAlert(String msg) {
        Log.i(msg, "showAlertOk");
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void restoreIndicators() {
        // Fills the first n cells, where n is the level saved under regNo. With 0 or no entry
        // nothing changes, and cells that are already filled stay filled.
        if (Integer.parseInt(fuelPrefs.getInt(regNo, 0) + "") > 0) {
            filledCount = Integer.parseInt(fuelPrefs.getInt(regNo, 0) + "");
            for (int index = 0; index < filledCount; index++) {
                indicatorViews[index].setBackgroundColor(Color.parseColor("#fbc45b"));
            }

        }
    }
}
