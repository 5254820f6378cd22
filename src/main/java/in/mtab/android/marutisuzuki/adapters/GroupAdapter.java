package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.GroupresultResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lists groups by code and name
 */
public final class GroupAdapter extends ArrayAdapter<GroupresultResponse> {
    /**
     * Shows each group as "code - name" in the itemText view.
     */
    private final int layoutResId;
    private final List<GroupresultResponse> groups;

    /**
     * The constructor of the class
     * @param context represents the context
     * @param layoutResId represents the LayoutId
     * @param allPois represents the group
     */
    public GroupAdapter(Context context, int layoutResId, List<GroupresultResponse> allPois) {
        // The base adapter and groups share the caller's list, so changes to it show after
        // notifyDataSetChanged.
        super(context, layoutResId, allPois);
        // A null context or list throws at construction.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(allPois, "allPois");
        this.layoutResId = layoutResId;
        this.groups =  allPois;
    }

    /**
     * Returns an object of type GroupresultResponse at a given position in the list
     * @param position represents the given position
     * @return  object of type GroupresultResponse at a given position in the list
     */
    @Override
    public GroupresultResponse getItem(int position) {
        return this.groups.get(position);
    }

    /**
     * The function to return the size of the list
     * @return the size of the list
     */
    @Override
    public int getCount(){
        return this.groups.size();
    }

    /**
     * Returns the view to be displayed on the screen
     * @param position refers to the position of the object in the list
     * @param view represents the view to be displayed on the screen
     * @param parent represents the Parent viewGroup
     * @return specified view ,i.e. , the view of the group code and group name on the screen
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        if (view == null) {
            // Reuses a recycled view, otherwise inflates against the parent without attaching.
            view = LayoutInflater.from(getContext())
                    .inflate(this.layoutResId, parent, false);
        }

        // If the layout lacks itemText, the row is returned without text.
        TextView typePoi = view == null ? null : (TextView) view.findViewById(ResourceIds.itemText);
        if(typePoi != null) {
            // The code and name are joined by " - ". For example, code "10" and name "Body" show
            // "10 - Body".
            typePoi.setText((this.groups.get(position)).getGROUP_CD() + " - " + (this.groups.get(position)).getGROUP_NAME());
        }
        Intrinsics.checkNotNull(view);

        return view;
    }
}
