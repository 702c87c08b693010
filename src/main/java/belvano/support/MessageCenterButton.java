/*
 * An image button that opens the message center when tapped. Each constructor routes to init,
 * which registers the view as its own click listener.
 */
package belvano.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MessageCenterButton extends ImageView
    implements View.OnClickListener
{


  public MessageCenterButton(Context context)
  {
    super(context);
    init();
  }

  public MessageCenterButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public MessageCenterButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init()
  {
    setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // Opened via reflection so the message center library stays optional
      Class<?> MessageCenter = Class.forName("valvinex.message.MessageCenter");
      // Passing null as the target means open is called as a static method. Any failure, including
      // a missing class or method, is caught and printed, and the click then does nothing else.
      MessageCenter.getMethod("open", Context.class).invoke(null, getContext());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
