/*
 * Fires a bullet that keeps its firing angle and paints its shared image turned to that angle. The
 * image is loaded once into slot 14 of the static image table and reused by every later arrow.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Bullet;
import tank2.GameCharacter;

/**
 * 矢。まっすぐ飛び、絵は進行方向へ回して描く。
 * Type 14 is the player's sub weapon and type 31 the Bowgun's shot; both share bullet14.png,
 * drawn pointing right.
 */
public final class Arrow extends Bullet {

	private final double rad_;

	public Arrow(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter) {
		super(x, y, rad, speed, type, power, shooter);
		rad_ = rad;
		sizeH_ = sizeW_ = 8;
		maxH_ = maxW_ = 12;
		burstType_ = 0;

		// Only the first arrow that finds slot 14 empty loads the image, so arrows of both types
		// share it.
		if (image__[14] == null) {
			image__[14] = new Image[1];
			image__[14][0] = tank2__.loadImage("tank2/resource/image/bullet14.png");
		}
	}

	protected final void _myPaint(Graphics g) {
		final Graphics2D g2 = (Graphics2D)g;
		final AffineTransform at = g2.getTransform();
		final Image image = image__[14][0];
		// Rotating about (x_, y_) and then drawing centred on that point spins the image about its
		// own middle.
		g2.rotate(rad_, x_, y_);
		g.drawImage(image, x_ - image.getWidth(null) / 2, y_ - image.getHeight(null) / 2, null);
		// Restoring the saved transform keeps the rotation off whatever is painted next with this
		// Graphics.
		g2.setTransform(at);
	}
}
