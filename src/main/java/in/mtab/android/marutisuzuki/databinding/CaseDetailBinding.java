/*
 * Keeps final references to the twenty-five views of a case detail screen. These are a title bar
 * with ivBack, logo and header, the llReg row, many text views such as caseNo, caseStatus and
 * memo, the two table layouts dtcListHost and notifListHost, and the progress bar pgBar. A
 * subclass finds the views and passes them to the constructor, which stores each one once. The
 * fields are final, so each binding always points at the same views.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CaseDetailBinding extends ViewDataBinding {
  public final TextView adMsg;

  public final TextView adSummary;

  public final TextView caseNo;

  public final TextView caseOccureDateTime;

  public final TextView caseStatus;

  public final TextView custName;

  public final TextView dAdviceDate;

  public final TextView drivableType;

  public final TableLayout dtcListHost;

  public final TextView fallSafe;

  public final TextView header;

  public final ImageView ivBack;

  public final RelativeLayout llReg;

  public final ImageView logo;

  public final TextView memo;

  public final TableLayout notifListHost;

  public final TextView operationResult;

  public final ProgressBar pgBar;

  public final LinearLayout titleBar;

  public final TextView tvDAS;

  public final TextView tvDtcList;

  public final TextView tvNotificationList;

  public final TextView tvRegNo;

  /**
   * The implementing binding fills this field from the view whose id is R.id.tvdesc, written in
   * lower case.
   */
  public final TextView tvDesc;

  public final TextView vehiModel;

  /**
   * The parameters follow the field declaration order, and a subclass must pass the views in
   * exactly that order. Many parameters are TextView, so swapping two of them still compiles but
   * stores the wrong view. The first three arguments go to ViewDataBinding, and null views are
   * stored as null.
   */
  protected CaseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adMsg, TextView adSummary, TextView caseNo, TextView caseOccureDateTime,
      TextView caseStatus, TextView custName, TextView dAdviceDate, TextView drivableType,
      TableLayout dtcListHost, TextView fallSafe, TextView header, ImageView ivBack,
      RelativeLayout llReg, ImageView logo, TextView memo, TableLayout notifListHost,
      TextView operationResult, ProgressBar pgBar, LinearLayout titleBar, TextView tvDAS,
      TextView tvDtcList, TextView tvNotificationList, TextView tvRegNo, TextView tvDesc,
      TextView vehiModel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adMsg = adMsg;
    this.adSummary = adSummary;
    this.caseNo = caseNo;
    this.caseOccureDateTime = caseOccureDateTime;
    this.caseStatus = caseStatus;
    this.custName = custName;
    this.dAdviceDate = dAdviceDate;
    this.drivableType = drivableType;
    this.dtcListHost = dtcListHost;
    this.fallSafe = fallSafe;
    this.header = header;
    this.ivBack = ivBack;
    this.llReg = llReg;
    this.logo = logo;
    this.memo = memo;
    this.notifListHost = notifListHost;
    this.operationResult = operationResult;
    this.pgBar = pgBar;
    this.titleBar = titleBar;
    this.tvDAS = tvDAS;
    this.tvDtcList = tvDtcList;
    this.tvNotificationList = tvNotificationList;
    this.tvRegNo = tvRegNo;
    this.tvDesc = tvDesc;
    this.vehiModel = vehiModel;
  }
}
