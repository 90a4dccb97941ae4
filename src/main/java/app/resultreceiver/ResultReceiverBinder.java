/*
 * Defines the binder contract for sending a result code and an optional Bundle to a receiver,
 * which may be in another process. Stub is the receiving side: it registers itself under
 * DESCRIPTOR and turns incoming transaction 1 into sendResult. asInterface gives callers either
 * the local Stub itself or a Proxy. The Proxy writes the same parcel layout and sends it one-way,
 * so sendResult does not wait for the receiver.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Binder interface registered under the "android.support.v4.os.IResultReceiver" descriptor.
public interface ResultReceiverBinder extends IInterface{
    /**
     * Both sides must use this exact string: the proxy writes it as the interface token and the
     * stub checks it, so a mismatch makes enforceInterface throw.
     */
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    abstract class Stub extends Binder implements ResultReceiverBinder{
        public Stub(){
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultReceiverBinder asInterface(IBinder binder){
            if(binder == null){
                return null;
            }
            // In the same process queryLocalInterface returns the Stub, so calls skip parceling;
            // otherwise a Proxy wraps the remote binder.
            IInterface interface_ = binder.queryLocalInterface(DESCRIPTOR);
            if(interface_ != null && interface_ instanceof ResultReceiverBinder){
                return (ResultReceiverBinder)interface_;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder(){
            return this;
        }

        // Code 1 is sendResult: the result code, then a presence flag and the Bundle.
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            if(code != 1){
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            // A flag of 0 means no Bundle, which matches the proxy's writeInt(0); any other value
            // means a Bundle follows.
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            sendResult(resultCode, resultData);
            return true;
        }

        public static class Proxy implements ResultReceiverBinder{
            public IBinder remote;
            public Proxy(IBinder binder){
                this.remote = binder;
            }
            @Override
            public IBinder asBinder(){
                return this.remote;
            }
            @Override
            public void sendResult(int resultCode, Bundle resultData) throws RemoteException{
                Parcel _data = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    if(resultData != null){
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    }else{
                        _data.writeInt(0);
                    }
                    // One-way call: no reply parcel
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                }finally{
                    // The parcel is returned to the pool even when transact throws.
                    _data.recycle();
                }
            }
        }
    }

    /**
     * On the stub side, onTransact calls this after unpacking the parcel; for remote callers it
     * runs on a binder thread.
     */
    void sendResult(int resultCode, Bundle resultData) throws RemoteException;
}
