/*
 * Defines a curve that maps a parameter t to a vector of values, with point, whole-vector and
 * derivative queries. The static factories pick a concrete implementation. A single-point curve is
 * handled here as a constant.
 */
package unnamed;

public abstract class Curve {
    public abstract double evaluate(double t, int j);

    public abstract void sampleInto(double t, double[] point);

    public abstract void sampleIntoFloat(double t, float[] y);

    public abstract double[] getSamples();

    public abstract double evaluateDerivative(double t, int j);

    public abstract void derivativeInto(double t, double[] dydt);

    public static Curve createCurve(int type, double[] time, double[][] y) {
        // With only one time sample, the requested type is ignored, so a one-point input always
        // yields a SingleValueCurve.
        if (time.length == 1) {
            type = 2;
        }
        // Type 0 gives a spline and type 2 gives a constant. Type 1 and any other value fall to
        // the linear case, so a type of 7 builds a PiecewiseLinearInterpolator.
        switch (type) {
            case 0:
                return new SplineCurve(time, y);
            case 1:
            default:
                return new PiecewiseLinearInterpolator(time, y);
            case 2:
                return new SingleValueCurve(time[0], y[0]);
        }
    }

    public static Curve createIndexedCurve(int[] index, double[] time, double[][] y) {
        return new SplineInterpolator(index, time, y);
    }

    /**
     * Returns the same values for every t, and every derivative is zero. constantValue keeps the
     * single time sample, which getSamples returns as a one-element array.
     */
    static class SingleValueCurve extends Curve {
        double constantValue;
        double[] values;

        SingleValueCurve(double constantValue, double[] values) {
            this.constantValue = constantValue;
            this.values = values;
        }

        @Override
        public void sampleInto(double d, double[] doubles) {
            // The target array must hold at least values.length entries, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(values, 0, doubles, 0, values.length);

        }

        @Override
        public void sampleIntoFloat(double d, float[] input) {
            for (int i = 0; i < values.length; i++) {
                input[i] = (float) values[i];
            }
        }

        @Override
        public double evaluate(double t, int j) {
            // t is ignored. A j outside values throws ArrayIndexOutOfBoundsException.
            return values[j];
        }

        @Override
        public double evaluateDerivative(double d, int j) {
            return 0;
        }

        @Override
        public void derivativeInto(double d, double[] doubles) {
            for (int i = 0; i < values.length; i++) {
                doubles[i] = 0;
            }
        }

        @Override
        public double[] getSamples() {
            return new double[]{this.constantValue};
        }
    }
}
