/*
 * Blade bullet that keeps its firing direction and speeds up by 0.2 per move. Types 2, 22 and 51
 * are small and use 20-pixel frames; all others are large, and type 3 gets the widest maxW_. All
 * types share eight frames per image set, picked by rounding the angle to the nearest 45 degrees.
 * Type 51 alone builds a filtered private copy, and only it passes releaseResources on to Bullet.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;
import useful.RateFilter;
import useful.SwapFilter;

public final class WindCutter extends Bullet {

	private double coefSpeedX_, coefSpeedY_;
	private int dir_;
	private int imageType_;

	///////////////////////////////////////////////////////////////////////////
	// Constractor
	public WindCutter( int t_x, int t_y, double t_rad, double t_speed, int t_type, int t_power, GameCharacter t_shooter ) {

		super( t_x, t_y, t_rad, t_speed, t_type, t_power, t_shooter );

		int degRad = (int)( t_rad * RAD_TO_DEG ) % 360;

		while( degRad < 0 )
			degRad += 360;
		// The extra 22.5 rounds to the nearest 45 degrees: 30 gives 53.5 / 45 = frame 1, 20 gives
		// frame 0, and 350 gives 8, which % 8 wraps to 0.
		dir_ = (int)( ( degRad + 1 + 22.5 ) / 45 ) % 8;

		// Unit direction kept so _myMove can rescale the velocity without recomputing
		// trigonometry.
		coefSpeedX_ = Math.cos( t_rad );
		coefSpeedY_ = Math.sin( t_rad );

		// image__[2] is assigned last, so once it is set both frame sets are complete; a failed
		// load leaves it null, and the next bullet tries again.
		if( image__[2] == null ) {
			try {
				Image tmpImage = tank2__.loadImage( "tank2/resource/image/bullet3.png" );

				image__[3] = new Image[8];
				image__[3][0] = tmpImage;
				image__[3][1] = ImageFuncs.getRotatedImage( tmpImage, Math.PI / 4, Color.BLACK, Color.BLACK, game__ );
				for( int i = 0; i < 3; ++i ) {
					image__[3][i * 2 + 2] = ImageFuncs.getRotatedImage( image__[3][i * 2], ImageFuncs.ROTATE_270 );
					image__[3][i * 2 + 3] = ImageFuncs.getRotatedImage( image__[3][i * 2 + 1], ImageFuncs.ROTATE_270 );
				}
				// Small frames are 20-by-20 scaled copies of the large ones; getScaledInstance
				// images may not be ready at once, so they go through waitImageLoading.
				image__[2] = new Image[image__[3].length];
				for( int i = 0; i < image__[3].length; ++i )
					image__[2][i] = image__[3][i].getScaledInstance( 20, 20, Image.SCALE_SMOOTH );

				tank2__.waitImageLoading( image__[2] );
			}
			catch( Exception e ) { e.printStackTrace(); }
		}

		if( t_type == 2 || t_type == 22 || t_type == 51 ) {
			sizeH_ = sizeW_ = 5;
			maxH_ = maxW_ = 18;
			burstType_ = 2;
			imageType_ = 2;
		}
		else {
			sizeH_ = sizeW_ = 15;
			if( t_type == 3 )
				maxH_ = maxW_ = 56;
			else
				maxH_ = maxW_ = 42;
			burstType_ = 3;
			imageType_ = 3;
			isAvoidDamageCount_ = true;
		}

		// Two filters are applied in turn, and the intermediate array is flushed once images_[0]
		// holds the final frames.
		if( t_type == 51 ) {
			images_ = new Image[1][];
			Image[] tmpImage = ImageFuncs.getFilteredImage( image__[imageType_], new SwapFilter( 2, 1, 0 ) );
			images_[0] = ImageFuncs.getFilteredImage( tmpImage, new RateFilter( 1.3, 0.7, 0.7 ) );
			for( int i = 0; i < tmpImage.length; ++i )
				tmpImage[i].flush();
		}
	}


	protected final void _myMove() {

		// super._myMove runs before the increase, so it uses the speed set on the previous call.
		super._myMove();

		speed_ += 0.2;
		speedX_ = speed_ * coefSpeedX_;
		speedY_ = speed_ * coefSpeedY_;
	}


	public int getDamageSpeedX( GameCharacter t_gc ) {

		// Only type 2 uses halved displacement since tmpX_; other types defer to Bullet.
		return type_ == 2 ? ( x_ - tmpX_ ) / 2 : super.getDamageSpeedX( t_gc );
	}


	public int getDamageSpeedY( GameCharacter t_gc ) {

		return type_ == 2 ? ( y_ - tmpY_ ) / 2 : super.getDamageSpeedY( t_gc );
	}

	///////////////////////////////////////////////////////////////////////////
	// Paint the image
	protected final void _myPaint( Graphics g ) {

		if( type_ == 51 ) {
			g.drawImage( images_[0][dir_], x_ - sizeW_ * 2, y_ - sizeH_ * 2, null );
		}
		else
			g.drawImage( image__[imageType_][dir_], x_ - sizeW_ * 2, y_ - sizeH_ * 2, null );
	}
	///////////////////////////////////////////////////////////////////////////


	public void releaseResources() {
		// Only type 51 creates images_ of its own; the other types use the shared static frames.
		if( type_ == 51 )
			super.releaseResources();
	}
}
