// Stand-in for kotlin.KotlinNothingValueException (internal in the Kotlin library), which the
// merged app.importer2.DatabaseImporter's JSON reader throws after a failed read (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package app.importer2;

public class KotlinNothingValueException extends RuntimeException {
    public KotlinNothingValueException() {
    }
}
