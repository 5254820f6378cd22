/*
 * Runs the network requests of a vehicle scan flow: uploading a captured image, fetching its
 * recognised prediction by sheet code, submitting the user's confirmation, looking up customer
 * vehicle details and fetching approval status. Each request builds an RxJava observable from a
 * Retrofit client, runs it on the IO scheduler, delivers results on the main thread and adds its
 * subscription to one CompositeDisposable, which onCleared disposes. Every chain turns the
 * optional loading callback on when subscribed and off on error or completion, then hands the
 * outcome to the caller's success and publishError functions. Some results are also kept in
 * MutableLiveData fields that the public methods return. A prediction whose job status is FRAUD
 * also posts a fraud report built from values kept in the app's shared preferences.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.mtab.android.marutisuzuki.model.ApprovalStatusRequestModel;
import in.mtab.android.marutisuzuki.model.ApprovalStatusResponseModel;
import in.mtab.android.marutisuzuki.model.FDRRequestModel;
import in.mtab.android.marutisuzuki.model.FDRResponse;
import in.mtab.android.marutisuzuki.model.GetPredictionData;
import in.mtab.android.marutisuzuki.model.InPutRequestWithChnage;
import in.mtab.android.marutisuzuki.model.InPutRequestWithoutChnage;
import in.mtab.android.marutisuzuki.model.InPutSuccess;
import in.mtab.android.marutisuzuki.model.PredictionValues;
import in.mtab.android.marutisuzuki.model.ScanImageViewResponse;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScanViewModel extends ViewModel {
    /**
     * Terminal error handler of the prediction chain: prints the stack trace and passes the
     * exception message, or a generic text when it is null, to publishError. Because doOnError
     * sits upstream of subscribe, onPredictionError has already switched the loading indicator off
     * when this runs.
     */
    private static final void reportPredictionError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        String msg = throwable.getMessage();
        publishError.invoke(
                msg != null ? msg : "Something went wrong"
        );
    }

    /**
     * Loading hooks of the prediction chain: true when the chain is subscribed, false on error or
     * completion. Each one reads the callback when it fires, so a callback set after the request
     * started is still used, and a null callback is skipped.
     */
    private static final void onPredictionSubscribe(ScanViewModel viewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onPredictionError(ScanViewModel viewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    /**
     * doOnComplete runs after the response has passed through to subscribe, so the indicator goes
     * off only once handlePredictionData has finished.
     */
    private static final void onPredictionComplete(ScanViewModel viewModel) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    /**
     * Approval-status chain hooks, with the same on at subscribe and off at error or completion
     * pattern as the prediction hooks.
     */
    private static final void onApprovalSubscribe(ScanViewModel viewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onApprovalError(ScanViewModel viewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onApprovalComplete(ScanViewModel viewModel) {
        Function1<Boolean, Unit> loadingCallback = viewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    /**
     * Only a code equal to the string "200" counts as success; the response is stored in
     * approvalStatus before success runs, so later calls to fetchApprovalStatus are answered from
     * memory. Any other code sends the response message to publishError, and a null message makes
     * Intrinsics.checkNotNull throw before publishError is reached.
     */
    private static final void handleApprovalResponse(ScanViewModel viewModel, Function1<? super ApprovalStatusResponseModel, Unit> success, Function1<? super String, Unit> publishError, ApprovalStatusResponseModel response) {
        if (Intrinsics.areEqual(response.getCode(), "200")) {
            viewModel.approvalStatus.setValue(response);
            success.invoke(response);
        }
        else {
            String msg = response.getMessage();
            Intrinsics.checkNotNull(msg);
            publishError.invoke(msg);
        }
    }

    /**
     * Same fallback as the other error reporters: the exception message, or a generic text when it
     * is null.
     */
    private static final void reportApprovalError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        String msg = throwable.getMessage();
        publishError.invoke(
                msg != null ? msg : "Something went wrong"
        );
    }

    /**
     * Sends the report through its own Retrofit client and passes the outcome to the given
     * callbacks. Its subscription joins the shared disposables, so clearing the view model cancels
     * it along with the other requests, and it drives the same loading callback as every other
     * chain.
     */
    private final void postFraudReport(FDRRequestModel reportRequest, Function1<? super FDRResponse, Unit> success, Function1<? super String, Unit> publishError) {
        this.disposables.add(ApiClients.instance.getDoItYsDMDRetrofitClient().create(Post.class).postFraudDetectionReport(reportRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    onFraudSubscribe(this, disposable);
                })
                .doOnError(throwable -> {
                    onFraudError(this, throwable);
                })
                .doOnComplete(() -> {
                    onFraudComplete(this);
                })
                .subscribe((response) -> {
                    handleFraudResponse(success, publishError, response);
                },
                (throwable) -> {
                    reportFraudError(publishError, throwable);
                }
        ));
    }

    /**
     * Fraud-report and vehicle-lookup hooks below follow the same pattern: loading on when
     * subscribed, off on error or completion.
     */
    private static final void onFraudSubscribe(ScanViewModel scanViewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onVehicleSubscribe(ScanViewModel scanViewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onFraudError(ScanViewModel scanViewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onVehicleError(ScanViewModel scanViewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onFraudComplete(ScanViewModel scanViewModel) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onVehicleComplete(ScanViewModel scanViewModel) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if (loadingCallback != null) loadingCallback.invoke(false);
    }

    /**
     * Uses the same exact "200" string check as the approval handler but stores nothing; a non-200
     * code with a null message throws from checkNotNull.
     */
    private static final void handleFraudResponse(Function1<? super FDRResponse, Unit> success, Function1<? super String, Unit> publishError, FDRResponse response) {
        if (Intrinsics.areEqual(response.getCode(), "200")) {
            success.invoke(response);
        }
        else {
            String msg = response.getMessage();
            Intrinsics.checkNotNull(msg);
            publishError.invoke(msg);
        }
    }

    /**
     * Every response goes straight to success; no code or message is checked here.
     */
    private static final void handleVehicleDetail(Function1<? super CustomerVehicleDetailModel, Unit> success, CustomerVehicleDetailModel response) {
        success.invoke(response);
    }

    private static final void reportFraudError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        String msg = throwable.getMessage();
        publishError.invoke(
                msg != null ? msg : "Something went wrong"
        );
    }

    /**
     * Prints the stack trace and forwards the exception message as it is, with no generic
     * replacement text.
     */
    private static final void reportVehicleError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        publishError.invoke(throwable.getMessage());
    }

    /**
     * Upload and registration chain hooks, again switching loading on when subscribed and off on
     * error or completion.
     */
    private static final void onUploadSubscribe(ScanViewModel scanViewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onRegistrationSubscribe(ScanViewModel scanViewModel, Disposable disposable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(true);
    }

    private static final void onUploadError(ScanViewModel scanViewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onRegistrationError(ScanViewModel scanViewModel, Throwable throwable) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onUploadComplete(ScanViewModel scanViewModel) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    private static final void onRegistrationComplete(ScanViewModel scanViewModel) {
        Function1<Boolean, Unit> loadingCallback = scanViewModel.getLoadingCallback();
        if(loadingCallback != null) loadingCallback.invoke(false);
    }

    /**
     * Every response is stored in imageResponse before it is examined, so observers of the
     * LiveData returned by uploadImage see failed uploads too. A msg equal to "success" ignoring
     * case, such as "SUCCESS", calls success with the job id; any other msg goes to publishError
     * unchanged, and a null msg yields a fixed message.
     */
    private static final void handleUploadResponse(ScanViewModel scanViewModel, Function1<? super String, Unit> success, Function1<? super String, Unit> publishError, ScanImageViewResponse response) {
        scanViewModel.imageResponse.setValue(response);
        String msg = response.getMsg();

        if(msg != null) {
            if (StringsKt.equals(msg, "success", true)) success.invoke(response.getJobId());
            else publishError.invoke(msg);
        } else {
            publishError.invoke("Something went wrong.");
        }
    }

    /**
     * Passes the server's msg to success; no code or text is checked.
     */
    private static final void handleRegistrationResponse(Function1<? super String, Unit> success, InPutSuccess response) {
        String msg = response.getMsg();
        if(msg != null) success.invoke(msg);
    }

    private static final void reportUploadError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        String msg = throwable.getMessage();
        publishError.invoke(
                msg != null ? msg : "Something went wrong"
        );
    }

    /**
     * Like the vehicle reporter, forwards the exception message unchanged after printing the stack
     * trace.
     */
    private static final void reportRegistrationError(Function1<? super String, Unit> publishError, Throwable throwable) {
        throwable.printStackTrace();
        publishError.invoke(throwable.getMessage());
    }

    /**
     * Latest non-empty prediction list; set only from the Complete branch of handlePredictionData
     * and returned by requestPrediction.
     */
    private MutableLiveData<ArrayList<PredictionValues>> predictions = new MutableLiveData();

    /**
     * Runs on the Handler's thread once the delay given to requestPrediction expires. Asks the
     * scanner client for the prediction of sheetCode and routes the response to
     * handlePredictionData; context, appType and scanType are carried through only for the FRAUD
     * branch.
     */
    private static final void fetchPrediction(ScanViewModel scanViewModel, String sheetCode, Function1<? super ArrayList<PredictionValues>, Unit> success, Function1<? super String, Unit> publishError, Context context, String appType, String scanType) {
        scanViewModel.disposables.add(ApiClients.instance.getRetrofitClientScanner().create(Post.class).getPrediction(sheetCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    onPredictionSubscribe(scanViewModel, subscription);
                })
                .doOnError(throwable -> {
                    onPredictionError(scanViewModel, throwable);
                })
                .doOnComplete(() -> {
                    onPredictionComplete(scanViewModel);
                })
                .subscribe((data) -> {
                    handlePredictionData(scanViewModel, success, publishError, context, appType, scanType, data);
                },
                (throwable) -> {
                    reportPredictionError(publishError, throwable);
                }
        ));
    }

    /**
     * Maps the job status, compared ignoring case, to one outcome. Only "Complete" with a
     * non-empty list stores it in predictions and calls success; every other status, and Complete
     * with a null or empty list, calls publishError with the server's msg or a default text for
     * that status. For example a status of "inprogress" with no msg publishes the in-progress
     * text. unit stays null only when the status itself is null, which the final check turns into
     * a generic error.
     */
    private static final void handlePredictionData(ScanViewModel scanViewModel, Function1<? super ArrayList<PredictionValues>, Unit> success, Function1<? super String, Unit> publishError, Context context, String appType, String scanType, GetPredictionData data) {
        Unit unit;

        String jobStatus = data.getJobStatus();
        if(jobStatus != null) {
            if (StringsKt.equals(jobStatus, "Complete",true)) {
                // A Complete job with no predictions is reported as an error, not as an empty
                // success.
                if (data.getPrediction() != null && data.getPrediction().size() > 0) {
                    scanViewModel.predictions.setValue(data.getPrediction());
                    success.invoke(data.getPrediction());

                    unit = Unit.INSTANCE;
                }
                else {
                    String errorMessage = data.getMsg();
                    if(errorMessage == null) errorMessage = "Something went wrong";
                    publishError.invoke(errorMessage);

                    unit = Unit.INSTANCE;
                }
            } else if (StringsKt.equals(jobStatus, "NOTRECOGNIZED", true)) {
                String errorMessage = data.getMsg();
                if (errorMessage == null) errorMessage = "Image Not recognized";
                publishError.invoke(errorMessage);

                unit = Unit.INSTANCE;
            } else if(StringsKt.equals(jobStatus, "INPROGRESS", true)) {
                String errorMessage = data.getMsg();
                if(errorMessage == null) errorMessage = "Image recognition is in progress";
                publishError.invoke(errorMessage);

                unit = Unit.INSTANCE;
            } else if (StringsKt.equals(jobStatus, "FRAUD", true)) {
                String errorMessage = data.getMsg();
                if (errorMessage == null) errorMessage = "Please scan actual vehicle registration plate/VIN No.";
                publishError.invoke(errorMessage);

                // Report the suspected fraud together with the signed-in user's stored details
                SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences("MarutiSuzuki", 0) : null;
                // Mode 0 is Context.MODE_PRIVATE. A missing key reads as "", but with a null
                // context every value here is null and goes into the report as null.
                String zoneCode = sharedPreferences != null ? sharedPreferences.getString("zoneCode", "") : null;
                String regionCode = sharedPreferences != null ? sharedPreferences.getString("regionCode", "") : null;
                String dealer = sharedPreferences != null ? sharedPreferences.getString("dealer", "") : null;
                String dealerCode = sharedPreferences != null ? sharedPreferences.getString("dealerCode", "") : null;
                String userId = sharedPreferences != null ? sharedPreferences.getString("user_id", "") : null;
                String designation = sharedPreferences != null ?sharedPreferences.getString("designation", "") : null;

                // Only the part before the first '$' is the designation itself
                if(designation != null) {
                    // For example "A$B" becomes "A"; a value without '$' is kept whole.
                    if (StringsKt.contains(designation, "$", false)) {
                        List<String> values = (StringsKt.split(designation, new String[]{"$"}, false, 0));
                        designation = values.get(0);
                    }
                }

                // The stored employee code holds two '$'-separated parts
                String userName = sharedPreferences != null ? sharedPreferences.getString("empcd", "") : "";
                // With no context userName is "" rather than null.
                Intrinsics.checkNotNull(userName);
                // Index 1 goes into firstName, or "" when there is no second entry, and index 0
                // into lastName.
                List<String> nameParts = StringsKt.split(userName, new String[]{"$"}, false, 0);
                // For example "A$B" gives firstName "B" and lastName "A", and "A" gives firstName
                // "" and lastName "A". An empty string still splits into one empty part, so get(0)
                // below always has an element.
                String firstName = nameParts.size() > 1 ? nameParts.get(1) : "";
                String lastName = nameParts.get(0);

                FDRRequestModel reportRequest = new FDRRequestModel(zoneCode, regionCode, dealer, dealerCode, userId, firstName, "", designation, lastName, appType, scanType, "5.9");
                // The report's success callback logs the prediction's msg, not anything from the
                // FDR response, and a failed report only reaches the error log through
                // ErrorLogger.
                scanViewModel.postFraudReport(reportRequest,
                        new Function1<FDRResponse, Unit>() {
                            @Override
                            public Unit invoke(FDRResponse it) {
                                String msg = data.getMsg();
                                if (msg != null) {
                                    Log.d("Success", msg);
                                }
                                return Unit.INSTANCE;
                            }
                        },
                        ErrorLogger.INSTANCE
                );

                unit = Unit.INSTANCE;
            } else if (StringsKt.equals(jobStatus, "RANDOM", true)) {
                String errorMessage = data.getMsg();
                if (errorMessage == null) errorMessage = "Invalid image, please click actual Reg No. plate or VIN No. embossed inside the bonnet.";
                publishError.invoke(errorMessage);

                unit = Unit.INSTANCE;
            } else {
                // Any other non-null status, including values not listed above, ends here.
                String errorMessage = data.getMsg();
                if (errorMessage == null) errorMessage = "Image recognition failed";
                publishError.invoke(errorMessage);

                unit = Unit.INSTANCE;
            }
        } else {
            unit = null;
        }

        // No job status was returned
        if (unit == null) {
            publishError.invoke("Something went wrong");
        }
    }

    /**
     * Read by every loading hook at the moment it fires; the cast only narrows the stored wildcard
     * type to Boolean.
     */
    public final Function1<Boolean, Unit> getLoadingCallback() {
        return (Function1<Boolean, Unit>) loadingCallback;
    }

    /**
     * Optional; while it is null the requests run without any loading feedback.
     */
    private Function1<? super Boolean, Unit> loadingCallback;
    /**
     * Latest upload response, failed ones included; returned by uploadImage.
     */
    private MutableLiveData<ScanImageViewResponse> imageResponse = new MutableLiveData<>();
    private MutableLiveData<String> statusMessage = new MutableLiveData<>();
    private MutableLiveData<Fragment> fragment = new MutableLiveData<>();
    /**
     * Shared by every request, fraud reports included. Once onCleared has disposed it, anything
     * added later is disposed immediately instead of being kept.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the first requestPrediction call and reused for every delayed fetch after that.
     */
    private Handler prediction;
    /**
     * Approval-status cache; only a "200" response fills it.
     */
    private MutableLiveData<ApprovalStatusResponseModel> approvalStatus = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops delayed fetches that have not started yet, so none begins after the view model is
        // cleared; disposing then cancels requests already in flight.
        if (this.prediction != null) {
            this.prediction.removeCallbacksAndMessages(null);
        }
        this.disposables.dispose();
    }

    /**
     * The network is called only while approvalStatus has no value. Once a "200" response has been
     * stored, later calls invoke success at once with it.
     * Failed responses are not stored, so the next call tries again.
     */
    public final MutableLiveData<ApprovalStatusResponseModel> fetchApprovalStatus(
            ApprovalStatusRequestModel requestModel,
            Function1<? super ApprovalStatusResponseModel, Unit> success, Function1<? super String, Unit> publishError) {
        // Two calls made before the first response arrives both reach the network, because the
        // value is set only when a response comes back.
        if(this.approvalStatus.getValue() == null) {
            this.disposables.add(ApiClients.instance.getDoItYSRetrofitClient().create(Post.class).getApprovalsStatusDashList(requestModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> {
                        onApprovalSubscribe(this, subscription);
                    })
                    .doOnError(throwable -> {
                        onApprovalError(this, throwable);
                    })
                    .doOnComplete(() -> {
                        onApprovalComplete(this);
                    })
                    .subscribe((response) -> {
                        handleApprovalResponse(this, success, publishError, response);
                    },
                    (throwable) -> {
                        reportApprovalError(publishError, throwable);
                    }
            ));
        } else {
            success.invoke(this.approvalStatus.getValue());
        }

        // The same LiveData comes back in both branches, so callers can observe it instead of
        // relying on success alone.
        return this.approvalStatus;
    }

    public final void fetchCustomerVehicle(String userId, String regNum, String scanType, Function1<? super CustomerVehicleDetailModel, Unit> success, Function1<? super String, Unit> publishError) {
        Observable<CustomerVehicleDetailModel> apiCall;
        // The comparison is exact and case-sensitive: only "Reg" uses the registration lookup, and
        // any other value, null included, sends regNum to the VIN lookup.
        if (Intrinsics.areEqual(scanType, "Reg")) {
            apiCall = ApiClients.instance.getRetrofitClient().create(Post.class).getCustomerVehicleDetail(userId, regNum);
        } else {
            apiCall = ApiClients.instance.getRetrofitClient().create(Post.class).getCustomerVehicleDetailUsingVin(userId, regNum);
        }

        this.disposables.add(apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((subscription) -> {
                    onVehicleSubscribe(this, subscription);
                })
                .doOnError((throwable) -> {
                    onVehicleError(this, throwable);
                })
                .doOnComplete(() -> {
                    onVehicleComplete(this);
                })
                .subscribe((response) -> {
                    handleVehicleDetail(success, response);
                },
                (throwable) -> {
                    reportVehicleError(publishError, throwable);
                }
        ));
    }

    /**
     * May be set or replaced at any time, since the hooks read it only when they fire.
     */
    public final void setLoadingCallback(Function1<? super Boolean, Unit> loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @SuppressLint("CheckResult")
    public final MutableLiveData<ScanImageViewResponse> uploadImage(String imageType, File file, Function1<? super String, Unit> success, Function1<? super String, Unit> publishError) {
        RequestBody fileToUpload = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), file);
        MultipartBody.Part filename = MultipartBody.Part.Companion.createFormData("file", file.getName(), fileToUpload);
        RequestBody vehicleImageType = RequestBody.Companion.create(imageType, MediaType.Companion.parse("text/plain"));

        RequestBody fileSendToBody = RequestBody.Companion.create(file.getName(), MediaType.Companion.parse("text/plain"));

        this.disposables.add(ApiClients.instance.getRetrofitClientScanner().create(Post.class).upLoadImage(filename, fileSendToBody, vehicleImageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((subscription) -> {
                    onUploadSubscribe(this, subscription);
                })
                .doOnError((throwable) -> {
                    onUploadError(this, throwable);
                })
                .doOnComplete(() -> {
                   onUploadComplete(this);
                })
                .subscribe((response) -> {
                    handleUploadResponse(this, success, publishError, response);
                },
                (throwable) -> {
                    reportUploadError(publishError, throwable);
                }
        ));

        // Returned before the upload finishes; its value changes when handleUploadResponse stores
        // the response.
        return this.imageResponse;
    }

    public final void submitRegistration(String sheetCode, boolean isCorrect, String userInput, Function1<? super String, Unit> success, Function1<? super String, Unit> publishError) {
        Observable<InPutSuccess> apiObservable;

        // True sends the user's corrected text with the sheet code; false sends the sheet code
        // with a fixed true flag and ignores userInput.
        if (isCorrect) {
            apiObservable = ApiClients.instance.getRetrofitClientScanner().create(Post.class).submitRegistrationWithChange(new InPutRequestWithChnage(sheetCode, userInput));
        } else {
           apiObservable = ApiClients.instance.getRetrofitClientScanner().create(Post.class).submitRegistrationWithOutChange(new InPutRequestWithoutChnage(sheetCode, true));
        }

        this.disposables.add(apiObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((subscription) -> {
                    onRegistrationSubscribe(this, subscription);
                })
                .doOnError((throwable) -> {
                    onRegistrationError(this, throwable);
                })
                .doOnComplete(() -> {
                    onRegistrationComplete(this);
                })
                .subscribe((response) -> {
                    handleRegistrationResponse(success, response);
                },
                (throwable) -> {
                    reportRegistrationError(publishError, throwable);
                }
        ));
    }

    public final MutableLiveData<ArrayList<PredictionValues>> requestPrediction(
            final String sheetCode,
            long delay, String appType, String scanType, Context context,
            Function1<? super ArrayList<PredictionValues>, Unit> success,
            Function1<? super String, Unit> publishError) {
        // A Handler built with no Looper binds to the calling thread's Looper, so the first call
        // must come from a thread that has one, such as the main thread. onCleared drops what it
        // still holds.
        if (this.prediction == null) {
            this.prediction = new Handler();
        }
        // Each call schedules one more fetch after delay milliseconds without cancelling earlier
        // ones, so two quick calls produce two requests and two sets of callbacks.
        this.prediction.postDelayed(
               () -> fetchPrediction(this, sheetCode, success, publishError, context, appType, scanType),
                delay);

        // Returned at once; its value changes only when a Complete response with a non-empty list
        // arrives.
        return this.predictions;
    }
}
