/*
 * Slows along its firing angle until its speed reaches zero. It then aims once, along the angle
 * _getRad gives for its current position, and flies on at its original speed. It dies at count
 * 400. It is drawn as two triangles in two close shades, yellowish for type 36 and red otherwise.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class OldSniper extends Bullet{
	private double rad_;
	//Speed used once the bullet starts aiming
	private double baseSpeed_;
	//True while the bullet is still slowing down before aiming
	private boolean isPreparing_;
	private final Color COLOR;
	private final Color SHADOW_COLOR;

	public OldSniper(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		sizeW_ = 16;
		sizeH_ = 22;
		maxW_  = sizeW_-4;
		maxH_  = sizeH_-4;
		rad_ = rad;
		baseSpeed_ = speed;
		isPreparing_ = true;
		burstType_ = 6;

		if(type == 36){
			COLOR        = new Color(220, 220, 100);
			SHADOW_COLOR = new Color(210, 210,  90);
		}
		else{
			COLOR        = new Color(240,   0,   0);
			SHADOW_COLOR = new Color(230,   0,   0);
		}
	}

	protected final void _myMove(){
		if(isPreparing_){
			speed_ -= 0.1;
			// Speed drops 0.1 per move, so a starting speed of 3 runs out after about 30 moves.
			// The aim happens only once, because isPreparing_ is false afterwards.
			if(speed_ <= 0){
				isPreparing_ = false;
				_setSpeed(_getRad(x_, y_), baseSpeed_);
			}
			else{
				_setSpeed(rad_, speed_);
			}
		}
		if(count_ == 400) die();
	}

	protected final void _myPaint(Graphics g){
		// There are five points: top, left, bottom, top and right. Indexes 0-2 form the left
		// triangle and 2-4 the right one, and both share the vertical center line.
		final int[][] xy = {
			{ 0,  -sizeW_/2,         0, 0,  sizeW_/2},
			{-sizeH_/2,           0,   sizeH_/2, -sizeH_/2, 0}
		};
		int[][] first_xy  = new int[2][3];
		int[][] second_xy = new int[2][3];
		for(int i = first_xy[0].length-1; i >= 0; i--){
			first_xy[0][i]  = x_ + xy[0][i];
			first_xy[1][i]  = y_ + xy[1][i];
			second_xy[0][i] = x_ + xy[0][i+2];
			second_xy[1][i] = y_ + xy[1][i+2];
		}
		g.setColor(COLOR);
		g.fillPolygon(first_xy[0], first_xy[1], first_xy[0].length);
		g.setColor(SHADOW_COLOR);
		g.fillPolygon(second_xy[0], second_xy[1], second_xy[0].length);
	}
}
