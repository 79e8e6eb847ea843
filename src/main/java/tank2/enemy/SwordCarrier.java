/*
 * A boss that vanishes, reappears at one of four corners and attacks, over and over. _setPhase
 * acts as the state machine: phases 2 to 5 lead to phase 0, the vanish; phase 0 leads to phase 1,
 * the appearance at a random corner; phase 1 picks the next phase with random_.nextInt(2, 6) and
 * aims two rays 45 degrees either side of the angle _getRad gives toward (304, 304). _myMove
 * counts frames in each phase and calls _setPhase, while _phaseChangePaint draws the split-image
 * vanish and appear effects. The shared BossSword.trigger__ is set to 1 near the end of the sword
 * phases and back to 0 at the next change.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Boss;
import tank2.bullet.BossSword;

import useful.AlphaFilter;
import useful.ImageFuncs;

/**
 * ボス戦：ソードキャリア
 *
 */
public final class SwordCarrier extends Boss {//--------------------------------------------------------------------------

	/** フェイズ変更カウント */
	private final int PHASE_CHANGE_COUNT_MAX = 30;

	/** 弾の撃つ角度 */
	private double shotRad1_, shotRad2_;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param type  敵味方の種類
	 */
	public SwordCarrier(int type) {//---------------------------------------------------------------
		super(850, -100, -100, type);

		sizeW_ = 54;
		sizeH_ = 100;
		maxW_  = 52;
		maxH_  = 100;
		damage_ = 40;

		brakeRate_ = 20.0;

		bulletType_ = 42;
		_bulletReady(50, 1);

		isThroughBlock_ = true;

		// Starting in phase 2 makes the first _setPhase, at the end of the demo, go to phase 0.
		phase_ = 2;

		setGuardRate(GUARD_BOMB, 0.5);
		setGuardRate(GUARD_GHOST, 0.5);
		setGuardRate(GUARD_SWORD, 2.0);
		setGuardRate(GUARD_WIND, 2.0);
		setGuardRate(GUARD_SPIRAL, 2.0);

		images_ = new Image[3][1];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type_ + ".png");
		images_[1] = _getDamagedImage(images_[0]);
		images_[2] = ImageFuncs.getFilteredImage(images_[0], new AlphaFilter(-1, 50));
	}

	/**
	 * フェイズ設定
	 */
	private void _setPhase() {//----------------------------------------------------------------------
		if(phase_ > 1){
			// maxH_ stays 0 while the boss is away, and phase 1 restores it to 100. The shared
			// sword trigger is cleared here.
			maxH_ = 0;
			BossSword.trigger__ = 0;
			super.setPhase(0);
		}
		else if (phase_ == 0) {
			int[][] toPos = { {70, 70}, {538, 70}, {70, 538}, {538, 538} };
			int pos = random_.nextInt(4);
			setXY(toPos[pos][0], toPos[pos][1]);
			super.setPhase(1);
		}
		else if(phase_ == 1){
			maxH_ = 100;
			int phase = random_.nextInt(2, 6);
			double rad = _getRad(x_, y_, 304, 304);
			shotRad1_ = rad + Math.PI / 4.0;
			shotRad2_ = rad - Math.PI / 4.0;
			super.setPhase(phase);
		}
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected final void _myMove() {//----------------------------------------------------------------------
		if(isDemo_){
			if(demoPhase_ == 1){
				// The demo spends 540 counts on appear and vanish drawings at preset spots, then
				// 80 counts at the center, before play starts through _setPhase.
				if(count_ >= 540){
					setDemoPhase(2);
					setXY(304, 304);
				}
			}
			else if(demoPhase_ == 2){
				if(count_ == 80){
					demoPhaseEnd();
					_setPhase();
				}
			}
		}
		else if(phase_ == 0){
			if(count_ >= 150) _setPhase();
		}
		else if(phase_ == 1){
			if(count_ >= PHASE_CHANGE_COUNT_MAX) _setPhase();
		}
		else if(phase_ == 2){
			if(count_ % 40 == 39){
				// Every 40 frames both rays fire, with option 0 about one time in six and 1
				// otherwise. Every 25 frames a gap shot fires with option -1.
				bulletOption_ = random_.nextInt(6) == 0 ? 0 : 1;
				bulletSpeed_ = 7.0;
				_shot(shotRad1_);
				_shot(shotRad2_);
			}
			if(count_ % 25 == 24){
				bulletOption_ = -1;
				bulletSpeed_ = 7.0;
				_gapShot(50);
			}
			if(count_ >= 500) _setPhase();
		}
		else if(phase_ == 3 || phase_ == 4){
			//----- 直剣発射 -----
			int time = 30;
			if(count_ < 2 * time){
				int max = 468;
				int gap = (phase_ == 3) ? 70 : 100;
				// Swords along each ray are spaced gap apart out to max 468: phase 3 gives 468/70
				// + 1 = 7 per ray, and phase 4 gives 468/100 + 1 = 5.
				int n = max / gap + 1;
				//----- 直剣発射 -----
				int dx, dy;
				bulletSpeed_ = 6.0;
				if(count_ == time - 1){
					for(int i = n - 1; i >= 0; i--){
						dx = (int)(i * gap * Math.cos(shotRad1_));
						dy = (int)(i * gap * Math.sin(shotRad1_));
						int targetX = (dx + x_);
						int targetY = (dy + y_);
						// Packs the sword kind and its target into one int: kind 2 for phase 3 or
						// 3 for phase 4 in the millions, x in the thousands and y in the units.
						// For example, phase 3 toward (374, 304) gives 2374304.
						bulletOption_ = ((phase_ == 3) ? 2 : 3) * 1000000 + targetX * 1000 + targetY;
						_shot(x_, y_, 0);
						dx = (int)(i * gap * Math.cos(shotRad2_));
						dy = (int)(i * gap * Math.sin(shotRad2_));
						targetX = (dx + x_);
						targetY = (dy + y_);
						bulletOption_ = ((phase_ == 3) ? 2 : 3) * 1000000 + targetX * 1000 + targetY;
						_shot(x_, y_, 0);
					}
				}
				//----- 騎兵発射 -----
				if(count_ == time * 2 - 1){
					// At count 59 a second set flies from each ray's far end, 468 out, toward
					// points stepped sideways by j*gap. shotRad1_ - π/2 equals shotRad2_, and
					// shotRad2_ + π/2 equals shotRad1_, so these targets line up along the two
					// sides opposite the rays, parallel to them.
					for(int j = n - 1; j >= 0; j--){
						//----- 直線の剣襲 -----
						int dx1 = (int)(max * Math.cos(shotRad1_));
						int dy1 = (int)(max * Math.sin(shotRad1_));
						int dx2 = (int)(max * Math.cos(shotRad2_));
						int dy2 = (int)(max * Math.sin(shotRad2_));
						int dx3 = (int)(j * gap * Math.cos(shotRad1_ - Math.PI / 2));
						int dy3 = (int)(j * gap * Math.sin(shotRad1_ - Math.PI / 2));
						int dx4 = (int)(j * gap * Math.cos(shotRad2_ + Math.PI / 2));
						int dy4 = (int)(j * gap * Math.sin(shotRad2_ + Math.PI / 2));
						int targetX1 = (dx1 + dx3 + x_);
						int targetY1 = (dy1 + dy3 + y_);
						bulletOption_ = ((phase_ == 3) ? 2 : 3) * 1000000 + targetX1 * 1000 + targetY1;
						_shot(x_ + dx1, y_ + dy1, 0);
						int targetX2 = (dx2 + dx4 + x_);
						int targetY2 = (dy2 + dy4 + y_);
						bulletOption_ = ((phase_ == 3) ? 2 : 3) * 1000000 + targetX2 * 1000 + targetY2;
						_shot(x_ + dx2, y_ + dy2, 0);
					}
				}
			}
			// 60 frames after the second volley the shared sword trigger is set to 1. Five frames
			// later the phase moves on, and that _setPhase clears the trigger again.
			if(count_ == time * 2 + 60) BossSword.trigger__ = 1;
			if(count_ == time * 2 + 65) _setPhase();
		}
		else if(phase_ == 5){
			if(count_ < 180 && count_ % 7 == 6){
				// Aims at the middle of the two rays, swung up to 30 degrees each way by a sine
				// that repeats every 90 frames. A shot fires every 7 frames up to count 179.
				double rad = ((shotRad1_ + shotRad2_) / 2.0) + (Math.PI / 6.0) * Math.sin(count_ * 4 * DEG_TO_RAD);
				bulletOption_ = -1;
				bulletSpeed_ = 7.0;
				_shot(x_, y_, rad);
			}
			if(count_ == 260) _setPhase();
		}
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//---------------------------------------------------------------------------------
		if(isDemo_ && demoPhase_ == 1){
			// Demo phase 1 moves through four groups of spots, one group every 150 counts: three
			// spots, the four corners, four inner points, then the center from count 450. Each
			// group appears for 120 counts and vanishes over the next 30; the center only appears.
			int i   = count_ / 150;
			int num = count_ % 150;
			int[][][] pos = {
				{  {304, 70},  {70, 304},  {538, 304} },
				{  {70, 70},  {538, 70},  {70, 538},  {538, 538} },
				{ {187, 187},  {421, 187},  {187, 421},  {421, 421}  },
				{ {304, 304} }
			};
			for(int j = pos[i].length - 1; j >= 0; j--){
				if(num < 120) _phaseChangePaint(g, num, pos[i][j][0], pos[i][j][1], true);
				else          _phaseChangePaint(g, num - 120, pos[i][j][0], pos[i][j][1], false);
			}
			return;
		}
		// Phase 0 draws the vanish and phase 1 the appearance at the current spot. Attack phases
		// draw the sprite, using the damaged image while isDamaging() is true.
		if(phase_ < 2) _phaseChangePaint(g, count_, x_, y_, (phase_ == 1));
		else g.drawImage(images_[(isDamaging()) ? 1 : 0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
	}

	/**
	 * フェイズ変更時の出現・消失の描画
	 */
	private void _phaseChangePaint(Graphics g, int count, int x, int y, boolean isComing) {//--------------------
		// Once the 30-frame effect is over, an appearing boss is drawn whole and a vanishing one
		// is not drawn at all. Early in the demo, the whole boss is two layers of the filtered
		// image.
		if(count >= PHASE_CHANGE_COUNT_MAX){
			if(isComing){
				if(isDemo_ && demoPhase_ == 1 && count_ < 450){
					g.drawImage(images_[2][0], x - sizeW_ / 2, y - sizeH_ / 2, null);
					g.drawImage(images_[2][0], x - sizeW_ / 2, y - sizeH_ / 2, null);
				}
				else g.drawImage(images_[0][0], x - sizeW_ / 2, y - sizeH_ / 2, null);
			}
			return;
		}
		// The vanish sound plays once per effect: at count 0 in the demo and at count 2 in play.
		if(isDemo_ && count == 0) tank2__.playSound("vanish");
		else if(!isDemo_ && count == 2) tank2__.playSound("vanish");
		// Two copies of the filtered image sit size pixels left and right of center. When
		// appearing, count 0 gives 24 and the gap closes to 0 by count 29; when vanishing, the
		// copies spread from 0 to 23.
		int size = isComing ? (int)((PHASE_CHANGE_COUNT_MAX - count) * 0.8) : (int)(count * 0.8);
		g.drawImage(images_[2][0], x - sizeW_ / 2 - size, y - sizeH_ / 2, null);
		g.drawImage(images_[2][0], x - sizeW_ / 2 + size, y - sizeH_ / 2, null);
	}
}//------------------------------------------------------------------------------------------
