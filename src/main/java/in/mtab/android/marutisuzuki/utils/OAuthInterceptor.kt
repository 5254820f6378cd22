/*
 * Adds an Authorization header "Bearer <token>" to every request, using the bearer_token_scan
 * value read from the MarutiSuzuki shared preferences once, when the interceptor is created.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.content.Context
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import okhttp3.Interceptor
import okhttp3.Response

class OAuthInterceptor : Interceptor {
    val key: String? = ApiClients.contextGetter().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("bearer_token_scan", "")

    override fun intercept(chain: Interceptor.Chain): Response {

        val newRequest = chain.request().newBuilder().header("Authorization", "Bearer $key")
                .build()
        return chain.proceed(newRequest)
    }
}
