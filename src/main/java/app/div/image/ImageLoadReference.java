/*
 * Implements the image library's LoadReference, where the integer code fixed at construction picks
 * which static method cancel() calls; no reference to a specific load is kept.
 */
package app.div.image;

import com.yandex.div.core.DivRequestExecutor$Companion$STUB$1;
import com.yandex.div.core.images.LoadReference;
import com.yandex.div.svg.SvgDivImageLoader;

public final class ImageLoadReference implements LoadReference {

    public final int type;

    public ImageLoadReference(int type) {
        this.type = type;
    }

    @Override
    public void cancel() {
        switch (type) {
            case 0: SvgDivImageLoader.c(); break;
            default: DivRequestExecutor$Companion$STUB$1.a(); break;
        }
    }

}
