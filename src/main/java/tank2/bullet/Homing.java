/*
 * Homing bullet that first coasts along its launch angle, losing 0.1 speed per tick. Once stopped,
 * it picks a target and accelerates toward it. Bullets fired by the player's tank ask the game for
 * a target near them; other shooters aim at the tank. A target with no energy left is replaced,
 * and the bullet dies if none is found or once count_ passes 200. The translucent disc sprite is
 * built once per type and cached in image__.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;
import tank2.Mine;

public final class Homing extends Bullet {
	private GameCharacter target_;
	private double coefSpeedX_;
	private double coefSpeedY_;
	private int phase_;

	public Homing(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		super(x, y, rad, speed, type, damage, shooter);
		isContDamage_ = true;

		// These fixed direction cosines are scaled by the falling speed during phase 0.
		coefSpeedX_ = Math.cos(rad);
		coefSpeedY_ = Math.sin(rad);

		sizeW_ = sizeH_ = 30;
		maxW_ = maxH_ = 28;
		burstType_ = 6;
		isAvoidDamageCount_ = true;
		if (image__[type_] == null) {
			try {

				image__[type_] = new Image[1];
				BufferedImage image = new BufferedImage(sizeW_, sizeH_, BufferedImage.TYPE_INT_ARGB);
				final int SIZE = image.getWidth() * image.getHeight();
				int[] pixels = new int[SIZE];

				final int MAX = 255;
				double r2 = sizeW_ * sizeH_ / 4.0;
				for (int idx = SIZE - 1; idx >= 0; idx--) {
					int x1 = idx % sizeW_ - sizeW_ / 2;
					int y1 = idx / sizeH_ - sizeH_ / 2;
					double r = x1 * x1 + y1 * y1;
					if (r > r2) {
						pixels[idx] = 0;
						continue;
					}
					r /= r2;
					int g = (int)(120 + (MAX-120) * (1 - r));
					int b = 0xff;
					int a = 0xaa;
					int r1 = 0xff;
					// Red and blue are full and green falls from 255 to 120, at alpha 0xaa.
					pixels[idx] = (r1 << 16) + (g << 8) + b + (a << 24);
				}
				image.setRGB(0, 0, sizeW_, sizeH_, pixels, 0, sizeW_);
				image__[type_][0] = image;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Halved after the 30-pixel image is built, so _myPaint offsets by 15 to centre it.
		sizeW_ /= 2;
		sizeH_ /= 2;
	}

	protected final void _myMove() {
		if (phase_ == 0) {
			speed_ -= 0.1;
			if (speed_ < 0) {
				speed_ = 0;
				phase_ = 1;
				target_ = (shooter_ instanceof Mine)
						? game__.getHomingTarget(x_, y_) : game__.getMine();
				// No return here; the speed lines below still run, with speed 0.
				if (target_ == null) die();
			}
			speedX_ = speed_ * coefSpeedX_;
			speedY_ = speed_ * coefSpeedY_;
		} else if (!isDeading_) {
			if (target_.getEnergy() <= 0) {
				target_ = (shooter_ instanceof Mine)
						? game__.getHomingTarget(x_, y_) : game__.getMine();
				if (target_ == null) {
					die();
					return;
				}
			}
			if (count_ > 200) {
				die();
				return;
			}
			speed_ += 0.1;
			// The heading is recomputed toward the target every tick, so turning is instant; only
			// speed builds, by 0.1 per tick.
			double rad = _getRad(x_, y_, target_.getX(), target_.getY());
			speedX_ = speed_ * Math.cos(rad);
			speedY_ = speed_ * Math.sin(rad);
		}
	}

	protected final void _myPaint(Graphics g) {
		g.drawImage(image__[type_][0], x_ - sizeW_, y_ - sizeH_, null);
	}
}
