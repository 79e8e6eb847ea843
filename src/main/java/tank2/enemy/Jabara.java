/*
 * Enemy that hops across the field under gravity, passes through blocks, pulses its height and
 * fires three-way shots. _myMove ramps upTriangleRed_ under isRedPlus_ and rerolls moveFreq_ to
 * time hops, and _myPaint reads upTriangleRed_ to blend its two triangles between red and blue.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Enemy;

public final class Jabara extends Enemy {
	// instance-------------------------
	private int moveFreq_;
	private int upTriangleRed_;
	private boolean isRedPlus_;

	// constructor----------------------
	public Jabara(int x, int y, int type){
		super(9*10, x, y, type);

		// 位置補正
		sizeW_ = 9*4;	maxW_ = 9*4;
		sizeH_ = 84;	maxH_ = 84;

		// 性能複写
		damage_    = 1*10;
		powerRate_ = 1.4;
		brakeRate_ = 0.4;

		bulletSpeed_ = 3;
		bulletType_ = 25;
		_bulletReady(24, random_.nextInt(100, 120));

		// 頭脳複写
		shotType_ = SHOT_THREE_WAY;
		_setMoveFreq();

		// スペシャル設定
		isThroughBlock_ = true;
		isRedPlus_ = true;

		isNoGoOut_ = false;

		// 戦闘力
			// 守備熟練度
		setGuardRate(GUARD_WIND, 0.6);
		setGuardRate(GUARD_BOMB, 0.3);
		setGuardRate(GUARD_SWORD, 1.5);
		setGuardRate(GUARD_BOOMERANG, 1.7);
	}

	// method---------------------------
	@Override
	protected final void _myMove(){
		// Sine at 5 degrees per tick repeats every 72 ticks, so the height swings between 32 and
		// 52.
		maxH_ = sizeH_ = 42 + (int)(10d*Math.sin(5*count_*DEG_TO_RAD));
		if(isRedPlus_){
			upTriangleRed_ += 5;
			if(255 < upTriangleRed_)
				upTriangleRed_ = 255;
			if(upTriangleRed_ == 255)
				isRedPlus_ = !isRedPlus_;
		}
		// This is not an else, so when the ramp flips at 255 this block runs in the same tick: 250
		// goes to 255 and back to 250, and 255 is never kept.
		if(!isRedPlus_){
			upTriangleRed_ -= 5;
			if(upTriangleRed_ < 0)
				upTriangleRed_ = 0;
			if(upTriangleRed_ == 0)
				isRedPlus_ = !isRedPlus_;
		}
		_gapShot(20);

		// y方向は重力加速し，下端では固定
		speedY_ += 0.1;

		// Both y_ and realY_ are pinned at 560, and the y_ == 560 test below then starts a new hop
		// at once.
		if(560 < y_){
			y_ = 560;		realY_ = 560;
		}

		// A hop starts outside x 48..560, on the floor, or every moveFreq_ ticks; speedY_ is -4
		// plus a random offset, capped at -2 when above y 128.
		if(x_<48 || 560<x_  ||  y_ == 560  ||  count_ % moveFreq_ == 0){
			_setMoveFreq();
				// x方向
			speedX_ = random_.nextSignInt(200)/100d;

				// 飛びすぎ防止
			if(x_<48 && speedX_ < 0 || 560<x_ && speedX_ > 0)
				speedX_ *= -1;

				// y方向
			speedY_ = -4+random_.nextSignInt(200)/100d;
				// 上方には高く飛ばない
			if(y_<128 && 2<Math.abs(speedY_))
				speedY_ = -2;
		}
	}
	private void  _setMoveFreq(){
		moveFreq_ = random_.nextInt(100, 160);
	}

	// 描写
	@Override
	protected final void _myPaint(final Graphics G){
		int[][] points = {
			{-sizeW_/2, sizeW_/2, 0, -sizeW_/2, 0, sizeW_/2, -sizeW_/2, 0, sizeW_/2, 0, 0, 0},
			{-sizeH_/2, -sizeH_/2, -sizeH_/4, 0, sizeH_/4, sizeH_/2, sizeH_/2, sizeH_/4, 0, -sizeH_/4, -sizeH_/8, sizeH_/8}
		};		// x,x,x ... , y,y,y ...の順で，(xi, yi)において，iの値が同じときは線でつなぐ
				// 最後の2点はノズル用
		for(int i=points[0].length-1; 0<=i; --i){
			points[0][i] += x_;
			points[1][i] += y_;
		}
		int[][] t_up = new int[2][3], t_dw = new int[2][3];
		for(int i=0; i<t_up[0].length; ++i){
			t_up[0][i] = points[0][i];		t_up[1][i] = points[1][i];
			// Points 0 to 2 form the upper triangle and points 4 to 6 the lower one.
			t_dw[0][i] = points[0][4+i];	t_dw[1][i] = points[1][4+i];
		}

		Color up = new Color(upTriangleRed_, 80, 255-upTriangleRed_);
		Color dw = new Color(255-upTriangleRed_, 80, upTriangleRed_);

			// penが変わるたびにここ固有の方法で設定
		_setColor(G, up);		G.fillPolygon(t_up[0], t_up[1], 3);
		_setColor(G, dw);		G.fillPolygon(t_dw[0], t_dw[1], 3);

		// The first nozzle is filled with the lower triangle's color still set on G.
		G.fillOval(points[0][10]-3, points[1][10]-3, 6, 6);		// ノズル
		_setColor(G, up);
		G.fillOval(points[0][11]-3, points[1][11]-3, 6, 6);

		_setColor(G, Color.black);
		// Only the first 10 points outline the body; points 10 and 11 are nozzle centers.
		G.drawPolygon(points[0], points[1], 10);
	}
}
