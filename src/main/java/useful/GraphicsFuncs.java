/*
 * Draws decorative frames and text through AWT Graphics: a frame with rounded corners whose
 * brightness peaks along a line halfway into its border, and helpers that center a string on a
 * point, optionally with a drop shadow or a one-pixel outline. paintFrame reads and advances the
 * shared static frameCount on every call, so the yellow pulse moves with the total number of
 * frames drawn by all callers. The shadow and outline helpers draw in the Graphics' current font
 * and leave its color set to the foreground color.
 */
package useful;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * グラフィックス関連の便利クラスです。<br>
 *
 */
public abstract class GraphicsFuncs
{

  /**
   * Phase counter for the yellow pulse, advanced by one on each paintFrame call from any caller;
   * being public, outside code can also set it to choose the phase.
   */
  static public int frameCount;


  /**
   * 角の丸い枠を描画します。<br>
   * on が false で normal が true の場合、黄色で明滅させます。<br>
   */
  static public final void paintFrame(Graphics g, int x, int y, int width, int height, int wrap, boolean on, boolean normal)
  {
    // Two degrees per call, so the pulse repeats every 180 calls; pulse stays within -30..30.
    int n = 2 * frameCount++;
    // Example: frameCount 45 gives n 90 and pulse 30; frameCount 135 gives n 270 and pulse -30.
    int pulse = (int)(60.0 / 2.0 * Math.sin(n * Math.PI / 180.0));

    // Each corner arc fills a wrap-by-wrap square, so the straight edges only span the rest: width
    // 100 and wrap 10 give bar_w 80, running from x+10 to x+90.
    int bar_w = width - wrap * 2;
    int bar_h = height - wrap * 2;
    int dx = wrap / 2;
    int dy = wrap / 2;
    // Straight edges: lines at offsets of plus and minus i around a center line wrap/2 inside the
    // outer edge, brighter toward the center (255 - 30i). The grey branches stop at 0, like the
    // yellow one, when wrap/2 is above 8.
    for (int i = wrap / 2; i >= 0; --i)
    {
      int col = (255 - i * 30);

      // Off and not normal draws the same profile at half brightness, so the center line gets 127
      // instead of 255.
      if (on == false && normal == false) col /= 2;

      // Off and normal: yellow shifted by pulse, clamped to 0..255.
      if (on == false && normal == true)
      {
        int c = col + pulse;
        if (c > 255) c = 255;
        if (c < 0) c = 0;
        g.setColor(new Color(c, c, 0));
      }
      else
      {
        if (col < 0) col = 0;
        g.setColor(new Color(col, col, col));
      }

      // Four horizontal lines per i: two around the top center line y+wrap/2 and two around the
      // bottom one; at i 0 each pair coincides.
      g.drawLine(x + wrap,        y + dy + i,
               x + wrap + bar_w, y + dy + i);
      g.drawLine(x + wrap,        y + dy - i,
               x + wrap + bar_w, y + dy - i);
      g.drawLine(x + wrap,        y + height - dy +i,
               x + wrap + bar_w, y + height - dy + i);
      g.drawLine(x + wrap,        y + height - dy -i,
               x + wrap + bar_w, y + height - dy - i);

      // The same for the left and right edges, offset in x and running along bar_h.
      g.drawLine(x + dx + i,      y + wrap,
               x + dx + i,      y + wrap + bar_h);
      g.drawLine(x + dx - i,      y + wrap,
               x + dx - i,      y + wrap + bar_h);
      g.drawLine(x + width - dx+i,y + wrap,
               x + width - dx + i, y + wrap + bar_h);
      g.drawLine(x + width - dx-i,y + wrap,
               x + width - dx - i, y + wrap + bar_h);
    }

    // Corner fill, outer half: 90-degree pie slices centered at (x+wrap, y+wrap) and the matching
    // point of each other corner, with the radius shrinking from wrap to wrap/2 as i falls, so
    // each slice paints over the last and leaves only an outer ring, darkening outward like the
    // edges.
    for (int i = wrap / 2; i >= 0; --i)
    {
      int col = (255 - i * 30);

      if (on == false && normal == false) col /= 2;

      if (on == false && normal == true)
      {
        int c = col + pulse;
        if (c > 255) c = 255;
        if (c < 0) c = 0;
        g.setColor(new Color(c, c, 0));
      }
      else
      {
        if (col < 0) col = 0;
        g.setColor(new Color(col, col, col));
      }

      // cnt moves inward from 0 to wrap/2. With wrap 10: i 5 gives cnt 0, dw 20 and radius 10; i 0
      // gives cnt 5, dw 10, radius 5 and color 255.
      int cnt = wrap / 2 - i;
      int dw = (wrap - cnt) * 2;
      g.fillArc(x + cnt, y + cnt,
                       dw, dw,
                       90, 90);
      // The box top y+height-2*wrap+cnt puts the center at y+height-wrap; angles are AWT degrees
      // measured counterclockwise from 3 o'clock.
      g.fillArc(x + cnt, y + height - wrap * 2 + cnt,
                       dw, dw,
                       180, 90);
      g.fillArc(x + width - wrap * 2 + cnt, y + cnt,
                       dw, dw,
                       0, 90);
      g.fillArc(x + width - wrap * 2 + cnt, y + height - wrap * 2 + cnt,
                       dw, dw,
                       270, 90);
    }

    // Corner fill, inner half: radius i falls from wrap/2 to 0, repainting the inside of the
    // slices so brightness is 255 at radius wrap/2 and darkens toward the corner center, mirroring
    // the edge profile inside the center line.
    for (int i = wrap / 2; i >= 0; --i)
    {
      // The shade depends on distance from the center line (wrap/2 - i), not on i, so the largest
      // slice here is the brightest.
      int col = (255 - (wrap / 2 - i) * 30);

      if (on == false && normal == false) col /= 2;

      if (on == false && normal == true)
      {
        int c = col + pulse;
        if (c > 255) c = 255;
        if (c < 0) c = 0;
        g.setColor(new Color(c, c, 0));
      }
      else
      {
        if (col < 0) col = 0;
        g.setColor(new Color(col, col, col));
      }

      // A box at x+wrap-i of size 2i keeps every slice centered on x+wrap.
      int dw = i * 2;
      g.fillArc(x + wrap - i, y + wrap - i,
                       dw, dw,
                       90, 90);
      g.fillArc(x + wrap - i, y + height - wrap * 2 + wrap - i,
                       dw, dw,
                       180, 90);
      g.fillArc(x + width - wrap * 2 + wrap - i, y + wrap - i,
                       dw, dw,
                       0, 90);
      g.fillArc(x + width - wrap * 2 + wrap - i, y + height - wrap * 2 + wrap - i,
                       dw, dw,
                       270, 90);
    }
  }


