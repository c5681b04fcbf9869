/*
 * Wraps an Android Dialog built from a layout with no title, a transparent window background and
 * pan-style soft keyboard handling, and exposes show, dismiss, view lookup and the Dialog itself.
 * Subclasses set up their views in the constructor after super, and can override onShown and
 * onDismissed, which the registered listeners call on every show and dismiss.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.sollerio.gtmccloud.R;

public class FitDialog {

  public Context mContext;
  protected Dialog dialog;

  @SuppressLint("PrivateResource")
  public FitDialog(Context context, int layoutResId) {
    mContext = context;
    // Uses the AppCompat light dialog theme when no theme is given.
    dialog = new Dialog(mContext, R.style.Base_Theme_AppCompat_Light_Dialog);
    initDialog(layoutResId);
  }

  public FitDialog(Context context, int layoutResId, @StyleRes int themeResId) {
    mContext = context;
    dialog = new Dialog(mContext, themeResId);
    initDialog(layoutResId);
  }

  private void initDialog(int layoutResId) {
    // Android requires the no-title feature to be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    dialog.setContentView(layoutResId);
    // Transparent, so only the layout's own background shows and not the theme's window frame.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.onBackPressed();

    registerDismissListener();
    registerShowListener();
  }

  private void registerDismissListener() {
    dialog.setOnDismissListener(
        new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            FitDialog.this.onDismissed();
          }
        });
  }

  private void registerShowListener() {
    dialog.setOnShowListener(
        new DialogInterface.OnShowListener() {
          @Override
          public void onShow(DialogInterface dialogInterface) {
            FitDialog.this.onShown();
          }
        });
  }

  protected void onDismissed() {}

  protected void onShown() {}

  public void dismiss() {
    dialog.dismiss();
  }

  /**
   * Closes after 300 ms; new Handler() binds to the calling thread's Looper, so this must be
   * called on a thread that has one, such as the main thread.
   */
  public void dismissDelay() {
    new Handler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                dialog.dismiss();
              }
            },
            300);
  }

  public <T extends View> T findViewById(int id) {
    return dialog.findViewById(id);
  }

  public Dialog getDialog() {
    return dialog;
  }

  public boolean isShowing() {
    return dialog.isShowing();
  }

  public void show() {
    dialog.show();
  }
}
