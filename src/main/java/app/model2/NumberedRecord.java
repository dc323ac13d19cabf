/*
 * Plain record with a long id, a number, nullable boxed first and second values and two byte
 * arrays; toString prints only id and num.
 */
package app.model2;

public class NumberedRecord {
    public long id;
    public Long second;
    public int num;
    public Integer first;
    public byte[] firstBytes;
    public byte[] secondBytes;


    @Override
    public String toString() {
        return "(id: " + id +
                ", num: " + num +
                ")";
    }
}
