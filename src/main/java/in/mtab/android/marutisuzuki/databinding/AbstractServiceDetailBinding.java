/*
 * Base binding for a service detail layout holding an action button, a recycler list, a progress
 * bar, a separator and two text views as public final fields. Its protected constructor first
 * initialises ViewDataBinding with the component, root and local field count, then copies each
 * view argument into its field, so the fields never change afterwards.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractServiceDetailBinding extends ViewDataBinding {
    // views
  public final android.widget.Button actionButton;
  public final androidx.recyclerview.widget.RecyclerView listView;
  public final android.widget.ProgressBar progressBar;
  public final android.view.View separatorView;
  public final android.widget.TextView firstText;
  public final android.widget.TextView secondText;

    protected AbstractServiceDetailBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.Button actionButton
      , androidx.recyclerview.widget.RecyclerView listView
      , android.widget.ProgressBar progressBar
      , android.view.View separatorView, android.widget.TextView firstText
      , android.widget.TextView secondText) {
        super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.listView = listView;
    this.progressBar = progressBar;
    this.separatorView = separatorView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

}
