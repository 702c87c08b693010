/*
 * Draws a swipe-up prompt, a small arrow in a white shape beside a label, and lays a full-size
 * call-to-action button over it. The arrow, the label and their row are all set non-clickable, and
 * the button is added last, so it covers the frame and receives the taps. performClick hands
 * programmatic clicks to the button as well.
 */
package com.facebook.ads.internal.view.component.a;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.w.b.x;

import java.util.HashMap;

public class m extends FrameLayout
{
  /**
   * These are the bottom margin for the arrow and label, the arrow's padding, and the arrow's
   * side, each in x.b units truncated to pixels.
   */
  private static final int b = (int)(8.0F * x.b);
  private static final int c = (int)(3.0F * x.b);
  private static final int a = (int)(21.0F * x.b);
  private final com.facebook.ads.internal.view.component.a_2 d;

  public m(e_2 componentContext, String text, com.facebook.ads.internal.adapters.b.h colors, com.facebook.ads.internal.view.component.a_2.a_3 listener)
  {
    super(componentContext.a());
    LinearLayout layout = new LinearLayout(componentContext.a());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    addView(layout, layoutParams);
    layout.setOrientation(0);
    layout.setClickable(false);
    ImageView arrow = new ImageView(componentContext.a());
    arrow.setImageBitmap(com.facebook.ads.internal.w.c.c_2.a(com.facebook.ads.internal.w.c.b_2.BACK_ARROW));
    // The back-arrow bitmap is rotated a quarter turn.
    arrow.setRotation(90.0F);
    arrow.setClickable(false);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(-1);
    // Shape 0 is a rectangle, filled with opaque white.
    drawable.setShape(0);
    arrow.setBackgroundDrawable(drawable);
    LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(a, a);
    arrowParams.bottomMargin = b;
    arrow.setPadding(c, c, c, c);
    arrowParams.gravity = 0;
    layout.addView(arrow, arrowParams);
    TextView label = new TextView(componentContext.a());
    label.setTextSize(14.0F);
    label.setText(text);
    label.setTypeface(Typeface.defaultFromStyle(0));
    label.setTextColor(colors.a(false));
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.gravity = 0;
    labelParams.bottomMargin = b;
    layout.addView(label, labelParams);
    label.setClickable(false);
    // Built with "." as its text and no colors. Its view fills the frame on top of the row.
    this.d = new com.facebook.ads.internal.view.component.a_2(componentContext.a(), true, false, ".", null, componentContext.b(), componentContext.c(), componentContext.e(), componentContext.f());
    // Uses the first entry of g().d(), so that list must not be empty or get(0) throws
    // IndexOutOfBoundsException.
    this.d.a(((com.facebook.ads.internal.adapters.b.l)componentContext.g().d().get(0)).b(), componentContext.g().c(), new HashMap(), listener);
    addView(this.d, new FrameLayout.LayoutParams(-1, -1));
  }

  /**
   * Delegates to the overlay button without calling super, so any click listener set on this frame
   * itself is not run.
   */
  @Override
  public boolean performClick()
  {
    com.facebook.ads.internal.view.component.a_2 button = this.d;
    return button.performClick();
  }
}
