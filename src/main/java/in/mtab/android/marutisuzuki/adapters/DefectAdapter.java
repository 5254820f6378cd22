/*
 * Shows a list of DEFECT_REFCUR records in a RecyclerView as a table: one header row followed by
 * one row per defect. Every row inflates the same defect_header layout. Position 0 is never bound,
 * so it keeps the layout's own text, and position n binds defect n-1. A fallback FTIR string given
 * to the constructor fills the FTIR column for defects whose own value is null or blank.
 * updateDefects swaps in a new list and redraws every row.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.DEFECT_REFCUR;

import java.util.List;

import kotlin.text.StringsKt;

public final class DefectAdapter extends RecyclerView.Adapter<DefectAdapter.DefectViewHolder> {

    private final Activity activity;
    private List<DEFECT_REFCUR> defects;
    private final String ftir;
    private Context context;

    public DefectAdapter(Activity activity, List<DEFECT_REFCUR> defectList, String ftir) {

       this.activity = activity;
        this.defects = defectList;
        this.ftir = ftir;
    }

    @Override
    public DefectAdapter.DefectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.defect_header,
                    parent,
                    false
                );

        return new DefectViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(DefectAdapter.DefectViewHolder holder, int position) {
        // position 0 is the header row
        if (position > 0) {
            // Shifts past the header: position 1 binds defects[0] and shows serial number 1, so
            // numbering starts at 1.
            DEFECT_REFCUR defect = this.defects.get(position - 1);

            ((TextView) holder.itemView.findViewById(ResourceIds.tvSerialNo))
                    .setText(String.valueOf(position));

            // The " - " separator is added only when a description is present: a blank description
            // shows the code alone, otherwise "code - description". The action-taken column below
            // follows the same rule.
            if (StringsKt.isBlank(defect.getDEFECT_DESC()))
                ((TextView) holder.itemView.findViewById(ResourceIds.tvDefect))
                        .setText(defect.getDEFECT_CD());
            else
                ((TextView) holder.itemView.findViewById(ResourceIds.tvDefect))
                        .setText(defect.getDEFECT_CD()+ " - " +defect.getDEFECT_DESC());

            if (StringsKt.isBlank(defect.getACTION_TAKEN_DESC()))
                ((TextView) holder.itemView.findViewById(ResourceIds.tvActionTaken))
                        .setText(defect.getACTION_TAKEN());
            else
                ((TextView) holder.itemView.findViewById(ResourceIds.tvActionTaken))
                        .setText(
                            defect.getACTION_TAKEN() + " - " +
                            defect.getACTION_TAKEN_DESC()
                        );


            String ftir = defect.getFTIR();

            // Null is tested before isBlank; a null or blank per-defect FTIR falls back to the
            // adapter-wide value from the constructor.
            Boolean isFtirEmpty = (ftir == null || StringsKt.isBlank(ftir));

            if (isFtirEmpty)
                ((TextView) holder.itemView.findViewById(ResourceIds.tvFtir))
                        .setText(this.ftir);
            else
                ((TextView) holder.itemView.findViewById(ResourceIds.tvFtir))
                        .setText(defect.getFTIR());

            ((TextView) holder.itemView.findViewById(ResourceIds.tvPartNum))
                    .setText(defect.getPART_NUM());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows it: 3 defects give 4 rows.
        return defects.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header row gets its own view type so its holder is never reused for a defect row.
        return position == 0 ? 0 : 1;
    }

    public final static class DefectViewHolder extends RecyclerView.ViewHolder {
        public DefectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the given list reference; notifyDataSetChanged rebinds every row, header included.
     */
    public final void updateDefects(List<DEFECT_REFCUR> updatedDefectList) {
        this.defects = updatedDefectList;
        notifyDataSetChanged();
    }
}
