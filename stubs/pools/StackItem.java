// Stand-in for an item of a fixed-size object stack (type only; library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package pools;

public class StackItem {
}
