/*
 * Writes Java values as JSON through an Android JsonWriter wrapped around the given Writer.
 * writeValue picks a form by runtime type and recurses into arrays, collections and maps, while
 * writeNamedValue emits a field name before its value. Classes with a registered Encoder, and
 * anything the fallback encoder handles, are written inside a JSON object. Those encoders call
 * back into this writer through the ValueWriter and ObjectWriter methods to emit their fields, so
 * the callbacks must run while that object is open. Inline serializers write their value with no
 * surrounding object.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import encoding.Encoder;
import encoding.EncodingException;
import encoding.FieldName;
import encoding.InlineSerializer;
import encoding.ObjectWriter;
import encoding.ValueWriter;

public final class JsonValueWriter implements ValueWriter, ObjectWriter {
    public final JsonWriter jsonWriter;
    public final boolean open;
    /**
     * Maps an exact runtime class to its Encoder, so a subclass does not match its parent's entry.
     */
    public final Map serializers;
    /**
     * When true, fields whose value is null are left out entirely instead of being written as
     * null.
     */
    public final boolean skipNulls;
    /**
     * Maps an exact runtime class to an InlineSerializer and is consulted only after serializers
     * has no entry for that class.
     */
    public final Map inlineSerializers;
    /**
     * Last resort for objects that no earlier branch of writeValue handles; it is wrapped in an
     * object like a registered Encoder.
     */
    public final Encoder objectSerializer;

    public JsonValueWriter(Writer writer, HashMap serializerMap, HashMap inlineSerializerMap, DefaultEncoder encoder, boolean skipNulls) {
        this.open = true;
        this.jsonWriter = new JsonWriter(writer);
        this.serializers = serializerMap;
        this.inlineSerializers = inlineSerializerMap;
        this.objectSerializer = encoder;
        this.skipNulls = skipNulls;
    }

    /**
     * Takes the value first, then the field name. With skipNulls true, writeNamedValue(null, "a")
     * writes nothing; with it false, it writes "a": null.
     */
    public final JsonValueWriter writeNamedValue(Object obj, String name) throws IOException {
        boolean skipNulls = this.skipNulls;
        JsonWriter jsonWriter = this.jsonWriter;
        if (skipNulls) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            jsonWriter.name(name);
            writeValue(obj);
        } else {
            checkOpen();
            jsonWriter.name(name);
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                writeValue(obj);
            }
        }
        return this;
    }

    /**
     * Checks run in a fixed order, so earlier branches win. A Number subclass with a registered
     * Encoder is still written as a plain number, and an enum with an Encoder or InlineSerializer
     * never reaches the enum branch.
     */
    public final JsonValueWriter writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.jsonWriter;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkOpen();
                // Flag 2 is Base64.NO_WRAP, so the bytes become one unbroken string rather than an
                // array of numbers.
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int value : (int[]) obj) {
                    // int values are written as JSON numbers one by one, like the long, double and
                    // boolean arrays below.
                    jsonWriter.value(value);
                }
            } else if (obj instanceof long[]) {
                for (long value : (long[]) obj) {
                    checkOpen();
                    jsonWriter.value(value);
                }
            } else if (obj instanceof double[]) {
                for (double value : (double[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean value : (boolean[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof Number[]) {
                // Elements go through writeValue, so a null element becomes JSON null.
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                for (Object element : (Object[]) obj) {
                    writeValue(element);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jsonWriter.beginArray();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                writeValue(it.next());
            }
            jsonWriter.endArray();
            return this;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            jsonWriter.beginObject();
            // Entries are written in the map's own iteration order, each through writeNamedValue,
            // so skipNulls also drops null-valued entries.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    // A non-String key fails the cast and is rethrown as EncodingException naming
                    // the key and its class.
                    writeNamedValue(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // The Encoder writes its fields between the braces opened and closed here, using this
        // writer as its ValueWriter.
        Encoder serializer = (Encoder) this.serializers.get(obj.getClass());
        if (serializer != null) {
            jsonWriter.beginObject();
            serializer.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        InlineSerializer inlineSerializer = (InlineSerializer) this.inlineSerializers.get(obj.getClass());
        if (inlineSerializer != null) {
            inlineSerializer.encode(obj, this);
            return this;
        }
        if (obj instanceof Enum) {
            // A CodedEnum is written as its code, and any other enum as its constant name.
            if (obj instanceof CodedEnum) {
                CodedEnum codedEnum = (CodedEnum) obj;
                checkOpen();
                jsonWriter.value(codedEnum.getCode());
            } else {
                String name = ((Enum) obj).name();
                checkOpen();
                jsonWriter.value(name);
            }
            return this;
        }
        // Anything else is written as an object by the fallback encoder
        jsonWriter.beginObject();
        this.objectSerializer.encode(obj, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * Throws IllegalStateException when open is false. Many write paths call it before touching
     * the JsonWriter.
     */
    public final void checkOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    @Override // encoding.ValueWriter
    public final ValueWriter writeNamedObject(FieldName fieldName, Object obj) throws IOException {
        // FieldName supplies only the name. The value goes through the full writeValue dispatch,
        // including the skipNulls rule.
        writeNamedValue(obj, fieldName.name);
        return this;
    }

    @Override // encoding.ObjectWriter
    public final ObjectWriter writeString(String value) throws IOException {
        checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ObjectWriter
    public final ObjectWriter writeBoolean(boolean value) throws IOException {
        checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ValueWriter
    public final ValueWriter writeBooleanField(FieldName fieldName, boolean value) throws IOException {
        // The typed field writers emit a name and then a primitive value, so an Encoder must call
        // them while its object is open. skipNulls does not apply here because primitives cannot
        // be null.
        String name = fieldName.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ValueWriter
    public final ValueWriter writeDoubleField(FieldName fieldName, double value) throws IOException {
        String name = fieldName.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ValueWriter
    public final ValueWriter writeIntField(FieldName fieldName, int value) throws IOException {
        String name = fieldName.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ValueWriter
    public final ValueWriter writeLongField(FieldName fieldName, long value) throws IOException {
        String name = fieldName.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }
}
