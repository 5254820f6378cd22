/*
 * Shows a list of Media records in a RecyclerView, one row each with a 1-based serial number,
 * registration number, customer name and mobile, job card number, formatted open date, promised
 * date, audio count and email status. The registration-number text is also the tap target:
 * showAudioDialog refills the shared audioPaths list from that row's media details and opens a
 * DemandAudioDialog, or shows a toast when the row has none.
 */
package in.mtab.android.marutisuzuki.job_description_detail;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.dialogs.DemandAudioDialog;
import in.mtab.android.marutisuzuki.speech_recognition.JcMediaDetails;
import in.mtab.android.marutisuzuki.speech_recognition.Media;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class JobCardMediaAdapter extends RecyclerView.Adapter<JobCardMediaAdapter.MediaViewHolder> {
    private final JobCardDescriptionDetail activity;
    private  ArrayList<Media> mediaList;
    /**
     * One list shared by every row; it holds the paths of the last tapped row that had media
     * details.
     */
    private final ArrayList<String> audioPaths;
    public JobCardMediaAdapter(JobCardDescriptionDetail activity, ArrayList<Media> userList) {
        super();
        this.activity = activity;
        this.mediaList = userList;
        this.audioPaths = new ArrayList<String>();
    }
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobcard_description_adapter, parent, false);
        return new MediaViewHolder(v);
    }
    /**
     * Does not notify the adapter, so the caller needs a separate notify call for rows to redraw
     * with the new list.
     */
    public final void setMediaList(ArrayList<Media> userList) {
        this.mediaList = userList;
    }
    @Override
    public int getItemCount() {
        return this.mediaList.size();
    }
    public final JobCardDescriptionDetail getActivity() {
        return this.activity;
    }
    public final ArrayList<String> getAudioPaths() {
        return this.audioPaths;
    }
    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(ResourceIds.tvSerialNo)).setText(String.valueOf(position + 1));
        holder.bindMedia(this.mediaList.get(position));
        ((TextView)holder.itemView.findViewById(ResourceIds.tvRegNo)).setOnClickListener(view -> JobCardMediaAdapter.showAudioDialog(JobCardMediaAdapter.this, position, view));
    }
    public static final class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaViewHolder(View itemView) {
            super(itemView);
        }

        // Turns a "-"-separated date into its parts in reverse order joined by "/"
        private  String formatDate(String sheetCode) {
        // Input with fewer than three parts throws inside the try and comes back unchanged,
        // because sheetCode is reassigned only after all three reads succeed; input without "-" is
        // also returned as is.
        try {
            if (StringsKt.contains(sheetCode, "-", false)) {
                String month = StringsKt.split(sheetCode, new String[]{"-"}, false, 0).get(0);
                String year = StringsKt.split(sheetCode, new String[]{"-"}, false, 0).get(1);
                String date = StringsKt.split(sheetCode, new String[]{"-"}, false, 0).get(2);
                sheetCode = date + "/" + year + "/" + month;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  sheetCode;
        }

        public final void bindMedia( Media media) {
            ((TextView)itemView.findViewById(ResourceIds.tvRegNo)).setText(media.getRegNo());
            ((TextView)itemView.findViewById(ResourceIds.tvCustomerInfo)).setText(media.getCustomerName() + "\n" + media.getCustomerMobile());
            ((TextView)itemView.findViewById(ResourceIds.tvJobCardNo)).setText(media.getJobCardNo());
            ((TextView)itemView.findViewById(ResourceIds.tvRegNo)).setTextColor(Color.parseColor("#3498db"));
            // openDate is split at "T": for text shaped like aa-bb-ccTdd:ee:ff.gg the date part is
            // aa-bb-cc, which formatDate turns into cc/bb/aa.
            String datePart = StringsKt.split(media.getOpenDate(), new String[]{"T"}, false, 0).get(0);
            // The time part is cut at the first ".", giving dd:ee:ff; without a "." the whole
            // remainder is kept, but without a "T" get(1) throws IndexOutOfBoundsException, which
            // nothing here catches.
            String timePart = StringsKt.split(StringsKt.split(media.getOpenDate(), new String[]{"T"}, false, 0).get(1), new String[]{"."}, false, 0).get(0);
            ((TextView)itemView.findViewById(ResourceIds.tvOpenDate)).setText(formatDate(datePart) + " " + timePart);
            ((TextView)itemView.findViewById(ResourceIds.tvPromisedDate)).setText(media.getPromisedDate());
            ((TextView)itemView.findViewById(ResourceIds.tvAudioCount)).setText(media.getAudioCount());
            ((TextView)itemView.findViewById(ResourceIds.tvEmailStatus)).setText(media.getEmailStatus());
        }

    }

    private static final void showAudioDialog( JobCardMediaAdapter adapter, int position,  View view) {
        Media media = adapter.mediaList.get(position);
        // Rows with no media details only show a toast, leaving audioPaths as it was.
        if (media.getJCMediaDetails().size() > 0) {
            // Cleared first so paths from an earlier tap don't pile up with this row's.
            adapter.getAudioPaths().clear();
            for (JcMediaDetails jcMediaDetail : media.getJCMediaDetails()) {
                adapter.getAudioPaths().add(jcMediaDetail.getMediaPath());
            }
            Dialog dialog = new DemandAudioDialog(adapter.getActivity(), media);
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                // A ColorDrawable of 0 is fully transparent, so the window's default background is
                // not drawn behind the dialog's layout.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            // With setCancelable(false) as well, neither outside taps nor the back key close the
            // dialog; dismissal is left to the dialog itself.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Toast.makeText(adapter.getActivity(), "No Audio file Available", Toast.LENGTH_SHORT).show();
        }
    }
}
