/*
 * A turret with two barrels pointing in opposite directions. It fires from both tips in bursts and
 * turns its aim as it fires. _myMove computes both barrel tips from shotRad_, fires when
 * |sin(count_ degrees)| exceeds 0.9, and rotates by an amount scaled by that same sine. As a
 * result, turning is fastest during bursts and nearly stops between them. _myPaint reads the same
 * shotRad_ to draw the two barrels over a body image that the constructor draws procedurally.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import tank2.Enemy;

import useful.AlphaFilter;

/**
 * ひねり射撃タレット
 */
public final class TwoSideShot extends Enemy {
                           // 射撃角度
  private double shotRad_;
                           // 砲台の長さ
  private int cannonLength_;
                           // 右回転かどうかのフラグ
  private boolean isRotateRight_;

	/**
	 * 初期化します。
   * @param x 配置位置Ｘ座標
   * @param y 配置位置Ｙ座標
   * @param type 敵の種類
	 */
	public TwoSideShot (final int x, final int y, final int type) {
             super(30, x, y, type);
             sizeH_ = 30;
             sizeW_ = sizeH_;
    		       maxW_ = sizeH_;
    		       maxH_ = sizeH_;
             bulletSpeed_ = 3.5 + random_.nextSignInt(2) / 2.0;
             bulletType_ = 20;
             _bulletReady(30, 16 + random_.nextSignInt(2));
             brakeRate_ = 0.8;
             // The starting aim is offset by 150 to 210 degrees from _getRad(x, y).
             shotRad_ = _getRad(x, y) + random_.nextInt(150, 210) * DEG_TO_RAD;
             cannonLength_ = sizeW_;
             isRotateRight_ = (random_.nextInt(2) == 0);
    		       // The body is drawn by hand: a black square, five nested ovals that get
    		       // lighter, and two arcs.
    		       Image img = game__.createImage(sizeW_, sizeH_);
             Graphics g = img.getGraphics();
             g.setColor(Color.black);
             g.fillRect(0, 0, sizeW_, sizeH_);
             // Each ring adds 0xC to c, and red stays 0x28 above green and blue; ring 4 gives c =
             // 0xBC and red 0xE4.
             int c = 0x8C;
             for (int i = 0; i < 5; ++i) {
               g.setColor(new Color(c + 0x28, c, c));
               g.fillOval(i, 4, sizeW_ - i * 2, sizeH_ - 4 - i * 2);
               c += 0xC;
             }
             g.setColor(new Color(0x82, 0x78, 0x78));
             g.drawArc(6, 8, sizeW_ - 12, sizeH_ - 16, 150, 60);
             g.drawArc(6, 8, sizeW_ - 12, sizeH_ - 16, 330, 60);
             // 通常画像
             ImageProducer base = img.getSource();
             AlphaFilter af = new AlphaFilter(0);
             ImageProducer ip = new FilteredImageSource(base, af);
             images_ = new Image[2][1];
             images_[0][0] = game__.createImage(ip);
             // Row 1 holds the damaged variant, which _myPaint picks while isDamaging() is true.
             images_[1] = _getDamagedImage(images_[0]);
             g.dispose();
  }

  /**
   * 独自の移動動作をします。
   * 連発しつつ、左右にひねり運動を行います。
   */
  protected final void _myMove () {
  	  			// 回転角度から砲台の先端位置を求める
    		 int x = x_ + (int)(cannonLength_ * Math.cos(shotRad_));
    		 int y = y_ + (int)(cannonLength_ * Math.sin(shotRad_));
    		 int x2 = x_ + (int)(cannonLength_ * Math.cos(shotRad_ + Math.PI));
    		 int y2 = y_ + (int)(cannonLength_ * Math.sin(shotRad_ + Math.PI));
             // 弾の生成
        double sin = Math.abs(Math.sin(count_ * DEG_TO_RAD));
        if (sin > 0.9) {
     		 	  _shot(x, y, shotRad_);
     		 	  _shot(x2, y2, shotRad_ + Math.PI);
        }
             // 回転角度の更新
        if (isRotateRight_) {
        	// The rotation per move is at most 0.02 radians and falls to 0 as the sine nears 0.
        	shotRad_ += 0.02 * sin;
        } else {
        	shotRad_ -= 0.02 * sin;
        }
  }

	/**
	 * 独自の描画をします。
	 * @param g 描画に用いる Graphics
	 */
	protected final void _myPaint (final Graphics g) {
    		// 砲台以外
      g.drawImage(images_[(isDamaging() ? 1 : 0)][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
          // 砲台部分
    		int[][] ipos = {{3, cannonLength_, cannonLength_, 3}, {-2, -5, 5, 2}};
    		int[][] ipos2 = {{-3, -cannonLength_, -cannonLength_, -3}, {-2, -5, 5, 2}};
    		int x, y;
    		for (int i = 0; i < 4; ++i) {
    			// This rotates by shotRad_ with y mirrored; the quads are symmetric in y, so only
    			// the vertex order changes.
    			x = (int)(ipos[0][i] * Math.cos(shotRad_) + ipos[1][i] * Math.sin(shotRad_));
    			y = (int)(ipos[0][i] * Math.sin(shotRad_) - ipos[1][i] * Math.cos(shotRad_));
    			ipos[0][i] = x_ + x;
    			ipos[1][i] = y_ + y;
    			x = (int)(ipos2[0][i] * Math.cos(shotRad_) + ipos2[1][i] * Math.sin(shotRad_));
    			y = (int)(ipos2[0][i] * Math.sin(shotRad_) - ipos2[1][i] * Math.cos(shotRad_));
    			ipos2[0][i] = x_ + x;
    			ipos2[1][i] = y_ + y;
        }
        _setColor(g, 180, 140, 140, 255);
        g.fillPolygon(ipos[0], ipos[1], 4);
        g.fillPolygon(ipos2[0], ipos2[1], 4);
	}
}
