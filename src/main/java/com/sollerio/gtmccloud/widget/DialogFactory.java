/*
 * Shows the app's modal alert dialogs: a notice that closes the activity, a forced update prompt
 * and an optional update prompt; it also switches to immersive full screen. The public open
 * methods post to the activity's UI thread, so they can be called from background threads. Each
 * one builds a non-cancelable dialog whose buttons call the private option handlers, which either
 * open the app's store page or post an event.
 */
package com.sollerio.gtmccloud.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;

import org.greenrobot.eventbus.EventBus;

public class DialogFactory {
    /**
     * Shared static builder, used only by showUpdateDialog and replaced on every call.
     */
    static AlertDialog.Builder dialogBuilder;

    public static void openAllowFailDialog(final Activity activity, final String title) {
        // The only way out of this dialog is its OK button, which closes the activity.
        activity.runOnUiThread(() -> showAllowFailDialog(activity, title));
    }

    public static void openUpdateAppDialog(final Activity activity) {
        activity.runOnUiThread(() -> showUpdateDialog(activity));
    }

    public static void openAppUpdateDialog(final Activity activity, final HomeCompanyApiFinshEvent orgAPiEvent) {
        // If the user declines, the given event is posted on the EventBus so the caller's flow can
        // continue; accepting opens the store instead.
        activity.runOnUiThread(() -> showAppUpdateChoiceDialog(activity, orgAPiEvent));
    }

    public static void setFullScreen(Activity activity) {
        // Hides the status and navigation bars; in sticky immersive mode a swipe shows them only
        // for a short time.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Dialogs
     */

    private static void showAllowFailDialog(final Activity activity, final String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.okay), (dialog, which) -> finishActivity(activity, dialog, which))
                .show();
    }

    private static void showUpdateDialog(Activity activity) {
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.Title_ask_for_update);
        dialogBuilder.setMessage(R.string.Message_ask_for_update);
        dialogBuilder.setCancelable(false);
        // There is no cancel button and the dialog isn't cancelable, so the store, opened with
        // request code 0, is the only way out.
        dialogBuilder.setPositiveButton(activity.getString(R.string.okay), (dialog, which) -> openAppStoreForCheck(activity, dialog, which));
        dialogBuilder.show();

        // Applied again once the dialog is on screen.
        setFullScreen(activity);
    }

    private static void showAppUpdateChoiceDialog(Activity activity, final HomeCompanyApiFinshEvent orgAPiEvent) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.Message_ask_for_update)
                .setPositiveButton(activity.getString(R.string.okay), (dialog, which) -> openAppStoreForUpdate(activity, dialog, which))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> postFinishEvent(orgAPiEvent, dialog, which))
                .setCancelable(false)
                .show();
    }

    private static void postFinishEvent(final HomeCompanyApiFinshEvent orgAPiEvent, DialogInterface dialogInterface, int i) {
        // The dialog and button index are unused; the AlertDialog closes itself after any button
        // click.
        EventBus.getDefault().post(orgAPiEvent);
    }


    /**
     * Options
     **/
    private static void openAppStoreForUpdate(Activity activity, DialogInterface dialogInterface, int i) {
        // Tries the store app's market URI first and falls back to the web page when no activity
        // handles it; request code 1 lets onActivityResult tell this path apart from the forced
        // one (0).
        String appPackageName = activity.getPackageName();
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 1);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), 1);
        }
    }

    private static void finishActivity(Activity activity, DialogInterface dialog, int which) {
        // Closing the activity also takes down its dialog.
        activity.finish();
    }

    private static void openAppStoreForCheck(Activity activity, DialogInterface dialogInterface, int i) {
        String appPackageName = activity.getPackageName();
        try {
            // Request code 0 marks the forced update path.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 0);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), 0);
        }
    }


}
