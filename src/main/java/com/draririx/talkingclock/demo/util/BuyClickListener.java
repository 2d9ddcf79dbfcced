/*
 * Positive-button handler for the demo dialog. It keeps the context it was built with and opens
 * the store page through DemoVersionUtils.openPlayStore on any click.
 */
package com.draririx.talkingclock.demo.util;

import android.content.Context;
import android.content.DialogInterface;

class BuyClickListener implements DialogInterface.OnClickListener {
  private final Context context;

  BuyClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DemoVersionUtils.openPlayStore(context);
  }
}
