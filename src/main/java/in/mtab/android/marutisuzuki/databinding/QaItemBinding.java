/*
 * Binds an item layout of seven texts to AbstractServiceSummaryBinding. The view tree is mapped
 * into an eight-slot array; slots 1 to 7 go to the base constructor in its parameter order and
 * slot 0 is kept as the LinearLayout root. No variables or observable fields are bound. A dirty
 * flag under this object's monitor is set on construction and by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class QaItemBinding extends AbstractServiceSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers follow the layout order, not the base constructor's order: tvDate at 3 is
        // the first argument passed, through bindings[3].
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvDesc, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
        sViewsWithIds.put(R.id.tvDrivableHistory, 4);
        sViewsWithIds.put(R.id.tvQATitle, 5);
        sViewsWithIds.put(R.id.tvQADesc, 6);
        sViewsWithIds.put(R.id.tvQADate, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public QaItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private QaItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All seven arguments are TextViews, so only these indices keep each view in its intended
        // field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag before setRootTag(root) leaves the root holding this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }
    /**
     * This sets 0x2 where some sibling bindings set 0x1. hasPendingBindings() only checks for nonzero, so either
     * value means a rebind is pending.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Nothing is bound in this layout, so this only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // The reset shares the monitor with markDirtyAndRebind, so a concurrent mark is
                // either cleared here or stays pending.
                mDirtyFlags = 0x0L;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Re-runs the construction path: the flag goes to 0x2, then a rebind that only zeroes it.
        markDirtyAndRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
