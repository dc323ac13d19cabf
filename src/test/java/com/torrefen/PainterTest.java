/*
 * Walks from AMain to AWordAdd, opens APainter through the images row, and drives it with
 * MotionEvents dispatched to its views. The RealMediaBitmaps shadow replaces
 * MediaStore.Images.Media.getBitmap so that a picked file is really decoded, which lets the
 * gallery test check the picture's colour. Results are read in two places: the byte arrays that
 * AWordAdd keeps in translationImages and additionImages after saving, and, once the word is
 * saved, the WordData rows of the image DAO with their drawing and background data. Both tests use
 * the helpers in the same order: startAtWordAdd, openPainter, then stroke and touch.
 */
package com.torrefen;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;

/**
 * The painter from the program's start (AMain → add word → the images row → the painter): strokes
 * drawn with touch events, a photo behind the drawing (the camera stand-in, the gallery), saving
 * back to the word screen and the image stored with the word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PainterTest.RealMediaBitmaps.class)
public class PainterTest {

    /**
     * Robolectric's own MediaStore shadow answers every picture with a blank 100x100 bitmap; this
     * one reads the picture behind the Uri, as Android's MediaStore does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            // try-with-resources closes the stream. decodeStream returns null for data that is not
            // an image.
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * A red line of the chosen thickness drawn over the camera's photo, crossed by the eraser, comes
     * back to the word screen as a drawing of its own (the photo apart), and saving with nothing
     * drawn does nothing.
     */
    @Test
    public void drawOverCameraPhoto() {
        AppDriver app = startAtWordAdd();
        AWordAdd add = (AWordAdd) app.current();
        APainter painter = openPainter(app, add);

        // Nothing drawn and no photo: save keeps the painter open and hands nothing back.
        app.click(R.id.vp_ll_save);
        // With nothing to save, the same APainter stays current and savedImageBytes stays null.
        assertSame(painter, app.current());
        assertNull(APainter.savedImageBytes);

        app.click(R.id.vp_ll_take_a_photo);
        painter = app.runUntil(APainter.class, 2000);
        assertNotNull("the camera's photo is behind the drawing", painter.backgroundBitmap);
        // The photo's pixel must be Color.LTGRAY; the same colour is checked on the saved photo at
        // the end.
        assertEquals(Color.LTGRAY, painter.backgroundBitmap.getPixel(50, 50));

        // colorSwatch3 gives the colour that is later compared with R.color.color_image_3.
        app.click(painter.colorSwatch3);
        View thick = painter.thickContainer;
        // A single down event at the horizontal middle of the thickness control; the resulting
        // width is read straight from the painter view's strokePaint.
        touch(thick, MotionEvent.ACTION_DOWN, thick.getWidth() / 2f, 0);
        float width = painter.painterView.strokePaint.getStrokeWidth();
        assertTrue("the thickest line: " + width, width > 10);
        View pv = painter.painterView;
        // A horizontal line across the middle, 10 px in from each side.
        stroke(pv, 10, pv.getHeight() / 2f, pv.getWidth() - 10, pv.getHeight() / 2f);
        // the eraser swatch clears what a stroke of it crosses
        app.click(painter.eraserSwatch);
        // A vertical eraser stroke through the centre crosses the red line at its midpoint. The
        // centre pixel must end transparent, while a point a quarter of the way along stays red.
        stroke(pv, pv.getWidth() / 2f, 10, pv.getWidth() / 2f, pv.getHeight() - 10);
        app.run(100);
        app.screenshot("drawn");
        app.click(R.id.vp_ll_save);
        app.runUntil(AWordAdd.class, 2000);
        app.run(300);
        app.screenshot("back");

        // The drawing and the photo come back separately: exactly one drawing in
        // translationImages, and the photo in additionImages.
        assertEquals(1, add.translationImages.size());
        Bitmap drawing = decode((byte[]) add.translationImages.values().iterator().next());
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_image_3);
        assertEquals(red, drawing.getPixel(drawing.getWidth() / 4, drawing.getHeight() / 2));
        // Near the top edge, away from the line, the drawing is transparent, which shows the photo
        // is not baked into it.
        assertEquals(0, Color.alpha(drawing.getPixel(drawing.getWidth() / 4, 2)));
        assertEquals("erased", 0, Color.alpha(drawing.getPixel(drawing.getWidth() / 2, drawing.getHeight() / 2)));
        Bitmap photo = decode((byte[]) add.additionImages.values().iterator().next());
        assertEquals(Color.LTGRAY, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    /**
     * A gallery picture behind a drawing: saved with a new word, the word's Image row holds the
     * drawing and the picture.
     */
    @Test
    public void imageStoredWithWord() throws Exception {
        AppDriver app = startAtWordAdd();
        AWordAdd add = (AWordAdd) app.current();
        APainter painter = openPainter(app, add);

        app.click(R.id.vp_ll_load_from_galery);
        // A 400x300 PNG filled with rgb(0, 160, 0) is written to the cache directory. app.answer
        // hands its file Uri back as the result of the ACTION_PICK intent, and RealMediaBitmaps
        // decodes it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap green = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.rgb(0, 160, 0));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(painter.backgroundBitmap);
        View pv = painter.painterView;
        // A vertical line through the centre in the default colour, which the assertion below
        // expects to be black.
        stroke(pv, pv.getWidth() / 2f, 10, pv.getWidth() / 2f, pv.getHeight() - 10);
        app.screenshot("picked");
        app.click(R.id.vp_ll_save);
        app.runUntil(AWordAdd.class, 2000);

        ((EditText) add.findViewById(R.id.wa_et_name)).setText("tree");
        ((EditText) add.findViewById(R.id.wa_et_translation)).setText("drzewo");
        // OK saves the word with its image and returns to AMain.
        app.click(R.id.wa_btn_ok);
        app.runUntil(AMain.class, 3000);

        UserWord tree = null;
        // Each item is taken as Object and cast. The last word named "tree" wins, and none leaves
        // tree null.
        for (Object o : TestData.db().getWordDao().getWordsInListFiltered(add.getDictionaryId(), null, false)) {
            if ("tree".equals(((UserWord) o).name)) tree = (UserWord) o;
        }
        assertNotNull("the word was saved", tree);
        List<WordData> images = TestData.db().getImageDao().listByWord(tree.id);
        assertEquals(1, images.size());
        AppComponent component = new AppComponent();
        // getData yields the drawing's bytes and getBackgroundData the picture's; both get the
        // same new AppComponent.
        Bitmap drawing = decode(images.get(0).getData(component));
        assertEquals(Color.BLACK, drawing.getPixel(drawing.getWidth() / 2, drawing.getHeight() / 2));
        Bitmap background = decode(images.get(0).getBackgroundData(component));
        assertEquals(Color.rgb(0, 160, 0), background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    // ---- helpers ----

    private static AppDriver startAtWordAdd() {
        // A dictionary with one word is seeded before launch, so AMain opens with it and its add
        // button leads to AWordAdd.
        DictionaryEntry d = TestData.dictionary(2);
        TestData.word(d, "cat", "kot");
        AppDriver app = AppDriver.launch();
        app.runUntil(AMain.class, 5000);
        app.click(R.id.m_ll_add);
        app.runUntil(AWordAdd.class, 3000);
        return app;
    }

    /** Opens the images row of the word screen and its "add image" card. */
    private static APainter openPainter(AppDriver app, AWordAdd add) {
        // The first click expands the images row. Its first child is the add-image card, and the
        // click goes to the first view inside the card that has a listener.
        app.click(add.imagesShowText);
        app.click(clickable(add.imagesLayout.getChildAt(0)));
        APainter painter = app.runUntil(APainter.class, 2000);
        app.run(300);
        return painter;
    }

    private static Bitmap decode(byte[] bytes) {
        assertNotNull(bytes);
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(b);
        return b;
    }

    private static View clickable(View v) {
        // Depth-first: the view itself before its children, then the first child subtree that has
        // a listener. Returns null when no view has one.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger drawn from one point to another in ten moves. */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves end exactly on the end point. For example, from x 10 to 990
            // the steps are 98 px.
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }
}
