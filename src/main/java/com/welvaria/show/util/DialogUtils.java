/*
 * Inflates the dialog_video_finish layout into a dialog with no title that cannot be cancelled. It
 * loads the logo with Glide and fills in the name, the details and the star rating. Each of its
 * two buttons dismisses the dialog before calling the listener.
 */
package com.welvaria.show.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvaria.show.R;

public class DialogUtils {

    public interface OnDialogListener {
        /**
         * Receives the inflated layout, so the listener can read or change its views.
         */
        void onConfirm(View contentView);

        void onCancel();
    }

    /**
     * Shows the ad's logo, name, details and rating when its video has played, with a confirm and a cancel.
     */
    public static void VideoFinishDialog(Activity activity, String logo, String name, String details, float star,
                                         OnDialogListener listener) {
        // The layout is inflated with no parent, so its root's layout_ attributes are not applied.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_video_finish, null);
        Glide.with(activity).load(logo).into((ImageView) contentView.findViewById(R.id.finish_logo));
        ((TextView) contentView.findViewById(R.id.finish_name)).setText(name);
        ((TextView) contentView.findViewById(R.id.finish_details)).setText(details);
        ((RatingBar) contentView.findViewById(R.id.finish_star)).setRating(star);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // The back key and taps outside do not close it; only the two buttons end the dialog.
        dialog.setCancelable(false);
        contentView.findViewById(R.id.finish_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dialog.dismiss();
            listener.onConfirm(contentView);
        });
        contentView.findViewById(R.id.finish_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        dialog.show();
    }
}
