// Stand-in for a matrix point transform holder: points (float[2]) and matrix
// (android.graphics.Matrix), as app.compat.CompatHelper.transformVector reads them.
package graphics;

public class PointTransform {
    public Object points;
    public Object matrix;
}
