/*
 * Checks the app's binder helpers on Android's Binder and Parcel. A ResultReceiver sent through a
 * parcel still delivers to its onReceiveResult. Proxies write the interface descriptor and then
 * each argument in order, under fixed transaction codes. asInterface returns a local stub as
 * itself, so a proxy's call reaches its methods. Recorder acts as the remote end by keeping each
 * transaction's data for the test to read back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import app.customtabs.CustomTabsCallback;
import app.customtabs.CustomTabsService;
import app.resultreceiver.ResultReceiver;
import app.resultreceiver.ResultReceiverBinder;
import app.sidechannel.NotificationSideChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.raldelia.tubevideodownloader.ProvidersFirstRunner;

@RunWith(ProvidersFirstRunner.class)
public class BinderHelpersTest {

    /** A remote end that keeps what each transaction carried and answers true. */
    static class Recorder extends Binder {
        int code;
        Parcel data = Parcel.obtain();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            // The data is copied so the test can read it after transact returns; rewinding puts
            // the read position at the descriptor.
            this.data.appendFrom(data, 0, data.dataSize());
            this.data.setDataPosition(0);
            if (reply != null) {
                // A reply with no exception followed by 1 lets the boolean calls newSession and
                // warmUp come back true.
                reply.writeNoException();
                reply.writeInt(1);
            }
            return true;
        }
    }

    @Test
    public void resultReachesOnReceiveResultThroughTheBinder() throws Exception {
        Bundle[] received = new Bundle[1];
        int[] code = new int[1];
        // The receiver is built from a parcel that holds only a null binder.
        ResultReceiver receiver = new ResultReceiver(emptyParcel()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle data) {
                code[0] = resultCode;
                received[0] = data;
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The copy made from the parcel is only a binder handle, so a result sent through its
        // callback must still reach the original's onReceiveResult with code 7 and the bundle.
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle bundle = new Bundle();
        bundle.putString("key", "value");
        new ResultReceiverBinder.Stub.Proxy(copy.callback.asBinder()).sendResult(7, bundle);
        assertEquals(7, code[0]);
        assertEquals("value", received[0].getString("key"));
    }

    @Test
    public void proxiesWriteTheirDescriptorThenTheArgumentsInOrder() throws Exception {
        Recorder tabs = new Recorder();
        CustomTabsCallback callback = new CustomTabsCallback();
        assertTrue(CustomTabsService.Stub.asInterface(tabs).newSession(callback));
        // newSession is transaction 3 and warmUp is transaction 2 on the tabs interface;
        // postNotification is transaction 1 on the side channel.
        assertEquals(3, tabs.code);
        // enforceInterface reads and checks the descriptor, leaving the position at the first
        // argument.
        tabs.data.enforceInterface("android.support.customtabs.ICustomTabsService");
        assertEquals(callback, tabs.data.readStrongBinder());
        Recorder warm = new Recorder();
        assertTrue(CustomTabsService.Stub.asInterface(warm).warmUp(42L));
        assertEquals(2, warm.code);
        warm.data.enforceInterface("android.support.customtabs.ICustomTabsService");
        assertEquals(42L, warm.data.readLong());

        Recorder side = new Recorder();
        NotificationSideChannel.Stub.asInterface(side).postNotification("pkg", 5, "tag", null);
        assertEquals(1, side.code);
        side.data.enforceInterface("android.support.v4.app.INotificationSideChannel");
        assertEquals("pkg", side.data.readString());
        assertEquals(5, side.data.readInt());
        assertEquals("tag", side.data.readString());
        // A null notification is written as a 0 flag with nothing after it; a present one starts
        // with 1, as the second call shows.
        assertEquals(0, side.data.readInt());
        Recorder posted = new Recorder();
        NotificationSideChannel.Stub.asInterface(posted).postNotification("pkg", 6, null, new Notification());
        posted.data.enforceInterface("android.support.v4.app.INotificationSideChannel");
        // The package, id and tag are skipped to reach the notification flag.
        posted.data.readString();
        posted.data.readInt();
        posted.data.readString();
        assertEquals(1, posted.data.readInt());
    }

    @Test
    public void aLocalServiceIsFoundAndACallThroughAProxyReachesItsStub() throws Exception {
        Object[] got = new Object[4];
        CustomTabsService.Stub service = new CustomTabsService.Stub() {
            public IBinder asBinder() { return this; }
            public boolean newSession(CustomTabsCallback callback) { got[0] = callback; return true; }
            public boolean warmUp(long flags) { got[1] = flags; return true; }
        };
        // On a local stub, asInterface gives back the stub itself rather than a proxy.
        assertSame(service, CustomTabsService.Stub.asInterface(service));
        CustomTabsCallback callback = new CustomTabsCallback();
        // A Proxy wrapped around the stub still goes through transact, so this checks that the
        // stub's dispatch unpacks the same arguments.
        assertTrue(new CustomTabsService.Stub.Proxy(service).newSession(callback));
        assertTrue(new CustomTabsService.Stub.Proxy(service).warmUp(42L));
        assertSame(callback, got[0]);
        assertEquals(42L, got[1]);

        NotificationSideChannel.Stub channel = new NotificationSideChannel.Stub() {
            public IBinder asBinder() { return this; }
            public void postNotification(String packageName, int id, String tag, Notification notification) {
                got[2] = packageName + id + tag;
                got[3] = notification;
            }
        };
        assertSame(channel, NotificationSideChannel.Stub.asInterface(channel));
        new NotificationSideChannel.Stub.Proxy(channel).postNotification("pkg", 5, "tag", new Notification());
        assertEquals("pkg5tag", got[2]);
        assertNotNull(got[3]);
    }

    /**
     * The ResultReceiver constructor reads from the start of the parcel, so the position is
     * rewound.
     */
    private static Parcel emptyParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        return parcel;
    }
}
