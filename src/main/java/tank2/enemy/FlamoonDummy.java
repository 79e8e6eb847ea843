/*
 * FlamoonDummy is one segment of the Flamoon ring: an enemy flagged isNoDamage_ whose position the
 * boss sets each frame. setSpeed launches it outward with its own motion, or stops it. It paints a
 * three-frame animation.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

public final class FlamoonDummy extends Enemy {

	public FlamoonDummy(final int x, final int y, final int type) {
		super(1, x, y, type);
		
		maxH_ = 26;
		sizeH_ = 32;
		maxW_ = 26;
		sizeW_ = 32;
		damage_ = 30;
		brakeRate_ = 10.0;
		isThroughBlock_ = true;
		isThroughAttack_ = true;
		isThroughHoming_ = true;
		isNoOut_ = true;
		isNoGoOut_ = false;
		isNoDamage_ = true;
		// A random starting count staggers the animation so the eight dummies don't flap in step.
		count_ = random_.nextInt(30); 

		// The frames are built only while images_ is null. Each 25x25 frame is scaled to 32x32 and
		// its original flushed, and loading is awaited because getScaledInstance produces pixels
		// lazily; a failure is only printed.
		if (images_ == null) {
			images_ = new Image[1][];
			images_[0] = tank2__.loadImages(
					"tank2/resource/image/enemy109.png", 0, 0, 25, 25)[0];
			for (int i = images_[0].length - 1; i >= 0; i--) {
				final Image img = images_[0][i].getScaledInstance(
						sizeW_, sizeH_, Image.SCALE_SMOOTH);
				images_[0][i].flush();
				images_[0][i] = img;
			}
			try {
				tank2__.waitImageLoading(images_[0]);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setSpeed(final boolean isForward) {
		if (isForward) {
			// The heading is _getRad(x_, y_) with a random offset of up to 30 degrees; the speed
			// (40 + nextInt(24)) / 10 starts at 4.0 and rises in 0.1 steps.
			_setSpeed(_getRad(x_, y_) + random_.nextSignInt(30) * DEG_TO_RAD, 
					(40 + random_.nextInt(24)) / 10.0);
		} else {
			speedY_ = speedX_ = 0;
		}
	}

	@Override
	protected final void _myPaint(final Graphics g) {
		// count_ / 3 % 3 cycles through three frames, each held for three counts.
		g.drawImage(images_[0][count_ / 3 % 3],
				x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
	}
}
