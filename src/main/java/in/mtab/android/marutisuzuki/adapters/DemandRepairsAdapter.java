/*
 * Binds each demand row from demandList and keeps user edits tied to the right position while
 * views are recycled. On each bind, getView removes the previous TextWatcher before writing the
 * row's text and attaches a new one bound to this position. Focus loss copies the customer-voice
 * text into DemandAndRepairs.voiceTexts. The mic button opens a record dialog, or a popup to
 * record again, play or delete. The description field gets a fresh DemandCodeAutoCompleteAdapter,
 * and picking a suggestion goes to activity.updateDemandModel. Static state is shared with
 * DemandAndRepairs: voiceTexts, demandModels and this class's audioPaths.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.dialogs.CountDownDialog;
import in.mtab.android.marutisuzuki.dialogs.SpeechDialog2;
import in.mtab.android.marutisuzuki.dialogs.TwoButtonAlertDialog;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandCodeModel;
import in.mtab.android.marutisuzuki.speech_recognition.DemandListModel;
import in.mtab.android.marutisuzuki.speech_recognition.SpeechModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter for the demand rows of DemandAndRepairs. Each row has a demand code, an auto-complete
 * description, a customer-voice text field, a mic button and a delete button. Edits are written
 * back by position into demandList entries and into DemandAndRepairs.voiceTexts.
 */
public class DemandRepairsAdapter extends BaseAdapter {
    /**
     * Serves as the context for dialogs, popups, toasts and permission requests, and receives
     * demand code updates.
     */
    private DemandAndRepairs activity;
    /**
     * One entry per row; the row count and all bound values come from here. It can be replaced
     * through setDemandList.
     */
    private ArrayList<DemandListModel> demandList ;
    private final int kind = 1;
    /**
     * The full code list. Each row's auto-complete uses it, and onDemandCodeSelected searches it.
     */
    private ArrayList<DemandCodeModel> demandCodes;
    /**
     * A static list, so every adapter instance shares it; the constructor empties it.
     */
    public static ArrayList<String> audioPaths = new ArrayList<>();
    public static ArrayList<Integer> positions = new ArrayList<>();
    public DemandRepairsAdapter(DemandAndRepairs activity, ArrayList<DemandCodeModel> demandCodes, ArrayList<DemandListModel> demandList) {
        this.activity = activity;
        this.demandCodes = demandCodes;
        this.demandList = demandList;
        // Creating a new adapter resets the shared audio path list.
        audioPaths.clear();
    }

