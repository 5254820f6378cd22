/*
 * Connects the media item layout to MediaItemBinding by looking up its four views once and
 * tracking one dirty flag. mapBindings fills a five-slot array from the view tree, and the private
 * constructor casts each slot into its field, keeping slot 0 as the root. There are no variables
 * or observable fields, so executeBindings only clears the flag. markDirty and invalidateAll set
 * the flag and request that rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class MediaItemBindingImpl extends MediaItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot, with slot 0 for the root. For example, R.id.chkDelete maps to 4, so
     * bindings[4] is cast to CheckBox and becomes chkDelete.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageLayout, 1);
        sViewsWithIds.put(R.id.miscleMedia, 2);
        sViewsWithIds.put(R.id.ivMiscleThumb, 3);
        sViewsWithIds.put(R.id.chkDelete, 4);
    }
    /**
     * -1L marks the binding as pending from the moment it is created.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout root;

    public MediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots cover the root plus four ids. sIncludes is null, so no nested bindings are made.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor, so chkDelete (slot 4) comes first. A mismatched
        // view type makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag, and then setRootTag stores this binding on the root.
        this.root.setTag(null);
        setRootTag(root);
        // Requests the first rebind once the fields are wired.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so resetting the flag is the whole rebind.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts, including the 0x2L written by markDirty.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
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
