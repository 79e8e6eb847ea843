/*
 * Makes an opaque green ball that travels outward from its launch point on a steadily turning
 * heading. The constructor paints the sprite once. _myMove places the ball directly from the fixed
 * start, the tick count and the current angle, so the path is a widening spiral.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;

public final class DarkGreen extends Bullet {
	private final int baseX_;
	private final int baseY_;
	private double baseRad_;
	
	public DarkGreen(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		// Speed 0 goes to the base class; the real speed is kept in speed_ for _myMove's own
		// position formula.
		super(x, y, rad, 0, type, damage, shooter);

		maxW_ = maxH_ = 30;
		sizeW_ = sizeH_ = 17;
		speed_ = speed;
		baseRad_ = rad;
		
		baseX_ = x;
		baseY_ = y;
		
		// The sprite is 34 pixels, twice sizeW_, which is why _myPaint offsets by sizeW_ to centre
		// it.
		int size = sizeW_*2;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		
		final int SIZE = image.getWidth() * image.getHeight();
		int[] pixels = new int[SIZE];
		
		final int MAX = 255;
		double r2 = size * size / 4.0;
		for (int idx = SIZE - 1; idx >= 0; idx--) {
			int x1 = idx % size - size / 2;
			int y1 = idx / size - size / 2;
			double r = x1 * x1 + y1 * y1;
			if (r > r2) {
				pixels[idx] = 0;
				continue;
			}
			r /= r2;
			int a = 255;
			// Green falls from 255 at the centre to 120 at the rim.
			int g = (int)(120 + (MAX-120) * (1 - r));
			int b = 0x00;
			int r1 = 0x00;
			pixels[idx] = (a << 24) + (r1 << 16) + (g << 8) + b;
		}
		image.setRGB(0, 0, size, size, pixels, 0, size);
		images_ = new Image[1][1];
		images_[0][0] = image;
	}
	
	protected final void _myMove() {
		
		setXY((int)(baseX_ + count_ * speed_ * Math.cos(baseRad_)),
				(int)(baseY_ + count_ * speed_ * Math.sin(baseRad_)));
		// The heading turns 0.05 radians per tick, about one full turn every 126 ticks.
		baseRad_ += 0.05;
	}
	
	protected final void _myPaint(Graphics g) {
		g.drawImage(images_[0][0], x_-sizeW_ , y_-sizeH_, null);
	}
}
