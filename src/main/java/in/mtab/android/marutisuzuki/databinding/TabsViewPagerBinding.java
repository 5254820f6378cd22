/*
 * Binds a tabbed layout to TabbedListBinding. The view tree is mapped into a seven-slot array;
 * slots 1 to 6 go to the base constructor and slot 0 is kept as the LinearLayout root. With
 * nothing bound, the only state is a dirty flag under this object's monitor, set to 0x1 at
 * construction and by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class TabsViewPagerBinding extends TabbedListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers differ from the base parameter order: errMsg at 2 is passed first through
        // bindings[2], and title_service at 1 is passed fifth.
        sViewsWithIds.put(R.id.title_service, 1);
        sViewsWithIds.put(R.id.errMsg, 2);
        sViewsWithIds.put(R.id.tabsSlide, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.ocasRcl, 5);
        sViewsWithIds.put(R.id.pgrBar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public TabsViewPagerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: slot 0 for the root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TabsViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (View) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // At this point mDirtyFlags holds all ones from its initializer; this call sets it to 0x1
        // and requests the first rebind.
        markDirtyAndRebind();
    }
    /**
     * The flag is set under the lock and requestRebind() is called outside it. hasPendingBindings() stays true until executeBindings() clears
     * the flag.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Nothing is bound in this layout, so this only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the lock, so a value written by another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Takes the same path as construction: the flag goes to 0x1, then a rebind that zeroes it.
        markDirtyAndRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never schedules a rebind.
        return false;
    }
}
