/*
 * Provides alert, confirm, spinner and exit actions bound to one WebDialog and to the AppActivity
 * captured at construction. The OK button in confirm wipes the WebView's history, cache and form
 * data. The loading methods show or dismiss the WebDialog's spinner only when its visibility must
 * change, and exit finishes the activity.
 */
package com.valrelix.component.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.cpp.AppActivity;

public class WebScriptInterface {
    public final static String NAME = "BFJS";

    private WebDialog webDialog;
    private AppActivity appActivity;


    public WebScriptInterface(WebDialog webDialog){
        // The activity is captured once here, so later dialogs are built on this instance even if
        // getInstance() changes.
        appActivity = AppActivity.getInstance();
        this.webDialog = webDialog;
    }



    /**
     * Display a custom Alert Dialog
     */
    public boolean alert(final String title, final String message) {
        boolean result;
        // Nothing is shown while the activity finishes and false is returned. A true result means
        // show() was called, not that the user saw it.
        if (AppActivity.getInstance().isFinishing()) {
            result = false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.show();
            result = true;
        }
        return result;
    }

    /**
     * Show a confirm dialog with the message, whose OK button clears the web view's data.
     */
    public boolean confirm(final String message, final String tag) {

        // Unlike alert, this makes no finishing check, and it always returns true whichever button
        // the user picks.
        AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
        builder.setMessage(message);
        builder.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //clear cache
                if (webDialog != null && webDialog.getWebView() != null){
                    // Nothing is cleared when the dialog or its WebView is null, and
                    // clearCache(true) also removes cached files on disk.
                    webDialog.getWebView().clearHistory();
                    webDialog.getWebView().clearCache(true);
                    webDialog.getWebView().clearFormData();
                }

                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }


    /**
     * Show loading
     */
    public void showLoading()
    {

        // Repeated calls leave an already visible spinner untouched.
        if (!AppActivity.getInstance().isFinishing() && webDialog.getSpinner() != null && !webDialog.getSpinner().isShowing()) {
            webDialog.getSpinner().show();
        }



    }

    /*
     * Dismiss loading
     */
    public void dismissLoading()
    {


        if (webDialog.getSpinner() != null && webDialog.getSpinner().isShowing()) {
            webDialog.getSpinner().dismiss();
        }


    }


/*
 * Close the activity
 */
    public void exit()
    {
        AppActivity.getInstance().finish();
    }

}
