package com.draririx.libs.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class Utils {

    /**
     * Returns the number of pixels for a dp value.
     * 
     * @param context The context
     * @param dp The dp value
     * @return The number of pixels
     */
    public static float dpToPixels(Context context, float dp) {
        // For example, 10dp at density 2 gives 20px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static CharSequence getTtsEngineLabel(Context context,
            String engineName) {
        // Stays null for a null name, when no component matches, or on any exception.
        CharSequence engineLabel = null;

        if (engineName != null) {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();

            try {
                List<ResolveInfo> infos = null;
                Intent engineIntent;

                // From API 14, engines are found as TTS services in the package. Earlier versions
                // look for activities handling the start action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    engineIntent = new Intent(
                            TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
                    engineIntent.setPackage(engineName);
                    infos = packageManager.queryIntentServices(engineIntent, 0);
                } else {
                    engineIntent = new Intent(
                            "android.intent.action.START_TTS_ENGINE");
                    engineIntent.setPackage(engineName);
                    infos = packageManager.queryIntentActivities(engineIntent,
                            0);
                }

                // Only the first match's label is used.
                if (infos != null && infos.size() > 0 && infos.get(0) != null) {
                    engineLabel = infos.get(0).loadLabel(packageManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return engineLabel;
    }
    
    public static void showShortToast(Context context, int res) {
        // The application context lets the toast outlive the calling activity.
        Toast.makeText(context.getApplicationContext(),
                context.getString(res),
                Toast.LENGTH_SHORT).show();
    }
    
    public static void hideKeyboard(Context context, View from) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is serving this view.
        if(imm.isActive(from)) {
            imm.hideSoftInputFromWindow(from.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
    
    /**
     * Resets the cursor to the end of the text in the view.
     * 
     * @param text The text view to reset the cursor on
     */
    public static void moveCursorToEnd(EditText text) {
        text.setSelection(text.getText().length());
    }
    
    /**
     * Displays the {@code message} in the text view with a nice error popup.
     * 
     * @param textView The text view
     * @param messageResourceId The message string resource id
     */
    public static void showErrorResource(TextView textView, int messageResourceId) {
        showError(textView, textView.getContext().getString(messageResourceId));
    }

    
    /**
     * Displays the {@code message} in the text view with a nice error popup.
     * 
     * @param textView The text view
     * @param message The message
     */
    public static void showError(TextView textView, CharSequence message) {
        // The error popup only shows on a focused view, so the view must be able to take focus in
        // touch mode first.
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setError(message);
    }
    
    /**
     * Shows a message that belongs to no field.
     */
    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlertDialog(Context context, String message, int positiveTextRes, int negativeTextRes,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveTextRes, positiveListener)
                .setNegativeButton(negativeTextRes, negativeListener).setOnCancelListener(cancelListener).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }
    
    /**
     * Returns the number of pixels for a dp value rounded.
     * 
     * @param context The context
     * @param dp The dp value
     * @return The rounded number of pixels
     */
    public static int dpToPixelsRounded(Context context, int dp) {
        // Adding 0.5 rounds non-negative results half up, e.g. 3dp at density 1.5 gives 4.5, which
        // becomes 5.
        return (int) (dpToPixels(context, dp) + 0.5f);
    }


    public static void showKeyboard(Context context, View view) {
    	// Focus comes first so the keyboard attaches to this view. restartInput then rebinds the
    	// input method to it.
    	view.requestFocus();
    	InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    	inputMethodManager.restartInput(view);
    }
}
