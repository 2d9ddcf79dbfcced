package com.draririx.talkingclock.util;

import android.content.DialogInterface;

class AudioUtils$1 implements DialogInterface.OnDismissListener {
        AudioUtils$1() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Lets the next check show the dialog again.
            AudioUtils.dialogShowing = false;
        }
    }
