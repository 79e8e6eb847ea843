/*
 * Builds a dark orb that hovers at a slot tied to the player's tank and later flies off. The
 * constructor paints a round shaded sprite and borrows the tank's plasma images. Until count_
 * reaches MOVE_FREQ, _myMove recomputes the position through _setXY each tick; after that it fixes
 * a heading and drives motion through _setSpeed. A static counter gives orbs made in a row slots 0
 * to 3, so four orbs spread into four positions.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;

public final class DarkBall extends Bullet {
	/**
	 * Shared by every orb; each constructor takes its value modulo 4 as its slot, so a fifth orb
	 * reuses slot 0.
	 */
	private static int number__;

	private final int OPTION;
	private final int MOVE_FREQ;
	
	private Image[] plasmaImages_;
	private int sparkIdx_;
	private int sparkDx_;
	private int sparkDy_;
	private final int number_;
	private double rad_;
	
	/**
	 * Read only when OPTION is non-zero: it starts at 608 and shrinks by 3.6 per _setXY call, so
	 * after 100 calls it is 248.
	 */
	private double length_;
	
	public DarkBall(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter, int option) {
		super(x, y, rad, speed, type, damage, shooter);

		sizeW_ = 24;
		sizeH_ = 24;
		maxW_ = sizeW_ - 4;
		maxH_ = sizeH_ - 4;
		
		burstType_ = 7;
		number_ = number__++ % 4;
		isThroughBlock_ = true;
		isNoOut_ = true;
		
		// 初期状態では止まっている
		speedX_ = speedY_ = 0;
		
		OPTION = option;
		if (OPTION == 0) {
			MOVE_FREQ = 120;
		} else {
			length_ = 608;
			MOVE_FREQ = 100;
		}
		
		_setXY();
		
		_initImages();
	}
	private void _initImages() {
		BufferedImage image = new BufferedImage(sizeW_, sizeH_, BufferedImage.TYPE_INT_ARGB);
		final int SIZE = image.getWidth() * image.getHeight();
		int[] pixels = new int[SIZE];
		
		final int MAX = 800;
		double r2 = sizeW_ * sizeW_ / 4.0;
		// Pixels outside the inscribed circle are transparent; inside, alpha falls from 210 at the
		// centre to 0 at the rim on a black colour, e.g. 105 at half the squared radius.
		for (int idx = SIZE - 1; idx >= 0; idx--) {
			int x = idx % sizeW_ - sizeW_ / 2;
			int y = idx / sizeW_ - sizeH_ / 2;
			double r = x * x + y * y;
			if (r > r2) {
				pixels[idx] = 0;
				continue;
			}
			r /= r2;
			int g = (int)(MAX * (1 - r)) - (MAX - 255);
			if (g < 0) g = 0;
			int b = 0;
			int a = (int)(210 * (1 - r));
			pixels[idx] = b + (a << 24);
		}
		image.setRGB(0, 0, sizeW_, sizeH_, pixels, 0, sizeW_);
		
		images_ = new Image[1][1];
		images_[0][0] = image;
		
		// _myPaint indexes these with sparkIdx_ in 0..7, so the tank must supply at least eight
		// frames.
		plasmaImages_ = game__.getMine().getPlasmaImages();
	}
	
	private void _setXY() {
		int x = game__.getMine().getX();
		int y = game__.getMine().getY();
		
		if (OPTION == 0) {
			// The shot direction picks one of eight 45-degree headings; slots fan out at +55, +40,
			// -40 and -55 degrees, and the orb sits 96 pixels (4 × 24) along that ray.
			double rad = game__.getMine().getShotDirection() * 45 * DEG_TO_RAD;
			if (number_ == 0) {
				rad += 55 * DEG_TO_RAD;
			} else if (number_ == 1) {
				rad += 40 * DEG_TO_RAD;
			} else if (number_ == 2) {
				rad -= 40 * DEG_TO_RAD;
			} else if (number_ == 3) {
				rad -= 55 * DEG_TO_RAD;
			}
			x += (int)(4*sizeW_ * Math.cos(rad));
			y += (int)(4*sizeW_ * Math.sin(rad));
		} else {
			// Slots 0..3 lie on the four diagonals at 45, 135, 225 and 315 degrees, so the orbs
			// spiral in toward the tank.
			length_ -= 3.6;
			x += length_ * Math.cos(Math.PI/2*number_ + Math.PI/4);
			y += length_ * Math.sin(Math.PI/2*number_ + Math.PI/4);
		}
		
		setXY(x, y);
	}
	
	protected final void _myMove() {

		if (count_ < MOVE_FREQ) {
			_setXY();
		}
		
		// The heading is fixed once at launch; option 0 adds up to 10 degrees of random scatter
		// and is then allowed to leave the screen.
		if (count_ == MOVE_FREQ) {
			rad_ = _getRad(x_, y_);
			if (OPTION == 0) {
				rad_ += DEG_TO_RAD * random_.nextSignInt(10);
			
				isNoOut_ = false;
			}
		}
		if (count_ >= MOVE_FREQ) {
			_setSpeed(rad_, speed_);
			if (OPTION == 0) {
				speed_ += 0.04;
			} else {
				// Other options fly 90 ticks on the first heading, then re-aim once with up to 20
				// degrees of scatter, and only then may go off-screen.
				if (count_ == MOVE_FREQ + 90) {
					rad_ = _getRad(x_, y_) + DEG_TO_RAD * random_.nextSignInt(20);
					isNoOut_ = false;
				}
			}
		}	
		// Re-rolled every other tick, so each spark frame and jitter shows for two frames.
		if (count_ % 2 == 0) {
			sparkIdx_ = random_.nextInt(8);
			sparkDx_ = random_.nextSignInt(3);
			sparkDy_ = random_.nextSignInt(3);
		}
	}
	
	protected final void _myPaint(Graphics g) {
		g.drawImage(images_[0][0], x_-sizeW_/2, y_-sizeH_/2, null);
		g.drawImage(plasmaImages_[sparkIdx_], x_+sparkDx_-sizeW_+4, y_+sparkDy_-sizeH_+4, null);
	}
}
