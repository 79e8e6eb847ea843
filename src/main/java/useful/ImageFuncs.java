/*
 * Builds flipped, rotated and filtered copies of AWT images without changing the inputs. Flips and
 * quarter turns grab the pixels into a row-major int array with PixelGrabber, rearrange them and
 * wrap the result in a MemoryImageSource. Free-angle rotation draws into an offscreen image
 * created by a component and can pass it through AlphaFilter with a mask color. Filtering wraps an
 * image's producer in a FilteredImageSource and either asks the toolkit to start producing it or
 * waits on a MediaTracker.
 */
package useful;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * 画像関連の便利クラスです。<br>
 *
 */
public final class ImageFuncs
{

  static public final int REVERSE_HORIZONTAL = 0;

  static public final int REVERSE_VERTICAL = 1;


  public static final int ROTATE_90  = 0;

  public static final int ROTATE_180 = 1;

  public static final int ROTATE_270 = 2;


  private ImageFuncs()
  {
  }


  //
  // 反転処理
  //


  /**
   * image_に対して、mode_(0 横対象している画像を作成, 1 縦対象している画像を作成)の画像を返します。<br>
   * 処理には PixelGrabber, MemoryImageSource を使用するため、別イメージから取得して作成される<br>
   * 基の画像は残ります。
   *	@param image_ イメージ。
   *	@param mode_ 反転モード(0 横対象, 1 縦対象)
   */
  static public final Image getReversedImage(Image image_, int mode_)
  {
    // A null observer means the size must already be known; getWidth and getHeight return -1 for
    // an image that has not loaded yet.
    final int width = image_.getWidth(null);
    final int height = image_.getHeight(null);
    int pixels[] = new int[width * height];
    final PixelGrabber lPixG = new PixelGrabber(image_, 0, 0, width, height, pixels, 0, width);

    try
    {
      // grabPixels blocks until the pixels arrive; on an exception the trace is printed and the
      // loops run on the array as it stands, entries never written being 0.
      lPixG.grabPixels();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Each row swaps pixel j with its mirror; only width/2 swaps, so the middle column of an odd
    // width stays (width 5 swaps 0 with 4 and 1 with 3). Any other mode returns an unchanged copy.
    if (mode_ == REVERSE_HORIZONTAL)
    {
      for (int i = 0; i < height; ++i)
      {
        for (int j = 0; j < width / 2; ++j)
        {
          final int temp = pixels[i * width + j];
          pixels[i * width + j] = pixels[i * width + (width - j - 1)];
          pixels[i * width + (width - j - 1)] = temp;
        }
      }
    }
    else if (mode_ == REVERSE_VERTICAL)
    {
      // Swaps row i with row height-i-1, one column at a time.
      for (int j = 0; j < width; ++j)
      {
        for (int i = 0; i < height / 2; ++i)
        {
          final int temp = pixels[i * width + j];
          pixels[i * width + j] = pixels[(height - i - 1) * width + j];
          pixels[(height - i - 1) * width + j] = temp;
        }
      }
    }

    final MemoryImageSource lMemI = new MemoryImageSource(width, height, pixels, 0, width);

    return Toolkit.getDefaultToolkit().createImage(lMemI);
  }


  //
  // 回転処理
  //


  /**
   * image_に対して、mode_(0 左方向, 1 180度, 2 右方向)の画像を返します。<br>
   * 処理には PixelGrabber, MemoryImageSource を使用するため、別イメージから取得して作成される<br>
   * 基の画像は残ります。
   *	@param image_ イメージ。
   *	@param mode_ 回転モード(0 左方向, 1 180度, 2 右方向)
   */
  static public final Image getRotatedImage(Image image_, int mode_)
  {
    final int width = image_.getWidth(null);
    final int height = image_.getHeight(null);
    int pixels[] = new int[width * height];

    final PixelGrabber lPixG = new PixelGrabber(image_, 0, 0, width, height, pixels, 0, width);

    try
    {
      lPixG.grabPixels();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // For quarter turns the output is height pixels wide, so its scan width is height.
    int[] lMBuffer = new int[height * width];
    MemoryImageSource lMemI = null;

    if(mode_ == ROTATE_90)    // 左方向
    {
      for(int i = 0; i < height; ++i)
      {
        for(int j = 0; j < width; ++j)
        {
          // Left turn: source (row i, column j) goes to row width-j-1, column i. In a 3-wide,
          // 2-high image the top-right pixel (0,2) becomes the top-left.
          lMBuffer[(width - j - 1) * height + i] = pixels[i * width + j];
        }
      }
      lMemI = new MemoryImageSource(height, width, lMBuffer, 0, height);
    }
    else if(mode_ == ROTATE_180)  // 180度
    {
      for(int i = 0; i < height; ++i)
      {
        for(int j = 0; j < width; ++j)
        {
          // Both row and column are mirrored.
          lMBuffer[(height - i - 1) * width + (width - j - 1)] = pixels[i * width + j];
        }
      }
      lMemI = new MemoryImageSource(width, height, lMBuffer, 0, width);
    }
    else if (mode_ == ROTATE_270) // 右方向
    {
      for(int i = 0; i < height; ++i)
      {
        for(int j = 0; j < width; ++j)
        {
          // Right turn: (row i, column j) goes to row j, column height-i-1, so the top-left pixel
          // becomes the top-right.
          lMBuffer[(j) * height + (height - i - 1)] = pixels[i * width + j];
        }
      }
      lMemI = new MemoryImageSource(height, width, lMBuffer, 0, height);
    }

    // A mode other than the three ROTATE values yields null. These share the values 0 and 1 with
    // the REVERSE constants, so each method needs its own set.
    return (lMemI == null ? null : Toolkit.getDefaultToolkit().createImage(lMemI));
  }


  /**
   * The image turns about its center within a canvas of the same size, so corners leaving it are
   * cut off and uncovered areas show the background (black when null). The angle is in radians,
   * positive clockwise on screen; parent_ must be displayable, since createImage returns null
   * otherwise.
   */
  static public final Image getRotatedImage(Image image_, double angle_, Color bgColor_, Color mask_color_, Component parent_)
  {
    final int width = image_.getWidth(null);
    final int height = image_.getHeight(null);
    Image buf_image = parent_.createImage(width, height);
    Graphics2D g2d = (Graphics2D)buf_image.getGraphics();
    g2d.setColor(bgColor_ == null ? Color.BLACK:bgColor_);
    g2d.fillRect(0, 0, width, height);

    g2d.rotate(angle_, width / 2, height / 2);
    g2d.drawImage(image_, 0, 0, parent_);
    g2d.dispose();

    // Only the mask color's red, green and blue bits reach AlphaFilter; its alpha byte is cleared.
    if (mask_color_ != null)
    {
      // マスクする。
      Image rt_image = ImageFuncs.getFilteredImage(buf_image, new AlphaFilter(mask_color_.getRGB() & 0x00FFFFFF, 0));
      buf_image.flush();
      buf_image = rt_image;
    }

    return buf_image;
  }


  //
  // フィルター処理
  //


  /**
   * image_を一括でimage_に設定してfilter_の画像を返します。<br>
   *	@param image_ イメージ。
   *	@param filter_ フィルタ。
   */
  static public final Image[] getFilteredImage(Image[] image_, ImageFilter filter_)
  {
    // One filtered image per input at the same index; an empty array gives an empty array.
    Image[] lBuf = new Image[image_.length];
    for (int i = image_.length - 1; i >= 0; --i)
    {
      lBuf[i] = getFilteredImage(image_[i], filter_);
    }
    return lBuf;
  }


  /**
   * image_を設定してfilter_の画像を返します。<br>
   *	@param image_ イメージ。
   *	@param filter_ フィルタ。
   */
  static public final Image getFilteredImage(Image image_, ImageFilter filter_)
  {
    final ImageProducer lIPr = image_.getSource();
    FilteredImageSource lFIS = new FilteredImageSource(lIPr, filter_);
    final Image lImg = Toolkit.getDefaultToolkit().createImage(lFIS);
    // Starts producing the filtered pixels at natural size without waiting, so the returned image
    // may still be incomplete.
    Toolkit.getDefaultToolkit().prepareImage(lImg, -1, -1, null);

    return lImg;
  }


  /**
   * image_を一括でimage_に設定してfilter_の画像を返します。<br>
   * MediaTrackerで全画像の読み込み完了まで待機します。<br>
   *	@param image_ イメージ。
   *	@param filter_ フィルタ。
   *	@param applet_ accessor(this)
   */
  static public final Image[] getFilteredImage(Image[] image_, ImageFilter filter_, Applet applet_)
  {
    // All images share ID 0, so waitForAll blocks until each has loaded, failed or aborted; an
    // interrupt is swallowed and the images are returned as they are.
    MediaTracker tracker = new MediaTracker(applet_);

    Image[] lBuf = new Image[image_.length];
    for (int i = image_.length - 1; i >= 0; --i)
    {
      final ImageProducer lIPr = image_[i].getSource();
      FilteredImageSource lFIS = new FilteredImageSource(lIPr, filter_);
      lBuf[i] = Toolkit.getDefaultToolkit().createImage(lFIS);
      tracker.addImage(lBuf[i], 0);
    }

    try
    {
      tracker.waitForAll();
    }
    catch (Exception e)
    {
    }

    return lBuf;
  }


  /**
   * image_を設定してfilter_の画像を返します。<br>
   * MediaTrackerで画像の読み込み完了まで待機します。<br>
   *	@param image_ イメージ。
   *	@param filter_ フィルタ。
   *	@param applet_ accessor(this)
   */
  static public final Image getFilteredImage(Image image_, ImageFilter filter_, Applet applet_)
  {
    MediaTracker tracker = new MediaTracker(applet_);

    final ImageProducer lIPr = image_.getSource();
    FilteredImageSource lFIS = new FilteredImageSource(lIPr, filter_);
    final Image lImg = Toolkit.getDefaultToolkit().createImage(lFIS);
    // Same wait as the array overload, for a single image.
    tracker.addImage(lImg, 0);

    try
    {
      tracker.waitForAll();
    }
    catch (Exception e)
    {
    }

    return lImg;
  }

}
