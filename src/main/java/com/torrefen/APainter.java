/*
 * Runs a dialog-sized drawing screen where the user paints over an optional square background
 * image taken with the camera or picked from the gallery. onCreate adds a DrawView built from the
 * static savedImageBytes and shows a background decoded from the static backgroundBytes. Both
 * statics outlive the activity instance, so onSaveInstanceState and onActivityResult write them
 * for the next instance to read. A picked image goes through loadBitmap, then fixOrientation for
 * gallery picks, and is kept as PNG bytes. Palette choice and the thickness thumb's position are
 * saved in SharedPreferences, and updateStrokeWidth turns the thumb's top margin into the paint's
 * stroke width.
 */
package com.torrefen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ActionClickListener3;
import app.listeners.DelayedActionTask;
import app.listeners.DelayedTask;
import app.listeners.NoOpClickListener;
import app.listeners.PainterClickListener;
import common.PainterTouchListener;

import com.desmond.squarecamera.CameraActivity;
import com.torrefen.lite.R;

import app.cache.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.progress.AppComponent;

import app.widget.DrawView;

import ui.ColorHelper;

/**
 * Every lifecycle and callback override below is final, so a subclass cannot replace any of them.
 */
public class APainter extends Activity {

    public DrawView painterView;
    /**
     * Drawing exported by onSaveInstanceState. It is static so the DrawView constructor in the
     * next instance's onCreate can start from it. It is set to null whenever a new background is
     * loaded.
     */
    public static byte[] savedImageBytes;
    /**
     * PNG bytes of the current background, static so a later instance's onCreate can decode and
     * show it again; null means the background is transparent.
     */
    public static byte[] backgroundBytes;
    /**
     * Decoded form of backgroundBytes shown in backgroundLayout, or null when there is no
     * background.
     */
    public Bitmap backgroundBitmap;
    public LinearLayout painterLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout closeButton;
    public LinearLayout takePhotoButton;
    public LinearLayout galleryButton;
    public TextView saveText;
    /**
     * The thumb's top margin inside this container encodes the stroke width: margin 0 is the
     * thickest, and container height minus thumb height is the thinnest.
     */
    public RelativeLayout thickContainer;
    public LinearLayout thickLevelView;

    // Color swatches
    public LinearLayout colorSwatchBg1;
    public LinearLayout colorSwatchBg2;
    public LinearLayout colorSwatchBg3;
    public LinearLayout colorSwatchBg4;
    public LinearLayout colorSwatchBg5;
    public LinearLayout colorSwatchBg6;
    public LinearLayout colorSwatchBg8;
    public LinearLayout colorSwatchBg9;
    public LinearLayout colorSwatchBg10;
    public LinearLayout colorSwatchBg11;
    public LinearLayout colorSwatchBg12;
    public LinearLayout colorSwatchBg13;
    public LinearLayout colorSwatchBg14;
    public LinearLayout colorSwatchBg15;
    public LinearLayout colorSwatchBg16;
    public LinearLayout eraserSwatchBg;

    public LinearLayout colorSwatch1;
    public LinearLayout colorSwatch2;
    public LinearLayout colorSwatch3;
    public LinearLayout colorSwatch4;
    public LinearLayout colorSwatch5;
    public LinearLayout colorSwatch6;
    public LinearLayout colorSwatch8;
    public LinearLayout colorSwatch9;
    public LinearLayout colorSwatch10;
    public LinearLayout colorSwatch11;
    public LinearLayout colorSwatch12;
    public LinearLayout colorSwatch13;
    public LinearLayout colorSwatch14;
    public LinearLayout colorSwatch15;
    public LinearLayout colorSwatch16;
    public LinearLayout eraserSwatch;

    public LinearLayout thickLevel1;
    public LinearLayout thickLevel2;
    public LinearLayout thickLevel3;
    public LinearLayout thickLevel4;
    public LinearLayout thickLevel5;
    public LinearLayout thickLevel6;
    public LinearLayout thickLevel7;
    public LinearLayout thickLevel8;

    /**
     * Palette buttons in palette order. A list position is the color index passed to
     * applyColorIndex and saved as SETT_PAINTER_COLOR, and position 6 holds the eraser.
     */
    public ArrayList colorButtons;
    public ArrayList thickButtons;

