package useful;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * フレームバッファに文字列（FlowString）を描くためのクラスです。<br>
 *
 */
public final class FlowString
{

  /**
   * Integer drawing position; y is the text baseline. move() keeps these as rounded copies of
   * realX and realY.
   */
  public int x, y;


  /**
   * Unrounded position, so speeds below one pixel per frame still add up. Every setter of x and y
   * sets these too.
   */
  private double realX, realY;


	/**
	 * Current color components. Gradation can push them past 0..255; only paint clamps them back.
	 */
	private int R, G, B, A;


	/**
	 * Per-frame gradation step for each component; its sign gives the direction toward the
	 * matching limit.
	 */
	private int RR, GG, BB, AA;

  /** グラデーションの限界値 */
	private int Rlim, Glim, Blim, Alim;

  /** 動作終了フレーム数 (<0 常時) */
	private int move_max;

  /**
   * Frames counted by move(). Blink timing and the move_max end frame are measured against it.
   */
  public int cnt;

  /** スピード */
	private double speed_x, speed_y;

	/**
	 * When null, the font already set on the Graphics is used.
	 */
	private Font font;

  /** 文字列 */
	private final String str;

  /** 縦文字対応 */
	private int len;

	private char[] chr;

  /** シャドウのずらし幅 */
	private int shade_xx = 2, shade_yy = 2;

  private boolean tate_FLG;

  private boolean grad_FLG;

  private boolean rainbow_FLG;

  private boolean blink_FLG;

  private boolean shade_FLG;

  private Color shade_color;

  /**
   * When false, A is neither stepped nor clamped and the color is drawn opaque.
   */
  private boolean alpha_FLG;

  /**
   * Current blink phase; while blinking, paint draws only when this is true.
   */
  private boolean blinkChange_FLG;

  /**
   * Used as a modulus in move(), so it must not be zero while blinking.
   */
  private int blink_lim = 1;


  //
  // Constructor.
  //


  public FlowString()
  {
    // str is final, so a string made this way never has text.
    this(null, null, null, 0, 0);
  }


  /**
   * With a Graphics, x_ is the horizontal center; without one it is the left edge.
   */
  public FlowString(Font font, String str, Graphics g, int x_, int y_)
  {
  	// str and font are set first because setXYCenter measures them.
  	this.str = str;
    this.font = font;
    if (g != null)
    {
      this.setXYCenter(g, x_, y_);
    }
    else
    {
      this.x = x_;
      this.y = y_;
      this.realX = x_;
      this.realY = y_;
    }
    // Defaults: moves forever, with gradation on and a step of 15 toward 255. From black this
    // reaches white after 17 frames (17 x 15 = 255).
    this.move_max = -1;
    this.A = 0;
    this.R = this.G = this.B = 0;
    this.AA = this.RR = this.GG = this.BB = 15;
    this.Rlim = this.Glim = this.Blim = this.Alim = 255;
    this.grad_FLG = true;
    this.font = font;
  }


	public FlowString(Font font,  String str, Graphics g, int x_, int y_, double speed_x_, double speed_y_, int move_max)
	{
		this(font, str, g, x_, y_);
  	this.speed_x = speed_x_;
  	this.speed_y = speed_y_;
  	this.move_max = move_max;
  }


  /**
   * 表示する際の文字列の中心座標(x, y)を指定します。<br>
   * 表示する文字位置の中心座標を指定する際に使用されます。<br>
   * 但し、y座標に使用されるのはベースラインであるため、y座標に関しては yを120%ぐらいにしてください。<br>
   */
    public void setXYCenter(Graphics g, int x_, int y_)
    {
      FontMetrics fm = (this.font != null ? g.getFontMetrics(this.font):g.getFontMetrics());
    	// Shifts left by half the width: a 100-pixel string centered at 320 starts at 270.
    	this.x = x_ - (fm.stringWidth(this.str) >> 1);
    	this.y = y_;
      this.realX = this.x;
      this.realY = this.y;
    }


