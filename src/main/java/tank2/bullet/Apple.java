package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;

/**
 * Represents a bullet in two variants chosen by type. Types 4 and 32 are small and draw one static
 * image, while every other type is large, triggers burst type 1, sets isAvoidDamageCount_, and
 * spins through eight rotated frames. The images sit in the shared static image__ table, filled
 * once on first construction.
 */
public final class Apple extends Bullet {

	private final int imageType_;

	public Apple(int x, int y, double rad, double speed, int type, int power,
			GameCharacter owner) {
		super(x, y, rad, speed, type, power, owner);

		// load images
		if (image__[4] == null)
			initImages();

		if (type == 4
				|| type == 32) {
			sizeH_ = 5;
			sizeW_ = 5;
			maxH_ = 18;
			maxW_ = 18;
			burstType_ = 0;
			imageType_ = 4;
		} else {
			sizeH_ = 15;
			sizeW_ = 15;
			maxH_ = 74;
			maxW_ = 74;
			burstType_ = 1;
			isAvoidDamageCount_ = true;
			imageType_ = 5;
		}
	}

	public static void initImages() {
		if (image__[4] == null) {
			try {
				image__[4] = new Image[1];
				image__[4][0] = tank2__
						.loadImage("tank2/resource/image/bullet4.png");
				Image baseImg = tank2__
						.loadImage("tank2/resource/image/bullet5.png");
				// Frame 0 is the base image and frame 1 is turned 45 degrees. Each later pair
				// turns the pair two places back by ROTATE_270, which yields eight orientations 45
				// degrees apart.
				image__[5] = new Image[8];
				image__[5][0] = baseImg;
				image__[5][1] = ImageFuncs.getRotatedImage(baseImg, Math.PI / 4,
						Color.BLACK, Color.BLACK, game__);
				for (int i = 0; i < 3; i++) {
					image__[5][i * 2 + 2] =
							ImageFuncs.getRotatedImage(image__[5][i * 2], ImageFuncs.ROTATE_270);
					image__[5][i * 2 + 3] =
							ImageFuncs.getRotatedImage(image__[5][i * 2 + 1], ImageFuncs.ROTATE_270);
				}
			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Only type 4, not type 32, pushes a hit character by half the gap between x_ and tmpX_. For
	 * example, x_ 110 and tmpX_ 100 give 5, using integer division.
	 */
	public int getDamageSpeedX(GameCharacter chr) {
		return (type_ == 4) ?
				(x_ - tmpX_) / 2 :
				super.getDamageSpeedX(chr);
	}

	public int getDamageSpeedY(GameCharacter chr) {
		return (type_ == 4) ?
				(y_ - tmpY_) / 2 :
				super.getDamageSpeedY(chr);
	}

	protected final void _myPaint(Graphics g) {
		// The offset is the distance from the bullet's centre to the image corner: 10 for the
		// small image and 40 for the large one.
		int paintOffset = (imageType_ == 4) ? 10 : 40;
		// The large image steps to a new frame every 4 ticks, completing a full turn every 32.
		g.drawImage(image__[imageType_][((imageType_ == 4)) ? 0 : count_ / 4 % 8],
				x_ - paintOffset, y_ - paintOffset, null);
	}
}
