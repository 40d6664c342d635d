/*
 * Stand-in for a face recognition engine (no served package does face recognition). A feature is
 * the frame's luminance averaged over a coarse grid, normalised for brightness and contrast and
 * written as hex; two features score their correlation, from 0 (unlike) to 1 (the same).
 */
package face;

import com.fenravo.labour.model.Feature;

public final class FaceEngine {
    private static final int GRID = 8;

    /**
     * The feature string of an NV21 frame (its first width*height bytes are the luminance).
     */
    public static String extract(Feature feature) {
        double[] cells = new double[GRID * GRID];
        int[] counts = new int[GRID * GRID];
        for (int y = 0; y < feature.height; y++) {
            for (int x = 0; x < feature.width; x++) {
                int cell = (y * GRID / feature.height) * GRID + x * GRID / feature.width;
                cells[cell] += feature.nv21[y * feature.width + x] & 0xFF;
                counts[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i]);
            mean += cells[i] / cells.length;
        }
        double variance = 0;
        for (double cell : cells) {
            variance += (cell - mean) * (cell - mean) / cells.length;
        }
        double deviation = Math.max(1e-9, Math.sqrt(variance));
        StringBuilder text = new StringBuilder();
        for (double cell : cells) {
            long level = Math.round((cell - mean) / deviation * 32 + 128);
            text.append(String.format("%02x", Math.max(0, Math.min(255, level))));
        }
        return text.toString();
    }

    /**
     * The likeness of two feature strings from 0 to 1; 0 when either is missing or malformed.
     */
    public static float compare(String first, String second) {
        if (first == null || second == null || first.length() != GRID * GRID * 2 || first.length() != second.length()) {
            return 0f;
        }
        double sum = 0, firstSquares = 0, secondSquares = 0;
        for (int i = 0; i < first.length(); i += 2) {
            int a = Integer.parseInt(first.substring(i, i + 2), 16) - 128;
            int b = Integer.parseInt(second.substring(i, i + 2), 16) - 128;
            sum += a * b;
            firstSquares += a * a;
            secondSquares += b * b;
        }
        if (firstSquares == 0 || secondSquares == 0) {
            return 0f;
        }
        return (float) Math.max(0, sum / Math.sqrt(firstSquares * secondSquares));
    }
}
