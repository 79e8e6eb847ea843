package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class WaveGreen extends Bullet {

	private double dx_, dy_;
	private int[][] tmpXY;
	private double waveRad_;
	private int waveLen_;

	public WaveGreen( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter, int t_option ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		maxH_ = maxW_ = 20;
		sizeH_ = sizeW_ = 24;

		waveRad_ = t_rad + Math.PI / 2;
		// An option of 0 means the default radius of 15.
		waveLen_ = t_option == 0 ? 15 : t_option;

		tmpXY = new int[2][4];

		// The history starts filled with the start point, so every entry holds a real position.
		for( int i = tmpXY[0].length - 1; i >= 0; --i ) {
			tmpXY[0][i] = t_x;
			tmpXY[1][i] = t_y;
		}
	}


	protected final void _myMove() {

		// Last move's offset is removed before the new one is added, so the wave circles the
		// straight path without drifting from it.
		realX_ -= dx_;
		realY_ -= dy_;

		// The offset turns 20 degrees a move and repeats every 18 moves.
		double s = waveLen_ * Math.cos( count_ * 20 * DEG_TO_RAD );
		double u = waveLen_ * Math.sin( count_ * 20 * DEG_TO_RAD );

		// Rotates (s, u) into the frame set by waveRad_, a right angle from the heading.
		dx_ = s * Math.cos( waveRad_ ) + u * Math.sin( waveRad_ );
		dy_ = s * Math.sin( waveRad_ ) - u * Math.cos( waveRad_ );

		realX_ += dx_;
		realY_ += dy_;

		for( int i = tmpXY[0].length - 1; i > 0; --i ) {
			tmpXY[0][i] = tmpXY[0][i - 1];
			tmpXY[1][i] = tmpXY[1][i - 1];
		}

		tmpXY[0][0] = x_;
		tmpXY[1][0] = y_;
	}


	protected final void _myPaint( Graphics g ) {

		// The trailing ball shows only once the history holds past positions.
		if( count_ > tmpXY[0].length ) {

			int blueBallSize = sizeW_ / 3;

			g.setColor( new Color( 80, 240, 80 ) );
			g.fillOval( tmpXY[0][tmpXY[0].length - 1] - blueBallSize, tmpXY[1][tmpXY[1].length - 1] - blueBallSize, blueBallSize * 2, blueBallSize * 2 );

			blueBallSize = blueBallSize * 2 / 3;
			g.setColor( new Color( 100, 240, 100 ) );
			g.fillOval( tmpXY[0][tmpXY[0].length - 1] - blueBallSize - 2, tmpXY[1][tmpXY[1].length - 1] - blueBallSize - 2, blueBallSize * 2, blueBallSize * 2 );
		}

		int blueBallSize = sizeW_ / 2;
		g.setColor( new Color( 120, 240, 120 ) );
		g.fillOval( x_ - blueBallSize, y_ - blueBallSize, blueBallSize * 2, blueBallSize * 2 );

		blueBallSize = blueBallSize * 2 / 3;
		g.setColor( new Color( 150, 240, 150 ) );
		g.fillOval( x_ - blueBallSize - 3, y_ - blueBallSize - 3, blueBallSize * 2, blueBallSize * 2 );
	}
}
