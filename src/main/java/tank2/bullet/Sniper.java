/*
 * Homing bullet that turns 4 degrees toward the angle from _getRad every changeDirFreq_ moves,
 * then resets its speed. Its oval pulses between wide and tall, and it dies at count 400. rad_
 * stays within -PI..PI so the shorter-turn test compares angles in the same range.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Sniper extends Bullet{
	private final int MAX_SIZE = 20;
	private final int MIN_SIZE = 10;
	private double rad_;
	//Number of frames between direction corrections
	private int changeDirFreq_;
	private boolean isPlusW_;
	private final Color color_ = new Color(160, 0, 240);

	public Sniper(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int freq){
		super(x, y, rad, speed, type, power, shooter);
		sizeW_ = MAX_SIZE;
		sizeH_ = MIN_SIZE;
		maxW_  = 18;
		maxH_  = 8;
		//Normalize the angle to -PI..PI
		while(rad < -Math.PI) rad += Math.PI*2;
		while(rad > Math.PI)  rad -= Math.PI*2;
		rad_ = rad;
		// A frequency of 0 falls back to 10, which also keeps the modulo in _myMove from dividing
		// by zero.
		changeDirFreq_ = freq == 0 ? 10 : freq;
	}

	protected final void _myMove(){
		//Turn a little towards the target, taking the shorter way round
		if(count_ % changeDirFreq_ == changeDirFreq_-1){
			double diff = (_getRad(x_, y_) - rad_) ;
			final double CHANGE_VALUE = DEG_TO_RAD * 4;
			// A gap over PI means the other way round is shorter. For example, a heading of 170°
			// and a target of -170° give a diff of -340°, so rad_ grows and wraps past PI.
			if(Math.abs(diff) > Math.PI){
				if(diff > 0) rad_ -= CHANGE_VALUE;
				else rad_ += CHANGE_VALUE;
			}
			else{
				if(diff > 0) rad_ += CHANGE_VALUE;
				else rad_ -= CHANGE_VALUE;
			}
			while(rad_ < -Math.PI) rad_ += Math.PI*2;
			while(rad_ > Math.PI)  rad_ -= Math.PI*2;
			_setSpeed(rad_, speed_);
		}
		//Pulsate between wide and tall
		if(count_ % 2 == 0){
			// Width moves one step every two moves between 10 and 20, with height mirrored, so a
			// full pulse takes 40 moves. maxW_/maxH_ shift along with them, keeping the hit size 2
			// below the drawn size.
			if(isPlusW_){
				sizeW_++;
				maxW_++;
				sizeH_--;
				maxH_--;
				if(sizeW_ == MAX_SIZE) isPlusW_ = !isPlusW_;
			}
			else{
				sizeH_++;
				maxH_++;
				sizeW_--;
				maxW_--;
				if(sizeW_ == MIN_SIZE) isPlusW_ = !isPlusW_;
			}
		}
		if(count_ == 400){
			die();
		}
	}

	protected final void _myPaint(Graphics g){
		g.setColor(color_);
		g.fillOval(x_-sizeW_/2, y_-sizeH_/2, sizeW_, sizeH_);
	}
}
