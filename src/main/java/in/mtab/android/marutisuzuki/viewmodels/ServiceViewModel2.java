/*
 * Wraps a set of REST calls and a few small utilities in one AndroidViewModel. Each fetch or
 * submit method builds a Retrofit Post service from an ApiClients factory and runs the call on the
 * RxJava io scheduler. Results come back on the main thread, and every subscription sits in one
 * CompositeDisposable that onCleared disposes. Around every call, the callback set through
 * setLoadingCallback is told true when the request is subscribed and false once it errors or
 * completes. A per-endpoint handler then turns the body into either an onSuccess value or an error
 * string. The utility methods reset static state held in other classes, run a five-second splash
 * timer that publishes to LiveData, format dates and a version label, classify designation codes
 * and grab a video frame.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.activities.VehicleStatus;
import in.mtab.android.marutisuzuki.model.DataItem;
import in.mtab.android.marutisuzuki.model.DrivableAdviceDetailsResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableAdviceResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableIconRequest;
import in.mtab.android.marutisuzuki.model.DrivableIconResponseModel;
import in.mtab.android.marutisuzuki.model.MyDrivalAdviceDetailsRequestModel;
import in.mtab.android.marutisuzuki.model.MyDrivalAdviceRequestModel;
import in.mtab.android.marutisuzuki.model.MyNotificationsRequestModel;
import in.mtab.android.marutisuzuki.model.NotificationsHistoryResponseModel;
import in.mtab.android.marutisuzuki.model.SensegizListResponse;
import in.mtab.android.marutisuzuki.model.SensegizStagesRequest;
import in.mtab.android.marutisuzuki.model.ServiceTimesFeedsRequestModel;
import in.mtab.android.marutisuzuki.model.ServiceTimesFeedsResponseModel;
import in.mtab.android.marutisuzuki.model.SuzukiConnectConcernsResponse;
import in.mtab.android.marutisuzuki.model.SuzukiConnectRequestModel;
import in.mtab.android.marutisuzuki.model.UpdateNotifStatusRequestModel;
import in.mtab.android.marutisuzuki.model.UpdateNotifStatusResponseModel;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleRFIDDetails;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds three kinds of mutable state: the subscription set shared by all network methods, the
 * splash flag with its Handler, and the loading callback. The show and hide helpers are static and
 * receive this instance as an argument. The response and error handlers receive only the caller's
 * callbacks, so the loading callback is the only instance state they touch.
 */
public final class ServiceViewModel2 extends AndroidViewModel {

    /**
     * Every network subscription is added here so that onCleared can cancel all in-flight requests
     * at once. After disposal, RxJava disposes any later addition immediately, so a request
     * started after clearing never delivers.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Has no value until the splash timer fires; it then holds true, and nothing in this class
     * resets it. LiveData does not dispatch to observers while no value is set, so they see
     * nothing before the timer fires.
     */
    private MutableLiveData<Boolean> splashDone = new MutableLiveData<>();
    /**
     * Only the Handler from the latest startSplashTimer call is kept here, so cancelSplashTimer
     * reaches only callbacks posted through that one.
     */
    private Handler splashHandler;
    private Function1<? super Boolean, Unit> loadingCallback; // told true when a request starts, false when it ends

    public ServiceViewModel2(Application context) {
        super(context);
    }

