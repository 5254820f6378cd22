/*
 * Binds a checking-points form under a LinearLayout root: a static table maps seven view ids to
 * slots 1 to 7, mapBindings fills an eight-element array from the inflated root, and the private
 * constructor casts those slots into the SpinnerFormBinding constructor and keeps slot 0 as the
 * root. The layout has no variables and no observed fields, so the only state is dirtyFlags:
 * markAllDirty sets it nonzero and asks for a rebind, and executeBindings just clears it.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class CheckingPointsBindingImpl extends SpinnerFormBinding {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    private static final IncludedLayouts includes = null;
    /**
     * Maps each view id to its index in the bindings array; the indices run from 1 to 7 and slot 0
     * is left for the root, which is why the array size passed below is 8.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tvPartNo, 1);
        viewsWithIds.put(R.id.tvProblemDescription, 2);
        viewsWithIds.put(R.id.tvCheckingPoints, 3);
        viewsWithIds.put(R.id.tvReferenceNo, 4);
        viewsWithIds.put(R.id.spnCounter, 5);
        viewsWithIds.put(R.id.edtRemarks, 6);
        viewsWithIds.put(R.id.vwDivider, 7);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts at -1L, so every bit reads as dirty before the constructor runs markAllDirty.
     */
    private long dirtyFlags = -1L;

    public CheckingPointsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private CheckingPointsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[7]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is the last step, so requestRebind() is reached only once every field above is assigned.
        markAllDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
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
