package parsing;

import com.yandex.div.serialization.ParsingContext;

/**
 * Checks for content before it is parsed.
 */
public abstract class ParsingChecks {

  /**
   * Always reports the content as valid.
   **/
  public static boolean isValidCard(
      final ParsingContext context
  ) {
    // The context is never read, so any context, including null, passes.
    return true;
  }
}
