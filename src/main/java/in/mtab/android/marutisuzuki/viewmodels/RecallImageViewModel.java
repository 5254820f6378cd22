/*
 * Uploads one recall image as a multipart request through the recall Retrofit client. It reports
 * the result three ways: the success function, the recallResponse LiveData returned to the caller,
 * and an optional loading callback. The request runs on the IO scheduler and its handlers on the
 * main thread. The subscription is kept in a CompositeDisposable that onCleared disposes.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.model.RecallImageViewResponse;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecallImageViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;
    /**
     * One LiveData instance serves the whole life of the view model. Every upload call returns it,
     * so an observer sees the latest response from any upload.
     */
    private MutableLiveData<RecallImageViewResponse> recallResponse;
    private Function1<? super Boolean, Unit> callback;

    public RecallImageViewModel(Application context) {
        super(context);

        disposables = new CompositeDisposable();
        recallResponse = new MutableLiveData<>();
    }

    // Disposes the pending upload subscriptions.
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public final Function1<Boolean, Unit> getCallback() {
        return (Function1<Boolean, Unit>) this.callback;
    }

    // Registers the callback that receives the loading state of the upload.
    public final void setCallback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    @SuppressLint({"CheckResult"})
    public final MutableLiveData<RecallImageViewResponse> uploadRecallImage(final boolean image, String imgname, File file, final Function1<? super RecallImageViewResponse, Unit> success, final Function1<? super String, Unit> publishError) {
        RequestBody.Companion companion = RequestBody.Companion;
        MediaType.Companion mediaType = MediaType.Companion;
        RequestBody image_ = companion.create(mediaType.parse("image/*"), file);
        MultipartBody.Part imagePart = MultipartBody.Part.Companion.createFormData(imgname, file.getName(), image_);

        // A second plain-text part carries the same file name; upLoadRecallImage takes it as its
        // second argument.
        RequestBody fileNum = companion.create(file.getName(), mediaType.parse("text/plain"));

        this.disposables.add(ApiClients.Companion.getRecallInternalRetrofitClient().create(Post.class).upLoadRecallImage(imagePart, fileNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> onUploadSubscribe(this, image, subscription))
                .doOnError(e -> onUploadError(this, e))
                .doOnComplete(() -> onUploadComplete(this))
                .subscribe(
                        response -> onUploadResponse(this, success, response),
                        e -> onUploadFailure(publishError, e)
                ));
        // Returned before the request finishes. The value is only set later in onUploadResponse,
        // so callers must observe it rather than read it now.
        return recallResponse;
    }

    private static final void onUploadSubscribe(RecallImageViewModel viewModel, boolean image, Disposable subscription) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            // The loading state on subscribe comes from the image argument rather than a fixed
            // true. A call with image false therefore reports false both at the start and at the
            // end.
            callback.invoke(image);
        }

    }

    private static final void onUploadError(RecallImageViewModel viewModel, Throwable throwable) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }

    }

    private static final void onUploadComplete(RecallImageViewModel viewModel) {
        Function1<Boolean, Unit> callback = viewModel.getCallback();
        if (callback != null) {
            callback.invoke(false);
        }
    }

    private static final void onUploadResponse(RecallImageViewModel viewModel, Function1 success, RecallImageViewResponse response) {
        // setValue must run on the main thread, which observeOn(AndroidSchedulers.mainThread())
        // ensures. The LiveData is updated before success is called.
        viewModel.recallResponse.setValue(response);
        success.invoke(response);
    }

    private static final void onUploadFailure(Function1 publishError, Throwable throwable) {
        throwable.printStackTrace();
        // When the throwable has no message, the fixed fallback text is used, so publishError
        // never gets null.
        String message = throwable.getMessage();
        if (message == null) {
            message = "Something went wrong";
        }
        Log.e("Error", "4 some error");
        publishError.invoke(message);
    }
}
