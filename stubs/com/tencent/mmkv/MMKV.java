// Stand-in for Tencent's MMKV key-value store (served, but native): the same calls in plain Java.
// Each store is a typed in-memory map, written through to a file under <filesDir>/mmkv/ after
// every change and read back from it when the store is first opened, so values last across
// getters, stores and app restarts (within the same files directory).
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final byte TYPE_BOOLEAN = 1;
    private static final byte TYPE_INT = 2;
    private static final byte TYPE_STRING = 3;
    private static final byte TYPE_BYTES = 4;
    private static final byte TYPE_LONG = 5;

    private static final Map<String, MMKV> OPEN = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /** Sets the folder the stores live in (<filesDir>/mmkv) and returns its path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        synchronized (OPEN) {
            if (!dir.equals(rootDir)) {
                rootDir = dir;
                OPEN.clear();
            }
        }
        return dir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return open(DEFAULT_ID);
    }

    private static MMKV open(String id) {
        synchronized (OPEN) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV store = OPEN.get(id);
            if (store == null) {
                store = new MMKV(new File(rootDir, id));
                OPEN.put(id, store);
            }
            return store;
        }
    }

    public synchronized boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, int value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, long value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, value);
    }

    /** Keeps the object's Parcel bytes, as MMKV does. */
    public synchronized boolean encode(String key, Parcelable value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Only a Boolean kept under the key counts here; any other kept type gives defaultValue. MMKV
     * stores values without their type and decodes whatever bytes are there.
     */
    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The int kept under key, or 0. */
    public synchronized int decodeInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** The int kept under key, or defaultValue. */
    public synchronized int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** The long kept under key, or defaultValue. */
    public synchronized long decodeLong(String key, long defaultValue) {
        // A value kept as an int gives defaultValue here, whereas MMKV reads it back as the same
        // number. Likewise, decodeInt ignores a kept long, so decode with the Java type that was
        // encoded.
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    /** The string kept under key, or null. */
    public synchronized String decodeString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The string kept under key, or defaultValue. */
    public synchronized String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Every change is written through at once, so there is nothing left to write. */
    public synchronized void sync() {
        save();
    }

    /** Rebuilds the object from its Parcel bytes with the class's CREATOR; null if none is kept. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object value = values.get(key);
        if (!(value instanceof byte[])) {
            return null;
        }
        byte[] bytes = (byte[]) value;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no Parcelable.Creator in " + tClass.getName(), e);
        } finally {
            parcel.recycle();
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        boolean changed = false;
        for (String key : keys) {
            changed |= values.remove(key) != null;
        }
        if (changed) {
            save();
        }
    }

    private boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = new String(readBytes(in), StandardCharsets.UTF_8);
                byte type = in.readByte();
                switch (type) {
                    case TYPE_BOOLEAN:
                        values.put(key, in.readBoolean());
                        break;
                    case TYPE_INT:
                        values.put(key, in.readInt());
                        break;
                    case TYPE_STRING:
                        values.put(key, new String(readBytes(in), StandardCharsets.UTF_8));
                        break;
                    case TYPE_LONG:
                        values.put(key, in.readLong());
                        break;
                    default:
                        values.put(key, readBytes(in));
                        break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private boolean save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                writeBytes(out, entry.getKey().getBytes(StandardCharsets.UTF_8));
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    out.writeByte(TYPE_BOOLEAN);
                    out.writeBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    out.writeByte(TYPE_INT);
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    out.writeByte(TYPE_LONG);
                    out.writeLong((Long) value);
                } else if (value instanceof String) {
                    out.writeByte(TYPE_STRING);
                    writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
                } else {
                    out.writeByte(TYPE_BYTES);
                    writeBytes(out, (byte[]) value);
                }
            }
        } catch (IOException e) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
