/*
 * Binds a drivable-advice list screen under a ConstraintLayout root, with views whose ids include
 * titleBar, header, headerList, drivableRv and pgBar. Nineteen view ids map to slots 1 to 19,
 * mapBindings fills a twenty-slot array, and the private constructor casts each slot to the type
 * the ReportListBinding constructor takes and passes them in that constructor's order. With no
 * variables or observed fields, executeBindings only clears dirtyFlags, which markAllDirty sets
 * before it requests a rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class DrivableListBindingImpl extends ReportListBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Ids map to slots 1 to 19; slot 0 is kept for the root, which gives the array size of 20 used
     * below.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.titleBar, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.logo, 3);
        viewsWithIds.put(R.id.header, 4);
        viewsWithIds.put(R.id.ll_reg, 5);
        viewsWithIds.put(R.id.reg_nu, 6);
        viewsWithIds.put(R.id.userName, 7);
        viewsWithIds.put(R.id.vehicleModel, 8);
        viewsWithIds.put(R.id.headerList, 9);
        viewsWithIds.put(R.id.tvCaseNo, 10);
        viewsWithIds.put(R.id.tvCaseCreationDate, 11);
        viewsWithIds.put(R.id.tvDrivableAdviceDate, 12);
        viewsWithIds.put(R.id.tvDrivableAdviceSummary, 13);
        viewsWithIds.put(R.id.tvCaseStatus, 14);
        viewsWithIds.put(R.id.tvAssistanceStatus, 15);
        viewsWithIds.put(R.id.tvCaseClosureDate, 16);
        viewsWithIds.put(R.id.tvOdometerReading, 17);
        viewsWithIds.put(R.id.drivableRv, 18);
        viewsWithIds.put(R.id.pgBar, 19);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1L and is reset to 0x1 by markAllDirty in the constructor.
     */
    private long dirtyFlags = -1L;

    public DrivableListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }
    private DrivableListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not passed in index order: the recycler at slot 18 comes first and the
        // title bar LinearLayout at slot 1 is ninth, so any change to viewsWithIds means checking
        // every cast here against the ReportListBinding parameter list.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TableRow) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared after mapBindings has read it; setRootTag then ties this
        // binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings() return true, and this class uses 0x1.
            dirtyFlags = 0x1;
        }
        requestRebind();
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
