/*
 * Runs network requests through Retrofit and RxJava and hands each parsed response to success or
 * error callbacks supplied by the caller. Each request method builds a Post service from
 * ApiClients, makes the call on the io scheduler, switches to the main thread, and adds the
 * subscription to one CompositeDisposable that onCleared disposes. Every request method except
 * updateLatLong signals the start and end of its request through the shared loading listener. Each
 * of them treats a response whose S field equals "0" as success and otherwise passes its M field
 * to publishError. Three lookups keep their last successful list in a MutableLiveData and answer
 * later calls from it without a request.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.model.CounterMeasureListResponseModel;
import in.mtab.android.marutisuzuki.model.EstimatedPromiseDateResponseModel;
import in.mtab.android.marutisuzuki.model.ServiceTypeFilterItems;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.AppointmentDetailData;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.HistoryMasterDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateLatLongRequest;
import in.mtab.android.marutisuzuki.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * ViewModel that makes the service related API calls and reports loading state,
 * results and errors through callbacks.
 */
public final class ServiceViewModel extends ViewModel {

    /**
     * RxJava subscriptions, disposed when the ViewModel is cleared
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Told true when a request starts and false when it errors or completes; while it is null,
     * nothing is told. Each lambda reads it through the getter at the moment of the event, so a
     * listener set or replaced while a request runs still gets the later signals.
     */
    private Function1<? super Boolean, Unit> loadingListener;

    /**
     * cached service categories
     */
    private MutableLiveData<List<HashMap<String, String>>> serviceCategories = new MutableLiveData<>();

    /**
     * cached existing job cards
     */
    private MutableLiveData<ArrayList<ExistingJCData>> existingJobCards = new MutableLiveData<>();

    /**
     * cached appointment details
     */
    private MutableLiveData<ArrayList<AppointmentDetailData>> appointmentDetails = new MutableLiveData<>();

    /**
     * Only one listener is held for all methods, so with several requests running at once, the
     * first to end sends false while the others are still in flight.
     */
    public final void setLoadingListener(Function1<? super Boolean, Unit> loadingListener) {
        this.loadingListener = loadingListener;
    }

    public final Function1<Boolean, Unit> getLoadingListener() {
        // The cast only changes the static type. This class only ever passes Boolean values, and
        // any listener that accepts a supertype of Boolean accepts those.
        return (Function1<Boolean, Unit>) loadingListener;
    }

