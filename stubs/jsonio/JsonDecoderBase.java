// Stand-in for a JSON decoder interface (type only; library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package jsonio;

public interface JsonDecoderBase {
}
