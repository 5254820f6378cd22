/*
 * Holds final references to a form layout's submit button, list recycler, progress bar, title
 * view, and dealer and user name texts. A subclass passes them in that order to the protected
 * constructor, which forwards the first three arguments to ViewDataBinding and stores the views
 * once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ServiceBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;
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
     * dealerName comes before userName, and both are TextViews, so only their position tells them
     * apart.
     */
    protected ServiceBaseBinding(final Object bindingComponent, final View root, final int localFieldCount,final Button submitButton,final RecyclerView beforeRecycler,final ProgressBar progressBar,final View titleView,final TextView dealerName,final TextView userName) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.beforeRecycler = beforeRecycler;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.dealerName = dealerName;
        this.userName = userName;
    }

}
