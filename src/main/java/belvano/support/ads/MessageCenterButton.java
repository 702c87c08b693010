/*
 * Image button that, on each click, looks up a message-center class by name at runtime and calls
 * its static open method with the view's context; every constructor registers the button as its
 * own click listener.
 */
package belvano.support.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Method;

/** MessageCenter button widget */
public class MessageCenterButton extends ImageView implements View.OnClickListener {

  public MessageCenterButton(Context context) {
    super(context);
    setOnClickListener(this);
  }

  public MessageCenterButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
  }

  public MessageCenterButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOnClickListener(this);
  }

  public MessageCenterButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Reflection lets this compile without the target class; if the class or open(Context) is
    // absent, or the call throws, the exception is printed and the click does nothing.
    try {
      Class<?> clazz = Class.forName("valvinex.message.MessageCenter");
      Method method = clazz.getMethod("open", Context.class);
      // The null receiver works only because open is static.
      method.invoke(null, getContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
