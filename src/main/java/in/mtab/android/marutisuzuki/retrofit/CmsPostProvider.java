/*
 * Creates the Post service from ApiClients' CMS Retrofit client, so the first call also builds
 * that client.
 */
package in.mtab.android.marutisuzuki.retrofit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CmsPostProvider extends Lambda<Post> implements Function0<Post> {
    public static final CmsPostProvider INSTANCE = new CmsPostProvider();

    CmsPostProvider() {
        super(0);
    }

    @Override
    public final Post invoke() {
        return ApiClients.cmsClientOf(ApiClients.instance).create(Post.class);
    }
}
