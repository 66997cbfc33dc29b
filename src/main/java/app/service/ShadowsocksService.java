/*
 * Defines a Binder IPC contract for a long-running service and both ends of it. A server-side stub
 * decodes incoming transactions and calls the abstract methods, and a client-side proxy packs each
 * call into a Parcel and sends it through the remote IBinder. Each method has one transaction code
 * counted up from FIRST_CALL_TRANSACTION, and both sides must agree on that code, on the interface
 * token string, and on the order in which arguments are written and read. Calls sent with
 * FLAG_ONEWAY return without waiting and carry no reply, while the others wait for a reply that
 * holds an exception marker and then any result. Callback objects travel as binders and are turned
 * back into ShadowsocksServiceCallback instances on the receiving side.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Clients call these methods. A service implements them by extending the stub, and a client
 * reaches a remote instance through the proxy.
 */
public interface ShadowsocksService extends IInterface {

    /**
     * The service extends this and implements the abstract methods. The Binder framework hands
     * each incoming call to onTransact, which routes it by code.
     */
    public abstract class ShadowsocksServiceStub extends android.os.Binder implements app.service.ShadowsocksService {
        /**
         * Placeholder read when a transaction is not handled by the remote side; it has no effect.
         */
        public static final int FALLBACK_RESULT = 0;

