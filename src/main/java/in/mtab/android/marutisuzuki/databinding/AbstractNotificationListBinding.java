/*
 * Base binding for a notification list layout that keeps a recycler view, a progress bar and a
 * title view as public final fields, filled once from constructor arguments after the
 * ViewDataBinding base is built.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractNotificationListBinding extends ViewDataBinding {
    // views
  public final androidx.recyclerview.widget.RecyclerView notifRecyclerView;
  public final android.widget.ProgressBar progressBar;
  public final android.view.View titleView;

    protected AbstractNotificationListBinding(Object bindingComponent, View root, int localFieldCount
      , androidx.recyclerview.widget.RecyclerView notifRecyclerView
      , android.widget.ProgressBar progressBar, android.view.View titleView) {
        super(bindingComponent, root, localFieldCount);
    this.notifRecyclerView = notifRecyclerView;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }

}
