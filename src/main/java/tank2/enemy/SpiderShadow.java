/*
 * A translucent black oval shadow linked to a Spider. It does not move by itself. On each paint it
 * recomputes its height from how far the spider sits above it, and it skips drawing once that
 * height reaches zero.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.GameCharacter;

/**
 * スパイダーの影
 *
 */
public final class SpiderShadow extends GameCharacter {//--------------------------------------------------------------------------

	/** 本体となるスパイダー */
	private Spider spider_;

	/** 影の色 */
	private final Color COLOR = new Color(0, 0, 0, 30);

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param cx  中の中心のX座標
	 * @param cy  中の中心のY座標
	 * @param spider  本体となるスパイダー
	 */
	public SpiderShadow(int cx, int cy, Spider spider) {//------------------------------------------
		super(cx, cy, 205);

		sizeW_ = 120;
		sizeH_ = 40;
	
		spider_ = spider;
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected void _myMove() {//----------------------------------------------------------------------
	}

	/**
	 * 描画処理
	 */
	@Override
	public final void paint(Graphics g) {//--------------------------------------------------------------------------
		// Each 17 pixels of y gap take 1 off the 40-pixel height, so a gap of 340 gives 20 and a
		// gap of 680 or more gives 0 or less. A spider below the shadow makes the shadow taller
		// than 40.
		sizeH_ = 40 - ((y_ - spider_.getY()) / 17);
		if(sizeH_ <= 0) return;
		g.setColor(COLOR);
		g.fillOval(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_);
	}
}//------------------------------------------------------------------------------------------
