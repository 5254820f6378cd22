/*
 * Shows battery make entries in an ArrayAdapter-backed list, one text row per entry. The
 * constructor stores the given list both as the full set and as the visible set. getItem, getCount
 * and getView all read the visible set, so row positions index that list. Each row shows the
 * entry's LIST_DESC text in the layout's tvListDesc view.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.BatteryMakeResultResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryMakeAdapter extends ArrayAdapter<BatteryMakeResultResponse> {
    private final List<BatteryMakeResultResponse> allItems;
    private final int layoutResId;
    /**
     * Starts as the same list object as allItems; getItem, getCount and getView read it.
     */
    private List<BatteryMakeResultResponse> visibleItems;

    public BatteryMakeAdapter(Context context, int layoutResourceId,
                              List<BatteryMakeResultResponse> allItems) {
        super(context, layoutResourceId, allItems);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(allItems, "allPois");
        this.layoutResId = layoutResourceId;
        this.allItems = allItems;
        this.visibleItems = allItems;
    }

    @Override
    public BatteryMakeResultResponse getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = convertView;
        // A recycled row is reused as it is. Only a new row is inflated, taking layout params from
        // parent without being attached to it.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }

        TextView textView = v != null ? (TextView) v.findViewById(ResourceIds.tvListDesc) : null;
        // If the inflated layout has no tvListDesc view, the row is returned with no text set.
        if (textView != null) {
            textView.setText(visibleItems.get(position).getLIST_DESC());
        }

        Intrinsics.checkNotNull(v);
        return v;
    }
}
