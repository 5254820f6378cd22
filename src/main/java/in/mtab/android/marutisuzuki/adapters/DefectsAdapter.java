/*
 * Shows each DefectsResultResponse as one text row, by its LIST_DESC, in an ArrayAdapter.
 * getCount, getItem and getView all read visibleItems, which starts as the same list that was
 * passed in.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.DefectsResultResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lists defects by their description
 */
public final class DefectsAdapter extends ArrayAdapter<DefectsResultResponse> {
    private final int layoutResId;
    private final List<DefectsResultResponse> items;
    private List<DefectsResultResponse> visibleItems;

    public DefectsAdapter(Context context, int layoutResId, List<DefectsResultResponse> allPois) {
        super(context, layoutResId, allPois);
        // The Kotlin null checks make a null context or list fail here, when the adapter is
        // constructed.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(allPois, "allPois");
        this.layoutResId = layoutResId;
        this.items = allPois;
        this.visibleItems = allPois;
    }

    @Override
    public DefectsResultResponse getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        if (view == null) {
            // A recycled view is reused; a new one is inflated only when none is given.
            view = LayoutInflater.from(getContext())
                    .inflate(this.layoutResId, parent, false);
        }

        // If the layout lacks itemText, the row is returned without text instead of throwing.
        TextView typePoi = view == null ? null : (TextView) view.findViewById(R.id.itemText);
        if (typePoi != null) {
            // String.valueOf turns a null description into the text "null".
            typePoi.setText(String.valueOf((this.visibleItems.get(position)).getLIST_DESC()));
        }

        // The view is non-null by this point, since one is inflated above when none was given.
        Intrinsics.checkNotNull(view);

        return view;
    }
}
