/*
 * Immutable pair of an int id and a string value, printed as (id: ..., v: ...).
 */
package app.model2;

public class IdValue {

    public final int id;
    public final String value;

    public IdValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return "(id: " + id +
                ", v: " + value +
                ")";
    }
}