        /**
         * Construct the stub at attach it to the interface.
         */
        public ShadowsocksServiceStub() {
            // attachInterface registers this object under the descriptor, so queryLocalInterface
            // with the same string returns the object itself to callers in the same process
            // instead of a proxy.
            this.attachInterface(this, "com.github.shadowsocks.aidl.IShadowsocksService");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, and the answer lets a
                // caller check which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.github.shadowsocks.aidl.IShadowsocksService");
                    return true;
                }
                case TRANSACTION_getState: {
                    // enforceInterface checks the token that the proxy wrote with
                    // writeInterfaceToken, so a parcel meant for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    int _result = this.getState();
                    // The exception marker must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getProfileName: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    String _result = this.getProfileName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    // A null binder in the parcel leaves the callback null, and that null is
                    // passed to registerCallback.
                    app.service.ShadowsocksServiceCallback _arg0 = null;
                    IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        // If the binder lives in this process, queryLocalInterface returns the
                        // original object and it is used directly. Otherwise a proxy wraps the
                        // binder, and each callback call becomes a transaction back to the caller.
                        IInterface iin = _binder.queryLocalInterface("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                        if (iin != null && iin instanceof ShadowsocksServiceCallback) {
                            _arg0 = (ShadowsocksServiceCallback) iin;
                        } else {
                            _arg0 = new ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.ShadowsocksServiceCallbackProxy(_binder);
                        }
                    }
                    // No reply is written, because the proxy sends this call one-way with a null
                    // reply parcel.
                    this.registerCallback(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    app.service.ShadowsocksServiceCallback _arg0 = null;
                    IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        IInterface iin = _binder.queryLocalInterface("com.github.shadowsocks.aidl.IShadowsocksServiceCallback");
                        if (iin != null && iin instanceof ShadowsocksServiceCallback) {
                            _arg0 = (ShadowsocksServiceCallback) iin;
                        } else {
                            _arg0 = new ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.ShadowsocksServiceCallbackProxy(_binder);
                        }
                    }
                    this.unregisterCallback(_arg0);
                    return true;
                }
                case TRANSACTION_postStatus1: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    int _arg0;
                    // Arguments are read in the order the proxy wrote them, the int first and then
                    // the string. Swapping the order on either side would misread the parcel.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    // This code is sent one-way, so nothing goes into reply.
                    this.postStatus(_arg0, _arg1);
                    return true;
                }
                // Carries the same int and string as the one-way code above, but the sender blocks
                // and expects a reply.
                case TRANSACTION_postStatus2: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.postStatus(_arg0, _arg1);
                    // This code writes a reply, because its sender waits for one and calls
                    // readException on it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSpeedLimit: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    long _arg0;
                    _arg0 = data.readLong();
                    this.setSpeedLimit(_arg0);
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    boolean _arg0;
                    // Booleans travel as an int, and any nonzero value reads as true, which
                    // matches the proxy's 1 or 0.
                    _arg0 = ((data.readInt() != 0));
                    this.setEnabled(_arg0);
                    return true;
                }
                case TRANSACTION_getTraffic: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    long _result = this.getTraffic();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                    // stop runs before the reply is written, so a caller blocked in the proxy's
                    // stop resumes only after this method returns.
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which covers framework codes such as
            // dump and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side view of a remote service. Each method packs its arguments, sends them
         * with transact on mRemote, and for blocking calls unpacks the reply.
         */
        public static final class ShadowsocksServiceProxy implements app.service.ShadowsocksService {
            /**
             * The remote binder. Every call goes through it, and asBinder returns it.
             */
            public IBinder mRemote;

            public ShadowsocksServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final int getState() {
                try {
                    // Parcels come from a pool and go back to it through recycle in the finally
                    // block, even when transact or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        // A flags value of 0 makes this a blocking call that waits for the stub to
                        // fill the reply.
                        if (!mRemote.transact(TRANSACTION_getState, _data, _reply, 0)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                        // readException rethrows any exception the remote side wrote into the
                        // reply. The int result is read only if no exception was written.
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
                } catch (Throwable t) {
                    // sneakyThrow lets a RemoteException from transact escape even though getState
                    // declares no checked exception.
                    throw sneakyThrow(t);
                }
            }

            @Override
            public final String getProfileName() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        if (!mRemote.transact(TRANSACTION_getProfileName, _data, _reply, 0)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                        _reply.readException();
                        // readString can return null, so the profile name that comes back may be
                        // null.
                        _result = _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public final void registerCallback(ShadowsocksServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                    // A null callback is sent as a null binder, which the stub decodes back to
                    // null.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply makes transact return once the call is queued,
                    // without waiting for registerCallback to run. Exceptions thrown on the remote
                    // side are not reported back.
                    if (!mRemote.transact(TRANSACTION_registerCallback, _data, null, FLAG_ONEWAY)) {
                        int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(ShadowsocksServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    if (!mRemote.transact(TRANSACTION_unregisterCallback, _data, null, FLAG_ONEWAY)) {
                        int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void postStatus(int status, String msg) {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        _data.writeInt(status);
                        _data.writeString(msg);
                        // Sent one-way under the postStatus1 code.
                        if (!mRemote.transact(TRANSACTION_postStatus1, _data, null, FLAG_ONEWAY)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public final void reportStatus(int status, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                    _data.writeInt(status);
                    _data.writeString(msg);
                    // A blocking call under the postStatus2 code. Unlike postStatus, it waits for
                    // the remote side and raises remote exceptions through readException.
                    if (!mRemote.transact(TRANSACTION_postStatus2, _data, _reply, 0)) {
                        int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setSpeedLimit(long limit) {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        // The limit goes out as a 64-bit long and is read with readLong on the
                        // stub side. Neither end checks its range.
                        _data.writeLong(limit);
                        if (!mRemote.transact(TRANSACTION_setSpeedLimit, _data, null, FLAG_ONEWAY)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public final void setEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                    // Encoded as 1 or 0 to match the stub's nonzero test.
                    _data.writeInt(((enabled) ? (1) : (0)));
                    if (!mRemote.transact(TRANSACTION_setEnabled, _data, null, FLAG_ONEWAY)) {
                        int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final long getTraffic() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        // Blocking, and the 64-bit value is read after the exception marker.
                        if (!mRemote.transact(TRANSACTION_getTraffic, _data, _reply, 0)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public final void stop() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.shadowsocks.aidl.IShadowsocksService");
                        // Blocking, with an empty reply that only carries a possible exception, so
                        // the caller learns when stop has finished on the service side.
                        if (!mRemote.transact(TRANSACTION_stop, _data, _reply, 0)) {
                            int fallback = ShadowsocksServiceStub.FALLBACK_RESULT;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            /**
             * Rethrows any throwable, checked or not, without declaring it.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Type erasure makes the cast to T do nothing at run time, so the original
                // throwable leaves unchanged, checked or not. The RuntimeException return type
                // only lets callers write throw sneakyThrow(t).
                throw (T) thrown;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method. The proxy and the stub
         * share these constants, so a peer built with different values would dispatch calls to the
         * wrong method.
         */
        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_getProfileName = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_postStatus1 = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_postStatus2 = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_setSpeedLimit = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_getTraffic = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 9);
    }

    public int getState();

    public String getProfileName();

    /**
     * Over the proxy, the RemoteException can only come from transact, because delivery is
     * one-way.
     */
    public void registerCallback(app.service.ShadowsocksServiceCallback cb) throws RemoteException;

    public void unregisterCallback(app.service.ShadowsocksServiceCallback cb) throws RemoteException;

    public void postStatus(int status, String msg);

    public void reportStatus(int status, String msg) throws RemoteException;

    public void setSpeedLimit(long limit);

    public void setEnabled(boolean enabled) throws RemoteException;

    public long getTraffic();

    public void stop();
}
