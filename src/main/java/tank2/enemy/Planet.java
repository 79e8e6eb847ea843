/*
 * Drives a planet that speeds up and slows down in waves along random headings, bounces back off
 * blocks and fires through _gapShot. Two small moons circle it on a flattened ellipse, one drawn
 * behind the planet and one in front.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Block;
import tank2.Enemy;

public final class Planet extends Enemy{
	private double moveRad_;
	private boolean isSpeedMinus_;
	private double starRad_;

	public Planet(int x, int y, int type){
		super(80,x,y,type);
		maxH_ = 36;
		maxW_ = 36;

		sizeH_ = 40;
		sizeW_ = 40;
		damage_ = 40;

		// Starting heading is a whole number of degrees.
		moveRad_ = random_.nextInt(360)*Math.PI/180;
		isOutReflect_ = true;

		bulletType_ = 30;
		bulletSpeed_ = 5;
		_bulletReady(24,random_.nextInt(140,220));
		shotType_ = SHOT_ROUND;

		starRad_ = random_.nextInt(180)*Math.PI/180;
	}
	/**
	 * 自身の動作及び弾発射を行います。<br>
	 * まずはじめにisSpeedMinus_で分岐を分けます。
	 * isSpeedMinus_がfalseの場合、0.03ずつ速度を追加していきます。
	 * もし速度が5を超えた場合、trueに代入します。
	 * isSpeedMinus_がtrueの場合、0.05ずつ速度を削減していきます。
	 * 速度が0以下になった場合、isSpeedMinus_をfalseに代入します。<br><br>
	 * 弾発射を行う場合、ShotType4で20フレーム事の発射を行います。<br>
	 * また、現在の角度に<font color="red">π/180<font>を足します。<br>
	 * 更に、<font color="red">π</font>以上の場合、<font color="red">π</font>
	 * を引きます。
	 */
	protected final void _myMove(){
		// Speed rises by 0.03 per frame until it passes 5, which takes about 167 frames, then
		// falls by 0.05 per frame to 0 in about 100 frames; only at a full stop does the planet
		// pick a new random heading.
		if(isSpeedMinus_){
			speed_-=0.05;
			if(speed_<=0){
				isSpeedMinus_ = false;
				moveRad_ = random_.nextInt(360)*Math.PI/180;
				speed_ = 0;
			}
		}
		else{
			speed_+=0.03;
			if(speed_>5){
				isSpeedMinus_ = true;
			}
		}
		_setSpeed(moveRad_,speed_);

		_gapShot(20);
		// The moon angle advances 1° per frame and is kept within 0 to π.
		starRad_+=Math.PI/180;
		if(starRad_>Math.PI){
			starRad_-=Math.PI;
		}
	}
	/**
	 * 障害物判定を行います。
	 * 障害物を感知した場合、moveRad_に<font color="red">π</font>を足し、
	 * 始めに戻します。
	 */
	protected int _isAttackBlocks(Block[] blocks){
		// When the parent check reports a block contact, the heading is reversed and the last step
		// is undone through realX_/realY_ so the planet does not stay inside the block; -1 is
		// returned in both cases.
		if(super._isAttackBlocks(blocks) == -1)return -1;
		moveRad_+=Math.PI;
		realX_-=speedX_;
		realY_-=speedY_;
		return -1;
	}
	/**
	 * 惑星を描画します。<br>
	 * 加えて、光る部分と背景の惑星部を描画します。
	 */
	protected final void _myPaint(Graphics g){
		// Moon brightness swings by ±30 over 360 frames, in opposite directions for the two moons,
		// so 225±30 stays within 195 and 255.
		int add = (int)(30*Math.sin(count_*Math.PI/180));
		// The moons move on an ellipse about 52 px wide (40 + 36/3) and 20 px high; the first is
		// painted before the planet body, so it appears behind it.
		int sx1 = x_+(int)(((sizeW_+maxW_/3)*Math.cos(starRad_)));
		int sy1 = y_-(int)(sizeW_/2*Math.cos(starRad_));
		int sx2 = x_+(int)(((sizeW_+maxW_/3)*Math.cos(starRad_+Math.PI)));
		int sy2 = y_-(int)(sizeW_/2*Math.cos(starRad_+Math.PI));
		int r = 7;
		_setColor(g,225+add,225+add,0,255);
		g.fillOval(sx1-r,sy1-r,2*r,2*r);
		_setColor(g,160,200,235,255);
		g.fillOval(x_-sizeW_/2,y_-sizeH_/2,sizeW_,sizeH_);
		_setColor(g,170,210,255,255);
		g.fillOval(x_-sizeW_/2+3,y_-sizeH_/2+3,sizeW_-12,sizeH_-12);
		_setColor(g,140,180,215,255);
		g.fillOval(x_-sizeW_/2+6,y_+sizeH_/2-18,15,11);
		g.fillOval(x_+sizeW_/2-14,y_-sizeH_/2+15,12,11);
		g.fillOval(x_-sizeW_/2+10,y_-sizeH_/2+2,12,10);
		_setColor(g,225-add,225-add,0,255);
		g.fillOval(sx2-r,sy2-r,2*r,2*r);
	}
}
