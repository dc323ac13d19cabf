/*
 * Shows one shared tag entry in a row. bind() reads the entry's name, author, download, like and
 * dislike counts, word count and flags, then writes them into view fields that must already be
 * assigned, because the constructor leaves them null. A null entry or missing value falls back to
 * empty text or zero. A tag not marked as the user's own is treated as read-only.
 */
package app.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import styling.ViewStyler;
import model.list.TagSharedSyn;

import com.torrefen.lite.R;

public final class WordItemView extends LinearLayout {
    public WordItemView(Context context) {
        super(context);
    }

    public LinearLayout container;
    public LinearLayout hintRow;
    public TextView wordText;
    public TextView authorText;
    public TextView ratingText;
    public TextView learnedText;
    public TextView repeatText;
    public TextView countText;
    public ImageView likeIcon;
    public ImageView dislikeIcon;

    public TagSharedSyn model;

    /**
     * @param context - контекст можно из view получить
     * @param entry - модель
     * @param component - менеджер настроек
     */
    public void bind(Context context, TagSharedSyn entry, AppComponent component) {
        this.model = entry;

        boolean readonly = true;
        // Boxed Boolean flags count as on only when they are present and true, so a null flag is
        // never unboxed.
        boolean likeOn = entry != null && entry.tappedLike != null && entry.tappedLike;
        boolean dislikeOn = entry != null && entry.tappedDislike != null && entry.tappedDislike;
        String tag = null, user = null;
        long like, dislike;
        long download = like = dislike = 0;
        int count = 0;
        if (entry != null) {
            user = entry.userName;
            tag = entry.tagName;
            download = entry.countOfDownloads != null ? entry.countOfDownloads : 0L;
            like = entry.countOfLikes != null ? entry.countOfLikes : 0L;
            dislike = entry.countOfDislikes != null ? entry.countOfDislikes : 0L;
            count = entry.countOfWords;
            readonly = !(entry.myTag != null && entry.myTag);
        }
        wordText.setText(tag);
        // A null user name leaves the author empty instead of showing a lone @.
        authorText.setText(user != null ? "@" + user : null);
        ViewStyler.setCountText((int)download, component.getSettings(), ratingText);
        ViewStyler.setCountText((int)like, component.getSettings(), learnedText);
        ViewStyler.setCountText((int)dislike, component.getSettings(), repeatText);
        countText.setText(context.getString(R.string.word_count) + ": " + component.getSettings().formatInteger(count));
        // Read-only entries, including a null entry or a null myTag, show the hint row and get
        // AppFlags.endPadding at the end of the container.
        hintRow.setVisibility(readonly ? View.VISIBLE : View.GONE);
        container.setPaddingRelative(0, 0, readonly ? AppFlags.endPadding : 0, 0);
        // Pressed states use the sh_like4 and sh_dislike4 drawables, and both choices go through
        // the themed drawable lookup.
        likeIcon.setImageResource(AppSettings.getThemedDrawableId(likeOn ? R.drawable.sh_like4 : R.drawable.sh_like));
        dislikeIcon.setImageResource(AppSettings.getThemedDrawableId(dislikeOn ? R.drawable.sh_dislike4 : R.drawable.sh_dislike));
    }
}
