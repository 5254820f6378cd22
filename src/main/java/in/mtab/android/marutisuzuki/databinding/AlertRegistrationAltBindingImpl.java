/*
 * Connects the registration alert layout to AlertRegistrationAltBinding by finding its views once
 * and then tracking a single dirty flag. The public constructor has mapBindings walk the view tree
 * into a six-slot array, and the private constructor casts each slot into the matching field. The
 * layout has no variables and no observable fields, so a rebind only clears the flag. markDirty
 * and invalidateAll both set the flag and schedule that rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class AlertRegistrationAltBindingImpl extends AlertRegistrationAltBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, and slot 0 holds the root card. For
     * example, R.id.btn_go maps to 5, so bindings[5] becomes btnGo.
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
     * Starts at -1L, with every bit set, so hasPendingBindings reports true before the first
     * rebind. A value of zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    // views
    private final CardView cardRoot;

    public AlertRegistrationAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 6 is the root slot plus the five mapped ids. A slot that mapBindings does not
        // fill stays null, as every Java array slot does by default.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlertRegistrationAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because nothing observable is tracked. A cast throws
        // ClassCastException if the layout view in that slot has a different type.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the card's plain tag first, and then setRootTag stores this binding on the root
        // view.
        this.cardRoot.setTag(null);
        setRootTag(root);
        // Schedules the first rebind as soon as construction ends.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the entire rebind, because no expression feeds
            // any view.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that markDirty and executeBindings use. Any
            // nonzero value counts as pending.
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
