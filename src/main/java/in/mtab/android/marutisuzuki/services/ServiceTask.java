/*
 * Declares an AsyncTask with a public static counter; running it throws AbstractMethodError.
 */
package in.mtab.android.marutisuzuki.services;

import android.os.AsyncTask;

public class ServiceTask extends AsyncTask<Void, String, String> {

    public static int count = 0;

    @Override
    protected String doInBackground(Void... voids) {
        throw new AbstractMethodError();
    }
}
