package com.lanbetro.tv.Carcam.framework.net.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;

/**
 * The binding to the command link's service.
 */
public class TCPService implements ServiceConnection {
    private TCPCommService mTCPCommService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the in-process binder that TCPCommService.onBind returns.
        mTCPCommService = ((TCPCommService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect the getter returns null until the next connect, so callers must check
        // it before use.
        mTCPCommService = null;
    }

    public TCPCommService getmTCPCommService() {
        return mTCPCommService;
    }
}
