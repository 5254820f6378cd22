/*
 * Holds final references to the views of one layout: two label texts, two recyclers, a submit
 * button, a progress bar, a title view and two name texts. A subclass finds these views and passes
 * them to the protected constructor, which stores each one once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BeforeAfterBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView afterLabel;
    @NonNull
    public final TextView beforeLabel;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final RecyclerView afterRecycler;
    @NonNull
    public final RecyclerView beforeRecycler;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View titleView;
    @NonNull
    public final TextView dealerName;
    @NonNull
    public final TextView userName;

    /**
     * Arguments bind by position. Several share a type (four TextViews, two RecyclerViews), so two
     * swapped arguments in a subclass still compile but fill the wrong fields.
     */
    protected BeforeAfterBaseBinding(final Object bindingComponent, final View root, final int localFieldCount,final TextView afterLabel,final TextView beforeLabel,final Button submitButton,final RecyclerView afterRecycler,final RecyclerView beforeRecycler,final ProgressBar progressBar,final View titleView,final TextView dealerName,final TextView userName) {
        super(bindingComponent, root, localFieldCount);
        this.afterLabel = afterLabel;
        this.beforeLabel = beforeLabel;
        this.submitButton = submitButton;
        this.afterRecycler = afterRecycler;
        this.beforeRecycler = beforeRecycler;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.dealerName = dealerName;
        this.userName = userName;
    }

}
