package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// The callback handed to CustomTabsService.newSession: a local binder the service calls back on.
public class CustomTabsCallback extends Binder implements IInterface{
    @Override
    public IBinder asBinder(){
        return this;
    }
}
