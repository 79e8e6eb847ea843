package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Block;
import tank2.Bullet;
import tank2.GameCharacter;

/**
 * Represents a bullet that isn't used up on impact. Its energy is pinned at 10000; whenever move
 * sees it dropped, it restores the energy and records the position as a burst point, up to 20
 * points. Each burst point then plays its own burst animation where it was left. Types 8 and 38
 * are the small form; the others are larger and set isContDamage_. Painting cycles the ring and
 * core colours between red and blue, and type 9 adds two yellow dots orbiting in front of and
 * behind the core.
 */
public final class BType extends Bullet {

	private boolean isToBlue_;
	private int rb_;
	/**
	 * Each row holds x, y and the animation tick for one recorded hit. A row at (0, 0) counts as
	 * empty.
	 */
	private final int[][] burstPoints_;
	private int burstPointPtr_;
	private final Color yellowColor_ = new Color(255, 255, 0, 160);

	public BType(int x, int y, double rad, double speed, int type,
			int power, GameCharacter owner) {
		super(x, y, rad, speed, type, power, owner);
		energy_ = 10000;
		energyMax_ = 10000;

		if (_isMini()) {
			sizeH_ = 10;
			sizeW_ = 10;
			maxH_ = 18;
			maxW_ = 18;
			burstType_ = 0;
		} else {
			sizeH_ = 20;
			sizeW_ = 20;
			maxH_ = 36;
			maxW_ = 36;
			burstType_ = 1;
			burstType_ = 1;
			isContDamage_ = true;
		}
		burstPoints_ = new int[20][3];
	}

	public void move(Block bls[]) {
		super.move(bls);

		// Advances the animation tick of every recorded burst.
		for (int i = 0; i < burstPointPtr_; i++) {
			if (burstPoints_[i][0] != 0 || burstPoints_[i][1] != 0) {
				burstPoints_[i][2]++;
			}
		}
		// A drop below the maximum means a hit since the last move. A zero energy is left alone,
		// so the bullet can still end.
		if (energy_ < energyMax_ && energy_ != 0) {
			energy_ = energyMax_;
			// Hits beyond the first 20 restore energy but aren't drawn.
			if (burstPointPtr_ < burstPoints_.length) {
				burstPoints_[burstPointPtr_][0] = x_;
				burstPoints_[burstPointPtr_][1] = y_;
				burstPointPtr_++;
			}
		}
		// Moves rb_ by 10 per tick between 0 and 255, clamping at each end. For example, 250 → 260
		// is clamped to 255, and on the way down 5 → -5 is clamped to 0.
		if (isToBlue_) {
			rb_ -= 10;
		} else {
			rb_ += 10;
		}
		if (rb_ > 255) {
			rb_ = 255;
			isToBlue_ = true;
		} else if (rb_ < 0) {
			rb_ = 0;
			isToBlue_ = false;
		}
	}

	private boolean _isMini() {
		return (
			type_ == 8 ||
			type_ == 38
		);
	}

	public int getDamageSpeedX(GameCharacter chr) {
		return _isMini() ? (x_ - tmpX_) / 2 : super.getDamageSpeedX(chr);
	}

	public int getDamageSpeedY(GameCharacter chr) {
		return _isMini() ? (y_ - tmpY_) / 2 : super.getDamageSpeedY(chr);
	}

	protected final void _myPaint(Graphics g) {
		int angle1 = (count_ * 10) % 360;
		int angle2 = (count_ * 10 + 90) % 360;
		// Dots whose angle falls in (90, 270) are on the far side and are drawn after the core;
		// the others are drawn before it. The two dots are 90 degrees apart.
		int dot1IsBack =
				(90 < angle1 && angle1 < 270) ? 1 : 0;
		int dot2IsBack =
				(90 < angle2 && angle2 < 270) ? 1 : 0;
		int x1 = x_ + (int) (sizeW_ / 2 * Math.sin(angle1 * DEG_TO_RAD));
		int y1 = y_ - (int) (sizeH_ / 2 * Math.sin(angle1 * DEG_TO_RAD));
		int x2 = x_ - (int) (sizeW_ / 2 * Math.sin(angle2 * DEG_TO_RAD));
		int y2 = y_ - (int) (sizeH_ / 2 * Math.sin(angle2 * DEG_TO_RAD));

		g.setColor(new Color(rb_, 0, 255 - rb_, 160));
		g.drawOval(x_ - sizeW_, y_ - sizeH_, sizeW_ * 2, sizeH_ * 2);
		if (game__.getStage() == 3) {
			g.setColor(Color.white);
			g.drawOval(
					x_ - sizeW_ - 1, y_ - sizeH_ - 1, sizeW_ * 2 + 2, sizeH_ * 2 + 2);
		}
		if (type_ == 9) {
			if (dot1IsBack == 0) {
				g.setColor(yellowColor_);
				g.fillOval(x1 - 6, y1 - 6, 12, 12);
			}
			if (dot2IsBack == 0) {
				g.setColor(yellowColor_);
				g.fillOval(x2 - 6, y2 - 6, 12, 12);
			}
		}
		g.setColor(new Color(255 - rb_, 0, rb_, 160));
		g.fillOval(
				x_ - (sizeW_ * 2 / 3), y_ - (sizeH_ * 2 / 3), sizeW_ * 4 / 3,
				sizeH_ * 4 / 3);
		if (type_ == 9) {
			if (dot1IsBack != 0) {
				g.setColor(yellowColor_);
				g.fillOval(x1 - 6, y1 - 6, 12, 12);
			}
			if (dot2IsBack != 0) {
				g.setColor(yellowColor_);
				g.fillOval(x2 - 6, y2 - 6, 12, 12);
			}
		}
		for (int i = 0; i < burstPointPtr_; i++) {
			if (burstPoints_[i][0] != 0 || burstPoints_[i][1] != 0) {
				// Shows frame tick/2 of the burst animation and stops drawing once the frames run
				// out. The offset of 16 × (burstType_ + 1) centres the 32- or 64-pixel image.
				if (burstPoints_[i][2] / 2 < burstImages__[burstType_].length) {
					g.drawImage(
							burstImages__[burstType_][burstPoints_[i][2] / 2],
							burstPoints_[i][0] - 16 * (burstType_ + 1),
							burstPoints_[i][1] - 16 * (burstType_ + 1), null);
				}
			}
		}
	}
}
