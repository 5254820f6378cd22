/*
 * Binds the dealer menu layout: seven view ids, from the header layout down to the frame layout,
 * are mapped to slots 1 to 7, and mapBindings fills an eight-slot array from the inflated
 * ConstraintLayout root. The private constructor casts each slot to the type
 * AbstractDealerMenuBinding expects and passes them in that class's parameter order, which differs
 * from the slot order. The layout has no variables or observed fields, so after construction only
 * markAllDirty and executeBindings change dirtyFlags.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class DealerMenuBindingImpl extends AbstractDealerMenuBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.header_layout, 1);
        viewsWithIds.put(R.id.img_logo, 2);
        viewsWithIds.put(R.id.dealer_mngment, 3);
        viewsWithIds.put(R.id.dealerId, 4);
        viewsWithIds.put(R.id.logout, 5);
        viewsWithIds.put(R.id.img_home, 6);
        viewsWithIds.put(R.id.frame_layout, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1L; the constructor's markAllDirty overwrites it with 0x1.
     */
    private long dirtyFlags = -1L;

    public DealerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight is one root slot plus the seven ids in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private DealerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An example of the reordering: dealerId sits in slot 4 but is the first view argument,
        // and the logout button in slot 5 is the last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs after every field is assigned, so requestRebind() is reached only once all fields are set.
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
            // hasPendingBindings() treats 0x1 like any other nonzero value.
            dirtyFlags = 0x1;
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
