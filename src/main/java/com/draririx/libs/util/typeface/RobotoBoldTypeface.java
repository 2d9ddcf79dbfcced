/*
 * A typeface span fixed to the bundled asset fonts/Roboto-Bold.ttf.
 */
package com.draririx.libs.util.typeface;

public class RobotoBoldTypeface extends TypefaceResourceSpan {


  public RobotoBoldTypeface() {
    super("fonts/Roboto-Bold.ttf");
  }
}
