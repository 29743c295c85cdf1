package geometry;

/**
 * 二维度大小表征。
 * <code>width</code> 宽度值。
 * <code>height</code> 高度值。
 */
public final class Size2 {

  private static final String SEPARATOR = "x";

  private final int width;

  private final int height;

  /**
   * No validation is done, so zero or negative sizes are stored as given.
   */
  public Size2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Retrieve the height.
   * @return The height.
   */
  public int getHeight() {
    return height;
  }

  /**
   * Retrieve the width.
   *
   * @return The width.
   */
  public int getWidth() {
    return width;
  }

  @Override
  public String toString() {
    // Width, separator, height: new Size2(640, 480) gives "640x480".
    StringBuilder sbd = new StringBuilder();
    sbd.append(width);
    sbd.append(SEPARATOR);
    sbd.append(height);
    return sbd.toString();
  }
}
