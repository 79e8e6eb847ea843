/*
 * Drives a spinning star that waits for a random number of frames and then dashes at a point near
 * the player. When it reaches that point or leaves the play area, it stops and starts a new wait.
 * The dash state and count_ set by _myMove control the spin rate that _myPaint uses to rotate the
 * four arms.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;
import tank2.Mine;

public final class NinjaStar extends Enemy{
	private int degree_;		//角度

	private int targetX_;		//目標座標
	private int targetY_;		//同上

	private int phase_;
	private int moveFreq_;

	public NinjaStar(int x, int y, int type){
		super(60,x,y,type);
		maxH_ = 40;
		maxW_ = 40;

		sizeH_ = 48;
		sizeW_ = 48;

		deadCount_ = 1;
		damage_ = 40;
		speed_ = 3.5;

		isThroughBlock_ = true;

		// Wait length before the next dash.
		moveFreq_ = random_.nextInt(140,200);
	}
	/**
	 * 自身の動作を行います。<br>
	 * phase_が0の場合はカウントがmoveFreq_を超えた時に、
	 * プレイヤー付近の座標を目標として移動を開始します。
	 * 角度を7度づつ追加していきます。<br>
	 * そして、phase_が1の場合は
	 * 目標座標と現在自身の座標の比較を行い、
	 * 到達した場合、もしくは画面の範囲外へ行こうとした場合は状態と速度をリセットします。<br>
	 * （phase_が1の場合、角度を12度づつ追加していきます）
	 */
	protected final void _myMove(){
		if(phase_ == 0){
			if(count_>moveFreq_){
				phase_ = 1;			//プレイヤーに対し発射できる準備ができた場合、phase_を1にします。
				Mine mine = game__.getMine();
				targetX_ = mine.getX()+random_.nextSignInt(20);
				targetY_ = mine.getY()+random_.nextSignInt(20);
				_setSpeed(_getRad(x_,y_,targetX_,targetY_),speed_);
			}
			degree_+=7;
		}
		else{
			// Comparing squared distance with speed² avoids a square root; at speed 3.5 the dash
			// ends once the star is within 3.5 px of the target.
			if((targetX_-x_)*(targetX_-x_)+(targetY_-y_)*(targetY_-y_)<speed_*speed_){
				phase_ = 0;
				count_ = 0;
				speedX_ = speedY_ = 0;
				moveFreq_ = random_.nextInt(140,200);
			}
			else{
				if(x_<32 || 640-32-32 < x_ || y_<32 || 640-32-32 < y_){
					phase_ = 0;			//画面の範囲外へ行こうとした場合、リセットを行います。
					count_ = 0;
					// Backs off one frame's step so the star stops just inside the bounds instead
					// of outside them.
					x_ = (int)(x_-speedX_);
					y_ = (int)(y_-speedY_);
					speedX_ = speedY_ = 0;
					moveFreq_ = random_.nextInt(140,200);
				}
			}
			degree_+=12;
		}
	}
	/**
	 * 画面上にナインジャースターを描画します。<br>
	 * まずはじめに、fillArcを用いて立体な腕を描画します。
	 * 回転させながら４つ描画を行い終わったら、
	 * 中央に赤い丸を描画をします。
	 */
	protected final void _myPaint(Graphics g){
		// Each arm is a half-disc of radius 12 whose centre sits 12 px from the star's centre, and
		// the arms are spaced 90° apart and rotated by degree_; a smaller half-disc of radius 8 is
		// drawn on top in a darker shade.
		int r = sizeW_/4;
		for(int i=3; 0<=i; i--){
			_setColor(g,180,120,120,255);
			double deg=-i*90+degree_;
			int x = x_+(int)(r*Math.cos(deg*Math.PI/180));
			int y = y_+(int)(r*Math.sin(deg*Math.PI/180));
			g.fillArc(x-r,y-r,2*r,2*r,i*90-degree_+180,180);

			_setColor(g,170,80,80,255);
			int rr = r-4;
			g.fillArc(x-rr,y-rr,2*rr,2*rr,i*90-degree_+180,180);
		}
		_setColor(g,220,0,0,255);
		g.fillOval(x_-4,y_-4,8,8);
		_setColor(g,255,255,255,255);
		g.fillOval(x_-2,y_-2,2,2);
	}
}
