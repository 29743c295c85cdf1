package com.vallaren.standin.vehicle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the vehicle's network side (its Wi-Fi link to the app), a TCP server on this
 * machine that speaks the link's frames, written from the app's side of them
 * (com.vallaren.blesdk.socket.NetStrProtocolUtil): 5aa5, Len, type, msgType, seq, data area,
 * CRC16 (key 0xE32A), 96. It answers with the request's type with bit 0x80 set, and keeps
 * its own state: the control settings written to it, the last text it got, and the last
 * picture or file sent to it.
 */
public class StandInVehicleNet implements AutoCloseable {
    private final ServerSocket server;
    private final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private volatile String lastText;
    private volatile byte[] lastFile;
    private volatile int lastWidth;
    private volatile int lastHeight;
    // the file being received
    private int fileSize;
    private int filePacket;  // the size of a packet but the last
    private int width;
    private int height;
    private byte[] file;
    private boolean[] got;
    // a text command arriving in several frames
    private final ByteArrayOutputStream textParts = new ByteArrayOutputStream();

    public StandInVehicleNet() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "standin-vehicle-net");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String getSetting(String msgType) {
        return settings.get(msgType.toLowerCase());
    }

    public String getLastText() {
        return lastText;
    }

    public byte[] getLastFile() {
        return lastFile;
    }

    public int getLastWidth() {
        return lastWidth;
    }

    public int getLastHeight() {
        return lastHeight;
    }

    /** The frames handled, as "ctrl 05", "text", "file 01/02". */
    public List<String> getLog() {
        return log;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                s.setTcpNoDelay(true);
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                    byte[] b = buf.toByteArray();
                    int at = 0;
                    while (b.length - at >= 4) {
                        if ((b[at] & 0xFF) != 0x5a || (b[at + 1] & 0xFF) != 0xa5) {
                            at++;
                            continue;
                        }
                        int len = ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
                        if (b.length - at < len + 4) break;
                        byte[] frame = Arrays.copyOfRange(b, at, at + len + 4);
                        at += len + 4;
                        byte[] reply = onFrame(frame);
                        if (reply != null) {
                            out.write(reply);
                            out.flush();
                        }
                    }
                    buf.reset();
                    buf.write(b, at, b.length - at);
                }
            } catch (IOException e) {
                // the app closed the link, or the server was closed
            }
        }
    }

    /** The answer to one frame, or null when none is due. */
    private byte[] onFrame(byte[] f) {
        int n = f.length;
        if (f[n - 1] != (byte) 0x96 || crc16(f, n - 3) != (((f[n - 3] & 0xFF) << 8) | (f[n - 2] & 0xFF))) {
            log.add("bad frame");
            return null;
        }
        int type = f[4] & 0xFF;
        int msg = f[5] & 0xFF;
        int seq = f[6] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, 7, n - 3);
        switch (type) {
            case 0x02:
                return frame(type, msg, seq, ctrl(msg, data));
            case 0x04:
                return text(type, msg, seq, data);
            case 0x01: case 0x03: case 0x07: case 0x09: {
                byte[] answer = file(type, msg, data);
                return answer == null ? null : frame(type, msg, seq, answer);
            }
            default:
                log.add("unknown type " + type);
                return null;
        }
    }

    /** A control command: data written is kept under its message type; no data reads it. */
    private byte[] ctrl(int msg, byte[] data) {
        String key = String.format("%02x", msg);
        log.add("ctrl " + key);
        if (data.length > 0) settings.put(key, hex(data));
        byte[] now = unhex(settings.getOrDefault(key, ""));
        byte[] out = new byte[1 + now.length];
        System.arraycopy(now, 0, out, 1, now.length);
        return out;
    }

    /** A text command: the vehicle answers "received: " and the text. */
    private byte[] text(int type, int msg, int seq, byte[] data) {
        if (data.length < 2) return null;
        int remaining = data[0] & 0xFF;
        boolean first = data[1] == 0x01;
        if (first) {
            textParts.reset();
            // encrypt(1) dataType(2) extInfo(64) length(4) md5(16), then the text
            textParts.write(data, 2 + 87, data.length - 2 - 87);
        } else {
            textParts.write(data, 2, data.length - 2);
        }
        if (remaining != 0) return null;
        lastText = new String(textParts.toByteArray(), StandardCharsets.UTF_8);
        log.add("text");
        byte[] content = ("received: " + lastText).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);   // no frame follows
        out.write(1);   // first frame
        out.write(content.length >>> 24);
        out.write(content.length >>> 16);
        out.write(content.length >>> 8);
        out.write(content.length);
        byte[] md5 = md5(content);
        out.write(md5, 0, md5.length);
        out.write(content, 0, content.length);
        return frame(type, msg, seq, out.toByteArray());
    }

    /** A step of a file transfer; null when the step wants no answer. */
    private byte[] file(int type, int msg, byte[] d) {
        log.add(String.format("file %02x/%02x", type, msg));
        switch (msg) {
            case 0x01: // picture start: format, height, width, size, packet count, frame no, crc32
                height = u(d, 1, 2);
                width = u(d, 3, 2);
                return start(u(d, 5, 4), u(d, 9, 2));
            case 0x04: // video start: format, height, width; the frames follow with no end
                height = u(d, 1, 2);
                width = u(d, 3, 2);
                return new byte[]{0};
            case 0x0a: case 0x0d: // pet start: id, slot, size, packet count
                return start(u(d, 3, 4), u(d, 7, 4));
            case 0x10: // other file start: type, intent, size, packet count, extra
                return start(u(d, 3, 4), u(d, 7, 4));
            case 0x02: { // picture packet: count, index (from 1), bytes; no answer
                if (file != null) put(u(d, 2, 2) - 1, Arrays.copyOfRange(d, 4, d.length));
                return null;
            }
            case 0x05: { // video frame: time, size, packets left, bytes; no answer
                lastFile = Arrays.copyOfRange(d, 10, d.length);
                lastWidth = width;
                lastHeight = height;
                return null;
            }
            case 0x0b: case 0x0e: case 0x11: { // packet: number (from 1), wants answer, bytes
                if (file != null) put(u(d, 0, 4) - 1, Arrays.copyOfRange(d, 5, d.length));
                return d[4] == 0x01 ? missing(3) : null;
            }
            case 0x03: case 0x0c: case 0x0f: case 0x12: { // end: 00/01 done, 01/02 the app quits
                boolean quit = msg == 0x03 ? d[0] == 0x02 : d[0] == 0x01;
                if (quit || file == null) {
                    file = null;
                    return new byte[]{0};
                }
                byte[] m = missing(2);
                if (m.length == 2) {
                    lastFile = file;
                    lastWidth = width;
                    lastHeight = height;
                    file = null;
                }
                return msg == 0x03 ? m : new byte[]{0};
            }
            default:
                return new byte[]{0x01};
        }
    }

    private byte[] start(int size, int count) {
        fileSize = size;
        file = new byte[size];
        got = new boolean[count];
        return new byte[]{0};
    }

    /** Packets are all of one size but the last, which ends the file. */
    private void put(int index, byte[] bytes) {
        if (index < 0 || index >= got.length) return;
        int at;
        if (index == got.length - 1) {
            at = Math.max(0, fileSize - bytes.length);
        } else {
            filePacket = bytes.length;
            at = index * filePacket;
        }
        System.arraycopy(bytes, 0, file, at, Math.min(bytes.length, fileSize - at));
        got[index] = true;
    }

    /** Status and the count of packets missing, then their indices (from 0). */
    private byte[] missing(int statusBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < statusBytes - 2; i++) out.write(0);
        List<Integer> lost = new ArrayList<>();
        for (int i = 0; got != null && i < got.length; i++) if (!got[i]) lost.add(i);
        out.write(lost.size() >> 8);
        out.write(lost.size());
        for (int i : lost) {
            out.write(i >> 8);
            out.write(i);
        }
        return out.toByteArray();
    }

    private static int u(byte[] d, int at, int len) {
        int v = 0;
        for (int i = 0; i < len && at + i < d.length; i++) v = (v << 8) | (d[at + i] & 0xFF);
        return v;
    }

    private static byte[] frame(int type, int msg, int seq, byte[] data) {
        if (data == null) return null;
        byte[] f = new byte[data.length + 10];
        f[0] = 0x5a;
        f[1] = (byte) 0xa5;
        f[2] = (byte) ((data.length + 6) >> 8);
        f[3] = (byte) (data.length + 6);
        f[4] = (byte) (type | 0x80);
        f[5] = (byte) msg;
        f[6] = (byte) seq;
        System.arraycopy(data, 0, f, 7, data.length);
        int crc = crc16(f, f.length - 3);
        f[f.length - 3] = (byte) (crc >> 8);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) 0x96;
        return f;
    }

    private static int crc16(byte[] b, int end) {
        int crc = 0xFFFF;
        for (int i = 0; i < end; i++) {
            int t = (crc ^ b[i]) & 0xFF;
            for (int j = 0; j < 8; j++) t = (t & 1) != 0 ? (t >>> 1) ^ 0xE32A : t >>> 1;
            crc = (crc >>> 8) ^ t;
        }
        return crc & 0xFFFF;
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static byte[] unhex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
