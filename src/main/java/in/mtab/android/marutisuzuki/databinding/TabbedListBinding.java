/*
 * Holds final references to a tabbed screen's views: an error message text, a recycler, a progress
 * bar, a TabLayout, a title view and a ViewPager. A subclass passes them in that order to the
 * protected constructor, which stores each one once after calling ViewDataBinding.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedListBinding extends ViewDataBinding {
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View titleView;
    @NonNull
    public final ViewPager viewPager;

    /**
     * titleView is typed View, so any view fits there; each of the other parameters needs its
     * specific type.
     */
    protected TabbedListBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView errorMessage, final RecyclerView recyclerView, final ProgressBar progressBar, final TabLayout tabLayout, final View titleView, final ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.errorMessage = errorMessage;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

}
