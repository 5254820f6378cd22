package in.mtab.android.marutisuzuki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;

import in.mtab.android.marutisuzuki.activities.LoginActivity;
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

    /** The intent of the next screen the activity starts, once it has started one. */
    public static Intent started(Activity from) throws Exception {
        Host.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row view the list's adapter makes and binds for this position (listeners included). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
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
