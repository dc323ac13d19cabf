// Stand-in for the line chart view of the AndroidCharts library (im.dacer.androidcharts.LineView),
// which no Maven registry serves. It keeps the obfuscated member names the app sets and calls:
// d(labels) = the texts under the points, e(series) = the values of each line, I = the space kept
// free above the highest point and under the labels, r = the distance between two points,
// q = the space left of the first and right of the last point, A = the dot radius (dp),
// B = the colour of each line, D = per line, the index of the point whose value is written above
// it, E = per line, the dot colour of each point (0 = no dot), F = per line, the colour of that
// value text at each point, G = per line, whether dots are drawn (null = all lines).
// i holds the drawn points of each line (android.graphics.Point, in pixels).
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineView extends View {
    public int I;
    public int r;
    public int q;
    public int A = 2;
    public int[] B;
    public int[] D;
    public int[][] E;
    public int[][] F;
    public boolean[] G;
    public final ArrayList<ArrayList<Point>> i = new ArrayList<>();

    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> series = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        r = (int) (45 * density);
        q = r / 3 * 2;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /** The texts under the points, one per point. */
    public void d(ArrayList<String> labels) {
        this.labels = labels != null ? labels : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    /** The values of each line; every line has one value per label. */
    public void e(ArrayList<ArrayList<Integer>> series) {
        this.series = series != null ? series : new ArrayList<ArrayList<Integer>>();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(labels.size(), 1);
        int width = q * 2 + r * (count - 1);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textHeight = textPaint.getTextSize();
        float bottom = getHeight() - textHeight * 2 - I / 2f;
        float top = textHeight * 2 + I / 2f;
        int max = 1;
        for (ArrayList<Integer> line : series) {
            for (Integer v : line) {
                if (v != null && v > max) {
                    max = v;
                }
            }
        }
        textPaint.setColor(Color.GRAY);
        for (int p = 0; p < labels.size(); p++) {
            canvas.drawText(labels.get(p), q + r * p, getHeight() - textHeight / 2, textPaint);
        }
        i.clear();
        for (int s = 0; s < series.size(); s++) {
            ArrayList<Integer> line = series.get(s);
            ArrayList<Point> points = new ArrayList<>();
            for (int p = 0; p < line.size(); p++) {
                int v = line.get(p) != null ? line.get(p) : 0;
                int y = (int) (bottom - (bottom - top) * v / max);
                points.add(new Point(q + r * p, y));
            }
            i.add(points);
            linePaint.setColor(B != null && s < B.length ? B[s] : Color.BLUE);
            for (int p = 1; p < points.size(); p++) {
                Point a = points.get(p - 1);
                Point b = points.get(p);
                canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
            }
            boolean dots = G == null || s >= G.length || G[s];
            int[] dotColors = E != null && s < E.length ? E[s] : null;
            for (int p = 0; dots && p < points.size(); p++) {
                int color = dotColors != null && p < dotColors.length ? dotColors[p] : linePaint.getColor();
                if (color != 0) {
                    dotPaint.setColor(color);
                    canvas.drawCircle(points.get(p).x, points.get(p).y, A * density, dotPaint);
                }
            }
            if (D != null && s < D.length && D[s] >= 0 && D[s] < points.size()) {
                int[] textColors = F != null && s < F.length ? F[s] : null;
                int p = D[s];
                textPaint.setColor(textColors != null && p < textColors.length && textColors[p] != 0 ? textColors[p] : linePaint.getColor());
                canvas.drawText(String.valueOf(line.get(p)), points.get(p).x, points.get(p).y - textHeight / 2 - A * density, textPaint);
            }
        }
    }
}
