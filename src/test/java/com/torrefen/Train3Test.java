/*
 * Drives ATrain3, mode 2, where a word on the left grid is matched to its translation on the right
 * grid. Each pair tapped stores exercises and changes rates, and a full round ends in a dialog
 * whose OK button starts the same words again.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.model2.UserWord;
import app.model2.WordEntry;
import app.widget.TrainingFeedbackView;

import com.torrefen.lite.R;

/** ATrain3 (mode 2): words on the left, translations on the right, matched in pairs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Train3Test extends TrainFlow {

    @Test
    public void matchWords_rightAndWrongPairsAreStored_continueStartsAgain() {
        words(6);
        ATrain3 t = mode(2, ATrain3.class);
        GridView left = t.firstGrid;
        GridView right = t.secondGrid;
        // All six words of the dictionary appear on each side.
        assertEquals(6, left.getChildCount());
        TrainingFeedbackView cat = cell(left, word("cat").id);
        assertEquals("cat", cat.primaryLabel.getText().toString());
        assertEquals("Katze", cell(right, word("cat").id).primaryLabel.getText().toString());

        // Left cell first, then the right one; the pair is judged on the second tap.
        tap(left, cat);
        tap(right, cell(right, word("cat").id));
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).trainLevel);
        assertTrue(stored.get(0).passed);
        // A right pair is stored at level 2, and the rate goes from 50 to 70.
        assertEquals(70, rate(word("cat").id));

        // A matched word can't be taken again.
        tap(right, cell(right, word("cat").id));
        assertEquals(1, exercises().size());

        // dog paired with Sonne: a wrong pair stores a failed row for each of the two words and
        // takes both rates from 50 to 45.
        tap(left, cell(left, word("dog").id));
        tap(right, cell(right, word("sun").id));
        app.screenshot("wrong-pair");
        stored = exercises();
        assertEquals(3, stored.size());
        assertFalse(stored.get(1).passed);
        assertFalse(stored.get(2).passed);
        assertEquals(45, rate(word("dog").id));
        assertEquals(45, rate(word("sun").id));

        // Matches the five words other than cat, dog and sun included, adding five rows: 3 + 5 =
        // 8.
        for (UserWord w : words) {
            if (w.name.equals("cat")) continue;
            tap(left, cell(left, w.id));
            tap(right, cell(right, w.id));
        }
        app.run(1000);
        assertEquals(8, exercises().size());
        Dialog end = dialog();
        assertEquals(t.getString(R.string.train_passed), text(end, R.id.ve_tv_question));
        // OK on the end dialog continues with a fresh round.
        end.findViewById(R.id.ve_btn_ok).performClick();
        app.run(1000);
        // Continue: the same six words again, none matched yet.
        assertFalse(end.isShowing());
        assertEquals(6, left.getChildCount());
        tap(left, cell(left, word("cat").id));
        tap(right, cell(right, word("cat").id));
        // One more right pair in the new round: 8 + 1 = 9 rows.
        assertEquals(9, exercises().size());
    }
}
