/*
 * A small enemy that loops through three phases timed by count_. It waits 120 frames, then jitters
 * in place for 180 frames and fires spreads with random bullet options between frames 81 and 149.
 * Then it slides in a random direction until frame 140 or until it leaves the 64 to 544 box, after
 * which it stops and the cycle restarts.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

public final
class Lamp extends Enemy
{
	private int phase_;
	
	public
	Lamp(int x__, int y__, int type__)
	{
		super(22, x__, y__, type__);
		maxH_ = maxW_ = 30;	// 当たり判定
		sizeH_ = sizeW_ = 32;
		damage_ = 10;	// ダメージ(0は関係無い)
		setGuardRate(GUARD_SWORD, 0.6);
		setGuardRate(GUARD_WIND, 1.6);
		setGuardRate(GUARD_BAZOOKA, 1.5);

		brakeRate_ = 0.6;
		speed_ = 1.7;

		bulletSpeed_ = 3;
		bulletType_ = 26;
		_bulletReady(10, 18);
		images_ = new Image[2][3];
		tank2__.loadImages("tank2/resource/image/enemy" + type__ + ".png", 0, 0, 32, 32, images_);
		images_[1] = _getDamagedImage(images_[0]);
	}
	
	protected final
	void _myMove()
	{
		if (phase_ == 0) {
			if (count_ == 60 * 2)
			{
				phase_ = 1;
				count_ = 0;
			}
			
		} else if (phase_ == 1) {
			// Alternating +4 and -4 shakes the lamp without moving it overall.
			setXY(x_ + (count_ % 2 == 0 ? 4 : -4), y_);
			
			if (80 < count_ && count_ < 150) {
				bulletOption_ = random_.nextSignInt(180);
				_gapShot(20);
			}
			
			if (count_ == 60 * 3)
			{
				phase_ = 2;
				count_ = 0;
				_setSpeed(random_.nextSignInt(180), speed_);
			}
		
		} else if (phase_ == 2) {
			// Steps back by one frame of speed and forces count_ to 140, so the check below ends
			// the move on this same frame.
			if (x_ < 64 || 544 < x_) {
				setXY((int)(x_ - speedX_), y_);
				count_ = 140;
			}
			
			if (y_ < 64 || 544 < y_) {
				setXY(x_, (int)(y_ - speedY_));
				count_ = 140;
			}
		
			if (count_ == 140) {
				speedY_ = 0;
				speedX_ = 0;
			
				phase_ = 0;
				count_ = 0;
			}
		}
	}
	
	protected final
	void _myPaint(Graphics g__)
	{
		// Cycles the three animation frames, switching every 12 frames.
		g__.drawImage(
			images_[isDamaging() ? 1 : 0][count_ / 12 % 3],
			x_ - 24, y_ - 24,
			null
		);
	}
}
