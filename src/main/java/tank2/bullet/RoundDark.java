package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;

public final class RoundDark extends Bullet{
	//Counter used to number the eight bullets of a ring
	private static int number__;
	//Shared rotation angle of the ring
	private static double roundRad__;
	//Position of this bullet in the ring (0-7)
	private int number_;
	private Image[] plasmaImages_;
	private int sparkIdx_;
	private int sparkDx_, sparkDy_;
	//Distance from the ring center
	private double length_;
	//0: closing in, 1: following, 2: collapsing on the fixed center
	private int phase_;
	//Ring center fixed for phase 2
	private int baseX_, baseY_;

	public RoundDark(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		sizeH_ = sizeW_ = 36;
		maxH_  = maxW_  = sizeH_ - 8;
		burstType_ = 7;
		// A ring's eight bullets must be created in sequence. Number 0 picks a random angle for
		// the whole ring, and the others sit 45 degrees apart.
		number_ = (number__++) % 8;
		if(number_ == 0) roundRad__ = DEG_TO_RAD * random_.nextInt(360);
		speedX_ = speedY_ = 0;
		// Starting at 608 pixels and closing 2.8 per frame, the bullet reaches 160 after 160
		// frames.
		length_ = 608;
		_setXY();
		isThroughBlock_ = true;
		isNoOut_ = true;
		_initImages();
	}

	private void _initImages(){
		final int SIZE_W = sizeW_;
		final int SIZE_H = sizeW_;
		BufferedImage bimage = new BufferedImage(SIZE_W, SIZE_H, BufferedImage.TYPE_INT_ARGB);
		final int PIXEL_NUMBER = SIZE_W * SIZE_H;
		int[] pixels = new int[PIXEL_NUMBER];
		final double CHECK_NUMBER = SIZE_W * SIZE_W / 4;
		for(int i = PIXEL_NUMBER-1; i >= 0; i--){
			int sx = (i % SIZE_W) - SIZE_W / 2;
			int sy = (i / SIZE_H) - SIZE_H / 2;
			double check = sx*sx + sy*sy;
			if(check > CHECK_NUMBER){
				pixels[i] = 0;
			}
			else{
				//Red disc that fades out towards the edge
				double level = 1 - check / CHECK_NUMBER;
				int baseG = (int)(800 * level) - 545;
				if(baseG < 0) baseG = 0;
				// Alpha falls from 210 at the center to 0 at the edge, with red fixed at 192.
				pixels[i] = ((int)(210 * level) << 24) + (192 << 16);
			}
		}

		bimage.setRGB(0, 0, SIZE_W, SIZE_H, pixels, 0, SIZE_W);

		images_ = new Image[1][1];
		images_[0][0] = bimage;
		plasmaImages_ = game__.getMine().getPlasmaImages();
	}

	private void _setXY(){
		// In phase 2 the center stays where the player was on the last following frame.
		final int centerX = phase_ == 2 ? baseX_ : game__.getMine().getX();
		final int centerY = phase_ == 2 ? baseY_ : game__.getMine().getY();
		double rad = roundRad__ + Math.PI/4 * number_;
		setXY(centerX + (int)(length_ * Math.cos(rad)), centerY + (int)(length_ * Math.sin(rad)));
	}

	protected final void _myMove(){
		if(phase_ == 0){
			//Only the first bullet turns the shared angle
			if(number_ == 0) roundRad__ -= 0.04;
			if(length_ > 160) length_ -= 2.8;
			else{
				length_ = 160;
				phase_ = 1;
				count_ = 0;
			}
			_setXY();
		}
		else if(phase_ == 1){
			// count_ restarts at 0 in this phase. The ring follows the player for 46 frames, then
			// holds still until frame 80.
			if(count_ < 46){
				if(number_ == 0) roundRad__ -= 0.02;
				_setXY();
				baseX_ = game__.getMine().getX();
				baseY_ = game__.getMine().getY();
			}
			if(count_ == 80) phase_ = 2;
		}
		else if(phase_ == 2){
			// Shrinking 2 pixels per frame, the ring goes from 160 to 0 in 80 frames.
			length_ -= 2;
			_setXY();
			if(length_ <= 0) die();
		}

		//Update the spark every 2 frames
		if(count_ % 2 == 0){
			sparkIdx_ = random_.nextInt(8);
			sparkDx_  = random_.nextSignInt(3);
			sparkDy_  = random_.nextSignInt(3);
		}
	}

	protected final void _myPaint(Graphics g){
		g.drawImage(images_[0][0], x_-sizeW_/2, y_-sizeH_/2, null);
		g.drawImage(plasmaImages_[sparkIdx_], x_+sparkDx_-18, y_+sparkDy_-18, null);
	}
}
