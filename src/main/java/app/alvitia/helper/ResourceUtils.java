/*
 * Resolves resources in the host app's own package by name instead of through generated R
 * constants, so shared code can use colors, dimens, drawables, ids, layouts and strings that the
 * app supplies. Most helpers wrap Resources.getIdentifier, which yields 0 when no resource has
 * that name and type. getTypeArray instead finds a styleable int array by reflection on the
 * package's R$styleable class.
 */
package app.alvitia.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * A utility class for retrieving resources and resource identifiers.
 *
 */

public class ResourceUtils {

    public static int getColorRes(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }
    
    public static int getColorByName(Context context, String colorName) {
        // An unknown name gives id 0, and ContextCompat.getColor then throws
        // Resources.NotFoundException, so the color must exist.
        return ContextCompat.getColor(context, getColorRes(context, colorName));
    }

    public static int getDimenRes(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }

    public static int getDrawableRes(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getIdRes(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getLayoutRes(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getPlaceholderIconResourceId(Context context) {
        return getDrawableRes(context, "cp_vector_placeholder_icon");
    }

    public static int getPlaceholderBannerResourceId(Context context) {
        return getDrawableRes(context, "cp_vector_placeholder_banner");
    }

    public static String getStringRes(Context context, String strName) {
        int stringRes = context.getResources().getIdentifier(strName, "string", context.getPackageName());

        // As with colors, a name that resolves to 0 makes getString throw
        // Resources.NotFoundException.
        return context.getString(stringRes);
    }

    public static TypedArray getTypeArray(Context context, String attrName, AttributeSet attribute){
        // Delegates with 0, which selects the two-argument obtainStyledAttributes below.
        return getTypeArray(context, attrName, attribute,0);
    }

    /**
     * Scans the public fields of <package>.R$styleable for one named attrName and reads it as the
     * array of attribute ids. Every Throwable is caught and printed, so a missing class or field,
     * or any reflection failure, returns null.
     */
    public static TypedArray getTypeArray(Context context, String attrName, AttributeSet attribute,int length){
        TypedArray typedArray = null;
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = styleable.getFields();
            for (Field field : fields) {
                if (field.getName().equals(attrName)) {
                    int[] filterAttr = (int[]) field.get(null);
                    // A positive length is passed as the defStyleAttr argument of the
                    // four-argument obtainStyledAttributes, with defStyleRes 0. Zero or less uses
                    // the two-argument form.
                    if (length > 0) {
                        typedArray = context.obtainStyledAttributes(attribute, filterAttr, length, 0);
                    } else {
                        typedArray = context.obtainStyledAttributes(attribute, filterAttr);
                    }
                    // Stops at the first field whose name matches.
                    break;

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return typedArray;
    }
}
