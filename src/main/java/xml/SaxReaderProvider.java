/*
 * Creates SAX readers, configures them and builds the handler that receives parse events.
 * getReader builds one reader on its first call, trying the JAXP factory and then
 * XMLReaderFactory, and caches it. configureReader registers a DismissListener for lexical events
 * and errors and turns namespace processing on. Both methods turn off external entity loading
 * through one shared helper.
 */
package xml;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import app.importer2.DatabaseImporter;

import dom.DomElement;
import dom.DomSupport;

import state.ParseState;

/**
 * Creates and configures SAX readers.
 */
public final class SaxReaderProvider {
    public EntityResolver entityResolver;
    public XMLReader reader;

    /**
     * Each setting sits in its own try block, so a reader that rejects one setting still gets the
     * rest.
     */
    public final void configureReader(XMLReader reader, DismissListener handler) {
        // each setting is optional; unsupported ones are skipped
        disableExternalEntities(reader);
        {
            // The handler is offered under two property names, and only the second is the standard
            // SAX one, so readers that know either name receive it.
            try {
                reader.setProperty("http://xml.org/sax/handlers/LexicalHandler", handler);
            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        {
            try {
                reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        {
            try {
                // With namespaces on and namespace-prefixes off, xmlns declarations are not
                // reported as ordinary attributes.
                reader.setFeature("http://xml.org/sax/features/namespaces", true);

            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        {
            try {
                reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);

            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        {
            try {
                // Interned names can be compared by identity, and use-locator2 asks for a Locator2
                // that also reports the encoding and XML version.
                reader.setFeature("http://xml.org/sax/features/string-interning", true);
            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        {
            try {
                reader.setFeature("http://xml.org/sax/features/use-locator2", true);

            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
        // setErrorHandler is nested in the validation try, so if turning validation off throws, no
        // error handler is set.
        try {
            reader.setFeature("http://xml.org/sax/features/validation", false);

            try {
                reader.setErrorHandler(handler);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * DomSupport is initialized before the handler, its parse state and its importer are built, so
     * each call returns a handler with new lists and maps.
     */
    public static DismissListener createHandler() {
        DomSupport.ensureInitialized();
        DismissListener answer = new DismissListener();

        new HashMap<>();
        new ArrayList<>();
        answer.importer = null;

        ParseState state = new ParseState(7, false);
        state.entries = new ArrayList<>();
        state.pendingEntries = new ArrayList<>();
        state.entryMap = new HashMap<>();
        answer.state = state;

        DatabaseImporter importer = new DatabaseImporter(1);
        importer.top = -1;
        importer.elements = new DomElement[50];
        answer.importer = importer;

        return answer;
    }

    /**
     * If creation throws, reader stays null and the next call tries again.
     */
    public final XMLReader getReader() throws SAXException {
        if (reader == null) {
            // lets create the SAX reader
            XMLReader newReader = null;

            try {
                // Any Throwable from the JAXP path is swallowed, including Errors, so the fallback
                // can run.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setValidating(false);
                factory.setNamespaceAware(true);

                SAXParser parser = factory.newSAXParser();
                newReader = parser.getXMLReader();
            } catch (Throwable exception) {
                // falls back to XMLReaderFactory below
            }

            if (newReader == null) {
                try {
                    // If the fallback fails too, warnings go to standard output, the stack trace
                    // to standard error, and the cause is rethrown wrapped in a SAXException.
                    newReader = XMLReaderFactory.createXMLReader();
                } catch (Exception exception) {

                    try {
                        String v = System.getProperty("org.dom4j.verbose");

                        if (v != null) {
                            v.equalsIgnoreCase("true");
                        }
                    } catch (Exception ex) {
                    }

                    System.out.println("Warning: Caught exception attempting to use SAX to load a SAX XMLReader ");

                    System.out.println("Warning: " + "Exception was: " + exception);

                    System.out.println("Warning: " + "I will print the stack trace then carry on using the default SAX parser");

                    exception.printStackTrace();

                    throw new SAXException(exception);
                }
            }

            if (newReader == null) {
                throw new SAXException("Couldn't create SAX reader");
            }

            // This runs before the reader is cached, so every reader this method returns has had
            // these features turned off.
            disableExternalEntities(newReader);
            reader = newReader;
        }

        return reader;
    }

    /**
     * Each feature is set on its own and a rejection is skipped, so a parser that lacks one still
     * has the others turned off.
     */
    private static void disableExternalEntities(XMLReader target) {
        String[] features = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (String feature : features) {
            try {
                target.setFeature(feature, false);
            } catch (SAXNotSupportedException | SAXNotRecognizedException ignored) {
            }
        }
    }
}
