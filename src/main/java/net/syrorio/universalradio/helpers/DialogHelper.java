/*
 * Builds and shows a titleless dialog with a transparent background from a DialogInfo, with two
 * buttons whose behavior depends on the info's type string. The yes button exits the app for the
 * two exit types, or opens the store page for the rate and update types. The no button stores
 * today's key for the rate type and dismisses, except for a forced exit, where it does nothing.
 * Both rate actions write to PreferenceStore keys that other code can read to decide whether to
 * ask again.
 */
package net.syrorio.universalradio.helpers;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.model.DialogInfo;
import net.syrorio.universalradio.view.PfontTextView;
import net.obbevel.radio.R;

@SuppressWarnings("Convert2Lambda")
public class DialogHelper implements ApiModule {

    public static void showDialog(final AppCompatActivity activity, final DialogInfo info, final RadioService service) {
        final Dialog dialog = new Dialog(activity);
        // The store is created once and captured by both click listeners.
        final PreferenceStore prefStore= new PreferenceStore(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interface);
        // When cancelable is false, the back key and outside touches cannot close the dialog, so a
        // forced exit can only end through the yes button.
        dialog.setCancelable(info.isCancelable());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window attributes are copied here but applied only after show, because they are set
        // on the window once it is displayed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageView icon = dialog.findViewById(R.id.dialog_icon);
        PfontTextView title = dialog.findViewById(R.id.dialog_title);
        TextView msg = dialog.findViewById(R.id.dialog_msg);
        MaterialButton btnYes = dialog.findViewById(R.id.btnYes);
        MaterialButton btnNo = dialog.findViewById(R.id.btnNo);

        // An icon value of 1 or more is used as a drawable resource id. Zero or a negative value
        // hides the icon view.
        if (info.getIcon() >= 1) {
            icon.setImageResource(info.getIcon());
        } else {
            icon.setVisibility(View.GONE);
        }

        title.setText(info.getTitle());

        msg.setText(info.getMessage());

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types not listed here do nothing on yes, and the dialog stays open. For the exit
                // types the dialog is not dismissed here and is left to AppInfo.exitApp.
                switch (info.getType()) {
                    case "dialog_type_exit":
                    case "dialog_type_force_exit":
                        AppInfo.exitApp(activity, service);
                        break;
                    case "dialog_type_rate":
                        AppInfo.openStorePage(activity);
                        // Records that rating was accepted, so a later check can stop offering the
                        // rate dialog.
                        prefStore.writeBoolean("app_rate_disabled", true);
                        dialog.dismiss();
                        break;
                    case "dialog_type_update":
                        AppInfo.openStorePage(activity);
                        dialog.dismiss();
                        break;
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (info.getType()) {
                    case "dialog_type_force_exit":
                        // a forced exit cannot be declined
                        break;
                    // There is no break here, so after saving today's key as the decline date,
                    // execution falls into default and dismisses the dialog.
                    case "dialog_type_rate":
                        prefStore.writeString("app_rate_date", DateHelper.getTodayKey());
                    default:
                        dialog.dismiss();
                }
            }
        });

        dialog.show();
        // Applies the wrap-content width and height to the dialog's window now that it is showing.
        dialog.getWindow().setAttributes(lp);
    }
}
