// Stand-ins for a JSON element tree (kotlinx.serialization-style): only the types and
// constructors the merged app.importer2.DatabaseImporter's JSON reader uses (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package json

open class JsonElement

open class JsonPrimitive : JsonElement()

object JsonNull : JsonPrimitive()

class JsonLiteral(@JvmField val content: String, @JvmField val isString: Boolean) : JsonPrimitive()

/**
 * Not itself a Map, unlike kotlinx.serialization's JsonObject.
 */
class JsonObject(@JvmField val content: Map<String, JsonElement>) : JsonElement()

class JsonArray(@JvmField val content: List<JsonElement>) : JsonElement()

/** The decoder a JSON reader belongs to (type only). */
open class JsonDecoder
