package com.evrivo.migration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Asks the DrmInformerService of an installed older app (through a Messenger) whether that copy is
 * licensed. The listener gets one answer; no service, an error or a timeout answer "not licensed".
 */
public final class DrmServiceConnection implements ServiceConnection {
    static final int MSG_CHECK_LICENSE = 1;
    private static final long TIMEOUT_MS = 5000;
    private static final long EXTENDED_TIMEOUT_MS = 20000;

    public final String packageName;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            deliver(msg.getData() != null && msg.getData().getBoolean("licensed", false));
            return true;
        }
    });
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(false);
        }
    };
    private long timeoutMs = TIMEOUT_MS;
    private ResponseListener listener;
    private boolean bound;

    public DrmServiceConnection(Context context, String packageName) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.packageName = packageName;
    }

    public final void extendTimeout() {
        timeoutMs = EXTENDED_TIMEOUT_MS;
    }

    public final void bind(ResponseListener listener) {
        this.listener = listener;
        ComponentName service = findService();
        try {
            bound = service != null && context.bindService(new Intent().setComponent(service), this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (bound) {
            handler.postDelayed(timeout, timeoutMs);
        } else {
            handler.post(timeout);
        }
    }

    private ComponentName findService() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (service.name.endsWith("DrmInformerService")) {
                        return new ComponentName(packageName, service.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /** Stops the check: the listener gets no answer. */
    public final void unbind() {
        listener = null;
        release();
    }

    private void release() {
        handler.removeCallbacks(timeout);
        handler.removeMessages(MSG_CHECK_LICENSE);
        if (bound) {
            bound = false;
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    private void deliver(boolean licensed) {
        ResponseListener target = listener;
        listener = null;
        release();
        if (target != null) {
            target.onResult(new DrmResponse(licensed));
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Message request = Message.obtain(null, MSG_CHECK_LICENSE);
        request.replyTo = new Messenger(handler);
        try {
            new Messenger(binder).send(request);
        } catch (RemoteException e) {
            deliver(false);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (listener != null) {
            deliver(false);
        }
    }
}
