// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package o5;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Supplier;

/** The event store: a() = its database, e = its limits, c = its clock, f = the package name. */
public class i_2 {
    public static final e5.b_2 g = new e5.b_2("proto");

    public SQLiteDatabase database;
    public a_2 e = a_2.f;
    public e_2 c = new e_2();
    public Supplier<Object> f = () -> null;

    public SQLiteDatabase a() {
        return database;
    }

    public static Long b(SQLiteDatabase db, h5.j context) {
        return null;
    }

    public Object c(Object function) {
        return null;
    }

    public void f(long count, k5.c_2 reason, String logSource) {
    }
}
