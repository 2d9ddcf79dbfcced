/*
 * Supplies the field views of the flip clock face, and gives the first two positions a large
 * camera distance so their rotationX flip is drawn with less perspective distortion.
 */
package com.draririx.modernflipclock.base.view.watchface;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.draririx.libs.util.Utils;
import com.draririx.modernflipclock.base.ifc.GenericBaseClockFieldCustomViewIfc;
import com.draririx.modernflipclock.base.view.GenericClockBaseView;

public class ModernFlipClockBaseView extends GenericClockBaseView {

    public ModernFlipClockBaseView(Context context) {
        super(context);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected GenericBaseClockFieldCustomViewIfc createFieldView(int position) {
        ModernFlipClockFieldBaseView fieldView = new ModernFlipClockFieldBaseView(getContext());
        // Only positions 0 and 1 get this, and only from API 12 on, where View.setCameraDistance
        // exists; other fields keep the default distance.
        if ((position == 0 || position == 1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            fieldView.setCameraDistance(Utils.dpToPixels(getContext(), 2500.0F));
        }
        return fieldView;
    }
}
