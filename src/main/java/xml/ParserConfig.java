/*
 * Mutable, cloneable holder for XML parsing options: validation, namespaces, encoding and
 * whitespace.
 */
package xml;

/**
 * Settings for XML parsing.
 */
public final class ParserConfig implements Cloneable {
    public boolean validating;

    public boolean namespaceAware;

    public String encoding;

    public boolean ignoreWhitespace;

}
