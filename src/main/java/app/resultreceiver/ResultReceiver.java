/*
 * Makes a Parcelable result receiver whose only parcelled state is a binder. Writing it to a
 * Parcel creates a local ResultCallback binder once and sends that. Reading it back through
 * CREATOR wraps the received binder with ResultReceiverBinder.Stub.asInterface. A result arriving
 * on the callback reaches onReceiveResult. That method is empty here, so only an overriding
 * subclass acts on results.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint(value={"BanParcelableUsage"})
public class ResultReceiver implements Parcelable{
    public static final Creator<ResultReceiver> CREATOR;
    public ResultReceiverBinder callback;
    public final Handler handler=null;
    
    public ResultReceiver(Parcel in){
        this.callback=ResultReceiverBinder.Stub.asInterface(in.readStrongBinder());
    }
    
    public void onReceiveResult(int resultCode, Bundle data){
    }
    
    @Override
    public int describeContents(){
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags){
        // The lock makes concurrent writes share one ResultCallback instead of each creating its
        // own binder.
        synchronized (this) {
            if (callback == null) {
                callback = new ResultCallback();
            }
            out.writeStrongBinder(callback.asBinder());
        }
    }
    
    static{
        CREATOR = new Creator<ResultReceiver>() {
            @Override
            public ResultReceiver createFromParcel(Parcel in) {
                return new ResultReceiver(in);
            }
            @Override
            public ResultReceiver[] newArray(int size) {
                return new ResultReceiver[size];
            }
        };
    }
    
    public class ResultCallback extends ResultReceiverBinder.Stub{
        @Override
        public void sendResult(int resultCode, Bundle resultData){
            // handler is final and null, so the result goes to onReceiveResult directly, on the
            // thread that runs sendResult.
            if(handler != null){
                handler.post(new DeliverResult(resultCode, resultData));
            }else{
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    public class DeliverResult implements Runnable{
            public final int resultCode;
            public final Bundle resultData;
            
            public DeliverResult(int resultCode, Bundle resultData){
                this.resultCode = resultCode;
                this.resultData = resultData;
            }
            
            @Override
            public void run(){
                onReceiveResult(resultCode, resultData);
            }
        }
}
