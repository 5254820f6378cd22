/*
 * Builds a JobCardFormBinding from an inflated root. It finds its 22 named views through an
 * id-to-slot table and casts each one into the parent's constructor. The public constructor asks
 * mapBindings for a 23-entry array: slot 0 holds the root ConstraintLayout and slots 1 to 22 hold
 * the ids listed in sViewsWithIds. After construction, one dirty flag tracks whether a binding
 * pass is pending. markAllDirty and invalidateAll set it, and executeBindings clears it without
 * touching any view.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.mtab.android.marutisuzuki.R;

public class JobCardFormBindingImpl extends JobCardFormBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here and the bindings indices in the private constructor must agree.
        // For example, R.id.btnScan is slot 5, bindings[5] is the first view argument, and so it
        // becomes btnScan. Adding a view means adding an entry, raising the array size and
        // inserting the cast at the matching parameter position.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_service, 1);
        sViewsWithIds.put(R.id.glStart, 2);
        sViewsWithIds.put(R.id.glEnd, 3);
        sViewsWithIds.put(R.id.tvFormTitle, 4);
        sViewsWithIds.put(R.id.btnScan, 5);
        sViewsWithIds.put(R.id.llRowOne, 6);
        sViewsWithIds.put(R.id.edtVehRegNo, 7);
        sViewsWithIds.put(R.id.edtCustomerName, 8);
        sViewsWithIds.put(R.id.edtCustomerMob, 9);
        sViewsWithIds.put(R.id.llRowTwo, 10);
        sViewsWithIds.put(R.id.edtCustomerEmail, 11);
        sViewsWithIds.put(R.id.edtModel, 12);
        sViewsWithIds.put(R.id.edtVariant, 13);
        sViewsWithIds.put(R.id.edtSelectConcern, 14);
        sViewsWithIds.put(R.id.edtCustomerVoice, 15);
        sViewsWithIds.put(R.id.clMedia, 16);
        sViewsWithIds.put(R.id.txtInfoImages, 17);
        sViewsWithIds.put(R.id.ivSCThumbOne, 18);
        sViewsWithIds.put(R.id.ivSCThumbTwo, 19);
        sViewsWithIds.put(R.id.ivSCThumbThree, 20);
        sViewsWithIds.put(R.id.btnSendToCus, 21);
        sViewsWithIds.put(R.id.btnSendToCallCenter, 22);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public JobCardFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 23 is the root slot plus slots 1 to 22; it must be at least the largest slot
        // number plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private JobCardFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class in the layout, or construction throws
        // ClassCastException. Both send buttons come from slots 22 and 21, in that order, because
        // the parent takes the call center button before the customer button.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        // The root ConstraintLayout is kept privately in slot 0. Clearing its tag before
        // setRootTag(root) lets this binding be stored against the root.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // markAllDirty runs after every field is assigned, so the rebind it requests never sees a
        // half-built binding.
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
        // Because executeBindings writes no views, clearing the flag is the whole pass; the lock
        // pairs it with markAllDirty and hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start is overwritten with 1 by the constructor's markAllDirty call.
     */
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
