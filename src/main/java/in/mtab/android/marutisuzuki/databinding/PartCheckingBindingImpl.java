/*
 * Binds a part-checking row under a LinearLayout root: six ids map to slots 1 to 6, mapBindings
 * builds a seven-slot array, and the private constructor casts the slots into the spinner, text
 * and divider parameters of AbstractPartCheckingBinding. The layout has no variables or observed
 * fields, so the binding only tracks whether a rebind is pending, through dirtyFlags raised by
 * markAllDirty and cleared by executeBindings.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class PartCheckingBindingImpl extends AbstractPartCheckingBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tvPartNo, 1);
        viewsWithIds.put(R.id.tvProblemDescription, 2);
        viewsWithIds.put(R.id.tvCheckingPoints, 3);
        viewsWithIds.put(R.id.tvPartDescription, 4);
        viewsWithIds.put(R.id.spnCounter, 5);
        viewsWithIds.put(R.id.vwDivider, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts at -1L; markAllDirty in the constructor sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    public PartCheckingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private PartCheckingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapping traced: spnCounter in slot 5 becomes counterSpinner, tvCheckingPoints in
        // slot 3 becomes checkingPointsText, tvPartDescription in slot 4 becomes
        // partDescriptionText, tvPartNo in slot 1 becomes partNoText and tvProblemDescription in
        // slot 2 becomes problemDescriptionText.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapBindings has already read.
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
            // This is true while any bit is set, and in this class only executeBindings() clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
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
