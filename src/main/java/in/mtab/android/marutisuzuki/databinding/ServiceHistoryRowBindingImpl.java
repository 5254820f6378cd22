/*
 * Binds a service history row under a LinearLayout root: a header TableRow and eight column text
 * views have ids mapped to slots 1 to 9, and mapBindings fills a ten-slot array. The private
 * constructor casts each slot and passes it to AbstractServiceHistoryRowBinding, whose parameter
 * order differs from the slot order, then keeps slot 0 as the root. Since nothing is bound from
 * data, executeBindings only zeroes dirtyFlags after markAllDirty has set it and requested a
 * rebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import in.mtab.android.marutisuzuki.R;

public class ServiceHistoryRowBindingImpl extends AbstractServiceHistoryRowBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.headerList, 1);
        viewsWithIds.put(R.id.tvCaseNo, 2);
        viewsWithIds.put(R.id.tvCaseCreationDate, 3);
        viewsWithIds.put(R.id.tvDrivableAdviceDate, 4);
        viewsWithIds.put(R.id.tvDrivableAdviceSummary, 5);
        viewsWithIds.put(R.id.tvCaseStatus, 6);
        viewsWithIds.put(R.id.tvAssistanceStatus, 7);
        viewsWithIds.put(R.id.tvCaseClosureDate, 8);
        viewsWithIds.put(R.id.tvOdometerReading, 9);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Holds -1L at the start; the constructor's markAllDirty replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public ServiceHistoryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private ServiceHistoryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order traced: slot 7 (tvAssistanceStatus) goes to assistanceStatusText, slot 8
        // (tvCaseClosureDate) to caseClosureDateText, slot 3 to caseCreationDateText, slot 2 to
        // caseNoText, slot 6 to caseStatusText, slot 4 to drivableAdviceDateText, slot 5 to
        // drivableAdviceSummaryText and slot 9 to odometerReadingText; all eight are TextViews, so
        // a swapped index would still compile and fill the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This comes after setRootTag(root) and all field writes, so requestRebind() runs on a fully assigned object.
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
            // 0x2 is enough, because hasPendingBindings() only tests for nonzero.
            dirtyFlags = 0x2;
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
