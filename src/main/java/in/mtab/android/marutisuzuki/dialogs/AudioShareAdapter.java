/*
 * Supplies the rows of the list inside DemandAudioDialog from the job card's media entries,
 * leaving out any file whose name contains "sa_audio". Each row shows a 1-based serial number, the
 * demand or part number with ".wav" appended, and play and share icons. Play resolves the stored
 * media path and hands it to the dialog's playFile. Share starts a DownloadFiles task for that one
 * entry and closes the dialog. The row list is filled only in the constructor and no shown method
 * changes it afterwards.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.speech_recognition.JcMediaDetails;
import in.mtab.android.marutisuzuki.speech_recognition.Media;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.DownloadFiles;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AudioShareAdapter extends RecyclerView.Adapter<AudioShareAdapter.AudioShareViewHolder> {
    public static final class AudioShareViewHolder extends RecyclerView.ViewHolder {
        public AudioShareViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v,"itemView");
        }
    }

    private final Activity activity;
    private final ArrayList<JcMediaDetails> mediaItems;
    private final DemandAudioDialog dialog;
    private final Media media;

    /**
     * Holds the path last chosen for playback: the part after "~/" for relative paths, otherwise
     * the full stored path. Starts empty.
     */
    private String selectedPath = "";

    public final String getSelectedPath() {
        return selectedPath;
    }

    public final void setSelectedPath(String path) {
        Intrinsics.checkNotNullParameter(path,"<set-?>");
        selectedPath = path;
    }

    public AudioShareAdapter(Activity activity, DemandAudioDialog dialog, Media media) {
        super();

        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(dialog,"dialog");
        Intrinsics.checkNotNullParameter(media,"media");

        this.activity = activity;
        this.dialog = dialog;
        this.media = media;
        mediaItems = new ArrayList();
        // Files named "sa_audio" are left out of the list
        for(JcMediaDetails details : media.getJCMediaDetails()) {
            // ignoreCase is false, so "SA_AUDIO" would stay in the list. Kept entries stay in
            // their source order.
            if (!StringsKt.contains(details.getFileName(), "sa_audio", false) ) {
                mediaItems.add(details);
            }
        }
    }

    /**
     * Runs when a row's play icon is tapped. For "~/Audio/a.wav", split gives "" and
     * "Audio/a.wav", and index 1 becomes the selected path with the CMS path prefixed before
     * playing. A path without "~/" is played as stored.
     */
    private static final void playAudio(AudioShareAdapter adapter, int position, View v) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        String mediaPath = adapter.mediaItems.get(position).getMediaPath();
        // Paths starting with "~/" are relative to the CMS path
        if(StringsKt.contains(mediaPath,"~/",false)) {
            adapter.setSelectedPath(StringsKt.split(mediaPath,new String[]{"~/"},false,0).get(1));
            adapter.dialog.playFile(Intrinsics.stringPlus(Constants.getCMSPath(), adapter.getSelectedPath()));
        } else {
            adapter.setSelectedPath(mediaPath);
            adapter.dialog.playFile(adapter.getSelectedPath());
        }
    }

    /**
     * Shares only the tapped entry. A one-element list goes to DownloadFiles with the registration
     * number, job card number, customer name and customer email from the media record. The job
     * card number is also written to Constants.JobCardno before the dialog closes.
     */
    private static final void shareAudio(AudioShareAdapter adapter, int position, View v ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        ArrayList <JcMediaDetails> shareMedia = new ArrayList();
        shareMedia.add(adapter.mediaItems.get(position));
        new DownloadFiles(adapter.activity, shareMedia, adapter.media.getRegNo(), adapter.media.getJobCardNo(), adapter.media.getCustomerName(), adapter.media.getCustomerEmailId()).execute(new String[0]);
        Constants.JobCardno = adapter.media.getJobCardNo();
        adapter.dialog.dismiss();
    }

    @Override
    public AudioShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_share_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v,"v");
        return new AudioShareViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(AudioShareViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        TextView slno = holder.itemView.findViewById(ResourceIds.serialNoText);
        // position is 0-based, so the first row reads "1. ".
        slno.setText(String.valueOf(position+1) + ". ");

        String demandNo = mediaItems.get(position).getDemandOrPartNumber();
        TextView demand = holder.itemView.findViewById(ResourceIds.demandNameText);
        demand.setText(Intrinsics.stringPlus(demandNo,".wav"));

        ImageView playButton = holder.itemView.findViewById(ResourceIds.playAudioIcon);
        // The lambdas capture the position given to this bind, so a tap acts on the entry that was
        // shown when the row was bound.
        playButton.setOnClickListener(view -> {
            playAudio(this,position,view);
        });

        ImageView shareButton = holder.itemView.findViewById(ResourceIds.shareAudioIcon);
        shareButton.setOnClickListener(view -> {
            shareAudio(this,position,view);
        });
    }

}
