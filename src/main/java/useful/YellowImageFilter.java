/*
 * Adds 50 to red and green, sets both to the larger, caps them at 255 and drops blue, keeping
 * alpha.
 */
package useful;

import java.awt.image.RGBImageFilter;

/**
 * 画像の各ピクセルの色を黄色に変化させるフィルター。
 *
 */
public final class YellowImageFilter extends RGBImageFilter {

  /**
   * コンストラクタ
   */
  public YellowImageFilter() {
    super();
    canFilterIndexColorModel = true;
  }

  /**
   * 黄色化。<br>
   * 
   * {@inheritDoc}
   * 
   * @see java.awt.image.RGBImageFilter#filterRGB(int, int, int)
   */
  public int filterRGB(final int x, final int y, final int rgb) {
    final int a = (rgb & 0xff000000) >> 24;
    int r = (rgb & 0xff0000) >> 16;
    int g = (rgb & 0xff00) >> 8;

    // 黄色追加
    r += 50;
    g += 50;
    // E.g. red 100 and green 180 become 150 and 230, then both 230, giving (230, 230, 0).
    if (r > g) {
      g = r;
    }
    else {
      r = g;
    }

    if (r > 255) {
      r = 255;
      g = 255;
    }

    // 青成分は0にする
    return (a << 24) + (r << 16) + (g << 8);
  }
}
