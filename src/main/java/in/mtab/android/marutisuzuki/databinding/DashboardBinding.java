/*
 * Holds direct references to the dashboard screen's views: ten cards, ten constraint layouts,
 * eight icon images, four text views and one divider view. All of them are fixed at construction.
 * The class is abstract, so only a subclass can be created, and that subclass must pass every view
 * to the protected constructor in that constructor's parameter order. The constructor forwards its
 * first three arguments to ViewDataBinding and copies each view into a final field. Nothing in the
 * class writes text, images or visibility to these views.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no bindable variables, setters or inflate helpers, so its whole contract is the 33
 * public final view fields below.
 */
public abstract class DashboardBinding extends ViewDataBinding {

    public final CardView appointmentsCard;
    public final CardView drivableAdviceCard;
    public final CardView headerCard;
    public final CardView jobCardCard;
    public final CardView newsCard;
    public final CardView notificationsCard;
    public final CardView offersCard;
    public final CardView serviceCard;
    public final CardView suzukiConnectCard;
    public final CardView vehicleHistoryCard;
    public final ConstraintLayout bodyLayout;
    public final ConstraintLayout footerLayout;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout itemLayoutFive;
    public final ConstraintLayout itemLayoutFour;
    public final ConstraintLayout itemLayoutOne;
    public final ConstraintLayout itemLayoutSix;
    public final ConstraintLayout itemLayoutThree;
    public final ConstraintLayout itemLayoutTwo;
    public final ConstraintLayout menuLayout;
    public final ImageView iconAppointmentsImage;
    public final ImageView iconDrivableImage;
    public final ImageView iconJobCardImage;
    public final ImageView iconNotificationsImage;
    public final ImageView iconOffersImage;
    public final ImageView iconServiceImage;
    public final ImageView iconSuzukiConnectImage;
    public final ImageView iconVehicleImage;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView userNameText;
    public final TextView versionText;
    public final View dividerView;

    /**
     * The parameter order is not the field order. footerLayout comes third, right after
     * body_layout, and the eight icon images sit between item_layout_five and item_layout_four. A
     * subclass that passes views in field order would store them in the wrong fields. Neighbours
     * of the same type, such as two ConstraintLayouts, would not be caught by the type checker.
     */
    protected DashboardBinding(Object bindingComponent, View root, int localFieldCount
            , CardView appointments_card
            , ConstraintLayout body_layout
            , ConstraintLayout footerLayout
            , CardView drivable_advice_card
            , CardView header_card
            , CardView job_card_card
            , CardView news_card
            , CardView notifications_card
            , CardView offers_card
            , CardView service_card
            , CardView suzuki_connect_card
            , CardView vehicle_history_card
            , ConstraintLayout header_layout
            , ConstraintLayout item_layout_five
            , ImageView iconAppointments
            , ImageView iconDrivableAdvice
            , ImageView iconJobCard
            , ImageView iconNotifications
            , ImageView iconOffers
            , ImageView iconService
            , ImageView iconSuzukiConnect
            , ImageView iconVehicle
            , ConstraintLayout item_layout_four
            , ConstraintLayout item_layout_one
            , ConstraintLayout item_layout_six
            , ConstraintLayout item_layout_three
            , ConstraintLayout item_layout_two
            , ConstraintLayout menu_layout
            , TextView subtitleText
            , TextView titleText
            , TextView userNameText
            , TextView versionText
            , View dividerView
            ) {
        // The base constructor has to run before any field is assigned. localFieldCount is
        // forwarded unchanged, and this class registers no observable fields of its own.
        super(bindingComponent, root, localFieldCount);
        this.appointmentsCard = appointments_card;
        this.drivableAdviceCard = drivable_advice_card;
        this.headerCard = header_card;
        this.jobCardCard = job_card_card;
        this.newsCard = news_card;
        this.notificationsCard = notifications_card;
        this.offersCard = offers_card;
        this.serviceCard = service_card;
        this.suzukiConnectCard = suzuki_connect_card;
        this.vehicleHistoryCard = vehicle_history_card;
        this.bodyLayout = body_layout;
        // The parameter has the same name as the field, so the this. prefix is what reaches the
        // field. Without it, footerLayout = footerLayout would assign the parameter to itself and
        // leave the final field unassigned, which is a compile error. The same holds for the four
        // text views and dividerView below.
        this.footerLayout = footerLayout;
        this.headerLayout = header_layout;
        this.itemLayoutFive = item_layout_five;
        this.itemLayoutFour = item_layout_four;
        this.itemLayoutOne = item_layout_one;
        this.itemLayoutSix = item_layout_six;
        this.itemLayoutThree = item_layout_three;
        this.itemLayoutTwo = item_layout_two;
        this.menuLayout = menu_layout;
        // Parameter names and field names differ in places. For example, iconDrivableAdvice is
        // stored in iconDrivableImage and job_card_card in jobCardCard. Trace a caller's view by
        // the field name, not the argument name. The header and news cards have no matching icon
        // field.
        this.iconAppointmentsImage = iconAppointments;
        this.iconDrivableImage = iconDrivableAdvice;
        this.iconJobCardImage = iconJobCard;
        this.iconNotificationsImage = iconNotifications;
        this.iconOffersImage = iconOffers;
        this.iconServiceImage = iconService;
        this.iconSuzukiConnectImage = iconSuzukiConnect;
        this.iconVehicleImage = iconVehicle;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.userNameText = userNameText;
        this.versionText = versionText;
        this.dividerView = dividerView;
    }

}
