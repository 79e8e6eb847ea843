/*
 * A boss enemy that works as a pair: each instance takes slot 0 or 1 from a shared static counter,
 * and nearly every movement branch mirrors positions and turning direction by that slot. setPhase
 * picks a phase and resets the per-phase counters, _myMove then advances that phase's motion using
 * count_, subPhase_, tmpCount_ and tmpDegree_, and isPhaseFinished reports when the motion has run
 * out. The rotating ball frames are drawn once into a static array shared by both instances, and
 * slot 0 also keeps fading demo frames for the phase-0 intro. A short position history gives the
 * trailing afterimage drawn in _myPaint.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import tank2.Enemy;
import tank2.GameCharacter;

import useful.AlphaFilter;
import useful.ImageFuncs;

//ボス

public final class BigSonic extends Enemy{

	/**
	 * _myPaint shows frame (rotCount_/rotRate_)%12, so with rotRate_ 3 each frame lasts three
	 * moves and a full turn takes 36.
	 */
	private static final int IMAGE_NUM = 12;
	private int phase_;						//フェーズ
	/**
	 * Filled with the spawn point by the constructor, so the first afterimage is not drawn at 0,0.
	 */
	private int[] tmpXs_;					//一時
	private int[] tmpYs_;					//一時
	/**
	 * Always 0 or 1, and it chooses which mirrored path this instance takes.
	 */
	private int number_;					//何番目か
	private int rotRate_;					//回転速度
	private int subPhase_;					//サブフェーズ
	private double tmpDegree_;				//一時
	private boolean isPhaseFinished_;		//フェーズ終了フラグ
	private int tmpCount_;					//一時
	private int tmpRotNum_;					//一時
	private int targetX_;					//目標X
	private int targetY_;					//目標Y
	private int rotCount_;					//回転カウンタ
	private Image[][] demoImages_;			//デモ用イメージ
	
	/**
	 * Bumped on every construction and taken mod 2, so instances are numbered 0, 1, 0, 1 in the
	 * order they are made.
	 */
	private static int number__ = 0;		//何番目か
	/**
	 * Row 0 holds the normal frames and row 1 the damaged ones. The first constructor builds it,
	 * and releaseResources nulls it so the next construction builds it again.
	 */
	private static Image[][] images__;		//イメージ
	

	//コンストラクタ
	public BigSonic(int ene, int type){
		// Spawns at (304,304), the point that phases 6 to 9 orbit and that phase 5 aims at.
		super(ene, 304, 304, type);
		maxW_ = 70;
		maxH_ = 70;
		sizeW_ = 80;
		sizeH_ = 80;
		damage_ = 40;
		speed_=4.0;
		tmpXs_ = new int[10];		//残像を実現するためのアレ
		tmpYs_ = new int[10];
		for(int i=0;i<tmpXs_.length;i++){
			tmpXs_[i] = x_;
			tmpYs_[i] = y_;
		}

		bulletSpeed_ = 2.3;
		bulletType_ = 22;
		_bulletReady(30,15);
		number_ = number__++%2;	//何番目か(2つで一組)

		rotRate_ = 3;

		isThroughBlock_ = true;
		setPowerRate(1.8);
		deadCount_ = 260;
		isNoOut_ = true;
		isNoGoOut_ = false;

		powerRate_ = 1.5;

		setGuardRate(GUARD_SWORD,0.5);
		setGuardRate(GUARD_HOMING,0.5);
		setGuardRate(GUARD_WIND,2.0);
		setGuardRate(GUARD_FLAME,20.0);
		setGuardRate(GUARD_BOOMERANG,2.0);
		
		if(images__ == null){
			images__ = new Image[2][IMAGE_NUM];

			for(int i=0;i<IMAGE_NUM;i++){
				Image tmpImg = game__.createImage(sizeW_,sizeH_);
				Graphics grap = tmpImg.getGraphics();
				grap.setColor(Color.black);
				grap.fillRect(0, 0, sizeW_, sizeH_);

				grap.setColor(new Color(120,120,255));
				grap.fillOval(0, 0, sizeW_, sizeH_);

				for(int j=0;j<5;j++){
					
					if(j==4){
						grap.setColor(Color.black);
					}else{
						grap.setColor(new Color(150+j*20, 150+j*20, 255-j*10));
					}
					
					int tmpX = j*3;
					int tmpY = j*3;
					
					// Frame i turns the inner highlight by i*30 degrees plus 180. For example, i=3
					// gives 270 degrees.
					double tmpRad = i*2*Math.PI/IMAGE_NUM + Math.PI;
					
					int offsetX = (int)(tmpX * Math.cos(tmpRad));
					int offsetY = (int)(tmpY * Math.sin(tmpRad));
					
					// Each of the five ovals shrinks by 3*j and is shifted along tmpRad. For i=0,
					// j=2, offsetX is -6 and offsetY rounds to 0, so it draws at (9,3) with size
					// 74x74.
					grap.fillOval(-offsetX+tmpX/2, -offsetY+tmpY/2, sizeW_-tmpX, sizeH_-tmpY);
				}
				
				ImageProducer ip = tmpImg.getSource();
				AlphaFilter af = new AlphaFilter(0);
				FilteredImageSource fis = new FilteredImageSource(ip, af);			
				images__[0][i] = game__.createImage(fis);
				
				//ロード(と、強制イメージ生成)
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.prepareImage(images__[0][i], -1, -1, null);
				
				grap.dispose();
				tmpImg.flush();	
			}
			images__[1] = _getDamagedImage(images__[0]);
		}

		//デモ用イメージ
		if(number_ == 0){
			// 24 fade steps, kept only by slot 0. _myPaint reads index (count_/10)-1, which runs 0
			// to 23 for count_ 10 to 249.
			demoImages_ = new Image[24][];
			for(int i=demoImages_.length-1;i>=0;i--){
				demoImages_[i] = ImageFuncs.getFilteredImage(images__[0], new AlphaFilter(-1, i*10));
			}
		}

		initDamageImages(60);
	}


	//動け！
	protected final void _myMove(){

		//残像でのアレ
		for(int i=tmpXs_.length-1;i>0;i--){
			// Each step copies the already-updated higher entry downward, so after the loop every
			// entry holds the last position. Index 0 therefore holds the position from the
			// previous move.
			tmpXs_[i-1] = tmpXs_[i];
			tmpYs_[i-1] = tmpYs_[i];
		}
		tmpXs_[tmpXs_.length-1] = x_;
		tmpYs_[tmpXs_.length-1] = y_;
		
		rotCount_ ++;
		
		//移行1
		if(phase_ == 1){
			// Slot 0 moves right and slot 1 moves left at the speed set by setPhase while rising
			// faster each move. Both stop once past x 405 or x 202.
			speedY_ -= 0.1;
			if((number_ == 0 && x_ > 405) || (number_ == 1 && x_ < 202)){
				speedY_ = speedX_ = 0;
			}

			//デモ用イメージ開放

			if(number_ == 0 && demoImages_ != null){
				// The demo frames are only used in phase 0, so they are freed on the first phase-1
				// move.
				for(int i=demoImages_.length-1;i>=0;i--){
					for(int j=demoImages_[i].length-1;j>=0;j--){
						demoImages_[i][j].flush();
					}
				}
				demoImages_ = null;
			}

		}
		//移行2
		else if(phase_ == 2){
			// Speeds up in whichever direction speedX_ already points; a zero speed stays zero.
			if(speedX_ < 0) speedX_ -= 0.1;
			else if(speedX_ > 0) speedX_ += 0.1;
		}
		//第1形態
		else if(phase_ == 3 || phase_ == 4 || phase_ == 5){
			if(subPhase_ == 0){
				int centerX = 304;
				int centerY = number_ == 0 ? 456 : 152;
				int r = 392;

					//おまじない★
				int startAng = number_ == 0 ? 180 : 0;

				// The angle grows as count_ squared over 60, so count_ 60 adds 60 degrees. Both
				// slots pass their 180-degree sweep at count_ 104 (10816/60 is about 180.3).
				double ang = startAng + count_*count_/60.0;
				if(number_ == 0 && count_==60)tank2__.playSound("wind");
				if((number_ == 0 && ang > 360) || (number_ == 1 && ang > 180)){
					// Only phase 5 waits in subphase 1 until count_ passes 140; phases 3 and 4
					// finish as soon as the sweep ends.
					if(phase_ == 5){
						count_ = 0;
						subPhase_ = 1;
					}else{
						isPhaseFinished_ = true;
					}
				}else{
					setXY(centerX+(int)(r*Math.cos(ang*Math.PI/180.0)), centerY+(int)(r*Math.sin(ang*Math.PI/180.0)));

					if(phase_ == 5){
						_shot(_getRad(x_, y_, 304, 304));
					}
				}
			}else if(subPhase_ == 1 && count_ > 140){
				isPhaseFinished_ = true;
			}
		}

		//第2形態
		else if(phase_ == 6 || phase_ == 7 || phase_ == 8 || phase_ == 9){
			if(subPhase_ == 0){
				
				// Moves sideways from its setPhase start until it crosses x 304, then snaps onto
				// the circle of radius 272 around (304,304). A y of 32 maps to 270 degrees and a y
				// of 576 to 90 degrees.
				if((speedX_ > 0 && x_ > 304) 
						|| (speedX_ < 0 && x_ < 304)){
					subPhase_ = 1;
					setXY(304, y_);
					speedY_ = speedX_ = 0;
					if(y_ > 304)tmpDegree_ = 270;
					else tmpDegree_ = 90;
				}
				
			}else if(subPhase_ == 1){
				// True for three moves in every 36 (count_ 0-2, 36-38, and so on).
				if((count_/rotRate_)%12==0) tank2__.playSound("wind");
				
				// The step is 1+v degrees, and v reaches its cap of 4 at tmpCount_ 57 (3249/800),
				// so from then on the orbit turns 5 degrees per move.
				double v = (tmpCount_*tmpCount_/800.0);
				if(v>4)v=4;
				tmpDegree_ += (1.0+v);
				if(tmpDegree_ > 360)tmpDegree_ -= 360;
				
				int r = 272;
				if(tmpCount_ > 270+240){
					// The compound int assignment truncates. At tmpCount_ 621 the radius becomes
					// 272+154=426, which passes 424 and starts subphase 2.
					r += ((270+240)-tmpCount_)*((270+240)-tmpCount_)/80.0;
				}

				setXY(304+(int)(r*Math.cos(tmpDegree_*Math.PI/180.0)), 304+(int)(r*Math.sin(tmpDegree_*Math.PI/180.0)));
				// Fires only while tmpCount_ is between 151 and 529. Each of the four phases uses
				// its own fixed argument and its own 170-degree window of the orbit.
				if(150<tmpCount_ && tmpCount_<270+260){
					if(phase_ == 6){
						if(145<tmpDegree_ && tmpDegree_<315)
							_shot(50);

					}else if(phase_ == 7){
						if(tmpDegree_<45 || 235<tmpDegree_)
							_shot(140);
					}else if(phase_ == 8){
						if(tmpDegree_<135 || 325<tmpDegree_)
							_shot(230);
					}else if(phase_ == 9){
						if(55 < tmpDegree_ && tmpDegree_<225)
							_shot(320);
					}
				}

				if(r > 424){
					subPhase_ = 2;
					count_ = 0;
				}
				tmpCount_ ++;
			}else{

				if(count_ > 120){
					isPhaseFinished_ = true;
				}
			}	
		}
		
		//第3形態
		else if(phase_ == 10){
			// Centres of the off-screen circles the boss travels on.
			int baseX=0, baseY=0;
			
			if(subPhase_ == 0){
				// Slot 0 circles (-50,-512) with a decreasing angle and slot 1 circles (-50,1120)
				// with an increasing angle. Each pass restarts at 90 or 270 degrees.
				baseX = -50;
				baseY = 0;
				if(number_ == 0) {
					baseY = -512;
					if(tmpDegree_ < -30){
						tmpCount_ = 0;		//カウントクリア
						tank2__.playSound("wind");
						// Post-increment means the pass counter moves on to subphase 1 on the
						// twentieth wrap.
						if((tmpRotNum_++)>18){	//次の行動へ
							subPhase_=1;tmpDegree_=90;tmpCount_=count_=0;shotFreq_=random_.nextInt(4,7);
							return;
						}
					}
					// A zeroed tmpCount_, whether from setPhase or from a wrap, snaps the angle
					// back to the start of the pass.
					if(tmpCount_ == 0) tmpDegree_ = 90;
				}else {
					baseY = 1120;//704+48+512;
					if(tmpDegree_ > 390){
						tmpCount_ = 0;
						if((tmpRotNum_++)>18){
							subPhase_=1;tmpDegree_=270;tmpCount_=count_=0;shotFreq_=random_.nextInt(4,7);
							return;
						}
					} 
					if(tmpCount_ == 0) tmpDegree_ = 270;
				}
				
				// count_ is not reset between passes, so v keeps growing. It reaches its cap of 9
				// at count_ 520.
				double v = (count_*count_/30000.0);
				if(v>9)v=9;
				if(number_ == 0) v*=-1;
				tmpDegree_ += v;

				setXY(baseX+(int)(704.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(704.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				//ターン1
				if(tmpRotNum_>1) _gapShot(10);
				// From the fourth pass on, slot 0 alone passes tmpRotNum_/4 to the player's
				// setAddSpeed, so the value grows with each pass.
				if(tmpRotNum_>2 && number_ == 0) game__.getMine().setAddSpeed(0, tmpRotNum_/4.0);			
				tmpCount_ ++;
			}else if(subPhase_ == 1){
				baseX = -448;
				baseY = 0;
				if(number_ == 0) baseY = -512+608;
				else baseY += 512;

				// The step starts at 5 degrees and falls to its floor of 1 at tmpCount_ 49
				// (2401/600 is about 4).
				double v = 5.0 - (tmpCount_*tmpCount_)/600.0;

				if(v<1)v=1;
				if(number_ == 0) v*=-1;
				tmpDegree_ += v;

				// The clamp lets the exact equality below end the move. At 0 degrees slot 0 stops
				// at (160,96); at 360 degrees slot 1 stops at (160,512).
				if(number_==0&&tmpDegree_<0)tmpDegree_=0;
				else if(number_==1&&tmpDegree_>360)tmpDegree_=360;

				setXY(baseX+(int)(608.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(608.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				//移動終了
				if(tmpDegree_==0||tmpDegree_==360){
					subPhase_ = 2;
					tmpCount_ = 0;
				}

				//隕石落とし
				_gapShot(10);

				tmpCount_ ++;
			}else if(subPhase_ == 2){
				// Once the counter passes 60, the player's position at that moment is locked as
				// the target.
				if((tmpCount_++) > 60){
					targetX_ = game__.getMine().getX();
					targetY_ = game__.getMine().getY();
					tmpCount_ = 0;
					subPhase_ = 3;
				}
			}else if(subPhase_ == 3){
				// Aims at the locked point, not the player's current position, for about 180
				// moves.
				_gapShot(x_, y_, _getRad(x_, y_, targetX_, targetY_), 26);
				if((tmpCount_++) > 60*3){
					subPhase_ = 4;
					tmpCount_ = 0;
				}
			}
			
			else if(subPhase_ == 4){
				baseX = -448;
				baseY = 0;
				if(number_ == 0) baseY = -512+608;
				else baseY += 512;

				// The step grows with no cap until the angle is 50 degrees past the end. Then the
				// phase waits 120 counts and finishes.
				double v = (tmpCount_*tmpCount_)/400.0;

				if(number_ == 0) v*=-1;
				tmpDegree_ += v;

				if((number_==0&&tmpDegree_<-50)
						||(number_==1&&tmpDegree_>360+50)){
					subPhase_ = 5;
					count_ = 0;
				}


				setXY(baseX+(int)(608.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(608.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				tmpCount_ ++;			
				
			}else if(subPhase_ == 5){

				if(count_ > 120){
					isPhaseFinished_ = true;
				}
			}	
		}
		
		//第4形態
		else if(phase_ == 11){
			int baseX=0, baseY=0;

			if(subPhase_ == 0){
				// Mirror of phase 10 about x 304: the centres become 658 and 1056 and the angle is
				// stepped the other way. Gap shots start one pass later and none are fired in
				// subphase 1.
				baseX = 304+304+50;
				baseY = 0;
				if(number_ == 0) {
					baseY = -512;
					if(tmpDegree_ > 210){
						tmpCount_ = 0;		//カウントクリア
						tank2__.playSound("wind");
						if((tmpRotNum_++)>18){	//次の行動へ
							subPhase_=1;tmpDegree_=90;tmpCount_=count_=0;shotFreq_=random_.nextInt(4,7);
							return;
						}
					}
					if(tmpCount_ == 0) tmpDegree_ = 90;
				}else {
					baseY = 1120;
					if(tmpDegree_ < 150){
						tmpCount_ = 0;
						if((tmpRotNum_++)>18){
							subPhase_=1;tmpDegree_=270;tmpCount_=count_=0;shotFreq_=random_.nextInt(4,7);
							return;
						}
					} 
					if(tmpCount_ == 0) tmpDegree_ = 270;
				}

				double v = (count_*count_/30000.0);
				if(v>9)v=9;
				if(number_ == 0) v*=-1;
				tmpDegree_ -= v;

				setXY(baseX+(int)(704.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(704.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				//ターン1
				if(tmpRotNum_>2) _gapShot(10);
				// The push handed to setAddSpeed has the opposite sign to phase 10.
				if(tmpRotNum_>2 && number_ == 0) game__.getMine().setAddSpeed(0, -(tmpRotNum_/4.0));			
				tmpCount_ ++;
			}else if(subPhase_ == 1){
				baseX = 1056;
				baseY = 0;
				if(number_ == 0) baseY = -512+608;
				else baseY += 512;

				double v = 5.0 - (tmpCount_*tmpCount_)/600.0;

				if(v<1)v=1;
				if(number_ == 0) v*=-1;
				tmpDegree_ -= v;

				// Clamped so the exact check against 180 can end the move.
				if(number_==0&&tmpDegree_>180)tmpDegree_=180;
				else if(number_==1&&tmpDegree_<180)tmpDegree_=180;

				setXY(baseX+(int)(608.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(608.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				//移動終了
				if(tmpDegree_==180){
					subPhase_ = 2;
					tmpCount_ = 0;
				}

				tmpCount_ ++;
			}else if(subPhase_ == 2){
				if((tmpCount_++) > 60){
					targetX_ = game__.getMine().getX();
					targetY_ = game__.getMine().getY();
					tmpCount_ = 0;
					subPhase_ = 3;
				}
			}else if(subPhase_ == 3){
				_gapShot(x_, y_, _getRad(x_, y_, targetX_, targetY_), 26);
				if((tmpCount_++) > 60*3){
					subPhase_ = 4;
					tmpCount_ = 0;
				}
			}

			else if(subPhase_ == 4){
				baseX = 1056;
				baseY = 0;
				if(number_ == 0) baseY = -512+608;
				else baseY += 512;

				double v = (tmpCount_*tmpCount_)/400.0;

				if(number_ == 0) v*=-1;
				tmpDegree_ -= v;

				if((number_==0&&tmpDegree_>180+50)
						||(number_==1&&tmpDegree_<180-50)){
					subPhase_ = 5;
					count_ = 0;
				}


				setXY(baseX+(int)(608.0*Math.cos(tmpDegree_*Math.PI/180.0)), 
						baseY+(int)(608.0*Math.sin(tmpDegree_*Math.PI/180.0)));

				tmpCount_ ++;			

			}else if(subPhase_ == 5){

				if(count_ > 120){
					isPhaseFinished_ = true;
				}
			}	
		}

		
	}

	//フェーズ設定
	public void setPhase(int phase){
		// Every phase entry goes through here, so the counters and the finished flag always start
		// from zero.
		phase_ = phase;
		count_ = 0;
		subPhase_ = 0;	//サブも!
		tmpCount_ = 0;
		tmpRotNum_ = 0;
		isPhaseFinished_ = false;

		if(phase_ == 1){
			speedX_ = 3 * (number_ == 0 ? 1:-1);
		}else if(phase_ == 2){
			speedX_ = 0.8 * (number_ == 0 ? 1:-1);
			speedY_ = -0.3;
		}else if(phase_ == 3){
			bulletSpeed_ = 3.3;
			shotFreq_ = random_.nextInt(13,18);
		}else if(phase_ == 6 || phase_ == 7 || phase_ == 8 || phase_ == 9){
			bulletSpeed_ = 1;
			shotFreq_ = random_.nextInt(6,11);
			if(number_ == 0){
				// Slot 0 enters from the top-left and slot 1 from the bottom-right, both heading
				// toward x 304.
				setXY(-50,32);
				speedX_ = 3;speedY_ = 0;
			}else{
				setXY(658,576);
				speedX_ = -3;speedY_ = 0;
			}
		}else if(phase_ == 10 || phase_ == 11){
			bulletSpeed_ = 2;
			shotFreq_ = random_.nextInt(25,36);
			tmpRotNum_ = 0;
		}

	}

	//フェーズ終了?
	public boolean isPhaseFinished(){
		return isPhaseFinished_;
	}

	//ダメージ時間の限定
	public void setDamaging(int count){
		damageCount_ = count;
	}

	//死角チェック
	public boolean isOut(){
		// Always reports false; outside -160 to 768 on either axis it only zeroes its speed.
		if(x_ < -160 || 768 < x_ ||
				y_ < -160 || 768 < y_ ){
			speedY_=speedX_ = 0;
		}
		return false;
	}
	
	//ダメージ処理
	protected void _damaged(int damage, GameCharacter chara){
		super._damaged(damage, chara);
		// Runs after the superclass handling so damageCount_ starts from 0 for this boss.
		damageCount_ = 0;
	}
	
	//エネルギー設定
	public void setEnergy(int e){
		energy_ = e;
	}

	//描画
	protected final void _myPaint(Graphics grap){
		// Nothing is drawn in phase -1 or during the first 10 counts of phase 0.
		if(phase_ == -1 || (phase_==0&&count_<10))return;

		//回転&ダメージ
		Image tImage = images__[isDamaging() ? 1 : 0][(rotCount_/rotRate_)%IMAGE_NUM];
		
		if(phase_ == 0 && count_ < 250 && demoImages_ != null){
			tImage = demoImages_[(count_/10)-1][(rotCount_/rotRate_)%IMAGE_NUM];
		}
		
		//残像
		if(phase_ > 2 && (x_ != tmpXs_[0] || y_ != tmpYs_[0]) && energy_ > 0){
			grap.drawImage(images__[isDamaging() ? 1 : 0][((rotCount_-1)/rotRate_)%IMAGE_NUM],
					tmpXs_[0]-sizeW_/2, tmpYs_[0]-sizeH_/2, tank2__);
		}
		grap.drawImage(tImage, x_-sizeW_/2, y_-sizeH_/2, tank2__);
	}

	//爆発処理
	protected void _burst(Graphics grap){
		// The BGM is stopped only on the first burst count.
		if(count_==0)tank2__.stopBGM();
		_bigBurst(grap);
	}

	//リソース開放
	public void releaseResources() {
		// images__ is shared, so this also clears the frames for the other instance until a new
		// construction rebuilds them.
		if(images__!=null){
			for(int i=0;i<images__.length;i++){
				for(int j=0;j<images__[i].length;j++) {
					if(images__[i][j] != null) images__[i][j].flush();
				}
			}
			images__ = null;
		}
		if(demoImages_ != null){
			for(int i=demoImages_.length-1;i>=0;i--){
				for(int j=demoImages_[i].length-1;j>=0;j--){
					demoImages_[i][j].flush();
				}
			}
			demoImages_ = null;
		}
	}
}
