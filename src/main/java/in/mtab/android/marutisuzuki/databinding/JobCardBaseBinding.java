/*
 * Exposes the views of a job card item: a card, a status recycler, a details container, a divider
 * line, paired title and value texts for advName, carModel, jobCard and custName, and a status
 * title. A subclass passes them positionally, and each is stored once in a final field.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class JobCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final RecyclerView statusRecycler;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final TextView advName;
    @NonNull
    public final TextView advNameTitle;
    @NonNull
    public final TextView carModel;
    @NonNull
    public final TextView carModelTitle;
    @NonNull
    public final TextView custName;
    @NonNull
    public final TextView custNameTitle;
    @NonNull
    public final TextView jobCard;
    @NonNull
    public final TextView jobCardTitle;
    @NonNull
    public final TextView statusTitle;
    @NonNull
    public final View viewLine;

    /**
     * Title and value texts share the TextView type and alternate in the parameter list, value
     * before title. A subclass that swaps a pair still compiles but leaves each field holding the
     * other view.
     */
    protected JobCardBaseBinding(final Object bindingComponent, final View root, final int localFieldCount,final CardView cardView,final RecyclerView statusRecycler,final LinearLayout detailsLayout,final TextView advName,final TextView advNameTitle,final TextView carModel,final TextView carModelTitle,final TextView custName,final TextView custNameTitle,final TextView jobCard,final TextView jobCardTitle,final TextView statusTitle,final View viewLine) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.statusRecycler = statusRecycler;
        this.detailsLayout = detailsLayout;
        this.advName = advName;
        this.advNameTitle = advNameTitle;
        this.carModel = carModel;
        this.carModelTitle = carModelTitle;
        this.custName = custName;
        this.custNameTitle = custNameTitle;
        this.jobCard = jobCard;
        this.jobCardTitle = jobCardTitle;
        this.statusTitle = statusTitle;
        this.viewLine = viewLine;
    }

}
