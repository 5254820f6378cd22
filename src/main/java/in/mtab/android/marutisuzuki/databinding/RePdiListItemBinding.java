/*
 * Holds the six text views of one re-PDI list row and declares the two values a subclass binds.
 * The abstract setServiceModel and setRepdiItem are left to a subclass to implement. The static
 * inflate methods inflate R.layout.my_repdi_list_items through ViewDataBinding and return the
 * binding cast to this type. The protected constructor stores each view once in a final field.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.RePdiListResponseResult;

public abstract class RePdiListItemBinding extends ViewDataBinding {

    public final TextView pdiDueDateText;
    public final TextView dueDateText;
    public final TextView jcDueDateText;
    public final TextView modelText;
    public final TextView pdiDueTypeText;
    public final TextView serialNoText;

    /**
     * These hold the last values given to the setters. They are protected, so a subclass reads
     * them directly when it binds.
     */
    protected String serviceModel;
    protected RePdiListResponseResult repdiItem;

    /**
     * The order is model, due date, PDI due date, PDI due type, JC due date, then serial number;
     * it differs from the field declaration order, and RePdiListItemBindingImpl casts its slots to
     * match it.
     */
    protected RePdiListItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView model
            , TextView due_date_text
            , TextView pdi_due_date
            , TextView pdi_due_type
            , TextView jc_due_date_text
            , TextView serial_no
            ) {
        super(bindingComponent, root, localFieldCount);
        this.modelText = model;
        this.dueDateText = due_date_text;
        this.pdiDueDateText = pdi_due_date;
        this.pdiDueTypeText = pdi_due_type;
        this.jcDueDateText = jc_due_date_text;
        this.serialNoText = serial_no;
    }

    public abstract void setServiceModel(String serviceModel);

    public abstract void setRepdiItem(RePdiListResponseResult repdiItem);


    /**
     * The three-argument form uses DataBindingUtil.getDefaultComponent() and then delegates to the
     * four-argument form. attachToParent has the same meaning as in LayoutInflater.
     */
    public static RePdiListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RePdiListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to RePdiListItemBinding, so whatever binding inflateInternal returns
        // for my_repdi_list_items must be this type or a subclass of it.
        return (RePdiListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.my_repdi_list_items, root, attachToRoot, component);
    }

}
