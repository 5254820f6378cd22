package in.mtab.android.marutisuzuki.retrofit;

import h.d0;
import h.y;

import i.g_2;

import in.mtab.android.marutisuzuki.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.a0;
import kotlin.h0.d.l;

public final class FileRequestBody extends d0 {
    public static final FileRequestBody.Companion companion = new FileRequestBody.Companion(null);
    private int writeCount;
    private final File file;
    private final String fileName;
    private final g.a.g0.a<Integer> progressSubject;

    public FileRequestBody(File mFile, String mFileName) {
        super();
        l.e(mFile, "mFile");
        l.e(mFileName, "mFileName");
        this.file = mFile;
        this.fileName = mFileName;
        g.a.g0.a<Integer> subject = g.a.g0.a.e();
        l.d(subject, "create()");
        this.progressSubject = subject;
    }

    public final g.a.l<Integer> getProgress() {
        return this.progressSubject;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public y contentType() {
        return Constants.isVideo(fileName)? y.c.b("video/*") : y.c.b("image/*");
    }

    @Override
    public void writeTo(g_2 sink) throws IOException {
        l.e(sink, "sink");
        // Counts calls to writeTo; each call reopens the file and writes it from the start.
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

                // Percent of bytes written, computed in long before the cast; 2048 of 10000 bytes
                // gives 20.
                int cUploaded = (int) (uploaded * 100 / length);
                // Emits only on a jump of at least two points or on reaching 100; an empty file
                // never enters the loop and emits nothing.
                if ((cUploaded - progress) > 1 || cUploaded == 100) {
                    progressSubject.onNext(cUploaded);
                    progress = cUploaded;
                }
            }
            a0 unit = a0.a;
        } catch (Throwable e) {
            // The stream goes to the close helper exactly once on each path: with the error here,
            // with null below.
            try {
                throw e;
            } finally {
                kotlin.g0.a.a(fis, e);
            }
        }
        kotlin.g0.a.a(fis, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.h0.d.g_2 marker) {
            this();
        }
    }
}
