/*
 * Parses the running JVM's major version once, at class initialization, from the java.version
 * system property.
 */
package jvm.version;

public abstract class JavaVersion {
    public static final int majorVersion;

    static {
        String property = System.getProperty("java.version");
        String[] components = property.split("[._]");
        // Older versions start with 1, so "1.8.0_292" gives 8 from the second part, while "17.0.2"
        // gives 17 directly.
        int version = Integer.parseInt(components[0]);
        if (version == 1 && components.length > 1) {
            version = Integer.parseInt(components[1]);
        }
        majorVersion = version;
    }
}
