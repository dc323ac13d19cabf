/*
 * Writes the assignments field of a ReportBase as the single "assignments" entry of a ValueWriter;
 * it holds no state, so the one INSTANCE can be shared.
 */
package crashreport;

import java.io.IOException;

import encoding.Encoder;
import encoding.FieldName;
import encoding.ValueWriter;

public final class AssignmentsEncoder implements Encoder {
    public static final AssignmentsEncoder INSTANCE = new AssignmentsEncoder();

    public static final FieldName ASSIGNMENTS_KEY = FieldName.of("assignments");

    @Override
    public void encode(Object obj, Object writer) throws IOException {
        // Both arguments are cast unchecked, so anything but a ValueWriter and a ReportBase throws
        // ClassCastException.
        ValueWriter w = (ValueWriter) writer;
        w.add(ASSIGNMENTS_KEY, ((ReportBase) obj).assignments);
    }
}
