/*
 * Computes an in-place forward discrete Fourier transform of complex data held as separate real
 * and imaginary arrays whose length must be a power of two. Twiddle tables live in static fields
 * and are reused across calls of the same length; each call bit-reverses the element order, then
 * runs radix-2 butterflies over doubling block sizes.
 */
package app.geometry;

public final class Fft {
    private static double[] sinTable;

    private static double[] cosTable;

    private static double[] reserveCos;

    private static double[] reserveSin;

    public static void transform(double[] real, double[] imag) {
        int n = real.length;
        if (n != imag.length) {
            throw new IllegalArgumentException("Mismatched lengths");
        }

        // n = 8 has 28 leading zeros, so levels = 3 and 1 << 3 matches; n = 0 gives levels = -1,
        // and 1 << -1 is Integer.MIN_VALUE, so empty input is rejected.
        int levels = 31 - Integer.numberOfLeadingZeros(n);  // Equal to floor(log2(n))
        if (1 << levels != n) {
            throw new IllegalArgumentException("Length is not a power of 2");
        }
        // Tables are rebuilt only when n/2 differs from the cached length.
        if (sinTable == null || sinTable.length != n / 2) {
            cosTable = new double[n / 2];
            sinTable = new double[n / 2];
            for (int i = 0; i < n / 2; i++) {
                cosTable[i] = Math.cos(2 * Math.PI * i / n);
                sinTable[i] = Math.sin(2 * Math.PI * i / n);
            }
        }

        // Bit-reversed addressing permutation
        for (int i = 0; i < n; i++) {
            // Reverses the low levels bits of i; for n = 8, i = 1 (001) maps to 4 (100), and the j
            // > i test swaps each pair once.
            int j = Integer.reverse(i) >>> (32 - levels);
            if (j > i) {
                double temp = real[i];
                real[i] = real[j];
                real[j] = temp;
                temp = imag[i];
                imag[i] = imag[j];
                imag[j] = temp;
            }
        }

        // Cooley-Tukey decimation-in-time radix-2 FFT
        for (int size = 2; size <= n; size *= 2) {
            int halfsize = size / 2;
            int tablestep = n / size;
            for (int i = 0; i < n; i += size) {
                for (int j = i, k = 0; j < i + halfsize; j++, k += tablestep) {
                    // Multiplies the upper element by cos − i·sin, the negative-exponent twiddle,
                    // which makes this the forward transform; k steps by n/size to pick evenly
                    // spaced table entries.
                    double tpre =  real[j+halfsize] * cosTable[k] + imag[j+halfsize] * sinTable[k];
                    double tpim = -real[j+halfsize] * sinTable[k] + imag[j+halfsize] * cosTable[k];
                    real[j + halfsize] = real[j] - tpre;
                    imag[j + halfsize] = imag[j] - tpim;
                    real[j] += tpre;
                    imag[j] += tpim;
                }
            }
            if (size == n)  // Prevent overflow in 'size *= 2'
                break;
        }
    }
}
