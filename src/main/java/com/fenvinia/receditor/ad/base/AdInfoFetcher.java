/*
 * Reads an advertising ID and a limit-tracking flag by binding to a remote service and making two
 * raw binder transactions. queryAdInfo creates an AdServiceConnection, which passes the binder
 * from onServiceConnected through a blocking queue to takeBinder. BinderProxy then writes the
 * request parcels and reads the replies. The service is unbound on every path after a successful
 * bind.
 */
package com.fenvinia.receditor.ad.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdInfoFetcher {

	public static final class AdInfo{
		private final String advertisingId;
		private final boolean limitAdTrackingEnabled;

		AdInfo(String advertisingId,boolean limitAdTrackingEnabled){
			this.advertisingId = advertisingId;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getAdvertisingId(){
			return advertisingId;
		}
	}

	public static AdInfo queryAdInfo(Context context) {
		// takeBinder blocks until the connection callback fills the queue, and that callback is
		// delivered on the main thread, so waiting there would never return.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(
					"Cannot be called from the main thread");
		}

		AdServiceConnection connection = new AdServiceConnection();
		Intent intent = new Intent(".");
		intent.setPackage("com.google.android.gms");
		// A false result means no binding exists, so null is returned without unbinding.
		if (context.bindService(intent, connection,Context.BIND_AUTO_CREATE)) {
			try {
				// This waits until onServiceConnected supplies the binder. Java evaluates
				// arguments left to right, so the ID transaction runs before the flag transaction.
				BinderProxy bp = new BinderProxy(connection.takeBinder());
				return new AdInfo(bp.getIdFromService(),
						bp.queryLimitAdTracking(true));
			} catch (Exception e) {
				// Any remote or interrupt failure yields null rather than a partly filled AdInfo.
				return null;
			} finally {
				// This runs after both transactions have produced the return value, so the service
				// is released only once they finish.
				context.unbindService(connection);
			}
		}
		return null;
	}

	private static final class BinderProxy implements IInterface {
		private IBinder remote;

		public BinderProxy(IBinder proxy) {
			super();
			this.remote = proxy;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		/**
		 * Transaction code 1 carries only the interface token. The reply begins with an exception
		 * header, which readException rethrows, followed by the ID string.
		 */
		public String getIdFromService() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(".");
				remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				// Parcels come from a pool, so both are recycled even when transact or
				// readException throws.
				reply.recycle();
				data.recycle();
			}
		}

		/**
		 * Transaction code 2 adds the argument as an int, 1 for true and 0 for false. Any non-zero
		 * reply int reads as true.
		 */
		public boolean queryLimitAdTracking(boolean autoGetID) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(".");
				data.writeInt(autoGetID ? 1 : 0);
				remote.transact(2, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}

	private static class AdServiceConnection implements ServiceConnection {
		private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
		boolean binderConsumed = false;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				this.binderQueue.put(service);
			} catch (InterruptedException localInterruptedException) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		/**
		 * The binder is single-use: a second call throws instead of waiting on an empty queue for
		 * another binder.
		 */
		public IBinder takeBinder() throws InterruptedException {
			if (this.binderConsumed)
				throw new IllegalStateException("Binder already consumed");
			this.binderConsumed = true;
			return this.binderQueue.take();
		}
	}
}
