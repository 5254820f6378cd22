/*
 * Declares the view and data contract for a job card list item. Final fields hold two icons, a
 * root LinearLayout and six texts, and two protected fields carry a job card result object and an
 * id string for a subclass to bind. Instances come from the static inflate methods, which inflate
 * R.layout.my_job_card_items through ViewDataBinding.inflateInternal and cast the result, so that
 * layout must produce a binding of this type.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.PdiJobCardResponseResult;

public abstract class MyJobCardItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout rootLayout;

    // Texts
    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView actionText;

    // Data fields
    @Nullable
    protected PdiJobCardResponseResult jobCard;

    /**
     * Both data fields are nullable and start null; this class assigns neither of them.
     */
    @Nullable
    protected String jobCardId;

    /**
     * The six TextView parameters are told apart only by position, as are the two ImageView
     * parameters.
     */
    protected MyJobCardItemBinding(final Object bindingComponent,
                                   final View root,
                                   final int localFieldCount,
                                   ImageView leftIcon,
                                   ImageView rightIcon,
                                   LinearLayout rootLayout,
                                   TextView labelText,
                                   TextView valueText,
                                   TextView detailText,
                                   TextView noteText,
                                   TextView footerText,
                                   TextView actionText) {

        super(bindingComponent, root, localFieldCount);

        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.footerText = footerText;
        this.actionText = actionText;
    }

    // Setters
    public abstract void setJobCard(@Nullable PdiJobCardResponseResult jobCard);

    /**
     * The setters are abstract, so each subclass decides how a new value reaches the views; null
     * may be passed to either.
     */
    public abstract void setJobCardId(@Nullable String jobCardId);

    /**
     * The three-argument form passes DataBindingUtil.getDefaultComponent() as the component to the four-argument
     * form.
     */
    @NonNull
    public static MyJobCardItemBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup root,
                                               final boolean attachToRoot) {

        // With a null root, LayoutInflater has no parent to attach to, so attachToRoot has no
        // effect in that case.
        return inflate(inflater,
                root,
                attachToRoot,
                androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyJobCardItemBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup root,
                                               final boolean attachToRoot,
                                               @Nullable final Object bindingComponent) {

        // inflateInternal inflates the layout and returns its binding. The cast throws
        // ClassCastException if that layout's binding is not a MyJobCardItemBinding.
        return (MyJobCardItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.my_job_card_items,
                root,
                attachToRoot,
                bindingComponent);
    }
}
