/*
 * Binds dashboard items to RecyclerView rows inflated from item_list_approval_status, one row per
 * item in list order. onBindViewHolder writes a 1-based serial number, two dates reformatted by
 * formatDisplayDate and several text fields taken as they are. It then maps the status code and
 * the repair category code to display labels. The view holder keeps no view references, so views
 * are looked up by id on every bind. The item list is held by reference, and no method here
 * replaces it.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.DashboardItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    private final Context context;
    /**
     * Held by reference; getItemCount reads its current size, so the caller's changes show once
     * the adapter is notified.
     */
    private final ArrayList<DashboardItem> dashboardItems;

    public DashboardAdapter(Context mContext, ArrayList<DashboardItem> approvalStatusList) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(approvalStatusList, "approvalStatusList");
        this.context = mContext;
        this.dashboardItems = approvalStatusList;
    }

    public static final class DashboardViewHolder extends RecyclerView.ViewHolder {
        public DashboardViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /** Converts a date like "07/17/2025 03:33:25 PM" to "Jul 17, 2025 03:33 PM". Blank if empty; shown as it came if it does not parse. */
    private String formatDisplayDate(String input) {
        if (TextUtils.isEmpty(input)) return "";

        try {
            // The input is parsed with the English AM/PM markers the server writes; the month
            // name and marker in the output follow the device locale.
            SimpleDateFormat parserWithTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

            // Trace: "07/17/2025 03:33:25 PM" reads hh as a 12-hour value with the PM marker,
            // giving 15:33:25. Formatting back with hh and a gives "03:33 PM", and the seconds are
            // dropped. parse(String) does not need to consume the whole string, so text after the
            // marker is ignored.
            Date dateObj = parserWithTime.parse(input);

            SimpleDateFormat returnFormatter =  new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
            return returnFormatter.format(dateObj);

        } catch (ParseException e) {
            return input;
        }
    }

    @NonNull
    @Override
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_approval_status, parent, false);
        Intrinsics.checkNotNullExpressionValue(view,
                "from(parent.context).inflate(\n                R.layout.item_list_approval_status,\n                parent,\n                false\n            )");
        return new DashboardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dashboardItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = dashboardItems.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "approvalStatusList[position]");
        // The serial is position + 1, so the first row shows 1. The remaining fields come straight
        // from the item's getters, and both dates pass through formatDisplayDate.
        DashboardItem model = (DashboardItem) item;
        ((TextView) holder.itemView.findViewById(ResourceIds.tvSerialNo)).setText(String.valueOf(position+1));
        ((TextView) holder.itemView.findViewById(ResourceIds.tvSentDate)).setText(formatDisplayDate(model.getSENT_DATE()));
        ((TextView) holder.itemView.findViewById(ResourceIds.tvSaName)).setText(model.getSA_NAME());
        ((TextView) holder.itemView.findViewById(ResourceIds.tvCustomerName)).setText(model.getCUST_NAME());
        ((TextView) holder.itemView.findViewById(ResourceIds.tvRegNum)).setText(model.getREG_NUM());
        ((TextView) holder.itemView.findViewById(ResourceIds.tvVin)).setText(model.getVIN());
        ((TextView) holder.itemView.findViewById(ResourceIds.tvOdometer)).setText(model.getODOMETER_READING());
        ((TextView) holder.itemView.findViewById(ResourceIds.tvReceiveDate)).setText(formatDisplayDate(model.getRECEIVE_DATE()));

        // Only "A" and "N" are mapped; any other status, for example "R", is shown as it came. A
        // null status skips setText, leaving whatever text the view already holds.
        String status = model.getSTATUS();
        if (status != null) {
            // 65 and 78 are the hash codes of "A" and "N"
            int hashCode = status.hashCode();
            // The hash code picks the branch, and equals then confirms the exact string, since
            // other strings can share a hash code.
            if (hashCode != 65) {
                if (hashCode == 78 && status.equals("N")) {
                    status = "SMS Sent";
                }
            } else if (status.equals("A")) {
                status = "Form Submitted";
            }
            ((TextView) holder.itemView.findViewById(ResourceIds.tvStatus)).setText(status);
        }
        // Known codes become their long labels. An unlisted code, such as "XYZ", matches no case
        // and is shown unchanged. Null is handled as for status: the view is left as it was.
        String repairCategory = model.getRCATEG_CD();
        if (repairCategory != null) {
            // A switch on a String matches with equals, so matching is case-sensitive: "acc" stays
            // "acc".
            switch (repairCategory) {
                case "ACC":
                    repairCategory= "ACCESSORIES FITMENT";
                    break;
                case "BANDP":
                    repairCategory= "BODY  REPAIR";
                    break;
                case "BDW":
                    repairCategory= "BEFORE DELEIVERY WORK";
                    break;
                case "FR1":
                    repairCategory= "1ST FREE SERVICE";
                    break;
                case "FR2":
                    repairCategory= "2ND FREE SERVICE";
                    break;
                case "FR3":
                    repairCategory= "3RD FREE SERVICE";
                    break;
                case "FR4":
                    repairCategory= "4TH FREE SERVICE";
                    break;
                case "PMS":
                    repairCategory= "PAID SERVICE";
                    break;
                case "REFF":
                    repairCategory= "TV-REFURBISHMENT (MECH & BODY)";
                    break;
                case "RJ":
                    repairCategory= "REPEAT JOB";
                    break;
                case "RR":
                    repairCategory= "RUNNING REPAIR";
                    break;
                case "SC":
                    repairCategory= "SERVICE CAMP";
                    break;
                case "TRN":
                    repairCategory= "TRANSIT DAMAGES";
                    break;
                case "TV1":
                    repairCategory= "TRUEVALUE 1ST SERVICE";
                    break;
                case "TV2":
                    repairCategory= "TRUEVALUE 2ND SERVICE";
                    break;
                case "TV3":
                    repairCategory= "TRUEVALUE 3RD SERVICE";
                    break;
                case "WASH":
                    repairCategory= "WASHING";
                    break;
                case "WMOS":
                    repairCategory= "M.O.S.";
                    break;
            }
            ((TextView) holder.itemView.findViewById(ResourceIds.tvRepairCategory)).setText(repairCategory);
        }

    }

}
