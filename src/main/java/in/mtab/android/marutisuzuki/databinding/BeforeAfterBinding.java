/*
 * Binds the before/after layout. The public constructor has the data binding library collect the
 * views into a ten-slot array, and the private one hands slots 1 to 9 to the base class and keeps
 * slot 0 as the root. No variables are bound, so the only state is a dirty flag guarded by this
 * object's monitor. Construction and invalidateAll set it nonzero, and executeBindings resets it.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class BeforeAfterBinding extends BeforeAfterBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is a slot in the mapped array, and the constructor below reads it back by
        // the same index: R.id.btnSubmt at 4 becomes submitButton through bindings[4].
        sViewsWithIds.put(R.id.title_service, 1);
        sViewsWithIds.put(R.id.txUserName, 2);
        sViewsWithIds.put(R.id.txDealerName, 3);
        sViewsWithIds.put(R.id.btnSubmt, 4);
        sViewsWithIds.put(R.id.before, 5);
        sViewsWithIds.put(R.id.ocasRclBefore, 6);
        sViewsWithIds.put(R.id.after, 7);
        sViewsWithIds.put(R.id.ocasRclAfter, 8);
        sViewsWithIds.put(R.id.pgrBar, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BeforeAfterBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built inside this(...) because super must run first; 10 covers slot 0 plus
        // the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BeforeAfterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ProgressBar) bindings[9]
            , (View) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers ran after super returned, so mDirtyFlags already holds all ones here;
        // this replaces it with 0x1 and schedules the first rebind.
        markDirtyAndRebind();
    }
    /**
     * Sets 0x1 under the lock, and requestRebind() runs after the lock is released.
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
        // Because this shares the monitor with markDirtyAndRebind, a concurrent mark lands either
        // before this reset, and is cleared, or after it, and stays pending.
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        return false;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
