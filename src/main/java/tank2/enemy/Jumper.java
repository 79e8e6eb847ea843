/*
 * Enemy drawn as a large letter, a red "!" for type 124 and a blue "?" otherwise, the two also
 * differing in bullet type and guard rates. It travels on a heading from _getRad plus random
 * spread and bobs vertically through jumpSpeedY_; _setMySpeed rerolls heading, move timing and
 * shot timing together and resets count_.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import tank2.Enemy;

/**
 * 敵「Jumper」
 * タイプ124とそれ以外を内包
 */
public final class Jumper extends Enemy {
	// instance--------------------------
	private int moveFreq_;
	private double jumpSpeedY_;
	private int letterOffsetX_, letterOffsetY_;

	private final Font LETTER_FONT = new Font("Monospaced", Font.BOLD, 7*8);      // 固有グローバル

	// constructor-----------------------
	public Jumper(final int x,  final int y,  final int type){
		super(5*13, x, y, type);
		// 位置補正
		sizeW_ = 7*4;    maxW_ = 7*4;
		sizeH_ = 7*8;    maxH_ = 7*8;

		// 性能複写
		damage_    = 1*20;
		powerRate_ = 2;
		brakeRate_ = 0.4;
		speed_     = 4*0.7;

		// 頭脳設定
		_setMySpeed();

			// 弾丸設定
		bulletSpeed_ = 4*1.1;
		bulletType_ = type_==124 ? 21 : 28;
		_bulletReady(25, 1);
		shotType_ = SHOT_THREE_WAY;
		_setShotFreq();

			// 特殊能力
		isThroughBlock_ = true;
		isNoGoOut_ = false;
		isNoOut_ = true;

		// 戦闘力設定
		if(type_ == 124){
				// 守備熟練度
			setGuardRate(GUARD_WIND, 0.6);   		setGuardRate(GUARD_HOMING, 0.4);
			setGuardRate(GUARD_BTYPE, 1.3);  		setGuardRate(GUARD_BOMB, 1.7);
		}else{
				// 守備熟練度
			setGuardRate(GUARD_APPLE, 0.5);			setGuardRate(GUARD_SPIRAL, 0.7);
			setGuardRate(GUARD_SWORD, 1.9);			setGuardRate(GUARD_BAZOOKA, 1.7);
		}
	}

	// method----------------------------
	// 行動
	@Override
	protected final void _myMove(){
		// jumpSpeedY_ climbs 0.1 per tick and snaps from above 3 to -3, about 60 ticks per sweep,
		// and is added straight to realY_.
		jumpSpeedY_ += 0.1;
		if(3 < jumpSpeedY_)
			jumpSpeedY_ = -3;
		realY_ += jumpSpeedY_;

		if(count_ % moveFreq_ == 0)
			_setMySpeed();

		_gapShot(x_, y_, 5*8);
	}
	private void  _setMySpeed(){
		// nextInt(60)-30 spreads the heading by about 30 degrees either way.
		_setSpeed(_getRad(x_, y_)+(random_.nextInt(60)-30)*DEG_TO_RAD,  speed_);
		_setMoveFreq();
		_setShotFreq();
		count_ = 0;
	}
	private void  _setMoveFreq(){
		moveFreq_ = random_.nextInt(120, 160);
	}
	private void _setShotFreq(){
		shotFreq_ = random_.nextInt(80, 120);
	}

	// 描写
	@Override
	protected final void _myPaint(final Graphics G){
		_setColor(G, type_==124 ? Color.RED : Color.BLUE);
		final String LETTER = type_==124 ? "!" : "?";

		G.setFont(LETTER_FONT);
		// Zero means not yet measured: on first paint the glyph is measured once, centered on x_
		// and y_, and the hit box shrunk to its size minus 6.
		if(letterOffsetX_ == 0){
			final FontMetrics fmtr = G.getFontMetrics();
			final int w = fmtr.stringWidth(LETTER);
			letterOffsetX_ = -w/2;
			maxW_ = w-6;

			final int h = fmtr.getAscent();
			letterOffsetY_ = h/2-6;
			maxH_ = h-6;
		}
		G.drawString(LETTER, x_+letterOffsetX_, y_+letterOffsetY_);
	}
}
