package app.codes;

import app.barcode.BarcodeReader;

/**
 * <p>Provides a superclass for classes representing UPC/EAN tables.</p>
 */
public abstract class BarcodeTables extends BarcodeReader {

  /**
   * Each pattern lists module widths; a digit's entry is at its own index, so the tables must stay
   * in 0-9 order.
   */
  public static final int[] startGuard = {1, 1, 1};
  public static final int[] centerGuard = {1, 1, 1, 1, 1};
  public static final int[] endGuard = {1, 1, 1, 1, 1, 1};
  public static final int[][] leftPatterns = {
      {3, 2, 1, 1}, // 0
      {2, 2, 2, 1}, // 1
      {2, 1, 2, 2}, // 2
      {1, 4, 1, 1}, // 3
      {1, 1, 3, 2}, // 4
      {1, 2, 3, 1}, // 5
      {1, 1, 1, 4}, // 6
      {1, 3, 1, 2}, // 7
      {1, 2, 1, 3}, // 8
      {3, 1, 1, 2}  // 9
  };
  // The left patterns followed by the same patterns with their widths reversed.
  public static final int[][] allPatterns;

  static {
    allPatterns = new int[20][];
    // Slots 0-9 hold the same array objects as leftPatterns, not copies, so changing one changes
    // both.
    System.arraycopy(leftPatterns, 0, allPatterns, 0, 10);
    for (int i = 10; i < 20; i++) {
      int[] widths = leftPatterns[i - 10];
      int[] reversedWidths = new int[widths.length];
      for (int j = 0; j < widths.length; j++) {
        // Slot i+10 reverses digit i, e.g. digit 0 {3, 2, 1, 1} becomes {1, 1, 2, 3} at index 10.
        reversedWidths[j] = widths[widths.length - j - 1];
      }
      allPatterns[i] = reversedWidths;
    }
  }

  /**
   * Checks whether the last character of a string is the UPC/EAN check
   * digit of the characters before it.
   */
  public static boolean isValid(String upc) {
    int length = upc.length();
    if (length == 0) {
      return false;
    }
    int check = Character.digit(upc.charAt(length - 1), 10);
    return checksumDigit(upc.subSequence(0, length - 1)) == check;
  }

  /**
   * Computes the UPC/EAN check digit of a sequence of digits; throws if a
   * character is not a digit.
   */
  public static int checksumDigit(CharSequence s) {
    int length = s.length();
    int sum = 0;
    // Digits in odd positions counted from the right are weighted 3, the rest 1; "03600029145"
    // gives 14*3 + 16 = 58, so the check digit is 2.
    for (int i = length - 1; i >= 0; i -= 2) {
      int digit = s.charAt(i) - '0';
      if (digit < 0 || digit > 9) {
        throw errors.ScanException.stackTraceEnabled ? new errors.NoStackException() : errors.NoStackException.INSTANCE;
      }

      sum += digit;
    }
    sum *= 3;
    for (int i = length - 2; i >= 0; i -= 2) {
      int digit = s.charAt(i) - '0';
      if (digit < 0 || digit > 9) {
        throw errors.ScanException.stackTraceEnabled ? new errors.NoStackException() : errors.NoStackException.INSTANCE;
      }

      sum += digit;
    }
    // Subtracting from 1000 keeps the result in 0-9 while the weighted sum stays at most 1000.
    return (1000 - sum) % 10;
  }

}
