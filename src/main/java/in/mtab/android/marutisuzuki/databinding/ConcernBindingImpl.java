package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

/**
 * The root is in slot 0 and tvConcern is in slot 1.
 */
public class ConcernBindingImpl extends AbstractConcernBinding {

    private static final j_2 includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tvConcern, 1);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ConcernBindingImpl(androidx.databinding.d_2 bindingComponent, View root) {
        // 2 is the one mapped id plus the root.
        this(bindingComponent, root, s(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ConcernBindingImpl(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, and the mapped TextView is left as it is.
        this.rootLayout.setTag(null);
        w(root);
        markAllDirty();
    }

    @Override
    protected void h() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean o() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
            // o() returns true from here until h() resets the flags to 0.
            dirtyFlags = 0x2;
        }
        v();
    }

}
