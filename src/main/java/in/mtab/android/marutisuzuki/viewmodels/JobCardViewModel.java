/*
 * Runs three job-card requests against the CMS Retrofit client: saving job-card details, fetching
 * the invoice PDF location and fetching the job-card PDF location. It also builds a version label.
 * Each request is subscribed on the IO scheduler and observed on the Android main thread, so the
 * handlers below and the caller's result functions run on the main thread. The optional loading
 * callback shared by the three requests gets true when a request is subscribed and false when it
 * errors or completes. Every subscription goes into one CompositeDisposable, and onCleared
 * disposes it, cancelling requests still in flight.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcInvoicePdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdfResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.SaveJCDetailsRequest;
import in.mtab.android.marutisuzuki.utils.Constants;

import java.io.IOException;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class JobCardViewModel extends ViewModel {
    /**
     * Holds the subscription of every request started here. Once onCleared has disposed it,
     * CompositeDisposable disposes any subscription added later at once, so a request started
     * after clearing produces no callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Loading-state listener shared by the three requests. Each event reads it through getCallback
     * rather than capturing it when the request starts, so replacing or clearing it also affects
     * requests already running.
     */
    private Function1<? super Boolean, Unit> callback;

    // Disposes the pending API subscriptions.
    @Override
    protected void onCleared() {
        super.onCleared();
        this.disposables.dispose();
    }

    // Builds the version text; non-production builds get a " DEV" suffix.
    public final StringBuilder getVersionText() {
        // With Constants.isProd false this returns "Version: 5.9 DEV"; with it true it returns
        // "Version: 5.9".
        StringBuilder b = new StringBuilder();
        String ver = "5.9";
        boolean isProd = Constants.isProd;
        b.append("Version: " + ver);
        if (!isProd) b.append(" DEV");
        return b;
    }

    public final void saveJobCard(SaveJCDetailsRequest request, final Function1<? super String, Unit> success, final Function1<? super String, Unit> publishError) {
        // On success the events run in this order: loading true on subscribe, then the response
        // body reaches success, then completion sets loading false. On a failed request, doOnError
        // sets loading false before onSaveFailure hands the message to publishError.
        this.disposables.add(ApiClients.Companion.getCmsRetrofitClient().create(Post.class).saveJCDetails(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> onSaveSubscribe(this, subscription))
                .doOnError(e -> onSaveError(this, e))
                .doOnComplete(() -> onSaveComplete(this))
                .subscribe(
                        response -> onSaveSuccess(success, response),
                        e -> onSaveFailure(publishError, e)

                ));
    }

    public final void fetchInvoicePdfUrl(JcInvoicePdf printRequest, final Function1<? super String, Unit> success, final Function1<? super String, Unit> publishError) {
        // The result field of the JcPdfResponse decides between publishError and success in
        // onInvoiceResponse. A request that reaches the server but is rejected there therefore
        // still arrives through the success path of the stream.
        this.disposables.add(ApiClients.Companion.getCmsRetrofitClient().create(Post.class).getInvoicePDFUrl(printRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> onInvoiceSubscribe(this, subscription))
                .doOnError(e -> onInvoiceError(this, e))
                .doOnComplete(() -> onInvoiceComplete(this))
                .subscribe(
                        response -> onInvoiceResponse(publishError, success, response),
                        e -> onInvoiceFailure(publishError, e)
                ));
    }

    public final void fetchJcPdfUrl(JcPdf printRequest, final Function1<? super String, Unit> success, final Function1<? super String, Unit> publishError) {
        // Same stream shape as fetchInvoicePdfUrl, but onPdfResponse reports a "failure" result
        // with a fixed message rather than the server's own.
        this.disposables.add(ApiClients.Companion.getCmsRetrofitClient().create(Post.class).getJCPDFUrl(printRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> onPdfSubscribe(this, subscription))
                .doOnError(e -> onPdfError(this, e))
                .doOnComplete(() -> onPdfComplete(this))
                .subscribe(
                        response -> onPdfResponse(publishError, success, response),
                        e -> onPdfFailure(publishError, e)
                ));
    }

    // Registers the callback that receives the loading state of the API calls.
    public final void setCallback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    public final Function1<Boolean, Unit> getCallback() {
        // The unchecked cast narrows the stored Function1<? super Boolean, Unit>. It holds because
        // the handlers below only ever pass Boolean values into it.
        return (Function1<Boolean, Unit>) this.callback;
    }

    /**
     * The null check makes the loading callback optional: with none set, the request still runs
     * and only the result functions are called.
     */
    private static final void onSaveSubscribe(JobCardViewModel viewModel, Disposable subscription) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) callback.invoke(true);
    }

    /**
     * Runs before the subscriber's error consumer, so loading is set to false before the error
     * message is published.
     */
    private static final void onSaveError(JobCardViewModel viewModel, Throwable e) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }


    private static final void onSaveComplete(JobCardViewModel viewModel) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void onSaveSuccess(Function1 success, ResponseBody response) throws IOException {
        // ResponseBody.string() reads the whole body into memory and consumes it. The same text is
        // therefore reused for the log and for success rather than read twice.
        String body = response.string();
        Log.d("Success", body);
        success.invoke(body);
    }

    private static final void onSaveFailure(Function1 publishError, Throwable e) {
        e.printStackTrace();
        // When the throwable carries no message, the fixed fallback text is published, so
        // publishError never receives null.
        String message = e.getMessage();
        if (message == null) {
            message = "Something went wrong";
        }
        publishError.invoke(message);
    }

    private static final void onInvoiceSubscribe(JobCardViewModel viewModel, Disposable subscription) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(true);
        }

    }

    private static final void onInvoiceError(JobCardViewModel viewModel, Throwable throwable) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }


    private static final void onInvoiceComplete(JobCardViewModel viewModel) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    /**
     * When equals matches the result against "failure", the server's message is passed on, and a
     * missing message makes requireNonNull throw NullPointerException here. Otherwise the server
     * file path goes to success.
     */
    private static final void onInvoiceResponse(Function1 publishError, Function1 success, JcPdfResponse response) {
        // With ignoreCase true, "failure", "FAILURE" and "Failure" all match. A null result does
        // not match and falls through to success.
        if (StringsKt.equals(response.getResult(), "failure", true)) {
            String message = response.getMessage();
            Objects.requireNonNull(message);
            publishError.invoke(message);
        } else {
            success.invoke(response.getServerFilePath());
        }
    }

    private static final void onInvoiceFailure(Function1 publishError, Throwable throwable) {
        throwable.printStackTrace();
        String message = throwable.getMessage();
        if (message == null) {
            message = "Something went wrong";
        }
        publishError.invoke(message);
    }

    private static final void onPdfSubscribe(JobCardViewModel viewModel, Disposable subscription) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(true);
        }

    }
    private static final void onPdfError(JobCardViewModel viewModel, Throwable throwable) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }


    private static final void onPdfComplete(JobCardViewModel viewModel) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void onPdfResponse(Function1 publishError, Function1 success, JcPdfResponse response) {
        // Unlike onInvoiceResponse, the server's message is not read here. The fixed text says the
        // job card was saved but its PDF could not be produced.
        if (StringsKt.equals(response.getResult(), "failure", true)) {
            publishError.invoke("JobCard generated successfully. \nSomething went wrong while generating the JobCard PDF.");
        } else {
            success.invoke(response.getServerFilePath());
        }
    }

    private static final void onPdfFailure(Function1 publishError, Throwable throwable) {
        throwable.printStackTrace();
        String message = throwable.getMessage();
        if (message == null) {
            message = "Something went wrong";
        }
        publishError.invoke(message);
    }
}
