/*
 * Multiplies each pixel's red, green and blue by fixed factors and keeps its alpha; the
 * constructors set the factors, raising any negative one to 0.
 */
package useful;

import java.awt.image.RGBImageFilter;

/**
 * 画像の各ピクセルの色成分に指定した割合を掛けるフィルター。
 *
 */
public final class RateFilter extends RGBImageFilter {

  /**
   * 赤色成分の割合
   */
  private final double rRate_;

  /**
   * 緑色成分の割合
   */
  private final double gRate_;

  /**
   * 青色成分の割合
   */
  private final double bRate_;

  /**
   * コンストラクタ（0.7）
   */
  public RateFilter() {
    this(0.7);
  }

  /**
   * コンストラクタ
   * 
   * @param rate
   *          色成分の割合
   */
  public RateFilter(final double rate) {
    this(rate, rate, rate);
  }

  /**
   * コンストラクタ
   * 
   * @param rRate
   *          赤色成分の割合
   * @param gRate
   *          緑色成分の割合
   * @param bRate
   *          青色成分の割合
   */
  public RateFilter(double rRate, double gRate, double bRate) {
    super();
    // Allowed because the result ignores x and y, so the superclass may filter just the colour
    // table of an indexed image.
    canFilterIndexColorModel = true;

    if (rRate < 0) {
      rRate = 0;
    }
    if (gRate < 0) {
      gRate = 0;
    }
    if (bRate < 0) {
      bRate = 0;
    }
    rRate_ = rRate;
    gRate_ = gRate;
    bRate_ = bRate;
  }

  /**
   * 色成分の割合変更。<br>
   * 
   * {@inheritDoc}
   * 
   * @see java.awt.image.RGBImageFilter#filterRGB(int, int, int)
   */
  public int filterRGB(final int x, final int y, final int rgb) {
    // The signed shift can make a negative, but a << 24 on return restores the same top byte, so
    // alpha is kept.
    final int a = (rgb & 0xff000000) >> 24;
    int r = (rgb & 0xff0000) >> 16;
    int g = (rgb & 0xff00) >> 8;
    int b = (rgb & 0xff);

    // The cast truncates: rate 0.7 on 255 gives 178, and rate 1.5 on 200 gives 300, capped to 255;
    // no result falls below 0, since rates and components are non-negative.
    r = (int)(rRate_ * r);
    if (r > 255) {
      r = 255;
    }

    g = (int)(gRate_ * g);
    if (g > 255) {
      g = 255;
    }

    b = (int)(bRate_ * b);
    if (b > 255) {
      b = 255;
    }

    return (a << 24) + (r << 16) + (g << 8) + b;
  }
}
