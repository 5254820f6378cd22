/*
 * Binds a job card item layout whose root is a CardView. The view tree is collected into a
 * thirteen-slot array; slot 0 becomes the base class's cardView and slots 1 to 12 fill the other
 * views by position. No variables or observable fields exist. A dirty flag under this object's
 * monitor is set to 0x2 at construction and by invalidateAll, cleared by executeBindings and read
 * by hasPendingBindings.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class JobCardItemBinding extends JobCardBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Twelve ids take slots 1 to 12, and the constructor reads them back by index, so
        // tvAdvName at 3 becomes advName through bindings[3].
        sViewsWithIds.put(R.id.ll_jc_details, 1);
        sViewsWithIds.put(R.id.tvAdvNameTitle, 2);
        sViewsWithIds.put(R.id.tvAdvName, 3);
        sViewsWithIds.put(R.id.tvCarModelTitle, 4);
        sViewsWithIds.put(R.id.tvCarModel, 5);
        sViewsWithIds.put(R.id.tvJobCardTitle, 6);
        sViewsWithIds.put(R.id.tvJobCard, 7);
        sViewsWithIds.put(R.id.tvCustNameTitle, 8);
        sViewsWithIds.put(R.id.tvCustName, 9);
        sViewsWithIds.put(R.id.viewLine, 10);
        sViewsWithIds.put(R.id.tvStatusTitle, 11);
        sViewsWithIds.put(R.id.jobCardStatusRcl, 12);
    }

    public JobCardItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root in slot 0 plus the twelve mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private JobCardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 goes to the base class as cardView, so no separate root field is kept
        // here.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (View) bindings[10]
            );
        // Because the root is stored as cardView, its tag is cleared through that field before
        // setRootTag(root) stores this binding on it.
        this.cardView.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }
    /**
     * Sets 0x2, replacing the all-ones start value. hasPendingBindings() only tests for nonzero.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Nothing is bound in this layout, so this only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Writing zero under the lock means a mark from another thread either comes before
                // this reset or follows it and stays pending.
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