  /**
   * Graphicsを介して文字列(String)を座標(x, y)にセンタリング配置します。<br>
   */
  static public final void drawCenteringMsg(Graphics g, String str, int x, int y)
  {
    FontMetrics fm = g.getFontMetrics();
    // Half the string width moves it left; half of ascent minus descent moves the baseline down so
    // the glyphs sit around y: ascent 12 and descent 4 put the baseline at y+4.
    g.drawString(str, x - (fm.stringWidth(str) >> 1),
                      y + ((fm.getAscent() - fm.getDescent()) >> 1));
  }


  /**
   * Graphicsを介して文字列(String)を座標(x, y)にシェード付きで配置します。<br>
   */
  static public final void drawShadeString(Graphics g, String str, int x, int y, Color shade, Color fore, int len)
  {
    // Shadow first, offset len right and down, so the foreground pass covers it.
    g.setColor(shade);
    g.drawString(str, x + len, y + len);

    g.setColor(fore);
    g.drawString(str, x, y);
  }


  /**
   * Graphicsを介して文字列(String)を座標(x, y)にセンタリング、シェード付きで配置します。<br>
   */
  static public final void drawCenteringShadeString(Graphics g, String str, int x, int y, Color shade, Color fore, int len)
  {
    FontMetrics fm = g.getFontMetrics();
    drawShadeString(g, str, x - (fm.stringWidth(str) >> 1),
                            y + ((fm.getAscent() - fm.getDescent()) >> 1), shade, fore, len);
  }


  /**
   * Graphicsを介して文字列(String)を座標(x, y)にセンタリング、フォントサイズに応じたシェード幅で配置します。<br>
   */
  static public final void drawCenteringShadeString(Graphics g, String str, int x, int y, Color shade, Color fore)
  {
    // Shadow offset grows with font size: size 13 gives 2, 14 gives 3, 28 gives 4.
    drawCenteringShadeString(g, str, x, y, shade, fore, g.getFont().getSize() / 14 + 2);
  }


  /**
   * Graphicsを介して文字列(String)を座標(x, y)にセンタリング、縁取り付きで配置します。<br>
   */
  static public final void drawCenteringRoundedString(Graphics g, String str, int x, int y, Color shade, Color fore)
  {
    // Outline: the shade color is drawn at the four diagonal one-pixel offsets, then the
    // foreground on top.
    g.setColor(shade);

    FontMetrics fm = g.getFontMetrics();
    int x_ = x - (fm.stringWidth(str) >> 1);
    int y_ = y + ((fm.getAscent() - fm.getDescent()) >> 1);
    g.drawString(str, x_ + 1, y_ + 1);
    g.drawString(str, x_ + 1, y_ - 1);
    g.drawString(str, x_ - 1, y_ + 1);
    g.drawString(str, x_ - 1, y_ - 1);

    g.setColor(fore);
    g.drawString(str, x_, y_);
  }
}
