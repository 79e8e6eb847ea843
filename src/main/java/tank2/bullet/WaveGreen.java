/*
 * Green ball bullet whose position gets a circling offset added on each move. It keeps a
 * four-entry trail of past positions; once count_ exceeds four, a smaller ghost ball is drawn at
 * the oldest entry behind the main ball.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class WaveGreen extends Bullet {

	private double dx_, dy_;
	private int[][] trailXY_;
	private double waveRad_;
	private int waveLen_;

	public WaveGreen( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter, int t_option ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		maxH_ = maxW_ = 20;
		sizeH_ = sizeW_ = 24;

		waveRad_ = t_rad + Math.PI / 2;
		// Option 0 means the default radius of 15; any other value is used as the radius itself.
		waveLen_ = t_option == 0 ? 15 : t_option;

		trailXY_ = new int[2][4];

		// Prefilled with the spawn point so the trail never holds unset coordinates.
		for( int i = trailXY_[0].length - 1; i >= 0; --i ) {
			trailXY_[0][i] = t_x;
			trailXY_[1][i] = t_y;
		}
	}


	protected final void _myMove() {

		// The previous offset is removed before the new one is added, so offsets never pile up;
		// dx_ and dy_ start at 0.
		realX_ -= dx_;
		realY_ -= dy_;

		// The angle advances 20 degrees per count, one turn every 18 counts. At count 0, u = 0 and
		// the offset is waveLen_ along waveRad_, a quarter turn from the firing angle.
		double s = waveLen_ * Math.cos( count_ * 20 * DEG_TO_RAD );
		double u = waveLen_ * Math.sin( count_ * 20 * DEG_TO_RAD );

		dx_ = s * Math.cos( waveRad_ ) + u * Math.sin( waveRad_ );
		dy_ = s * Math.sin( waveRad_ ) - u * Math.cos( waveRad_ );

		realX_ += dx_;
		realY_ += dy_;

		// Shifts entries back one slot, so index 3 holds the position from three moves earlier.
		for( int i = trailXY_[0].length - 1; i > 0; --i ) {
			trailXY_[0][i] = trailXY_[0][i - 1];
			trailXY_[1][i] = trailXY_[1][i - 1];
		}

		trailXY_[0][0] = x_;
		trailXY_[1][0] = y_;
	}


	protected final void _myPaint( Graphics g ) {

		if( count_ > trailXY_[0].length ) {

			// Ghost radii are 24 / 3 = 8, then 8 * 2 / 3 = 5; the main ball uses 12 and then 8.
			int ballSize = sizeW_ / 3;

			g.setColor( new Color( 80, 240, 80 ) );
			g.fillOval( trailXY_[0][trailXY_[0].length - 1] - ballSize, trailXY_[1][trailXY_[1].length - 1] - ballSize, ballSize * 2, ballSize * 2 );

			ballSize = ballSize * 2 / 3;
			g.setColor( new Color( 100, 240, 100 ) );
			g.fillOval( trailXY_[0][trailXY_[0].length - 1] - ballSize - 2, trailXY_[1][trailXY_[1].length - 1] - ballSize - 2, ballSize * 2, ballSize * 2 );
		}

		int ballSize = sizeW_ / 2;
		g.setColor( new Color( 120, 240, 120 ) );
		g.fillOval( x_ - ballSize, y_ - ballSize, ballSize * 2, ballSize * 2 );

		ballSize = ballSize * 2 / 3;
		g.setColor( new Color( 150, 240, 150 ) );
		g.fillOval( x_ - ballSize - 3, y_ - ballSize - 3, ballSize * 2, ballSize * 2 );
	}
}
