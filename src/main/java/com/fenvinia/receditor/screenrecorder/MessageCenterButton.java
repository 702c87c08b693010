/*
 * An image button that, when clicked, opens the message center by calling its static open(Context)
 * method through reflection, so this class does not reference that type directly.
 */
package com.fenvinia.receditor.screenrecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * Button that opens the message center when clicked.
 */
public class MessageCenterButton extends ImageView implements View.OnClickListener {
    /**
     * Each constructor registers the button as its own click listener; a listener set later by a
     * caller replaces it.
     */
    public MessageCenterButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MessageCenterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public MessageCenterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public MessageCenterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // MessageCenter.open(Context) is looked up and called through reflection
        try {
            // If the class or method is not found, or the call throws, the exception is printed
            // and the click does nothing.
            Class<?> messageCenterClass = Class.forName("valvinex.message.MessageCenter");
            Method openMethod = messageCenterClass.getMethod("open", Context.class);
            // The receiver is null because open is static, and the button's own context is passed.
            openMethod.invoke(null, getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
