/*
 * Shows one alert as a dialog with an optional image, an HTML message and up to three buttons.
 * Building the dialog counts as showing it: the constructor stamps the show time and launch count,
 * increments shownCount, saves the row and records the global last show time before the caller
 * calls show. The negative and positive buttons mark the alert done; the positive one then opens a
 * share chooser or a link from buttonPositiveExtra.
 */
package com.draririx.libs.moboalerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

class MoboAlertDialog extends AlertDialog {

  private MoboAlert        alert  = null;
  private final MoboAlertDao      dao;
  private final MoboAlertsDbHelper helper;

  protected MoboAlertDialog(Context context, MoboAlertDao dao, MoboAlertsDbHelper helper, MoboAlert alert) {
    super(context);
    
    this.dao = dao;
    this.helper = helper;
    this.alert = alert;
    
    // These values feed the repeat and force-repeat checks in findDueAlert, and they are saved
    // even if the dialog is never displayed.
    alert.lastShowTime = System.currentTimeMillis();
    alert.lastShowLaunches = MoboAlertsSettingsUtils.getLaunchCount(context);
    alert.shownCount++;
    dao.update(helper, alert);
    MoboAlertsSettingsUtils.setLastAlertShowTime(context, alert.lastShowTime);
    
    this.setTitle(alert.title);
    // Back presses and outside taps cannot close the dialog, so the user has to pick a button.
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    
    ScrollView scrollButton  = new ScrollView(context);
    LinearLayout vertical   = new LinearLayout(context);
    ImageView imageView  = new ImageView(context);
    TextView messageView = new TextView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Converts 56 dp to pixels with rounding: at density 2.0, 56 * 2.0 + 0.5 = 112.5, truncated to
    // 112.
    imageView.setMaxHeight( (int) (56 * metrics.density + 0.5));
    imageView.setMaxWidth( (int) (56 * metrics.density + 0.5));
    imageView.setAdjustViewBounds(true);
    
    // Without an image URL the view is GONE, so it takes no space and the message fills the row;
    // otherwise Picasso loads the image asynchronously.
    if (TextUtils.isEmpty(alert.imageUrl) ) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setVisibility(View.VISIBLE);
      Picasso.with(context).load(alert.imageUrl).into(imageView);
    }
    
    // The message is HTML, and the link movement method makes its links tappable.
    messageView.setText(Html.fromHtml(alert.msg));
    messageView.setLinksClickable(true);
    messageView.setMovementMethod(LinkMovementMethod.getInstance());
    messageView.setPadding((int) (5 * metrics.density + 0.5), 0, 0, 0);
    
    TypedValue outValue = new TypedValue();
    if (context.getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, outValue, true)) {
      messageView.setTextAppearance(context, outValue.resourceId);
    }
    
    // This row is horizontal: the image sits on the left and the message takes the remaining width
    // through weight 1.
    vertical.setOrientation(LinearLayout.HORIZONTAL);

    vertical.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    vertical.addView(messageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    vertical.setPadding((int) (8 * metrics.density + 0.5), (int) (6 * metrics.density + 0.5), (int) (8 * metrics.density + 0.5), (int) (6 * metrics.density + 0.5));

    scrollButton.addView(vertical);
    
    this.setView(scrollButton);

    this.setButton(BUTTON_NEGATIVE, alert.buttonNegativeText,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int button) {
            onNegativeClick();
          }
        });
    
    // The neutral button has no listener, so it only closes the dialog and leaves isDone
    // unchanged, and the alert can become due again.
    this.setButton(BUTTON_NEUTRAL, alert.buttonNeutralText,
      (DialogInterface.OnClickListener) null);
    
    this.setButton(BUTTON_POSITIVE, alert.buttonPositiveText,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            onPositiveClick();
          }
        });
    
    
  }

  /**
   * Reloads the row by id before setting isDone, so counters saved since construction are kept,
   * and runs inside a transaction. If the row is missing or the update throws, the exception is
   * printed and the transaction ends without success, which rolls it back.
   */
  private void markAsDone(){
    SQLiteDatabase database = helper.getDatabase();
    database.beginTransaction();
    try{
      alert = (MoboAlert) dao.findById(helper, alert.getId());
      alert.isDone = true;
      dao.update(helper, alert);
      database.setTransactionSuccessful();
    }catch(Exception e){
      e.printStackTrace();
    }finally{
      try{
        database.endTransaction();
      }catch(Throwable ignored){
        
      }
    }
  }
  
  final void onNegativeClick(){
    markAsDone();
  }
  
  final void onPositiveClick(){
    markAsDone();
    
    try{
      Intent intent;
      // A 'share' alert sends buttonPositiveExtra as plain text through a chooser titled with the
      // positive button text. Any other type treats buttonPositiveExtra as a URI to view, and does
      // nothing when it is empty.
      if ("share".equals(alert.type)) {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, alert.buttonPositiveExtra);
        intent.putExtra(Intent.EXTRA_TITLE, alert.shareTitle);
        intent.putExtra(Intent.EXTRA_SUBJECT, alert.shareTitle);
        intent = Intent.createChooser(intent, alert.buttonPositiveText);
      } else {
        if (TextUtils.isEmpty(alert.buttonPositiveExtra)){
          return;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData( Uri.parse(alert.buttonPositiveExtra ));
      }
      
      // A failed start, such as no app handling the intent, is caught and printed.
      getContext().startActivity(intent);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

}
