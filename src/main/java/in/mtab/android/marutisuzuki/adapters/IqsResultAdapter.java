package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.IQSResultResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lists IQS entries by their description
 */
public final class IqsResultAdapter extends ArrayAdapter<IQSResultResponse>  {
    /**
     * Shows each IQS entry's LIST_DESC in the itemText view.
     */
    private final int layoutResId;
    private final List<IQSResultResponse> items;
    private List<IQSResultResponse> visibleItems;

    /**
     * The constructor
     * @param context represents the context
     * @param layoutResId represents the layoutID
     * @param allPois represents the list of items which has to be displayed
     */
    public IqsResultAdapter(Context context, int layoutResId, List<IQSResultResponse> allPois) {
        // The base adapter, items and visibleItems all refer to the caller's list, without
        // copying.
        super(context, layoutResId, allPois);
        Intrinsics.checkNotNullParameter(context, "context");
        // A null context or list throws at construction.
        Intrinsics.checkNotNullParameter(allPois, "allPois");
        this.layoutResId = layoutResId;
        this.items =  allPois;
        // getItem, getCount and getView read only visibleItems, so that list alone decides the
        // rows.
        this.visibleItems =  allPois;
    }

    /**
     * The function to return the object at a particular position
     * @param position refers to the position
     * @return the object at the particular position
     */
    @Override
    public IQSResultResponse getItem(int position) {
        return this.visibleItems.get(position);
    }

    /**
     * The function the return the count
     * @return the size of the list
     */
    @Override
    public int getCount(){
        return this.visibleItems.size();
    }

    /**
     *  Returns the view to be displayed on the screen
     * @param position refers to the position of the object in the list
     * @param view represents the view to be displayed on the screen
     * @param parent represents the Parent viewGroup
     * @return specified view on the screen
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        if (view == null) {
            // Reuses a recycled view, otherwise inflates against the parent without attaching.
            view = LayoutInflater.from(getContext())
                    .inflate(this.layoutResId, parent, false);
        }

        // If the layout lacks itemText, the row is returned without text instead of throwing.
        TextView typePoi = view == null ? null : (TextView) view.findViewById(ResourceIds.itemText);
        if(typePoi != null) {
            typePoi.setText(String.valueOf((this.visibleItems.get(position)).getLIST_DESC()));
        }

        Intrinsics.checkNotNull(view);

        return view;
    }
}
