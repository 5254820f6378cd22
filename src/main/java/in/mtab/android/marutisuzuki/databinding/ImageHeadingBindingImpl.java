/*
 * Connects the image heading layout to ImageHeadingBinding by finding its eight views once and
 * keeping one dirty flag. mapBindings fills a nine-slot array, and the private constructor casts
 * each slot into the matching field, with the root layout in slot 0. The layout has no variables
 * or observable fields, so executeBindings only clears the flag. markDirty and invalidateAll set
 * the flag and schedule the rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class ImageHeadingBindingImpl extends ImageHeadingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots, with slot 0 left for the root. For example, R.id.cross maps to 7, so
     * bindings[7] is cast to ImageButton and becomes cross.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvImageHeading, 1);
        sViewsWithIds.put(R.id.imageLayout, 2);
        sViewsWithIds.put(R.id.flMedia, 3);
        sViewsWithIds.put(R.id.ivThumb, 4);
        sViewsWithIds.put(R.id.ibVideo, 5);
        sViewsWithIds.put(R.id.tvDeleted, 6);
        sViewsWithIds.put(R.id.cross, 7);
        sViewsWithIds.put(R.id.tvImageTitle, 8);
    }
    /**
     * Starting at -1L makes hasPendingBindings true before the first rebind runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout root;

    public ImageHeadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the root slot plus the eight ids. No included layouts exist because sIncludes is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ImageHeadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are listed in the base parameter order, so cross (slot 7) comes first. A wrong
        // view type makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to it.
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first rebind right away.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag under the lock is all the rebind does.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only for nonzero, so the 0x2L that markDirty writes counts as pending just
            // like -1L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            // This bit differs from the 0x1L used by some other bindings here, but only zero
            // versus nonzero is ever tested.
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
