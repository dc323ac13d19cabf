/*
 * Serializes an OsInfo into a ValueWriter as four named entries: platform as an int, version and
 * buildVersion as plain values, and jailbroken as a boolean. The FieldName constants fix the keys,
 * and the stateless INSTANCE can serve every report.
 */
package crashreport;

import java.io.IOException;

import encoding.Encoder;
import encoding.FieldName;
import encoding.ValueWriter;

public final class OsInfoEncoder implements Encoder {
    public static final OsInfoEncoder INSTANCE = new OsInfoEncoder();

    public static final FieldName PLATFORM_KEY = FieldName.of("platform");
    public static final FieldName VERSION_KEY = FieldName.of("version");
    public static final FieldName BUILD_VERSION_KEY = FieldName.of("buildVersion");
    public static final FieldName JAILBROKEN_KEY = FieldName.of("jailbroken");

    @Override
    public void encode(Object obj, Object writer) throws IOException {
        ValueWriter w = (ValueWriter) writer;
        OsInfo info = (OsInfo) obj;
        // Entries are written in a fixed order, platform first and jailbroken last, each under its
        // own key.
        w.addInt(PLATFORM_KEY, info.platform);
        w.add(VERSION_KEY, info.version);
        w.add(BUILD_VERSION_KEY, info.buildVersion);
        w.addBoolean(JAILBROKEN_KEY, info.jailbroken);
    }
}
