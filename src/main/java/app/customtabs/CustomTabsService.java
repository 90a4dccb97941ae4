/*
 * Defines a two-call Binder interface, warmUp and newSession, split into the usual Stub and Proxy
 * halves. A client passes a service's IBinder to asInterface. It gets the service object itself
 * when that object lives in the same process. Otherwise it gets a Proxy that packs the arguments
 * into a Parcel and sends them with transact. On the receiving side, Stub.onTransact checks the
 * interface token, unpacks the argument and calls the implementing subclass. It then writes a
 * no-exception marker and the boolean result. The descriptor string and the codes 2 and 3 must
 * match on both sides.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Binder interface registered under the "android.support.customtabs.ICustomTabsService" descriptor.
public interface CustomTabsService extends IInterface{
    abstract class Stub extends Binder implements CustomTabsService{
        public Stub(){
            // Registers this object under the descriptor, so queryLocalInterface on its own binder
            // returns this object in-process.
            attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        public static CustomTabsService asInterface(IBinder binder){
            if(binder == null){
                return null;
            }
            // A non-null result means the binder is local, so the object is returned as is and no
            // parceling takes place.
            IInterface interface_ = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if(interface_ != null && interface_ instanceof CustomTabsService){
                return (CustomTabsService)interface_;
            }
            return new Proxy(binder);
        }

        // Code 2 is warmUp (the flags), code 3 newSession (the callback's binder); both reply with the result.
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            // Any other code goes to Binder's own handling.
            if(code != 2 && code != 3){
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token the caller wrote differs from this
            // descriptor.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            boolean result = code == 2 ? warmUp(data.readLong()) : newSession((CustomTabsCallback) data.readStrongBinder());
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false; Proxy reads any non-zero
            // value as true.
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        
        public static class Proxy implements CustomTabsService{
            public IBinder remote;
            public Proxy(IBinder binder){
                this.remote = binder;
            }
            @Override
            public IBinder asBinder(){
                return this.remote;
            }
            @Override
            public boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(customTabsCallback.asBinder());
                    this.remote.transact(3, _data, _reply, 0);
                    // If the remote side reported an exception instead of a result, it is rethrown
                    // here before the int is read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                }finally{
                    // Both parcels come from a shared pool and go back in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean warmUp(long flags) throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                }finally{
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    
    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;
    
    boolean warmUp(long flags) throws RemoteException;
}
