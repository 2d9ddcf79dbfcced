/*
 * Loads font files from the app's assets through the static application context and caches each
 * Typeface by its asset path. Spans and views asking for the same font then share one instance.
 */
package com.draririx.libs.util.typeface;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.draririx.libs.StaticContextApplication;

import java.util.HashMap;

public class MyTypefaceManager {

  private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

  public static Typeface getTypeface(String fontname) {
    Typeface typeface = cache.get(fontname);
    // A failed load stores null, but get returns null again, so the next call retries the load and
    // logs again.
    if (typeface == null) {
      typeface = loadTypeface(fontname);
      cache.put(fontname, typeface);
    }
    return typeface;
  }

  private static Typeface loadTypeface(String fontname) {
    Typeface typeface = null;
    Context context = StaticContextApplication.getAppContext();
    if (context == null) {
      Log.e("TypefaceResourceSpan", "Application context is null!");
    } else {
      AssetManager assetManager = context.getAssets();
      if (assetManager == null) {
        Log.e("TypefaceResourceSpan", "AssetManager is null!");
      } else {
        typeface = Typeface.createFromAsset(assetManager, fontname);
      }
    }
    return typeface;
  }
}
