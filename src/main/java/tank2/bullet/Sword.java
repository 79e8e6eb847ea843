/*
 * Short-lived sword bullet of type 10 or 11. It uses one of eight shared prebuilt frames when its
 * angle is a multiple of 45 degrees; any other angle gets its own rotated copy. It dies once
 * count_ passes 25, and type 10 reports its damage push from its own displacement.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;

public final class Sword extends Bullet {

	private int dir_;

	public Sword( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		// One call fills the frames for both types 10 and 11, so the first sword of either type
		// builds them.
		if( image__[type_] == null ) {
			initImages();
		}

		int degRad = (int)( t_rad * RAD_TO_DEG );
		// Taken into 0..359, so -90 degrees uses the frame of 270.
		degRad = ( degRad % 360 + 360 ) % 360;

		if( degRad % 45 == 0 ) {
			// For an exact multiple of 45, adding 1 does not change the quotient, so 270 gives
			// frame 271 / 45 = 6.
			dir_ = ( degRad + 1 ) / 45;
		}
		else {
			// Non-diagonal angles are rotated exactly once here; _myPaint draws this image
			// whenever images_ is non-null.
			images_ = new Image[1][1];
			images_[0][0] = ImageFuncs.getRotatedImage( image__[type_][0], t_rad, Color.BLACK, Color.BLACK, game__ );
		}

		sizeH_ = sizeW_ = 10;
		maxH_ = maxW_ = 26;

		if( t_type != 10 )
			isAvoidDamageCount_ = true;
		deadCount_ = 20;

		burstType_ = 6;
	}


	/**
	 * Builds eight frames per type from two 40-pixel sheet cells. Frames 0 and 1 are the cell and
	 * its 45-degree turn. Each later pair is the previous pair passed through ROTATE_270, giving
	 * frames 2 to 7. Errors are printed, not rethrown.
	 */
	public static void initImages() {

		if( image__[10] != null )
			return;

		try {
			Image[][] sheet = tank2__.loadImages( "tank2/resource/image/bullet10.png", 0, 0, 40, 40 );

			image__[10] = new Image[8];
			image__[10][0] = sheet[0][0];
			image__[10][1] = ImageFuncs.getRotatedImage( sheet[0][0], Math.PI / 4, Color.BLACK, Color.BLACK, game__ );

			for( int i = 0; i < 3; ++i ) {
				image__[10][i * 2 + 2] = ImageFuncs.getRotatedImage( image__[10][i * 2    ], ImageFuncs.ROTATE_270 );
				image__[10][i * 2 + 3] = ImageFuncs.getRotatedImage( image__[10][i * 2 + 1], ImageFuncs.ROTATE_270 );
			}

			image__[11] = new Image[8];
			image__[11][0] = sheet[1][0];
			image__[11][1] = ImageFuncs.getRotatedImage( sheet[1][0], Math.PI / 4, Color.BLACK, Color.BLACK, game__ );

			for( int i = 0; i < 3; ++i ) {
				image__[11][i * 2 + 2] = ImageFuncs.getRotatedImage( image__[11][i * 2    ], ImageFuncs.ROTATE_270 );
				image__[11][i * 2 + 3] = ImageFuncs.getRotatedImage( image__[11][i * 2 + 1], ImageFuncs.ROTATE_270 );
			}
		}
		catch( Exception e ) { e.printStackTrace(); }
	}


	protected final void _myMove() {

		// The isDeading_ check makes die run only once, while super._myMove still runs on every
		// call.
		if( count_ > 25 && !isDeading_ ) die();
		super._myMove();
	}


	public int getDamageSpeedX( GameCharacter t_gc ) {

		// Integer halving of the move since tmpX_; for example x_ = 110 and tmpX_ = 100 give 5.
		return type_ == 10 ? ( x_ - tmpX_ ) / 2 : super.getDamageSpeedX( t_gc );
	}
	public int getDamageSpeedY( GameCharacter t_gc ) {

		return type_ == 10 ? ( y_ - tmpY_ ) / 2 : super.getDamageSpeedY( t_gc );
	}


	protected final void _myPaint( Graphics g ) {

		// Drawn 20 pixels up and left of the bullet position.
		if( images_ == null )
			g.drawImage( image__[type_][dir_], x_ - 20, y_ - 20, null );
		else
			g.drawImage( images_[0][0], x_ - 20, y_ - 20, null );
	}
}
