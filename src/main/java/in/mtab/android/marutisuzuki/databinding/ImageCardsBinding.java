/*
 * Data binding class for an image-cards layout whose root is a NestedScrollView. It finds the
 * layout's 34 views in one pass and passes them to the BaseImageCardsBinding constructor as typed
 * fields. The static table maps each view id to a slot in the bindings array, and the private
 * constructor casts each slot to its view type. The dirty-flag methods track whether a rebind is
 * pending. The layout has no variables or observed fields, so executeBindings only clears the
 * flag.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;

public class ImageCardsBinding extends BaseImageCardsBinding {

    /**
     * The layout includes no other layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final NestedScrollView mboundView0;

    /**
     * Starts at -1, so a fresh binding reports pending bindings until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 0 holds the root, which needs no id, and the ids take slots 1 to 33. For example,
        // R.id.image maps to slot 4, and the constructor passes bindings[4] on as an ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardview_first, 1);
        sViewsWithIds.put(R.id.spacer, 2);
        sViewsWithIds.put(R.id.card_layout, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.text1, 5);
        sViewsWithIds.put(R.id.card_frontgallaryupload, 6);
        sViewsWithIds.put(R.id.img_gallary, 7);
        sViewsWithIds.put(R.id.cardview_second, 8);
        sViewsWithIds.put(R.id.spacer2, 9);
        sViewsWithIds.put(R.id.card_layout2, 10);
        sViewsWithIds.put(R.id.img_side1, 11);
        sViewsWithIds.put(R.id.tv_side, 12);
        sViewsWithIds.put(R.id.con_side1, 13);
        sViewsWithIds.put(R.id.img_gallary_side, 14);
        sViewsWithIds.put(R.id.cardview_three, 15);
        sViewsWithIds.put(R.id.spacer3, 16);
        sViewsWithIds.put(R.id.backcard_layout, 17);
        sViewsWithIds.put(R.id.img_back, 18);
        sViewsWithIds.put(R.id.tv_back, 19);
        sViewsWithIds.put(R.id.card_back, 20);
        sViewsWithIds.put(R.id.imgbackgallary, 21);
        sViewsWithIds.put(R.id.view3, 22);
        sViewsWithIds.put(R.id.cardview_4, 23);
        sViewsWithIds.put(R.id.spacer4, 24);
        sViewsWithIds.put(R.id.card_layout4, 25);
        sViewsWithIds.put(R.id.image4, 26);
        sViewsWithIds.put(R.id.text4, 27);
        sViewsWithIds.put(R.id.const4, 28);
        sViewsWithIds.put(R.id.img_gallary4, 29);
        sViewsWithIds.put(R.id.cardview5, 30);
        sViewsWithIds.put(R.id.spacer5, 31);
        sViewsWithIds.put(R.id.cardview_6, 32);
        sViewsWithIds.put(R.id.spacer6, 33);
    }

    public ImageCardsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the array size: the root in slot 0 plus the 33 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private ImageCardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so slot 17
        // comes first; moving one would hand a view to the wrong field or fail its cast.
        super(bindingComponent, root, 0
                , (CardView) bindings[17]
                , (ConstraintLayout) bindings[20]
                , (ConstraintLayout) bindings[6]
                , (CardView) bindings[3]
                , (CardView) bindings[10]
                , (CardView) bindings[25]
                , (CardView) bindings[23]
                , (CardView) bindings[30]
                , (CardView) bindings[32]
                , (CardView) bindings[1]
                , (CardView) bindings[8]
                , (CardView) bindings[15]
                , (ConstraintLayout) bindings[13]
                , (ConstraintLayout) bindings[28]
                , (ImageView) bindings[4]
                , (ImageView) bindings[26]
                , (ImageView) bindings[18]
                , (ImageView) bindings[7]
                , (ImageView) bindings[29]
                , (ImageView) bindings[14]
                , (ImageView) bindings[11]
                , (ImageView) bindings[21]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[16]
                , (ConstraintLayout) bindings[24]
                , (ConstraintLayout) bindings[31]
                , (ConstraintLayout) bindings[33]
                , (TextView) bindings[5]
                , (TextView) bindings[27]
                , (TextView) bindings[19]
                , (TextView) bindings[12]
                , (View) bindings[22]
        );
        // The root's tag is cleared, and setRootTag then tags the root with this binding so the
        // binding can be found from the view.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a pass that ends in executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write into the views, so clearing the flag is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag means a pass is pending; the lock matches the writers in
        // executeBindings and invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock, and requestRebind is then called outside it.
            mDirtyFlags = 1;
        }
        requestRebind();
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