	/**
	 * 表示する文字列の長さをピクセルで取得します。<br>
	 */
    public int getXLength(Graphics g)
	{
      FontMetrics fm = (this.font != null ? g.getFontMetrics(this.font):g.getFontMetrics());
      return  fm.stringWidth(this.str);
	}


	/**
	 * 文字列の中心座標Xを返します。<br>
	 */
    public int getCenterX(Graphics g)
    {
      FontMetrics fm = (this.font != null ? g.getFontMetrics(this.font):g.getFontMetrics());
      return  this.x + (fm.stringWidth(str) >> 1);
    }


	/**
	 * 文字列を縦文字にします。<br>
	 */
    public void tateOK(boolean tate_FLG)
    {
      this.tate_FLG = tate_FLG;
      // str is final, so this snapshot stays valid. Call this before drawing vertically.
      this.len = this.str.length();
      this.chr = new char[this.len];
      this.str.getChars(0, this.len, this.chr, 0);
    }


	/**
	 * グラデーションの要否を指定します。<br>
	 */
    public void gradOK(boolean grad_FLG)
    {
      this.grad_FLG = grad_FLG;
    }


	/**
	 * RGB値を虹色に変化させます。<br>
	 */
    public void rainbowOK(boolean rainbow_FLG)
    {
      this.rainbow_FLG = rainbow_FLG;
      if (rainbow_FLG)
      {
        // This start color matches the first waypoint test in rainbow().
        this.R = 255;
        this.B = 64;
      }
    }


  /**
   * 点滅しているように表示させるか否かを指定します。<br>
   */
    public void blinkOK(boolean blink_FLG, int blink_lim)
    {
      // This always turns blinking on; the flag only picks the starting phase (true starts
      // hidden). The move() at cnt 0 toggles it at once.
      this.blink_FLG = true;
      this.blink_lim = blink_lim;
      this.blinkChange_FLG = (blink_FLG == false);
    }


  /**
   * 点滅しているように表示させるか否かを指定します。<br>
   */
    public void blinkOK(boolean blink_FLG)
    {
      this.blink_FLG = blink_FLG;
    }


    /**
     * 文字列のシェードの要否を指定します。<br>
     * シェードとは文字列の影です。<br>
     */
    public void shadeOK(boolean shade_FLG)
    {
      this.shade_FLG = shade_FLG;
    }


    /**
     * 文字列のシェードのずらし具合を設定します。<br>
     * 通常のシェードは0,0ではなく、xとyを2ぐらいずらして使います。<br>
     */
    public void setShadeLocation(int x_, int y_)
    {
      this.shade_xx = x_;
      this.shade_yy = y_;
    }


    /**
     * 文字列のシェードの色を設定します。<br>
     */
    public void setShadeColor(Color color)
    {
      this.shade_color = color;
    }


    /**
     * 基準座標(x, y)を設定します。<br>
     */
    public void setXY(int x_, int y_)
    {
      this.x = x_;
      this.y = y_;
      this.realX = x_;
      this.realY = y_;
    }


    /**
     * 透過処理の要否を設定します。<br>
     */
    public void setAlphaOK(boolean alpha_FLG)
    {
      this.alpha_FLG = alpha_FLG;
    }


	/**
	 * スピードを設定します。<br>
	 * @param x_ X方向のスピードピクセル [pixel/fps]
	 * @param y_ Y方向のスピードピクセル [pixel/fps]
	 */
    public void setSpeed(double x_, double y_)
    {
    	// Clears any end frame, so the string then moves forever.
    	this.move_max = -1;
	    this.speed_x = x_;
      this.speed_y = y_;
    }


  /**
   * 角度座標を基にスピードを設定します。<br>
   * @param speed_ スピード [pixel/fps]
   * @param angle 角度座標 [radian]
   */
    public void setSpeedByAngle(double speed_, double angle)
    {
      // Screen y grows downward, so a positive angle moves down. move_max is left unchanged.
      this.speed_x = speed_ * Math.cos(angle);
      this.speed_y = speed_ * Math.sin(angle);
    }


