/*
 * Placement names as string constants; with SOURCE retention the annotation is discarded at
 * compile time.
 */
package app.alvitia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Placement {

    String BACK = "back";
    String AI = "ai";
    String NC = "nc";
    String MC = "mc";
    String FAMILY = "fam";
    String FLOATING = "floating";
    String HOME = "home";
    String RESULT = "result";
    String SOCIAL_WIDGET = "social_widget";

}
