// Stand-in for ZXing's encoded matrix (BitMatrix) that errors.EncoderFactory returns (type only).
package codec;

public class Codec {
}
