/*
 * Binds the concern layout, whose ConstraintLayout root holds one text view with the id tvConcern.
 * The public constructor runs mapBindings over the root into a two-slot array, with the root at
 * slot 0 and the text view at slot 1, then hands the text view to AbstractConcernBinding and keeps
 * the root privately. There are no variables or observed fields, so dirtyFlags alone records
 * whether executeBindings, which only clears it, still has to run.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class ConcernBindingImpl extends AbstractConcernBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tvConcern, 1);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Begins as -1L, which hasPendingBindings already reports as pending; markAllDirty then
     * replaces it.
     */
    private long dirtyFlags = -1L;

    public ConcernBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ConcernBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag that mapBindings read from the root; setRootTag below then attaches
        // this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // hasPendingBindings() returns true from here until executeBindings() resets the flags to 0.
            dirtyFlags = 0x2;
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
