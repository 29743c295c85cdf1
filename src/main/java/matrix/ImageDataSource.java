package matrix;

/**
 * A dense matrix of doubles, with the operations that the Kalman filter needs: products,
 * transpose, the general product-and-sum, and solving a square system.
 */
public class ImageDataSource {

    private final int rows;

    private final int cols;

    private final double[][] values;

    /** A rows x cols matrix of zeros. */
    public ImageDataSource(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.values = new double[rows][cols];
    }

    /** A matrix holding a copy of the given rows, which must all have the same length. */
    public ImageDataSource(double[][] values) {
        this(values.length, values.length == 0 ? 0 : values[0].length);
        for (int i = 0; i < rows; i++) {
            if (values[i].length != cols) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
            System.arraycopy(values[i], 0, this.values[i], 0, cols);
        }
    }

    /** A rows x cols matrix with 1 on its diagonal. */
    public static ImageDataSource identity(int rows, int cols) {
        return identity(rows, cols, 1.0);
    }

    /** A rows x cols matrix with value on its diagonal. */
    public static ImageDataSource identity(int rows, int cols, double value) {
        ImageDataSource m = new ImageDataSource(rows, cols);
        for (int i = 0; i < Math.min(rows, cols); i++) {
            m.values[i][i] = value;
        }
        return m;
    }

    public int getRowCount() {
        return rows;
    }

    public int getColumnCount() {
        return cols;
    }

    public double get(int i, int j) {
        return values[i][j];
    }

    public void set(int i, int j, double value) {
        values[i][j] = value;
    }

    public ImageDataSource copy() {
        return new ImageDataSource(values);
    }

    public ImageDataSource transpose() {
        ImageDataSource t = new ImageDataSource(cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                t.values[j][i] = values[i][j];
            }
        }
        return t;
    }

    /** This matrix times b. */
    public ImageDataSource times(ImageDataSource b) {
        return gemm(b, null, 1.0, 0.0);
    }

    /** alpha * (this matrix times b) + beta * c; c may be null when beta is 0. */
    public ImageDataSource gemm(ImageDataSource b, ImageDataSource c, double alpha, double beta) {
        if (b.rows != cols) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        if (c != null && (c.rows != rows || c.cols != b.cols)) {
            throw new IllegalArgumentException("Matrix dimensions must agree.");
        }
        ImageDataSource r = new ImageDataSource(rows, b.cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < b.cols; j++) {
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += values[i][k] * b.values[k][j];
                }
                r.values[i][j] = alpha * s + (c == null ? 0 : beta * c.values[i][j]);
            }
        }
        return r;
    }

    /**
     * The matrix x with this * x = b, for a square, non-singular matrix (Gaussian elimination
     * with partial pivoting).
     */
    public ImageDataSource solve(ImageDataSource b) {
        if (rows != cols || b.rows != rows) {
            throw new IllegalArgumentException("Matrix must be square and match the right-hand side.");
        }
        int n = rows;
        double[][] a = copy().values;
        double[][] x = b.copy().values;
        for (int p = 0; p < n; p++) {
            int max = p;
            for (int i = p + 1; i < n; i++) {
                if (Math.abs(a[i][p]) > Math.abs(a[max][p])) {
                    max = i;
                }
            }
            if (Math.abs(a[max][p]) < 1e-12) {
                throw new ArithmeticException("Matrix is singular.");
            }
            double[] t = a[p]; a[p] = a[max]; a[max] = t;
            t = x[p]; x[p] = x[max]; x[max] = t;
            for (int i = p + 1; i < n; i++) {
                double f = a[i][p] / a[p][p];
                for (int j = p; j < n; j++) {
                    a[i][j] -= f * a[p][j];
                }
                for (int j = 0; j < b.cols; j++) {
                    x[i][j] -= f * x[p][j];
                }
            }
        }
        for (int i = n - 1; i >= 0; i--) {
            for (int j = 0; j < b.cols; j++) {
                double s = x[i][j];
                for (int k = i + 1; k < n; k++) {
                    s -= a[i][k] * x[k][j];
                }
                x[i][j] = s / a[i][i];
            }
        }
        return new ImageDataSource(x);
    }
}
