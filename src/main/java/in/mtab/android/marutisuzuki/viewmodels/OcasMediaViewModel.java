/*
 * Adds six section header entries to an OCAS media list and later removes them again.
 * addDefaultMediaItems inserts the headers in place at fixed indices. trimMediaListAsync undoes
 * this with six removals on an AsyncTask and returns the same list object through
 * AsyncResponse.processFinished on the main thread. Both steps rely on matching indices, so the
 * list must not gain or lose items between them.
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;

import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.AsyncResponse;

import java.util.ArrayList;

public final class OcasMediaViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;

    public OcasMediaViewModel(Application context) {
        super(context);

        disposables = new CompositeDisposable();
    }

    // Disposes the pending subscriptions.
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    // Inserts the section header items at fixed positions of the media list.
    public final ArrayList<OcasMediaModel> addDefaultMediaItems(ArrayList<OcasMediaModel> list) {
        // All six headers carry the same values except the media type: empty file name and path,
        // isType 4, display order 0 and image resource 0.
        OcasMediaModel defaultMedia1 = new OcasMediaModel();
        defaultMedia1.setFileName("");
        defaultMedia1.setMediaType("OCAS");
        defaultMedia1.setIsType(4);
        defaultMedia1.setDisplayOrder(0);
        defaultMedia1.setImageRes(0);
        defaultMedia1.setFullMediaPath("");
        // Each insertion lands after the previous ones, so earlier headers keep their places and
        // the headers end up at 0, 8, 15, 21, 26 and 31.
        list.add(0, defaultMedia1);

        OcasMediaModel defaultMedia2 = new OcasMediaModel();
        defaultMedia2.setFileName("");
        defaultMedia2.setMediaType("FINAL INSPECTION");
        defaultMedia2.setIsType(4);
        defaultMedia2.setDisplayOrder(0);
        defaultMedia2.setImageRes(0);
        defaultMedia2.setFullMediaPath("");
        list.add(8, defaultMedia2);

        OcasMediaModel defaultMedia3 = new OcasMediaModel();
        defaultMedia3.setFileName("");
        defaultMedia3.setMediaType("STANDARD WARRANTY");
        defaultMedia3.setIsType(4);
        defaultMedia3.setDisplayOrder(0);
        defaultMedia3.setImageRes(0);
        defaultMedia3.setFullMediaPath("");
        list.add(15, defaultMedia3);

        OcasMediaModel defaultMedia4 = new OcasMediaModel();
        defaultMedia4.setFileName("");
        defaultMedia4.setMediaType("GOODWILL WARRANTY");
        defaultMedia4.setIsType(4);
        defaultMedia4.setDisplayOrder(0);
        defaultMedia4.setImageRes(0);
        defaultMedia4.setFullMediaPath("");
        list.add(21, defaultMedia4);

        OcasMediaModel defaultMedia5 = new OcasMediaModel();
        defaultMedia5.setFileName("");
        defaultMedia5.setMediaType("EXTENDED WARRANTY");
        defaultMedia5.setIsType(4);
        defaultMedia5.setDisplayOrder(0);
        defaultMedia5.setImageRes(0);
        defaultMedia5.setFullMediaPath("");
        list.add(26, defaultMedia5);

        OcasMediaModel defaultMedia6 = new OcasMediaModel();
        defaultMedia6.setFileName("");
        defaultMedia6.setMediaType("ADDITIONAL CHECKS");
        defaultMedia6.setIsType(4);
        defaultMedia6.setDisplayOrder(0);
        defaultMedia6.setImageRes(0);
        defaultMedia6.setFullMediaPath("");
        // list.add(index) requires index <= size, so the incoming list needs at least 26 items:
        // this insertion comes after five others, and 26 + 5 = 31. A shorter list throws
        // IndexOutOfBoundsException partway through, with the earlier headers already inserted.
        list.add(31, defaultMedia6);

        return list;
    }

    // Removes the section header items in the background and hands the list to the delegate.
    public final void trimMediaListAsync(ArrayList<OcasMediaModel> arr, AsyncResponse delegate) {
        // The list is changed in place on the background thread, so the caller's own reference
        // sees the removals too.
        new MediaTrimTask(arr, delegate).execute(new Void[0]);
    }

    private static final class MediaTrimTask extends AsyncTask<Void, Void, ArrayList<OcasMediaModel>> {
        private ArrayList<OcasMediaModel> mediaList;
        private final AsyncResponse responseHandler;

        public MediaTrimTask(ArrayList<OcasMediaModel> arr, AsyncResponse delegate) {
            super();
            mediaList = arr;
            responseHandler = delegate;
        }

        @Override
        protected ArrayList<OcasMediaModel> doInBackground(Void... params) {
            // Each removal shifts the following header positions down by one.
            mediaList.remove(0);
            // Tracing from headers at 0, 8, 15, 21, 26, 31: removing 0 leaves them at 7, 14, 20,
            // 25, 30; removing 7 gives 13, 19, 24, 29; removing 13 gives 18, 23, 28; removing 18
            // gives 22, 27; removing 22 leaves 26, which the last removal takes.
            mediaList.remove(7);
            mediaList.remove(13);
            mediaList.remove(18);
            mediaList.remove(22);
            mediaList.remove(26);

            return mediaList;
        }

        @Override
        protected void onPostExecute(ArrayList<OcasMediaModel> result) {
            super.onPostExecute(result);
            // AsyncTask calls this on the main thread after doInBackground returns, so
            // processFinished runs there.
            responseHandler.processFinished(result);
        }
    }
}
