/*
 * Binds a single-list form layout to ServiceBaseBinding. The view tree is collected into a
 * seven-slot array; slots 1 to 6 go to the base class by position and slot 0 is kept as the
 * LinearLayout root. The only state is one dirty flag under this object's monitor: construction
 * and invalidateAll set it and request a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class BeforeServiceFormBinding extends ServiceBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_service, 1);
        sViewsWithIds.put(R.id.txUserName, 2);
        sViewsWithIds.put(R.id.txDealerName, 3);
        sViewsWithIds.put(R.id.btnSubmt, 4);
        // R.id.ocasRclBefore takes slot 5, which the private constructor passes as the base
        // class's beforeRecycler.
        sViewsWithIds.put(R.id.ocasRclBefore, 5);
        sViewsWithIds.put(R.id.pgrBar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BeforeServiceFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BeforeServiceFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameter order is button, recycler, progress bar, title, dealer text, user
        // text, so slot 3 (txDealerName) is passed before slot 2 (txUserName).
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (View) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag(root) leaves the root holding this
        // binding, so the binding can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }
    /**
     * The flag is written under the lock and requestRebind() is called afterwards. Any nonzero value keeps hasPendingBindings()
     * true.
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
            // The read happens under the lock, so a flag written on another thread is seen here.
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
        markDirtyAndRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, so a caller that sets a variable learns it was not taken.
        return false;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
