/*
 * Connects the registration alert layout to AlertRegistrationBinding by looking up its views once
 * and keeping one dirty flag. mapBindings fills a six-slot array from the view tree, and the
 * private constructor casts each slot into its field. The layout has no variables and no
 * observable fields, so executeBindings only clears the flag. markDirty and invalidateAll set the
 * flag and ask for that rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class AlertRegistrationBindingImpl extends AlertRegistrationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its array slot, leaving slot 0 for the root card. For example,
     * R.id.et_registration_no maps to 4, so bindings[4] becomes etRegistrationNo.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.glAlert, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.close_btn, 3);
        sViewsWithIds.put(R.id.et_registration_no, 4);
        sViewsWithIds.put(R.id.btn_go, 5);
    }
    /**
     * -1L has all bits set, so the binding counts as pending until executeBindings first writes
     * zero.
     */
    private long mDirtyFlags = -1L;
    // views
    private final CardView cardRoot;

    public AlertRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 slots hold the root plus five ids. sIncludes is null, so mapBindings builds no nested
        // bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlertRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in field declaration order, not slot order. Swapping two slots of
        // the same type would still compile but would wire the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        // The root's plain tag is cleared before setRootTag attaches this binding to the root
        // view.
        this.cardRoot.setTag(null);
        setRootTag(root);
        // Requests the first rebind right after the views are wired.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so resetting the flag under the lock completes the rebind.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Uses the lock shared with markDirty and executeBindings, so it sees the latest flag
            // value.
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
