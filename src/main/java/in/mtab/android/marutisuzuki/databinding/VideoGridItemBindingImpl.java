/*
 * Binds a video grid item whose root is itself the item ConstraintLayout: six ids map to slots 1
 * to 6, and mapBindings fills a seven-slot array. Unlike the other bindings here, it keeps no
 * private root field; slot 0 is passed to AbstractVideoGridItemBinding as itemLayout, and the
 * constructor clears its tag through that inherited field. The layout has no variables or observed
 * fields, so dirtyFlags, set by markAllDirty and cleared by executeBindings, is the only state.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class VideoGridItemBindingImpl extends AbstractVideoGridItemBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.card_layout, 1);
        viewsWithIds.put(R.id.ivThumb, 2);
        viewsWithIds.put(R.id.ibVideo, 3);
        viewsWithIds.put(R.id.txtGridItemTitle, 4);
        viewsWithIds.put(R.id.txtPublishDate, 5);
        viewsWithIds.put(R.id.txServiceTypes, 6);
    }
    /**
     * Starts at -1L; the constructor's markAllDirty sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    public VideoGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private VideoGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // itemLayout is slot 0, the root view, so this clears the root's tag after mapBindings has
        // read it; the super call has to come first for this field to be set.
        this.itemLayout.setTag(null);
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
            // Any nonzero value marks pending work for hasPendingBindings().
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
