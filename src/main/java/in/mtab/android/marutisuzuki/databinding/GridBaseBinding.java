/*
 * Keeps final references to a grid layout's recycler, progress bar and title view, which a
 * subclass resolves and passes in that order to the protected constructor. The constructor only
 * forwards localFieldCount and the first two arguments to ViewDataBinding and stores the three
 * views.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView gridRecycler;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View titleView;

    protected GridBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final RecyclerView gridRecycler, final ProgressBar progressBar, final View titleView) {
        super(bindingComponent, root, localFieldCount);
        this.gridRecycler = gridRecycler;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

}
