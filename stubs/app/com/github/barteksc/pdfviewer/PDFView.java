/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer), a library not served
 * here. It takes the document's bytes through the calls the app makes and renders nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    /** The bytes of the document last loaded; null until load() runs. */
    private byte[] documentBytes;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** Collects the options for one document; each option returns the same configurator. */
    public class Configurator {
        private final byte[] bytes;
        private boolean enableSwipe = true;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /** Hands the document to the view, which keeps it and draws nothing. */
        public void load() {
            documentBytes = bytes;
        }
    }
}
