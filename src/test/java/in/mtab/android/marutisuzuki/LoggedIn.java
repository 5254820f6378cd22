package in.mtab.android.marutisuzuki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;

/** The dashboard after a login through the login screen, and the screens the app starts from there. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Logs in through LoginActivity (after Host.boot()): the intent of the home screen it starts. */
    public static Intent logIn(String id, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.await(() -> login.findViewById(R.id.edlogin) != null && !login.getSharedPreferences("MarutiSuzuki",
                Activity.MODE_PRIVATE).getString("mtab_dms", "").isEmpty());
        ((EditText) login.findViewById(R.id.edlogin)).setText(id);
        ((EditText) login.findViewById(R.id.edpwd)).setText(password);
        Host.withText(login.getWindow().getDecorView(), "Submit").performClick();
        return started(login);
    }

    /** Logs in and opens the dashboard the login starts. */
    public static MainDashActivity dashboard(String id, String password) throws Exception {
        Intent intent = logIn(id, password);
        assertEquals(MainDashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainDashActivity.class, intent).setup().get();
    }

    /** SA001's job-card list, opened from the dashboard's tile, once its rows are in. */
    public static MainActivity jobCards() throws Exception {
        MainDashActivity dashboard = dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.layoutJobcardList).performClick();
        MainActivity main = next(dashboard, MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.rvExistingJC);
        Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return main;
    }

    /** The row of the job-card list that shows this job card number. */
    public static View jobCardRow(MainActivity main, String number) {
        RecyclerView rows = main.findViewById(R.id.rvExistingJC);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (number.contentEquals(((TextView) row.findViewById(R.id.tvJcNo)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + number);
    }

    /** The intent of the next screen the activity starts, once it has started one. */
    public static Intent started(Activity from) throws Exception {
        Host.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row view the list's adapter makes and binds for this position (listeners included). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder =
                adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Builds the next screen the activity starts, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
