/*
 * Builds tangents for each dimension once in the constructor, then evaluates a Hermite cubic on
 * each segment. It uses the time and y arrays and the segment lookup inherited from the linear
 * curve. The constructor needs at least two points, since the end tangents read slope[0] and
 * slope[n - 2].
 */
package unnamed;

/**
 * Monotone cubic Hermite spline through the given points (Fritsch-Carlson tangents), so it never
 * overshoots between two points; sampling and the time points come from the linear curve.
 */
class SplineCurve extends PiecewiseLinearInterpolator {
    private final double[][] tangents;

    SplineCurve(double[] time, double[][] y) {
        super(time, y);
        int n = time.length;
        int dims = y[0].length;
        tangents = new double[n][dims];
        for (int j = 0; j < dims; j++) {
            double[] slope = new double[n - 1];
            for (int i = 0; i < n - 1; i++) {
                slope[i] = (y[i + 1][j] - y[i][j]) / (time[i + 1] - time[i]);
            }
            tangents[0][j] = slope[0];
            tangents[n - 1][j] = slope[n - 2];
            for (int i = 1; i < n - 1; i++) {
                // A sign change or a flat neighbour gives a zero tangent, which keeps a local
                // extremum at the point. Otherwise the tangent is the mean of the two slopes, e.g.
                // slopes 1 and 3 give 2.
                tangents[i][j] = slope[i - 1] * slope[i] <= 0 ? 0 : (slope[i - 1] + slope[i]) / 2;
            }
            for (int i = 0; i < n - 1; i++) {
                // A flat segment forces both of its end tangents to zero so the curve stays
                // exactly flat there.
                if (slope[i] == 0) {
                    tangents[i][j] = 0;
                    tangents[i + 1][j] = 0;
                    continue;
                }
                double a = tangents[i][j] / slope[i];
                double b = tangents[i + 1][j] / slope[i];
                double h = Math.hypot(a, b);
                // Scaling (a, b) back onto the circle of radius 3 keeps the cubic monotone on this
                // segment. For example, a = 3 and b = 4 give h = 5, so both tangents are
                // multiplied by 0.6.
                if (h > 3) {
                    tangents[i][j] = 3 * a / h * slope[i];
                    tangents[i + 1][j] = 3 * b / h * slope[i];
                }
            }
        }
    }

    @Override
    public double evaluate(double t, int j) {
        // Times outside the range are clamped, so the curve holds its end values instead of
        // extrapolating.
        t = Math.max(time[0], Math.min(t, time[time.length - 1]));
        int i = segment(t);
        double h = time[i + 1] - time[i];
        double s = (t - time[i]) / h;
        double s2 = s * s;
        double s3 = s2 * s;
        // Hermite basis on s in [0, 1]. Tangents are multiplied by h because they are per unit of
        // time, not per unit of s.
        return (2 * s3 - 3 * s2 + 1) * y[i][j] + (s3 - 2 * s2 + s) * h * tangents[i][j]
                + (-2 * s3 + 3 * s2) * y[i + 1][j] + (s3 - s2) * h * tangents[i + 1][j];
    }

    @Override
    public double evaluateDerivative(double t, int j) {
        // Clamped as in evaluate, so outside the range this returns the end tangent rather than
        // zero.
        t = Math.max(time[0], Math.min(t, time[time.length - 1]));
        int i = segment(t);
        double h = time[i + 1] - time[i];
        double s = (t - time[i]) / h;
        double s2 = s * s;
        // Chain rule: the basis derivatives in s are divided by h, which cancels the h on the
        // tangent terms.
        return ((6 * s2 - 6 * s) * y[i][j] + (-6 * s2 + 6 * s) * y[i + 1][j]) / h
                + (3 * s2 - 4 * s + 1) * tangents[i][j] + (3 * s2 - 2 * s) * tangents[i + 1][j];
    }
}
