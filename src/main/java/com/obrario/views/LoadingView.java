/*
 * RelativeLayout that shows a progress spinner while loading, or an empty panel with a message and
 * a retry button. startLoading shows the spinner and schedules a 20-second timeout that falls
 * through to loadFail. loadSuccess and both loadFail variants cancel any pending timeout. The
 * layout and view ids are looked up by name at runtime, so the named layout must contain all four
 * ids.
 */
package com.obrario.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alvitia.helper.ResourceUtils;

public class LoadingView extends RelativeLayout {
    
    private Context context;
    private OnClickListener onClickListener;
    
    /**
     * Bound to the looper of the thread that constructs the view, so the timeout runs on that
     * thread.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * 1000 * 20 = 20000 ms.
     */
    private final long TIME_OUT = 1000 * 20; // 20s 超时
    
    private View pbLoading;
    
    private View layoutEmpty;
    private TextView tvEmpty;
    private TextView btEmpty;
    
    /**
     * Separate from View.OnClickListener; only a tap on the retry button triggers it.
     */
    public interface OnClickListener{
        public void onClick();
    }
    
    public LoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }
    
    private void init(){
        int layout_id = ResourceUtils.getLayoutRes(context, "smax_view_all_loading");
        // Inflated with this view as the root, so the id lookups below search the inflated
        // children.
        View view = inflate(context, layout_id, this);

        pbLoading = view.findViewById(ResourceUtils.getIdRes(context, "smax_pb_loading"));

        layoutEmpty = view.findViewById(ResourceUtils.getIdRes(context, "smax_layout_empty"));
        tvEmpty = (TextView) view.findViewById(ResourceUtils.getIdRes(context, "smax_tv_empty"));
        btEmpty = (TextView) view.findViewById(ResourceUtils.getIdRes(context, "smax_bt_empty"));

        // If any id was missing from the layout, findViewById returns null, and btEmpty fails
        // here.
        btEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null)
                    onClickListener.onClick();
            }
        });
    }


    /**
     * This is an overload taking the custom interface, so clicks on the view itself are not
     * affected.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void startLoading(){
        setVisibility(VISIBLE);

        layoutEmpty.setVisibility(GONE);
        pbLoading.setVisibility(VISIBLE);

        // Earlier timeouts are not cancelled here, so two calls leave two pending; the first to
        // fire runs loadFail, which clears the rest.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFail();
            }
        }, TIME_OUT);


    }
    
    
    public void loadFail(@StringRes int tvEmptyId, boolean btEmptyVisible){
        timeoutHandler.removeCallbacksAndMessages(null);


        // The panel is shown first, then its text and button are set. The no-argument form keeps
        // whatever text and button visibility were set last.
        loadFail();
        tvEmpty.setText(tvEmptyId);
        btEmpty.setVisibility(btEmptyVisible ? VISIBLE : GONE);
    }
    public void loadFail(){
        timeoutHandler.removeCallbacksAndMessages(null);

        setVisibility(VISIBLE);
        pbLoading.setVisibility(GONE);

        layoutEmpty.setVisibility(VISIBLE);
    }
    
    public void loadSuccess(){
        timeoutHandler.removeCallbacksAndMessages(null);

        // Hides the whole view but leaves the empty panel's state; the next startLoading hides
        // that panel again.
        setVisibility(GONE);
    }
}
