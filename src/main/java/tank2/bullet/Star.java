/*
 * Spinning star bullet that passes through blocks and dies after 300 moves. Each move turns its
 * angle by 0.2 radians; each paint draws three pentagram outlines in yellow (option 0) or blue
 * (any other option).
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Star extends Bullet {

	private final int option_;
	private double rotRad_;
	/**
	 * Indexed as [star][0 for x, 1 for y][vertex], and overwritten on every paint.
	 */
	private int[][][] bodys_ = new int[3][2][5];

	public Star( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter, int t_option ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		sizeH_ = sizeW_ = 24;
		maxH_ = maxW_ = 18;
		isThroughBlock_ = isNoOut_ = true;

		burstType_ = 6;
		option_ = t_option;
	}


	protected final void _myMove() {

		rotRad_ += 0.2;
		if( count_ > 300 ) die();
	}


	protected final void _myPaint( Graphics g ) {

		// stepping 144 degrees between vertices draws a pentagram
		double rad = Math.PI * 4 / 5;

		for( int i = 0; i < 5; ++i ) {

			double cos = Math.cos( rotRad_ + i * rad );
			double sin = Math.sin( rotRad_ + i * rad );

			int dx = (int)( sizeW_ * cos );
			int dy = (int)( sizeW_ * sin );

			bodys_[0][0][i] = x_ + dx;
			bodys_[0][1][i] = y_ + dy;

			dx = (int)( sizeW_ / 2 * cos );
			dy = (int)( sizeW_ / 2 * sin );

			// The middle star uses half the size (24 / 2 = 12 pixels) and sits 4 velocity steps
			// behind the head; the inner one uses a quarter (6 pixels) at 8 steps back, so the
			// stars trail opposite to the motion.
			bodys_[1][0][i] = (int)( x_ + dx - speedX_ * 4 );
			bodys_[1][1][i] = (int)( y_ + dy - speedY_ * 4 );

			dx = (int)( sizeW_ / 4 * cos );
			dy = (int)( sizeW_ / 4 * sin );

			bodys_[2][0][i] = (int)( x_ + dx - speedX_ * 8 );
			bodys_[2][1][i] = (int)( y_ + dy - speedY_ * 8 );
		}

		g.setColor( option_ == 0 ? Color.YELLOW : Color.BLUE );

		g.drawPolygon( bodys_[0][0], bodys_[0][1], 5 );
		g.drawPolygon( bodys_[1][0], bodys_[1][1], 5 );
		g.drawPolygon( bodys_[2][0], bodys_[2][1], 5 );
	}
}
