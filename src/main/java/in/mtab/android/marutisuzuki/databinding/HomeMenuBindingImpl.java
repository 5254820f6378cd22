/*
 * Builds a HomeMenuBinding from an inflated root by finding its views through an id-to-slot table
 * and handing them to the parent constructor. The public constructor asks mapBindings for an
 * 11-entry array: slot 0 is the root ConstraintLayout and slots 1 to 10 are the views listed in
 * sViewsWithIds. The private constructor then casts each slot to its parent field. A single dirty
 * flag is kept. Construction and invalidateAll set it and request a rebind, while executeBindings
 * only clears it, because no view holds a bound value.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class HomeMenuBindingImpl extends HomeMenuBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the array that mapBindings fills. For example,
        // R.id.llMyJobCard is slot 5, and the private constructor passes bindings[5] as
        // layout_my_job_card. Changing a number here means changing the matching index below. The
        // array size must stay at the highest slot plus one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_title_service, 1);
        sViewsWithIds.put(R.id.layout_service_news, 2);
        sViewsWithIds.put(R.id.tvUserIdTag, 3);
        sViewsWithIds.put(R.id.tvDashAppVer, 4);
        sViewsWithIds.put(R.id.llMyJobCard, 5);
        sViewsWithIds.put(R.id.llAppointments, 6);
        sViewsWithIds.put(R.id.llVehicleHistory, 7);
        sViewsWithIds.put(R.id.llNotifications, 8);
        sViewsWithIds.put(R.id.llSuzukiConnect, 9);
        sViewsWithIds.put(R.id.llDrivableAdvice, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HomeMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 11 is slot 0 for the root plus the ten numbered slots; a smaller size leaves no
        // place for slot 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HomeMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag(root) stores this binding against the root
        // view. markAllDirty runs last, so the first pass is scheduled only after every field is
        // set.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // The value 1 is the only flag; setting rather than OR-ing it is enough, since there
            // is nothing finer to track.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the same lock that markAllDirty uses, so
            // hasPendingBindings turns false only once a pass has run.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is replaced by 1 through the constructor's markAllDirty call before
     * construction returns.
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
