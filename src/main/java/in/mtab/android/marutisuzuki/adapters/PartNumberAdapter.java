package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.PartNumberResultResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lists part numbers with their descriptions
 */
public final class PartNumberAdapter extends ArrayAdapter<PartNumberResultResponse> {
    /**
     * Shows each part as "number/description" in the itemText view.
     */
    private final int layoutResId;
    private final List<PartNumberResultResponse> items;
    private  List<PartNumberResultResponse> visibleItems;

    /**
     * The constructor
     * @param context represents the context
     * @param layoutResId represents the layoutId
     * @param allPois represents the data that has to be displayed,i.e., the part number and the description
     */
    public PartNumberAdapter(Context context, int layoutResId, List<PartNumberResultResponse> allPois) {
        // The base adapter, items and visibleItems all refer to the caller's list. It is not
        // copied, so outside changes show after notifyDataSetChanged.
        super(context, layoutResId, allPois);
        // A null context or list throws here rather than later during layout.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(allPois, "allPois");
        this.layoutResId = layoutResId;
        this.items =  allPois;
        // getItem, getCount and getView read only visibleItems, so only that list decides what
        // rows appear.
        this.visibleItems =  allPois;
    }

    /**
     * The function to return the particular object at a particular position
     * @param position refers to the position of the object in the list
     * @return the part number entry from the list at a particular position
     */
    @Override
    public PartNumberResultResponse getItem(int position) {
        return this.visibleItems.get(position);
    }

    /**
     * The function to return the count in the list
     * @return the size of the list
     */
    @Override
    public int getCount(){
        return this.visibleItems.size();
    }

    /**
     * Returns the view to be displayed on the screen
     * @param position refers to the position of the object in the list
     * @param view represents the view to be displayed on the screen
     * @param parent represents the Parent viewGroup
     * @return specified view ,i.e. , the view of the part number and the description on the screen
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        if (view == null) {
            // The row is inflated against the parent for its layout params but not attached, since
            // the list view adds it itself.
            view = LayoutInflater.from(getContext())
                    .inflate(this.layoutResId, parent, false);
        }

        // A layout without itemText leaves the row without text instead of throwing.
        TextView typePoi = view == null ? null : (TextView) view.findViewById(ResourceIds.itemText);
        if(typePoi != null) {
            // The number and description are joined by a slash. For example, "A1" and "Filter"
            // show "A1/Filter".
            typePoi.setText((this.visibleItems.get(position)).getPART_NUM() + "/" + (this.visibleItems.get(position)).getPART_DESC());
        }
        Intrinsics.checkNotNull(view);

        return view;
    }
}
