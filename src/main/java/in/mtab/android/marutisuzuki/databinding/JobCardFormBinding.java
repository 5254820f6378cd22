/*
 * Holds the job card form's views: scan and send buttons, customer and vehicle entry fields, two
 * guidelines, three image thumbnails, two row layouts and the title views. A subclass passes them
 * to the protected constructor, which copies each one into a final field. No variables or binding
 * logic are declared here, so any reading of the form's input is done through these fields.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class JobCardFormBinding extends ViewDataBinding {

    /**
     * There are two send buttons: btnSendToCus and btnSendToCallCenter are MaterialButtons, while
     * btnScan is an AppCompatButton.
     */
    public final AppCompatButton btnScan;
    public final MaterialButton btnSendToCallCenter;
    public final MaterialButton btnSendToCus;
    public final ConstraintLayout clMedia;
    /**
     * Only edtCustomerEmail and edtCustomerMob are AppCompatEditText. The other six edt fields are
     * AppCompatTextView, so code expecting editable input must not cast them to EditText.
     */
    public final AppCompatEditText edtCustomerEmail;
    public final AppCompatEditText edtCustomerMob;
    public final AppCompatTextView edtCustomerName;
    public final AppCompatTextView edtCustomerVoice;
    public final AppCompatTextView edtModel;
    public final AppCompatTextView edtSelectConcern;
    public final AppCompatTextView edtVariant;
    public final AppCompatTextView edtVehRegNo;
    /**
     * Guidelines are layout anchors only. Holding them here gives code a way to move the form's
     * start and end margins at runtime.
     */
    public final Guideline glEnd;
    public final Guideline glStart;
    /**
     * The thumbnail fields are declared One, Three, Two, and the constructor takes them in that
     * same order. A caller passing One, Two, Three would swap the second and third images.
     */
    public final ImageView ivSCThumbOne;
    public final ImageView ivSCThumbThree;
    public final ImageView ivSCThumbTwo;
    public final LinearLayout llRowOne;
    public final LinearLayout llRowTwo;
    public final View titleService;
    public final AppCompatTextView tvFormTitle;
    public final AppCompatTextView txtInfoImages;

    /**
     * The parameters follow the field declaration order one for one, so JobCardFormBindingImpl
     * must cast its slots in exactly this sequence.
     */
    protected JobCardFormBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton btn_scan
            , MaterialButton btn_send_to_call_center
            , MaterialButton btn_send_to_cus
            , ConstraintLayout cl_media
            , AppCompatEditText edt_customer_email
            , AppCompatEditText edt_customer_mob
            , AppCompatTextView edt_customer_name
            , AppCompatTextView edt_customer_voice
            , AppCompatTextView edt_model
            , AppCompatTextView edt_select_concern
            , AppCompatTextView edt_variant
            , AppCompatTextView edt_veh_reg_no
            , Guideline gl_end
            , Guideline gl_start
            , ImageView iv_s_c_thumb_one
            , ImageView iv_s_c_thumb_three
            , ImageView iv_s_c_thumb_two
            , LinearLayout ll_row_one
            , LinearLayout ll_row_two
            , View title_service
            , AppCompatTextView tv_form_title
            , AppCompatTextView txt_info_images
            ) {
        // localFieldCount goes straight to ViewDataBinding; this class adds no observable fields.
        super(bindingComponent, root, localFieldCount);
        this.btnScan = btn_scan;
        this.btnSendToCallCenter = btn_send_to_call_center;
        this.btnSendToCus = btn_send_to_cus;
        this.clMedia = cl_media;
        this.edtCustomerEmail = edt_customer_email;
        this.edtCustomerMob = edt_customer_mob;
        this.edtCustomerName = edt_customer_name;
        this.edtCustomerVoice = edt_customer_voice;
        this.edtModel = edt_model;
        this.edtSelectConcern = edt_select_concern;
        this.edtVariant = edt_variant;
        this.edtVehRegNo = edt_veh_reg_no;
        this.glEnd = gl_end;
        this.glStart = gl_start;
        this.ivSCThumbOne = iv_s_c_thumb_one;
        this.ivSCThumbThree = iv_s_c_thumb_three;
        this.ivSCThumbTwo = iv_s_c_thumb_two;
        this.llRowOne = ll_row_one;
        this.llRowTwo = ll_row_two;
        this.titleService = title_service;
        this.tvFormTitle = tv_form_title;
        this.txtInfoImages = txt_info_images;
    }

}
