/*
 * Drives a boss that first grows from a small blob during its intro, then switches at random
 * between three phases until it dies. In phase 0 it wanders at random and shoots aimed spreads. In
 * phase 1 it pulls the player toward itself and sends slow shots inward from far outside the
 * screen. In phase 2 it pushes the player away and fires fast shots. _myMove runs the phase logic
 * and calls _myShot and _setPhase, while _myPaint draws the face, mouth and hands from the size,
 * phase, handYOffset_ and faceOffsetCount_ that _myMove updates.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Boss;

public final class Nebokecchu extends Boss{
	/**
	 * Full width reached at the end of the intro growth; the constructor starts at 120/15 = 8 px
	 * wide and 6 px high.
	 */
	private final int MAX_SIZE = 120;

	/**
	 * Frames between direction re-rolls in phase 0, set by _setMoveInfo.
	 */
	private int moveFreq_;
	/**
	 * Frame count after which _myMove picks a new phase.
	 */
	private int phaseFreq_;
	private int moveCount_;
	/**
	 * Travel angle in radians; _setMoveInfo re-rolls it and a wall bounce recomputes it, and
	 * _setSpeed applies it every frame.
	 */
	private double rad_;
	/**
	 * Hand bob offset; it moves by handDY_ per frame and turns back once it passes ±22, and it
	 * also shifts the hands and, in phase 0, the mouth height.
	 */
	private int handYOffset_;
	private int handDY_;
	private boolean isHandUp_;
	/**
	 * Drives the sideways face sway in _myPaint; it is frozen while the intro is at demo phase 1
	 * or earlier.
	 */
	private int faceOffsetCount_;
	
	public Nebokecchu(int type){
		super(1100,304,304,type);
		sizeW_ = MAX_SIZE/15;
		sizeH_ = 4*sizeW_/5;
		maxW_ = sizeW_/2;
		maxH_ = sizeH_/2;

		damage_ = 30;
		brakeRate_ = 0.3;
		speed_ = 0.0;

		_bulletReady(40,0);
		bulletType_ = 48;
		bulletSpeed_ = 5;
		
		isThroughBlock_ = true;
		_setPhaseFreq();
		_setShotFreq();
		
		handDY_ = 1;
		
		setGuardRate(GUARD_SWORD,0.7);
		setGuardRate(GUARD_BOOMERANG,0.7);
		setGuardRate(GUARD_APPLE ,2.5);
		setGuardRate(GUARD_ARROW,2.5);
	}
	
	//フェイズ設定を行います。
	private void _setPhase(){
		// Re-rolls until the result differs from the current phase, so every change really
		// switches phase; with three choices there are always two candidates.
		int newPhase;
		while(true){
			newPhase = random_.nextInt(3);
			if(phase_ != newPhase) break;
		}
		setPhase(newPhase);
		_setPhaseFreq();
		_setShotFreq();		
	}
	
	/**
	 * Entering phase 0 stops the looping wing sound and picks a wander course; entering phase 1 or
	 * 2 starts the sound only when coming from 0, so it is never started twice, and the boss stops
	 * moving while its hands flap fast.
	 */
	public void setPhase(int newPhase){
		int oldPhase = phase_;
		super.setPhase(newPhase);
		if(newPhase == 0){				//今の形態が0の場合、
			if(oldPhase != 0){
				tank2__.stopSound("wing");			//羽の音を止めます。
			}
			_setMoveInfo();
		}
		else {
			if(oldPhase == 0)tank2__.playSound("wing",true);			//羽の音を鳴らします。
			speed_ = 0;
			handDY_ = 3;
		}
	}

	protected final void _myMove(){
		if(isDemo_){
			if(demoPhase_ == 1){
				// The width grows by 1 every second frame, so growing from 8 to 120 px takes about
				// 224 frames.
				if(count_%2==0)sizeW_++;
				if(sizeW_>=MAX_SIZE){
					sizeW_ = MAX_SIZE;
					setDemoPhase(2);
				}
			}
			else if(demoPhase_ == 2){
				if(count_ == 100){
					demoPhaseEnd();
					setPhase(0);
				}
			}
		}
		else{
			if(phase_ == 0){
				if(count_>100){
					moveCount_++;
					if(moveCount_>moveFreq_){			//moveFreq_の値に応じて、方向、移動速度をランダムで設定します。
						_setMoveInfo();
						moveCount_=0;
					}
					_myShot();
				}
			}
			else if(phase_ == 1 || phase_ == 2){
				// Aim at a point a quarter of the body height below the centre, the same point
				// _myShot fires around.
				int x1=x_;
				int y1=y_+sizeH_/4;
				int x2=game__.getMine().getX();
				int y2=game__.getMine().getY();
				int dx = x1-x2;
				int dy = y1-y2;
				int adx = Math.abs(dx);
				int ady = Math.abs(dy);
				// dx/adx is integer division and gives exactly ±1, so rx and ry are pure signs; a
				// positive rx means the boss is to the right, and the added speed then pulls the
				// player right, toward the boss.
				double rx = (adx == 0? 0: dx/adx);
				double ry = (ady == 0? 0: dy/ady);
				if(phase_ == 2){
					rx *= -1;
					ry *= -1;
				}
				// The pull weakens linearly with distance on each axis, for example 2.0 at 0 px,
				// 1.0 at 300 px and 0 at 600 px.
				game__.getMine().setAddSpeed(
						(600-adx)/300.0*rx,(600-ady)/300.0*ry);
				// Phase 1 stops firing for its last 100 frames, so the inward shots can play out
				// before the phase changes.
				if(phase_ == 2 || count_<phaseFreq_-100)_myShot();
			}
			if(count_>phaseFreq_){
				_setPhase();
			}
		}
		// Height and hitbox follow the width every frame; at full size 120 this gives height 96
		// and a hitbox of 100 by 80.
		sizeH_ = 4*sizeW_/5;
		maxW_ = 5*sizeW_/6;
		maxH_ = 5*sizeH_/6;

		// Keeps the body inside x between 32 and 576 px; the position is clamped, and both the own
		// and the added x speed are flipped so the boss bounces, e.g. moving right it hits the
		// right edge and turns left.
		if(x_ < 32+sizeW_/2 || 640-32-32 < x_+sizeW_/2){
			if(x_ < 32+sizeW_/2)x_ = 32+sizeW_/2;
			else x_ = 640-32-32-sizeW_/2;
			setXY(x_,y_);
			speedX_ *= -1;
			addSpeedX_ *= -1;
			// rad_ must be rebuilt from the flipped speeds, or _setSpeed would restore the old
			// heading on the next line.
			rad_ = Math.atan2(speedY_,speedX_);
		}
		if(y_ < 32+sizeH_/2 || 640-32-32 < y_+sizeH_/2){
			if(y_ < 32+sizeH_/2)y_ = 32+sizeH_/2;
			else y_ = 640-32-32-sizeH_/2;
			setXY(x_,y_);
			speedY_ *= -1;
			addSpeedY_ *= -1;
			rad_ = Math.atan2(speedY_,speedX_);
		}
		_setSpeed(rad_,speed_);
		// Oscillates between roughly -23 and +23 px.
		handYOffset_ += ((isHandUp_ ? -1 : 1)*handDY_);
		if(handYOffset_<-22 || 22<handYOffset_){
			isHandUp_ = !isHandUp_;
		}
		if(isDemo_ && demoPhase_<=1)return;		//デモ中以外はfaceOffsetCount_をインクリメントします。
		faceOffsetCount_++;
	}
	//敵に応じた弾設定をし、弾発射を行います。
	private void _myShot(){
		// The bullet option encodes phase and variant together, e.g. phase 2 with option 1 gives
		// 21.
		int option = random_.nextInt(3);
		bulletOption_ = phase_*10+option;
		int shotCount = random_.nextInt(1,4);
		if(phase_ == 0)bulletSpeed_ = 5;
		else if(phase_ == 1)bulletSpeed_ = 1;
		else if(phase_ == 2)bulletSpeed_ = 9;
		for(int i=shotCount-1; 0<=i; i--){
			// Each shot gets its own random spread of up to 50 degrees either side of the aim
			// angle.
			double rad = _getRad(x_,y_+sizeH_/4)+random_.nextSignInt(50)*Math.PI/180;
			if(phase_ != 1)_shot(x_,y_+sizeH_/2,rad);
			else _shot(x_+(int)(810*Math.cos(rad)),y_+sizeH_/4+(int)(810*Math.sin(rad)),rad+Math.PI);
		}
	}
	//次のフェイズ変更までのphaseFreq_をランダムに設定します。
	private void _setPhaseFreq(){
		phaseFreq_ = random_.nextInt(800,1500);
	}
	//ヌヘクチューの軌道決定を行います。
	private void _setMoveInfo(){
		moveFreq_ = random_.nextInt(40,250);
		// Speed comes in steps of 0.1 from 0.0 to 1.3; values of 0.7 and up flap the hands faster.
		speed_ = random_.nextInt(14)/10.0;
		if(speed_ < 0.7)handDY_ = 1;
		else handDY_ = 2;
		// Heading is a multiple of 10 degrees, e.g. 9 gives 90° = π/2.
		rad_ = random_.nextInt(36)*360/36.0*Math.PI/180;
	}
	//次のショット発射までのshotFreq_をphase_に応じて設定します。
	private void _setShotFreq(){
		if(phase_ == 1)shotFreq_ = random_.nextInt(30,50);
		else shotFreq_ = random_.nextInt(20,40);
	}
	/**
	 * ヌヘクチューを描画します。この時、phase_で分岐を行います。<br>
	 * そして、フェイス状態を描画したのち、手の位置を描画をします。
	 */
	protected final void _myPaint(Graphics g){
		//demoPhase_が0の場合は何も描画しません。
		if(isDemo_ && demoPhase_==0)return;
		int faceOffsetX = 0;
		int faceOffsetY = 0;
		//faceOffsetはdemoPhase_が1の場合は"6"その他は"7"の割合で減らします。
		if(isDemo_ && demoPhase_==1){
			// While growing, the sway is driven by the width itself, so it wobbles as the body
			// grows.
			faceOffsetX = (int)(sizeW_/6*Math.sin(sizeW_*6*Math.PI/180));
		}
		else{
			// 3 degrees per frame gives a full sway cycle every 120 frames.
			faceOffsetX = (int)(sizeW_/7*Math.sin(faceOffsetCount_*3*Math.PI/180));
		}

		_setColor(g,215,155,155,255);
		g.fillOval(x_-sizeW_/2,y_-sizeH_/2,sizeW_,sizeH_);
		_setColor(g,220,160,160,255);
		int offsetW = sizeW_/20;
		int offsetH = sizeH_/20;
		// A slightly lighter oval, shrunk by a tenth of each dimension and anchored at the
		// top-left, leaves a darker rim on the right and bottom.
		g.fillOval(x_-sizeW_/2,y_-sizeH_/2,sizeW_-2*offsetW,sizeH_-2*offsetH);
		g.setColor(Color.BLACK);
		int w = 2*sizeW_/5;
		int h = sizeH_/6;
		int outX = 9*sizeW_/28;
		int y0 = y_-sizeH_/6;
		// Eye height changes per phase: higher in phase 1 and lower in phase 2.
		if(phase_ == 1){
			y0 = y_-sizeH_/5;
		}
		else if(phase_ == 2){
			y0 = y_-sizeH_/7;

		}
		g.drawArc(x_-outX-w/2+faceOffsetX,y0-h/2,w,h,0,100);
		g.drawArc(x_+outX-w/2+faceOffsetX,y0-h/2,w,h,80,100);

		int hx0 = x_;
		int hy0 = y_+sizeH_/5;
		int hw0 = sizeW_/3;
		int hh0 = sizeH_/3;
		// In phase 0 the mouth opens and closes with the hand bob; phase 1 draws a tall open mouth
		// and phase 2 a flat one.
		if(phase_ == 0)hh0 -= handYOffset_/3;
		else if(phase_ == 1){
			hx0 = x_;
			hy0 = y_+sizeH_/4;
			hh0 = sizeH_/2;
		}
		else if(phase_ == 2){
			hx0 = x_;
			hy0 = y_+sizeH_/3;
			hh0 = sizeH_/5;
		}
		_setColor(g,Color.BLACK);
		g.fillOval(hx0+faceOffsetX-hw0/2,hy0-hh0/2,hw0,hh0);

		// Each hand is a triangle whose tip swings out and down with handYOffset_.
		int[][] L=new int[][]{
				{x_-3*sizeW_/8,x_-3*sizeW_/8,
					x_-3*sizeW_/4+handYOffset_/2},
				{y_,y_+sizeH_/7,y_+sizeH_/3+handYOffset_}
		};
		_setColor(g,210,150,150,255);
		g.fillPolygon(L[0],L[1],3);
		int[][] R=new int[][]{
				{x_+3*sizeW_/8,x_+3*sizeW_/8,
					x_+3*sizeW_/4-handYOffset_/2},
				{y_,y_+sizeH_/7,y_+sizeH_/3+handYOffset_}
		};
		g.fillPolygon(R[0],R[1],3);
	}
	/**
	 * 死亡時アクションを行います。
	 * "wing"の効果音を止めます。
	 */
	protected void _deadAction(){
		super._deadAction();
		// Stops the wing sound that phases 1 and 2 leave looping.
		tank2__.stopSound("wing");
	}
}
