/*
 * Shows SenseGiz job entries in a RecyclerView; each row shows advisor, vehicle, opening and
 * promise times and customer name. Each row also hosts its own horizontal RecyclerView of stages,
 * driven by a SenseGizStagesAdapter. The outer adapter hands each SenseGizListItem to its view
 * holder. The holder formats paired fields through one string resource and builds the nested list
 * from the item's stages.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.SenseGizListItem;
import in.mtab.android.marutisuzuki.model.SenseGizStagesItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SenseGizListAdapter extends RecyclerView.Adapter<SenseGizListAdapter.SenseGizListViewHolder> {

    private final Context context;
    private final ArrayList<SenseGizListItem> dataList;

    public SenseGizListAdapter(Context context, ArrayList<SenseGizListItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Used by the view holder to reach resources for formatting.
     */
    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(SenseGizListViewHolder holder, int position) {
        holder.bind(this.dataList.get(position));
    }

    @Override
    public SenseGizListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensegiz_list, parent, false);
        return new SenseGizListViewHolder(view);
    }

    public final class SenseGizListViewHolder extends RecyclerView.ViewHolder {
        public SenseGizListViewHolder(View view) {
            super(view);
        }

        public final void bind(SenseGizListItem item) {
            TextView tvAdvisor = (TextView) itemView.findViewById(ResourceIds.tvAdvisorMspin);
            Object[] objArr = new Object[2];
            objArr[0] = item == null ? null : item.getADVISOR_NAME();
            objArr[1] = item == null ? null : item.getMSPIN();
            // All three paired lines use the same advisor_msipn format with two arguments; a null
            // item passes nulls to the formatter.
            tvAdvisor.setText(getContext().getResources().getString(R.string.advisor_msipn, objArr));
            TextView tvModelNo = (TextView) itemView.findViewById(ResourceIds.tvModelRegNo);
            Object[] objArr2 = new Object[2];
            objArr2[0] = item == null ? null : item.getMODEL();
            objArr2[1] = item == null ? null : item.getREG_NO();
            tvModelNo.setText(getContext().getResources().getString(R.string.advisor_msipn, objArr2));
            TextView tvOpenDate = (TextView) itemView.findViewById(ResourceIds.tvOpeningPromiseTime);
            Object[] objArr3 = new Object[2];
            objArr3[0] = item == null ? null : item.getJC_OPENING_DATE();
            objArr3[1] = item == null ? null : item.getJC_PROMISE_TIME();
            tvOpenDate.setText(getContext().getResources().getString(R.string.advisor_msipn, objArr3));
            TextView tvCustomerName = (TextView) itemView.findViewById(ResourceIds.tvCustomerName);
            tvCustomerName.setText(item == null ? null : item.getCUSTOMER_NAME());
            RecyclerView rvStages = (RecyclerView) itemView.findViewById(ResourceIds.rvStages);
            // A new layout manager and a new stages adapter are created on every bind, so a
            // recycled row does not keep the previous item's stages.
            rvStages.setLayoutManager(new LinearLayoutManager(rvStages.getContext(), LinearLayoutManager.HORIZONTAL, false));
            Context context = rvStages.getContext();
            ArrayList<SenseGizStagesItem> stages = item == null ? null : item.getStages();
            // Throws NullPointerException when the item or its stages list is null, after the text
            // rows have been filled.
            Intrinsics.checkNotNull(stages);
            rvStages.setAdapter(new SenseGizStagesAdapter(context, stages));
        }
    }
}
