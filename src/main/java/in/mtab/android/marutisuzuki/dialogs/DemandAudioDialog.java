/*
 * Lists the audio recordings of a job card's media record and lets the user play them or share one
 * or all of them. The constructor fills in the registration number and wires the close, share-all
 * and separate "sa_audio" play buttons. It then builds the list through setupAudioList, whose
 * AudioShareAdapter calls back into playFile and dismiss. playFile prepares a MediaPlayer
 * synchronously and opens a CountDownDialog that holds the player, sized by applyDialogSize after
 * it is shown. Sharing runs DownloadFiles with the chosen entries and records the job card number
 * in Constants.JobCardno.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.job_description_detail.JobCardDescriptionDetail;
import in.mtab.android.marutisuzuki.speech_recognition.JcMediaDetails;
import in.mtab.android.marutisuzuki.speech_recognition.Media;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.DownloadFiles;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DemandAudioDialog extends AlertDialog {

    private AudioShareAdapter audioAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private final View dialogView;
    private final Media media;
    /**
     * The "sa_audio" entry found by setupAudioList. It stays null when there is none, and the
     * matching play button then stays hidden.
     */
    private JcMediaDetails selectedMedia;
    private RecyclerView audioList;
    /**
     * Filled only by collectShareable, when share-all is tapped.
     */
    private final ArrayList<JcMediaDetails> shareList;
    private final JobCardDescriptionDetail jobCardDetail;

    public final View getDialogView() {
        return dialogView;
    }

    public DemandAudioDialog(JobCardDescriptionDetail activity, Media media) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(media,"media");
        this.jobCardDetail = activity;
        this.media=media;

        View v = getLayoutInflater().inflate(R.layout.demand_audio_list,null);
        dialogView=v;
        setView(dialogView);

        TextView regNo = v.findViewById(ResourceIds.regNoText);
        regNo.setText(media.getRegNo());

        ImageView closeButton = v.findViewById(ResourceIds.closeIcon);
        DemandAudioDialog dialog = this;
        closeButton.setOnClickListener(view -> dialog.dismiss());

        TextView shareButton = v.findViewById(ResourceIds.shareAllText);
        shareButton.setOnClickListener(view -> {
            // Uses the same "sa_audio" filter as the list adapter, so every listed file is shared.
            dialog.collectShareable();
            if (dialog.shareList.size() > 0) {
                new DownloadFiles(dialog.jobCardDetail, dialog.shareList, dialog.media.getRegNo(), dialog.media.getJobCardNo(), dialog.media.getCustomerName(), dialog.media.getCustomerEmailId()).execute(new String[0]);
                Constants.JobCardno = dialog.media.getJobCardNo();
            } else {
                Toast.makeText(dialog.getContext(), "Nothing to share", Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the dialog also closes after the "Nothing to share" toast.
            dialog.dismiss();
        });

        TextView playButton = v.findViewById(ResourceIds.playSaAudio);
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(view -> {
            // Expects the stored path to contain "~/". For "~/Audio/s.wav", index 1 is
            // "Audio/s.wav", which is appended to the CMS path.
            String relativePath = StringsKt.split(dialog.selectedMedia.getMediaPath(),new String[]{"~/"},false,0).get(1);
            dialog.playFile(Intrinsics.stringPlus(Constants.getCMSPath(), relativePath));
        });

        setupAudioList();
        // Created after setupAudioList, which does not use it. It exists before the share button
        // can be tapped.
        shareList = new ArrayList();
    }

    /**
     * Centres the given dialog and sizes it from the activity's display: a quarter of the width
     * and half of the height. On a 1080 x 1920 display the width is (int)(1080 * 0.5) / 2 = 270
     * and the height is 960 pixels. Fails if the dialog has no window.
     */
    private final void applyDialogSize(AlertDialog dialog) {
        DisplayMetrics display = new DisplayMetrics();
        jobCardDetail.getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // Copying the current attributes keeps every other window setting and overrides only
        // gravity, width and height.
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.width = (int) (((float) width) * 0.5f) / 2;
        params.height = (int) (((float) height) * 0.5f);
        Window dialogWindow = dialog.getWindow();
        Intrinsics.checkNotNull(dialogWindow);
        dialogWindow.setAttributes(params);
    }

    /**
     * Appends to shareList without clearing it, matching file names case-sensitively.
     */
    private final void collectShareable() {
        for(JcMediaDetails details : media.getJCMediaDetails()) {
            if (!StringsKt.contains(details.getFileName(),"sa_audio",false)) {
                shareList.add(details);
            }
        }
    }

    /**
     * If the data source or prepare fails, the player is released, a message is shown and nothing
     * is played. Anything else thrown is caught below, so no playback
     * error leaves this method.
     */
    public final void playFile(String fileName) {
        Intrinsics.checkNotNullParameter(fileName,"fileName");
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                Toast.makeText(getContext(), "Unable to play audio", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // prepare() blocks until the source is ready, and playFile is called from click
                // handlers, so loading happens on the thread that handles those clicks.
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                Toast.makeText(getContext(), "Unable to play audio", Toast.LENGTH_SHORT).show();
                return;
            }
            // The countdown dialog opens before start() and receives the duration in milliseconds
            // from getDuration() together with the player itself.
            showPlayer(player.getDuration(),player);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-cancelable CountDownDialog over the activity with a transparent background and
     * an empty text argument.
     */
    private final void showPlayer(long duration, MediaPlayer player) {
        CountDownDialog countDownDialog = new CountDownDialog(jobCardDetail,duration,"",player);
        if (countDownDialog.getWindow() != null) {
            Window window = countDownDialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        countDownDialog.setCanceledOnTouchOutside(false);
        countDownDialog.setCancelable(false);
        countDownDialog.show();

        // Sizing comes after show() so that the window layout set up while the dialog is created
        // does not replace these values.
        applyDialogSize(countDownDialog);
    }

    private final void setupAudioList() {
        this.layoutManager=new LinearLayoutManager(jobCardDetail);
        // audioAdapter is null only on the first call, and only the constructor calls this method,
        // so the scan and adapter creation run once.
        if(audioAdapter == null) {
            // A file named "sa_audio" gets its own play button instead of a list entry
            for(JcMediaDetails details : media.getJCMediaDetails()) {
                // If several names match, the last one ends up in selectedMedia.
                if (StringsKt.contains(details.getFileName(),"sa_audio",false)) {
                    selectedMedia = details;
                    if (selectedMedia != null) {
                        ((TextView)getDialogView().findViewById(ResourceIds.playSaAudio)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView)getDialogView().findViewById(ResourceIds.playSaAudio)).setVisibility(View.GONE);
                    }
                }
            }
            audioAdapter = new AudioShareAdapter(jobCardDetail, this, media);
        }
        View listView = dialogView.findViewById(R.id.rv_audio_list);
        RecyclerView recycler = (RecyclerView)listView;
        RecyclerView.LayoutManager manager = this.layoutManager;
        // layoutManager was assigned at the top of this method, so the uninitialized-property
        // branch is not reached here.
        if ( manager != null) {
            recycler.setLayoutManager(manager);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewManager");
            throw null;
        }
        recycler.setAdapter(audioAdapter);
        Intrinsics.checkNotNullExpressionValue(listView,"dialogLayout.findViewById<RecyclerView>(R.id.rv_audio_list).apply {\n            layoutManager = viewManager\n            adapter = viewAdapter\n        }");
        this.audioList = recycler;
    }
}
