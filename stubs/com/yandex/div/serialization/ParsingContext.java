// Stand-in for DivKit's parsing context that parsing.ParsingChecks names (type only).
package com.yandex.div.serialization;

public interface ParsingContext {
}
