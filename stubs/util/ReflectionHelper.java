// Stand-in for XmlBeans' generated schema type loader that encryption.EncryptionDocument calls: the type
// system of the class's loader resolves the handle.
package util;

import org.apache.xmlbeans.XmlBeans;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Object loadSchemaType(Class<?> cls, String typeSystemName, String handle) {
        return XmlBeans.typeSystemForClassLoader(cls.getClassLoader(), typeSystemName).resolveHandle(handle);
    }
}
