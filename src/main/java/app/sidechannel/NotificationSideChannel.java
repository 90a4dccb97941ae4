/*
 * Defines a one-way Binder interface with a single call, postNotification, split into Stub and
 * Proxy halves. asInterface gives the in-process implementation when the binder is local, and
 * otherwise a Proxy. The Proxy writes the package name, id, tag and an optional Notification into
 * a Parcel. It sends them as code 1 with FLAG_ONEWAY, so the caller does not wait for the remote
 * side. Stub.onTransact reads the same fields back in the same order and passes them to the
 * implementing subclass.
 */
package app.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface{
		abstract class Stub extends Binder implements NotificationSideChannel{
			public Stub(){
				attachInterface(this, "android.support.v4.app.INotificationSideChannel");
			}

			public static NotificationSideChannel asInterface(IBinder sideChannelBinder){
				if(sideChannelBinder == null){
					return null;
				}
				IInterface sideChannel = sideChannelBinder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
				if(sideChannel != null && sideChannel instanceof NotificationSideChannel){
					return (NotificationSideChannel)sideChannel;
				}
				return new Proxy(sideChannelBinder);
			}

			// Code 1 is postNotification, one-way: package name, id, tag, then a presence flag and the Notification.
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
				// Other codes go to Binder's own handling.
				if(code != 1){
					return super.onTransact(code, data, reply, flags);
				}
				data.enforceInterface("android.support.v4.app.INotificationSideChannel");
				String packageName = data.readString();
				int id = data.readInt();
				String tag = data.readString();
				// The int ahead of the Notification says whether one follows: 0 means null,
				// anything else means a parcelled Notification comes next. Proxy writes 1 or 0 to
				// match.
				Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
				postNotification(packageName, id, tag, notification);
				// Nothing is written to reply, as one-way calls get none.
				return true;
			}
			
			public static class Proxy implements NotificationSideChannel{
				public IBinder remote;
				public Proxy(IBinder sideChannelBinder){
					this.remote = sideChannelBinder;
				}
				@Override
				public IBinder asBinder(){
					return this.remote;
				}
				@Override
				public void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException{
					Parcel _data = Parcel.obtain();
					try{
						_data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
						_data.writeString(packageName);
						_data.writeInt(id);
						_data.writeString(tag);
						if(notification != null){
							_data.writeInt(1);
							notification.writeToParcel(_data, 0);
						}else{
							_data.writeInt(0);
						}
						// One-way call: no reply parcel
						this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
					}finally{
						_data.recycle();
					}
				}
			}
		}
		
		void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;
}
