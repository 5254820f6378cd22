/*
 * Shows a message with an optional car image and a cross icon that closes the dialog.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import `in`.mtab.android.marutisuzuki.R;

class ScannerImageDialog(
    activity: Activity,
    msg: String,
    isShowImage:Boolean
) :
    AlertDialog(activity)
{

    init {
        val dialogLayout = layoutInflater.inflate(R.layout.scanner_image, null)
        setView(dialogLayout)

        // Display Message
        dialogLayout.findViewById<TextView>(R.id.tv_textmessage).text = msg
        val car_image = dialogLayout.findViewById<ImageView>(R.id.img_car)
        val cross_image = dialogLayout.findViewById<ImageView>(R.id.img_cross)
        // With isShowImage false the image view is GONE, so it takes no layout space. With true it
        // shows the view drawable.
        if (isShowImage){
            car_image.visibility = View.VISIBLE
            car_image.setImageResource(R.drawable.view)
        }else{
            car_image.visibility = View.GONE

        }

        cross_image.setOnClickListener {
            dismiss()
        }
    }
}