    @Override
    public int getCount() {
        HashUtils.screenMainHashUpdateDRF.get("DC");
        return demandList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a DemandListModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All rows share one view type, so a recycled view may be handed back for any position and is
     * rebound in full.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Centres the dialog at a quarter of the screen width and half its height. On a 1080x1920
     * screen, 1080*0.5=540 and then 540/2=270 wide, and 1920*0.5=960 tall. The current window
     * attributes are copied first so other settings are kept.
     */
    private void sizeDialog(AlertDialog dialog){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        WindowManager.LayoutParams layoutParams= new WindowManager.LayoutParams();
        if(dialog.getWindow()!=null){
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
        }
        int dialogWindowWidth=(int)((float)width*0.5);
        int dialogWindowHeight=(int)((float)height*0.5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width=dialogWindowWidth/2;
        layoutParams.height=dialogWindowHeight;
        if(dialog.getWindow()!=null){
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DemandViewHolder holder;
        View view = convertView;

        // A new row has its views looked up once and stored in a holder on its tag; a recycled row
        // reuses that holder.
        if(view == null){
            holder = new DemandViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.demand_repairs_list, parent, false);
            holder.demandCodeText = view.findViewById(R.id.tvlDemandCode);
            holder.demandDescText = view.findViewById(R.id.tvlDemandDesc);
            holder.deleteButton = view.findViewById(R.id.img_del);
            holder.micImage = view.findViewById(R.id.img_mic);
            holder.descriptionInput = view.findViewById(R.id.auto_complete_description);
            holder.audioText = view.findViewById(R.id.edlCustomerVoice);
            view.setTag(holder);
        }
        else{
            holder = (DemandViewHolder) view.getTag();
        }
        // These tags are set on every bind, because a view may be recycled for another position.
        holder.descriptionInput.setTag(position);
        holder.demandCodeText.setTag(position);
        Log.i("pos", "111"+position);
        // The focus listener from the previous bind saves text by the old tag. Clearing focus
        // before any rebinding lets the old row's text be saved to its own position.
        holder.audioText.clearFocus();
        // The old watcher writes to the previous position. If it were not removed, the setText
        // calls below would copy this row's text into the other row's model.
        if (holder.watcher != null)
            holder.audioText.removeTextChangedListener(holder.watcher);
        try{
            holder.demandCodeText.setText(demandList.get(position).demCodeKey);
            holder.descriptionInput.setText(demandList.get(position).demCodeVal);
            SpeechModel sm = demandList.get(position).speechModels;
            if (sm != null) {
                holder.audioText.setText(sm.getAudioText());
                // A green mic means the model has a non-blank audio file path; otherwise the mic
                // is gray.
                if (!sm.getFilePath().trim().isEmpty()) {
                    holder.micImage.setImageResource(R.drawable.mic_green);
                } else {
                    holder.micImage.setImageResource(R.drawable.mic_gray);
                }
            } else {
                holder.audioText.setText("");
                holder.micImage.setImageResource(R.drawable.mic_gray);
            }

            try{
                // voiceTexts is seeded from the field only the first time a position is bound. A
                // position past the array's end is caught here and skipped.
                if(DemandAndRepairs.voiceTexts[position] == null)
                    DemandAndRepairs.voiceTexts[position] = holder.audioText.getText().toString();
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }

        // A blank demand code shows an alert icon on the left of the description field; rows with
        // a code have the icon removed.
        if (demandList.get(position).demCodeKey.trim().length() == 0)
            holder.descriptionInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert, 0, 0, 0);
        else
            holder.descriptionInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.audioText.setId(position);
        // The focus listener reads this tag when focus changes, so it always uses the latest bound
        // position.
        holder.audioText.setTag(position);
        // The position is passed on to the confirmation dialog.
        holder.deleteButton.setOnClickListener(v -> showDeleteConfirm(position, v));
        // Captured by the watcher and the item-click listener, tying them to this bind's position.
        final int finalPosition = position;
        // Copies typed customer-voice text into the row's SpeechModel. If there is no model yet,
        // one is created with this position and demand code. Empty text creates no model, but
        // clears the text of an existing one.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.wtf("", editable.toString());
                try {
                    // Example: typing into an empty row with no model creates
                    // SpeechModel(position, text, code). Deleting all text later sets that model's
                    // text to "" and leaves the model in place.
                    if (editable.toString().length() > 0 || demandList.get(finalPosition).speechModels != null) {
                        Log.wtf("", editable.toString());
                        if (demandList.get(finalPosition).speechModels == null) {
                            demandList.get(finalPosition).speechModels = new SpeechModel(finalPosition, editable.toString(), demandList.get(finalPosition).demCodeKey);
                        }
                        else
                            demandList.get(finalPosition).speechModels.setAudioText(editable.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // When the field loses focus, its text is stored in DemandAndRepairs.voiceTexts at the
        // position held in its tag.
        holder.audioText.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){

                try{
                    int pos = (int) v.getTag();
                    EditText edt = (EditText) v;
                    DemandAndRepairs.voiceTexts[pos] = edt.getText().toString();
                    Log.i("focus", "222");
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            else
                Log.i("out_focus", "222");
        });

        // The watcher is added only after the row's text is set, so loading the text does not
        // trigger it. It is kept in the holder so the next bind can remove it.
        holder.audioText.addTextChangedListener(watcher);
        holder.watcher = watcher;
        // A row whose code is HP00002 (any case) is disabled and drawn at 0.6 alpha, and its
        // delete button is hidden. Every other row has all three reset, which recycled views need.
        if (demandList.get(position).demCodeKey != null && demandList.get(position).demCodeKey.equalsIgnoreCase("HP00002")){
            view.setEnabled(false );
            view.setAlpha(0.6f);
            holder.deleteButton.setVisibility(View.INVISIBLE );
        }
        else{
            view.setEnabled(true);
            view.setAlpha(1);
            holder.deleteButton.setVisibility(View.VISIBLE );
        }

        holder.micImage.setOnClickListener(v -> showAudioMenu(position, v));

        // A new suggestion adapter is made on each bind over the same demandCodes list. Typed text
        // filters only after 2 characters, but a touch opens the full dropdown at once.
        DemandCodeAutoCompleteAdapter codeAdapter = new DemandCodeAutoCompleteAdapter(activity, R.layout.custom_auto_complete_text, demandCodes);
        holder.descriptionInput.setThreshold(2);
        holder.descriptionInput.setAdapter(codeAdapter);
        holder.descriptionInput.setOnTouchListener((v, event) -> {
            ((AutoCompleteTextView)v).showDropDown();
            // Returning false lets normal touch handling continue, such as focus and cursor
            // placement.
            return false;
        });

        holder.descriptionInput.setOnItemClickListener((adapterView, itemView, itemPosition, id) -> onDemandCodeSelected(finalPosition, holder, adapterView, itemView, itemPosition, id));
        return view;
    }

    /**
     * The dialog can't be dismissed by tapping outside or pressing back, so a button must be
     * chosen. The view argument is not used.
     */
    private void showDeleteConfirm(int position, View v){
        TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(activity, "Are you sure you want to delete demand ?","M TAB", position);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private boolean onAudioMenuItemClicked(int position, SpeechModel speechModel, MenuItem item) {
        // The cases match on the menu titles added in showAudioMenu, so those strings must stay
        // identical.
        switch (item.getTitle().toString()){
            case "Record New":
                showRecordDialog(position);
                break;
            case "Play Audio":
                playAudio(speechModel.getFilePath());
                break;
            case "Delete Audio":
                // A path containing "http" only has its model cleared. A local file's model is
                // cleared only if File.delete succeeds; if the delete fails, the row is left as it
                // was.
                if(DemandAndRepairs.demandModels.get(position).speechModels.getFilePath().contains("http") || new File(DemandAndRepairs.demandModels.get(position).speechModels.getFilePath()).delete()) {
                    DemandAndRepairs.demandModels.get(position).speechModels = null;
                    notifyDataSetChanged();
                }
                break;
        }
        return false;
    }

    /**
     * Without mic access, this asks for RECORD_AUDIO with request code 1 and does nothing more.
     * With access, a row that has no model or an empty file path goes straight to the record
     * dialog.
     */
    private void showAudioMenu(int position, View view){
        if(Constants.canAccessMic(activity)){
            SpeechModel speechModel = demandList.get(position).speechModels;
            if(speechModel == null || speechModel.getFilePath().isEmpty()){
                showRecordDialog(position);
            }
            else{
                PopupMenu popup = new PopupMenu(activity,view);
                popup.getMenu().add("Record New");
                popup.getMenu().add("Play Audio");
                popup.getMenu().add("Delete Audio");
                popup.show();
                popup.setOnMenuItemClickListener(item -> {
                    return onAudioMenuItemClicked(position, speechModel, item);
                });
            }
        }
        else
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.RECORD_AUDIO},1);
    }

    /**
     * The picked suggestion comes from the row adapter's filtered list. Its description is
     * compared, ignoring case, against demandCodes, and the first match is used. If
     * updateDemandModel returns false, a toast says the code already exists and the field is
     * cleared.
     */
    private void onDemandCodeSelected(int position, DemandViewHolder holder, AdapterView<?> parent, View view, int itemPosition, long id){
        for (int j = 0; j < demandCodes.size(); j++) {
            DemandCodeModel dm = demandCodes.get(j);
            if (((DemandCodeModel) (parent.getAdapter().getItem(itemPosition))).getDD().equalsIgnoreCase(dm.getDD())) {
                if (activity.updateDemandModel(dm.getDC(), dm.getDD(), position))
                    notifyDataSetChanged();
                else {
                    Toast.makeText(activity, "Demand Code Already exists", Toast.LENGTH_SHORT).show();
                    holder.descriptionInput.setText("");
                }
                break;
            }
        }
    }

    /**
     * The path is parsed as a Uri, so it may be a remote URL or a local path. prepare blocks until
     * ready. If setDataSource or prepare throws, the player is released and nothing plays. On
     * success the player starts and is passed to the countdown dialog along with its duration in
     * milliseconds.
     */
    private void playAudio(String path){
        MediaPlayer mp = new MediaPlayer();
        try {

            Uri uri = Uri.parse(path);

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mp.setDataSource(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
                return;
            }
            try {
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
                return;
            }
            mp.start();
            showPlayerDialog(mp.getDuration(), mp);
        }
        catch (Exception ex){
            ex.printStackTrace();
            mp.release();
        }
    }

    /**
     * Opens a dialog that can't be dismissed, for the row's demand code and position.
     */
    private void showRecordDialog(int position){
        SpeechDialog2 cdd = new SpeechDialog2(activity, demandList.get(position).demCodeKey, position, "MTAB");
        if (cdd.getWindow() != null)
            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.setCanceledOnTouchOutside(false);
        cdd.setCancelable(false);
        cdd.show();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list.
     */
    public void setDemandList(ArrayList<DemandListModel> demandList) {
        this.demandList = demandList;
    }

    private void showPlayerDialog(long duration, MediaPlayer mp){
        CountDownDialog cdd = new CountDownDialog(activity, duration, "", mp);
        if (cdd.getWindow() != null)
            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.setCanceledOnTouchOutside(false);
        cdd.setCancelable(false);
        cdd.show();
        sizeDialog(cdd);
    }

    /**
     * Records for the last entry of DemandAndRepairs.demandModels. With 4 entries it opens
     * position 3; with none, the position is -1.
     */
    public void recordNewDemand(){
        showRecordDialog(DemandAndRepairs.demandModels.size() - 1);
    }

    /**
     * Holds a row's views and its current TextWatcher, so the next bind can detach that watcher.
     */
    static class DemandViewHolder {
        ImageButton deleteButton;
        TextView demandDescText;
        TextView demandCodeText;
        private AppCompatAutoCompleteTextView descriptionInput;
        ImageView micImage;
        EditText audioText;
        TextWatcher watcher;
    }
}
