/*
 * Magic bullet with two forms chosen by option. Option 0 draws animated burst frames and uses the
 * base knockback. Option 1 loads a sprite made partly transparent with AlphaFilter, dies once
 * count_ passes 130, and knocks characters along the shooter-to-character angle.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.AlphaFilter;
import useful.ImageFuncs;

public final class Magic extends Bullet {
	private final int option_;

	public Magic(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter, int option) {
		super(x, y, rad, speed, type, damage, shooter);
		
		sizeW_ = sizeH_ = 40;
		maxW_ = maxH_ = sizeW_ - 4;
		burstType_ = 6;
		
		option_ = option;
		if (option == 0) {
			burstType_ = 4;
			isAvoidDamageCount_ = true;
		} else if (option == 1) {
			images_ = new Image[1][1];
			Image img = tank2__.loadImage("tank2/resource/image/bullet" + type + ".png");
			images_[0][0] = ImageFuncs.getFilteredImage(img, new AlphaFilter(0xffc8dce1, 120));
			burstType_ = 6;
		}
	}

	protected final void _myMove() {
		if (option_ == 1) {
			if (count_ > 130) {
				die();
			}
		}
	}
	
	public int getDamageSpeedX(GameCharacter character) {
		if (option_ == 0) {
			return super.getDamageSpeedX(character);
		} else {
			// The magnitude is 6 along the angle _getRad gives for the shooter and the character;
			// at angle 0 this is (6, 0).
			return (int)(6 * Math.cos(_getRad(shooter_.getX(), shooter_.getY(),
					character.getX(), character.getY())));
		}
	}
	public int getDamageSpeedY(GameCharacter character) {
		if (option_ == 0) {
			return super.getDamageSpeedY(character);
		} else {
			return (int)(6 * Math.sin(_getRad(shooter_.getX(), shooter_.getY(),
					character.getX(), character.getY())));
		}
	}
	
	protected final void _myPaint(Graphics g) {
		if (option_ == 0) {
			// Cycles burst frames 1..6, each shown for two ticks.
			g.drawImage(burstImages__[0][1 + count_/2 % 6],
					x_-sizeW_/2, y_-sizeH_/2, null);
		} else {
			g.drawImage(images_[0][0], x_-sizeW_/2, y_-sizeH_/2, null);
		}
	}
}
