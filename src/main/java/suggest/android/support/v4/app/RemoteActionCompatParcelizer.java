/*
 * Re-exposes the parent parcelizer's static read and write under this package, passing each call
 * and its arguments straight through so both classes use one serialization format.
 */
package suggest.android.support.v4.app;

import suggest.androidx.core.app.RemoteActionCompat;
import suggest.androidx.versionedparcelable.VersionedParcel;

public final class RemoteActionCompatParcelizer extends suggest.androidx.core.app.RemoteActionCompatParcelizer {
    public static RemoteActionCompat read(VersionedParcel versionedParcel) {
        return suggest.androidx.core.app.RemoteActionCompatParcelizer.read(versionedParcel);
    }

    public static void write(RemoteActionCompat remoteActionCompat, VersionedParcel versionedParcel) {
        suggest.androidx.core.app.RemoteActionCompatParcelizer.write(remoteActionCompat, versionedParcel);
    }
}
