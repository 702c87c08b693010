/*
 * Wraps a media view in a g container and builds on top of it a bottom-aligned column holding
 * optional text and footer, plus an optional badge in a corner of the media. The build method adds
 * the media view and the container as children, so it is meant to be called once per instance. A
 * second call would add views that already have a parent, which Android rejects with
 * IllegalStateException.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.w.b.x;
import com.facebook.support.android.support.annotation.Nullable;

final class k extends RelativeLayout
{
  private final View a;
  private final com.facebook.ads.internal.view.component.g b;

  public k(Context context, View mediaView)
  {
    super(context);
    this.a = mediaView;
    this.b = new com.facebook.ads.internal.view.component.g(context);
    x.a((View)this.b);
  }

  /**
   * Replaces the media's layout params with full width and the given height in pixels; j uses it
   * to apply the height derived from the aspect ratio.
   */
  public void a(int height)
  {
    this.a.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
  }

  public void a(@Nullable View footerView, @Nullable View badgeView)
  {
    // Defaults to rule 8, which aligns the badge's bottom with the media's, and to no text.
    a(footerView, badgeView, 8, null, false);
  }

  public void a(@Nullable View footerView, @Nullable View badgeView, int verticalRule, @Nullable com.facebook.ads.internal.view.component.j textComponent, boolean overlayText)
  {
    this.b.addView(this.a, new RelativeLayout.LayoutParams(-1, -2));
    if (badgeView != null)
    {
      RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(c_2.b, c_2.b);
      // Both rules point at the media's id, so the badge lines up with the media's right edge and
      // with the side chosen by verticalRule.
      badgeParams.addRule(verticalRule, this.a.getId());
      badgeParams.addRule(7, this.a.getId());
      badgeParams.setMargins(c_2.a, c_2.a, c_2.a, c_2.a);
      this.b.addView(badgeView, badgeParams);
    }
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(1);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // Rule 8 aligns the column's bottom with the media's, so the column overlays the lower edge of
    // the media.
    layoutParams.addRule(8, this.a.getId());
    if (textComponent != null)
    {
      // Overlaid text goes into the column over a gradient that fades upward to transparent.
      // Otherwise the text is added to this outer layout below the container (rule 3), outside the
      // media.
      if (overlayText)
      {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
        textComponent.setAlignment(3);
        textParams.setMargins(c_2.a / 2, c_2.a / 2, c_2.a / 2, c_2.a / 2);
        layout.addView(textComponent, textParams);
        int[] gradientColors = new int[2];
        gradientColors[0] = -1778384896;
        gradientColors[1] = 0;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        drawable.setCornerRadius(0.0F);
        drawable.setGradientType(0);
        x.a(layout, drawable);
      }
      else
      {
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, -2);
        textParams.addRule(3, this.b.getId());
        textParams.setMargins(0, c_2.a, 0, 0);
        textComponent.setAlignment(17);
        addView(textComponent, textParams);
      }
    }
    // The footer is added after any overlaid text, so it ends up at the bottom of the column.
    if (footerView != null)
      layout.addView(footerView, new RelativeLayout.LayoutParams(-1, -2));
    this.b.addView(layout, layoutParams);
    addView(this.b, new RelativeLayout.LayoutParams(-1, -2));
  }
}
