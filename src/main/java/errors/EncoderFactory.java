/*
 * Declares one factory method that builds a Codec from text, a mode and options.
 */
package errors;

import java.util.EnumMap;

import codec.Codec;

public interface EncoderFactory {
    Codec create(String text, int mode, EnumMap options);
}
