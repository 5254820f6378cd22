/*
 * Connects the case detail layout to CaseDetailBinding by finding its twenty-five views once and
 * then tracking one dirty flag. The public constructor has mapBindings walk the view tree into a
 * twenty-six-slot array. The private constructor then casts each slot into the field the base
 * class declares and keeps slot 0 as the root ConstraintLayout. The layout declares no variables
 * and no observable fields, so executeBindings only clears the flag. markDirty and invalidateAll
 * both set the flag and schedule a rebind through requestRebind.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class CaseDetailBindingImpl extends CaseDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets the array slot where mapBindings stores its view, and slot 0 belongs to the
     * root. For example, R.id.tvdesc maps to 15, so bindings[15] is cast to TextView and becomes
     * tvDesc, and R.id.pgBar maps to 25 and becomes pgBar.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.ll_reg, 5);
        sViewsWithIds.put(R.id.tvRegNo, 6);
        sViewsWithIds.put(R.id.custName, 7);
        sViewsWithIds.put(R.id.vehiModel, 8);
        sViewsWithIds.put(R.id.tvNotificationList, 9);
        sViewsWithIds.put(R.id.notifListHost, 10);
        sViewsWithIds.put(R.id.tvDAS, 11);
        sViewsWithIds.put(R.id.drivableType, 12);
        sViewsWithIds.put(R.id.adSummary, 13);
        sViewsWithIds.put(R.id.dAdviceDate, 14);
        sViewsWithIds.put(R.id.tvdesc, 15);
        sViewsWithIds.put(R.id.adMsg, 16);
        sViewsWithIds.put(R.id.fallSafe, 17);
        sViewsWithIds.put(R.id.tvDtcList, 18);
        sViewsWithIds.put(R.id.dtcListHost, 19);
        sViewsWithIds.put(R.id.caseNo, 20);
        sViewsWithIds.put(R.id.caseOccureDateTime, 21);
        sViewsWithIds.put(R.id.operationResult, 22);
        sViewsWithIds.put(R.id.caseStatus, 23);
        sViewsWithIds.put(R.id.memo, 24);
        sViewsWithIds.put(R.id.pgBar, 25);
    }
    /**
     * -1L sets every bit, so hasPendingBindings returns true until the first executeBindings
     * writes zero.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout root;

    public CaseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is the root slot plus the twenty-five mapped ids. Slots that mapBindings leaves empty
        // stay null, as every Java array slot does by default.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private CaseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are listed in the base constructor's parameter order, not in id order: adMsg
        // is bindings[16] and adSummary is bindings[13]. Zero local fields are passed because
        // nothing observable is tracked. A cast throws ClassCastException if a layout view has a
        // different type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TableLayout) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TableLayout) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag, and setRootTag then stores this binding on the root view.
        // The unqualified root here is the constructor parameter.
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first rebind once every field is set.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind has no expressions to evaluate, so it only resets the flag under the
            // lock.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Takes the same lock that markDirty and executeBindings use. sIncludes is null, so
            // there are no child bindings to ask as well.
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