	/**
	 * スピードを設定します。<br>
	 * @param x_ X方向のスピードピクセル [pixel/fps]
	 * @param y_ Y方向のスピードピクセル [pixel/fps]
	 * @param move_max_ 動作フレーム数 [frame]
	 */
    public void setSpeed(double x_, double y_, int move_max_)
    {
      // setSpeed resets move_max to -1, so the end frame must be set after it.
      this.setSpeed(x_, y_);
	    this.setMoveMax(move_max_);
	  }


	/**
	 * 色を設定します。<br>
	 *	@param color 色
	 */
    public void setColor(Color color)
    {
    	this.setRGB(color.getRed(), color.getGreen(), color.getBlue());
    }


	/**
	 * 色を設定します。<br>
	 *	@param color 色
	 */
    public void setAlphaColor(Color color)
    {
      this.setRGB(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }


	/**
	 * 色を設定します。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 */
    public void setRGB(int R_, int G_, int B_)
    {
    	this.R = R_;
    	this.G = G_;
    	this.B = B_;
    }


	/**
	 * 透過を用いた色を設定します。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 *	@param A_ アルファ値
	 */
    public void setRGB(int R_, int G_, int B_, int A_)
    {
      this.setRGB(R_, G_, B_);
      this.A = A_;
    }


	/**
	 * 色変化定数を設定します。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 */
    public void setRGBGrad(int R_, int G_, int B_)
    {
    	this.RR = R_;
    	this.GG = G_;
    	this.BB = B_;
    }


	/**
	 * 透過色変化定数を設定します。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 *	@param A_ アルファ値
	 */
    public void setRGBGrad(int R_, int G_, int B_, int A_)
    {
      this.setRGBGrad(R_, G_, B_);
	    this.AA = A_;
    }


	/**
	 * 色[色変化についての制限]を設定します。<br>
	 *	@param color 色
	 */
    public void setColorLim(Color color)
    {
      this.setRGBLim(color.getRed(), color.getGreen(), color.getBlue());
    }


	/**
	 * 透過色[色変化についての制限]を設定します。<br>
	 *	@param color 色
	 */
    public void setAlphaColorLim(Color color)
    {
      this.setRGBLim(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }


	/**
	 * 色[色変化についての制限]を設定します。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 */
    public void setRGBLim(int R_, int G_, int B_)
    {
      this.Rlim = R_;
    	this.Glim = G_;
    	this.Blim = B_;
      // Flips each step's sign to point toward the new limit and keeps its size: R 200, step 15
      // and limit 50 give step -15. Equal values keep the sign.
      if (this.RR * (R_ - this.R) < 0) this.RR = -this.RR;
      if (this.GG * (G_ - this.G) < 0) this.GG = -this.GG;
      if (this.BB * (B_ - this.B) < 0) this.BB = -this.BB;
      this.gradOK(true);
    }


	/**
	 * 透過色[色変化についての制限]を設定します。<br>
	 * @param R_ 赤
	 * @param G_ 緑
	 * @param B_ 青
	 * @param A_ アルファ値
	 */
    public void setRGBLim(int R_, int G_, int B_, int A_)
    {
    	this.setRGBLim(R_, G_, B_);
      this.Alim = A_;
      if (this.AA * (A_ - this.A) < 0) this.AA = -this.AA;
    }


	/**
	 * 色およびグラデーションの制御を一度に行います。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 *	@param R_LIM_ 赤グラデーションの限界値
	 *	@param G_LIM_ 緑グラデーションの限界値
	 *	@param B_LIM_ 青グラデーションの限界値
	 *	@param R_GRAD_ 赤グラデーション度
	 *	@param G_GRAD_ 緑グラデーション度
	 *	@param B_GRAD_ 青グラデーション度
	 */
    public void setRGBs(int R_, int G_, int B_, int R_LIM_, int G_LIM_, int B_LIM_, int R_GRAD_, int G_GRAD_, int B_GRAD_)
    {
      // Color and step must be set before the limit, since setRGBLim takes the step direction from
      // them.
      this.setRGB(R_, G_, B_);
      this.setRGBGrad(R_GRAD_, G_GRAD_, B_GRAD_);
      this.setRGBLim(R_LIM_, G_LIM_, B_LIM_);
    }


	/**
	 * 色およびグラデーションの制御を一度に行います。<br>
	 *	@param R_ 赤
	 *	@param G_ 緑
	 *	@param B_ 青
	 *	@param A_ アルファ色
	 *	@param R_LIM_ 赤グラデーションの限界値
	 *	@param G_LIM_ 緑グラデーションの限界値
	 *	@param B_LIM_ 青グラデーションの限界値
	 *	@param A_LIM_ アルファ色のグラデーションの限界値
	 *	@param R_GRAD_ 赤グラデーション度
	 *	@param G_GRAD_ 緑グラデーション度
	 *	@param B_GRAD_ 青グラデーション度
	 *	@param A_GRAD_ アルファ色のグラデーション度
	 */
    public void setRGBs(int R_, int G_, int B_, int A_, int R_LIM_, int G_LIM_, int B_LIM_, int A_LIM_, int R_GRAD_, int G_GRAD_, int B_GRAD_, int A_GRAD_)
    {
      this.setRGB(R_, G_, B_, A_);
      this.setRGBGrad(R_GRAD_, G_GRAD_, B_GRAD_, A_GRAD_);
      this.setRGBLim(R_LIM_, G_LIM_, B_LIM_, A_LIM_);
    }


	/**
	 * 表示用フォントを設定します。<br>
	 */
	public void setFont(Font font_)
	{
		this.font = font_;
	}


	/**
	 * 動作終了フレーム数を設定します。<br>
	 */
	public void setMoveMax(int max_)
	{
		// Stored as an absolute frame: at cnt 30, max_ 10 stops movement when cnt reaches 40. A
		// result below zero means the string moves forever.
		this.move_max = this.cnt + max_;
	}


	/**
	 * 表示色を返します。<br>
	 */
    public Color getColor()
    {
    	return new Color(this.R, this.G, this.B);
    }


    /**
     * 表示色を返します。<br>
     */
    public Color getAlphaColor()
    {
      return new Color(this.R, this.G, this.B, this.A);
    }


	/**
	 * 次のフレームでの文字列位置を算出します。<br>
	 */
    public void move()
    {
      // Only movement stops at move_max; blinking and color changes go on.
      if (this.move_max < 0 || this.cnt < this.move_max)
      {
        this.realX += this.speed_x;
        this.realY += this.speed_y;
        this.x = (int)this.round(this.realX);
        this.y = (int)this.round(this.realY);
      }

      // Toggles every blink_lim frames: with 10, the text shows for 10 frames and hides for 10.
      if (this.blink_FLG && this.cnt % this.blink_lim == 0)
      {
        this.blinkChange_FLG = (this.blinkChange_FLG == false);
      }

      if (this.rainbow_FLG)
      {
        this.rainbow();
      }

      // Runs after rainbow() so a limit picked from this frame's color governs this step.
      this.gradColor();
      ++this.cnt;
    }


    /**
     * 四捨五入を行います。<br>
     *	@param value_ 値
     */
    private double round(double value_)
    {
      // Rounds halves upward: 2.5 gives 3, -2.5 gives -2.
      return (long)this._floor(value_ + 0.5);
    }


    /**
     * 切り捨てを行います。<br>
     *	@param value_ 値
     */
    private double _floor(double value_)
    {
      if (value_ >= 0)
      {
        return (int)value_;
      }
      // Negative whole values are cast as they are; other negatives step down one before
      // truncating, so -2.3 gives -3.
      return (value_ * 10.0 % 10.0 == 0.0) ? (int)value_ : (int)(value_ - 1.0);
    }


	/**
	 * RGB、またはAの各色のグラデーションを処理します。<br>
	 */
	public void gradColor()
	{
    if (this.grad_FLG == false) return;

		this.R += this.RR;
		this.G += this.GG;
		this.B += this.BB;
	    // A component that passes its limit snaps to it. If the step points away from the limit,
	    // the test holds at once and the component jumps straight to the limit.
	    if (this.RR * (this.Rlim - this.R) < 0) this.R = this.Rlim;
	    if (this.GG * (this.Glim - this.G) < 0) this.G = this.Glim;
	    if (this.BB * (this.Blim - this.B) < 0) this.B = this.Blim;
    if (this.alpha_FLG)
    {
      this.A += this.AA;
      if (this.AA * (this.Alim - this.A) < 0) this.A = this.Alim;
    }
	}


  /**
   * RGBを虹色の順にグラデーションさせます。<br>
   * 赤→黄→緑→水→青→紫→赤の順に、到達した色に応じて次の目標色を設定します。
   */
  public void rainbow()
  {
    // 赤→黄 (255, 255, 0)
    if (this.R == 255 && this.B == 64)
    {
      // These tests need exact values, which come only from gradColor snapping components to their
      // limits. Several tests may hold in one call; the last one sets the limits.
      this.setRGBLim(255, 255, 0);
    }
    // 黄→緑 (64, 255, 0)
    if (this.R == 255 && this.G == 255)
    {
      this.setRGBLim(64, 255, 0);
    }
    // 緑→水 (0, 255, 128)
    if (this.R == 64 && this.G == 255)
    {
      this.setRGBLim(0, 255, 128);
    }
    // 水→青 (0, 64, 255)
    if (this.G == 255 && this.B == 128)
    {
      this.setRGBLim(0, 64, 255);
    }
    // 青→紫 (255, 0, 255)
    if (this.G == 64 && this.B == 255)
    {
      this.setRGBLim(255, 0, 255);
    }
    // 紫→赤 (255, 0, 64)
    if (this.R == 255 && this.B == 255)
    {
      this.setRGBLim(255, 0, 64);
    }
  }


	/**
	 * 引数１のGraphicsを介して、１行描画します。<br>
	 * これは[this.move()]→this.paint(g)の処理と同義です。<br>
	 */
    public void moveAndPaint(Graphics g)
    {
    	// Moves first, so even the first frame drawn is already stepped.
    	this.move();
    	this.paint(g);
    }


	/**
	 * 引数１のGraphicsを介して１行描画します。<br>
	 */
    public void paint(Graphics g)
    {
      if (this.blink_FLG && this.blinkChange_FLG == false) return;

    	if (this.font != null)
	    {
  	    g.setFont(this.font);
	    }

      // Clamps the stored fields, since gradation overshoot would make new Color throw.
      if (this.R > 255) this.R = 255;
      else if (this.R < 0) this.R = 0;

	    if (this.G > 255) this.G = 255;
      else if (this.G < 0) this.G = 0;

      if (this.B > 255) this.B = 255;
      else if (this.B < 0) this.B = 0;

      if (this.alpha_FLG)
      {
        if (this.A > 255) this.A = 255;
        else if (this.A < 0) this.A = 0;
      }

      Color c = null;
      if (this.alpha_FLG) c = new Color(this.R, this.G, this.B, this.A);
      else c = new Color(this.R, this.G, this.B);

      if (this.shade_FLG == false)
      {
        g.setColor(c);
      }

      if (this.tate_FLG)
      {
        // Each character goes one font height lower; y is the first character's baseline.
        int h = g.getFontMetrics().getHeight();
        for (int i = 0; i < this.len; ++i)
        {
          if (this.shade_FLG)
          {
            if (this.shade_color != null)
            {
              g.setColor(this.shade_color);
            }
            else
            {
              // Default shadow: the text color darkened twice.
              g.setColor(c.darker().darker());
            }
            // The shadow is drawn first so the character covers it.
            g.drawChars(this.chr, i, 1, this.x + this.shade_xx, this.y + h * i + this.shade_yy);
            g.setColor(c);
          }
            g.drawChars(this.chr, i, 1, this.x, this.y + h * i);
        }
      }
      else
      {
        if (this.shade_FLG)
        {
          if (this.shade_color != null)
          {
            g.setColor(this.shade_color);
          }
          else
          {
            g.setColor(c.darker().darker());
          }
          g.drawString(this.str, this.x + this.shade_xx, this.y + this.shade_yy);
          g.setColor(c);
        }
        g.drawString(this.str, this.x, this.y);
      }
    }
}
