/*
 * Splits text too long for the visible lines into pages and shows them with a fade. While complete
 * is false, each showNextPart call reads the current layout, stores the text now shown in
 * pageParts, and replaces it with the part after the last separator that fits, prefixed with "… ".
 * Once the rest fits, or no split is possible, complete becomes true. After that, each call cycles
 * through two or more stored pages, wrapping to the first. reset clears the pages for new text.
 */
package com.torrefen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.listeners.AppSettings;

import com.google.android.gms.ads.identifier.a_2;

import java.util.ArrayList;
import java.util.List;

import app.progress.AppComponent;

import app.widget.TextPartAnimListener;

public class TextViewPartShow extends AppCompatTextView {

    /**
     * Starts at -1, so the first call after paging ends shows page 0, the original full text.
     */
    public int partIndex = -1;
    public List pageParts;
    public boolean complete;
    public boolean animating;

    public TextViewPartShow(Context context) {
        super(context, null);
    }

    public TextViewPartShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPartShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * animating is left as it is, so a running animation keeps blocking animated text changes
     * after a reset.
     */
    public final void reset() {
        partIndex = -1;
        pageParts = null;
        complete = false;
    }

    public final void showNextPart(AppComponent appComponent) {
        if (complete) {
            setAlpha(1f);

            if (pageParts != null) {

                // With one page it is shown without a fade and the list is dropped; later calls
                // then only set alpha.
                if (pageParts.size() < 2) {

                    boolean addSpace = false;

                    if (pageParts.size() == 1) {
                        setTextWithFade((String) pageParts.get(0), addSpace);
                    }

                    pageParts = null;
                    return;
                }

                partIndex = partIndex + 1 < pageParts.size() ? partIndex + 1 : 0;

                String text = (String) pageParts.get(partIndex);

                // Stored pages have the "… " marker stripped, so every page after the first gets
                // it back here.
                setTextWithFade(partIndex > 0 ? a_2.n("… ", text) : text, true);
            }

            return;
        }

        String separator = " ";
        if(getText().toString().contains(", ")){
            separator = ",";
        }

        if (getText() != null) {
            String fullText = appComponent.getSettings().trimToNull(getText().toString());

            // Strips the marker an earlier call added, so stored pages and the length check below
            // use the bare text.
            if (fullText != null && fullText.startsWith("… ")) {
                fullText = fullText.substring(2, fullText.length());
            }

            if (fullText == null || !fullText.contains(separator)) {

                if (fullText != null && fullText.length() > 0) {
                    if (pageParts != null) {
                        pageParts.add(fullText);
                    }
                }

                complete = true;

                showNextPart(appComponent);
                return;
            }

            AppSettings settings = appComponent.getSettings();

            // Text that fits into the visible lines
            String visibleText = null;
            if (getLayout() != null) {
                int maxLines;
                if (getMaxLines() >= 1 && getMaxLines() <= getLineCount()) {
                    maxLines = getMaxLines();
                } else {
                    maxLines = getLineCount();
                }
                // With end ellipsizing, the ellipsized characters are cut from the end of the
                // text; otherwise the text stops at the last visible line's end.
                if (getEllipsize() != null && getEllipsize().equals(TextUtils.TruncateAt.END)) {
                    int ellipsisCount = getLayout().getEllipsisCount(maxLines - 1);
                    visibleText = ellipsisCount > 0 && length() > ellipsisCount
                            ? getText().toString().substring(0, getText().length() - ellipsisCount)
                            : getText().toString();
                } else {
                    int lineEnd = getLayout().getLineEnd(maxLines - 1);
                    visibleText = getText().toString().substring(0, lineEnd);
                }
            }

            String subText = settings.trimToNull(visibleText);

            if (subText != null && subText.startsWith("… ")) {
                subText = subText.substring(2, subText.length());
            }

            if (subText == null) {
                complete = true;
                showNextPart(appComponent);
                return;
            }

            // Equal lengths mean everything is visible, so this text becomes the last page.
            boolean prepareOk = subText.length() == fullText.length();

            complete = prepareOk;

            if (prepareOk) {
                if (pageParts != null) {
                    pageParts.add(fullText);
                }

                showNextPart(appComponent);
                return;
            }

            if (pageParts == null) {
                pageParts = new ArrayList();
            }

            pageParts.add(fullText);

            String nextText;
            // The index comes from the visible text but is applied to the full text, relying on
            // the one being the start of the other. Example: full "alpha beta gamma delta" and
            // visible "alpha beta gam" give a last space at 10, so the next part is "gamma delta".
            if(subText.contains(separator)) {
                int index = subText.lastIndexOf(separator);
                nextText = fullText.substring(index + separator.length(), fullText.length());
            }else{
                int index = fullText.indexOf(separator);
                nextText = fullText.substring(index + separator.length(), fullText.length());
            }

            nextText = appComponent.getSettings().trimToNull(nextText);

            boolean append = true;

            if (nextText != null) {
                // A next part that still begins with the whole visible text means no progress, so
                // paging ends instead of repeating.
                append = !nextText.startsWith(subText);
            } else {
                complete = true;
                showNextPart(appComponent);
                return;
            }

            if (append) {
                nextText = "… " + nextText;
                setTextWithFade(nextText, true);
            } else {
                complete = true;
                showNextPart(appComponent);
            }
        }
    }

    // The names the training screens call these by.
    public final void clear() {
        reset();
    }

    public final void showText(String text, boolean anim) {
        setTextWithFade(text, anim);
    }

    public final void playAppearAnimation(AppComponent appComponent) {
        showNextPart(appComponent);
    }

    public final void refresh(AppComponent appComponent) {
        showNextPart(appComponent);
    }

    public final void playAnimation(AppComponent appComponent) {
        showNextPart(appComponent);
    }

    public final void applyTheme(AppComponent appComponent) {
        showNextPart(appComponent);
    }

    public final void setTextWithFade(String text, boolean anim) {
        setTextAnimated(text, 0, anim);
    }

    /**
     * Without anim the text is set at once. An animated call made while animating is true is
     * dropped, text included. Text equal to the current one, ignoring case, only fades back over
     * 150 ms; new text is set at alpha 0 and faded in over 200 ms after the delay.
     */
    public final void setTextAnimated(String text, long delay, boolean anim) {
        if (!anim) {
            setAlpha(1f);
            setText(text);
            return;
        }

        if (animating) {
            return;
        }
        animating = true;

        if (getText() != null && getText().toString().equalsIgnoreCase(text)) {
            animate()
                    .alpha(1f)
                    .setDuration(150)
                    .setStartDelay(delay)
                    .setListener(new TextPartAnimListener(this, 1))
                    .start();
        } else {
            setAlpha(0f);
            setText(text);
            animate()
                    .setStartDelay(delay)
                    .setDuration(200)
                    .alpha(1f)
                    .setListener(new TextPartAnimListener(this, 0))
                    .start();
        }
    }
}
