/*
 * Lists past cases in a RecyclerView, one card per DataModelD, showing the ticket number, dates,
 * advice summary, statuses and odometer reading. The view holder's bind fills each field and
 * passes the three date fields through formatDate. It also attaches a click handler to the ticket
 * number that reports the position and item to the RecyclerClickListener. Two static helpers give
 * outside code access to the private listener and the date formatter.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.DataModelD;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    private RecyclerClickListener listener;
    private ArrayList<DataModelD> history;

    public HistoryAdapter(Context context, ArrayList<DataModelD> history, RecyclerClickListener listener) {
        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    /**
     * Parses a timestamp of the form day-abbreviated month-year hours:minutes:seconds and writes
     * it back without the seconds, using English month names whatever the device locale. Null or
     * empty input returns "". Input that does not parse is logged at SEVERE under the context's
     * class name and also returns "".
     */
    private String formatDate(String datevalue) {
        String returnDate = "";
        if (TextUtils.isEmpty(datevalue))
            return "";

        try {
            SimpleDateFormat sdfIn = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            Date dateObj = sdfIn.parse(datevalue);
            SimpleDateFormat returnFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
            returnDate = returnFormatter.format(dateObj);
        } catch (ParseException ex) {
            Logger.getLogger(context.getClass().getName()).log(Level.SEVERE, null, ex);
        }
        return returnDate;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drivable_history_list, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.bind(history.get(position), position);
    }

    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Every field tolerates a null item: text becomes null and formatDate returns "" for
         * dates. Both the created-date and case-date views show CASE_CREATED_DATE. pos is captured
         * by the click handler, so it is the position at the time of this bind.
         */
        public final void bind(DataModelD dataModel, int pos
        ) {
            ((TextView) itemView.findViewById(ResourceIds.ticketNumberText)).setText(dataModel == null ? null : dataModel.getTicket_num());
            ((TextView) itemView.findViewById(ResourceIds.createdDateText)).setText(formatDate(dataModel == null ? null : dataModel.getCASE_CREATED_DATE()));
            ((TextView) itemView.findViewById(ResourceIds.caseDateText)).setText(formatDate(dataModel == null ? null : dataModel.getCASE_CREATED_DATE()));
            ((TextView) itemView.findViewById(ResourceIds.adviceSummaryText)).setText(dataModel == null ? null : dataModel.getADVICE_SUMMARY());
            ((TextView) itemView.findViewById(ResourceIds.caseStatusText)).setText(dataModel == null ? null : dataModel.getCASE_STATUS());
            ((TextView) itemView.findViewById(ResourceIds.assistanceStatusText)).setText(dataModel == null ? null : dataModel.getASSISTANCE_STATUS());
            ((TextView) itemView.findViewById(ResourceIds.closureDateText)).setText(formatDate(dataModel == null ? null : dataModel.getCASE_CLOSURE_DATE()));
            ((TextView) itemView.findViewById(ResourceIds.odometerText)).setText(dataModel == null ? null : dataModel.getODOMETER_READING());

            TextView ticketText = itemView.findViewById(ResourceIds.ticketNumberText);
            // Only the ticket-number view gets a click handler here; the rest of the card has
            // none.
            ticketText.setOnClickListener(view -> onItemClicked(HistoryAdapter.this, pos, dataModel, view));
        }

        private void onItemClicked(HistoryAdapter adapter, int pos, DataModelD dataModel, View v
        ) {
            getListener(adapter).onRecyclerClicked(pos, dataModel);
        }
    }

    /**
     * Gives the holder and outside code the private listener, which is whatever was passed to the
     * constructor, including null.
     */
    public static final RecyclerClickListener getListener(HistoryAdapter adapter) {
        return adapter.listener;
    }

    /**
     * A static entry to formatDate, with the same empty-input and parse-failure results.
     */
    public static final String formatDateOf(HistoryAdapter adapter, String dateVal) {
        return adapter.formatDate(dateVal);
    }
}
