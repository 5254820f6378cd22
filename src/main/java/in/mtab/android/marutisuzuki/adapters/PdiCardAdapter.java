/*
 * Shows a card's tyre details as a list whose first row uses a header layout and whose later rows
 * use a sample layout. Row titles come from items, and rows 1 to 5 each fill make, tyre number,
 * TAR and TBR values for one wheel from the PdiJobCardDetails record. cardType decides whether the
 * make code or the make description is shown.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.PdiJobCardDetails;

import java.util.ArrayList;

public final class PdiCardAdapter extends RecyclerView.Adapter<PdiCardAdapter.PdiItemViewHolder> {
    /**
     * Never assigned, so it keeps Java's default of 0, which stays distinct from sampleViewType 1.
     */
    private int headerViewType;
    private final int sampleViewType;
    private ArrayList<String> items;
    private PdiJobCardDetails pdiCard;
    private int cardType;

    @Override
    public PdiCardAdapter.PdiItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Only position 0 maps to the header type through getItemViewType; every other row uses
        // sample_header.
        if (viewType == this.headerViewType) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_header, parent, false);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_header, parent, false);
        }

        return new PdiCardAdapter.PdiItemViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // items sets the row count and must be non-null; rows past 5 get only a title.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType: sampleViewType;
    }

    // Rows 1-5 show one tyre each; card type 30 shows the make code instead of its description.
    @Override
    public void onBindViewHolder(PdiCardAdapter.PdiItemViewHolder holder, int position) {
        // The header row is inflated but left as the layout defines it.
        if (position > 0)
            ((TextView)holder.itemView.findViewById(ResourceIds.rowTitle)).setText(items.get(position));
        else
            return;
        // Each case reads one wheel's fields, 1 right front, 2 left front, 3 right rear, 4 left
        // rear and 5 spare, so pdiCard must be non-null for these rows.
        switch(position) {
            case 1:
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreMake)).setText(this.cardType == 30 ? pdiCard.getMK_RIGHT_FRONT() : pdiCard.getMK_RIGHT_FRONT_DESC());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreNumber)).setText(pdiCard.getTYRE_NO_FR());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTar)).setText(pdiCard.getTAR_FR());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTbr)).setText(pdiCard.getTBR_FR());
                break;
            case 2:
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreMake)).setText(this.cardType == 30 ? pdiCard.getMK_LEFT_FRONT() : pdiCard.getMK_LEFT_FRONT_DESC());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreNumber)).setText(pdiCard.getTYRE_NO_FL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTar)).setText(pdiCard.getTAR_FL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTbr)).setText(pdiCard.getTBR_FL());
                break;
            case 3:
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreMake)).setText(this.cardType == 30 ? pdiCard.getMK_RIGHT_REAR() : pdiCard.getMK_RIGHT_REAR_DESC());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreNumber)).setText(pdiCard.getTYRE_NO_RR());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTar)).setText(pdiCard.getTAR_RR());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTbr)).setText(pdiCard.getTBR_RR());
                break;
            case 4:
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreMake)).setText(this.cardType == 30 ? pdiCard.getMK_LEFT_REAR() : pdiCard.getMK_LEFT_REAR_DESC());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreNumber)).setText(pdiCard.getTYRE_NO_RL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTar)).setText(pdiCard.getTAR_RL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTbr)).setText(pdiCard.getTBR_RL());
                break;
            // The spare row takes its number from SPARE_WHEEL rather than a TYRE_NO field.
            case 5:
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreMake)).setText(this.cardType == 30 ? pdiCard.getMK_SPARE_WHEEL() : pdiCard.getMK_SPARE_WHEEL_DESC());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreNumber)).setText(pdiCard.getSPARE_WHEEL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTar)).setText(pdiCard.getTAR_SPARE_WHEEL());
                ((TextView)holder.itemView.findViewById(ResourceIds.tyreTbr)).setText(pdiCard.getTBR_SPARE_WHEEL());
                break;
            // Rows beyond 5 set only their title.
            default:
                break;
        }
    }

    public PdiCardAdapter(ArrayList<String> items, PdiJobCardDetails pdiCard, int cardType) {
        super();
        this.items = items;
        this.pdiCard = pdiCard;
        this.cardType = cardType;
        // Only sampleViewType is set here; the header type comes from the field default.
        this.sampleViewType = 1;
    }

    /**
     * Holds no view references, so onBindViewHolder looks each view up on itemView every time.
     */
    public static final class PdiItemViewHolder extends RecyclerView.ViewHolder {
        public PdiItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
