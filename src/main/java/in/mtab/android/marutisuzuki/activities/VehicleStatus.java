/*
 * Records a vehicle's condition at pickup. The user draws dent and scratch marks on a car image by
 * touch, sets a ten-box fuel indicator that is stored per registration number in
 * SharedPreferences, and takes up to ten extra photos with the camera. onCreate reads the user,
 * dealer and registration from preferences and the job card from the intent. It restores the
 * drawing from HashUtils or from disk and fills two horizontal photo lists. The drawing state
 * (vehicleBitmap, overlayBitmap, drawCanvas, drawPaint) is shared by the touch handler, reset and
 * save methods, so onCreate must build it before any touch. Next merges photo paths into the job
 * card, writes the images and opens UnApprovedFitments.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.ImagesAdapter;
import in.mtab.android.marutisuzuki.adapters.MiscleImageAdapter;
import in.mtab.android.marutisuzuki.fragments.MediaPreviewScreen;
import in.mtab.android.marutisuzuki.model.MiscleWrapper;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

public class VehicleStatus extends AppCompatActivity {
    /**
     * Number of fuel boxes lit, parsed from the clicked box's tag. It is static, so it outlives
     * this activity instance, and resetIndicators repaints from it.
     */
    public static int selectedIndex;
    Context appContext;
    String pendingTag = "";
    /**
     * Output path created in onImageClick before the camera starts, and read back in
     * onActivityResult when the camera reports success.
     */
    String pendingImagePath;
    /**
     * Replaced in onCreate by the stored registration number. It names every image file and keys
     * the fuel preference entries.
     */
    String regNumber = " ";
    /**
     * Static and recreated in onCreate and loadPreviousImages. saveVehicleImages reads it by
     * integer keys 0 to size-1.
     */
    public static HashMap<Integer,String> mediaPaths;
    int previewCount;
    TabLayout tabLayout;
    LinearLayout imagesLayout, fuelParentLayout,fuelImageLayout;
    RelativeLayout addImagesLayout;
    Button scanImagesButton;
    ImageView captureView, vehicleImageView;
    public ImageView deleteImageView;

    String userId, dealerCode,recallTechCamp="",recallPic="";

    RadioButton dentRadio, scratchRadio, refreshRadio;
    TextView saveTextView;
    /**
     * Stroke paint whose colour onDentScratchClick switches: red for tag "0", blue for tag "1";
     * onCreate starts it blue.
     */
    public Paint drawPaint;
    /**
     * Canvas bound to vehicleBitmap, so each stroke drawn through it changes the bitmap the
     * ImageView shows.
     */
    Canvas drawCanvas;
    Matrix drawMatrix;
    OpeningJobCardDetails jobCardDetails;
    TextView userNameView, dealerNameView;
    /**
     * overlayBitmap is the base picture (car drawable, saved drawing or published bitmap), painted
     * once into vehicleBitmap, which then gathers the user's strokes. fuelBitmap holds the last
     * fuel-strip snapshot.
     */
    Bitmap overlayBitmap, vehicleBitmap,fuelBitmap;

    /**
     * The "spfuelindicator" file maps each registration number to its count of lit fuel boxes.
     */
    SharedPreferences indicatorPrefs, fuelIndicatorPrefs;
    /**
     * Last touch point; during a move the start point is advanced so each segment begins where the
     * previous one ended.
     */
    float touchStartX = 0, touchStartY = 0, touchX = 0, touchY = 0;
    int highlightedCount = 0;

    /**
     * Registration-to-count entries set by clicks in this instance; every click writes all of them
     * to fuelIndicatorPrefs.
     */
    HashMap<String, Integer> savedIndicators = new HashMap<>();
    /**
     * loadedIndicators, the two snapshots and the two lists are used only by onCreate's parsing of
     * stored fuel counts.
     */
    HashMap<String, Integer> loadedIndicators = new HashMap<>();
    ArrayList<String> keySnapshot = new ArrayList<>(), valueSnapshot = new ArrayList<>();
    List<String> keyList, valueList;
    String logTag = this.getClass().getName();
    /**
     * Maps handed to HashUtils by storeScreenData; the "image" entry is what onCreate reads back.
     */
    HashMap<String, Object> screenData = new HashMap<>();
    HashMap<String, Object> fuelScreenData = new HashMap<>();
    private RecyclerView miscleRecycler;
    private MiscleImageAdapter miscleAdapter;
    private ArrayList<MiscleWrapper> mediaWrappers = new ArrayList<>();
    /**
     * Wrappers currently checked in the adapter; deletePicture removes exactly these.
     */
    private ArrayList<MiscleWrapper> selectedWrappers = new ArrayList<>();
    private ArrayList<Integer> indexList = new ArrayList<>();
    /**
     * The ten fuel boxes in layout order, so index i is level i+1. The array is static and shared,
     * filled in onCreate and cleared in onDestroy.
     */
    public static LinearLayout[] indicatorBoxes = new LinearLayout[10];
    SharedPreferenceHelper prefHelper = null;


    /**
     * Builds a fresh path of the form <vehicle dir>/vehicle/<reg>_<millis>.jpg, creating the
     * folder if needed. For example, reg "AB12" at 1000 ms gives ".../vehicle/AB12_1000.jpg". It
     * deletes any file already at that name but does not create one; the camera app writes the
     * file.
     */
    private String createVehicleImagePath() {
        File imageFile;
        String sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);

        String imgName = regNumber + "_" + System.currentTimeMillis() + ".jpg";
        File sdDir = new File(sdCardDirectory + "/vehicle/");
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        imageFile = new File(sdDir, imgName);
        if (imageFile.exists())
            imageFile.delete();

        String imagePath = sdDir + "/" + imgName;
        Log.i("imagePath = ", imagePath);

        return imagePath;
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size. It draws the background drawable
     * first, or fills white when there is none, so transparent areas come out white. The view must
     * already be laid out: a zero width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Fuel box click. The box tag is the level, so tag "4" lights boxes 0 to 3. The tag must parse
     * as an integer no larger than 10, or parsing or indexing throws. The level is saved under the
     * current registration and the strip is repainted.
     */
    View.OnClickListener indicatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.v(getClass().getName(), "You clicked on[" + view.getTag() + "]");
            selectedIndex = Integer.parseInt(view.getTag().toString());

            savedIndicators.put(regNumber, selectedIndex);

            // Writes every entry gathered in this instance, not only the current one; apply()
            // commits asynchronously.
            for (Map.Entry<String, Integer> entry : savedIndicators.entrySet()) {
                SharedPreferences.Editor editor = fuelIndicatorPrefs.edit().putInt(entry.getKey(), entry.getValue());
                editor.apply();
            }

            // Clearing all ten first is what turns off boxes above a lowered level.
            for (LinearLayout layout : indicatorBoxes) {
                layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }

            for (int i = 0; i < selectedIndex; i++) {
                indicatorBoxes[i].setBackgroundColor(Color.parseColor("#fbc45b"));
            }
        }
    };

    /**
     * Lights the stored count for the current registration on top of whatever is painted. It never
     * clears boxes, and a missing or zero entry changes nothing.
     */
    private void highlightSavedIndicators() {
        if (fuelIndicatorPrefs.getInt(regNumber, 0) > 0) {
            highlightedCount = fuelIndicatorPrefs.getInt(regNumber, 0);

            for (int i = 0; i < highlightedCount; i++) {
                indicatorBoxes[i].setBackgroundColor(Color.parseColor("#fbc45b"));
            }
        }
    }

    /**
     * Draws freehand strokes straight onto vehicleBitmap using the touch coordinates unchanged.
     * Down marks a dot, each move adds a segment from the previous point, and up adds the last
     * segment. It always reports the event as consumed.
     */
    private boolean onDrawTouch(View v, MotionEvent event) {
        Log.v(logTag, "vehicle touch");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                // The dot marks the point where the finger first makes contact with the screen
                drawCanvas.drawCircle(touchStartX, touchStartY, 4, drawPaint);
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                // The line is drawn when the finger moves across the screen and when the finger is lifted
                drawCanvas.drawLine(touchStartX, touchStartY, touchX, touchY, drawPaint);
                break;
            // Invalidates on each move so the stroke shows while drawing, then returns early,
            // skipping the shared invalidate below.
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                drawCanvas.drawLine(touchStartX, touchStartY, touchX, touchY, drawPaint);
                vehicleImageView.invalidate();
                touchStartX = touchX;
                touchStartY = touchY;
                return true;
            // Other actions, such as cancel, draw nothing.
            default:
                return true;
        }
        // Reached only after down and up, which still need a redraw.
        vehicleImageView.invalidate();
        return true;
    }
    /**
     * The item is a path string from ImagesAdapter. The preview fragment is added over the content
     * root and pushed on the back stack, so Back closes it and returns here.
     */
    private void openMediaPreview(Integer i, Object item) {
        String mediaPath = (String) item;
        Fragment fragment = new MediaPreviewScreen();
        Bundle bundle = new Bundle();
        bundle.putString("keyMediaPath", mediaPath);
        bundle.putBoolean("keyIsVideo", false);
        fragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment, "PreviewScreen")
                .addToBackStack("PreviewScreen")
                .commit();
    }
    /**
     * Same preview as openMediaPreview, but takes the path from a MiscleWrapper supplied by the
     * photo list.
     */
    private void openWrapperPreview(Integer i, Object item) {
        MiscleWrapper wrapper = (MiscleWrapper) item;
        Fragment fragment = new MediaPreviewScreen();
        Bundle bundle = new Bundle();
        bundle.putString("keyMediaPath", wrapper.getMediaPath());
        bundle.putBoolean("keyIsVideo", false);
        fragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment, "PreviewScreen")
                .addToBackStack("PreviewScreen")
                .commit();
    }
    /**
     * Keeps selectedWrappers in step with the adapter's check state; removal relies on
     * MiscleWrapper equality.
     */
    private void onSelectionChanged(Boolean isSelected, Object item) {
        MiscleWrapper wrapper = (MiscleWrapper) item;
        if(isSelected)
            selectedWrappers.add(wrapper);
        else
            selectedWrappers.remove(wrapper);
    }
    /**
     * Paints all boxes neutral, then lights the first selectedIndex boxes. selectedIndex keeps its
     * value from any earlier instance in the same process.
     */
    private void resetIndicators() {
        for (int i = 0; i < indicatorBoxes.length; i++) {
            indicatorBoxes[i].setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

        for (int i = 0; i < selectedIndex; i++) {
            indicatorBoxes[i].setBackgroundColor(Color.parseColor("#fbc45b"));
        }
    }
    /**
     * Next-button save, which only runs when a drawing bitmap exists. The drawing is written
     * twice: as JPEG quality 80 to vehicle/<reg>.jpg, and as PNG bytes to
     * vehicle/vehicleImage/<reg>.jpg, the copy onCreate decodes later. The bitmap is then
     * published through storeScreenData and ".jpg" entries of mediaPaths are merged into the job
     * card. Whether or not writing fails, UnApprovedFitments is started with the job card.
     */
    private void saveVehicleImages() {
        Log.i(logTag, "onSaveClicked");
        if (vehicleBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                vehicleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                ByteArrayOutputStream bytess = new ByteArrayOutputStream();
                vehicleBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytess);


                String sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);

                String imgNamee = regNumber + ".jpg";
                File imagePathJPG = new File(sdCardDirectory + "/vehicle/vehicleImage");
                File sdDirr = new File(sdCardDirectory + "/vehicle/");
                imagePathJPG.mkdirs();

                if (!sdDirr.exists()) {
                    sdDirr.mkdirs();
                }
                File fiii = new File(sdDirr, imgNamee);
                File fiiii = new File(imagePathJPG, imgNamee);
                // Existing files are removed first because createNewFile returns false for an
                // existing file, and then no bytes would be written.
                if (fiii.exists())
                    fiii.delete();
                if (fiiii.exists())
                    fiiii.delete();
                if (fiii.createNewFile()) {
                    try (FileOutputStream foss = new FileOutputStream(fiii)) {
                        foss.write(bytes.toByteArray());
                    }
                }
                if (fiiii.createNewFile()) {
                    try (FileOutputStream foss = new FileOutputStream(fiiii)) {
                        foss.write(bytess.toByteArray());
                    }
                }
                // Publishing before navigating means returning to this screen restores the latest
                // strokes from HashUtils.
                storeScreenData();

                // A path is merged when it contains ".jpg" anywhere and is not already in the job
                // card, so repeated saves add no duplicates.
                for (int i =0; i < mediaPaths.size(); i++){
                    if(mediaPaths.get(i) != null && mediaPaths.get(i).contains(".jpg") && !jobCardDetails.mediaItems.contains(mediaPaths.get(i))){
                        jobCardDetails.mediaItems.add(mediaPaths.get(i));
                    }
                }
                Intent intentUnApp =   new Intent(appContext, UnApprovedFitments.class);
                intentUnApp.putExtra("Details", jobCardDetails);
                startActivity(intentUnApp);
            } catch (Exception ex) {
                Log.v("EXCEPTION", ex.getMessage());
                Intent intentUnApp =   new Intent(appContext, UnApprovedFitments.class);
                intentUnApp.putExtra("Details", jobCardDetails);
                startActivity(intentUnApp);
            }
        }
    }
    /**
     * Snapshots the fuel strip into fuelBitmap and writes it as JPEG quality 100 to
     * vehicle/fuelImage/<reg>.jpg, replacing any earlier file. Write failures are only printed.
     */
    private void saveFuelImage(View v) {
        v.setDrawingCacheEnabled(true);
        fuelBitmap = captureViewBitmap(v);
        String sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);

        String imgName = regNumber + ".jpg";
        File imagePath = new File(sdCardDirectory + "/vehicle/fuelImage");
        imagePath.mkdirs();
        File imageFile = new File(imagePath, imgName);
        if (imageFile.exists())
            imageFile.delete();
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            fuelBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
    }
    /**
     * Save-button variant that stays on this screen. It writes only the JPEG at vehicle/<reg>.jpg,
     * not the vehicleImage copy, then publishes the bitmap to HashUtils.
     */
    private void saveVehicleImage(){
        Log.i(logTag, "onSaveClicked");
        if (vehicleBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                vehicleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                String sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);
                String imgName = regNumber + ".jpg";
                File sdDir = new File(sdCardDirectory + "/vehicle/");
                sdDir.mkdirs();
                File imageFile = new File(sdDir, imgName);
                if (imageFile.exists())
                    imageFile.delete();
                if (imageFile.createNewFile()) {
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        fos.write(bytes.toByteArray());
                    }
                }
                storeScreenData();
            } catch (Exception ex) {
                Log.v("EXCEPTION", ex.getMessage());
            }
        }
    }
    /**
     * Adds each regular file in <vehicle dir>/vehicle/ to the photo list, after the job card items
     * onCreate already placed there. The drawing file <reg>.jpg and the vehicleImage folder are
     * skipped, and other folders fail the isFile test. It also resets mediaPaths and creates the
     * folders, so listFiles gets a real directory.
     */
    private void loadPreviousImages() {
        mediaPaths = new HashMap<Integer,String>();
        previewCount = 0;

        Log.v(logTag, "Contoso showPrevImages called");
        String sdCardDirectory;
        String imgName;

        MainActivity.emptyValue.equals("");
        sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);

        Log.v(logTag, "Contoso showPrevImages called [" + sdCardDirectory + "]");
        File sdDir = new File(sdCardDirectory + "/vehicle/");
        if (sdDir.exists()) {
            sdCardDirectory = Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES);
            imgName = regNumber + ".jpg";
            File imagePathJPG = new File(sdCardDirectory + "/vehicle/vehicleImage");
            File imageFileJPG = new File(imagePathJPG, imgName);
        }

        File imagePathJPGa = new File(sdCardDirectory + "/vehicle/vehicleImage");
        if (!imagePathJPGa.exists()) {
            imagePathJPGa.mkdirs();
        }

        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        File[] files = sdDir.listFiles();
        int count = sdDir.listFiles().length;


        for (int i = 0; i < count; i++) {
            final String path = files[i].toString();

            File f = new File(path);

            Log.v(logTag, "Contoso showPrevImages called file path [" + f.getAbsolutePath() + "] exists[" + f.exists() + "]");

            if (f.exists()) {
                // A containment test on the full path, so only the drawing file in this folder
                // matches, not other files that start with the registration.
                if (!path.contains(sdDir + "/" + regNumber + ".jpg") && !path.equalsIgnoreCase(sdDir.toString() + "/vehicleImage")) {
                    File imgFile = new File(path);
                    final boolean isFile = imgFile.isFile();

                    if (isFile) {
                        mediaWrappers.add(new MiscleWrapper(path, false));
                    }
                    // The adapter is refreshed for every accepted entry, so the list grows while
                    // the folder is scanned.
                    miscleAdapter.updateItems(mediaWrappers);
                }
            }
        }


    }
    /**
     * The adapter gets the same mediaWrappers instance that later code mutates and passes back
     * through updateItems. A tap opens a preview and a check change updates selectedWrappers.
     */
    private void setupMiscleAdapter(ArrayList<MiscleWrapper> dataset) {
        miscleAdapter = new MiscleImageAdapter(this, dataset ,(i, item) -> {
            openWrapperPreview(i, item);
        }, (isSelected, item)->{
            onSelectionChanged(isSelected, item);
        });
        miscleRecycler.setAdapter(miscleAdapter);
    }
    /**
     * Removes each selected photo from the list and from the job card. The local file is deleted
     * unless its path contains the remote media prefix, since those items have no local file. The
     * list is then refreshed and the selection emptied. With nothing selected it only shows a
     * prompt.
     */
    public void deletePicture(View view) {
        if (selectedWrappers.size() > 0){
            for (MiscleWrapper item : selectedWrappers) {
                mediaWrappers.remove(item);
                jobCardDetails.mediaItems.remove(item.getMediaPath());
                if (!item.getMediaPath().contains("https://media.example/PickDropMedia/")) {
                    File f = new File(item.getMediaPath());
                    if (f.exists()) {
                        Log.d("VehicleStatus", "File Deleted = " + f.delete());
                    }
                }
            }
            miscleAdapter.updateItems(mediaWrappers);
            selectedWrappers.clear();
            Toast.makeText(appContext,"Deleted Successfully",Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(appContext,"Please select files to delete.",Toast.LENGTH_SHORT).show();
    }

    public void logoutMe(View view) {
        Constants.callLogout(VehicleStatus.this);
    }
    /**
     * Request 1337 comes from onImageClick. On success the camera has written to pendingImagePath,
     * which joins the list; the toast counts all list items against the ten-photo limit. Any
     * exception here is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The cancel branch does not check the request code.
            if (requestCode == 1337 && resultCode == RESULT_OK) {
                mediaWrappers.add(new MiscleWrapper(pendingImagePath, false));
                miscleAdapter.updateItems(mediaWrappers);
                Toast.makeText(appContext, "Clicked  " + miscleAdapter.getItemCount() + "  out of 10 pictures", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(appContext, "Picture was not taken", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){}
    }
    public void onBackBtnClicked(View view) {
        Log.i(logTag, "onBackBtnClicked");
        onBackPressed();
    }
    /**
     * Publishes the drawing before leaving so the previous screen's flow can return to it.
     */
    @Override
    public void onBackPressed(){
        Log.i(logTag, "onBackPressed");
        storeScreenData();

        super.onBackPressed();
    }
    /**
     * Clears only the slots whose views belong to this activity, so a newer instance's boxes in
     * the static array stay intact.
     */
    @Override
    protected void onDestroy() {
        for (int i = 0; i < indicatorBoxes.length; i++) {
            if (indicatorBoxes[i] != null && indicatorBoxes[i].getContext() == this) {
                indicatorBoxes[i] = null;
            }
        }
        super.onDestroy();
    }
    /**
     * The order matters: views and preferences first, then the fuel strip restore, the drawing
     * setup inside one try block, and finally the lists and tabs.
     */
    @SuppressLint({"WrongThread", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appContext ends up as the application context after a later line, and is used for toasts
        // and the Next intent.
        this.appContext = this;

        setContentView(R.layout.vehicle_status_layout);

        prefHelper = new SharedPreferenceHelper(this);

        indicatorPrefs = getSharedPreferences("indicator", MODE_PRIVATE);
        fuelIndicatorPrefs = getSharedPreferences("spfuelindicator", MODE_PRIVATE);


        TextView myTextView = findViewById(R.id.tvPickupDetials);
        myTextView.setText(Html.fromHtml("PICKUP DATE & TIME"));

        tabLayout = findViewById(R.id.tabs);
        imagesLayout = findViewById(R.id.imageslayout);
        addImagesLayout = findViewById(R.id.addimages);

        fuelParentLayout = findViewById(R.id.llfuelParent);
        fuelImageLayout = findViewById(R.id.llfuelimg);

        appContext = this.getApplicationContext();
        Log.i(logTag, "Inside onCreate");
        dentRadio = findViewById(R.id.tvDent);
        scratchRadio = findViewById(R.id.tvScratech);
        refreshRadio = findViewById(R.id.tvRefresh);
        // Every value falls back to "0" when the shared app preferences lack the key.
        SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "0");
        dealerCode = sharedPreferences.getString("dealer", "0");
        regNumber = sharedPreferences.getString("regNo", "0");
        recallTechCamp=sharedPreferences.getString("RecallTechCamp","0");
        recallPic=sharedPreferences.getString("RecallPic","0");
        // Copies the VIN from the shared app preferences into the helper's store under "VIN".
        prefHelper.saveStringPref("VIN", sharedPreferences.getString("VINNO", "0"));

        userNameView = findViewById(R.id.txtUserName);
        dealerNameView = findViewById(R.id.txtDealerName);

        userNameView.setText(userId);
        dealerNameView.setText(dealerCode);

        Button regIdButton = findViewById(R.id.btnRegId);
        regIdButton.setText(regNumber);

        captureView = findViewById(R.id.tvCapture);
        vehicleImageView = findViewById(R.id.vehicleImage);
        saveTextView = findViewById(R.id.tvSave);
        deleteImageView = findViewById(R.id.ivDelImg);

        TextView inventoryDetailsTextView = findViewById(R.id.tvInventoryDetails);
        inventoryDetailsTextView.setBackgroundColor(Color.parseColor("#fbc45b"));
        inventoryDetailsTextView.setTextColor(Color.parseColor("#111111"));

        TextView vehicleStatusTextView = findViewById(R.id.tvVehicleStatus);
        vehicleStatusTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        vehicleStatusTextView.setTextColor(Color.parseColor("#CC0000"));


        // The job card extra is required. An empty or null media list is replaced with a fresh
        // list so later add and contains calls have one to use.
        if( getIntent()!= null) {
            jobCardDetails = (OpeningJobCardDetails) getIntent().getSerializableExtra("Details");
            if(jobCardDetails.mediaItems == null || jobCardDetails.mediaItems.isEmpty())
                jobCardDetails.mediaItems = new ArrayList<>();
        }

        RecyclerView imagesRecycler = findViewById(R.id.rvPnDImages);
        imagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        miscleRecycler = findViewById(R.id.rvMiscle);
        miscleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // This order fixes box index i to fuel level i+1, the mapping that the click listener and
        // every repaint loop rely on.
        indicatorBoxes[0] = (LinearLayout) findViewById(R.id.one);
        indicatorBoxes[1] = (LinearLayout) findViewById(R.id.two);
        indicatorBoxes[2] = (LinearLayout) findViewById(R.id.three);
        indicatorBoxes[3] = (LinearLayout) findViewById(R.id.four);
        indicatorBoxes[4] = (LinearLayout) findViewById(R.id.five);
        indicatorBoxes[5] = (LinearLayout) findViewById(R.id.six);
        indicatorBoxes[6] = (LinearLayout) findViewById(R.id.seven);
        indicatorBoxes[7] = (LinearLayout) findViewById(R.id.eight);
        indicatorBoxes[8] = (LinearLayout) findViewById(R.id.nine);
        indicatorBoxes[9] = (LinearLayout) findViewById(R.id.ten);

        indicatorBoxes[0].setOnClickListener(indicatorClickListener);
        indicatorBoxes[1].setOnClickListener(indicatorClickListener);
        indicatorBoxes[2].setOnClickListener(indicatorClickListener);
        indicatorBoxes[3].setOnClickListener(indicatorClickListener);
        indicatorBoxes[4].setOnClickListener(indicatorClickListener);
        indicatorBoxes[5].setOnClickListener(indicatorClickListener);
        indicatorBoxes[6].setOnClickListener(indicatorClickListener);
        indicatorBoxes[7].setOnClickListener(indicatorClickListener);
        indicatorBoxes[8].setOnClickListener(indicatorClickListener);
        indicatorBoxes[9].setOnClickListener(indicatorClickListener);

        mediaPaths = new HashMap<Integer,String> ();
        try {
            Log.v(logTag, "Contoso image [" + HashUtils.screenVehPhyHash.get("image") + "]");

            // With a "JS" entry present, the strip is rebuilt from stored preferences; otherwise
            // resetIndicators at the end of the try block paints from selectedIndex.
            if (HashUtils.screenMainHashUpdate.get("JS") != null) {
                // Values are cast to Integer because the click listener stores them with putInt.
                Map<String, ?> allEntries = getSharedPreferences("spfuelindicator", MODE_PRIVATE).getAll();

                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    loadedIndicators.put(entry.getKey(), (Integer) entry.getValue());
                }

                for (LinearLayout layout : indicatorBoxes) {
                    layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
                // Runs at most once. It turns keySet() and values() back into lists by parsing
                // their toString form: the text after "[" up to "]", split on commas and trimmed.
                // For example, keys "[KA01, MH02]" and values "[3, 7]" with reg MH02 give k=1,
                // then value 7, then boxes 0 to 6 lit.
                for (int i = 0; i < 1 && !loadedIndicators.isEmpty(); i++) {

                    keySnapshot.add(i, loadedIndicators.keySet().toString());
                    valueSnapshot.add(i, loadedIndicators.values().toString());

                    String keys = keySnapshot.get(0);

                    Pattern pattern = Pattern.compile("\\[([^\\]]+)");
                    Matcher matcher = pattern.matcher(keys);

                    List<String> elements = new ArrayList<>();

                    while (matcher.find()) {
                        elements.add(matcher.group(1));
                    }

                    // Parsing individual elements
                    for (i = 0; i < 1; i++) {
                        String keysGroup = elements.get(i);

                        String[] keyItems = keysGroup.toString().split(",");
                        for (int j = 0; j < keyItems.length; j++) {
                            keyItems[j] = keyItems[j].trim();

                        }

                        keyList = Arrays.asList(keyItems);

                    }

                    String values = valueSnapshot.get(0);

                    Pattern patterns = Pattern.compile("\\[([^\\]]+)");
                    Matcher matchers = patterns.matcher(values);

                    List<String> elementss = new ArrayList<>();

                    while (matchers.find()) {
                        elementss.add(matchers.group(1));
                    }

                    for (i = 0; i < 1; i++) {
                        String valuesGroup = elementss.get(i);

                        String[] valueItems = valuesGroup.split(",");
                        for (int j = 0; j < valueItems.length; j++) {
                            valueItems[j] = valueItems[j].trim();
                        }

                        // Convert valueItems to a list
                        valueList = Arrays.asList(valueItems);

                    }

                    // Pairs a key with the value at the same position, relying on a HashMap
                    // iterating keySet and values in the same order.
                    if (keyList.contains(regNumber)) {
                        for (int k = 0; k < keyList.size(); k++) {
                            for (int r = 0; r < valueList.size(); r++) {
                                if (keyList.get(k).equals(regNumber) && k == r) {
                                    highlightedCount = Integer.parseInt(valueList.get(r));

                                    for (int s = 0; s < highlightedCount; s++) {
                                        indicatorBoxes[s].setBackgroundColor(Color.parseColor("#fbc45b"));

                                    }
                                }
                            }
                        }
                    }
                }
            }


            // A bitmap published by storeScreenData wins over disk. A PNG round trip makes
            // overlayBitmap a separate copy, while vehicleBitmap stays the published object. The
            // map is cleared so a later onCreate reads from disk instead.
            if (HashUtils.screenVehPhyHash.get("image") != null) {
                vehicleBitmap = (Bitmap) HashUtils.screenVehPhyHash.get("image");
                if (vehicleBitmap != null) {
                    Log.i("if if", "" +  vehicleBitmap.getRowBytes());
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    vehicleBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                    overlayBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytearrayoutputstream.toByteArray()), null, null);
                }
                HashUtils.screenVehPhyHash.clear();
            } else {

                // Disk fallback. A missing or empty vehicleImage folder gives the stock car
                // drawable; otherwise <reg>.jpg there is decoded. vehicleBitmap is then a blank
                // bitmap of the same size and config for the overlay to be painted into.
                File imagePathJPG = new File(Constants.getVehicleDirPath(this, regNumber, Environment.DIRECTORY_PICTURES) + "/vehicle/vehicleImage");

                if (!imagePathJPG.exists()) {
                    overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_new).copy(Bitmap.Config.RGB_565, true);

                    vehicleBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), overlayBitmap.getConfig());
                } else {

                    String imgName = regNumber + ".jpg";
                    File imageFile = new File(imagePathJPG, imgName);
                    imagePathJPG.mkdirs();
                    if (imagePathJPG.listFiles().length > 0) {

                        overlayBitmap = BitmapFactory.decodeFile(imageFile.toString()).copy(Bitmap.Config.RGB_565, true);

                        vehicleBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), overlayBitmap.getConfig());
                    } else {
                        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_new).copy(Bitmap.Config.RGB_565, true);
                        vehicleBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), overlayBitmap.getConfig());

                    }

                }
            }

            // The photo list is rebuilt from the job card's items first, then files found on disk
            // are appended.
            mediaWrappers.clear();
            selectedWrappers.clear();

            for (String item : jobCardDetails.mediaItems) {
                mediaWrappers.add(new MiscleWrapper(item, false));
            }
            setupMiscleAdapter(mediaWrappers);
            loadPreviousImages();

            // The canvas wraps vehicleBitmap and the overlay is painted once with an identity
            // matrix. Strokes then accumulate on that bitmap.
            drawCanvas = new Canvas(vehicleBitmap);
            drawPaint = new Paint();
            drawPaint.setColor(Color.BLUE);
            drawPaint.setStrokeWidth(5);
            drawMatrix = new Matrix();
            drawCanvas.drawBitmap(overlayBitmap, drawMatrix, drawPaint);
            vehicleImageView.setImageBitmap(vehicleBitmap);
            vehicleImageView.setOnTouchListener((view, motionEvent) -> {
                onDrawTouch(view, motionEvent);
                return true;
            });
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(logTag, "Contoso [" + ex.getMessage() + "]");
        }

        if (HashUtils.screenMainHashUpdate.get("JS") == null) {
            resetIndicators();
        }
        // The pickup image list shows jobCardDetails.images; a tap opens a path preview.
        imagesRecycler.setAdapter(new ImagesAdapter(this, jobCardDetails.images, (i, item) -> {
            openMediaPreview(i, item);
        }));
        // Runs after either restore path and adds the current registration's stored count.
        highlightSavedIndicators();


        scanImagesButton = findViewById(R.id.body_sacnimages);

        // A Recall tab is added only when both recall flags are "Y"; otherwise only Photos exists.
        if (recallTechCamp.equals("Y") && recallPic.equals("Y")) {
            tabLayout.addTab(tabLayout.newTab().setText("Photos"));
            tabLayout.addTab(tabLayout.newTab().setText("Recall"));
        }
        else {
            tabLayout.addTab(tabLayout.newTab().setText("Photos"));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are told apart by their text, so renaming "Photos" changes which layout is
                // shown.
                if (tab.getText().toString().equals("Photos")) {

                    Log.e("Photot", "come");
                    imagesLayout.setVisibility(View.VISIBLE);
                    addImagesLayout.setVisibility(View.GONE);

                } else {
                    Log.e("Photot", "notcome");
                    imagesLayout.setVisibility(View.GONE);
                    addImagesLayout.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    public void onCustInfoClicked(View view) {
        Log.i(logTag, "onCustInfoClicked");
        Intent intentCustInfo = new Intent(this, CustomerInfo.class);
        startActivity(intentCustInfo);
    }

    /**
     * Tag "0" highlights the scratch button and switches drawPaint to red; tag "1" highlights dent
     * and switches to blue. Other tags do nothing. drawPaint must already exist from onCreate.
     */
    public void onDentScratchClick(View radioButton) {
        String status = radioButton.getTag().toString();

        Log.i("TAG = ", status);
        if (status.equalsIgnoreCase("0")) {
            dentRadio.setBackgroundColor(Color.parseColor("#949494"));
            dentRadio.setTextColor(Color.parseColor("#44494c"));
            refreshRadio.setBackgroundColor(Color.parseColor("#949494"));
            refreshRadio.setTextColor(Color.parseColor("#44494c"));
            scratchRadio.setBackgroundColor(Color.parseColor("#44494c"));
            scratchRadio.setTextColor(Color.parseColor("#da261d"));
            drawPaint.setColor(Color.RED);
        } else if (status.equalsIgnoreCase("1")) {
            scratchRadio.setBackgroundColor(Color.parseColor("#949494"));
            scratchRadio.setTextColor(Color.parseColor("#44494c"));
            refreshRadio.setBackgroundColor(Color.parseColor("#949494"));
            refreshRadio.setTextColor(Color.parseColor("#44494c"));
            dentRadio.setBackgroundColor(Color.parseColor("#44494c"));
            dentRadio.setTextColor(Color.parseColor("#00418b"));
            try {
                drawPaint.setColor(Color.BLUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onHistoryClicked(View view) {
        Log.i(logTag, "onHistoryClicked");
        Intent captInfoIntent = new Intent(this, VehicleHistory.class);
        startActivity(captInfoIntent);
    }

    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        Constants.onHomePressClearAllActivity(this);
    }

    /**
     * The ten-photo limit counts every item in the photo list, including job card items and files
     * found on disk. The output file is exposed through FileProvider. The URI travels as an extra
     * rather than intent data, so read/write access is granted explicitly to every activity that
     * can handle the capture intent.
     */
    public void onImageClick(View view) {
        try {
            int imagesCount = miscleAdapter.getItemCount();
            if (imagesCount < 10) {
                pendingImagePath = createVehicleImagePath();
                File newFile = new File(pendingImagePath);

                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                Uri outputUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), newFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                startActivityForResult(captureIntent, 1337);

                Log.e("File URI", newFile.getAbsolutePath());
            } else {
                showAlert("You can take only 10 pictures");
            }
        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * When RecallPic is "Y", exactly five entries of "recallbeforelist" must have a non-empty
     * thumb; for example, four filled thumbs give count 4, an alert and no navigation. Photo paths
     * are then merged into the job card without duplicates, and the drawing (which starts the next
     * screen) and the fuel strip are saved.
     */
    public void onNextBtnClicked(View view) {
        if (recallPic.equals("Y")) {
            ArrayList<RecallCQCarImage> recallaftermaster = prefHelper.getCQMaster("recallbeforelist");
            int count = 0;
            if (recallaftermaster == null) {
                showAlert("Please upload all 5 images for the Recall");
                return;
            } else {
                for (int index = 0; index < recallaftermaster.size(); index++) {

                    if (TextUtils.isEmpty(recallaftermaster.get(index).getThumb())) {

                    } else {
                        count++;
                    }

                }
                if (count != 5) {
                    showAlert("Please upload all 5 images for the Recall");
                    return;
                } else {
                    Log.i(logTag, "onNextBtnClicked");
                    for (MiscleWrapper item : mediaWrappers) {
                        if (!jobCardDetails.mediaItems.contains(item.getMediaPath())) {
                            jobCardDetails.mediaItems.add(item.getMediaPath());
                        }
                    }
                }
            }


        } else {
            Log.i(logTag, "onNextBtnClicked");
            for (MiscleWrapper item : mediaWrappers) {
                if (!jobCardDetails.mediaItems.contains(item.getMediaPath())) {
                    jobCardDetails.mediaItems.add(item.getMediaPath());
                }
            }

        }
        saveVehicleImages();
        saveFuelImage(fuelParentLayout);


    }

    public void onPrintBtnClicked(View view) {
        Log.i("UnApp", "onPrintBtnClicked");
    }

    public void onProSheetClicked(View view) {
        Log.i(logTag, "onProSheetClicked");
        Intent intentProSheet = new Intent(this, ProbingSheet.class);
        startActivity(intentProSheet);
    }

    /**
     * Repaints the stock car drawable over vehicleBitmap at identity, covering earlier strokes,
     * and resets the buttons to the refresh look. The new paint's colour comes from the dent
     * view's selected state. vehicleBitmap keeps its size.
     */
    public void onResetBtnClick(View view) {
        dentRadio.setBackgroundColor(Color.parseColor("#949494"));
        dentRadio.setTextColor(Color.parseColor("#44494c"));
        scratchRadio.setBackgroundColor(Color.parseColor("#949494"));
        scratchRadio.setTextColor(Color.parseColor("#44494c"));
        refreshRadio.setBackgroundColor(Color.parseColor("#44494c"));
        refreshRadio.setTextColor(Color.parseColor("#ffffff"));
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_new).copy(Bitmap.Config.RGB_565, true);
        drawCanvas = new Canvas(vehicleBitmap);
        drawPaint = new Paint();
        if (dentRadio.isSelected())
            drawPaint.setColor(Color.RED);
        else
            drawPaint.setColor(Color.BLUE);
        drawPaint.setStrokeWidth(5);
        drawMatrix = new Matrix();
        drawCanvas.drawBitmap(overlayBitmap, drawMatrix, drawPaint);
        vehicleImageView.setImageBitmap(vehicleBitmap);
    }

    public void onSaveBtnClicked(View view) {
        Log.i("UnApp", "onSaveBtnClicked");
    }

    /**
     * Saves the JPEG drawing and publishes it without leaving the screen.
     */
    public void onSaveClicked(View view) {
        saveVehicleImage();
    }

    public void onVehInfoClicked(View view) {
        Log.i(logTag, "onVehInfoClicked");
        Intent intentVehInfo = new Intent(this, VehicleInfo.class);
        startActivity(intentVehInfo);
    }
    /**
     * Opens the recall capture screen with "Type" set to "vehicle".
     */
    public void openBodyScan(View view) {

        Intent intentVehInfo = new Intent(this, RecallCaptActivity.class);
        intentVehInfo.putExtra("Type", "vehicle");
        startActivity(intentVehInfo);

    }

    /**
     * Publishes the drawing under "image" and the fuel snapshot under "fuelimg", which stays null
     * until saveFuelImage has run. The "progress" entry is copied from MainActivity.emptyValue.
     * Fuel data is merged after the setter so it lands in HashUtils.screenVehPhyHash too.
     */
    public void storeScreenData() {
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
     * Shows a one-button alert titled "Alert" that only dismisses itself; the message is logged as
     * the tag.
     */
    public  void showAlert(String message) {
        Log.i(message, "showAlertOk");

        AlertDialog.Builder builder = new AlertDialog.Builder(VehicleStatus.this);
        AlertDialog dialog = builder.create();
        dialog.setTitle("Alert");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dlg, which) -> dlg.dismiss());
        dialog.show();

    }
}
