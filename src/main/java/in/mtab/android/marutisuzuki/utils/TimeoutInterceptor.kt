package `in`.mtab.android.marutisuzuki.utils

import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

class TimeoutInterceptor :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {

        // A first attempt whose timeout is only logged, then the request is sent again
        try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
        }
        // This second send is always made, and its response is returned. A successful first
        // response is discarded.
        return chain.proceed(chain.request())
    }

}
