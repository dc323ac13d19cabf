package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation that indicates the {@link Serializer} to be used.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeWith {
    /**
     * Defaults to the Serializer interface itself, which cannot be instantiated.
     */
    Class<? extends Serializer> with() default Serializer.class;
}
