/*
 * Shows a closable list of concern items in a dialog and passes the user's choice back to the
 * caller. The dialog registers itself as the ConcernAdapter's click listener. A tap therefore
 * reaches onRecyclerClicked here, which forwards the index and model to the caller's listener and
 * then dismisses. The "user_id" string is read from the private "MarutiSuzuki" preferences when
 * the dialog is built.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.adapters.ConcernAdapter;
import in.mtab.android.marutisuzuki.model.ConcernItem;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ConcernListDialog extends AlertDialog implements RecyclerClickListener {
    private final RecyclerClickListener listener;
    /**
     * Holds the list object the caller passed in; setupList hands this same object to
     * ConcernAdapter.
     */
    private final ArrayList<ConcernItem> concerns;
    private final View dialogView;
    private final Activity activity;
    private  String userId;

    public final Activity getActivity() {
        return activity;
    }

    public ConcernListDialog(Activity activity, ArrayList<ConcernItem> concernList, RecyclerClickListener listener) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(concernList,"concernList");
        Intrinsics.checkNotNullParameter(listener,"listener");
        this.activity = activity;
        this.concerns = concernList;
        this.listener=listener;

        dialogView = getLayoutInflater().inflate(R.layout.dialog_suzukiconnect_concerns_list,null);
        setView(dialogView);

        SharedPreferences prefs = activity.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs,"activity.getSharedPreferences(\"MarutiSuzuki\", Context.MODE_PRIVATE)");
        // An empty string is stored when no "user_id" entry exists.
        userId=prefs.getString("user_id","");

        // Runs last because it needs dialogView and concerns, both assigned above.
        setupList();
    }

    private final void setupList() {
        ImageView closeButton = dialogView.findViewById(ResourceIds.closeIcon);
        closeButton.setOnClickListener(view -> dismiss());

        RecyclerView concernList = dialogView.findViewById(R.id.rv_concern_list);
        concernList.setLayoutManager(new LinearLayoutManager(getActivity()));
        concernList.setAdapter(new ConcernAdapter(getActivity(), concerns, this));
    }

    @Override
    public void onRecyclerClicked(Integer index, Object model) {
        listener.onRecyclerClicked(index, model);
        dismiss();
    }
}
