/*
 * Draws the stages of one SenseGiz job as a horizontal timeline. onBindViewHolder sets the stage
 * number and the connector lines from the adapter position. bind then chooses between the
 * first-stage and regular name/time views from the item's own position. It also colours the number
 * red or green depending on whether a stage time is present.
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
import in.mtab.android.marutisuzuki.model.SenseGizStagesItem;

import java.util.ArrayList;

public final class SenseGizStagesAdapter extends RecyclerView.Adapter<SenseGizStagesAdapter.SenseGizStagesViewHolder> {

    private final Context context;
    private final ArrayList<SenseGizStagesItem> stages;

    public SenseGizStagesAdapter(Context context, ArrayList<SenseGizStagesItem> dataList) {
        super();
        this.context = context;
        this.stages = dataList;
    }

    @Override
    public int getItemCount() {
        return this.stages.size();
    }

    @Override
    public void onBindViewHolder(SenseGizStagesViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(ResourceIds.tvStageNumber)).setText(String.valueOf(position + 1));
        // Connectors depend on adapter position: with three stages, the first hides its start
        // line, the last hides its end line and the middle one shows both; a single stage hides
        // both.
        holder.itemView.findViewById(ResourceIds.viewStartLine).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(ResourceIds.viewEndLine).setVisibility(position == this.stages.size() - 1 ? View.GONE : View.VISIBLE);
        holder.bind(stages.get(position));
    }

    @Override
    public SenseGizStagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensegiz_stages, parent, false);
        SenseGizStagesViewHolder holder = new SenseGizStagesViewHolder(view);
        return holder;
    }

    public final class SenseGizStagesViewHolder extends RecyclerView.ViewHolder {

        public SenseGizStagesViewHolder(View view) {
            super(view);
        }

        public final void bind(final SenseGizStagesItem item) {
            ((TextView) this.itemView.findViewById(ResourceIds.tvStageName)).setText(item == null ? null : item.getSTAGE());
            ((TextView) this.itemView.findViewById(ResourceIds.tvStageTime)).setText(item == null ? null : item.getSTAGE_TIME());
            ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageName)).setText(item == null ? null : item.getSTAGE());
            ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageTime)).setText(item == null ? null : item.getSTAGE_TIME());
            // Uses the item's own stored position, not the adapter position; a null item or null
            // position falls to the regular-layout branch.
            Integer position = item == null ? null : item.getPosition();
            // Both branches set all four views, so a recycled holder keeps nothing from its
            // previous stage.
            if (position != null && position == 0) {
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageName)).setVisibility(View.GONE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageTime)).setVisibility(View.GONE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageName)).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageTime)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageName)).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageTime)).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageName)).setVisibility(View.GONE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageTime)).setVisibility(View.GONE);
            }
            // TextUtils.isEmpty treats null and an empty string alike. This check must stay after
            // the layout choice, because it overrides the visibility just set and hides both time
            // views when there is no time. For example, a first stage with no time shows only its
            // first-stage name on a red circle.
            if (TextUtils.isEmpty(item == null ? null : item.getSTAGE_TIME())) {
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageNumber)).setBackgroundResource(R.drawable.ic_circle_red);
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageTime)).setVisibility(View.GONE);
                ((TextView) this.itemView.findViewById(ResourceIds.tvFirstStageTime)).setVisibility(View.GONE);
            } else {
                ((TextView) this.itemView.findViewById(ResourceIds.tvStageNumber)).setBackgroundResource(R.drawable.ic_circle_green);
            }
        }
    }
}
