/*
 * Stand-in for the driving recorder (dash cam), a device on its own Wi-Fi: a small HTTP server on this machine
 * (127.0.0.1, a free port) that answers the recorder commands the app sends (GET /?custom=1&cmd=CODE&par=N&str=S,
 * replies in the XML the app's DrivingRecorderSaxHandler reads) and serves its recorded files and their thumbnails.
 * It keeps its own state: start-up key (the last four characters of its device id), clock, settings, recording,
 * the memory card with normal and emergency recordings, delete and format, and a firmware update (the file posted to
 * the upload address it gives, then run on the update command). No live video (RTSP). start() points the app at it
 * through the system property dvr.host (DvrUrls.HOST_PROPERTY).
 */
package stub.recorder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInRecorder {

    /** the system property that DvrUrls reads the recorder's address from */
    public static final String HOST_PROPERTY = "dvr.host";

    /** a recording on the memory card: its path on the card ("A:/CARDV/..."), its time (yyyy/MM/dd HH:mm:ss) */
    public static final class Recording {
        public final String path;
        public final String time;
        final byte[] video;
        final byte[] thumbnail;

        Recording(String path, String time, byte[] video, byte[] thumbnail) {
            this.path = path;
            this.time = time;
            this.video = video;
            this.thumbnail = thumbnail;
        }

        String name() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        /** the thumbnail's address on the recorder, relative to its root */
        String cover() {
            return "CARDV/THUMB/" + name().replace(".MP4", ".JPG");
        }
    }

    private static StandInRecorder instance;

    private final HttpServer server;
    private final String deviceId;
    private String version;
    /** the firmware file last uploaded, run on the update command */
    private byte[] uploaded;
    /** settings by command code: 2002 parking recording, 2003 loop length (min), 2011 event sensitivity, ... */
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<Recording> card = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private boolean started;
    private boolean recording;
    private int mode = 1;
    private String date = "";
    private String clock = "";
    private long cardBytes = 32L * 1024 * 1024 * 1024;

    private StandInRecorder(String deviceId, String version) throws IOException {
        this.deviceId = deviceId;
        this.version = version;
        defaults();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "recorder-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a recorder with [deviceId] and firmware [version] and points the app at it; stop() ends it. */
    public static synchronized StandInRecorder start(String deviceId, String version) {
        stop();
        try {
            instance = new StandInRecorder(deviceId, version);
        } catch (IOException e) {
            throw new IllegalStateException("recorder stand-in cannot listen", e);
        }
        System.setProperty(HOST_PROPERTY, "127.0.0.1:" + instance.server.getAddress().getPort());
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
            System.clearProperty(HOST_PROPERTY);
        }
    }

    private void defaults() {
        settings.put("2002", "0");
        settings.put("2003", "3");
        settings.put("2011", "2");
    }

    /** Records a clip at [time] (yyyy/MM/dd HH:mm:ss): a normal one (REC) or an event one (EMR), front camera. */
    public synchronized Recording record(String time, boolean event) {
        String stamp = time.replace("/", "").replace(":", "").replace(" ", "_");
        String folder = event ? "EMR" : "MOVIE";
        String path = "A:/CARDV/" + folder + "/" + (event ? "EMR_" : "REC_") + stamp + "_A.MP4";
        byte[] video = ("stand-in recording " + path).getBytes(StandardCharsets.UTF_8);
        Recording recordingFile = new Recording(path, time, video, thumbnail(event ? Color.RED : Color.BLUE));
        card.add(recordingFile);
        return recordingFile;
    }

    public synchronized List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Recording r : card) {
            paths.add(r.path);
        }
        return paths;
    }

    public synchronized String setting(String code) {
        return settings.get(code);
    }

    /** the command codes received, oldest first */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** the firmware version it runs */
    public synchronized String version() {
        return version;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    private static byte[] thumbnail(Color color) {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/xml";
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod()) && "/upload".equals(path)) {
            body = upload(exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if ("/".equals(path)) {
            body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } else {
            body = file(path.substring(1));
            type = path.endsWith(".JPG") ? "image/jpeg" : "video/mp4";
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps the firmware file of an upload (a multipart form; the file's bytes are taken whole). */
    private synchronized String upload(byte[] form) {
        uploaded = form;
        return "{\"status\":0,\"desc\":\"\",\"data\":\"\"}";
    }

    /** The version a firmware file names in its first line ("... firmware VERSION"), or null. */
    private static String firmwareVersion(byte[] form) {
        String text = new String(form, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(FIRMWARE_MARK);
        if (at < 0) {
            return null;
        }
        int end = at + FIRMWARE_MARK.length();
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return text.substring(at + FIRMWARE_MARK.length(), end);
    }

    /** what a recorder firmware file starts with, followed by its version */
    public static final String FIRMWARE_MARK = "recorder firmware ";

    private synchronized byte[] file(String relative) {
        for (Recording r : card) {
            if (relative.equals(r.path.substring(3))) {
                return r.video;
            }
            if (relative.equals(r.cover())) {
                return r.thumbnail;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The recorder's reply to one command. */
    private synchronized String answer(Map<String, String> params) {
        String cmd = params.getOrDefault("cmd", "");
        String par = params.get("par");
        String str = params.getOrDefault("str", "");
        commands.add(cmd);
        if (!"8099".equals(cmd) && !started) {
            return reply(cmd, "-1", "");
        }
        switch (cmd) {
            case "8099": // start-up with the key
                started = str.equals(deviceId.substring(Math.max(0, deviceId.length() - 4)));
                return reply(cmd, started ? "0" : "-1", "");
            case "3012": // firmware version
                return reply(cmd, "0", "<String>" + version + "</String>");
            case "8008": // registered
                return reply(cmd, "0", "<Value>1</Value>");
            case "8009":
                return reply(cmd, "0", "");
            case "3005":
                date = str;
                return reply(cmd, "0", "");
            case "3006":
                clock = str;
                return reply(cmd, "0", "");
            case "3014": { // all settings, each as its command and value
                StringBuilder all = new StringBuilder();
                for (Map.Entry<String, String> s : settings.entrySet()) {
                    all.append("<Cmd>").append(s.getKey()).append("</Cmd>\n<Status>").append(s.getValue()).append("</Status>\n");
                }
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + all + "</Function>\n";
            }
            case "2002":
            case "2003":
            case "2011":
            case "3028":
                if (par == null) {
                    return reply(cmd, "-1", "");
                }
                settings.put(cmd, par);
                return reply(cmd, "0", "");
            case "2001": // record on/off
                recording = "1".equals(par);
                return reply(cmd, "0", "");
            case "3001": // mode: 1 record, 0 photo, 2 playback
                mode = par == null ? mode : Integer.parseInt(par);
                return reply(cmd, "0", "");
            case "3037":
                return reply(cmd, "0", "<Value>" + mode + "</Value>");
            case "3024": // memory card: 1 inserted
                return reply(cmd, "0", "<Value>1</Value>");
            case "3017": { // free space (bytes)
                long used = 0;
                for (Recording r : card) {
                    used += r.video.length;
                }
                return reply(cmd, "0", "<Value>" + (cardBytes - used) + "</Value>");
            }
            case "3015": { // file list
                StringBuilder list = new StringBuilder("<LIST>\n");
                for (Recording r : card) {
                    list.append("<ALLFile><File>\n<NAME>").append(r.name()).append("</NAME>\n<FPATH>").append(r.path)
                            .append("</FPATH>\n<SIZE>").append(r.video.length).append("</SIZE>\n<TIME>").append(r.time)
                            .append("</TIME>\n<COVER>").append(r.cover()).append("</COVER>\n</File></ALLFile>\n");
                }
                list.append("</LIST>\n");
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + list;
            }
            case "4003": { // delete a file
                for (Recording r : card) {
                    if (r.path.equals(str)) {
                        card.remove(r);
                        return reply(cmd, "0", "");
                    }
                }
                return reply(cmd, "-1", "");
            }
            case "3010": // format the card
                card.clear();
                return reply(cmd, "0", "");
            case "3026": // where to upload a firmware file
                return reply(cmd, "0", "<String>http://127.0.0.1:" + server.getAddress().getPort() + "/upload</String>");
            case "3013": { // install the uploaded firmware
                String next = uploaded == null ? null : firmwareVersion(uploaded);
                if (next == null) {
                    return reply(cmd, "-1", "");
                }
                version = next;
                uploaded = null;
                return reply(cmd, "0", "");
            }
            case "3011": // factory settings
                settings.clear();
                defaults();
                return reply(cmd, "0", "");
            default:
                return reply(cmd, "-256", "");
        }
    }

    private static String reply(String cmd, String status, String more) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + more + "</Function>\n";
    }
}
