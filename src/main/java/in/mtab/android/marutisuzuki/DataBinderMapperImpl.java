/*
 * Maps Android layout resource ids to generated data-binding classes for 31 layouts, so that an
 * inflated view can be wrapped in its ViewDataBinding. getDataBinder first turns the resource id
 * into a private internal id through INTERNAL_LAYOUT_ID_LOOKUP. It then requires a tag on the root
 * view and hands off to one of two switch methods, which compare that tag with the expected
 * "layout/<name>_0" string before constructing the binding. getLayoutId goes the other way, from
 * such a tag string back to the resource id, through InnerLayoutIdLookup. Each layout's tag string
 * appears in a switch case and in InnerLayoutIdLookup, and its internal id appears in a constant,
 * the lookup table and the routing switch, so adding or renaming a layout means keeping all of
 * these in step.
 */
package in.mtab.android.marutisuzuki;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.mtab.android.marutisuzuki.databinding.AlertRegistrationBindingImpl;
import in.mtab.android.marutisuzuki.databinding.MediaItemBindingImpl;
import in.mtab.android.marutisuzuki.databinding.DrivableSearchBindingImpl;
import in.mtab.android.marutisuzuki.databinding.AlertRegistrationAltBindingImpl;
import in.mtab.android.marutisuzuki.databinding.ImageHeadingBindingImpl;
import in.mtab.android.marutisuzuki.databinding.CaseDetailBindingImpl;
import in.mtab.android.marutisuzuki.databinding.CheckingPointsBindingImpl;
import in.mtab.android.marutisuzuki.databinding.MediaItemBindingImpl2;
import in.mtab.android.marutisuzuki.databinding.DrivableListBindingImpl;
import in.mtab.android.marutisuzuki.databinding.PartCheckingBindingImpl;
import in.mtab.android.marutisuzuki.databinding.VideoGridItemBindingImpl;
import in.mtab.android.marutisuzuki.databinding.DealerMenuBindingImpl;
import in.mtab.android.marutisuzuki.databinding.ServiceHistoryRowBindingImpl;
import in.mtab.android.marutisuzuki.databinding.ConcernBindingImpl;
import in.mtab.android.marutisuzuki.databinding.NotificationListBindingImpl;
import in.mtab.android.marutisuzuki.databinding.ServiceFormBinding;
import in.mtab.android.marutisuzuki.databinding.QaItemBinding;
import in.mtab.android.marutisuzuki.databinding.TabsViewPagerBinding;
import in.mtab.android.marutisuzuki.databinding.NotificationItemBinding;
import in.mtab.android.marutisuzuki.databinding.BeforeAfterBinding;
import in.mtab.android.marutisuzuki.databinding.JobCardItemBinding;
import in.mtab.android.marutisuzuki.databinding.BeforeServiceFormBinding;
import in.mtab.android.marutisuzuki.databinding.MediaNewsBinding;
import in.mtab.android.marutisuzuki.databinding.GridBinding;
import in.mtab.android.marutisuzuki.databinding.PdiJobCardBindingImpl;
import in.mtab.android.marutisuzuki.databinding.HomeMenuBindingImpl;
import in.mtab.android.marutisuzuki.databinding.RePdiListItemBindingImpl;
import in.mtab.android.marutisuzuki.databinding.JobCardFormBindingImpl;
import in.mtab.android.marutisuzuki.databinding.NewsCardBindingImpl;
import in.mtab.android.marutisuzuki.databinding.ImageCardsBinding;
import in.mtab.android.marutisuzuki.databinding.ImageItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids, one per supported layout, numbered 1 through 31 with no gaps or repeats; they
   * need not follow declaration order. Zero stays unused because getDataBinder reads a 0 from
   * INTERNAL_LAYOUT_ID_LOOKUP as "layout not handled here", so a new layout should take the next
   * free positive number, 32.
   */
  private static final int LAYOUT_COUNTERMEASUREPDI = 17;

  private static final int LAYOUT_MYNOTIFICATIONS = 20;

  private static final int LAYOUT_REPDILISTITEMS = 24;

  private static final int LAYOUT_ACTIVITYOCASMEDIA = 6;

  private static final int LAYOUT_NEWSDETAILSLAYOUT = 25;

  private static final int LAYOUT_ACTIVITYSUZUKICONNECT = 12;

  private static final int LAYOUT_ITEMDRIVABLEHISTORYLIST = 18;

  private static final int LAYOUT_ACTIVITYDRIVABLEHISTORY = 3;

  private static final int LAYOUT_ROWMISCLEIMAGES = 27;

  private static final int LAYOUT_ENTERVEHICLENOALERTLAYOUT = 15;

  private static final int LAYOUT_ITEMDRIVABLELIST = 19;

  private static final int LAYOUT_ACTIVITYMAINPDI = 4;

  private static final int LAYOUT_ROWOCASIMAGES = 28;

  private static final int LAYOUT_ITEMSERVICETIMESDASHLIST = 22;

  private static final int LAYOUT_IMGCARD = 26;

  private static final int LAYOUT_CLEARCODELAYOUT = 13;

  private static final int LAYOUT_ROWPNDIMAGES = 29;

  private static final int LAYOUT_ITEMSENSEGIZLIST = 21;

  private static final int LAYOUT_ACTIVITYRECACLLMEDIA = 8;

  private static final int LAYOUT_ACTIVITYDRIVABLEADVICE = 1;

  private static final int LAYOUT_ACTIVITYDRIVABLEDETAIL = 2;

  private static final int LAYOUT_ACTIVITYSERVICETIMESDASH = 11;

  private static final int LAYOUT_DIALOGREGVINLAYOUT = 14;

  private static final int LAYOUT_ROWSERVICESNEWS = 30;

  private static final int LAYOUT_MYJOBCARDITEMS = 23;

  private static final int LAYOUT_ACTIVITYRECACLLMEDIABEFORE = 9;

  private static final int LAYOUT_ITEMCOUNTERMEASURE = 16;

  private static final int LAYOUT_ACTIVITYRECACLLCAPTURE = 7;

  private static final int LAYOUT_ROWSUZUKICONNECTCONCERN = 31;

  private static final int LAYOUT_ACTIVITYMYNOTIFICATION = 5;

  private static final int LAYOUT_ACTIVITYSERVICESNEWSLAYOUT = 10;

  /**
   * Maps an R.layout resource id to its internal id above. The initial capacity of 31 equals the
   * number of entries put in the static block. A layout missing from this table is never bound by
   * getDataBinder, even if a switch case exists for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Each resource id is paired with the constant whose case builds that layout's binding;
    // pairing a layout with the wrong constant would make the tag check in that case fail and
    // throw IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivable_advice, LAYOUT_ACTIVITYDRIVABLEADVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivable_detail, LAYOUT_ACTIVITYDRIVABLEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivable_history, LAYOUT_ACTIVITYDRIVABLEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_pdi, LAYOUT_ACTIVITYMAINPDI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_notification, LAYOUT_ACTIVITYMYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ocas_media, LAYOUT_ACTIVITYOCASMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recacll_capture, LAYOUT_ACTIVITYRECACLLCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recacll_media, LAYOUT_ACTIVITYRECACLLMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recacll_mediabefore, LAYOUT_ACTIVITYRECACLLMEDIABEFORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_services_news_layout, LAYOUT_ACTIVITYSERVICESNEWSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_servicetimes_dash, LAYOUT_ACTIVITYSERVICETIMESDASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_suzuki_connect, LAYOUT_ACTIVITYSUZUKICONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clearcode_layout, LAYOUT_CLEARCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reg_vin_layout, LAYOUT_DIALOGREGVINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enter_vehicle_no_alert_layout, LAYOUT_ENTERVEHICLENOALERTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_counter_measure, LAYOUT_ITEMCOUNTERMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_counter_measure_pdi, LAYOUT_COUNTERMEASUREPDI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drivable_history_list, LAYOUT_ITEMDRIVABLEHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drivable_list, LAYOUT_ITEMDRIVABLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_notifications, LAYOUT_MYNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sensegiz_list, LAYOUT_ITEMSENSEGIZLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_servicetimes_dash_list, LAYOUT_ITEMSERVICETIMESDASHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_job_card_items, LAYOUT_MYJOBCARDITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_repdi_list_items, LAYOUT_REPDILISTITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_details_layout, LAYOUT_NEWSDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recallrow_images, LAYOUT_IMGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_miscle_images, LAYOUT_ROWMISCLEIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_ocas_images, LAYOUT_ROWOCASIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_pnd_images, LAYOUT_ROWPNDIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_services_news, LAYOUT_ROWSERVICESNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_suzuki_connect_concern, LAYOUT_ROWSUZUKICONNECTCONCERN);
  }

  /**
   * Builds the binding for internal ids 1 to 22. Each case accepts the view only when its tag
   * equals that layout's "layout/<name>_0" string, then constructs the matching binding class on
   * that view; equals is called on the literal, so a tag that is not a String simply fails the
   * test instead of throwing ClassCastException.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // For example, a view inflated from activity_drivable_advice arrives here as internal id 1;
      // with tag "layout/activity_drivable_advice_0" it gets a new DrivableSearchBindingImpl,
      // while any other tag, say "layout/activity_drivable_advice_1", reaches the throw below.
      case  LAYOUT_ACTIVITYDRIVABLEADVICE: {
        if ("layout/activity_drivable_advice_0".equals(tag)) {
          return new DrivableSearchBindingImpl(component, view);
        }
        // A known layout with an unexpected tag is treated as an error, not a miss: the message
        // carries the received tag to show which view was passed, and the exception propagates out
        // of getDataBinder with no binding built.
        throw new IllegalArgumentException("The tag for activity_drivable_advice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDRIVABLEDETAIL: {
        if ("layout/activity_drivable_detail_0".equals(tag)) {
          return new CaseDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_drivable_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDRIVABLEHISTORY: {
        if ("layout/activity_drivable_history_0".equals(tag)) {
          return new DrivableListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_drivable_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAINPDI: {
        if ("layout/activity_main_pdi_0".equals(tag)) {
          return new DealerMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_pdi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYNOTIFICATION: {
        if ("layout/activity_my_notification_0".equals(tag)) {
          return new NotificationListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOCASMEDIA: {
        if ("layout/activity_ocas_media_0".equals(tag)) {
          return new ServiceFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ocas_media is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECACLLCAPTURE: {
        if ("layout/activity_recacll_capture_0".equals(tag)) {
          return new TabsViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recacll_capture is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECACLLMEDIA: {
        if ("layout/activity_recacll_media_0".equals(tag)) {
          return new BeforeAfterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recacll_media is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECACLLMEDIABEFORE: {
        if ("layout/activity_recacll_mediabefore_0".equals(tag)) {
          return new BeforeServiceFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recacll_mediabefore is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERVICESNEWSLAYOUT: {
        if ("layout/activity_services_news_layout_0".equals(tag)) {
          return new GridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_services_news_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERVICETIMESDASH: {
        if ("layout/activity_servicetimes_dash_0".equals(tag)) {
          return new HomeMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_servicetimes_dash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUZUKICONNECT: {
        if ("layout/activity_suzuki_connect_0".equals(tag)) {
          return new JobCardFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_suzuki_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_CLEARCODELAYOUT: {
        if ("layout/clearcode_layout_0".equals(tag)) {
          return new ImageCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for clearcode_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREGVINLAYOUT: {
        if ("layout/dialog_reg_vin_layout_0".equals(tag)) {
          return new AlertRegistrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_reg_vin_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ENTERVEHICLENOALERTLAYOUT: {
        if ("layout/enter_vehicle_no_alert_layout_0".equals(tag)) {
          return new AlertRegistrationAltBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for enter_vehicle_no_alert_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOUNTERMEASURE: {
        if ("layout/item_counter_measure_0".equals(tag)) {
          return new CheckingPointsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_counter_measure is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTERMEASUREPDI: {
        if ("layout/item_counter_measure_pdi_0".equals(tag)) {
          return new PartCheckingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_counter_measure_pdi is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDRIVABLEHISTORYLIST: {
        if ("layout/item_drivable_history_list_0".equals(tag)) {
          return new ServiceHistoryRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_drivable_history_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDRIVABLELIST: {
        if ("layout/item_drivable_list_0".equals(tag)) {
          return new QaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_drivable_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MYNOTIFICATIONS: {
        if ("layout/item_my_notifications_0".equals(tag)) {
          return new NotificationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_notifications is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSENSEGIZLIST: {
        if ("layout/item_sensegiz_list_0".equals(tag)) {
          return new JobCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sensegiz_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSERVICETIMESDASHLIST: {
        if ("layout/item_servicetimes_dash_list_0".equals(tag)) {
          return new MediaNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_servicetimes_dash_list is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case here; getDataBinder routes only ids 1 to 22 to
    // this method, so through that path this line is not hit.
    return null;
  }

  /**
   * Same check-then-construct pattern as internalGetViewDataBinding0, for internal ids 23 to 31. A
   * new layout can go in either method as long as the routing switch in getDataBinder sends its id
   * to the same one.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_MYJOBCARDITEMS: {
        if ("layout/my_job_card_items_0".equals(tag)) {
          return new PdiJobCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_job_card_items is invalid. Received: " + tag);
      }
      case  LAYOUT_REPDILISTITEMS: {
        if ("layout/my_repdi_list_items_0".equals(tag)) {
          return new RePdiListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_repdi_list_items is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSDETAILSLAYOUT: {
        if ("layout/news_details_layout_0".equals(tag)) {
          return new NewsCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for news_details_layout is invalid. Received: " + tag);
      }
      // The constant name and the layout name differ here: internal id 26 stands for
      // recallrow_images, which is the name both the tag check and the lookup tables use.
      case  LAYOUT_IMGCARD: {
        if ("layout/recallrow_images_0".equals(tag)) {
          return new ImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recallrow_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMISCLEIMAGES: {
        if ("layout/row_miscle_images_0".equals(tag)) {
          return new MediaItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_miscle_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWOCASIMAGES: {
        if ("layout/row_ocas_images_0".equals(tag)) {
          return new ImageHeadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_ocas_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPNDIMAGES: {
        if ("layout/row_pnd_images_0".equals(tag)) {
          return new MediaItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for row_pnd_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSERVICESNEWS: {
        if ("layout/row_services_news_0".equals(tag)) {
          return new VideoGridItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_services_news is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSUZUKICONNECTCONCERN: {
        if ("layout/row_suzuki_connect_concern_0".equals(tag)) {
          return new ConcernBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_suzuki_connect_concern is invalid. Received: " + tag);
      }
    }
    // As in internalGetViewDataBinding0, only ids 23 to 31 are routed here by getDataBinder.
    return null;
  }

  /**
   * Entry point for a single root view. Resolves the resource id to an internal id, requires a
   * non-null tag on the view, and passes both to whichever switch method owns that id. The result
   * is null when the layout is not one of the 31 here, and an exception when the layout is known
   * but the tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, which is why no internal id uses
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a layout id not in the table yields 0, skips this block and returns null at the
    // end; R.layout.row_pnd_images yields 29 and continues.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is what identifies the layout file the view came from, so a known layout id on an
      // untagged view cannot be checked and is rejected rather than bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Routes by range: ids 1 to 22 go to the first switch method and 23 to 31 to the second.
      // Every id stored in INTERNAL_LAYOUT_ID_LOOKUP appears in exactly one of these case lists.
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYDRIVABLEADVICE:
        case  LAYOUT_ACTIVITYDRIVABLEDETAIL:
        case  LAYOUT_ACTIVITYDRIVABLEHISTORY:
        case  LAYOUT_ACTIVITYMAINPDI:
        case  LAYOUT_ACTIVITYMYNOTIFICATION:
        case  LAYOUT_ACTIVITYOCASMEDIA:
        case  LAYOUT_ACTIVITYRECACLLCAPTURE:
        case  LAYOUT_ACTIVITYRECACLLMEDIA:
        case  LAYOUT_ACTIVITYRECACLLMEDIABEFORE:
        case  LAYOUT_ACTIVITYSERVICESNEWSLAYOUT:
        case  LAYOUT_ACTIVITYSERVICETIMESDASH:
        case  LAYOUT_ACTIVITYSUZUKICONNECT:
        case  LAYOUT_CLEARCODELAYOUT:
        case  LAYOUT_DIALOGREGVINLAYOUT:
        case  LAYOUT_ENTERVEHICLENOALERTLAYOUT:
        case  LAYOUT_ITEMCOUNTERMEASURE:
        case  LAYOUT_COUNTERMEASUREPDI:
        case  LAYOUT_ITEMDRIVABLEHISTORYLIST:
        case  LAYOUT_ITEMDRIVABLELIST:
        case  LAYOUT_MYNOTIFICATIONS:
        case  LAYOUT_ITEMSENSEGIZLIST:
        case  LAYOUT_ITEMSERVICETIMESDASHLIST: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case  LAYOUT_MYJOBCARDITEMS:
        case  LAYOUT_REPDILISTITEMS:
        case  LAYOUT_NEWSDETAILSLAYOUT:
        case  LAYOUT_IMGCARD:
        case  LAYOUT_ROWMISCLEIMAGES:
        case  LAYOUT_ROWOCASIMAGES:
        case  LAYOUT_ROWPNDIMAGES:
        case  LAYOUT_ROWSERVICESNEWS:
        case  LAYOUT_ROWSUZUKICONNECTCONCERN: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the layout; an unknown layout id never
    // throws here.
    return null;
  }

  /**
   * Variant for several root views. It returns null for a null or empty array, and otherwise
   * checks only the first view's tag for a known layout; no layout has a case in this method, so
   * every call either throws for a missing tag or returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // views[0] is read below, so a null or empty array has to return before that index.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reports the mappers of two libraries this module depends on: the data-binding base adapters
   * and the signature-pad library. A new list with new mapper instances is built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a BR variable id into its name. Only id 0, mapped to "_all", is registered, so
   * SparseArray.get returns null for every other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverse of the tag check in the switch methods: a tag such as "layout/row_pnd_images_0" maps
   * to R.layout.row_pnd_images. Returns 0 for a null or unknown tag, the same "not handled" value
   * getDataBinder relies on.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag would also miss in the HashMap; checking first returns 0 directly.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 before
    // returning.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in a nested class so the table is built only when convertBrIdToString first touches it,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-resource-id table for getLayoutId, built lazily like InnerBrLookup. Its keys must be
   * exactly the tag strings checked in the two switch methods, or getLayoutId could resolve a tag
   * that getDataBinder then rejects, or the reverse.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each key is "layout/" plus the layout file name plus "_0", the same string the matching
      // switch case compares with the view's tag.
      sKeys.put("layout/activity_drivable_advice_0", R.layout.activity_drivable_advice);
      sKeys.put("layout/activity_drivable_detail_0", R.layout.activity_drivable_detail);
      sKeys.put("layout/activity_drivable_history_0", R.layout.activity_drivable_history);
      sKeys.put("layout/activity_main_pdi_0", R.layout.activity_main_pdi);
      sKeys.put("layout/activity_my_notification_0", R.layout.activity_my_notification);
      sKeys.put("layout/activity_ocas_media_0", R.layout.activity_ocas_media);
      sKeys.put("layout/activity_recacll_capture_0", R.layout.activity_recacll_capture);
      sKeys.put("layout/activity_recacll_media_0", R.layout.activity_recacll_media);
      sKeys.put("layout/activity_recacll_mediabefore_0", R.layout.activity_recacll_mediabefore);
      sKeys.put("layout/activity_services_news_layout_0", R.layout.activity_services_news_layout);
      sKeys.put("layout/activity_servicetimes_dash_0", R.layout.activity_servicetimes_dash);
      sKeys.put("layout/activity_suzuki_connect_0", R.layout.activity_suzuki_connect);
      sKeys.put("layout/clearcode_layout_0", R.layout.clearcode_layout);
      sKeys.put("layout/dialog_reg_vin_layout_0", R.layout.dialog_reg_vin_layout);
      sKeys.put("layout/enter_vehicle_no_alert_layout_0", R.layout.enter_vehicle_no_alert_layout);
      sKeys.put("layout/item_counter_measure_0", R.layout.item_counter_measure);
      sKeys.put("layout/item_counter_measure_pdi_0", R.layout.item_counter_measure_pdi);
      sKeys.put("layout/item_drivable_history_list_0", R.layout.item_drivable_history_list);
      sKeys.put("layout/item_drivable_list_0", R.layout.item_drivable_list);
      sKeys.put("layout/item_my_notifications_0", R.layout.item_my_notifications);
      sKeys.put("layout/item_sensegiz_list_0", R.layout.item_sensegiz_list);
      sKeys.put("layout/item_servicetimes_dash_list_0", R.layout.item_servicetimes_dash_list);
      sKeys.put("layout/my_job_card_items_0", R.layout.my_job_card_items);
      sKeys.put("layout/my_repdi_list_items_0", R.layout.my_repdi_list_items);
      sKeys.put("layout/news_details_layout_0", R.layout.news_details_layout);
      sKeys.put("layout/recallrow_images_0", R.layout.recallrow_images);
      sKeys.put("layout/row_miscle_images_0", R.layout.row_miscle_images);
      sKeys.put("layout/row_ocas_images_0", R.layout.row_ocas_images);
      sKeys.put("layout/row_pnd_images_0", R.layout.row_pnd_images);
      sKeys.put("layout/row_services_news_0", R.layout.row_services_news);
      sKeys.put("layout/row_suzuki_connect_concern_0", R.layout.row_suzuki_connect_concern);
    }
  }
}
