/*
 * Stored content of one word in a dictionary: a main and a background byte array plus a
 * compression flag. setData records whether the arrays are compressed, and getData and
 * getBackgroundData decompress through the app component's compression helper when that flag is 1.
 * isEmpty treats null and zero-length arrays alike.
 */
package app.model2;

import app.progress.AppComponent;
import app.progress.WordHelper;

public class WordData extends WordEntity {
    public long dictId;
    public byte[] data;
    public byte[] dataBackground;
    public int compression;
    public long modTime;

    /**
     * True only when both arrays are null or zero-length; one non-empty array makes it false.
     */
    public boolean isEmpty() {
        if (((data==null || data.length==0)
                && (dataBackground==null || dataBackground.length==0))) {
            return true;
        };
        return false;
    }

    /**
     * Stores the arrays as given and only records the flag as 1 or 0; no compression happens here,
     * so the arrays must already be in the form the flag states.
     */
    public void setData(byte[] data, byte[] dataBackground, boolean compress) {
        this.data = data;
        this.dataBackground = dataBackground;
        this.compression = compress ? 1 : 0;
    }

    public void setDictId(long dictId) {
        this.dictId = dictId;
    }

    /**
     * If decompression throws, including from a null component, the trace is printed and the
     * stored bytes are returned unchanged; with compression 0 or null data they are returned
     * directly.
     */
    public byte[] getData(AppComponent appComponent) {
        if (compression==1 && data!=null) {
            try {
                WordHelper wordHelper = appComponent.getCompressionHelper();
                return wordHelper.decompress(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same flow as getData, applied to the background array.
     */
    public byte[] getBackgroundData(AppComponent appComponent) {
        if (compression==1 && dataBackground!=null) {
            try {
                WordHelper wordHelper = appComponent.getCompressionHelper();
                return wordHelper.decompress(dataBackground);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataBackground;
    }

    @Override
    public String toString() {
        // Prints array lengths rather than contents, and null for a missing array.
        return "(id: " + id +
                ", w_id: " + wordId +
                ", dictId: " + dictId +
                ", data: " + (data==null ? null : data.length) +
                ", dataBackgr: " + (dataBackground ==null ? null : dataBackground.length) +
                ", compr: " + (compression==1) +
                ", srvId: " + srvId +
                ", srvUserId: " + userId +
                ")";
    }

    public WordData() {}

    public WordData(SyncableEntity entity) {
        super(entity);
    }
}
