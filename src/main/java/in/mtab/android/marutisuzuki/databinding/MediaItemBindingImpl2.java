/*
 * Binds a media item card whose ConstraintLayout root contains views with the ids tvImageHeading,
 * imageLayout, flMedia, ivThumb and tvImageTitle. These five ids map to slots 1 to 5 of a six-slot
 * array built by mapBindings; the private constructor casts them for the ItemCardBinding
 * constructor and keeps slot 0 as the root. No variables or observed fields exist, so dirtyFlags
 * is the only state: markAllDirty sets it to 2 and requests a rebind, and executeBindings clears
 * it to 0.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class MediaItemBindingImpl2 extends ItemCardBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tvImageHeading, 1);
        viewsWithIds.put(R.id.imageLayout, 2);
        viewsWithIds.put(R.id.flMedia, 3);
        viewsWithIds.put(R.id.ivThumb, 4);
        viewsWithIds.put(R.id.tvImageTitle, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Holds -1L until the constructor's markAllDirty sets it to 2.
     */
    private long dirtyFlags = -1L;

    public MediaItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private MediaItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, the FrameLayout, is the first view argument and slot 1 is the fourth, so the
        // argument order follows the ItemCardBinding parameters rather than the id table.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            dirtyFlags = 2;
        }
        // This is called after the lock is released, so requestRebind() runs without holding this monitor.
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
