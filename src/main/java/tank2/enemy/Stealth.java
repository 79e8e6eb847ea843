/*
 * A stealth enemy that loops through three phases: it fades in, fires from below its body for 100
 * counts, then fades out and reappears at a random spot. alpha_ drives both the drawing alpha and
 * when maxW_ is on or off. count_ is reset at each phase change so the phase tests count from
 * zero.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;

/**
 * ステルス
 *
 */
public final class Stealth extends Enemy {//--------------------------------------------------------------------------

	/** フェイズ */
	private int phase_;

	/** 点滅司るアルファカウンタ */
	private int alpha_;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param x   X座標
	 * @param y   Y座標
	 * @param type 敵味方の種類
	 */
	public Stealth(int x, int y, int type) {//----------------------------------------------------------------
		super(158, x, y, type);

		sizeW_ = 90;
		maxW_  = sizeW_;
		sizeH_ = 44;
		maxH_  = sizeH_;
		// The effective starting maxW_ is 0; _myMove sets it to sizeW_ only once the fade-in
		// passes alpha 160.
		maxW_  = 0;

		bulletSpeed_ = 8.0;
		bulletType_ = 21;
		_bulletReady(20, 4);

		speed_ = 0.3;

		isThroughBlock_ = true;

		powerRate_ = 1.3;
		damage_    = 30;

		_setSpeed(Math.PI / 2.0, speed_);

		isNoOut_ = true;
		isNoGoOut_ = false;

		setGuardRate(GUARD_BTYPE, 0.5);
		setGuardRate(GUARD_ARROW, 1.6);
		setGuardRate(GUARD_WIND, 1.3);
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected final void _myMove() {//----------------------------------------------------------------------
		if(phase_ == 0){
			// Alpha rises by 1 per frame, so the fade-in takes 255 frames and maxW_ switches on
			// from 161.
			alpha_++;
			if(alpha_ > 160) maxW_ = sizeW_;
			if(alpha_ >= 255){
				alpha_ = 255;
				count_ = 0;
				phase_ = 1;
			}
		}
		else if (phase_ == 1) {
			// Fires every frame from just under the body, shifted sideways by a random
			// nextSignInt(10) amount.
			_gapShot(x_ + random_.nextSignInt(10), y_ + sizeH_ / 2, 20);
			if(count_ == 100){
				count_ = 0;
				phase_ = 2;
			}
		}
		else if (phase_ == 2) {
			// Fading at 2 per frame, maxW_ turns off below 200, long before the body is invisible.
			// At 0 the enemy moves to x from random_.nextInt(480) + 64 and y from
			// random_.nextInt(304).
			alpha_ -= 2;
			if(alpha_ < 200) maxW_ = 0;
			if(alpha_ <= 0){
				alpha_ = 0;
				count_ = 0;
				phase_ = 0;
				setXY(random_.nextInt(480) + 64, random_.nextInt(304));
			}
		}
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//---------------------------------------------------------------------------------
		// Wing points are built around the origin and then shifted by x_ and y_. With 90 by 44,
		// the left wing is (-45,-22), (0,-6), (0,22), (-45,7) before the shift, because integer
		// division gives 6 and 7.
		int[][] leftWing = {
			{-sizeW_ / 2, 0, 0, -sizeW_ / 2},
			{-sizeH_ / 2, -sizeH_ / 7, sizeH_ / 2, sizeH_ / 6}
		};
		int[][] rightWing = {
			{sizeW_ / 2, 0, 0, sizeW_ / 2},
			{-sizeH_ / 2, -sizeH_ / 7, sizeH_ / 2, sizeH_ / 6}
		};
		for(int i = leftWing[0].length - 1; i >= 0; i--){
			leftWing[0][i]  += x_;
			leftWing[1][i]  += y_;
			rightWing[0][i] += x_;
			rightWing[1][i] += y_;
		}
		_setColor(g, 80, 80, 80, alpha_);
		g.fillPolygon(leftWing[0], leftWing[1], leftWing[0].length);
		_setColor(g, 75, 75, 75, alpha_);
		g.fillPolygon(rightWing[0], rightWing[1], rightWing[0].length);
		_setColor(g, 200, 70, 70, alpha_);
		// The red dot sits 10 left of center and 10 below it, since 44/2 - 12 is 10.
		g.fillOval(x_ - 10, y_ + sizeH_ / 2 - 12, 6, 6);
	}
}//------------------------------------------------------------------------------------------
