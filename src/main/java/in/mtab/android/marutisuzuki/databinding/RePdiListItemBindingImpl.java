/*
 * Builds a RePdiListItemBinding from an inflated row whose root is a LinearLayout and binds two
 * values of a RePdiListResponseResult into it. setRepdiItem, or setVariable with id 2, stores the
 * item, ORs 0x1 into mDirtyFlags and requests a rebind; markAllDirty sets 0x4. executeBindings
 * takes and clears the flags under the lock, then writes Srv_Model into modelText and Vin into
 * serialNoText when 0x1 or 0x4 is set. The other four text views are located but never written
 * here.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.RePdiListResponseResult;

public class RePdiListItemBindingImpl extends RePdiListItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are not keyed by id; they are the two views whose tags the constructor
        // clears. Going by the constructor, the view with id tv_serialNo (slot 3) is stored in
        // jcDueDateText, and tv_jc_due_date (slot 4) in dueDateText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_serialNo, 3);
        sViewsWithIds.put(R.id.tv_jc_due_date, 4);
        sViewsWithIds.put(R.id.tv_pdi_due_date, 5);
        sViewsWithIds.put(R.id.tv_pdi_due_type, 6);
    }
    private final android.widget.LinearLayout rootLayout;

    public RePdiListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 7 covers root slot 0 and slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RePdiListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes modelText and slot 1 becomes serialNoText, which are the two views
        // executeBindings writes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the two bound text views have their tags cleared before
        // setRootTag(root).
        this.modelText.setTag(null);
        this.serialNoText.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    @Override
    public void setServiceModel(String serviceModel) {
        // Only the field is written. No dirty bit is set and no rebind is requested, and
        // setVariable offers no id for this value.
        this.serviceModel = serviceModel;
    }

    public void markAllDirty() {
        synchronized(this) {
            // Value 4 passes the 0x5 mask, so the first pass writes both texts even before any
            // item is set. In that case repdiItem is null and both views receive null.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String srvModel = null;
        in.mtab.android.marutisuzuki.model.RePdiListResponseResult repdiItem = this.repdiItem;
        java.lang.String vin = null;

        // A lone setRepdiItem gives flags 0x1, and 0x1 & 0x5 is non-zero, so both texts refresh.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, srvModel and vin stay null, and both text views are set from
                // null.
                if (repdiItem != null) {
                    // read repdiItem.srvModel
                    srvModel = repdiItem.getSrv_Model();
                    // read repdiItem.vin
                    vin = repdiItem.getVin();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modelText, srvModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serialNoText, vin);
        }
    }
    // dirty flags: 0x1 repdiItem, 0x4 everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setRepdiItem(RePdiListResponseResult repdiItem) {
        this.repdiItem = repdiItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    // The ids are the ones this class hands to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the one setRepdiItem announces. A non-RePdiListResponseResult value throws
        // ClassCastException, and any other id returns false without changes.
        if (2 == variableId) {
            setRepdiItem((RePdiListResponseResult) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
