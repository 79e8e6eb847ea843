/*
 * Creates a flame bullet that burns out after a fixed time, or shortly after it takes damage. The
 * first Flame builds shared sprites, a fading disc and scaled copies, in image__ slots 6 and 7.
 * move runs the base move, then steps a phase machine: phase 0 burns, phase 1 is a 30-tick damaged
 * flicker, phase 2 is dying. Damage halves velocity, and type 6 computes its knockback from its
 * own last step.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Block;
import tank2.Bullet;
import tank2.GameCharacter;

public final class Flame extends Bullet {
	private int phase_;
	
	public Flame(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		super(x, y, rad, speed, type, damage, shooter);
		energyMax_ = 300;
		energy_ = 300;
		damageCountMax_ = 2;
		
		// The check uses this flame's type but fills both slots 6 and 7, so one build serves both
		// sizes.
		if (image__[type_] == null) {
			try {
				final int L = 50;
				image__[7] = new Image[2];
				image__[6] = new Image[2];
				BufferedImage image = new BufferedImage(L, L, BufferedImage.TYPE_INT_ARGB);
				final int SIZE = image.getWidth() * image.getHeight();
				int[] pixels = new int[SIZE];
				
				final int MAX = 255;
				double r2 = L * L / 4.0;
				for (int idx = SIZE - 1; idx >= 0; idx--) {
					int x1 = idx % L - L / 2;
					int y1 = idx / L - L / 2;
					double r = x1 * x1 + y1 * y1;
					if (r > r2) {
						pixels[idx] = 0;
						continue;
					}
					r /= r2;
					// Red stays full, green fades from 255 at the centre to 120 at the rim, and
					// blue is half of green, giving a yellow core and an orange edge.
					int g = (int)(120 + (MAX-120) * (1 - r));
					int b = g / 2;
					int r1 = MAX;
					int a = MAX;
					pixels[idx] = (a << 24) + (r1 << 16) + (g << 8) + b;
				}
				image.setRGB(0, 0, L, L, pixels, 0, L);
				image__[7][0] = image;
				// Slot 7 holds 50 and 44 pixel frames, slot 6 holds 20 and 16; _myPaint alternates
				// them every four ticks.
				image__[7][1] = image.getScaledInstance(L - 6, L - 6, Image.SCALE_SMOOTH);
				image__[6][0] = image.getScaledInstance(L - 30, L - 30, Image.SCALE_SMOOTH);
				image__[6][1] = image.getScaledInstance(L - 34, L - 34, Image.SCALE_SMOOTH);
				// AWT produces scaled instances asynchronously, so these waits run before any
				// frame is drawn.
				tank2__.waitImageLoading(image__[6]);
				tank2__.waitImageLoading(image__[7]);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		if (type == 6) {
			sizeH_ = sizeW_ = 5;
			maxW_ = maxH_ = 18;
		} else {
			sizeH_ = sizeW_ = 12;
			maxW_ = maxH_ = 46;
		}
		deadCount_ = 60;
		burstType_ = 6;
		
		isAvoidDamageCount_ = true;
	}

	public void move(Block[] blocks) {
		super.move(blocks);
		
		// Phase 0 ends after 60 ticks, or at once when energy drops below the maximum; count_ is
		// reset so the next phase times from zero.
		if (phase_ == 0) {
			if (count_ > 60) {
				phase_ = 2;
				isDeading_ = true;
				energy_ = 0;
				count_ = 0;
			} else if (energy_ < energyMax_) {
				phase_ = 1;
				count_ = 0;
			}
		} else if (phase_ == 1){
			// Because count_ was reset on entry, a damaged flame lives 30 more ticks.
			if (count_ == 30) {
				phase_ = 2;
				isDeading_ = true;
				energy_ = 0;
			}
		}
	}

	public int getDamageSpeedX(GameCharacter character) {
		// Type 6 pushes by half of x_ - tmpX_ with integer division, e.g. a difference of 9 gives
		// 4.
		return (type_ == 6) ? (x_ - tmpX_) / 2 : super.getDamageSpeedX(character);
	}
	public int getDamageSpeedY(GameCharacter character) {
		return (type_ == 6) ? (y_ - tmpY_) / 2 : super.getDamageSpeedY(character);
	}

	protected void _damaged(int damage, GameCharacter attacker) {
		super._damaged(damage, attacker);
		speedX_ /= 2.0;
		speedY_ /= 2.0;
	}

	protected final void _myPaint(Graphics g) {
		int idx = count_ / 4 % 2;
		int xyAdj = 0;
		
		if (type_ == 6) {
			// xyAdj is about half the current frame size (20/16 or 50/44), so the image is centred
			// on x_, y_.
			xyAdj = (idx == 0 ? 10 : 8);
		} else {
			xyAdj = (idx == 0 ? 25 : 22);
		}
		g.drawImage(image__[type_][idx], x_ - xyAdj, y_ - xyAdj, null);
		// While damaged, a burst frame flickers at a random offset within xyAdj.
		if (phase_ == 1) {
			g.drawImage(burstImages__[0][ (type_ == 6 ? 14 : 10) ],
					x_ + random_.nextSignInt(xyAdj) - 16,
					y_ + random_.nextSignInt(xyAdj) - 16, null);
		}
	}
}
