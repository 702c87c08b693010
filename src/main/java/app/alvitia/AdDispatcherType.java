/*
 * String keys for the two dispatcher kinds; HouseAdInventory treats any value other than PERIODIC
 * as FIXED_DELAY.
 */
package app.alvitia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdDispatcherType {
    String PERIODIC = "periodic";
    String FIXED_DELAY = "fixed_delay";
}
