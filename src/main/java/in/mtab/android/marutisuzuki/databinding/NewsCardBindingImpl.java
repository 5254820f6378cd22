/*
 * Builds a NewsCardBinding from an inflated root using a table that ties nine view ids to slots 1
 * to 9 of a 10-entry array; slot 0 is the root ConstraintLayout. The private constructor casts
 * each slot into the parent's parameter order. After that, a single dirty flag set by markAllDirty
 * and cleared by executeBindings is the only state, since no values are bound.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.mtab.android.marutisuzuki.R;

public class NewsCardBindingImpl extends NewsCardBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers are the bindings indices the private constructor reads. For example,
        // R.id.card_layout is slot 2, and bindings[2] is cast to CardView and stored as
        // cardLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_service, 1);
        sViewsWithIds.put(R.id.card_layout, 2);
        sViewsWithIds.put(R.id.imgPreview, 3);
        sViewsWithIds.put(R.id.btPreview, 4);
        sViewsWithIds.put(R.id.pbDetails, 5);
        sViewsWithIds.put(R.id.tvDetailsNewsTitle, 6);
        sViewsWithIds.put(R.id.tvOfferStartDate, 7);
        sViewsWithIds.put(R.id.tvOfferEndDate, 8);
        sViewsWithIds.put(R.id.tvNewsDescription, 9);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public NewsCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 10 covers root slot 0 and the nine numbered slots; adding a view means raising
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NewsCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The date slots cross over: slot 8 (tvOfferEndDate) is passed before slot 7
        // (tvOfferStartDate) to match the parent's end-then-start parameter order. The card sits
        // in slot 2, so the root in slot 0 is a separate ConstraintLayout around it.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // The root's tag is cleared before setRootTag(root), and markAllDirty comes last so the
        // first pass is scheduled only after every field is set.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so resetting the flag under the lock is the whole pass; it makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
