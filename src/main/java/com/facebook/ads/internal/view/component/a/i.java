/*
 * Lays out a card whose media view fills the left half of the screen width at full height. A
 * half-width strip along the bottom holds the optional footer over a gradient that fades upward to
 * transparent. The optional icon, of size b, sits at the bottom.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.w.b.x;

public class i extends c_2
{
  /**
   * Read once at class load from the system display, in pixels. Both halves use c / 2, so a
   * 1080-pixel-wide screen gives 540.
   */
  private static final int c = Resources.getSystem().getDisplayMetrics().widthPixels;

  public i(e_2 componentContext, com.facebook.ads.internal.adapters.b.h colors)
  {
    super(componentContext, colors, true);
    RelativeLayout layout = new RelativeLayout(componentContext.a());
    new LinearLayout.LayoutParams(-2, -2).setMargins(a, 0, 0, 0);
    LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, -2);
    weightParams.setMargins(0, 0, 0, 0);
    weightParams.weight = 1.0F;
    if (componentContext.h() != null)
    {
      RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
      footerParams.setMargins(0, 0, 0, 0);
      layout.addView(componentContext.h(), footerParams);
    }
    View mediaView = componentContext.d();
    RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(c / 2, -1);
    // Rule 13 centres the media in the parent, and rule 9 then pins it to the left edge.
    mediaParams.addRule(13);
    mediaParams.addRule(9);
    addView(mediaView, mediaParams);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(c / 2, -2);
    layoutParams.addRule(12);
    int[] gradientColors = new int[2];
    // The gradient runs from this color at the bottom to 0, which is fully transparent.
    gradientColors[0] = -1778384896;
    gradientColors[1] = 0;
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
    drawable.setCornerRadius(0.0F);
    drawable.setGradientType(0);
    x.a(layout, drawable);
    addView(layout, layoutParams);
    // The icon sits at b by b pixels at the bottom, with its top margin grown by j() on top of a.
    if (componentContext.i() != null)
    {
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(b, b);
      iconParams.addRule(12);
      iconParams.setMargins(a, a + componentContext.j(), a, a);
      addView(componentContext.i(), iconParams);
    }
  }

  @Override
  public boolean a()
  {
    return false;
  }

  /**
   * Matches the width given to the media view above.
   */
  @Override
  public int getExactMediaWidthIfAvailable()
  {
    return c / 2;
  }
}
