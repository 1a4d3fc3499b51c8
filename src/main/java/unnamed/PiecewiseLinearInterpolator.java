/*
 * Evaluates each coordinate j by finding the segment around t and interpolating between its two
 * end points; derivatives are the segment's slope. Times must be strictly increasing, with at
 * least two points.
 */
package unnamed;

/**
 * Straight lines between the given points; t is clamped to the first and last time.
 */
class PiecewiseLinearInterpolator extends Curve {
    final double[] time;
    final double[][] y;

    PiecewiseLinearInterpolator(double[] time, double[][] y) {
        this.time = time;
        this.y = y;
    }

    /** The segment that holds t, clamped to the ends. */
    int segment(double t) {
        int i = 0;
        // With times {0, 1, 3} and t = 2, i moves to 1 and stops at the last segment, so any
        // larger t also gives 1.
        while (i < time.length - 2 && t > time[i + 1]) {
            i++;
        }
        return i;
    }

    @Override
    public double evaluate(double t, int j) {
        t = Math.max(time[0], Math.min(t, time[time.length - 1]));
        int i = segment(t);
        // With t = 2 that segment gives (2 - 1) / (3 - 1) = 0.5, halfway between y[1] and y[2].
        double fraction = (t - time[i]) / (time[i + 1] - time[i]);
        return y[i][j] + fraction * (y[i + 1][j] - y[i][j]);
    }

    @Override
    public void sampleInto(double t, double[] point) {
        for (int j = 0; j < y[0].length; j++) {
            point[j] = evaluate(t, j);
        }
    }

    @Override
    public void sampleIntoFloat(double t, float[] point) {
        for (int j = 0; j < y[0].length; j++) {
            point[j] = (float) evaluate(t, j);
        }
    }

    @Override
    public double[] getSamples() {
        return time;
    }

    @Override
    public double evaluateDerivative(double t, int j) {
        // t is not clamped here; outside the range, segment still picks the first or last segment,
        // so the slope is that end's.
        int i = segment(t);
        return (y[i + 1][j] - y[i][j]) / (time[i + 1] - time[i]);
    }

    @Override
    public void derivativeInto(double t, double[] dydt) {
        for (int j = 0; j < y[0].length; j++) {
            dydt[j] = evaluateDerivative(t, j);
        }
    }
}
