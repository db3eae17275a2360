package app.geometry;

public class CurveMath {
    /**
     * Generalised logistic curve. With Q=1 and v=1 this is A + (K-A)/(1+exp(-B(x-M))), so x=M
     * gives the midpoint (A+K)/2.
     */
    public static double richardsCurve(double x, double A, double K, double Q, double B, double M, double v) {
        //   A:      The lower asymptote.
        //   K:      The upper asymptote (C is fixed at 1 here).
        //   Q:      Scales the exponential term.
        //   B:      The grows rate.
        //   M:      When Q=1 then inflection point at x = M.
        //   v:      Influence when the inflection is closer to the upper(v<1) or lower (v in (1,+inf))asymptote.
        return A + (K - A) / Math.pow((1 + Q * Math.exp(-B * x + B * M)), (1 / v));
    }

}
