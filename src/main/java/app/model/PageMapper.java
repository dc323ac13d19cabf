/*
 * Builds a new e_2 with code copied into a and message into b.
 */
package app.model;

import app.importer2.e_2;

public final class PageMapper {
	public int code;
	public String message;

	public e_2 build() {
		e_2 result = new e_2();
		result.a = code;
		result.b = message;
		return result;
	}
}
