package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.ResourceIds;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lists FTIR entries
 */
public final class FtirAdapter extends ArrayAdapter<String> {
    /**
     * Shows each string of ftirList in the itemText view.
     */
    private final int layoutResId;
    private final ArrayList<String> ftirItems;

    /**
     * The constructor
     * @param context represents the context
     * @param layoutResId represents the layoutID
     * @param ftirList represents the list of type String
     */
    public FtirAdapter(Context context, int layoutResId, ArrayList<String> ftirList) {
        // The base adapter and ftirItems share the caller's list. getItem and getCount read
        // ftirItems, so both always agree with it.
        super(context, layoutResId, ftirList);
        // A null context or list throws at construction.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ftirList, "ftirList");
        this.layoutResId = layoutResId;
        this.ftirItems = ftirList;
    }

    /**
     * The function to return the object at the particular position
     * @param position refers to the position
     * @return the object in the list
     */
    @Override
    public String getItem(int position) {
        return this.ftirItems.get(position);
    }

    /**
     * The function to return the size of the list
     * @return the size of the list
     */
    @Override
    public int getCount(){
        return this.ftirItems.size();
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
            // A recycled view is reused. A new row is inflated against the parent for its layout
            // params but not attached.
            view = LayoutInflater.from(getContext())
                    .inflate(this.layoutResId, parent, false);
        }

        // If the layout has no itemText view, the row is returned without text instead of failing.
        TextView typePoi = view == null ? null : (TextView) view.findViewById(ResourceIds.itemText);
        if(typePoi != null) {
            typePoi.setText(this.ftirItems.get(position));
        }

        // Guarantees a non-null return.
        Intrinsics.checkNotNull(view);

        return view;
    }
}
