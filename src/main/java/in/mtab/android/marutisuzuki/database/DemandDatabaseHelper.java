/*
 * Prepares a local SQLite database by copying a prebuilt file from the app's assets on the first
 * run, and on later runs empties the TBL_CALCULATE table instead. checkAndCopyDatabase reads a
 * "DB_EXISTS" flag from shared preferences, sets the prefs field that copyDatabaseFromAssets later
 * writes to, and picks one of the two paths. getInstance hands out one shared helper built on the
 * application context. onCreate and onUpgrade change nothing, so the tables come only from the
 * copied file.
 */
package in.mtab.android.marutisuzuki.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DemandDatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "DemandDB.db";

    private static int DATABASE_VERSION = 1;
    public static String DATABASE_PATH = "/data/data/in.mtab.android.marutisuzuki/databases/";

    SharedPreferences prefs;


    private Context appContext;
    private static DemandDatabaseHelper instance;

    public DemandDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("SqliteDB", "executed");

        appContext = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; it is built on the
     * application context rather than on the caller's context.
     */
    public static synchronized DemandDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemandDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void copyDatabaseFromAssets() throws IOException {
        InputStream mInput = appContext.getAssets().open(DATABASE_NAME);
        OutputStream mOutput = null;
        try {
            // Writes to the path the framework uses for this database name, so later
            // getReadableDatabase or getWritableDatabase calls open the copied file.
            String outFileName = appContext.getDatabasePath(DATABASE_NAME).getPath();

            mOutput = new FileOutputStream(outFileName);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream; a 2500-byte
            // asset takes reads of 1024, 1024 and 452 bytes.
            byte[] mBuffer = new byte[1024];
            int mLength;

            // copy the database file from the assets folder into the local
            // databases folder, so it can be opened and queried
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }

            mOutput.flush();
        } finally {
            // The nested finally closes the input even if closing the output throws.
            try {
                if (mOutput != null) {
                    mOutput.close();
                }
            } finally {
                mInput.close();
            }
        }

        Log.e("**LocalDb::", "Created");

        // The flag is set only after a complete copy; an IOException above skips it, so the next
        // checkAndCopyDatabase tries the copy again.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DB_EXISTS", true);
        editor.commit();
    }

    public void checkAndCopyDatabase() {


        try {

            // This must run before copyDatabaseFromAssets, which writes through this prefs field.
            prefs = appContext.getSharedPreferences("DB_EXISTS",
                    Context.MODE_PRIVATE);
            boolean result = prefs.getBoolean("DB_EXISTS", false);

            // On later runs the database file already exists, so the calculation table is cleared
            // each time this method runs.
            if (result) {
                SQLiteDatabase db = this.getWritableDatabase();
                String truncate = "DELETE FROM TBL_CALCULATE";
                db.execSQL(truncate);

            } else {
                // By calling this method an empty database will be created into
                // the desired path.
                this.getReadableDatabase();
                // Closing releases the handle opened above before the copy overwrites the file.
                this.close();


                // Copying Database from assets folder.
                try {
                    copyDatabaseFromAssets();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any failure, including one from the DELETE, is only printed and the method returns
            // normally.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("smartdbhelper", "before creation");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
