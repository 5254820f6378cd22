/*
 * Holds the home menu's views: six LinearLayout rows, two plain views and two text views. The
 * protected constructor stores each of them once in a final field, and a subclass must supply them
 * in the constructor's parameter order.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HomeMenuBinding extends ViewDataBinding {

    public final LinearLayout layoutAppointments;
    public final LinearLayout layoutDrivableAdvice;
    public final LinearLayout layoutMyJobCard;
    public final LinearLayout layoutNotifications;
    public final LinearLayout layoutSuzukiConnect;
    public final LinearLayout layoutVehicleHistory;
    /**
     * layoutServiceNews and layoutTitleService are typed as plain View, so callers get no
     * layout-specific methods from them without a cast.
     */
    public final View layoutServiceNews;
    public final View layoutTitleService;
    public final TextView appVersionText;
    public final TextView userIdText;


    /**
     * The two plain views come first, with service news ahead of the title. The two text views
     * come last, with the version text before the user id. HomeMenuBindingImpl follows exactly
     * this order when it casts its slot array.
     */
    protected HomeMenuBinding(Object bindingComponent, View root, int localFieldCount
            , View layout_service_news
            , View layout_title_service
            , LinearLayout layout_appointments
            , LinearLayout layout_drivable_advice
            , LinearLayout layout_my_job_card
            , LinearLayout layout_notifications
            , LinearLayout layout_suzuki_connect
            , LinearLayout layout_vehicle_history
            , TextView app_version_text
            , TextView user_id_text
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutAppointments = layout_appointments;
        this.layoutDrivableAdvice = layout_drivable_advice;
        this.layoutMyJobCard = layout_my_job_card;
        this.layoutNotifications = layout_notifications;
        this.layoutSuzukiConnect = layout_suzuki_connect;
        this.layoutVehicleHistory = layout_vehicle_history;
        this.layoutServiceNews = layout_service_news;
        this.layoutTitleService = layout_title_service;
        this.appVersionText = app_version_text;
        this.userIdText = user_id_text;
    }

}
