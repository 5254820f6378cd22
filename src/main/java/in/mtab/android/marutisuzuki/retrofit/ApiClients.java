/*
 * Holds one lazily built, process-wide instance of each HTTP client, Retrofit instance and Post
 * service the app uses. Each one is created by its matching provider object on first access and
 * then reused. Most Retrofit providers build on the shared default OkHttpClient; the scan provider
 * uses the OAuth client instead. The two Post services are created from the CMS and PDI Retrofit
 * instances. Providers reach the private getters through the static ...Of accessors. The scan and
 * speech providers read their base URLs from SharedPreferences through contextGetter, so it must
 * be set before either client is first requested.
 */
package in.mtab.android.marutisuzuki.retrofit;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiClients {
    /**
     * The one shared object. INSTANCE and Companion on the next line point to this same reference,
     * so any of the three can be passed to the ...Of accessors.
     */
    public static final ApiClients instance = new ApiClients();
    public static final ApiClients INSTANCE = instance, Companion = instance;
    /**
     * LazyKt.lazy without a mode argument is synchronized, so concurrent first calls still build
     * each value once. If an initializer throws, the value stays unset and the next access runs
     * the initializer again.
     */
    private static final Lazy masterDetailLazy = LazyKt.lazy(MasterDetailPostProvider.INSTANCE);
    private static final Lazy defaultHttpClientLazy = LazyKt.lazy(DefaultHttpClientProvider.INSTANCE);
    private static final Lazy oAuthHttpClientLazy = LazyKt.lazy(OAuthHttpClientProvider.INSTANCE);
    private static final Lazy cmsPostLazy = LazyKt.lazy(CmsPostProvider.INSTANCE);
    private static final Lazy cmsClientLazy = LazyKt.lazy(CmsHttpsRetrofitProvider.INSTANCE);
    private static final Lazy retrofitClientLazy = LazyKt.lazy(BaseRetrofitProvider.INSTANCE);
    private static final Lazy retrofitClientScannerLazy = LazyKt.lazy(ScanRetrofitProvider.INSTANCE);
    private static final Lazy retrofitClientPdiLazy = LazyKt.lazy(PdiRetrofitProvider.INSTANCE);
    private static final Lazy cmsRetrofitClientLazy = LazyKt.lazy(CmsPathRetrofitProvider.INSTANCE);
    private static final Lazy configCmsRetrofitClientLazy = LazyKt.lazy(CmsConfigRetrofitProvider.INSTANCE);
    private static final Lazy cmsRetrofitHttpsClientLazy = LazyKt.lazy(CmsSurlRetrofitProvider.INSTANCE);
    private static final Lazy speechRetrofitClientLazy = LazyKt.lazy(SpeechRetrofitProvider.INSTANCE);
    private static final Lazy doItYSRetrofitClientLazy = LazyKt.lazy(DiyDmsRetrofitProvider.INSTANCE);
    private static final Lazy doItYsDMDRetrofitClientLazy = LazyKt.lazy(DiyAzureRetrofitProvider.INSTANCE);
    private static final Lazy retrofitClientSmartPickLazy = LazyKt.lazy(PickDropRetrofitProvider.INSTANCE);
    private static final Lazy recallInternalRetrofitClientLazy = LazyKt.lazy(CmsRetrofitProvider.INSTANCE);
    private static final Lazy recallInternalFinalRetrofitClientLazy = LazyKt.lazy(DmsRetrofitProvider.INSTANCE);
    /**
     * Supplies the Context that the scan and speech providers use to read SharedPreferences. It
     * stays null until setContextGetter or a direct assignment runs.
     */
    public static Function0<? extends Context> contextGetter;

    /**
     * The constructor is private, so `instance` is the only object of this class.
     */
    private ApiClients() {
    }

    // Static accessors so the provider classes can reach the private getters
    public static final Retrofit cmsClientOf(ApiClients apiClients) {
        return apiClients.getCmsClient();
    }

    public static final OkHttpClient defaultHttpClientOf(ApiClients apiClients) {
        return apiClients.getDefaultHttpClient();
    }

    public static final OkHttpClient oAuthHttpClientOf(ApiClients apiClients) {
        return apiClients.getOAuthHttpClient();
    }

    public static final Retrofit retrofitClientPdiOf(ApiClients apiClients) {
        return apiClients.getRetrofitClientPdi();
    }

    /**
     * Resolves through CmsHttpsRetrofitProvider. On API 21 and below, or when the CMS URL lacks
     * "https", that provider returns the getCmsRetrofitHttpsClient instance instead of building
     * its own.
     */
    private final Retrofit getCmsClient() {
        Object value = cmsClientLazy.getValue();
        // Throws NullPointerException if the initializer produced null. Every Retrofit and Post
        // getter here checks the same way; the two OkHttpClient getters cast without a check.
        Intrinsics.checkNotNullExpressionValue(value, "<get-cmsClient>(...)");
        return (Retrofit) value;
    }

    private final OkHttpClient getDefaultHttpClient() {
        return (OkHttpClient) defaultHttpClientLazy.getValue();
    }

    private final OkHttpClient getOAuthHttpClient() {
        return (OkHttpClient) oAuthHttpClientLazy.getValue();
    }

    /**
     * Backs the PDI calls and also the master detail Post service built in
     * MasterDetailPostProvider.
     */
    public static final Retrofit getRetrofitClientPdi() {
        Object value = retrofitClientPdiLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-retrofitClientPdi>(...)");
        return (Retrofit) value;
    }

    public static final Retrofit getCmsRetrofitClient() {
        Object value = cmsRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-cmsRetrofitClient>(...)");
        return (Retrofit) value;
    }

    public final Retrofit getCmsRetrofitHttpsClient() {
        Object value = cmsRetrofitHttpsClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-cmsRetrofitHttpsClient>(...)");
        return (Retrofit) value;
    }

    public final Retrofit getConfigCmsRetrofitClient() {
        Object value = configCmsRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-configCmsRetrofitClient>(...)");
        return (Retrofit) value;
    }

    /**
     * Throws UninitializedPropertyAccessException naming contextGetter when nothing has been set;
     * the following throw is never reached. Callers invoke the returned function each time they
     * need a Context.
     */
    public final Function0<Context> getContextGetter() {
        Function0 getter = contextGetter;
        if (getter != null) {
            return getter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contextGetter");
        throw null;
    }

    public static final Retrofit getDoItYSRetrofitClient() {
        Object value = doItYSRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-doItYSRetrofitClient>(...)");
        return (Retrofit) value;
    }

    public static final Retrofit getDoItYsDMDRetrofitClient() {
        Object value = doItYsDMDRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-doItYsDMDRetrofitClient>(...)");
        return (Retrofit) value;
    }

    public final Post getCms() {
        Object value = cmsPostLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-getCMS>(...)");
        return (Post) value;
    }

    public static final Post getMasterDetail() {
        Object value = masterDetailLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-getMasterDetail>(...)");
        return (Post) value;
    }

    public static final Retrofit getRecallInternalFinalRetrofitClient() {
        Object value = recallInternalFinalRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-RecallInternalFinalRetrofitClient>(...)");
        return (Retrofit) value;
    }

    public static final Retrofit getRecallInternalRetrofitClient() {
        Object value = recallInternalRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-RecallInternalRetrofitClient>(...)");
        return (Retrofit) value;
    }

    public static final Retrofit getRetrofitClient() {
        Object value = retrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-retrofitClient>(...)");
        return (Retrofit) value;
    }

    /**
     * The first call reads the "scan" preference, so contextGetter must already be set. Changing
     * the preference later has no effect, because the built instance is cached.
     */
    public final Retrofit getRetrofitClientScanner() {
        Object value = retrofitClientScannerLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-retrofitClientScanner>(...)");
        return (Retrofit) value;
    }

    /**
     * Built once from Constants.getPickDropUrl() on the default client.
     */
    public final Retrofit getRetrofitClientSmartPick() {
        Object value = retrofitClientSmartPickLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-retrofitClientSmartPick>(...)");
        return (Retrofit) value;
    }

    /**
     * Like the scanner client, this reads its URL from preferences only on the first call, and
     * needs contextGetter set before that call.
     */
    public static final Retrofit getSpeechRetrofitClient() {
        Object value = speechRetrofitClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-speechRetrofitClient>(...)");
        return (Retrofit) value;
    }

    /**
     * A null getter is rejected with NullPointerException. Replacing the getter later does not
     * rebuild scanner or speech clients that were already built.
     */
    public final void setContextGetter(Function0<? extends Context> getter) {
        Intrinsics.checkNotNullParameter(getter, "<set-?>");
        contextGetter = getter;
    }
}
