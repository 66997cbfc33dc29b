/*
 * Defines the reverse Binder channel through which the service reports back to a registered
 * client. The client extends the stub to receive calls, and the service uses the proxy to send
 * them. Both methods are one-way, so the service never waits for the client and gets no reply or
 * remote exception from it. The stub reads arguments in the exact order the proxy writes them,
 * under the callback's own interface token and transaction codes.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShadowsocksServiceCallback extends IInterface {
    /**
     * The receiving side extends this, and its binder is what registerCallback sends to the
     * service.
     */
    public abstract class ShadowsocksServiceCallbackStub extends android.os.Binder implements ShadowsocksServiceCallback {
        /**
         * Placeholder read when a transaction is not handled by the remote side; it has no effect.
         */
        public static final int FALLBACK_RESULT = 0;

        public ShadowsocksServiceCallbackStub() {
            // This descriptor must match the string the service's onTransact passes to
            // queryLocalInterface. Otherwise even a callback in the same process would be wrapped
            // in a proxy.
            this.attachInterface(this, "com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                    return true;
                }
                case TRANSACTION_stateChanged: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                    int _arg0;
                    // The order is the int state, then the profile name, then the message, and
                    // either string may be null.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    // No reply is written, because the proxy sends this call one-way.
                    this.stateChanged(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_trafficUpdated: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                    long _arg0;
                    // Five longs are read in the proxy's order: tx rate, rx rate, tx total, rx
                    // total, filtered. A mismatched order would silently swap values rather than
                    // fail.
                    _arg0 = data.readLong();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    long _arg3;
                    _arg3 = data.readLong();
                    long _arg4;
                    _arg4 = data.readLong();
                    this.trafficUpdated(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class ShadowsocksServiceCallbackProxy implements app.service.ShadowsocksServiceCallback {
            /**
             * The binder received from the client that registered this callback.
             */
            public IBinder mRemote;

            public ShadowsocksServiceCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            public final IBinder asBinder() {
                return mRemote;
            }

            public final void stateChanged(int state, String profileName, String msg) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                    _data.writeInt(state);
                    _data.writeString(profileName);
                    _data.writeString(msg);
                    // One-way, so the call returns once it is queued. transact can still throw a
                    // RemoteException, for example when the client process has died.
                    if (!mRemote.transact(TRANSACTION_stateChanged, _data, null, FLAG_ONEWAY)) {
                        int fallback = ShadowsocksServiceCallbackStub.FALLBACK_RESULT;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public final void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal, long filtered) {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                        _data.writeLong(txRate);
                        _data.writeLong(rxRate);
                        _data.writeLong(txTotal);
                        _data.writeLong(rxTotal);
                        _data.writeLong(filtered);
                        if (!mRemote.transact(TRANSACTION_trafficUpdated, _data, null, FLAG_ONEWAY)) {
                            int fallback = ShadowsocksServiceCallbackStub.FALLBACK_RESULT;
                        }
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    // Lets a RemoteException from transact escape even though trafficUpdated
                    // declares none.
                    throw sneakyThrow(t);
                }
            }

            /**
             * Rethrows any throwable, checked or not, without declaring it.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is erased, so the throwable passes out unchanged.
                throw (T) thrown;
            }
        }

        /**
         * Codes start again at FIRST_CALL_TRANSACTION. They only need to be unique within this
         * interface, because each binder dispatches its own codes.
         */
        static final int TRANSACTION_stateChanged = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_trafficUpdated = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void stateChanged(int state, String profileName, String msg) throws android.os.RemoteException;

    public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal, long filtered);
}
