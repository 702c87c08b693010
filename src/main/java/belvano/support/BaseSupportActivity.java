/*
 * Base activity that lets subclasses name views and layouts by resource-name strings, which
 * ResourceUtil turns into ids before calling the standard Activity methods.
 */
package belvano.support;

import android.app.Activity;
import android.view.View;

public abstract class BaseSupportActivity extends Activity {

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(String viewIdString) {
        return (T) super.findViewById(ResourceUtil.getViewId(viewIdString));
    }

    public void setContentView(String layoutName) {
        super.setContentView(ResourceUtil.getLayout(layoutName));
    }

}
