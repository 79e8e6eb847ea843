/*
 * Drives a blade that slowly spins in place for a random wait, then turns to face a point near the
 * player and dashes there at high speed. When it reaches that point or leaves the play area, it
 * stops and waits again. _myPaint draws the image rotated by rad_, so the same angle serves as
 * both heading and on-screen rotation.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Enemy;
import tank2.Mine;

public final class Rapier extends Enemy{

	private int targetX_;
	private int targetY_;

	private int phase_;
	private int moveFreq_;
	
	private double rad_;
	
	private final AffineTransform defaultAt_;
	
	public Rapier(int x, int y, int type){
		super(20,x,y,type);
	
		sizeW_ = 50;
		sizeH_ = 30;
		maxW_ =20;
		maxH_ =20;

		deadCount_ = 1;
		damage_ = 90;
		// The dash ends once the blade is within 7.2 px of the target, the same distance it moves
		// per frame.
		speed_ = 7.2;
		
		isThroughBlock_ = true;
		
		moveFreq_ = random_.nextInt(180,300);
		
		images_ = new Image [2][1];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy"+type+".png");
		images_[1] = _getDamagedImage(images_[0]);
		
		defaultAt_ = new AffineTransform();
	}
	/**
	 * 自身の動作を行います。<br>
	 */
	protected final void _myMove(){
		if(phase_ == 0){
			if(count_>moveFreq_){
				phase_ = 1;			//プレイヤーに対し発射できる準備ができた場合、phase_を1にします。
				Mine mine = game__.getMine();
				targetX_ = mine.getX()+random_.nextSignInt(20);
				targetY_ = mine.getY()+random_.nextSignInt(20);
				rad_ = _getRad(x_,y_,targetX_,targetY_);
				_setSpeed(rad_,speed_);	
			}
			else rad_-=0.08;
		}
		else{	
			if((targetX_-x_)*(targetX_-x_)+(targetY_-y_)*(targetY_-y_)<speed_*speed_){
				phase_ = 0;
				count_ = 0;
				speedX_ = speedY_ = 0;
				moveFreq_ = random_.nextInt(180,300);
			}
			else{
				if(x_<32 || 640-32-32 < x_ || y_<32 || 640-32-32 < y_){
					phase_ = 0;			//画面の範囲外へ行こうとした場合、リセットを行います。
					count_ = 0;
					// Backs off one frame's step so the blade ends up inside the play bounds.
					x_ = (int)(x_-speedX_);
					y_ = (int)(y_-speedY_);
					speedX_ = speedY_ = 0;
					moveFreq_ = random_.nextInt(180,300);
				}
			}
		}
	}
	/**
	 * 画面上にレイピアを描画します。<br>
	 */
	protected final void _myPaint(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
		g2.rotate(rad_,x_,y_);
		g.drawImage(images_[isDamaging()?1:0][0],x_-sizeW_/2,y_-sizeH_/2,null);
		g2.setTransform(defaultAt_);
	}
}
