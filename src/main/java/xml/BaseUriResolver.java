package xml;

import java.io.Serializable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stores a base uri and uses it together with a systemid to create input
 * sources for the SAX parser.
 */
public final class BaseUriResolver implements EntityResolver, Serializable {
    public String baseUri;

    @Override
    public final InputSource resolveEntity(String publicId, String systemId) {
        String fullId = systemId;

        // Resolve systemId if relative to baseUri
        if (systemId != null && systemId.length() > 0 && baseUri != null) {
            // A colon past index 0 marks the id as absolute. For example, "a.dtd" is passed to
            // a_2.f with baseUri, while "file:a.dtd" is kept as is.
            if (systemId.indexOf(':') <= 0) {
                fullId = org.apache.poi.hssf.dev.a_2.f(baseUri, systemId);
            }
        }

        // A null or empty systemId, or a null baseUri, passes through unchanged.
        return new InputSource(fullId);
    }
}
