/*
 * Rebuilds each pixel by taking its new red, green and blue from the original components chosen by
 * three indices given at construction, keeping alpha.
 */
package useful;

import java.awt.image.RGBImageFilter;

/**
 * 画像の各ピクセルの色を別の色へ変換するフィルター。
 *
 */
public final class SwapFilter extends RGBImageFilter {

  public static final int RED = 0;
  public static final int GREEN = 1;
  public static final int BLUE = 2;

  /**
   * Scratch arrays that each filterRGB call overwrites, indexed by RED, GREEN and BLUE.
   */
  private final int[] rgbAry_ = new int[3];
  private final int[] newRgbAry_ = new int[3];
  private final int first_;
  private final int second_;
  private final int third_;

  /**
   * コンストラクタ。<br>
   * 変換後の赤・緑・青成分に、それぞれ第1・第2・第3引数で指定した元の色成分を割り当てる。
   * 
   * @param first
   *          変換後の赤成分にする元の色
   * @param second
   *          変換後の緑成分にする元の色
   * @param third
   *          変換後の青成分にする元の色
   */
  public SwapFilter(final int first, final int second, final int third) {
    super();
    canFilterIndexColorModel = true;

    // 割り当てる元の色を保持
    first_ = first;
    second_ = second;
    third_ = third;
  }

  /**
   * 色入れ替え。<br>
   * 
   * {@inheritDoc}
   * 
   * @see java.awt.image.RGBImageFilter#filterRGB(int, int, int)
   */
  public int filterRGB(final int x, final int y, final int rgb) {
    // 透明度の取り出し
    final int a = (rgb & 0xff000000) >> 24;

    // RGB値の取り出し
    rgbAry_[RED] = (rgb & 0xff0000) >> 16;
    rgbAry_[GREEN] = (rgb & 0xff00) >> 8;
    rgbAry_[BLUE] = (rgb & 0xff);

    // 指定した色成分を並べ替える
    newRgbAry_[RED] = rgbAry_[first_];
    // The indices must be 0 to 2, else an ArrayIndexOutOfBoundsException is thrown; e.g. (BLUE,
    // GREEN, RED) turns 0xFF102030 into 0xFF302010, and repeated indices copy one component into
    // several.
    newRgbAry_[GREEN] = rgbAry_[second_];
    newRgbAry_[BLUE] = rgbAry_[third_];

    // 入れ替えたRGB値を返す
    return (a << 24) + (newRgbAry_[RED] << 16) + (newRgbAry_[GREEN] << 8) + newRgbAry_[BLUE];
  }
}
