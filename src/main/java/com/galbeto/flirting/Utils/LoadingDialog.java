/*
 * Provides one shared loading dialog: a transparent, untitled window whose image view shows an
 * animated ProgressDrawable. The static showLoading and dismissLoading manage a single instance.
 * The show and dismiss listeners start and stop the spinner, so it animates only while visible.
 */
package com.galbeto.flirting.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galbeto.flirting.R;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class LoadingDialog extends Dialog {
    /**
     * The dialog last built by showLoading, or null after dismissLoading clears it.
     */
    private static LoadingDialog instance;
    private ImageView loadingView;
    /**
     * Package-visible so the show and dismiss listeners can start and stop it.
     */
    ProgressDrawable spinner;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Transparent);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loding);
        // Touches outside do not close the dialog, though the back key still can.
        setCanceledOnTouchOutside(false);
        this.spinner = new ProgressDrawable();
        this.loadingView = (ImageView) findViewById(R.id.iv_loding);
        this.loadingView.setImageDrawable(this.spinner);
        setOnShowListener(new ShowDialogListener(this));
        setOnDismissListener(new DismissDialogListener(this));
    }

    public static void showLoading(Context context) {
        // A dialog still showing is cancelled, and the dialog is always rebuilt with this context.
        dismissLoading();
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        // Any failure while showing, such as a context whose window is gone, is swallowed, so
        // callers never see an exception.
        try {
            Window window = instance.getWindow();
            WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
            // A fresh LayoutParams replaces the window's attributes, and y shifts the window 20
            // pixels vertically.
            lParams.y = 20;
            window.setAttributes(lParams);
            instance.show();
        } catch (Exception e) {
        }
    }

    public static void dismissLoading() {
        try {
            if (instance != null) {
                // Cleared also when already closed, e.g. by the back key, so no later show reuses
                // a dialog bound to a finished screen.
                if (instance.isShowing()) {
                    // cancel also dismisses, so the dismiss listener stops the spinner.
                    instance.cancel();
                }
                instance = null;
            }
        } catch (Exception e) {
        }
    }
}
