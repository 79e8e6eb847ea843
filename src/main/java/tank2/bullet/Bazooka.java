package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

/**
 * Represents a round shell whose type picks one of several presets. Types 0, 16, 20, 21 and 28 are
 * small, with black, red or blue colouring. Every other type is large, and its size, colour and
 * burst type depend on whether it is 43, 44, 46 or anything else. isAvoidDamageCount_ is set for
 * 16, 21, and large types other than 44 and 46. Painting draws a filled circle with a smaller
 * highlight circle, sized by the same type groups.
 */
public final class Bazooka extends Bullet {

	private final Color color_;
	private final Color highlightColor_;

	public Bazooka(int x, int y, double rad, double speed, int type, int power,
			GameCharacter owner) {
		super(x, y, rad, speed, type, power, owner);

		sizeH_ = 4;
		sizeW_ = 4;
		if (
				type == 0 ||
				type == 20 ||
				type == 16
				) {
			maxH_ = 8;
			maxW_ = 8;
			color_ = Color.black;
			highlightColor_ = Color.lightGray;
			if (type == 16) {
				isAvoidDamageCount_ = true;
			}
		} else if (type == 21) {
			maxH_ = 8;
			maxW_ = 8;
			color_ = new Color(200, 20, 0);
			highlightColor_ = color_.brighter();
			isAvoidDamageCount_ = true;
		} else if (type == 28) {
			maxH_ = 8;
			maxW_ = 8;
			color_ = new Color(0, 0, 150);
			highlightColor_ = color_.brighter();
		} else {
			// Only 43 and 44 widen the hit size to 20; other large types keep the size of 4 set
			// above.
			if (
					type == 43 ||
					type == 44
					) {
				sizeH_ = 20;
				sizeW_ = 20;
			}
			if (type == 44) {
				maxH_ = 18;
				maxW_ = 18;
			} else if (type == 46) {
				maxH_ = 100;
				maxW_ = 100;
			} else {
				maxH_ = 24;
				maxW_ = 24;
			}
			if (type == 44) {
				color_ = new Color(200, 200, 0);
			} else if (type == 46) {
				color_ = new Color(200, 20, 0);
			} else {
				color_ = new Color(150, 60, 0);
				isAvoidDamageCount_ = true;
			}
			highlightColor_ = color_.brighter();
			if (type == 46) {
				// Type 46, the largest at 100, uses burst type 5; every other large type uses
				// burst type 1.
				burstType_ = 5;
			} else {
				burstType_ = 1;
			}
		}
	}

	/**
	 * Only type 0 pushes a hit character by half the gap between x_ and tmpX_, using integer
	 * division.
	 */
	public int getDamageSpeedX(GameCharacter chr) {
		return (type_ == 0) ?
				(x_ - tmpX_) / 2 :
				super.getDamageSpeedX(chr);
	}

	public int getDamageSpeedY(GameCharacter chr) {
		return (type_ == 0) ?
				(y_ - tmpY_) / 2 :
				super.getDamageSpeedY(chr);
	}

	/**
	 * Lists the same five types as the first three constructor branches, so drawing radius and hit
	 * preset stay in step.
	 */
	private boolean _isMini() {
		return (
				type_ == 0 ||
				type_ == 20 ||
				type_ == 16 ||
				type_ == 21 ||
				type_ == 28
				);
	}

	protected final void _myPaint(Graphics g) {
		int radiusH, radiusW;
		if (_isMini()) {
			radiusH = 5;
			radiusW = 5;
		} else if (type_ == 44) {
			radiusH = 12;
			radiusW = 12;
		} else if (type_ == 46) {
			radiusH = 60;
			radiusW = 60;
		} else {
			radiusH = 15;
			radiusW = 15;
		}
		g.setColor(color_);
		g.fillOval(x_ - radiusW, y_ - radiusH, radiusW * 2, radiusH * 2);
		// The white outline on stage 3 is drawn for the small black and red types, but not for
		// blue type 28.
		if (game__.getStage() == 3 && (
				type_ == 0 ||
				type_ == 16 ||
				type_ == 20 ||
				type_ == 21
				)) {
			g.setColor(Color.white);
			g.drawOval(
					x_ - radiusW - 1, y_ - radiusH - 1, radiusW * 2 + 2, radiusH * 2 + 2);
		}
		g.setColor(highlightColor_);
		// Each highlight is offset from the circle's top-left corner, giving a spot of 3, 26 or 8
		// pixels depending on the circle size.
		if (_isMini()) {
			g.fillOval(x_ - radiusW + 2, y_ - radiusH + 2, 3, 3);
		} else if (type_ == 46) {
			g.fillOval(x_ - radiusW + 24, y_ - radiusH + 24, 26, 26);
		} else {
			g.fillOval(x_ - radiusW + 5, y_ - radiusH + 5, 8, 8);
		}
	}
}
