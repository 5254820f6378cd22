/*
 * Holds typed references to the views of the image cards layout, so code can reach them as fields
 * instead of calling findViewById. A concrete subclass passes every view to the protected
 * constructor, which stores each one in a final field. ViewDataBinding keeps the root view and the
 * binding component. The class inflates nothing and changes no view; it only carries references.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the image cards screen, one field per view id of the layout; the constructor takes
 * them in field-name order.
 */
public abstract class BaseImageCardsBinding extends ViewDataBinding {
    /**
     * The fields are final and NonNull: each is set once in the constructor and promises callers a
     * view, so callers need not check for null.
     */
    @NonNull
    public final CardView backcardLayout;
    /**
     * cardBack and cardFrontgallaryupload are ConstraintLayouts despite their card names, so
     * CardView methods such as setRadius are not available on them without a cast.
     */
    @NonNull
    public final ConstraintLayout cardBack;
    @NonNull
    public final ConstraintLayout cardFrontgallaryupload;
    @NonNull
    public final CardView cardLayout;
    @NonNull
    public final CardView cardLayout2;
    @NonNull
    public final CardView cardLayout4;
    /**
     * The CardView fields are typed by class and not grouped, so the numbered names such as
     * cardview4 to cardview6 are separate fields, not an indexable list.
     */
    @NonNull
    public final CardView cardview4;
    @NonNull
    public final CardView cardview5;
    @NonNull
    public final CardView cardview6;
    @NonNull
    public final CardView cardviewFirst;
    @NonNull
    public final CardView cardviewSecond;
    @NonNull
    public final CardView cardviewThree;
    @NonNull
    public final ConstraintLayout conSide1;
    @NonNull
    public final ConstraintLayout const4;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgGallary;
    @NonNull
    public final ImageView imgGallary4;
    @NonNull
    public final ImageView imgGallarySide;
    @NonNull
    public final ImageView imgSide1;
    @NonNull
    public final ImageView imgbackgallary;
    /**
     * All six spacer fields are ConstraintLayouts, which are ViewGroups, so each may hold child
     * views like any other container.
     */
    @NonNull
    public final ConstraintLayout spacer;
    @NonNull
    public final ConstraintLayout spacer2;
    @NonNull
    public final ConstraintLayout spacer3;
    @NonNull
    public final ConstraintLayout spacer4;
    @NonNull
    public final ConstraintLayout spacer5;
    @NonNull
    public final ConstraintLayout spacer6;
    /**
     * The four TextViews are reached only through these fields. The class itself sets no text.
     */
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text4;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvSide;
    /**
     * view3 is typed as a plain View, so only View members are available on it without a cast.
     */
    @NonNull
    public final View view3;

    /**
     * The parameters follow the field order exactly and are matched by position only. Two
     * same-typed views passed in swapped order would still compile, but each would land in the
     * other's field.
     */
    protected BaseImageCardsBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final CardView backcardLayout
            , final ConstraintLayout cardBack
            , final ConstraintLayout cardFrontgallaryupload
            , final CardView cardLayout
            , final CardView cardLayout2
            , final CardView cardLayout4
            , final CardView cardview4
            , final CardView cardview5
            , final CardView cardview6
            , final CardView cardviewFirst
            , final CardView cardviewSecond
            , final CardView cardviewThree
            , final ConstraintLayout conSide1
            , final ConstraintLayout const4
            , final ImageView image
            , final ImageView image4
            , final ImageView imgBack
            , final ImageView imgGallary
            , final ImageView imgGallary4
            , final ImageView imgGallarySide
            , final ImageView imgSide1
            , final ImageView imgbackgallary
            , final ConstraintLayout spacer
            , final ConstraintLayout spacer2
            , final ConstraintLayout spacer3
            , final ConstraintLayout spacer4
            , final ConstraintLayout spacer5
            , final ConstraintLayout spacer6
            , final TextView text1
            , final TextView text4
            , final TextView tvBack
            , final TextView tvSide
            , final View view3
            ) {
        // Java requires the superclass constructor to run first. bindingComponent, root and
        // localFieldCount pass through to ViewDataBinding unchanged before any field is set.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies a reference, not the view itself, so a change made through a
        // field shows on screen.
        this.backcardLayout = backcardLayout;
        this.cardBack = cardBack;
        this.cardFrontgallaryupload = cardFrontgallaryupload;
        this.cardLayout = cardLayout;
        this.cardLayout2 = cardLayout2;
        this.cardLayout4 = cardLayout4;
        this.cardview4 = cardview4;
        this.cardview5 = cardview5;
        this.cardview6 = cardview6;
        this.cardviewFirst = cardviewFirst;
        this.cardviewSecond = cardviewSecond;
        this.cardviewThree = cardviewThree;
        this.conSide1 = conSide1;
        this.const4 = const4;
        this.image = image;
        this.image4 = image4;
        this.imgBack = imgBack;
        this.imgGallary = imgGallary;
        this.imgGallary4 = imgGallary4;
        this.imgGallarySide = imgGallarySide;
        this.imgSide1 = imgSide1;
        this.imgbackgallary = imgbackgallary;
        this.spacer = spacer;
        this.spacer2 = spacer2;
        this.spacer3 = spacer3;
        this.spacer4 = spacer4;
        this.spacer5 = spacer5;
        this.spacer6 = spacer6;
        this.text1 = text1;
        this.text4 = text4;
        this.tvBack = tvBack;
        this.tvSide = tvSide;
        this.view3 = view3;
    }

}
