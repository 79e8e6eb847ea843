/*
 * Bullet that appears at rest, then aims at a target after a random wait. Option 0 simply waits
 * and then sets its speed. Other options first drift outward from the spawn point along one of
 * eight angles, slowing until stopped. They then restart count_, wait again, aim, and keep
 * speeding up. A glowing disc and a shared plasma frame, re-picked every second move, are drawn at
 * the current spot.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;

public final class TimerBullet extends Bullet {

	/**
	 * Shared by all instances; each non-zero-option bullet takes the next 45-degree step, wrapping
	 * after eight (0, π/4, ..., 7π/4, then 0).
	 */
	private static int number__;

	private final int waitCount_;
	private final int option_;
	private double rad_;
	private double tmpSpeed_;
	private double length_;
	private int baseX_, baseY_;
	private boolean isGo_;
	private Image[] plasmaImages_;
	private int sparkIdx_, sparkDx_, sparkDy_;

	public TimerBullet( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter, int t_option ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		sizeH_ = sizeW_ = 10;
		maxH_ = maxW_ = 32;

		burstType_ = 6;

		option_ = t_option;
		// Velocity is zeroed so the bullet holds still, and the requested speed is kept for the
		// later launch.
		speedY_ = speedX_ = 0;
		tmpSpeed_ = t_speed;

		if( t_option == 0 ) {
			waitCount_ = random_.nextInt( 80, 200 );
		}
		else {
			waitCount_ = random_.nextInt( 20, 90 );
			isThroughBlock_ = isNoOut_ = true;
			rad_ = number__++ % 8 * Math.PI / 4;
			baseX_ = x_;
			baseY_ = y_;
		}

		_initImages();
	}


	/**
	 * Paints a 40-pixel disc (size = 10 * 4, r2 = 1600 / 4 = 400) whose alpha falls with squared
	 * distance. The center gets 210; at distance 10 it gets 210 * (1 - 100 / 400) = 157; pixels
	 * outside the radius stay transparent.
	 */
	private void _initImages() {

		int size = sizeW_ * 4;
		BufferedImage b_img = new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB );

		int imageSize = size * size;
		int[] colorArray = new int[imageSize];

		double r2 = size * size / 4;

		for( int i = imageSize - 1; i >= 0; --i ) {

			int x = i % size - size / 2;
			int y = i / size - size / 2;

			double length = x * x + y * y;
			if( length > r2 ) colorArray[i] = 0;
			else                 colorArray[i] = (int)( 210 * ( 1 - length / r2 ) ) << 24 | 255 << 16 | 255 << 8 | 119;
		}
		b_img.setRGB( 0, 0, size, size, colorArray, 0, size );

		images_ = new Image[1][1];
		images_[0][0] = b_img;

		plasmaImages_ = game__.getMine().getPlasmaImages();
	}


	protected final void _myMove() {

		if( option_ == 0 ) {
			if( count_ == waitCount_ )
				_setSpeed( _getRad( x_, y_ ) + random_.nextSignInt( 22 ) * DEG_TO_RAD, speed_ );
		}
		else {
			if( isGo_ == false ) {

				// Outward phase: the step shrinks by 0.04 each move, so the spiral slows to a
				// halt.
				speed_ -= 0.04;
				length_ += speed_;
				// π/1800 is a tenth of a degree per move, giving a slow curl.
				rad_ += Math.PI / 1800;

				x_ = baseX_ + (int)( length_ * Math.cos( rad_ ) );
				y_ = baseY_ + (int)( length_ * Math.sin( rad_ ) );
				setXY( x_, y_ );

				if( speed_ <= 0 ) {
					speed_ = tmpSpeed_ * 1.2;
					// Restarting count_ measures waitCount_ from the end of the drift, not from
					// spawn.
					count_ = 0;
					isGo_ = true;
				}
			}
			else {
				// Aims once at exactly waitCount_; afterwards rad_ stays fixed while speed grows
				// by 0.04 per move.
				if( count_ == waitCount_ ) {
					rad_ = _getRad( x_, y_ ) + random_.nextSignInt( 26 ) * DEG_TO_RAD;
					_setSpeed( rad_, speed_ );
				}
				else if( count_ > waitCount_ ) {
					speed_ += 0.04;
					_setSpeed( rad_, speed_ );
				}

				if( count_ > 200 )
					isNoOut_ = false;
			}
		}

		// Re-picked on even counts only, so each spark frame and jitter is held for two moves.
		if( count_ % 2 == 0 ) {
			sparkIdx_ = random_.nextInt( 8 );
			sparkDx_ = random_.nextSignInt( 3 );
			sparkDy_ = random_.nextSignInt( 3 );
		}
	}


	protected final void _myPaint( Graphics g ) {

		g.drawImage( images_[0][0], x_ - sizeW_ * 2, y_ - sizeH_ * 2, null );

		int coef = 18;

		// The spark frame is offset by 18 pixels plus a random jitter around the bullet position.
		g.drawImage( plasmaImages_[sparkIdx_], x_ + sparkDx_ - coef, y_ + sparkDy_ - coef, null );
	}
}