    /**
     * Empties the static DemandAndRepairs collections, nulls its voice text slots and current
     * demand, and clears HashUtils.ScannedRfMap. It then sets VehicleStatus back to index 0 and
     * Constants.newRegNo to true.
     */
    public final void resetAppState() {
        // Any exception in these four steps, such as a null list or array, is printed and
        // swallowed. The steps after the failing one are skipped, but the two assignments after
        // the block still run on every call.
        try {
            DemandAndRepairs.demandModels.clear();
            DemandAndRepairs.currentDemand = null;
            Arrays.fill(DemandAndRepairs.voiceTexts, null);
            HashUtils.ScannedRfMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        VehicleStatus.selectedIndex = 0;
        Constants.newRegNo = true;
    }

    /**
     * Hands the parsed url to whichever activity handles ACTION_VIEW for it; Uri.parse does not
     * validate the string. Pass an Activity context, because the intent carries no
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from other contexts. With no
     * matching activity, startActivity throws ActivityNotFoundException.
     */
    public final void openUrl(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null context turns the call into a silent no-op; the intent is still built first.
        if (context != null) {
            context.startActivity(browserIntent);
        }
    }

    /**
     * Set this before starting requests. The show and hide helpers read the field at the moment
     * each Rx event fires, so a callback set later still gets the signals of requests already
     * running. A null callback simply disables the signals.
     */
    public final void setLoadingCallback(Function1<? super Boolean, Unit> loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /**
     * The field accepts a callback for any supertype of Boolean, and the unchecked cast narrows it
     * for callers. The helpers in this class only ever pass true or false to it.
     */
    @SuppressWarnings("unchecked")
    public final Function1<Boolean, Unit> getLoadingCallback() {
        return (Function1<Boolean, Unit>) loadingCallback;
    }

    /**
     * Builds the label from a fixed number and Constants.isProd: with isProd true the result reads
     * "Version: 5.9", otherwise "Version: 5.9 DEV". A StringBuilder is returned, so a caller can
     * append more before converting it.
     */
    public final StringBuilder buildVersionString() {
        StringBuilder sb = new StringBuilder();
        boolean isProd = Constants.isProd;
        sb.append("Version: ");
        sb.append("5.9");
        if (!isProd) {
            sb.append(" DEV");
        }

        return sb;
    }

    /**
     * Formats the current moment with the caller's SimpleDateFormat pattern in the device's
     * default locale, so month and day names follow that locale. An invalid pattern makes the
     * constructor throw IllegalArgumentException, and a new formatter is built on each call.
     */
    public final String formatCurrentDate(String formatType) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Case-sensitive prefix test on the designation code. The "FC" prefix is tested first and
     * always yields false; otherwise any of the listed prefixes yields true. For example, "SA12"
     * gives true, "FCSA" gives false because the FC test wins, and "sa12" gives false because case
     * matters. The result is boxed but never null here.
     */
    public final Boolean isSupervisorDesignation(String designation) {
        return StringsKt.startsWith(designation, "FC", false) ? false : StringsKt.startsWith(designation, "SA", false) || StringsKt.startsWith(designation, "SRA", false) || StringsKt.startsWith(designation, "SAW", false) || StringsKt.startsWith(designation, "SAN", false) || StringsKt.startsWith(designation, "SMN", false) || StringsKt.startsWith(designation, "SAB", false) || StringsKt.startsWith(designation, "AWM", false) || StringsKt.startsWith(designation, "WM", false) || StringsKt.startsWith(designation, "FM", false) || StringsKt.startsWith(designation, "QM", false) || StringsKt.startsWith(designation, "SPV", false) || StringsKt.startsWith(designation, "ASD", false) || StringsKt.startsWith(designation, "ASA", false);
    }

    /**
     * Keeps, in their original order, the items whose getServiceType() equals serviceType, using
     * Intrinsics.areEqual so that both sides may be null. A null list returns null rather than an
     * empty list; an empty list returns a new empty list.
     */
    public final List<DataItem> filterByServiceType(String serviceType, ArrayList<DataItem> data) {
        if (data == null) {
            return null;
        }
        ArrayList<DataItem> filtered = new ArrayList<>();
        for (DataItem item : data) {
            // A null item counts as having a null service type, so null entries are kept exactly
            // when serviceType is null. For [x with type "A", null, y with type "B"] and
            // serviceType "A", the result is [x]. With serviceType null, the result is [null] plus
            // any items whose own type is null.
            if (Intrinsics.areEqual(item == null ? null : item.getServiceType(), serviceType)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
     * has one. Calling it from the main thread also makes the delayed markSplashDone run there,
     * which setValue needs.
     */
    private final void scheduleSplashDelay() {
        Handler handler = new Handler();
        splashHandler = handler;
        if (handler != null) {
            // After 5000 ms the lambda marks the splash done, unless cancelSplashTimer has removed
            // it first.
            handler.postDelayed(() -> markSplashDone(this), 5000L);
        }
    }

    /**
     * Calling this again schedules a second post on a new Handler; it does not restart the first
     * countdown.
     */
    public final void startSplashTimer() {
        scheduleSplashDelay();
    }


    public final void cancelSplashTimer() {
        if (splashHandler != null) {
            // A null token removes every pending callback and message on this Handler, which here
            // is the pending markSplashDone post. Before the first start call the field is null,
            // and the method does nothing.
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the mutable object itself, so holders can observe it and can also set it.
     */
    public final MutableLiveData<Boolean> getSplashDone() {
        return splashDone;
    }

    /**
     * Subtracts three calendar months from now in the default time zone. The result is formatted
     * as dd-MMM-yyyy in the default locale, so the month appears as that locale's short name.
     */
    public final String getDateThreeMonthsAgo() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Calendar clamps the day when the target month is shorter; for example, a 31st whose
        // month three back has 30 days becomes the 30th. The year rolls back when needed, so a
        // February date lands in November of the year before.
        calendar.add(Calendar.MONTH, -3);
        Date dateThreeMonthsAgo = calendar.getTime();
        return sdf.format(dateThreeMonthsAgo);
    }

    /**
     * Returns a frame of the video at videoPath as a Bitmap. It returns null when opening the
     * source or grabbing the frame fails, and such failures are only printed.
     */
    public final Bitmap extractVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = null;
        Bitmap thumbBitmap = null;

        try {
            retriever = new MediaMetadataRetriever();
            HashMap headers = new HashMap();
            // The two-argument setDataSource takes request headers for remote sources, and an
            // empty map sends none. A path that cannot be opened throws here, and the method then
            // returns null.
            retriever.setDataSource(videoPath, headers);
            // With no time argument, the retriever picks a representative frame itself. It may
            // also return null, which is passed straight through.
            thumbBitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs in finally so native resources are freed on both paths. retriever is
            // null only if its constructor threw.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // release() may throw a checked exception; sneakyThrow rethrows it unchecked,
                    // so that failure leaves the method and no frame is returned.
                    throw sneakyThrow(e);
                }
            }
        }

        return thumbBitmap;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is not checked at run time and the original throwable
        // is thrown as it is. At the call site T is inferred as RuntimeException, so the compiler
        // asks for no throws clause. The return type only lets callers write throw sneakyThrow(e);
        // the method never returns normally.
        throw (T) thrown;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels every request still running, so no success, error or loading callback
        // fires after the ViewModel has been cleared.
        disposables.dispose();
    }

    private static final void markSplashDone(ServiceViewModel2 viewModel) {
        // setValue must run on the main thread; the Handler posts this there only when
        // scheduleSplashDelay ran on the main thread.
        viewModel.splashDone.setValue(true);
    }

    /**
     * Fetches the service times feeds and hands the response or an error message to the callbacks.
     */
    public final void fetchServiceTimesFeeds(ServiceTimesFeedsRequestModel requestModel,
                                             Function1<? super ServiceTimesFeedsResponseModel, Unit> onSuccess,
                                             Function1<? super String, Unit> onError) {
        // The lambdas capture this local, and the static show and hide helpers receive the
        // instance as an argument.
        ServiceViewModel2 vm = this;

        // Order for one request: subscribeOn moves the Retrofit call to the io pool and observeOn
        // brings events back to the main thread. doOnSubscribe fires on the subscribing thread and
        // signals loading true. Then either onNext reaches the response handler while loading is
        // still shown and doOnComplete signals false after it, or doOnError signals false before
        // the error handler runs. The returned Disposable is kept in disposables.
        disposables.add(ApiClients.Companion
                .getDoItYsDMDRetrofitClient()
                .create(Post.class)
                .getServiceTimesNewsFeeds(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingServiceTimes(vm, disposable))
                .doOnError(t -> hideLoadingOnServiceTimesError(vm, t))
                .doOnComplete(() -> hideLoadingOnServiceTimesComplete(vm))
                .subscribe(
                        model -> handleServiceTimesResponse(onSuccess, onError, model),
                        t -> handleServiceTimesError(onError, t)
                ));
    }

    /**
     * Reads the loading callback at the moment the request is subscribed and skips it when none is
     * set; the other show helpers follow the same rule.
     */
    private static final void showLoadingServiceTimes(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    /**
     * Runs upstream of handleServiceTimesError, so the indicator is already off when onError is
     * told.
     */
    private static final void hideLoadingOnServiceTimesError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    /**
     * Completion follows the single onNext, so this runs after handleServiceTimesResponse has
     * dealt with the body.
     */
    private static final void hideLoadingOnServiceTimesComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    /**
     * A body counts as success only when its code is exactly the string "200". A null body, or a
     * null or different code, goes to onError with the body's message. Either callback may be null
     * and is then skipped; for example, code "500" with message "busy" passes "busy" to onError.
     */
    private static final void handleServiceTimesResponse(Function1 onSuccess, Function1 onError, ServiceTimesFeedsResponseModel feedsResponseModel) {
        if ("200".equals(feedsResponseModel != null ? feedsResponseModel.getCode() : null)) {
            if (onSuccess != null) {
                onSuccess.invoke(feedsResponseModel);
            }
        } else if (onError != null) {
            String msg = feedsResponseModel != null ? feedsResponseModel.getMessage() : null;
            // A null body, or a non-200 body with no message, makes checkNotNull throw a
            // NullPointerException instead of calling onError.
            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }
    }

    /**
     * Failures of the call itself arrive here rather than at the response handler. The throwable's
     * message is forwarded, or "Something went wrong" when it has none; the stack trace is printed
     * first.
     */
    private static final void handleServiceTimesError(Function1 onError, Throwable err) {
        err.printStackTrace();
        String message = err.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    /**
     * Updates the notification status on the server and hands the response or an error message
     * to the callbacks.
     *
     * @param requestModel The request model containing the data needed to update the notification status.
     */
    public final void updateNotificationStatus(UpdateNotifStatusRequestModel requestModel,
                                                Function1<? super UpdateNotifStatusResponseModel, Unit> onSuccess,
                                                Function1<? super String, Unit> onError) {
        // Same subscription flow and loading signals as fetchServiceTimesFeeds, through the
        // getDoItYsDMDRetrofitClient client. The request model is handed to
        // Post.updateNotificationStatus.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getDoItYsDMDRetrofitClient()
                .create(Post.class)
                .updateNotificationStatus(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingNotifStatusUpdate(vm, disposable))
                .doOnError(t -> hideLoadingOnNotifStatusError(vm, t))
                .doOnComplete(() -> hideLoadingOnNotifStatusComplete(vm))
                .subscribe(
                        model -> handleNotifStatusResponse(onSuccess, onError, model),
                        t -> handleNotifStatusError(onError, t)
                ));
    }

    private static final void showLoadingNotifStatusUpdate(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnNotifStatusError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void hideLoadingOnNotifStatusComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void handleNotifStatusResponse(Function1 onSuccess, Function1 onError, UpdateNotifStatusResponseModel model) {
        // same structure as handleServiceTimesResponse
        if ("200".equals(model != null ? model.getCode() : null)) {
            if (onSuccess != null) {
                onSuccess.invoke(model);
            }
        } else if (onError != null) {
            String message = (model != null) ? model.getMessage() : null;
            // As in the other code checks, a missing message on a non-200 body throws here instead
            // of reaching onError.
            Intrinsics.checkNotNull(message);
            onError.invoke(message);
        }
    }


    /**
     * The message fallback and the null check on onError match the other error handlers in this
     * class.
     */
    private static final void handleNotifStatusError(Function1 onError, Throwable err) {
        err.printStackTrace();
        String message = err.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    /**
     * Fetches the Suzuki Connect concerns and hands the response or an error message to the callbacks.
     */
    public final void fetchSuzukiConnectConcerns(Function1<? super SuzukiConnectConcernsResponse, Unit> onSuccess,
                                                 Function1<? super String, Unit> onError) {
        // Takes no request model; the endpoint call has no arguments, and the flow is otherwise
        // the same as the other fetches.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getDoItYsDMDRetrofitClient()
                .create(Post.class)
                .getSuzukiConnectConcerns()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingConcerns(vm, disposable))
                .doOnError(t -> hideLoadingOnConcernsError(vm, t))
                .doOnComplete(() -> hideLoadingOnConcernsComplete(vm))
                .subscribe(
                        model -> handleConcernsResponse(onSuccess, onError, model),
                        t -> handleConcernsError(onError, t)
                ));
    }

    private static final void showLoadingConcerns(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnConcernsError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void hideLoadingOnConcernsComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    /**
     * Gets the whole concerns body on code "200". Otherwise it passes the body's message to
     * onError, and that message must not be null.
     */
    private static final void handleConcernsResponse(Function1 onSuccess, Function1 onError, SuzukiConnectConcernsResponse questionModel) {
        if ("200".equals(questionModel != null ? questionModel.getCode() : null)) {
            if (onSuccess != null) {
                onSuccess.invoke(questionModel);
            }
        } else if (onError != null) {
            String message = (questionModel != null) ? questionModel.getMessage() : null;
            Intrinsics.checkNotNull(message);
            onError.invoke(message);
        }
    }


    /**
     * A transport failure here skips the response handler entirely; only onError is told.
     */
    private static final void handleConcernsError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    /**
     * Sends a SuzukiConnectRequestModel and reads the reply as an UpdateNotifStatusResponseModel,
     * the same reply type as updateNotificationStatus. Its handler applies the same "200" test.
     */
    public final void submitSCReport(SuzukiConnectRequestModel requestModel,
                                     Function1<? super UpdateNotifStatusResponseModel, Unit> onSuccess,
                                     Function1<? super String, Unit> onError) {
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getDoItYsDMDRetrofitClient()
                .create(Post.class)
                .getSubmitSCReport(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingStatusReport(vm, disposable))
                .doOnError(t -> hideLoadingOnStatusReportError(vm, t))
                .doOnComplete(() -> hideLoadingOnStatusReportComplete(vm))
                .subscribe(
                        model -> handleStatusReportResponse(onSuccess, onError, model),
                        t -> handleStatusReportError(onError, t)
                ));
    }

    private static final void showLoadingStatusReport(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnStatusReportError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void hideLoadingOnStatusReportComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    /**
     * Uses an early return instead of an else. The outcome matches the other code checks: exactly
     * "200" goes to onSuccess, and anything else sends the message to onError.
     */
    private static final void handleStatusReportResponse(Function1 onSuccess, Function1 onError, UpdateNotifStatusResponseModel model) {
        if ("200".equals(model == null ? null : model.getCode())) {
            if (onSuccess != null) {
                onSuccess.invoke(model);
            }
            return;
        }

        if (onError != null) {
            String msg = model == null ? null : model.getMessage();

            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }

    }


    /**
     * The error path is the same as the other submit and fetch methods, including the printed
     * stack trace.
     */
    private static final void handleStatusReportError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    // ---------------------------------------------------------------------
// SENSEGIZ STAGE DETAILS
// ---------------------------------------------------------------------

    public final void fetchSensegizStages(SensegizStagesRequest requestModel,
                                          Function1<? super SensegizListResponse, Unit> onSuccess,
                                          Function1<? super String, Unit> onError) {
        // Unlike the calls above, this one goes through the getRetrofitClientPdi client, while the
        // flow and loading signals stay the same.
        ServiceViewModel2 vm = this;

        disposables.add(
                ApiClients.Companion
                        .getRetrofitClientPdi()
                        .create(Post.class)
                        .getSensegizStageDetails(requestModel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoadingSensegiz(vm, disposable))
                        .doOnError(t -> hideLoadingOnSensegizError(vm, t))
                        .doOnComplete(() -> hideLoadingOnSensegizComplete(vm))
                        .subscribe(
                                model -> handleSensegizResponse(onSuccess, onError, model),
                                t -> handleSensegizError(onError, t)
                        )
        );
    }

    // --- LOADING HELPERS ----------------------------------------------------

    private static final void showLoadingSensegiz(ServiceViewModel2 viewModel, Disposable it) {
        // The loading helpers for this request follow the same null-skip rule as the others.
        Function1 cb = viewModel.getLoadingCallback();
        if (cb != null) cb.invoke(true);
    }

    private static final void hideLoadingOnSensegizError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 cb = viewModel.getLoadingCallback();
        if (cb != null) cb.invoke(false);
    }

    private static final void hideLoadingOnSensegizComplete(ServiceViewModel2 viewModel) {
        Function1 cb = viewModel.getLoadingCallback();
        if (cb != null) cb.invoke(false);
    }

    // --- RESPONSE HANDLERS --------------------------------------------------

    private static final void handleSensegizResponse(Function1 onSuccess,
                                                     Function1 onError,
                                                     SensegizListResponse response) {
        // Success still needs a code of exactly "200". A null body counts as a failure and reaches
        // checkNotNull.
        if ("200".equals(response != null ? response.getCode() : null)) {
            if (onSuccess != null) {
                onSuccess.invoke(response);
            }
        } else if (onError != null) {
            String msg = response != null ? response.getMessage() : null;
            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }
    }

    /**
     * A null onError is skipped, so a failure then only shows up as a printed stack trace.
     */
    private static final void handleSensegizError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String msg = error.getMessage();
        if (onError != null) {
            onError.invoke(msg != null ? msg : "Something went wrong");
        }
    }

    public final void fetchNotificationHistory(MyNotificationsRequestModel requestModel,
                                               Function1<? super NotificationsHistoryResponseModel, Unit> onSuccess,
                                               Function1<? super String, Unit> onError) {
        // Same flow as fetchServiceTimesFeeds on the getDoItYsDMDRetrofitClient client, with a
        // MyNotificationsRequestModel as the request.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getDoItYsDMDRetrofitClient()
                .create(Post.class)
                .getNotificationHistory(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingNotificationHistory(vm, disposable))
                .doOnError(t -> hideLoadingOnNotificationHistoryError(vm, t))
                .doOnComplete(() -> hideLoadingOnNotificationHistoryComplete(vm))
                .subscribe(
                        model -> handleNotificationHistoryResponse(onSuccess, onError, model),
                        t -> handleNotificationHistoryError(onError, t)
                ));
    }

    private static final void showLoadingNotificationHistory(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnNotificationHistoryError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void hideLoadingOnNotificationHistoryComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void handleNotificationHistoryResponse(Function1 onSuccess,
                                                                Function1 onError,
                                                                NotificationsHistoryResponseModel model) {
        // The notification history body is handed whole to onSuccess; splitting it is left to the
        // caller.
        if ("200".equals(model != null ? model.getCode() : null)) {
            if (onSuccess != null) onSuccess.invoke(model);
        } else if (onError != null) {
            String msg = model != null ? model.getMessage() : null;
            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }
    }



    /**
     * The fallback text is used when the throwable carries no message.
     */
    private static final void handleNotificationHistoryError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    public final void fetchVehicleRfid(String rfID, String dealerMapCode, String locationCode,
                                       Function1<? super String, Unit> success,
                                       Function1<? super String, Unit> publishError) {
        // Uses the getRetrofitClient client and passes the three strings to getVehicleRFID in the
        // order given. Unlike most fetches, success receives a single String taken from the body,
        // not the body itself.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getRetrofitClient()
                .create(Post.class)
                .getVehicleRFID(rfID, dealerMapCode, locationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingRfid(vm, disposable))
                .doOnError(t -> hideLoadingOnRfidError(vm, t))
                .doOnComplete(() -> hideLoadingOnRfidComplete(vm))
                .subscribe(
                        details -> handleRfidResponse(success, publishError, details),
                        t -> handleRfidError(publishError, t)
                ));
    }

    private static final void showLoadingRfid(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnRfidError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void hideLoadingOnRfidComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    /**
     * Unlike the code-checking handlers above, this one assumes details and both callbacks are
     * non-null. Success is decided by getS() equal to "0", ignoring case: then success gets
     * getREGNO(), otherwise publishError gets getM(). For example, getS() "0" yields the REGNO
     * value, while "1" yields the getM() text.
     */
    private static final void handleRfidResponse(Function1 success,
                                                 Function1 publishError,
                                                 CustomerVehicleRFIDDetails details) {
        if (StringsKt.equals(details.getS(), "0", true)) {
            success.invoke(details.getREGNO());
        } else {
            publishError.invoke(details.getM());
        }
    }

    /**
     * publishError is invoked without a null check, so callers must always supply it.
     */
    private static final void handleRfidError(Function1 publishError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        publishError.invoke(message != null ? message : "Something went wrong");
    }

    public final void fetchCustomerVehicleDetail(String userId, String regNum,
                                                 Function1<? super CustomerVehicleDetailModel, Unit> onSuccess,
                                                 Function1<? super String, Unit> publishError) {
        // Also uses getRetrofitClient, passing userId and regNum, and delivers the whole
        // CustomerVehicleDetailModel on success.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getRetrofitClient()
                .create(Post.class)
                .getCustomerVehicleDetail(userId, regNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingVehicleDetail(vm, disposable))
                .doOnError(t -> hideLoadingOnVehicleDetailError(vm, t))
                .doOnComplete(() -> hideLoadingOnVehicleDetailComplete(vm))
                .subscribe(
                        model -> handleVehicleDetailResponse(onSuccess, publishError, model),
                        t -> handleVehicleDetailError(publishError, t)
                ));
    }

    private static final void showLoadingVehicleDetail(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnVehicleDetailError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void hideLoadingOnVehicleDetailComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void handleVehicleDetailResponse(Function1 onSuccess,
                                                          Function1 publishError,
                                                          CustomerVehicleDetailModel model) {
        // Runs before the result is inspected, so HashUtils.screenMainHashUpdate is emptied
        // whether getS() is "0" or not. A failed call that reaches handleVehicleDetailError leaves
        // the map as it was.
        HashUtils.screenMainHashUpdate.clear();

        // onSuccess may be null and is then skipped, but publishError is called unconditionally on
        // the other branch.
        if (StringsKt.equals(model.getS(), "0", true)) {
            if (onSuccess != null) {
                onSuccess.invoke(model);
            }
        } else {

            String message = model.getM();
            publishError.invoke(message);
        }

    }

    private static final void handleVehicleDetailError(Function1 publishError, Throwable error) {

        error.printStackTrace();
        String message = error.getMessage();
        publishError.invoke(message != null ? message : "Something went wrong");
    }

    public final void fetchDrivableIcon(DrivableIconRequest iconRequest,
                                        Function1<? super String, Unit> success,
                                        Function1<? super String, Unit> publishError) {
        // Goes through the getCmsRetrofitClient client. Success receives only the virtual image
        // url string from the body.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getCmsRetrofitClient()
                .create(Post.class)
                .getDrivableIcon(iconRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingDrivableIcon(vm, disposable))
                .doOnError(t -> hideLoadingOnDrivableIconError(vm, t))
                .doOnComplete(() -> hideLoadingOnDrivableIconComplete(vm))
                .subscribe(
                        response -> handleDrivableIconResponse(publishError, success, response),
                        t -> handleDrivableIconError(publishError, t)
                ));
    }

    private static final void showLoadingDrivableIcon(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnDrivableIconError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void hideLoadingOnDrivableIconComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    /**
     * The error callback comes first in this parameter list, the reverse of the other handlers. A
     * null getResult() makes checkNotNull throw. "failure" in any letter case sends the message,
     * which must not be null, to publishError; any other result passes getVirtualimageurl() to
     * success.
     */
    private static final void handleDrivableIconResponse(Function1 publishError,
                                                         Function1 success,
                                                         DrivableIconResponseModel response) {
        String result = response.getResult();
        Intrinsics.checkNotNull(result);
        if (StringsKt.equals(result, "failure", true)) {
            String message = response.getMessage();
            Intrinsics.checkNotNull(message);
            publishError.invoke(message);
        } else {
            success.invoke(response.getVirtualimageurl());
        }

    }


    /**
     * The fallback message keeps publishError from receiving null on a failed call.
     */
    private static final void handleDrivableIconError(Function1 publishError, Throwable error) {

        error.printStackTrace();
        String message = error.getMessage();
        publishError.invoke(message != null ? message : "Something went wrong");
    }

    public final void fetchDrivableAdvice(MyDrivalAdviceRequestModel requestModel,
                                          Function1<? super DrivableAdviceResponseModel, Unit> onSuccess,
                                          Function1<? super String, Unit> onError) {
        // Uses getRetrofitClient with a MyDrivalAdviceRequestModel; the flow and loading signals
        // match fetchServiceTimesFeeds.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getRetrofitClient()
                .create(Post.class)
                .getDrivableAdvice(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingDrivableAdvice(vm, disposable))
                .doOnError(t -> hideLoadingOnDrivableAdviceError(vm, t))
                .doOnComplete(() -> hideLoadingOnDrivableAdviceComplete(vm))
                .subscribe(
                        response -> handleDrivableAdviceResponse(onSuccess, onError, response),
                        t -> handleDrivableAdviceError(onError, t)
                ));
    }

    private static final void showLoadingDrivableAdvice(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnDrivableAdviceError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void hideLoadingOnDrivableAdviceComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void handleDrivableAdviceResponse(Function1 onSuccess,
                                                           Function1 onError,
                                                           DrivableAdviceResponseModel response) {
        // Exactly "200" passes the whole advice body on; anything else sends its message, which
        // must not be null, to onError.
        if ("200".equals(response != null ? response.getCode() : null)) {
            if (onSuccess != null) onSuccess.invoke(response);
        } else if (onError != null) {
            String msg = response != null ? response.getMessage() : null;
            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }
    }


    /**
     * Error delivery for the advice list matches the other handlers, including the null check on
     * onError.
     */
    private static final void handleDrivableAdviceError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }

    public final void fetchDrivableAdviceDetails(MyDrivalAdviceDetailsRequestModel requestModel,
                                                 Function1<? super DrivableAdviceDetailsResponseModel, Unit> onSuccess,
                                                 Function1<? super String, Unit> onError) {
        // Fetches the details for one advice entry through getRetrofitClient; the request model
        // carries whatever selects the entry.
        ServiceViewModel2 vm = this;

        disposables.add(ApiClients.Companion
                .getRetrofitClient()
                .create(Post.class)
                .getDrivableAdviceDetails(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingDrivableAdviceDetails(vm, disposable))
                .doOnError(t -> hideLoadingOnDrivableDetailsError(vm, t))
                .doOnComplete(() -> hideLoadingOnDrivableDetailsComplete(vm))
                .subscribe(
                        model -> handleDrivableDetailsResponse(onSuccess, onError, model),
                        t -> handleDrivableDetailsError(onError, t)
                ));
    }

    private static final void showLoadingDrivableAdviceDetails(ServiceViewModel2 viewModel, Disposable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(true);
        }
    }

    private static final void hideLoadingOnDrivableDetailsError(ServiceViewModel2 viewModel, Throwable it) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void hideLoadingOnDrivableDetailsComplete(ServiceViewModel2 viewModel) {
        Function1 callback = viewModel.getLoadingCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void handleDrivableDetailsResponse(Function1 onSuccess,
                                                            Function1 onError,
                                                            DrivableAdviceDetailsResponseModel response) {
        // Same code test as the advice list: a null body or a code other than "200" goes to the
        // error branch.
        if ("200".equals(response != null ? response.getCode() : null)) {
            if (onSuccess != null) onSuccess.invoke(response);
        } else if (onError != null) {
            String msg = response != null ? response.getMessage() : null;
            Intrinsics.checkNotNull(msg);
            onError.invoke(msg);
        }
    }


    /**
     * A null throwable message falls back to the fixed text, so onError never receives null from
     * this path.
     */
    private static final void handleDrivableDetailsError(Function1 onError, Throwable error) {
        error.printStackTrace();
        String message = error.getMessage();
        if (onError != null) {
            onError.invoke(message != null ? message : "Something went wrong");
        }
    }
}
