package in.mtab.android.marutisuzuki.retrofit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import in.mtab.android.marutisuzuki.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileRequestBody extends RequestBody {
    public static final FileRequestBody.Companion companion = new FileRequestBody.Companion(null);
    private int writeCount;
    private final File file;
    private final String fileName;
    /**
     * A PublishSubject does not replay values, so a caller must subscribe through getProgress
     * before the body is written or it misses the earlier percentages.
     */
    private final PublishSubject<Integer> progressSubject;

    public FileRequestBody(File mFile, String mFileName) {
        super();
        Intrinsics.checkNotNullParameter(mFile, "mFile");
        Intrinsics.checkNotNullParameter(mFileName, "mFileName");
        this.file = mFile;
        this.fileName = mFileName;
        PublishSubject<Integer> subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create()");
        this.progressSubject = subject;
    }

    public final Observable<Integer> getProgress() {
        return this.progressSubject;
    }

    @Override
    public long contentLength() throws IOException {
        // The declared length is the file size when OkHttp asks for it; writeTo reads the size
        // again rather than reusing this value.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return Constants.isVideo(fileName)? MediaType.Companion.parse("video/*") : MediaType.Companion.parse("image/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        writeCount++;
        long length = file.length();
        byte[] bytes = new byte[2048];
        long uploaded = 0;
        int progress = 0;
        FileInputStream fis =  new FileInputStream(file);
        try {
            int read = fis.read(bytes);
            while (read != -1) {
                uploaded += read;
                sink.write(bytes, 0, read);
                read = fis.read(bytes);

                // The percentage uses the bytes written so far, not the read just made; e.g. a
                // 10,000-byte file gives 2048*100/10000 = 20 after the first chunk and 40 after
                // the second.
                int cUploaded = (int) (uploaded * 100 / length);
                // Only a gain of more than one point is emitted, so a rise from 20 to 21 waits for
                // a later chunk, while reaching 100 is always reported.
                if ((cUploaded - progress) > 1 || cUploaded == 100) {
                    progressSubject.onNext(cUploaded);
                    progress = cUploaded;
                }
            }
        } catch (Throwable e) {
            // CloseableKt.closeFinally closes the stream, attaching any close failure to e as a
            // suppressed exception, before e is rethrown to OkHttp.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(fis, e);
            }
        }
        // On the normal path the stream is closed here with no pending exception.
        CloseableKt.closeFinally(fis, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
