/*
 * Falling fruit that passes through blocks and gains 0.1 downward speed per tick, drawn with
 * sprites prepared by Apple.initImages. Type 33 is small and still; other types are large and
 * animated.
 */
package tank2.bullet;

import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Fruit extends Bullet {
	private int imageType_;
	
	public Fruit(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		super(x, y, rad, speed, type, damage, shooter);
		
		if (image__[4] == null) {
			Apple.initImages();
		}
		
		isThroughBlock_ = true;
		// A random start count keeps fruits fired together on different frames of the eight-frame
		// animation.
		count_ = random_.nextInt(100);
		if (type == 33) {
			sizeH_ = sizeW_ = 5;
			maxW_ = maxH_ = 18;
			burstType_ = 0;
			imageType_ = 4;
		} else {
			sizeH_ = sizeW_ = 15;
			maxW_ = maxH_ = 74;
			burstType_ = 1;
			isAvoidDamageCount_ = true;
			imageType_ = 5;
		}
	}

	public boolean isOut() {
		// Only the left, right and bottom edges count as out; a fruit above the top stays alive so
		// it can fall back in.
		if (0 <= x_ + sizeW_ && x_ - sizeW_ <= VIEW_WIDTH && y_ - sizeH_ <= VIEW_HEIGHT) {
			return false;
		} else {
			return true;
		}
	}

	protected final void _myMove() {
		speedY_ += 0.1;
	}

	protected final void _myPaint(Graphics g) {
		int adj = (imageType_ == 4) ? 10 : 40;
		g.drawImage(image__[imageType_][(imageType_ == 4) ? 0 : count_ / 4 % 8], x_ - adj, y_ - adj, null);
	}
}
