/*
 * A view holder with no logic: each of seven tables (dictionaries, words, tags, exercises, rate
 * changes, images, word packages) has a row, a background layout, a heading and an info text,
 * followed by the four action texts. Every field starts null until the panel's code assigns it
 * after inflating the layout.
 */
package panels;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.importer.PropertyClickListener;

/**
 * The views of the user database info panel (layout property_user_db_info) that AProperty fills
 * with the row counts of one user's tables.
 */
public final class UserDbInfoHolder {
    /**
     * The row, background, head and info groups list the tables in the same order, so a new table
     * needs one field in each group.
     */
    public RelativeLayout dictionariesRow;
    public RelativeLayout wordsRow;
    public RelativeLayout tagsRow;
    public RelativeLayout exercisesRow;
    public RelativeLayout rateChangeRow;
    public RelativeLayout imagesRow;
    public RelativeLayout wordPackageRow;

    public LinearLayout dictionariesBackground;
    public LinearLayout wordsBackground;
    public LinearLayout tagsBackground;
    public LinearLayout exercisesBackground;
    public LinearLayout rateChangeBackground;
    public LinearLayout imagesBackground;
    public LinearLayout wordPackageBackground;

    public TextView dictionariesHead;
    public TextView wordsHead;
    public TextView tagsHead;
    public TextView exercisesHead;
    public TextView rateChangeHead;
    public TextView imagesHead;
    public TextView wordPackageHead;

    public TextView dictionariesInfo;
    public TextView wordsInfo;
    public TextView tagsInfo;
    public TextView exercisesInfo;
    public TextView rateChangeInfo;
    public TextView imagesInfo;
    public TextView wordPackageInfo;

    /**
     * The action texts belong to the panel as a whole, not to any one table.
     */
    public TextView signInText;
    public TextView copyToConnectedText;
    public TextView copyToLocalText;
    public TextView removeText;

    /** Rebuilds the user list and goes back; also run when a copy or sign-in returns (5003). */
    public PropertyClickListener refreshListener;
}
