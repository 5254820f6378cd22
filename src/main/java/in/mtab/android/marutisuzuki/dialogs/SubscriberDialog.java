/*
 * Shows a subscriber's details in a closable dialog. The constructor inflates the layout, stores
 * it in dialogView and then calls fillDetails. fillDetails copies ten SubscriberDetails values
 * (id, three address lines, city, date of birth, email, mobile, name and PIN) into their
 * TextViews.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.retrofit.data_model.SubscriberDetails;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriberDialog extends AlertDialog {
    private final SubscriberDetails subscriberDetails;
    /**
     * Assigned once in the constructor. fillDetails reads it, so it must be set before that call.
     */
    private View dialogView;

    public SubscriberDialog(Activity activity, SubscriberDetails subscriberDetails) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(subscriberDetails,"subscriberDetails");
        this.subscriberDetails=subscriberDetails;

        View v = getLayoutInflater().inflate(R.layout.dialog_subscriber,null);
        Intrinsics.checkNotNullExpressionValue(v,"layoutInflater.inflate(R.layout.dialog_subscriber, null)");
        dialogView = v;
        setView(dialogView);

        // Runs after setView and the dialogView assignment, because fillDetails looks up its views
        // in dialogView.
        fillDetails();

        ImageView closeButton = v.findViewById(ResourceIds.closeIcon);
        closeButton.setOnClickListener(view -> dismiss());
    }

    /**
     * Each getter's string is set as it is, with no formatting, so the date of birth appears
     * exactly as the model holds it. Calling this again re-reads the same subscriberDetails
     * object.
     */
    public final void fillDetails() {
        TextView subscriberIdView = dialogView.findViewById(ResourceIds.subscriberId);
        subscriberIdView.setText(subscriberDetails.getDMS_SUBSCRIBER_ID());

        TextView addr1View = dialogView.findViewById(ResourceIds.subscriberAddress1);
        addr1View.setText(subscriberDetails.getSUBS_ADD1());

        TextView addr2View = dialogView.findViewById(ResourceIds.subscriberAddress2);
        addr2View.setText(subscriberDetails.getSUBS_ADD2());

        TextView addr3View = dialogView.findViewById(ResourceIds.subscriberAddress3);
        addr3View.setText(subscriberDetails.getSUBS_ADD3());

        TextView cityView = dialogView.findViewById(ResourceIds.subscriberCity);
        cityView.setText(subscriberDetails.getSUBS_CITY_DESC());

        TextView dobView = dialogView.findViewById(ResourceIds.subscriberDob);
        dobView.setText(subscriberDetails.getSUBS_DOB());

        TextView emailView = dialogView.findViewById(ResourceIds.subscriberEmail);
        emailView.setText(subscriberDetails.getSUBS_EMAIL());

        TextView mobileView = dialogView.findViewById(ResourceIds.subscriberMobile);
        mobileView.setText(subscriberDetails.getSUBS_MOBILE());

        TextView nameView = dialogView.findViewById(ResourceIds.subscriberName);
        nameView.setText(subscriberDetails.getSUBS_NAME());

        TextView pinView = dialogView.findViewById(ResourceIds.subscriberPin);
        pinView.setText(subscriberDetails.getSUBS_PIN());
    }
}