    /**
     * Read from the C_TAG_1 extra; stays 0 when that extra is absent.
     */
    public Long tagValue = 0L;
    /**
     * Created lazily in onCreate, and opened there only on first creation.
     */
    public DatabaseHelper pickerHelper;
    public AppComponent appProvider;

    /**
     * Outlines the button at index as selected, resets every other button's outline, and sends the
     * index to the DrawView. If index is outside the list, no button is selected and
     * applyColorIndex is not called, but with save set the index is still stored.
     */
    public static void selectColor(APainter activity, int index, boolean save) {

        if (activity.colorButtons != null) {
            for (int i = 0; i < activity.colorButtons.size(); i++) {
                LinearLayout b = (LinearLayout) activity.colorButtons.get(i);
                if (i == index) {
                    b.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_stroke_red_white));
                    activity.painterView.applyColorIndex(activity, index);
                } else {
                    // Position 6 (the eraser) and position 7 (colorSwatch8, since no colorSwatch7
                    // exists) get a gray outline instead of a white one when not selected.
                    b.setBackgroundResource(i == 7 || i == 6 ? AppSettings.getNightDrawable(R.drawable.s_stroke_gray_white) : AppSettings.getNightDrawable(R.drawable.s_stroke_white));
                }
            }
        }

        // Persisting is optional, so a caller can restore a saved index without writing it back.
        if (save) {
            activity.getAppProvider().preferences().getClass();
            SharedPreferences prefs = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SETT_PAINTER_COLOR", index);
            editor.apply();
        }
    }

    /**
     * Returns null for a null bitmap. The quality argument has no effect for PNG, which is
     * lossless, so 0 still keeps every pixel.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Pads a non-square bitmap to a square of its longer side on a white fill and centers it. For
     * example, 200x300 becomes 300x300 with the image drawn at x = 150 - 100 = 50. An already
     * square bitmap is returned unchanged and not recycled.
     */
    public static Bitmap squareBitmap(Bitmap bitmap) {
        if (bitmap.getHeight() == bitmap.getWidth()) {
            return bitmap;
        }
        Bitmap b;
        Canvas canvas;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            b = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(b);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, 0.0f, null);
        } else {
            b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(b);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0.0f, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, null);
        }
        // The input is recycled, so when the sides differ the caller must only use the returned
        // bitmap.
        bitmap.recycle();
        canvas.setBitmap(null);
        return b;
    }

    /**
     * Wraps the base context with the locale from settings. This is the first call to
     * getAppProvider, which happens before onCreate, so the provider exists by the time onCreate
     * runs.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getAppProvider().settings().wrapContextLocale(newBase));
    }

    /**
     * Decodes the image at file, squares it with cropSquare when crop is true or with white
     * padding otherwise, and shrinks it when wider than 300 px. It returns null for a null uri or
     * on any exception or OutOfMemoryError, after showing a toast.
     */
    public final Bitmap loadBitmap(boolean crop, Uri file) {
        if (file != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                getContentResolver().notifyChange(file, null);
            }
            ContentResolver cr = getContentResolver();
            try {
                Bitmap bitmap;

                bitmap = MediaStore.Images.Media.getBitmap(cr, file);

                if (bitmap != null) {
                    bitmap.setHasAlpha(true);
                    // The crop path is the one onActivityResult uses, since it always passes true.
                    bitmap = crop ? getAppProvider().wordHelper().cropSquare(bitmap) : squareBitmap(bitmap);

                    if (bitmap != null) {
                        if (bitmap.getWidth() > 300) {
                            bitmap = getAppProvider().wordHelper().shrinkBitmap(bitmap);
                        }
                    }
                }
                return bitmap;
            } catch (Exception e) {
                Toast.makeText(APainter.this, "Failed to load", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Toast.makeText(APainter.this, "Failed to load", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * One AppComponent per activity, created on first use; attachBaseContext can trigger that
     * before onCreate.
     */
    public final AppComponent getAppProvider() {
        if (appProvider == null) {
            appProvider = new AppComponent();
        }
        return appProvider;
    }

    /**
     * Finds a file path for uri, reads its EXIF orientation tag, and returns a bitmap turned
     * upright. It returns the input unchanged when the path or bitmap is null, when the tag is 1
     * or missing, or when reading or rotating fails.
     */
    public final Bitmap fixOrientation(Uri uri, Bitmap bitmap) {
        String realPath;
        if (uri == null) {
            realPath = null;
        } else {
            // uri.getPath() is the fallback path when the MediaStore lookup below fails or finds
            // nothing.
            realPath = uri.getPath();
            try {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String wholeID = cursor.getString(0);
                    if (wholeID != null) {
                        // The media id is the text after the last colon of the first column, for
                        // example "image:42" gives "42"; it is then looked up by _ID in external
                        // images to read the DATA path.
                        String id = wholeID.substring(wholeID.lastIndexOf(":") + 1);
                        String sel = MediaStore.Images.Media._ID + " = ? ";
                        String[] selectionArgs = new String[]{id};
                        cursor.close();
                        Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, sel, selectionArgs, null);
                        if (cursor2 != null) {
                            cursor2.moveToFirst();
                            realPath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor2.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (realPath != null && bitmap != null) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(realPath);
                String o = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing or unparsable tag counts as 1, the EXIF "normal" orientation, so
                // nothing is changed.
                int orientation = 1;
                if (null != o) {
                    try {
                        orientation = Integer.parseInt(o.trim());
                    } catch (final NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
                if (orientation != 1) {
                    Matrix matrix = new Matrix();
                    // EXIF orientation values: 2 mirrors horizontally, 3 turns 180, 4 is 180 plus
                    // mirror, 5 and 7 are a 90 or -90 turn plus mirror, 6 and 8 are plain 90 and
                    // -90 turns; values above 8 return the bitmap unchanged.
                    switch (orientation) {
                        case 2:
                            matrix.setScale(-1, 1);
                            break;
                        case 3:
                            matrix.setRotate(180);
                            break;
                        case 4:
                            matrix.setRotate(180);
                            matrix.postScale(-1, 1);
                            break;
                        case 5:
                            matrix.setRotate(90);
                            matrix.postScale(-1, 1);
                            break;
                        case 6:
                            matrix.setRotate(90);
                            break;
                        case 7:
                            matrix.setRotate(-90);
                            matrix.postScale(-1, 1);
                            break;
                        case 8:
                            matrix.setRotate(-90);
                            break;
                        default:
                            return bitmap;
                    }
                    try {
                        Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        // createBitmap can return its source when no change is needed, so the
                        // input is only recycled when a distinct bitmap came back.
                        if (oriented != null && oriented != bitmap) {
                            bitmap.recycle();
                        }

                        return oriented;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Saves thickPx, floored at 0, as SETT_PAINT_THICK_LEVEL and moves the thumb to that top
     * margin. The margin is limited to 0..maxTop; with a 400 px container and a 40 px thumb,
     * maxTop is 360, so 500 places the thumb at 360. Nothing happens before both views are bound.
     */
    public final void saveThickness(int thickPx) {
        if ((thickLevelView != null) && (thickContainer != null)) {
            getAppProvider().preferences().getClass();
            int nextThick = Math.max(thickPx, 0);
            SharedPreferences prefs = getSharedPreferences("SWOOTWORDS_SETTINGS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SETT_PAINT_THICK_LEVEL", nextThick);
            editor.apply();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thickLevelView.getLayoutParams();
            if (params != null) {
                int maxTop = thickContainer.getHeight() - thickLevelView.getHeight();
                if (thickPx < 0) {
                    thickPx = 0;
                }
                if (thickPx > maxTop) {
                    thickPx = maxTop;
                }
                params.setMargins(0, thickPx, 0, 0);
                thickLevelView.setLayoutParams(params);
            }
        }
    }

    /**
     * Reads the thumb's top margin as a fraction of its travel and inverts it, so the top of the
     * bar gives the widest stroke. The result is scaled to range = barHeight - barPadding and
     * limited to 1..range.
     */
    public final void updateStrokeWidth() {
        if ((thickLevelView != null) && (thickContainer != null) && (painterView != null) && (thickLevelView.getLayoutParams() != null)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thickLevelView.getLayoutParams();
            int top = params.topMargin;
            int maxTop = thickContainer.getHeight() - thickLevelView.getHeight();
            double thumb;
            // When the thumb fills the container, maxTop is 0 or less and the raw margin is used
            // instead of a fraction, so a division by zero cannot occur.
            if (maxTop > 0) {
                thumb = (double) top / maxTop;
            } else {
                thumb = (double) top;
            }

            // For example, top 90 with maxTop 360 gives thumb 0.25 and ratio 0.75; if range were
            // 100, the stroke width would be 75.
            double ratio = 1 - thumb;
            int range = AppConstants.barHeight - AppConstants.barPadding;
            double thickPx = range * ratio;

            int it = (int) thickPx;
            // A margin at or past maxTop would give 0 or less, so the width is raised to 1 to keep
            // the stroke visible.
            if (it < 1) {
                it = 1;
            }
            if (it > range) {
                it = range;
            }
            painterView.strokePaint.setStrokeWidth(it);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 2000: camera, 2001: gallery
            if ((requestCode == 2000) || (requestCode == 2001)) {
                if (data != null) {
                    data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = data.getData();
                    Bitmap bitmap = loadBitmap(true, uri);
                    // Only gallery picks get EXIF correction; camera results go straight from
                    // loadBitmap.
                    if (requestCode == 2001) {
                        bitmap = fixOrientation(uri, bitmap);
                    }
                    // A recycled bitmap cannot be drawn or compressed, so it is treated as having
                    // no background.
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = null;
                    }
                    backgroundBitmap = bitmap;
                    if (backgroundBitmap != null) {
                        // The PNG copy is kept in the static field so the background survives the
                        // activity being recreated.
                        backgroundBytes = APainter.toPngBytes(backgroundBitmap);
                        BitmapDrawable ob = new BitmapDrawable(getResources(), backgroundBitmap);
                        backgroundLayout.setBackgroundDrawable(ob);
                    } else {
                        backgroundBytes = null;
                        backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // A new background starts a blank drawing: the canvas is cleared, and both the
                    // DrawView bytes and the static savedImageBytes are dropped so no old drawing
                    // is restored later.
                    if (painterView.bitmapCanvas != null) {
                        painterView.bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }

                    painterView.imageBytes = null;
                    painterView.invalidate();

                    savedImageBytes = null;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_painter);
        getAppProvider().preferences().getClass();
        AppSettings.isNightModeEnabled(this);
        setFinishOnTouchOutside(false);
        // pickerHelper is created here if needed, so the later null check only runs when this did
        // not create it.
        getAppProvider().settings().initAppState(APainter.this, true, (pickerHelper != null ? pickerHelper : (pickerHelper = new DatabaseHelper(this))));

        // One-element holder for the image Uri, handed to the DelayedActionTask posted at the end
        // of onCreate; it stays null on re-creation or without extras.
        final Uri[] imageUri = {null};

        getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("C_TAG_1")) {
                tagValue = extras.getLong("C_TAG_1");
            }
            // The helper is opened and the "date" extra read only on first creation, not when
            // restoring saved state.
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                if (pickerHelper == null) {
                    pickerHelper = new DatabaseHelper(this);
                }
                pickerHelper.open();
                imageUri[0] = (Uri) intent.getParcelableExtra("date");
            }
        }

        LinearLayout layoutFone = findViewById(R.id.vp_ll_fone);

        painterLayout = findViewById(R.id.vp_ll_painter);
        backgroundLayout = findViewById(R.id.vp_ll_painter_background);
        closeButton = findViewById(R.id.vp_ll_close);
        takePhotoButton = findViewById(R.id.vp_ll_take_a_photo);
        galleryButton = findViewById(R.id.vp_ll_load_from_galery);

        LinearLayout doneButton = findViewById(R.id.vp_ll_save);

        saveText = findViewById(R.id.vp_tv_save);
        thickContainer = findViewById(R.id.vp_rl_thick);
        thickLevelView = findViewById(R.id.vp_ll_thick_level);

        colorSwatchBg1 = findViewById(R.id.vp_ll_color_1_fone);
        colorSwatchBg2 = findViewById(R.id.vp_ll_color_2_fone);
        colorSwatchBg3 = findViewById(R.id.vp_ll_color_3_fone);
        colorSwatchBg4 = findViewById(R.id.vp_ll_color_4_fone);
        colorSwatchBg5 = findViewById(R.id.vp_ll_color_5_fone);
        colorSwatchBg8 = findViewById(R.id.vp_ll_color_8_fone);
        colorSwatchBg9 = findViewById(R.id.vp_ll_color_9_fone);
        colorSwatchBg10 = findViewById(R.id.vp_ll_color_10_fone);
        colorSwatchBg11 = findViewById(R.id.vp_ll_color_11_fone);
        colorSwatchBg12 = findViewById(R.id.vp_ll_color_12_fone);
        colorSwatchBg13 = findViewById(R.id.vp_ll_color_13_fone);
        colorSwatchBg14 = findViewById(R.id.vp_ll_color_14_fone);
        colorSwatchBg15 = findViewById(R.id.vp_ll_color_15_fone);
        colorSwatchBg16 = findViewById(R.id.vp_ll_color_16_fone);
        colorSwatchBg6 = findViewById(R.id.vp_ll_color_6_fone);
        eraserSwatchBg = findViewById(R.id.vp_ll_color_eraser_fone);

        colorSwatch1 = findViewById(R.id.vp_ll_color_1);
        colorSwatch2 = findViewById(R.id.vp_ll_color_2);
        colorSwatch3 = findViewById(R.id.vp_ll_color_3);
        colorSwatch4 = findViewById(R.id.vp_ll_color_4);
        colorSwatch5 = findViewById(R.id.vp_ll_color_5);
        colorSwatch6 = findViewById(R.id.vp_ll_color_6);
        colorSwatch8 = findViewById(R.id.vp_ll_color_8);
        colorSwatch9 = findViewById(R.id.vp_ll_color_9);
        colorSwatch10 = findViewById(R.id.vp_ll_color_10);
        colorSwatch11 = findViewById(R.id.vp_ll_color_11);
        colorSwatch12 = findViewById(R.id.vp_ll_color_12);
        colorSwatch13 = findViewById(R.id.vp_ll_color_13);
        colorSwatch14 = findViewById(R.id.vp_ll_color_14);
        colorSwatch15 = findViewById(R.id.vp_ll_color_15);
        colorSwatch16 = findViewById(R.id.vp_ll_color_16);
        eraserSwatch = findViewById(R.id.vp_ll_color_eraser);

        thickLevel1 = findViewById(R.id.vp_ll_thick_level_1);
        thickLevel2 = findViewById(R.id.vp_ll_thick_level_2);
        thickLevel3 = findViewById(R.id.vp_ll_thick_level_3);
        thickLevel4 = findViewById(R.id.vp_ll_thick_level_4);
        thickLevel5 = findViewById(R.id.vp_ll_thick_level_5);
        thickLevel6 = findViewById(R.id.vp_ll_thick_level_6);
        thickLevel7 = findViewById(R.id.vp_ll_thick_level_7);
        thickLevel8 = findViewById(R.id.vp_ll_thick_level_8);

        // Backgrounds in the same order as colorButtons, so position c is colored from
        // painterView.bgColorRes[c]; reordering either list breaks that match.
        ArrayList colorFones = new ArrayList();

        colorFones.add(colorSwatchBg1);
        colorFones.add(colorSwatchBg2);
        colorFones.add(colorSwatchBg3);
        colorFones.add(colorSwatchBg4);
        colorFones.add(colorSwatchBg5);
        colorFones.add(colorSwatchBg6);
        colorFones.add(eraserSwatchBg);
        colorFones.add(colorSwatchBg8);
        colorFones.add(colorSwatchBg9);
        colorFones.add(colorSwatchBg10);
        colorFones.add(colorSwatchBg11);
        colorFones.add(colorSwatchBg12);
        colorFones.add(colorSwatchBg13);
        colorFones.add(colorSwatchBg14);
        colorFones.add(colorSwatchBg15);
        colorFones.add(colorSwatchBg16);

        colorButtons = new ArrayList();
        colorButtons.add(colorSwatch1);
        colorButtons.add(colorSwatch2);
        colorButtons.add(colorSwatch3);
        colorButtons.add(colorSwatch4);
        colorButtons.add(colorSwatch5);
        colorButtons.add(colorSwatch6);
        colorButtons.add(eraserSwatch);
        colorButtons.add(colorSwatch8);
        colorButtons.add(colorSwatch9);
        colorButtons.add(colorSwatch10);
        colorButtons.add(colorSwatch11);
        colorButtons.add(colorSwatch12);
        colorButtons.add(colorSwatch13);
        colorButtons.add(colorSwatch14);
        colorButtons.add(colorSwatch15);
        colorButtons.add(colorSwatch16);

        thickButtons = new ArrayList();
        thickButtons.add(thickLevel1);
        thickButtons.add(thickLevel2);
        thickButtons.add(thickLevel3);
        thickButtons.add(thickLevel4);
        thickButtons.add(thickLevel5);
        thickButtons.add(thickLevel6);
        thickButtons.add(thickLevel7);
        thickButtons.add(thickLevel8);

        // Every palette button gets a listener bound to its own view.
        for (LinearLayout swatch : (ArrayList<LinearLayout>) colorButtons) {
            swatch.setOnClickListener(new ActionClickListener3(0, APainter.this, swatch));
        }

        // Longer and shorter screen sides minus the margin, used as the height and width limits
        // whatever the current orientation.
        int FLS_maxHeight = Math.max(AppConstants.screenHeight, AppConstants.screenWidth) - AppConstants.screenMargin;
        int FLS_maxWidth = Math.min(AppConstants.screenHeight, AppConstants.screenWidth) - AppConstants.screenMargin;

        int d1PCSize = (int) getAppProvider().settings().dpToPx(APainter.this, 330.0f);
        int d1LSSize = (int) getAppProvider().settings().dpToPx(APainter.this, 462.0f);

        int d2LSSize = (int) getAppProvider().settings().dpToPx(APainter.this, 400.0f);
        int d2PCSize = (int) getAppProvider().settings().dpToPx(APainter.this, 357.0f);


        // If any fixed size overflows, scale becomes the largest overflow. For example, at 1.5 px
        // per dp the sizes are 495, 693, 600 and 535; with maxWidth 480 and maxHeight 760, d2PC
        // overflows most by 55. After scale -= 1 the portrait sizes shrink by 54 and the landscape
        // sizes by 55, so d2PC ends at exactly 480.
        if ((d1PCSize > FLS_maxWidth) || (d1LSSize > FLS_maxHeight) || (d2LSSize > FLS_maxHeight) || (d2PCSize > FLS_maxWidth)) {

            int scale = 0;
            if (d1PCSize > FLS_maxWidth) {
                scale = Math.max(d1PCSize - FLS_maxWidth, scale);
            }
            if (d1LSSize > FLS_maxHeight) {
                scale = Math.max(d1LSSize - FLS_maxHeight, scale);
            }
            if ((d2LSSize > FLS_maxHeight)) {
                int dif = d2LSSize - FLS_maxHeight;
                if (dif > scale) {
                    scale = dif;
                }
            }
            if ((d2PCSize > FLS_maxWidth)) {
                int dif = d2PCSize - FLS_maxWidth;
                if (dif > scale) {
                    scale = dif;
                }
            }

            scale -= 1;
            d1PCSize -= scale;
            d1LSSize -= scale;
            d2LSSize -= scale + 1;
            d2PCSize -= scale + 1;
        }

        // Landscape uses the 400x357 dp pair; portrait uses the 330x462 dp pair, with the bar and
        // title heights taken off the height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(d2LSSize, d2PCSize);
        } else {
            getWindow().setLayout(d1PCSize, d1LSSize - (AppConstants.barHeight + AppConstants.titleHeight));
        }

        getAppProvider().settings().applyDialogSize(getWindow(), 0, 0, layoutFone, null, 0, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? AppConstants.landscapeOffset : 0);

        if ((getWindow() != null) && (getWindow().getDecorView() != null)) {
            getWindow().getDecorView().setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_white_6));
        }
        // The DrawView starts from the static savedImageBytes, which is null unless a previous
        // instance saved a drawing.
        painterView = new DrawView(APainter.this, APainter.savedImageBytes);

        if (APainter.backgroundBytes != null) {
            this.backgroundBitmap = getAppProvider().wordHelper().decodeBitmap(APainter.backgroundBytes);
            BitmapDrawable background = new BitmapDrawable(getResources(), backgroundBitmap);
            this.backgroundLayout.setBackgroundDrawable(background);
        } else {
            backgroundBitmap = null;
            this.backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
        }


        painterLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backgroundLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        painterLayout.addView(painterView);

        // Only backgrounds without a view tag are colored here, so a tag set in the layout keeps
        // its own background.
        for (int c = 0; c < colorFones.size(); c++) {
            LinearLayout background = (LinearLayout) colorFones.get(c);
            if (background.getTag() == null) {
                background.setBackgroundColor(getResources().getColor(painterView.bgColorRes[c]));
            }
        }


        // The four buttons share PainterClickListener and differ only by the integer code passed
        // to it.
        doneButton.setOnClickListener(new PainterClickListener(APainter.this, 2));

        closeButton.setOnClickListener(new PainterClickListener(APainter.this, 3));

        thickContainer.setOnClickListener(new NoOpClickListener());

        thickContainer.setOnTouchListener(new PainterTouchListener(APainter.this));

        takePhotoButton.setOnClickListener(new PainterClickListener(APainter.this, 4));

        galleryButton.setOnClickListener(new PainterClickListener(APainter.this, 5));


        getAppProvider().settings().applyTextSize(15, saveText);


        // Both tasks are queued with post rather than run inline, so they run after onCreate has
        // returned.
        layoutFone.post(new DelayedTask(APainter.this, 3));

        thickContainer.post(new DelayedActionTask(1, APainter.this, imageUri));
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        byte[] exported = painterView.exportBytes();
        // A null export leaves any earlier saved drawing in place.
        if (exported != null) {
            savedImageBytes = exported;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        final int length = grantResults.length;
        if (length == 1 && grantResults[length - 1] == PackageManager.PERMISSION_GRANTED) {

            // Code 2000 opens the square camera screen and expects its result under the same code
            // in onActivityResult.
            if (requestCode == 2000) {
                Intent intent = new Intent(APainter.this, CameraActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 2000);
            } else if (requestCode == 2001) {
                // Codes 2001 and 2002 start a further permission request, passing a new Button
                // whose listener code (1 or 0) requestPermission receives.
                Button requestButton = new Button(APainter.this);
                requestButton.setOnClickListener(new PainterClickListener(APainter.this, 1));
                getAppProvider().permissions().requestPermission(APainter.this, 2001, requestButton);

            } else if (requestCode == 2002) {

                Button requestButton = new Button(APainter.this);
                requestButton.setOnClickListener(new PainterClickListener(APainter.this, 0));
                getAppProvider().permissions().requestPermission(APainter.this, 2002, requestButton);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getAppProvider().preferences().getClass();
        AppSettings.isNightModeEnabled(APainter.this);

        ColorHelper.applyTextColor(R.color.white1, getResources(), saveText);

        getAppProvider().themes().getClass();
        closeButton.setBackgroundDrawable(AppSettings.getDrawableForTheme(APainter.this, R.drawable.ic_menu_cancel_black));

        getAppProvider().themes().getClass();
        takePhotoButton.setBackgroundDrawable(AppSettings.getDrawableForTheme(APainter.this, R.drawable.ic_menu_camera));

        getAppProvider().themes().getClass();
        galleryButton.setBackgroundDrawable(AppSettings.getDrawableForTheme(APainter.this, R.drawable.ic_menu_galery));

        ColorHelper.applyBackgroundColor(R.color.color_6, getResources(), thickContainer);

        // All eight thickness marks get the same color.
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel1);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel2);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel3);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel4);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel5);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel6);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel7);
        ColorHelper.applyBackgroundDrawable(R.color.color_24, getResources(), thickLevel8);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
