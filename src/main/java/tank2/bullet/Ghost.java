/*
 * Ghost bullet fired in sets of four: a static counter gives each new ghost one of four
 * side-launch angles and a curl direction. _myMove slows the ghost while it curls (phase 0); once
 * it stops, the ghost speeds up again with a gentler curl (phase 1). Both phases feed _setSpeed.
 * _myPaint draws a shrinking grey cloud in phase 0 and rotated dark polygons in phase 1.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Ghost extends Bullet {
	private static int shotNumber__;
	private double rad_;
	private int sign_;
	private double baseSpeed_;
	private int phase_;
	
	public Ghost(int x, int y, double rad, double speed, int type, int damage,
			GameCharacter shooter) {
		super(x, y, rad, 0, type, damage, shooter);
		
		speed_ = speed;
		isAvoidDamageCount_ = true;
		baseSpeed_ = speed;
		deadCount_ = 30;
		burstType_ = 6;
		sizeH_ = 15;
		sizeW_ = 15;
		maxW_ = maxH_ = 26;

		// Ghosts 0 and 1 leave at 150 and 120 degrees to one side of rad, and 2 and 3 mirror them
		// with the opposite curl; for rad 0, ghost 0 starts at 150 degrees.
		switch (shotNumber__) {
			case 0:
				rad_ = rad + Math.PI * 5 / 6;
				sign_ = -1;
				break;
			case 1:
				rad_ = rad + Math.PI * 4 / 6;
				sign_ = -1;
				break;
			case 2:
				rad_ = rad - Math.PI * 5 / 6;
				sign_ = 1;
				break;
			case 3:
				rad_ = rad - Math.PI * 4 / 6;
				sign_ = 1;
				break;
		}
		shotNumber__ = ++shotNumber__ % 4;
	}

	protected final void _myMove() {
		if (phase_ == 0) {
			// With speed 4, phase 0 lasts 20 ticks and turns through 1 radian.
			speed_ -= 0.2;
			if (speed_ <= 0) {
				speed_ = 0;
				phase_ = 1;
			}
			rad_ += sign_ * 0.05;
		} else {
			speed_ += 0.2;
			rad_ += sign_ * 0.02;
		}
		_setSpeed(rad_, speed_);
	}

	protected final void _myPaint(Graphics g) {
		if (phase_ == 0) {
			g.setColor(new Color(0x88, 0x88, 0x88, 102));
			// The cloud radius tracks remaining speed, from 30 at launch (2 × 15) down to 0 when
			// the ghost stops.
			int size = (int)(2 * sizeW_ * speed_ / baseSpeed_);
			g.fillOval(x_-size, y_-size, 2*size, 2*size);
		} else {
			// The shape is in local coordinates, with x along the heading; the loop below rotates
			// it by rad_ and moves it to x_, y_.
			int[][] points = {{ 15,-28, 15, 28, 15, 28 },
					{-12,  0, 12,  0,-12,  0}};
			double s = Math.sin(rad_);
			double c = Math.cos(rad_);
			for (int i = points[0].length - 1; i >= 0; i--) {
				int x = x_ + (int)(points[0][i]*c + points[1][i]*s);
				int y = y_ + (int)(points[0][i]*s - points[1][i]*c);
				points[0][i] = x;
				points[1][i] = y;
			}
			g.setColor(new Color(60, 60, 60, 180));
			g.fillPolygon(points[0], points[1], 4);
			if (game__.getStage() == 3) {
				g.setColor(Color.white);
				g.drawPolygon(points[0], points[1], 4);
			}
			// shift the points by two for the inner polygon
			for (int i = 0; i < 4; i++) {
				points[0][i] = points[0][i+2];
				points[1][i] = points[1][i+2];
			}
			g.setColor(new Color(0, 0, 0));
			g.fillPolygon(points[0], points[1], 4);
		}
	}
}
