/*
 * A finger-drawing surface over a bitmap. onSizeChanged builds the bitmap from the given image
 * bytes scaled to the view width, or blank when there are none or decoding fails. Touches build a
 * smoothed Path that draw paints live over the bitmap, and lifting the finger commits the path
 * into the bitmap and marks the view changed. exportBytes returns the original bytes when nothing
 * was drawn, otherwise it renders the view and encodes it to fit 2,000,000 bytes. draw and touch
 * handling rely on bitmap and bitmapCanvas, which exist only after onSizeChanged.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.torrefen.APainter;
import com.torrefen.lite.R;

import java.io.ByteArrayOutputStream;

public final class DrawView extends View
{
    public byte[] imageBytes;
    /**
     * Stroke colours are picked by index in applyColorIndex; index 6 is transparent and is the one
     * entry drawn with SRC_OUT.
     */
    public final int[] bgColorRes = {R.color.color_image_1, R.color.color_image_2, R.color.color_image_3, R.color.color_image_4, R.color.color_image_5,  R.color.color_image_6, android.R.color.transparent, R.color.color_image_8,
            R.color.color_image_9, R.color.color_image_10, R.color.color_image_11, R.color.color_image_12, R.color.color_image_13, R.color.color_image_14, R.color.color_image_15, R.color.color_image_16};
    public final Paint strokePaint;
    public final Paint bitmapPaint;
    public final Path strokePath;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public float lastX;
    public float lastY;
    public boolean changed = false;

    public DrawView(APainter context, byte[] imageBytes)
    {
        super(context);

        this.imageBytes = imageBytes;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        applyColorIndex(context, 0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(10);

        strokePath = new Path();
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.RED);
    }

    public final byte[] exportBytes()
    {
        if (changed == false)
        {
            return imageBytes;
        }
        // PNG ignores the quality argument, so the 0 passed below has no effect; quality matters
        // only for the JPEG passes.
        int quality = 100;
        byte[] bytes = null;
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.draw(canvas);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            bytes = out.toByteArray();
            bitmap.recycle();
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bytes = null;
        }
        // Fall back to JPEG with decreasing quality while the image exceeds the size limit
        do
        {
            // Each pass first accepts the previous result if it fits, then re-renders as JPEG at
            // the current quality and lowers it by 5, covering qualities 100 down to 5. Example: a
            // 3,100,000-byte PNG fails the check, JPEG at 100 yields 1,400,000 bytes, and the next
            // pass returns it.
            if (bytes != null && bytes.length <= 2000000)
            {
                return bytes;
            }
            try
            {
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                this.draw(canvas);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                bitmap.recycle();
                out.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bytes = null;
            }
            quality -= 5;
        }
        while (quality >= 5);
        return null;
    }

    public final void applyColorIndex(APainter context, int index)
    {
        if (index < 0 || index >= bgColorRes.length)
        {
            index = 0;
        }
        strokePaint.setColor(context.getResources().getColor(bgColorRes[index]));
        if (bgColorRes[index] == android.R.color.transparent)
        {
            // Under Porter-Duff SRC_OUT a fully transparent source yields zero in every covered
            // pixel, so a stroke in this colour clears the bitmap where it passes.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        else
        {
            strokePaint.setXfermode(null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.imageBytes != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            options.inScaled = false;
            options.inDither = false;
            Bitmap bitmapPassed = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            if (bitmapPassed != null)
            {

                if (bitmapPassed.getWidth() > 0 && bitmapPassed.getHeight() > 0 && w > 0)
                {
                    // Scales uniformly to fill the view width; a 540x960 image in a 1080-wide view
                    // gets ratio 2.0 and becomes 1080x1920, which can be taller than the view.
                    float scaleRatio = (float) w / bitmapPassed.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleRatio, scaleRatio);

                    Bitmap bitmapScaled = Bitmap
                            .createBitmap(bitmapPassed, 0, 0, bitmapPassed.getWidth(),
                                    bitmapPassed.getHeight(), matrix, true);

                    if(bitmapPassed != bitmapScaled)
                    {
                        bitmapPassed.recycle();
                    }
                    bitmapPassed = bitmapScaled;
                }
                // A mutable copy is needed because a Canvas can only draw into a mutable bitmap;
                // each intermediate is recycled once replaced.
                bitmap = bitmapPassed.copy(Bitmap.Config.ARGB_8888, true);
                if(bitmap != bitmapPassed)
                {
                    bitmapPassed.recycle();
                }

                if(bitmap == null)
                {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }
            }
            else
            {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }

        }
        else
        {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        // Each size change rebuilds the bitmap from imageBytes, so strokes committed to the
        // previous bitmap are not carried over.
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // exportBytes renders through this method, so exports include the background, the
        // committed bitmap and any stroke still in progress.
        super.draw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        // показываем bitmap на экране
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // рисуем path
        canvas.drawPath(strokePath, strokePaint);
    }

    @Override

    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                strokePath.moveTo(x, y);
                // A tiny curve from one pixel to the left makes a tap leave a dot. At x 0.5 the
                // start would be -0.5, so 1 is used instead.
                lastX = x - 1;
                if(lastX < 0)
                {
                    lastX = 1;
                }
                lastY = y;
                strokePath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Midpoint smoothing: the previous point is the control and the curve ends halfway
                // to the new point, so from (10,10) to (20,30) it ends at (15,20).
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Closes the last half segment to the final point before the path is baked into
                // the bitmap and cleared.
                strokePath.lineTo(lastX, lastY);
                // рисуем линию по ее координатам

                bitmapCanvas.drawPath(strokePath, strokePaint);
                // рисуем не на канвасе, а на bitmap
                strokePath.reset();
                changed = true;
                invalidate();
                break;
        }

        // Returning true for every event, including ACTION_DOWN, keeps the later MOVE and UP
        // events coming to this view.
        return true;
    }
}
