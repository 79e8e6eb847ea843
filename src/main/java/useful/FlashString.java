/*
 * Draws a string centred on a fixed point, with an optional shadow 2 pixels down and right, and
 * over it a coloured copy, the flash, that each move() call shifts, grows and fades by the steps
 * the setters give. move() and paint() are meant to be called once a frame each. Once the flash's
 * alpha falls to zero or below, move() leaves it as it is and paint() draws only the base string.
 */
package useful;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * 座標を中心に文字列を描き、その上にフラッシュ（移動・拡大しながら消えていく複製）を重ねるクラスです。<br>
 */
public final class FlashString
{
  /** 文字列と中心座標 */
  private final String str;
  private final int x, y;

  private final Font font;
  private final Color color;

  /** フラッシュの位置（中心からのずれ）、速度、文字サイズ、不透明度 */
  private double flashX, flashY;
  private double flashSpeedX, flashSpeedY;
  private float flashSize;
  /**
   * It starts opaque, so with a fade step of 0 the flash never fades.
   */
  private int flashAlpha = 255;

  /** 1フレームごとの文字サイズの増分と不透明度の減少分 */
  private int dFontSize;
  private int dFadeoutAlpha;

  private boolean shadow;
  private Color shadowColor = Color.black;

  public FlashString(String str, int x, int y, Font font, Color color)
  {
    this.str = str;
    this.x = x;
    this.y = y;
    this.font = font;
    this.color = color;
    // This stays a float because deriveFont takes a float size. For example, a 20-point font with
    // a size step of 2 is drawn at 30 points after five moves.
    flashSize = font.getSize2D();
  }

  public void setFlashMoveSpeed(double sx, double sy)
  {
    flashSpeedX = sx;
    flashSpeedY = sy;
  }

  public void setFlashOffset(int ox, int oy)
  {
    flashX = ox;
    flashY = oy;
  }

  public void setDFontSize(int d)
  {
    dFontSize = d;
  }

  public void setDFadeoutAlpha(int d)
  {
    dFadeoutAlpha = d;
  }

  public void setShadow(boolean b)
  {
    shadow = b;
  }

  public void setShadowColor(Color c)
  {
    shadowColor = c;
  }

  /** フラッシュを1フレーム分進めます。消えきったフラッシュはそのままです。 */
  public void move()
  {
    if (flashAlpha <= 0) return;
    flashX += flashSpeedX;
    flashY += flashSpeedY;
    flashSize += dFontSize;
    flashAlpha -= dFadeoutAlpha;
  }

  public void paint(Graphics g)
  {
    g.setFont(font);
    if (shadow)
    {
      g.setColor(shadowColor);
      GraphicsFuncs.drawCenteringMsg(g, str, x + 2, y + 2);
    }
    g.setColor(color);
    GraphicsFuncs.drawCenteringMsg(g, str, x, y);

    if (flashAlpha > 0)
    {
      g.setFont(font.deriveFont(flashSize));
      g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), flashAlpha));
      // The (int) casts truncate the offsets toward zero.
      GraphicsFuncs.drawCenteringMsg(g, str, x + (int) flashX, y + (int) flashY);
    }
  }
}
