package com.dianping.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the archive SDK's DPObject: a record of named fields (strings, numbers, string
 * arrays and nested records), built through {@link #edit()}, kept in a parcel and decoded into a
 * model by a {@link ModelDecoder}.
 */
public class DPObject implements Parcelable {

    private final LinkedHashMap<String, Object> fields;

    public DPObject() {
        this(new LinkedHashMap<String, Object>());
    }

    private DPObject(LinkedHashMap<String, Object> fields) {
        this.fields = fields;
    }

    public String getString(String name) {
        Object value = fields.get(name);
        return value instanceof String ? (String) value : null;
    }

    public long getLong(String name) {
        Object value = fields.get(name);
        return value instanceof Long ? (Long) value : 0L;
    }

    public String[] getStringArray(String name) {
        Object value = fields.get(name);
        return value instanceof String[] ? (String[]) value : null;
    }

    public DPObject[] getArray(String name) {
        Object value = fields.get(name);
        return value instanceof DPObject[] ? (DPObject[]) value : null;
    }

    public Editor edit() {
        return new Editor(new LinkedHashMap<String, Object>(fields));
    }

    public <T> T decode(ModelDecoder<T> decoder) {
        return decoder.decode(this);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] decodeArray(DPObject[] objects, ModelDecoder<T> decoder) {
        T[] models = decoder.createArray(objects.length);
        for (int i = 0; i < objects.length; i++) {
            models[i] = objects[i] == null ? null : decoder.decode(objects[i]);
        }
        return models;
    }

    /** Sets fields on a copy; {@link #generate()} makes the new record. */
    public static class Editor {
        private final LinkedHashMap<String, Object> fields;

        Editor(LinkedHashMap<String, Object> fields) {
            this.fields = fields;
        }

        public Editor putString(String name, String value) {
            fields.put(name, value);
            return this;
        }

        public Editor putLong(String name, long value) {
            fields.put(name, value);
            return this;
        }

        public Editor putStringArray(String name, String[] value) {
            fields.put(name, value);
            return this;
        }

        public Editor putArray(String name, DPObject[] value) {
            fields.put(name, value);
            return this;
        }

        public DPObject generate() {
            return new DPObject(new LinkedHashMap<String, Object>(fields));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fields.size());
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            dest.writeString(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof DPObject[]) {
                dest.writeInt(1);
                dest.writeTypedArray((DPObject[]) value, flags);
            } else {
                dest.writeInt(0);
                dest.writeValue(value);
            }
        }
    }

    public static final Parcelable.Creator<DPObject> CREATOR = new Parcelable.Creator<DPObject>() {
        @Override
        public DPObject createFromParcel(Parcel source) {
            LinkedHashMap<String, Object> fields = new LinkedHashMap<String, Object>();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                String name = source.readString();
                if (source.readInt() == 1) {
                    fields.put(name, source.createTypedArray(CREATOR));
                } else {
                    fields.put(name, source.readValue(DPObject.class.getClassLoader()));
                }
            }
            return new DPObject(fields);
        }

        @Override
        public DPObject[] newArray(int size) {
            return (DPObject[]) Array.newInstance(DPObject.class, size);
        }
    };
}
