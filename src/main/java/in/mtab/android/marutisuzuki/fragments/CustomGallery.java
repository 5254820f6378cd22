/*
 * Lets the user pick recent images or videos from the device media store and hands the picks back
 * through OnItemSelected. onCreateView reads the mediaType argument and starts one of two
 * AsyncTasks by SDK level. Each task queries at most 20 of the newest items and fills the parallel
 * arrays arrPath, Ids, types, thumbnails and thumbnailsselection. It then gives those arrays to a
 * GalleryAdapter on the grid. When Done is pressed, onClick walks the same arrays, keeps the rows
 * flagged in thumbnailsselection, passes them to the delegate and removes the fragment.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomGallery extends Fragment implements View.OnClickListener {
    GridView mGridView;
    Button btnDone;
    ProgressDialog pdialog;
    /**
     * Passed unchanged to GalleryAdapter on every load; nothing else in this class reads it.
     */
    private int allowedSize = 1;
    /**
     * arrPath, thumbnailsselection, thumbnails, Ids and types are parallel arrays indexed by
     * cursor row. Each load replaces all of them with new arrays sized to the row count, and
     * onClick relies on them sharing one length.
     */
    private String arrPath[];
    private boolean[] thumbnailsselection;
    private Bitmap[] thumbnails;
    int Ids[], types[];
    OnItemSelected onItemSelected;
    /**
     * Shared by both fetch tasks and set by the one that ran last. It is closed at the end of
     * doInBackground but stays non-null, so onPostExecute treats only null as a failed query.
     */
    Cursor cursor;
    /**
     * Read from the "mediaType" argument; 1 selects images and every other value, including the
     * default 0, selects videos.
     */
    private int mediaType;
    LinearLayout llParent;

    /**
     * The delegate may be left unset; onClick then skips the callback but still removes the
     * fragment.
     */
    public void setDelegate(OnItemSelected delegate){
        onItemSelected = delegate;
    }

    /**
     * Converts bytes to decimal megabytes by dividing by 1,000,000 and accepts values up to and
     * including 40: 40,000,000 bytes gives 40.0 and passes, while 40,500,000 gives 40.5 and fails.
     * File.length() returns 0 for a missing file, so such a path passes.
     */
    private boolean isFileInSize(String path){
        File fn1 = new File(path);
        Double filesize = ((double) fn1.length() / 1000000);
        Log.e(path+"----", filesize +"MB");
        return !(filesize > 40);
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is handled; any other view reaching this listener does nothing.
        int id = v.getId();
        if (id == R.id.btnDone) {
            final int len = thumbnailsselection.length;
            final ArrayList<String> selectedArrPath = new ArrayList<>();
            final ArrayList<String> idsList = new ArrayList<>();
            final ArrayList<Integer> typesList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                if (thumbnailsselection[i]) {
                    // Only rows of type 3, the video media type, are size-checked; rows of other
                    // types are accepted as they are.
                    if(types[i] == 3) {
                        if (isFileInSize(arrPath[i])) {
                            selectedArrPath.add(arrPath[i]);
                            idsList.add(Ids[i]+"");
                            typesList.add(types[i]);
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    "File size is greater than 40 MB \n Please select another file",
                                    Toast.LENGTH_SHORT).show();
                            // Returning here drops the whole selection: the delegate is not called
                            // and the fragment stays open, so the user can change the picks and
                            // press Done again.
                            return;
                        }
                    }else{
                        selectedArrPath.add(arrPath[i]);
                        idsList.add(Ids[i]+"");
                        typesList.add(types[i]);
                    }
                }
            }
            // The three lists stay index-aligned because each accepted row adds to all of them
            // together.
            if (onItemSelected != null)
                onItemSelected.selectedItems(selectedArrPath,idsList, typesList);

            // getActivity() returns null once the fragment is detached, and in that case the
            // removal is skipped.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    /**
     * Loader-based fetch that onCreateView starts below API level Q. onPreExecute builds the
     * CursorLoader on the main thread and doInBackground runs it. The MEDIA_TYPE column is both
     * the filter and the source of each row's type.
     */
    @SuppressLint("StaticFieldLeak")
    class FetchGalleryBelowAndroidQ extends AsyncTask<Void, Void, Void> {

        CursorLoader cursorLoader;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog still showing from an earlier load is dismissed first, so pdialog holds
            // only the dialog that is on screen.
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            pdialog = ProgressDialog.show(getActivity(), null,
                    "Loading, Please wait...");

            String[] projection = { MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE

            };
            String selection = null;
            if(mediaType == 1){
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            }else{
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            }
            Uri queryUri = MediaStore.Files.getContentUri("external");
            // The row cap rides on the sort-order string: appending " DESC LIMIT 20 " to
            // DATE_ADDED yields the 20 most recently added items, newest first.
            cursorLoader = new CursorLoader(getActivity(), queryUri, projection, selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC LIMIT 20 ");

        }

        @Override
        protected Void doInBackground(Void... params) {

            cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                int count = cursor.getCount();

                thumbnails = new Bitmap[count];
                arrPath = new String[count];
                Ids = new int[count];
                types = new int[count];
                thumbnailsselection = new boolean[count];
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // The type comes from the MEDIA_TYPE column rather than the mediaType field. A
                    // row that is neither 1 nor 3 keeps a null path and a null thumbnail.
                    int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    Ids[i] = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    types[i] = mediaType;
                    String mediaPath = "";

                    if(mediaType == 3) {
                        mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        arrPath[i] = mediaPath;
                        // getThumbnail is a blocking provider call, so the thumbnails are fetched
                        // here on the background thread; MICRO_KIND requests the smallest
                        // thumbnail size.
                        thumbnails[i] = MediaStore.Video.Thumbnails.getThumbnail(cursorLoader.getContext().getContentResolver(),
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, null);

                    }else if(mediaType == 1) {
                        mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        arrPath[i] = mediaPath;
                        thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(cursorLoader.getContext().getContentResolver(),
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MICRO_KIND, null);

                    }
                    Log.e("mediaPath: ", mediaPath+"---"+mediaType);

                }
                // Closing leaves the field non-null, so onPostExecute still takes the success
                // path; everything the grid needs has already been copied into the arrays.
                cursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null cursor means the query could not run, so the fragment is popped from the back
            // stack instead of showing an empty grid.
            if (cursor == null) {
                Toast.makeText(
                        getActivity(),
                        "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            } else {
                mGridView.setAdapter(new GalleryAdapter(getActivity(),
                        thumbnails, thumbnailsselection, arrPath, allowedSize));
                pdialog.dismiss();
            }
        }

    }

    /**
     * Fetch that onCreateView starts on API level Q and above. Its Q+ branches query the images or
     * video table with Bundle query arguments. Those arguments carry the sort, the 20-row limit
     * and, for videos, the duration filter as separate keys rather than inside the sort string.
     * Its below-Q branches build the same CursorLoader query as FetchGalleryBelowAndroidQ.
     */
    @SuppressLint("StaticFieldLeak")
    class FetchGallery extends AsyncTask<Void, Void, Void> {

        CursorLoader cursorLoader;
        ContentResolver resolver;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fetched once here and reused in doInBackground for the query and for every thumbnail
            // call.
            resolver = getActivity().getApplicationContext().getContentResolver();
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            pdialog = ProgressDialog.show(getActivity(), null,
                    "Loading, Please wait...");
        }

        @Override
        protected Void doInBackground(Void... params) {

            if(mediaType == 1){

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String[] projection = {
                            MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.DATE_ADDED,

                            MediaStore.Images.ImageColumns.MIME_TYPE,
                            MediaStore.Images.ImageColumns.TITLE
                    };
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Sorted by DATE_TAKEN in descending order and capped at 20, so the grid shows
                    // the 20 most recently taken images.
                    final String[] SORT_COLUMN = { MediaStore.Images.Media.DATE_TAKEN};

                    Bundle queryArgs = new Bundle();
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, SORT_COLUMN);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 20);

                    cursor = resolver.query(
                            queryUri,
                            projection,
                            queryArgs,
                            null
                    );
                }else{
                    String[] projection = { MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE

                    };
                    String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    cursorLoader = new CursorLoader(getActivity(), queryUri, projection, selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC LIMIT 20 ");
                    cursor = cursorLoader.loadInBackground();
                }

            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String[] projection = {
                            MediaStore.Video.VideoColumns._ID,
                            MediaStore.Video.VideoColumns.DATA,
                            MediaStore.Video.VideoColumns.DATE_ADDED,
                            MediaStore.Video.VideoColumns.MIME_TYPE,
                            MediaStore.Video.VideoColumns.TITLE
                    };
                    // only videos of at most five minutes
                    String selection = MediaStore.Video.VideoColumns.DURATION + " <= ?";
                    final String[] SORT_COLUMN = { MediaStore.Video.Media.DATE_TAKEN};

                    Bundle queryArgs = new Bundle();
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, SORT_COLUMN);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 20);
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                    // The bound argument is five minutes in milliseconds: TimeUnit turns 5 minutes
                    // into 300000, so the selection reads duration <= 300000.
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, new String[]{String.valueOf(TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES))});

                    Uri queryUri = MediaStore.Video.Media.getContentUri("external");
                    cursor = resolver.query(
                            queryUri,
                            projection,
                            queryArgs,
                            null
                    );
                }else{
                    String[] projection = { MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE

                    };
                    String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    cursorLoader = new CursorLoader(getActivity(), queryUri, projection, selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC LIMIT 20 ");
                    cursor = cursorLoader.loadInBackground();
                }
            }

            if (cursor != null) {
                int count = cursor.getCount();

                thumbnails = new Bitmap[count];
                arrPath = new String[count];
                Ids = new int[count];
                types = new int[count];
                thumbnailsselection = new boolean[count];
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Every row takes its type from the argument: 1 for images and 3 for any
                    // other value, matching the table queried above.
                    int mediaType = CustomGallery.this.mediaType == 1 ? 1 : 3;
                    // FileColumns._ID and DATA have the same column names as their Images and
                    // Video counterparts, so these reads work on the result of every query above.
                    Ids[i] = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    types[i] = mediaType;
                    String mediaPath = "";

                    if(mediaType == 3) {
                        mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        arrPath[i] = mediaPath;
                        // Uses the resolver from onPreExecute, because the Q+ branches create no
                        // CursorLoader whose context could supply one.
                        thumbnails[i] = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, null);

                    }else if(mediaType == 1) {
                        mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        arrPath[i] = mediaPath;
                        thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(resolver,
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MICRO_KIND, null);

                    }
                    Log.e("mediaPath: ", mediaPath+"---"+mediaType);

                }
                cursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (cursor == null) {
                Toast.makeText(
                        getActivity(),
                        "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            } else {
                mGridView.setAdapter(new GalleryAdapter(getActivity(),
                        thumbnails, thumbnailsselection, arrPath, allowedSize));
                pdialog.dismiss();
            }
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_custom_gallery, container, false);
        mGridView = rootView.findViewById(R.id.mGridView);
        btnDone = rootView.findViewById(R.id.btnDone);
        llParent = rootView.findViewById(R.id.llParent);
        btnDone.setOnClickListener(this);
        if (getArguments() != null) {
            mediaType = getArguments().getInt("mediaType", 0);
        }

        // Returning true consumes every touch on the root layout, so the event goes no further;
        // the log line only records it.
        llParent.setOnTouchListener((v, event) -> {
            Log.e("Clicked", "CustomGallery");
            return true;
        });

        // Picks the fetch by SDK level; both tasks fill the same fields and end with the same
        // adapter setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new FetchGallery().execute();
        } else {
            new FetchGalleryBelowAndroidQ().execute();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the fragment pauses, including while a load is still
        // running.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Receives the accepted picks as three index-aligned lists: the file path, the media-store id
     * as a string, and the media type.
     */
    public interface OnItemSelected{
        void selectedItems(List<String> filePaths, List<String> selectedIds, List<Integer> selectedTypes);
    }




}
