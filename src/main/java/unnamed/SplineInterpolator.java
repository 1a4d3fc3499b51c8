/*
 * Evaluates a two-dimensional path made of consecutive pieces over one parameter. Each piece is
 * either a straight line or a quarter ellipse, with a lookup table keeping speed uniform along the
 * arc. The constructor builds one Segment per breakpoint interval from per-interval type codes and
 * endpoint vectors. Every query clamps its parameter to the overall range, scans for the first
 * segment whose end is at or after it, and reads the position or derivative from that segment. For
 * curved segments, updateAngle must run first, because getX, getY, getDx and getDy read the sine
 * and cosine it caches.
 */
package unnamed;

import java.util.Arrays;

class SplineInterpolator extends Curve {
    /**
     * The segment scan expects these in ascending order. A breakpoints array of length n yields n
     * - 1 segments.
     */
    private final double[] breakpoints;
    Segment[] segments;

    @Override
    public void sampleInto(double t, double[] point) {
        // Clamping makes out-of-range values return the first or last endpoint. A NaN t fails
        // every comparison, so no segment matches and point is left unchanged.
        if (t < segments[0].start) {
            t = segments[0].start;
        }
        if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        // When t equals a shared breakpoint, it goes to the earlier segment, because the test is t
        // <= end.
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    point[0] = segments[i].interpolateX(t);
                    point[1] = segments[i].interpolateY(t);
                } else {
                    segments[i].updateAngle(t);
                    point[0] = segments[i].getX();
                    point[1] = segments[i].getY();
                }
                return;
            }
        }
    }

    @Override
    public void sampleIntoFloat(double t, float[] point) {
        if (t < segments[0].start) {
            t = segments[0].start;
        } else if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    point[0] = (float) segments[i].interpolateX(t);
                    point[1] = (float) segments[i].interpolateY(t);
                } else {
                    segments[i].updateAngle(t);
                    point[0] = (float) segments[i].getX();
                    point[1] = (float) segments[i].getY();
                }
                return;
            }
        }
    }

    @Override
    public void derivativeInto(double t, double[] point) {
        if (t < segments[0].start) {
            t = segments[0].start;
        } else if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    point[0] = segments[i].getConstantDx(t);
                    point[1] = segments[i].getConstantDy(t);
                } else {
                    segments[i].updateAngle(t);
                    point[0] = segments[i].getDx();
                    point[1] = segments[i].getDy();
                }
                return;
            }
        }
    }

    @Override
    public double evaluate(double v, int axis) {
        // Axis 0 gives x, and any other axis value gives y. Only a NaN parameter reaches the final
        // NaN return.
        if (v < segments[0].start) {
            v = segments[0].start;
        } else if (v > segments[segments.length - 1].end) {
            v = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (v <= segments[i].end) {
                if (segments[i].linear) {
                    if (axis == 0) {
                        return segments[i].interpolateX(v);
                    }
                    return segments[i].interpolateY(v);
                } else {
                    segments[i].updateAngle(v);
                    if (axis == 0) {
                        return segments[i].getX();
                    }
                    return segments[i].getY();
                }
            }
        }
        return Double.NaN;
    }

    @Override
    public double evaluateDerivative(double v, int axis) {
        if (v < segments[0].start) {
            v = segments[0].start;
        }
        if (v > segments[segments.length - 1].end) {
            v = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (v <= segments[i].end) {
                if (segments[i].linear) {
                    if (axis == 0) {
                        return segments[i].getConstantDx(v);
                    }
                    return segments[i].getConstantDy(v);
                } else {
                    segments[i].updateAngle(v);
                    if (axis == 0) {
                        return segments[i].getDx();
                    }
                    return segments[i].getDy();
                }
            }
        }
        return Double.NaN;
    }

    /**
     * Returns the same array the constructor received, not a copy.
     */
    @Override
    public double[] getSamples() {
        return breakpoints;
    }

    /**
     * types needs at least breakpoints.length - 1 entries. vec needs breakpoints.length rows of at
     * least two values, because segment i reads rows i and i + 1. Type 1 or 2 selects a curve
     * direction, 3 flips the previous curve direction, and 0 makes a line. A value outside 0 to 3
     * keeps the previous mode.
     */
    public SplineInterpolator(int[] types, double[] breakpoints, double[][] vec) {
        this.breakpoints = breakpoints;
        segments = new Segment[breakpoints.length - 1];
        int lastMode = 1;
        int mode = 1;
        for (int i = 0; i < segments.length; i++) {
            switch (types[i]) {
                case 1:
                    lastMode = 1;
                    mode = 1;
                    break;
                case 2:
                    lastMode = 2;
                    mode = 2;
                    break;
                // Example: types {3, 3, 0, 3} give modes 2, 1, 3, 2. The line leaves lastMode at
                // 1, so the final 3 flips it to 2.
                case 3:
                    if (lastMode == 1) {
                        lastMode = 2;
                    } else {
                        lastMode = 1;
                    }
                    mode = lastMode;
                    break;
                case 0:
                    mode = 3;
                    break;
            }
            segments[i] = new Segment(
                    mode,
                    breakpoints[i],
                    breakpoints[i + 1],
                    vec[i][0],
                    vec[i][1],
                    vec[i + 1][0],
                    vec[i + 1][1]);
        }
    }

    /**
     * Covers one interval from start to end. Mode 3, or an x or y change under 0.001, gives a
     * straight line. Otherwise the piece is a quarter ellipse whose axes are the x and y changes,
     * and mode 1 sets reversed.
     */
    private static class Segment {
        double start;
        double end;
        boolean linear = false;
        boolean reversed;
        double[] lookup;
        double x0;
        double y0;
        double x1;
        double y1;
        double dx;
        double dy;
        double baseX;
        double baseY;
        double sinT;
        double cosT;
        double arcLength;
        /**
         * Static scratch space shared by every Segment. buildArcLength refills it on each call,
         * and only each segment's own lookup array keeps the result. Its 91 entries sample 0 to 90
         * degrees in one-degree steps.
         */
        private static double[] arcLengthTable = new double[91];
        double arcScale;
        double invRange;

        Segment(int linearType,
                double start,
                double end,
                double startX,
                double startY,
                double endX,
                double endY) {
            this.reversed = linearType == 1;
            this.start = start;
            this.end = end;
            // Converts a parameter into a 0 to 1 fraction of the interval. For example, with start
            // 2 and end 4, invRange is 0.5, so t 3 gives 0.5.
            this.invRange = 1.0 / (this.end - this.start);
            if (3 == linearType) {
                linear = true;
            }
            double xDelta = endX - startX;
            double yDelta = endY - startY;
            // A near-zero change on either axis would flatten the ellipse, so such pieces become
            // lines. On this path, baseX and baseY hold the constant rate of change per unit
            // parameter.
            if (linear || Math.abs(xDelta) < .001 || Math.abs(yDelta) < .001) {
                linear = true;
                this.x0 = startX;
                this.x1 = endX;
                this.y0 = startY;
                this.y1 = endY;
                this.arcLength = Math.hypot(yDelta, xDelta);
                this.arcScale = this.arcLength * this.invRange;
                this.baseX = xDelta / (this.end - this.start);
                this.baseY = yDelta / (this.end - this.start);
                return;
            }
            lookup = new double[101];
            // Example from (0,0) to (1,1). Not reversed gives dx 1, dy -1 and base (0,1), so angle
            // 0 yields (0,0) and angle pi/2 yields (1,1). Reversed gives dx -1, dy 1 and base
            // (1,0); updateAngle measures from end, so the start time again maps to (0,0).
            dx = (reversed) ? -xDelta : xDelta;
            dy = (reversed) ? yDelta : -yDelta;
            baseX = (reversed) ? endX : startX;
            baseY = (reversed) ? startY : endY;
            buildArcLength(startX, startY, endX, endY);
            arcScale = arcLength * invRange;
        }

        /**
         * Reversed segments measure the fraction from end, so the ellipse is swept the other way.
         * lookupArc turns a fraction of arc length into a fraction of the quarter turn, so equal
         * parameter steps cover equal distance.
         */
        void updateAngle(double time) {
            double fraction;
            if (reversed) {
                fraction = (end - time) * invRange;
            } else {
                fraction = (time - start) * invRange;
            }
            double angleT = lookupArc(fraction) * Math.PI * .5f;
            sinT = Math.sin(angleT);
            cosT = Math.cos(angleT);
        }

        double getX() {
            return baseX + dx * sinT;
        }

        double getY() {
            return baseY + dy * cosT;
        }

        /**
         * (dx cos, -dy sin) is the tangent with respect to angle. Dividing by its length and
         * multiplying by arcScale, the arc length per unit parameter, gives a velocity of constant
         * magnitude. Reversed segments run the angle backwards, so the sign flips; getDy applies
         * the same flip to its own component.
         */
        double getDx() {
            double xpart = dx * cosT;
            double ypart = -dy * sinT;
            double arcVelocity = arcScale / Math.hypot(xpart, ypart);
            if (reversed) {
                xpart = -xpart;
            }
            return xpart * arcVelocity;
        }

        double getDy() {
            double xpart = dx * cosT;
            double ypart = -dy * sinT;
            double arcVelocity = arcScale / Math.hypot(xpart, ypart);
            if (reversed) {
                ypart = -ypart;
            }
            return ypart * arcVelocity;
        }

        public double interpolateX(double t) {
            double fraction = (t - start) * invRange;
            return x0 + fraction * (x1 - x0);
        }

        public double interpolateY(double t) {
            double fraction = (t - start) * invRange;
            return y0 + fraction * (y1 - y0);
        }

        /**
         * For lines, baseX and baseY already hold the change per unit parameter, so t is not used.
         */
        public double getConstantDx(double t) {
            return baseX;
        }

        public double getConstantDy(double t) {
            return baseY;
        }

        /**
         * Fractions at or beyond 0 and 1 are clamped. Otherwise it interpolates between
         * neighbouring table entries: for example, v 0.125 gives pos 12.5, which mixes entries 12
         * and 13 equally.
         */
        double lookupArc(double v) {
            if (v <= 0.0) return 0.0f;
            if (v >= 1.0) return 1.0f;
            double pos = v * (lookup.length - 1);
            int base = (int) pos;
            double rem = pos - (int) pos;
            return lookup[base] + rem * (lookup[base + 1] - lookup[base]);
        }

        /**
         * Sums chord lengths between the 91 sampled points of the quarter ellipse to approximate
         * its length, then normalises the cumulative sums to run from 0 to 1. It then inverts the
         * table: lookup[i] becomes the angle fraction at which i/100 of the length has been
         * covered.
         */
        private void buildArcLength(double x0, double y0, double x1, double y1) {
            double xd = x1 - x0;
            // The signs of xd and yd do not change the result, because only distances between
            // samples are summed.
            double yd = y0 - y1;
            double oldx = 0f;
            double oldy = 0f;
            double dist = 0f;
            for (int i = 0; i < arcLengthTable.length; i++) {
                double angleD = i * 90.0 / (arcLengthTable.length - 1);
                double r = Math.toRadians(angleD);
                double nx = Math.sin(r) * xd;
                double ny = Math.cos(r) * yd;

                if (i > 0) {
                    dist += Math.hypot(nx - oldx, ny - oldy);
                    arcLengthTable[i] = dist;
                }
                oldx = nx;
                oldy = ny;
            }
            arcLength = dist;
            for (int i = 0; i < arcLengthTable.length; i++) {
                arcLengthTable[i] /= (dist);
            }
            for (int i = 0; i < lookup.length; i++) {
                double v = i / (double) (lookup.length - 1);
                // An exact hit maps straight to its degree index, and -1 means v lies below the
                // first entry. Otherwise, -index - 2 is the entry just below v, and the gap to the
                // next entry is interpolated. For example, a v one quarter of the way from entry
                // 30 to 31 gives 30.25 / 90.
                int index = Arrays.binarySearch(arcLengthTable, v);
                if (index >= 0) {
                    lookup[i] = index / (double) (arcLengthTable.length - 1);
                } else if (index == -1) {
                    lookup[i] = 0;
                } else {
                    int p = -index - 2;
                    double interval = (v - arcLengthTable[p])
                            / (arcLengthTable[p + 1] - arcLengthTable[p]);
                    lookup[i] = (p + interval) / (arcLengthTable.length - 1);
                }
            }
        }
    }
}
