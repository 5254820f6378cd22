/*
 * Connects the drivable search layout to DrivableSearchBinding by looking up its eight views once
 * and tracking one dirty flag. The public constructor has mapBindings fill a nine-slot array from
 * the view tree. The private constructor casts each slot into its field and keeps slot 0 as the
 * root. Without variables or observable fields, executeBindings only clears the flag, and
 * markDirty and invalidateAll set it and request that rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class DrivableSearchBindingImpl extends DrivableSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id its slot, with slot 0 reserved for the root. For example, R.id.edt_reg
     * maps to 5, so bindings[5] is cast to AppCompatEditText and becomes edtReg.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.ll_reg, 4);
        sViewsWithIds.put(R.id.edt_reg, 5);
        sViewsWithIds.put(R.id.text_go, 6);
        sViewsWithIds.put(R.id.drivableRv, 7);
        sViewsWithIds.put(R.id.pgBar, 8);
    }
    /**
     * All bits start set, so a pending rebind is reported until executeBindings stores zero.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout root;

    public DrivableSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 slots hold the root plus eight ids. sIncludes is null, so no included layouts are
        // bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DrivableSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base field order, so drivableRv comes first even though it sits in
        // slot 7. A mismatched view type makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared, and then setRootTag stores this binding on the root.
        this.root.setTag(null);
        setRootTag(root);
        // Asks for the first rebind after the views are in place.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound expressions exist, so the rebind reduces to resetting the flag under the
            // lock.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The shared lock makes this see the flag value most recently written by markDirty or
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
