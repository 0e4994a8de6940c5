/*
 * Bound service that keeps one TCP command link to the camera. onCreate starts a thread that
 * connects, reads frames in a loop and hands each one to onFrame; after a drop it waits two
 * seconds and reconnects. Requests are framed on the caller's thread and written from one writer
 * thread. Each request first queues its callback with the reply code it expects, which is the
 * request code plus one. A reply takes the oldest matching entry, and its callback runs on the
 * main thread. Success requires a payload of exactly "0".
 */
package com.lanbetro.tv.Carcam.framework.net.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.framework.callback.INetCallBack;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.videolan.libvlc.VLCApplication;

/**
 * The command link to the camera over TCP. A frame is a 12-byte header (PROTOCOL_HEADER, PROTOCOL_VERSION and
 * the body's length, big-endian ints), then the body: the command code and a UTF-8 payload. The link connects
 * to the camera's host on the TCP port setting, and reconnects when it drops.
 */
public class TCPCommService extends Service {
    private static final String TAG = "TCPCommService";
    /** The model name the camera reported on connect. */
    public static String ProductModel = "";

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread writes every request in submission order, so two frames never interleave on
     * the socket.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /** Callbacks waiting for a reply, with the reply code each waits for, in the order sent. */
    private final LinkedList<Object[]> pending = new LinkedList<>();
    /**
     * Both fields are written by one thread and read by others, the link thread and the writer
     * thread, so they are volatile.
     */
    private volatile boolean running;
    private volatile Socket socket;

    public class LocalBinder extends Binder {
        public TCPCommService getService() {
            return TCPCommService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag must be set before the thread starts, or the link loop would exit at once.
        running = true;
        new Thread("tcp-link") {
            @Override
            public void run() {
                link();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        running = false;
        // Closing the socket makes the link thread's blocked readInt throw, which ends the loop
        // now that running is false. shutdown lets writer tasks already queued still run.
        close();
        writer.shutdown();
        super.onDestroy();
    }

    private void link() {
        while (running) {
            // Only the host part is kept: for an ip value of the form host:port, the text before
            // the first ':' is used.
            String host = VLCApplication.getInstrance().ip.split(":")[0];
            int port = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(VLCApplication.KEY_TCP_PORT, getString(R.string.default_camera_tcp_port)));
            // try-with-resources closes the socket on every exit, whether by a read error, a bad
            // frame or the break below.
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(host, port), 3000);
                // The socket is published before the running check. A destroy that closed an older
                // socket can then be seen here, and the new one is closed by the break.
                socket = s;
                if (!running) {
                    break;
                }
                Constant.CarRecordContant.bConnected = true;
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    // Two big-endian ints must match the header and version constants. Anything
                    // else throws, which drops the link and reconnects.
                    if (in.readInt() != TCPCommandConstant.PROTOCOL_HEADER || in.readInt() != TCPCommandConstant.PROTOCOL_VERSION) {
                        throw new IOException("not a frame");
                    }
                    // The third int is the body length. A negative length throws
                    // NegativeArraySizeException, and a body shorter than 4 bytes makes getInt
                    // throw. Both are RuntimeExceptions caught below, so they also trigger a
                    // reconnect.
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    ByteBuffer buffer = ByteBuffer.wrap(body);
                    int cmd = buffer.getInt();
                    // The body's first 4 bytes are the command code, and the remaining bytes are
                    // the UTF-8 payload.
                    onFrame(cmd, new String(body, 4, body.length - 4, StandardCharsets.UTF_8));
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "link: " + e);
            }
            // On any exit from the read loop, the socket is cleared so writers fail fast, the
            // connected flag is dropped, and the thread waits 2000 ms before retrying. An
            // interrupt during the wait ends the thread.
            socket = null;
            Constant.CarRecordContant.bConnected = false;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void onFrame(int cmd, final String payload) {
        // The model-info push is unsolicited, so it is stored and never matched against a pending
        // callback.
        if (cmd == TCPCommandConstant.CMD_SYNC_MODEL_INFO) {
            ProductModel = payload;
            return;
        }
        Object[] waiting = null;
        synchronized (pending) {
            // The list is searched from its head, and requests are appended, so the oldest request
            // waiting for this code is answered first. The loop breaks right after remove, which
            // avoids a ConcurrentModificationException. A reply that matches no entry is dropped.
            for (Object[] p : pending) {
                if ((Integer) p[0] == cmd) {
                    waiting = p;
                    pending.remove(p);
                    break;
                }
            }
        }
        // An entry queued with a null callback is still consumed by its reply, but nothing is
        // called.
        if (waiting != null && waiting[1] != null) {
            final INetCallBack callback = (INetCallBack) waiting[1];
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "0" counts as success. For a delete, "1" (not found) and
                    // any other text go to onFail with the reply code.
                    if (payload.equals("0")) {
                        callback.onSuccess(payload, cmd);
                    } else {
                        callback.onFail(payload, cmd);
                    }
                }
            });
        }
    }

    /** A frame: the 12-byte header, the command code and the UTF-8 payload. */
    public static byte[] frame(int cmd, String payload) {
        byte[] text = payload.getBytes(StandardCharsets.UTF_8);
        // The length field counts the 4-byte command code plus the payload, which matches what
        // link reads. For example, the payload "ab" gives a 6-byte body and an 18-byte frame with
        // the 12-byte header.
        return ByteBuffer.allocate(TCPCommandConstant.PROTOCOL_HEAD_LEN + 4 + text.length)
                .putInt(TCPCommandConstant.PROTOCOL_HEADER)
                .putInt(TCPCommandConstant.PROTOCOL_VERSION)
                .putInt(4 + text.length)
                .putInt(cmd)
                .put(text)
                .array();
    }

    /**
     * Asks the camera to delete a file: type 0 a photo, 1 an alarm clip, 2 a loop clip. The camera's answer,
     * 0 deleted or 1 not found, reaches the callback when one is given.
     */
    public void DeleteCarcamMediaFile(String name, int type, final INetCallBack callback) {
        // The photo and alarm-clip types get their own commands, and every other type value falls
        // through to the common-clip delete command.
        final int cmd = type == TCPCommandConstant.CarcamFileType.Alarm_Img ? TCPCommandConstant.CMD_DELETE_ALARM_IMG_FILE
                : type == TCPCommandConstant.CarcamFileType.Alarm_Video ? TCPCommandConstant.CMD_DELETE_ALARM_VIDEO_FILE
                : TCPCommandConstant.CMD_DELETE_COMMON_VIDEO_FILE;
        final byte[] frame = frame(cmd, name);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // The reply is expected with code cmd + 1.
                Object[] waiting = {cmd + 1, callback};
                synchronized (pending) {
                    // The entry is queued before the write, so a reply that arrives right after
                    // the flush still finds its waiting entry.
                    pending.add(waiting);
                }
                try {
                    // The socket is read once into a local, so a concurrent reconnect cannot swap
                    // it between the null check and the write.
                    Socket s = socket;
                    if (s == null) {
                        throw new IOException("not connected");
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "send: " + e);
                    // On a failed send the entry is withdrawn so that a later reply with the same
                    // code does not reach this callback. The caller then gets onFail with a null
                    // payload and code cmd + 1, on the main thread.
                    synchronized (pending) {
                        pending.remove(waiting);
                    }
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(null, cmd + 1);
                            }
                        });
                    }
                }
            }
        });
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close: " + e);
        }
    }
}