    /**
     * clears rx.java disposables
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Once disposed, requests still running deliver no callbacks, not even the false loading
        // signal. A CompositeDisposable also disposes anything added to it after this point at
        // once, so calls made after clearing never reach their callbacks.
        disposables.dispose();
    }

    /**
     * this function makes an API call to server and fetches Service category list
     */
    public final MutableLiveData<List<HashMap<String, String>>> fetchServiceCategories(final String userId, final Function1<? super List<ServiceTypeFilterItems>, Unit> success, final Function1<? super String, Unit> publishError) {
        // A request is made only while nothing is cached. Once a value is stored, later calls
        // invoke success at once with items built from it. Two calls made before the first
        // response both pass this check and start two requests.
        if (serviceCategories.getValue() == null) {
            // A new Post service is created on every call. observeOn(mainThread) comes before the
            // callbacks and setValue because LiveData.setValue must run on the main thread, and
            // callers also receive their results there.
            this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getServiceCategory(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Runs when the subscription starts, before any response, so the listener
                        // shows loading for the whole request.
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null) loadingListener.invoke(true);
                    })
                    .doOnError(throwable -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        // doOnError sits upstream of the subscriber, so loading is switched off
                        // before publishError runs.
                        if (loadingListener != null) loadingListener.invoke(false);
                    })
                    .doOnComplete(() -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null) loadingListener.invoke(false);
                    })
                    .subscribe(serviceCategoryModel -> {
                        // Case-insensitive Kotlin comparison; a null S is not equal to "0", so a
                        // response without a status goes to publishError.
                        if (StringsKt.equals(serviceCategoryModel.getS(), "0", true)) {
                            // The list is stored before success runs, so code called from success
                            // already sees the cache. If SRVCAT is null, the cache stays empty and
                            // toServiceItems throws NullPointerException on the null list.
                            this.serviceCategories.setValue(serviceCategoryModel.getSRVCAT());
                            success.invoke(toServiceItems(serviceCategoryModel.getSRVCAT()));
                        } else {
                            // Nothing is cached on a failure status, so the next call sends the
                            // request again.
                            publishError.invoke(serviceCategoryModel.getM());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        // Some exceptions carry no message; those are reported with the fixed
                        // fallback text.
                        publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                    })
            );
        } else {
            // This path runs success synchronously inside the call and sends no loading signals.
            // userId is not checked here, so a call with a different userId gets the list cached
            // for the first one.
            success.invoke(toServiceItems(serviceCategories.getValue()));
        }
        // The same LiveData instance is returned every time. Right after a call that started a
        // request, its value is still null until the response arrives.
        return serviceCategories;
    }

    /**
     * Flattens a list of maps into one item per map entry, with the key as serviceKey and the
     * value as serviceType. For example, [{"A":"x","B":"y"},{"C":"z"}] gives three items. Maps are
     * read in list order, while keys within one map follow HashMap iteration order, not insertion
     * order.
     */
    private static List<ServiceTypeFilterItems> toServiceItems(List<HashMap<String, String>> categories) {
        List<ServiceTypeFilterItems> serviceList = new ArrayList<>();
        for (HashMap<String, String> picks : categories) {
            for (String picksSheetCode : picks.keySet()) {
                ServiceTypeFilterItems pickListColorFilterObj = new ServiceTypeFilterItems();
                pickListColorFilterObj.setServiceKey(picksSheetCode);
                pickListColorFilterObj.setServiceType(picks.get(picksSheetCode));
                // Every item starts unchecked, and a new list is built on each call, including the
                // cached path, so checks set on earlier items are not carried over.
                pickListColorFilterObj.setChecked(false);
                serviceList.add(pickListColorFilterObj);
            }
        }
        return serviceList;
    }

    /**
     * this function sends the current latitude and longitude to server
     */
    public final void updateLatLong(UpdateLatLongRequest updateLatLongRequest) {

        // Uses the CMS client with the path constant as the first argument. There is no loading
        // signal and no callback, so the caller learns nothing of the outcome; the result is only
        // logged.
        this.disposables.add(ApiClients.Companion.getCmsRetrofitClient().create(Post.class).updateLatLong(Constants.LAT_LONG_Path, updateLatLongRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.i("Response Data ::", response.toString());
                }, throwable -> {
                    // String.valueOf writes "null" when the throwable has no message.
                    Log.e("Error TrackLocation :", String.valueOf(throwable.getMessage()));
                }));
    }

    /**
     * this function makes an API call to server and fetches service history details list
     */
    public final void fetchHistoryMasterDetails(String vehRegNo, final Function1<? super ArrayList<HistoryMasterDetails>, Unit> success, Function1<? super String, Unit> publishError) {
        // Not cached: every call sends a new request.
        this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getHistoryMasterDetail(vehRegNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null) loadingListener.invoke(true);
                })
                .doOnError(throwable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null) loadingListener.invoke(false);
                })
                .doOnComplete(() -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null) loadingListener.invoke(false);
                })
                .subscribe(historyMaster -> {
                    if (StringsKt.equals(historyMaster.getS(), "0", true)) {
                        // The PS list is handed to success unchanged, and nothing is stored.
                        success.invoke(historyMaster.getPS());
                    } else {
                        publishError.invoke(historyMaster.getM());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                })
        );
    }

    /**
     * this function makes an API call to server and fetches Existing JC list
     */
    public final MutableLiveData<ArrayList<ExistingJCData>> fetchExistingJc(String userId, final Function1<? super ArrayList<ExistingJCData>, Unit> success, final Function1<? super String, Unit> publishError) {
        // Same caching rule as the service categories. With a stored value, nothing is requested
        // and success is invoked at once with the cached list.
        if (existingJobCards.getValue() == null) {
            // The request and loading handling match fetchServiceCategories. The stored list is
            // the EXJC list itself, not converted items.
            this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getExistingJC(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null) loadingListener.invoke(true);
                    })
                    .doOnError(throwable -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null) loadingListener.invoke(false);
                    })
                    .doOnComplete(() -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null) loadingListener.invoke(false);
                    })
                    .subscribe(existingJCModel -> {
                        if (StringsKt.equals(existingJCModel.getS(), "0", true)) {
                            // Stored before success runs. On a failure status nothing is stored,
                            // so later calls request again.
                            this.existingJobCards.setValue(existingJCModel.getEXJC());
                            success.invoke(existingJCModel.getEXJC());
                        } else {
                            publishError.invoke(existingJCModel.getM());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                    })
            );
        } else {
            // Sends no loading signals, and userId is not compared with the one that filled the
            // cache.
            success.invoke(existingJobCards.getValue());
        }
        // Returns the shared LiveData, whose value stays null until a successful response arrives.
        return existingJobCards;
    }

    /**
     * this function makes an API call to server and fetches the vehicle registration number for an RFID
     */
    public final void fetchRegNoByRfid(String rfID, String dealerMapCode, String locationCode, final Function1<? super String, Unit> success, final Function1<? super String, Unit> publishError) {
        // The three identifiers are passed in this order, and the result is not cached.
        this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getVehicleRFID(rfID, dealerMapCode, locationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(true);
                })
                .doOnError(throwable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .doOnComplete(() -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .subscribe(registrationRFIDDetails -> {
                    // Only the REGNO string reaches success; the rest of the response is dropped.
                    if (StringsKt.equals(registrationRFIDDetails.getS(), "0", true))
                        success.invoke(registrationRFIDDetails.getREGNO());
                    else
                        publishError.invoke(registrationRFIDDetails.getM());
                }, throwable -> {
                    throwable.printStackTrace();
                    publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                })
        );
    }

    /**
     * this function makes an API call to server and fetches CounterMeasure Questions list
     */
    public final void fetchCounterMeasureList(String sheetCode, final Function1<? super CounterMeasureListResponseModel, Unit> success, final Function1<? super String, Unit> publishError) {
        // Not cached, and the whole response model is passed to success.
        this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getCounterMeasureList(sheetCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(true);
                })
                .doOnError(throwable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .doOnComplete(() -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .subscribe(counterMeasureListResponseModel -> {
                    // An exact, case-sensitive match. For "0" this gives the same result as the
                    // case-insensitive check elsewhere, and a null S still fails.
                    if (Objects.equals(counterMeasureListResponseModel.getS(), "0")) {
                        // Here and in fetchPromiseDateEstimated, null callbacks are allowed and
                        // simply skipped. The other methods invoke their callbacks without a null
                        // check.
                        if (success != null)
                            success.invoke(counterMeasureListResponseModel);
                    } else {
                        if (publishError != null)
                            publishError.invoke(Objects.requireNonNull(counterMeasureListResponseModel.getM()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A null publishError means a network or parsing error is only printed.
                    if (publishError != null)
                        publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                })
        );
    }

    /**
     * this function makes an API call to server and fetches Appointment list
     */
    public final void fetchAppointmentDetails(String userId, String dealerMapId, String locationId, final Function1<? super ArrayList<AppointmentDetailData>, Unit> success, final Function1<? super String, Unit> publishError) {
        // Cached like the job cards, but the LiveData is not returned. With a stored value,
        // success is invoked at once with the cached list.
        if (appointmentDetails.getValue() == null) {
            // The three identifiers are sent in this order. Like the other cached lookups, the
            // cache is not keyed by them.
            this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getAppointmentDetails(userId, dealerMapId, locationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null)
                            loadingListener.invoke(true);
                    })
                    .doOnError(throwable -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null)
                            loadingListener.invoke(false);
                    })
                    .doOnComplete(() -> {
                        Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                        if (loadingListener != null)
                            loadingListener.invoke(false);
                    })
                    .subscribe(appointmentModel -> {
                        if (StringsKt.equals(appointmentModel.getS(), "0", true)) {
                            // The GADTL list is stored before success runs; a failure status
                            // leaves the cache empty so the next call retries.
                            this.appointmentDetails.setValue(appointmentModel.getGADTL());
                            success.invoke(appointmentModel.getGADTL());
                        } else {
                            publishError.invoke(appointmentModel.getM());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                    })
            );
        } else {
            // Sends no loading signals. userId, dealerMapId and locationId are not compared with
            // those that filled the cache.
            success.invoke(appointmentDetails.getValue());
        }
    }

    /**
     * this function makes an API call to server and fetches Customer Vehicle Details
     */
    public final void fetchCustomerVehicleDetail(String userId, String regNo, final Function1<? super CustomerVehicleDetailModel, Unit> success, final Function1<? super String, Unit> publishError) {
        // Not cached: each call requests again, and success receives the whole response model.
        this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class).getCustomerVehicleDetail(userId, regNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(true);
                })
                .doOnError(throwable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .doOnComplete(() -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .subscribe(customerVehicleDetailModel -> {
                    if (StringsKt.equals(customerVehicleDetailModel.getS(), "0", true)) {
                        // The model is passed whole, so the caller reads the fields it needs from
                        // it.
                        success.invoke(customerVehicleDetailModel);
                    } else {
                        publishError.invoke(customerVehicleDetailModel.getM());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                })
        );
    }

    /**
     * this function makes an API call to server and fetches the estimated promise date
     */
    public final void fetchPromiseDateEstimated(
            String serviceReqDate,
            String serviceReqTime,
            String checkInhour,
            String checkInMin,
            String selectedServiceAPICode,
            String estimatedServiceTime,
            String serviceInterval,
            final Function1<? super EstimatedPromiseDateResponseModel, Unit> success,
            final Function1<? super String, Unit> publishError) {
        // The seven strings go to the request in the order the parameters are declared. Nothing is
        // cached, and the whole response model reaches success.
        this.disposables.add(ApiClients.Companion.getRetrofitClient().create(Post.class)
                .getPromiseDateEstimated(serviceReqDate, serviceReqTime,
                        checkInhour, checkInMin, selectedServiceAPICode,
                        estimatedServiceTime, serviceInterval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(true);
                })
                .doOnError(throwable -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .doOnComplete(() -> {
                    Function1<Boolean, Unit> loadingListener = ServiceViewModel.this.getLoadingListener();
                    if (loadingListener != null)
                        loadingListener.invoke(false);
                })
                .subscribe(estimatedPromiseDateResponseModel -> {
                    // Same exact-match rule as fetchCounterMeasureList: S must be exactly "0", and
                    // null fails.
                    if (Objects.equals(estimatedPromiseDateResponseModel.getS(), "0")) {
                        if (success != null)
                            success.invoke(estimatedPromiseDateResponseModel);
                    } else {
                        // A null M makes requireNonNull throw NullPointerException rather than
                        // reaching publishError.
                        if (publishError != null)
                            publishError.invoke(Objects.requireNonNull(estimatedPromiseDateResponseModel.getM()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Skipped when publishError is null, leaving only the printed stack trace.
                    if (publishError != null)
                        publishError.invoke(throwable.getMessage() != null ? throwable.getMessage() : "Something went wrong");
                })
        );
    }
}
