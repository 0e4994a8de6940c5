// Stand-in for the dashcam and for the maker's servers, which can't be had here: a small program over a folder.
// HTTP: ini.htm?cmd=... answers the camera's lists, built from the folder's files (loop/, alarm/, back/, title/,
// image/, gps/); any other path serves that file from the folder, 404 when absent. Started on port 80 over a
// folder holding sys/appupdate, sys/hwupdate and icons, it serves the maker's names (mapped to 127.0.0.1 by a
// hosts file). TCP: the command link; on connect it sends its model name, and a delete command deletes the file
// and answers the reply code, payload 0 deleted or 1 not found.
// Run: java -cp target/classes standin.CameraStandIn <folder> <httpPort> <tcpPort> <model> [makerFolder]
package standin;

import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommandConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class CameraStandIn {
    private final File folder;
    private final String model;
    private final HttpServer http;
    private final ServerSocket tcp;
    private final List<Socket> links = new CopyOnWriteArrayList<>();

    /** Ports of 0 pick free ones; a tcpPort below 0 starts no command link. */
    public CameraStandIn(File folder, int httpPort, int tcpPort, String model) throws IOException {
        this.folder = folder;
        this.model = model;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::answer);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        tcp = tcpPort < 0 ? null : new ServerSocket(tcpPort, 50, java.net.InetAddress.getByName("127.0.0.1"));
        if (tcp != null) {
            Thread t = new Thread(this::accept, "camera-tcp");
            t.setDaemon(true);
            t.start();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        if (tcp != null) {
            tcp.close();
        }
        for (Socket link : links) {
            link.close();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        byte[] body = null;
        if (path.equals("/ini.htm") && query != null && query.startsWith("cmd=")) {
            String list = list(query.substring(4));
            body = list == null ? null : list.getBytes(StandardCharsets.UTF_8);
        } else {
            File f = new File(folder, path);
            if (f.isFile() && f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(f.toPath());
            }
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private String list(String cmd) {
        switch (cmd) {
            case "commonvideolist":
                return videos("loop", false);
            case "alarmvideolist":
                return videos("alarm", true);
            case "backcommonvideolist":
                return videos("back", false);
            case "alarmimagelist": {
                StringBuilder sb = new StringBuilder("{\"jpgfolder\":\"image\",\"jpgdata\":[");
                for (String name : names("image", ".JPG")) {
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"filename\":\"").append(name).append("\"}");
                }
                return sb.append("]}").toString();
            }
            case "gpsdatalist": {
                StringBuilder sb = new StringBuilder("{\"gpsfolder\":\"gps\",\"gpsdata\":[");
                for (String name : names("gps", "")) {
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append('"').append(name).append('"');
                }
                return sb.append("]}").toString();
            }
            default:
                return null;
        }
    }

    private String videos(String mp4folder, boolean trigger) {
        StringBuilder sb = new StringBuilder("{\"mp4folder\":\"" + mp4folder + "\",\"titlefolder\":\"title\",\"mp4data\":[");
        for (String name : names(mp4folder, ".MP4")) {
            String base = name.substring(0, name.length() - 4);
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                    .append("{\"filename\":\"").append(name).append("\",\"title\":\"").append(base).append(".JPG\"");
            if (trigger) {
                sb.append(",\"trigger\":\"").append(base.charAt(base.length() - 1)).append('"');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private String[] names(String sub, String suffix) {
        String[] names = new File(folder, sub).list((dir, name) -> name.endsWith(suffix) && new File(dir, name).isFile());
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                links.add(s);
                Thread t = new Thread(() -> serve(s), "camera-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            send(out, TCPCommandConstant.CMD_SYNC_MODEL_INFO, model);
            while (true) {
                int header = in.readInt();
                int version = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (header != TCPCommandConstant.PROTOCOL_HEADER || version != TCPCommandConstant.PROTOCOL_VERSION || body.length < 4) {
                    return;
                }
                int cmd = ((body[0] & 0xff) << 24) | ((body[1] & 0xff) << 16) | ((body[2] & 0xff) << 8) | (body[3] & 0xff);
                String payload = new String(body, 4, body.length - 4, StandardCharsets.UTF_8);
                String sub = cmd == TCPCommandConstant.CMD_DELETE_ALARM_IMG_FILE ? "image"
                        : cmd == TCPCommandConstant.CMD_DELETE_ALARM_VIDEO_FILE ? "alarm"
                        : cmd == TCPCommandConstant.CMD_DELETE_COMMON_VIDEO_FILE ? "loop" : null;
                if (sub != null) {
                    File f = new File(new File(folder, sub), payload);
                    boolean deleted = !payload.contains("/") && f.isFile() && f.delete();
                    send(out, cmd + 1, deleted ? "0" : "1");
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private static synchronized void send(DataOutputStream out, int cmd, String payload) throws IOException {
        byte[] text = payload.getBytes(StandardCharsets.UTF_8);
        out.writeInt(TCPCommandConstant.PROTOCOL_HEADER);
        out.writeInt(TCPCommandConstant.PROTOCOL_VERSION);
        out.writeInt(4 + text.length);
        out.writeInt(cmd);
        out.write(text);
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]);
        System.out.println("camera: http " + camera.httpPort() + ", tcp " + camera.tcpPort());
        if (args.length > 4) {
            new CameraStandIn(new File(args[4]), 80, -1, args[3]);
            System.out.println("maker's servers: http 80");
        }
    }
}
