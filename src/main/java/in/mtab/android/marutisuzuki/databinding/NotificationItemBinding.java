/*
 * Binds a notification item whose root is a CardView. The view tree is collected into a six-slot
 * array; slot 0 becomes cardView and slots 1 to 5 fill the rest in order. With no variables, the
 * only thing that changes is a dirty flag guarded by this object's monitor: 0x2 at construction
 * and after invalidateAll, zero after executeBindings.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class NotificationItemBinding extends NotificationCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 5 follow the base constructor's order, so the private constructor reads
        // bindings[1] to bindings[5] straight through.
        sViewsWithIds.put(R.id.flThumb, 1);
        sViewsWithIds.put(R.id.ivNotifThumb, 2);
        sViewsWithIds.put(R.id.tvNotifTitle, 3);
        sViewsWithIds.put(R.id.tvNotifDesc, 4);
        sViewsWithIds.put(R.id.tvNotifDate, 5);
    }

    public NotificationItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root at slot 0 plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NotificationItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The root is held in cardView, so its tag is cleared there before setRootTag(root) stores
        // this binding on it.
        this.cardView.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }
    /**
     * Uses 0x2, replacing the all-ones start value. hasPendingBindings() treats any nonzero value as pending.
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
                mDirtyFlags = 0x0L;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is checked under the lock, so a value set on another thread is seen.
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
        // Returns false for any id or value, so no variable is ever accepted.
        return false;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
