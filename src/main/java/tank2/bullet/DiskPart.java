/*
 * Cuts one quarter of a Disk enemy's picture into a standalone bullet. The launch angle chooses
 * the quarter. It is painted onto black and then passed through AlphaFilter with a black key,
 * which leaves the area around the disc see-through.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;
import tank2.enemy.Disk;

import useful.AlphaFilter;
import useful.ImageFuncs;

public final class DiskPart extends Bullet {

	public DiskPart(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		super(x, y, rad, speed, type, damage, shooter);
		// This temporary Disk serves only as the drawing source and for its size; each piece is
		// half the disk's width.
		Disk d = new Disk(x, y, 114);
		sizeW_ = sizeH_ = d.getSizeW() / 2;
		maxW_ = maxH_ = sizeW_ - 2;
		
		int dx = 0;
		int dy = 0;
		
		// Angles are compared exactly, so callers must pass these constants; any other value, e.g.
		// 7π/4, takes the last branch and shifts the disk only vertically.
		if (rad == Math.PI / 4) {
			// no offset for this quarter
		} else if (rad == Math.PI * 3 / 4) {
			dx = sizeW_;
		} else if (rad == Math.PI * 5 / 4) {
			dx = sizeW_;
			dy = sizeH_;
		} else {
			dy = sizeH_;
		}
		
		images_ = new Image[1][1];
		images_[0][0] = game__.createImage(sizeW_, sizeH_);
		Graphics g = images_[0][0].getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, sizeW_, sizeH_);
		d.setXY(dx, dy);
		d.paint(g);
		g.dispose();
		
		Image img = ImageFuncs.getFilteredImage(images_[0], new AlphaFilter(0x000000))[0];
		images_[0][0].flush();
		images_[0][0] = img;
	}

	protected final void _myPaint(Graphics g) {
		g.drawImage(images_[0][0], x_-sizeW_/2, y_-sizeH_/2, null);
	}
}
