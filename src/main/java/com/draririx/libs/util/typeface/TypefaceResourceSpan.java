package com.draririx.libs.util.typeface;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceResourceSpan extends MetricAffectingSpan implements
    ParcelableSpan {

  private String fontPath;
  private Typeface typeface;

  /**
   * Resolves the typeface once through the shared cache. Only the path is kept for parceling.
   */
  public TypefaceResourceSpan(String name) {
    super();
    this.fontPath = name;
    this.typeface = MyTypefaceManager.getTypeface(name);
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#describeContents()
   */
  @Override
  public int describeContents() {
    // Nothing in the parcel is a file descriptor.
    return 0;
  }

  /* (non-Javadoc)
   * @see android.text.ParcelableSpan#getSpanTypeId()
   */
  @Override
  public int getSpanTypeId() {
    return 123456;
  }

  // The platform's hidden ParcelableSpan members, which android-all declares abstract.
  public int getSpanTypeIdInternal() {
    return getSpanTypeId();
  }

  public void writeToParcelInternal(Parcel dest, int flags) {
    writeToParcel(dest, flags);
  }

  /* (non-Javadoc)
   * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
   */
  @Override
  public void updateDrawState(TextPaint tp) {
    // When the span's typeface is bold or italic and the paint's current one is not, the style is
    // also emulated with fake bold or a -0.25 skew. A typeface that failed to load (null) sets the
    // default one.
    final Typeface oldTypeface = tp.getTypeface();
    if (oldTypeface != null && typeface != null) {
      if (!oldTypeface.isBold() && typeface.isBold()) {
        tp.setFakeBoldText(true);
      }

      if (!oldTypeface.isItalic() && typeface.isItalic()) {
        tp.setTextSkewX(-0.25f);
      }
    }

    tp.setTypeface(typeface);
  }

  /* (non-Javadoc)
   * @see android.text.style.MetricAffectingSpan#updateMeasureState(android.text.TextPaint)
   */
  @Override
  public void updateMeasureState(TextPaint tp) {
    // This must apply the same changes as updateDrawState, or measured widths will differ from
    // drawn text.
    final Typeface oldTypeface = tp.getTypeface();
    if (oldTypeface != null && typeface != null) {
      if (!oldTypeface.isBold() && typeface.isBold()) {
        tp.setFakeBoldText(true);
      }

      if (!oldTypeface.isItalic() && typeface.isItalic()) {
        tp.setTextSkewX(-0.25f);
      }
    }
    tp.setTypeface(typeface);
  }

  
  /* (non-Javadoc)
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the path is written; the typeface is reloaded from it.
    dest.writeString(fontPath);
  }
}
