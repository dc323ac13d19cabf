/*
 * Optional variant that holds a value: b reports presence as true and a returns the stored value,
 * while equality and hashing go by that value.
 */
package app.util2;

import app.util2.b_2;

/**
 * An optional that holds a value.
 */
public final class PresentOptional extends b_2 {
  public final Object value;

  public PresentOptional(Object value) {
    this.value = value;
  }

  @Override
  public final boolean b() {
    return true;
  }

  @Override
  public final Object a() {
    return value;
  }

  @Override
  public final boolean equals(Object object) {
    if (object instanceof PresentOptional) {
      PresentOptional other = (PresentOptional) object;
      // Compares held values with equals, so two wrappers of equal values are equal.
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A fixed offset is added to the value's hash, so equal values give equal hashes, matching
    // equals.
    return 0x598df91c + value.hashCode();
  }

  @Override
  public final String toString() {
    return "Optional.of(" + value + ")";
  }

}
