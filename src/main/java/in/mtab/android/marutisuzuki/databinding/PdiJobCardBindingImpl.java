/*
 * Binds a PdiJobCardResponseResult and a job card id string onto the six text views of a
 * MyJobCardItemBinding row. setJobCard and setJobCardId, or setVariable with ids 2 and 3, store
 * the value, OR bit 0x1 or 0x2 into mDirtyFlags, announce the property and request a rebind;
 * markAllDirty sets 0x4 instead. executeBindings takes and clears the flags under the lock. It
 * writes the five job card texts and the status color when 0x1 or 0x4 is set, and actionText when
 * 0x2 or 0x4 is set. The mapped array has 10 slots: 0 is the root ConstraintLayout and 7 to 9 are
 * found by view id.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.PdiJobCardResponseResult;

public class PdiJobCardBindingImpl extends MyJobCardItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only slots 7 to 9 are keyed by view id here. Slots 1 to 6 are the six text views whose
        // tags the constructor clears, so their numbers do not appear in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_action, 7);
        sViewsWithIds.put(R.id.img_print, 8);
        sViewsWithIds.put(R.id.img_image, 9);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public PdiJobCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 10 is root slot 0 plus slots 1 to 9; a smaller size leaves no place for
        // img_image in slot 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PdiJobCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // The tags on the six bound text views and the root are cleared before setRootTag(root)
        // stores this binding on the root.
        this.labelText.setTag(null);
        this.detailText.setTag(null);
        this.noteText.setTag(null);
        this.valueText.setTag(null);
        this.actionText.setTag(null);
        this.footerText.setTag(null);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    /**
     * The field is written before the 0x2 bit is set, so the pass that picks up the bit sees the
     * new id. Only actionText is refreshed for this bit.
     */
    @Override
    public void setJobCardId(String JobCardId) {
        this.jobCardId = JobCardId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized(this) {
            // Value 4 is the everything bit. It passes both the 0x5 and the 0x6 checks, so the
            // first pass fills every text view and the status color. Assigning rather than OR-ing
            // drops any 0x1 or 0x2 bits, which is harmless because 0x4 covers them.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock. A setter that ORs its bit in
            // after this point leaves the flag set, and that change is picked up by the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once after the snapshot, so every view in this pass is written from
        // the same jobCard and jobCardId.
        in.mtab.android.marutisuzuki.model.PdiJobCardResponseResult jobCard = this.jobCard;
        java.lang.String jobCardId = this.jobCardId;
        java.lang.String srvModel = null;
        java.lang.String jobCardOpenDate = null;
        java.lang.String pdiStatus = null;
        java.lang.String jobCardNumber = null;
        java.lang.String vehile = null;
        int colorJobCardPdiStatusEqualsCloseSubHeadingColorListBackgroundPressed = 0;

        if (((dirtyFlags & 0x5) != 0)) {

            // With a null jobCard, all five strings stay null. Each text setter then receives
            // null, and the status check below is false, so valueText gets
            // list_background_pressed.
            if (jobCard != null) {
                    // read jobCard.SRV_MODEL
                    srvModel = jobCard.getSRV_MODEL();
                    // read jobCard.JC_OPEN_DATE
                    jobCardOpenDate = jobCard.getJC_OPEN_DATE();
                    // read jobCard.PDI_STATUS
                    pdiStatus = jobCard.getPDI_STATUS();
                    // read jobCard.JC_NUM
                    jobCardNumber = jobCard.getJC_NUM();
                    // read jobCard.VIN
                    vehile = jobCard.getVIN();
            }

            // The status text is colored sub_heading_color when closed and list_background_pressed
            // otherwise, resolved through valueText.
            boolean jobCardPdiStatusEqualsClose = false;
            // The null check keeps a missing PDI_STATUS from throwing. equalsIgnoreCase matches
            // only the whole word, so "CLOSE" gives sub_heading_color while "Closed" does not.
            if (pdiStatus != null) {
                // read jobCard.PDI_STATUS.equalsIgnoreCase("close")
                jobCardPdiStatusEqualsClose = pdiStatus.equalsIgnoreCase("close");
            }if((dirtyFlags & 0x5) != 0) {
                if(jobCardPdiStatusEqualsClose) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read jobCard.PDI_STATUS.equalsIgnoreCase("close") ? @color/sub_heading_color : @color/list_background_pressed
            colorJobCardPdiStatusEqualsCloseSubHeadingColorListBackgroundPressed = jobCardPdiStatusEqualsClose ? getColorFromResource(valueText, R.color.sub_heading_color) : getColorFromResource(valueText, R.color.list_background_pressed);
        }
        if ((dirtyFlags & 0x5) != 0) {
            // The pairing follows the code, not the view names: labelText shows SRV_MODEL,
            // detailText JC_OPEN_DATE, noteText JC_NUM, valueText PDI_STATUS,
            // footerText VIN.
            TextViewBindingAdapter.setText(this.labelText, srvModel);
            // labelText to footerText are written only under the 0x5 mask. For example, a lone
            // setJobCardId gives flags 0x2, and 0x2 & 0x5 is 0, so these texts and the color stay
            // as they were.
            TextViewBindingAdapter.setText(this.detailText, jobCardOpenDate);
            TextViewBindingAdapter.setText(this.noteText, jobCardNumber);
            TextViewBindingAdapter.setText(this.valueText, pdiStatus);
            this.valueText.setTextColor(colorJobCardPdiStatusEqualsCloseSubHeadingColorListBackgroundPressed);
            TextViewBindingAdapter.setText(this.footerText, vehile);
        }
        // 0x6 means jobCardId or everything changed. Setting only jobCard leaves actionText as it
        // was.
        if ((dirtyFlags & 0x6) != 0) {

                // If both setters run before a pass, the flags are 0x3. 0x3 & 0x5 and 0x3 & 0x6
                // are both non-zero, so one pass refreshes every view.
                TextViewBindingAdapter.setText(this.actionText, jobCardId);
        }
    }
    // dirty flags: 0x1 jobCard, 0x2 jobCardId, 0x4 everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * True from construction until a pass clears the flags, and again after any setter or
     * invalidateAll.
     */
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
    public void setJobCard(PdiJobCardResponseResult jobCard) {
        // As in setJobCardId, the field is written before the 0x1 bit is set, so the pass that
        // sees the bit reads the new object. Passing null is accepted and clears the five texts on
        // the next pass.
        this.jobCard = jobCard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    // The ids are the ones this class hands to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of the wrong type for id 2 or 3 throws ClassCastException from the cast. Any
        // other id changes nothing and returns false, so callers can tell the variable was not
        // taken.
        boolean variableSet = true;
        if (2 == variableId) {
            setJobCard((PdiJobCardResponseResult) variable);
        }
        else if (3 == variableId) {
            setJobCardId((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // No observable fields are registered.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
