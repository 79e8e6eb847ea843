/*
 * One bullet of a staggered group of six that flies out from its firing point along rad_ while
 * swaying from side to side. A counter for each kind of shooter numbers each bullet 0-5. That
 * number sets the sway side, the image and hit sizes, and a negative starting count that delays
 * the bullet. The inherited speed is zeroed, so all motion comes from offsets passed to the
 * overridden setXY. All instances draw from three images kept in slot 18.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Spiral extends Bullet{
	//Shot counters (type 18 and others)
	private static int shotNumber__;
	private static int enemyShotNumber__;
	private double rad_;
	//Side of the wave
	private int sign_;
	//Starting point; positions are set relative to it
	private int baseX_, baseY_;
	//Number of this shot (0-5)
	private int shotNumber_;

	public Spiral(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		speedX_ = speedY_ = 0;
		baseX_ = x;
		baseY_ = y;
		isAvoidDamageCount_ = true;
		rad_ = rad;
		deadCount_ = 30;

		//Shared images in three sizes, built once
		if(image__[18] == null){
			image__[18] = new Image[3];

			try{
				final int SIZE = 30;
				final BufferedImage BIMAGE = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
				final int PIXEL_NUMBER = SIZE * SIZE;
				int[] pixels = new int[PIXEL_NUMBER];
				final double CHECK_NUMBER = SIZE * SIZE / 4;
				for(int i = PIXEL_NUMBER-1; i >= 0; i--){
					int sx = (i % SIZE) - SIZE / 2;
					int sy = (i / SIZE) - SIZE / 2;
					double check = sx*sx + sy*sy;
					if(check > CHECK_NUMBER) pixels[i] = 0;
					else{
						// Green falls from 255 at the center to 35 at the edge, blue is half of
						// green, and red is full with alpha 204. The result is a disc that runs
						// from pale yellow to red.
						int g  = (int)(255 - ((255-35)*(check / CHECK_NUMBER)));
						int b  = g/2;
						pixels[i] = (204 << 24) + (255 << 16) + (g << 8) + b;
					}
				}
				BIMAGE.setRGB(0, 0, SIZE, SIZE, pixels, 0, SIZE);

				image__[18][0] = BIMAGE;
				image__[18][1] = BIMAGE.getScaledInstance(SIZE-5, SIZE-5, Image.SCALE_SMOOTH);
				image__[18][2] = BIMAGE.getScaledInstance(SIZE-10, SIZE-10, Image.SCALE_SMOOTH);
				tank2__.waitImageLoading(image__[18]);
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		// Type 18 and other types use separate counters, so each stream numbers its bullets 0-5 on
		// its own and restarts every sixth bullet.
		shotNumber_ = type_ == 18 ? (shotNumber__++)%6 : (enemyShotNumber__++)%6;
		sign_ = (shotNumber_ % 2 == 0) ? -1 : 1;
		// Numbers 0-1, 2-3 and 4-5 get drawn sizes 15, 12 and 10 and hit sizes 26, 21 and 16. Even
		// numbers sway to one side and odd numbers to the other.
		sizeW_ = sizeH_ = (30 - (shotNumber_/2)*5) / 2;
		maxW_  = maxH_  = 26 - (shotNumber_/2)*5;
		//Delay the start of later shots
		count_ = -((shotNumber_+2)/2) * 10;
	}

	protected final void _myMove(){
		if(count_ < 0 || isDeading_) return;
		final double WAVE_RAD = (count_*10) * DEG_TO_RAD;
		double baseContactX = (count_*speed_);
		// Sway amplitude is 20, 17 or 14 pixels for numbers 0, 1 and 2. WAVE_RAD grows 10 degrees
		// per count, so one sway lasts 36 counts.
		double contactX = sign_ * (20 - (6*shotNumber_)/2) * Math.sin(WAVE_RAD);
		setXY(
			(int)((baseContactX * Math.cos(rad_)) + contactX*Math.sin(rad_)),
			(int)((baseContactX * Math.sin(rad_)) - contactX*Math.cos(rad_))
		);
	}

	//Takes an offset from the starting point
	public void setXY(int x, int y){
		// Offset 0,0 is ignored. Count 0 always produces it, since both the distance and sin 0 are
		// zero, so the bullet keeps its starting point.
		if(isDeading_ || (x == 0 && y == 0)) return;
		x_ = baseX_ + x;
		realX_ = x_;
		y_ = baseY_ + y;
		realY_ = y_;
	}

	protected final void _myPaint(Graphics g){
		if(count_ < 0) return;
		// The index is the size group, and the offsets 15, 13 and 10 roughly center the 30, 25 and
		// 20 pixel images. Starting counts are -10, -10, -20, -20, -30 and -30, and both _myMove
		// and _myPaint skip while the count is negative.
		g.drawImage(image__[18][shotNumber_/2], x_-15+5*(shotNumber_/2)/2, y_-15+5*(shotNumber_/2)/2, null);
	}
}
