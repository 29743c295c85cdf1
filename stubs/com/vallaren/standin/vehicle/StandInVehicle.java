package com.vallaren.standin.vehicle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the vehicle, a device that can't run here: a Bluetooth LE peripheral (GATT
 * server) that speaks the vehicle's frame protocol, written from the app's side of it
 * (com.vallaren.blesdk.ble.BleCodec describes the frames). It keeps its own state: locked or
 * unlocked, the fields written to it (settings) and its firmware versions, and answers each
 * command from that state. Hosts hand it the writes of the app's GATT client and carry its
 * notifications back (a BluetoothGattServer, or the test's link under Robolectric).
 */
public class StandInVehicle extends BluetoothGattServerCallback {
    public static final UUID SERVICE = UUID.fromString("8ec94e30-f315-4f60-9fb8-838830daea51");
    public static final UUID NOTIFY = UUID.fromString("8ec94e31-f315-4f60-9fb8-838830daea51");
    public static final UUID WRITE = UUID.fromString("8ec94e32-f315-4f60-9fb8-838830daea51");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Field codes the vehicle acts on. */
    public static final String VCU_CMD = "040072";
    public static final String VCU_CAR_STATE = "04002F";
    public static final String VCU_LOCK_STA = "04006C";
    public static final String ALARM_CMD = "40001D";
    public static final String ECU_STATE = "40004D";
    public static final String ECU_BT_VER = "440000";
    public static final String DB_SW_VER = "10004C";
    /** A kick scooter's motor controller: its command and the function status its switches (and its lock, 0x1000) set. */
    public static final String FOC_CMD = "210016";
    public static final String FOC_FUNCTION_STATUS1 = "21000F";
    /** The speed unit on the dashboard: the VCU's config (mph bit 4) and the dashboard's status (mph bit 64), and its command. */
    public static final String VCU_CFG = "04006E";
    public static final String DB_STATUS = "100000";
    public static final String DB_CMD = "40001B";

    /** How notifications leave the vehicle. */
    public interface Radio {
        void notify(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value);
    }

    private final String secret;
    private final String aesKey;
    private final Map<String, byte[]> fields = new LinkedHashMap<>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final SecureRandom random = new SecureRandom();
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private Radio radio;
    private boolean locked = true;
    private boolean verified;
    private byte[] appRandom;
    private byte[] vehicleRandom;
    private final List<String> commandLog = new ArrayList<>();
    private static final int MTU = 247;
    private static final byte[] PAIR_HASH = {0x5e, 0x11, 0x7a, 0x0c};
    private boolean hidPaired;
    private boolean pairReported;
    private BluetoothGattService hidService;
    private boolean calibrated;
    private int fileFunc;
    private int fileSize;
    private int filePacket;
    private byte[] file;
    private boolean[] filePacs;
    private byte[] lastFile;
    private int petId;
    private int fileType;
    private int petSize;
    private long petActions;

    /**
     * @param secret the 16-character key of the key check
     * @param aesKey the 16-character key of the command data
     */
    public StandInVehicle(String secret, String aesKey, String firmwareVersion) {
        this.secret = secret;
        this.aesKey = aesKey;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(write);
        fields.put(ECU_BT_VER, Arrays.copyOf(firmwareVersion.getBytes(StandardCharsets.US_ASCII), 8));
        fields.put(DB_SW_VER, Arrays.copyOf(firmwareVersion.getBytes(StandardCharsets.US_ASCII), 8));
        applyLock(true);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * Sends notifications through a GATT server opened for this vehicle.
     */
    public void setServer(BluetoothGattServer server) {
        this.radio = (device, c, value) -> server.notifyCharacteristicChanged(device, c, false, value);
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVerified() {
        return verified;
    }

    /** The value of a field as hex, or null. */
    public String getFieldHex(String code) {
        byte[] v = fields.get(code.toUpperCase(Locale.ENGLISH));
        return v == null ? null : hex(v);
    }

    /** Sets a field as the rider left it on the vehicle itself (a switch, a mode), given as hex. */
    public void setFieldHex(String code, String hex) {
        byte[] v = new byte[hex.length() / 2];
        for (int i = 0; i < v.length; i++) {
            v[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        fields.put(code.toUpperCase(Locale.ENGLISH), v);
    }

    /** The commands handled so far, as "read 040072" or "write 040072=0006". */
    public List<String> getCommandLog() {
        return commandLog;
    }

    // ------------------------------------------------------------------ GATT server side

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (!WRITE.equals(characteristic.getUuid()) || value == null) {
            return;
        }
        incoming.write(value, 0, value.length);
        byte[] buf = incoming.toByteArray();
        if (buf.length >= 2 && (buf[0] & 0xFF) == 0x5a && (buf[1] & 0xFF) == 0xa5) {
            if (buf.length < 4) return;
            int len = ((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF);
            if (buf.length < len + 4) return;
            incoming.reset();
            for (byte[] reply : onLongFrame(Arrays.copyOf(buf, len + 4))) send(device, reply);
            return;
        }
        if (buf.length % 20 != 0) return;
        if ((buf[buf.length - 18] & 0xFF) != 0) return; // more frames follow
        incoming.reset();
        for (byte[] reply : onMessage(buf)) send(device, reply);
    }

    private void send(BluetoothDevice device, byte[] value) {
        if (radio != null) radio.notify(device, notifyCharacteristic, value);
    }

    // ------------------------------------------------------------------ short frames

    private List<byte[]> onMessage(byte[] frames) {
        int count = frames.length / 20;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int cmd = -1;
        for (int i = 0; i < count; i++) {
            byte[] f = Arrays.copyOfRange(frames, i * 20, i * 20 + 20);
            if (f[0] != 0x01 || sum(f, 19) != (f[19] & 0xFF)) {
                return error(frames[1] & 0x1F, 0x08);
            }
            cmd = f[1] & 0x1F;
            if ((f[1] & 0x80) != 0) return new ArrayList<>(); // the app's acknowledgement
            byte[] block = Arrays.copyOfRange(f, 3, 19);
            data.write(block, 0, 16);
        }
        byte[] cipher = data.toByteArray();
        switch (cmd) {
            case 0x08: {
                appRandom = aes(false, secret, cipher);
                vehicleRandom = new byte[16];
                random.nextBytes(vehicleRandom);
                verified = false;
                return frames(0x08, aes(true, secret, vehicleRandom));
            }
            case 0x09: {
                byte[] proof = aes(false, secret, cipher);
                if (appRandom == null || !Arrays.equals(proof, xor(appRandom, vehicleRandom))) {
                    return error(0x09, 0x05);
                }
                verified = true;
                return frames(0x09, aes(true, secret, new byte[16]));
            }
            default:
                if (!verified) return error(cmd, 0x02);
                byte[] plain = aes(false, aesKey, cipher);
                byte[] answer = answer(cmd, plain);
                if (answer == null) return error(cmd, 0x20);
                List<byte[]> out = frames(cmd, aes(true, aesKey, pad(answer)));
                if (pairReported) out.add(pairReport());
                return out;
        }
    }

    /** The data of the answer to a command, or null for an unknown command. */
    private byte[] answer(int cmd, byte[] plain) {
        switch (cmd) {
            case 0x01:
                return readFields(plain);
            case 0x02:
                return writeFields(plain);
            case 0x03: {
                commandLog.add("ecu " + hex(Arrays.copyOfRange(plain, 12, 16)));
                return new byte[]{0x00};
            }
            case 0x0D:
                return module(plain);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ module commands

    /**
     * A Bluetooth module command: code length, code, data. The answer is cmdState (1 = done)
     * and the command's data.
     */
    private byte[] module(byte[] plain) {
        int n = plain[0] & 0xFF;
        if (n < 1 || n > 2 || plain.length < 1 + n) return new byte[]{0x00};
        int code = n == 1 ? plain[1] & 0xFF : ((plain[1] & 0xFF) << 8) | (plain[2] & 0xFF);
        byte[] data = Arrays.copyOfRange(plain, 1 + n, plain.length);
        commandLog.add("module " + Integer.toHexString(code));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        switch (code) {
            case 0x0E01: // HID pairing asked: the rider confirms at once, and the vehicle reports it (0125)
                hidPaired = true;
                pairReported = true;
                break;
            case 0x1C: // Bluetooth calibration started: the rider goes through it with the phone
                calibrated = true;
                break;
            case 0x1D: // calibration result: cmdState 1 once calibrated
                return new byte[]{(byte) (calibrated ? 1 : 0)};
            case 0x0E: // HID pair state: cmdState 1 and the hash when paired, 0 when not
                if (hidPaired) out.write(PAIR_HASH, 0, PAIR_HASH.length);
                else return new byte[]{0x00};
                break;
            case 0x0F: // classic pair state of the phone with this hash
                out.write(hidPaired && startsWith(data, PAIR_HASH) ? 1 : 0);
                break;
            case 0x15: // clear HID pairing
            case 0x16: // clear classic pairing
            case 0x17: // delete a pairing record
                hidPaired = false;
                break;
            case 0x20: // MTU: the size the vehicle takes and its protocol version
                out.write(MTU >> 8);
                out.write(MTU & 0xFF);
                out.write(1);
                break;
            case 0x30: // file start: function, type, sequence
                fileFunc = data.length > 0 ? data[0] & 0xFF : 0;
                fileType = data.length > 1 ? data[1] & 0xFF : 0;
                file = null;
                break;
            case 0x31: { // file info: size U32, packet size U16, packet count U16, check U32
                if (data.length < 8) return new byte[]{0x00};
                fileSize = (int) number(Arrays.copyOfRange(data, 0, 4));
                filePacket = (int) number(Arrays.copyOfRange(data, 4, 6));
                int count = (int) number(Arrays.copyOfRange(data, 6, 8));
                if (filePacket <= 0 || (long) filePacket * count < fileSize) return new byte[]{0x00};
                file = new byte[fileSize];
                filePacs = new boolean[count];
                break;
            }
            case 0x32: { // a packet: index U16, last U8, bytes (the frames pad them with zeros)
                if (file == null || data.length < 3) return new byte[]{0x00};
                int index = (int) number(Arrays.copyOfRange(data, 0, 2));
                if (index >= filePacs.length) return new byte[]{0x00};
                int at = index * filePacket;
                int len = Math.min(filePacket, fileSize - at);
                System.arraycopy(data, 3, file, at, Math.min(len, data.length - 3));
                filePacs[index] = true;
                out.write(data, 0, 2);
                break;
            }
            case 0x33: { // file end: the packets still missing, or none and the file is taken
                if (file == null) return new byte[]{0x00};
                ByteArrayOutputStream missing = new ByteArrayOutputStream();
                for (int i = 0; i < filePacs.length; i++) {
                    if (!filePacs[i]) {
                        missing.write(i >> 8);
                        missing.write(i & 0xFF);
                    }
                }
                int count = missing.size() / 2;
                out.write(count >> 8);
                out.write(count & 0xFF);
                out.write(missing.toByteArray(), 0, missing.size());
                if (count == 0) takeFile();
                break;
            }
            case 0x34: // cached pet animation: id U16, size U16, actions held U32, all actions U32
                out.write(0);
                out.write(petId);
                out.write(0);
                out.write(petSize);
                out.write(u32(petActions), 0, 4);
                out.write(u32(petActions), 0, 4);
                break;
            case 0x35: // display link baud rate
                break;
            default:
                break;
        }
        return out.toByteArray();
    }

    /**
     * A whole file: firmware (function F1) starts with its version, which the vehicle now runs;
     * other files are kept as the last file received.
     */
    private void takeFile() {
        commandLog.add("file " + Integer.toHexString(fileFunc) + " " + fileSize + " bytes");
        lastFile = file;
        if (fileFunc == 0xF1) {
            int end = 0;
            while (end < Math.min(8, file.length) && file[end] != 0) end++;
            byte[] version = Arrays.copyOf(Arrays.copyOf(file, end), 8);
            fields.put(ECU_BT_VER, version);
            fields.put(DB_SW_VER, version);
        }
        takeModuleFirmware();
        file = null;
    }

    /**
     * A kick scooter's modules by their type code in the file protocol (dashboard 12, motor controller
     * 10, battery 11) and the field of the software version each reports.
     */
    private static final String[][] SCOOTER_MODULES = {{"12", "110002"}, {"10", "210002"}, {"11", "31003C"}};

    /** Firmware (F1) sent to one of a kick scooter's modules: the module now runs the version the file starts with. */
    private void takeModuleFirmware() {
        if (fileFunc != 0xF1) return;
        int end = 0;
        while (end < Math.min(8, file.length) && file[end] != 0) end++;
        setModuleVersion(String.format(Locale.ENGLISH, "%02X", fileType), new String(file, 0, end, StandardCharsets.US_ASCII));
    }

    /** The software version a kick scooter's module (by its type code, e.g. "12" the dashboard) runs. */
    public void setModuleVersion(String typeCode, String version) {
        for (String[] module : SCOOTER_MODULES) {
            if (module[0].equals(typeCode)) {
                fields.put(module[1], Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 8));
                commandLog.add("module " + typeCode + " runs " + version);
            }
        }
    }

    /** The last whole file the vehicle took, or null. */
    public byte[] getLastFile() {
        return lastFile;
    }

    public boolean isHidPaired() {
        return hidPaired;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }

    // ------------------------------------------------------------------ fields

    private byte[] readFields(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 4 <= data.length; i += 4) {
            String code = hex(Arrays.copyOfRange(data, i, i + 3));
            if ("000000".equals(code)) break;
            int len = data[i + 3] & 0xFF;
            commandLog.add("read " + code);
            byte[] v = Arrays.copyOf(fields.getOrDefault(code, new byte[0]), len);
            out.write(data, i, 4);
            out.write(v, 0, len);
        }
        return out.toByteArray();
    }

    private byte[] writeFields(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i + 4 <= data.length) {
            String code = hex(Arrays.copyOfRange(data, i, i + 3));
            if ("000000".equals(code)) break;
            int len = data[i + 3] & 0xFF;
            byte[] v = Arrays.copyOfRange(data, i + 4, i + 4 + len);
            commandLog.add("write " + code + "=" + hex(v));
            fields.put(code, v);
            act(code, number(v));
            byte[] now = fields.get(code);
            out.write(data, i, 4);
            out.write(now, 0, len);
            i += 4 + len;
        }
        return out.toByteArray();
    }

    /** What the command fields do to the vehicle. */
    private void act(String code, long value) {
        if (VCU_CMD.equals(code)) {
            if (value == 5) applyLock(false);
            else if (value == 6) applyLock(true);
            else if (value == 3) fields.put(VCU_LOCK_STA, u32(1));
        } else if (ALARM_CMD.equals(code)) {
            if (value == 9) applyLock(false);
            else if (value == 8) applyLock(true);
        } else if (FOC_CMD.equals(code) && (value == 1 || value == 2)) {
            applyLock(value == 1); // a kick scooter's lock (1) and unlock (2)
        } else if (FOC_CMD.equals(code)) {
            // switch pairs (on, off): non-zero start 5/6, cruise 7/8, speed limit 10/11, mph 13/12, fast lock 18/19
            long status = number(fields.getOrDefault(FOC_FUNCTION_STATUS1, u32(0)));
            long[][] switches = {{5, 6, 0x2}, {7, 8, 0x4}, {10, 11, 0x800}, {13, 12, 0x1}, {18, 19, 0x10000}};
            for (long[] s : switches) {
                if (value == s[0]) status |= s[2];
                else if (value == s[1]) status &= ~s[2];
            }
            fields.put(FOC_FUNCTION_STATUS1, u32(status));
        }
        actOnSpeedUnit(code, value);
    }

    /** The speed unit commands: vcu_cmd 15 km/h, 16 mph; db_cmd 0x2000 km/h, 0x4000 mph. */
    private void actOnSpeedUnit(String code, long value) {
        if ((VCU_CMD.equals(code) && (value == 15 || value == 16)) || (DB_CMD.equals(code) && (value == 0x2000 || value == 0x4000))) {
            setSpeedUnitKm(value == 15 || value == 0x2000);
        }
    }

    /** Sets the unit the dashboard shows (as the rider sets it on the vehicle itself): km/h, or mph. */
    public void setSpeedUnitKm(boolean km) {
        long cfg = number(fields.getOrDefault(VCU_CFG, u32(0)));
        long status = number(fields.getOrDefault(DB_STATUS, new byte[2]));
        fields.put(VCU_CFG, u32(km ? cfg & ~4L : cfg | 4L));
        fields.put(DB_STATUS, Arrays.copyOfRange(u32(km ? status & ~64L : status | 64L), 2, 4));
    }

    private void applyLock(boolean lock) {
        locked = lock;
        fields.put(VCU_CAR_STATE, u32(lock ? 0 : 1L << 30));
        fields.put(ECU_STATE, u32(lock ? 0 : 1L << 12));
        fields.put(VCU_LOCK_STA, u32(lock ? 0 : 1));
        long status = number(fields.getOrDefault(FOC_FUNCTION_STATUS1, u32(0)));
        fields.put(FOC_FUNCTION_STATUS1, u32(lock ? status | 0x1000 : status & ~0x1000L));
    }

    private List<byte[]> frames(int cmd, byte[] cipher) {
        List<byte[]> out = new ArrayList<>();
        int n = cipher.length / 16;
        for (int i = 0; i < n; i++) {
            byte[] f = new byte[20];
            f[0] = 0x01;
            f[1] = (byte) (0x80 | (i == 0 ? 0x20 : 0) | cmd);
            f[2] = (byte) (n - 1 - i);
            System.arraycopy(cipher, i * 16, f, 3, 16);
            f[19] = (byte) sum(f, 19);
            out.add(f);
        }
        return out;
    }

    private List<byte[]> error(int cmd, int code) {
        byte[] data = new byte[16];
        data[0] = (byte) code;
        byte[] f = new byte[20];
        f[0] = 0x01;
        f[1] = (byte) (0xC0 | cmd);
        System.arraycopy(aes(true, cmd == 0x09 || cmd == 0x08 ? secret : aesKey, data), 0, f, 3, 16);
        f[19] = (byte) sum(f, 19);
        List<byte[]> out = new ArrayList<>();
        out.add(f);
        return out;
    }

    // ------------------------------------------------------------------ long frames

    private List<byte[]> onLongFrame(byte[] frame) {
        List<byte[]> out = new ArrayList<>();
        int cmd = frame[4] & 0xFF;
        byte[] data = Arrays.copyOfRange(frame, 7, frame.length - 1);
        byte[] answer = sum(frame, frame.length - 1) == (frame[frame.length - 1] & 0xFF) ? answer(cmd, data) : null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(answer == null ? 0xC0 | cmd : 0x80 | cmd);
        body.write(frame[5]);
        body.write(0);
        if (answer == null) body.write(0x08);
        else body.write(answer, 0, answer.length);
        byte[] b = body.toByteArray();
        byte[] f = new byte[b.length + 5];
        f[0] = 0x5a;
        f[1] = (byte) 0xa5;
        f[2] = (byte) ((b.length + 1) >> 8);
        f[3] = (byte) (b.length + 1);
        System.arraycopy(b, 0, f, 4, b.length);
        f[f.length - 1] = (byte) sum(f, f.length - 1);
        out.add(f);
        if (pairReported) out.add(pairReport());
        return out;
    }

    /** The vehicle also offers the standard HID service (0x1812): a vehicle that pairs as the phone's key. */
    public void offerHid() {
        hidService = new BluetoothGattService(UUID.fromString("00001812-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /** The HID service, or null when the vehicle offers none. */
    public BluetoothGattService getHidService() {
        return hidService;
    }

    /** The rider paired this phone with the vehicle earlier (its pairing is kept on the vehicle). */
    public void pairPhone() {
        hidPaired = true;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    /** The vehicle's own report that the rider confirmed the pairing: state 11, value 01 (frame 0125). */
    private byte[] pairReport() {
        pairReported = false;
        byte[] data = new byte[16];
        if (hidService != null) { // an HID vehicle reports state 12 with its pairing hash
            data[13] = 0x12;
            data[14] = PAIR_HASH[0];
            data[15] = PAIR_HASH[1];
        } else {
            data[14] = 0x11;
            data[15] = 0x01;
        }
        byte[] f = new byte[20];
        f[0] = 0x01;
        f[1] = 0x25;
        System.arraycopy(aes(true, aesKey, data), 0, f, 3, 16);
        f[19] = (byte) sum(f, 19);
        return f;
    }

    // ------------------------------------------------------------------ helpers

    private static int sum(byte[] b, int end) {
        int s = 0;
        for (int i = 0; i < end; i++) s += b[i] & 0xFF;
        return s & 0xFF;
    }

    private static long number(byte[] v) {
        long n = 0;
        for (byte b : v) n = (n << 8) | (b & 0xFF);
        return n;
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] pad(byte[] b) {
        return Arrays.copyOf(b, Math.max(16, (b.length + 15) / 16 * 16));
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) r[i] = (byte) (a[i] ^ b[i]);
        return r;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder(b.length * 2);
        for (byte x : b) s.append(String.format(Locale.ENGLISH, "%02X", x & 0xFF));
        return s.toString();
    }

    private static byte[] aes(boolean encrypt, String key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ Bluetooth key modules

    /** the vehicle's Bluetooth key modules (remote keys), each a Bluetooth device of its own */
    private final List<StandInKeyModule> keyModules = new ArrayList<>();

    /** Fits the vehicle with a Bluetooth key module at [mac] that runs firmware [version]. */
    public StandInKeyModule addKeyModule(String mac, String version) {
        StandInKeyModule module = new StandInKeyModule(mac, version);
        keyModules.add(module);
        return module;
    }

    public List<StandInKeyModule> getKeyModules() {
        return keyModules;
    }
}
