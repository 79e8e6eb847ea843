/*
 * Spinning hammer bullet that starts out passing through blocks. The constructor loads one sprite
 * and precomputes seven rotations in 45-degree steps, and _myPaint shows a new one every three
 * ticks. Option 1 falls under gravity and stays on-screen until near the bottom; other options
 * turn solid when count_ reaches 20.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;

public final class MoguHammer extends Bullet {
	private int option_;
	
	public MoguHammer(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter, int option) {
		super(x, y, rad, speed, type, damage, shooter);
		
		sizeH_ = sizeW_ = 50;
		maxW_ = maxH_ = 36;
		option_ = option;
		
		images_ = new Image[1][8];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/bullet" + type + ".png");
		for (int i = 1; i < 8; i++) {
			images_[0][i] = ImageFuncs.getRotatedImage(images_[0][0],
					(i * 45) * DEG_TO_RAD,
					Color.black, Color.black, game__);
		}

		// The starting count picks the first frame, 3 or 4, by direction, and leaves 10 or 6
		// counts before the tick-20 switch.
		if (-Math.PI/2 < rad && rad < Math.PI/2) {
			count_ = 10;
		} else {
			count_ = 14;
		}
		
		if (option == 1) {
			isNoOut_ = true;
		}
		isThroughBlock_ = true;
	}

	protected final void _myMove() {
		if (option_ == 1) {
			speedY_ += 0.07;
			// Once below VIEW_HEIGHT minus 100, the hammer hits blocks and may leave the view.
			if (y_ > VIEW_HEIGHT - 2 * sizeH_) {
				isNoOut_ = false;
				isThroughBlock_ = false;
			}
		} else {
			if (count_ == 20) {
				isThroughBlock_ = false;
			}
		}
	}
	
	protected final void _myPaint(Graphics g) {
		g.drawImage(images_[0][count_/3 % 8], x_-sizeW_/2, y_-sizeH_/2, null);
	}
}
