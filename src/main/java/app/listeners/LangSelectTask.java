/*
 * Runnable that, for key 0, finishes the first language selection screen and, for any other key,
 * calls its proceed method instead.
 */
package app.listeners;

import com.torrefen.AFirstSelectLang;

public final class LangSelectTask implements Runnable {

    public final AFirstSelectLang firstSelectLang;
    public final int tagKey;

    public LangSelectTask(AFirstSelectLang a, int aTagKey) {
        this.tagKey = aTagKey;
        this.firstSelectLang = a;
    }

    @Override
    public final void run() {
        switch (this.tagKey) {
            case 0: {
                this.firstSelectLang.finish();
            } break;
            default: {
                this.firstSelectLang.proceed();
            } break;
        }
    }
}
