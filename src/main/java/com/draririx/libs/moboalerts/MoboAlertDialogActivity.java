/*
 * Hosts an alert dialog in its own activity so it can be launched from any context. The alert
 * arrives either serialized in the intent or as a row id that is looked up in the database.
 * Without either, the activity finishes at once, and it also finishes whenever the dialog is
 * dismissed.
 */
package com.draririx.libs.moboalerts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class MoboAlertDialogActivity extends Activity implements DialogInterface.OnDismissListener {
  
  public static void start(Context context, MoboAlert alert){
    Intent intent = new Intent(context, MoboAlertDialogActivity.class);
    intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
    // Sends the whole alert, so onCreate uses this copy as sent rather than the stored row.
    intent.putExtra("mobo_alert", alert);
    context.startActivity(intent);
  }
  
  public static Intent createIntent(Context context, MoboAlert alert){
    Intent intent = new Intent(context, MoboAlertDialogActivity.class);
    intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
    // Sends only the id; onCreate loads the current row and treats ids of zero or below as absent.
    intent.putExtra("mobo_alert_id", alert.getId());
    return intent;
  }
  
  private MoboAlertDialog dialog;
  
  public MoboAlertDialogActivity() {
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    MoboAlertDao dao = new MoboAlertDao();
    MoboAlertsDbHelper helper = MoboAlertsDbHelper.getInstance(this);
    
    MoboAlert alert = (MoboAlert) getIntent().getSerializableExtra("mobo_alert");
    if ( alert == null ){
      long id = getIntent().getLongExtra("mobo_alert_id", -1L);
      if ( id > 0 ){
        alert = (MoboAlert) dao.findById(helper, id);
      }
    }
    
    if ( alert == null ) { 
      finish();
    } else {
      dialog = new MoboAlertDialog(this, dao, helper, alert);
      dialog.setOnDismissListener(this);
      dialog.show();
    }
    
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog window from outliving the activity that owns it.
    if ( dialog != null && dialog.isShowing() ){
      dialog.dismiss();
    }
    dialog = null;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog) {
    finish();
  }

}
