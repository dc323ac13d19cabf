/*
 * XMLBeans document type whose SCHEMA_TYPE is looked up once, when the interface initialises,
 * through ReflectionHelper.loadSchemaType from a type-system name and type handle.
 */
package encryption;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import util.ReflectionHelper;

public interface EncryptionDocument extends XmlObject
{
    public static final SchemaType SCHEMA_TYPE =
            (SchemaType) ReflectionHelper.loadSchemaType(
                    EncryptionDocument.class,
                    "schemaorg_apache_xmlbeans.system.sE5DEF300EF120945DCDBF7C4471C059C",
                    "encryptione8b3doctype");
}
