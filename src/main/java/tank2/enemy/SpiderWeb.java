/*
 * A web blob that drifts along a fixed angle while slowing to a stop, shakes sideways when hit,
 * and dies once count_ passes 500. A Bullet of any type but 12 or 13 that hits it is destroyed and
 * fired back from where it was, faster than it came. Every other hit hurts the web as usual.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.Enemy;
import tank2.GameCharacter;

/**
 * スパイダーが発した糸の塊
 * 打たれると弾を撃ち返す
 *
 */
public final class SpiderWeb extends Enemy {//--------------------------------------------------------------------------

	/** 進行方向の角度 */
	private double rad_;

	/** 被弾時に与えるx座標のオフセット */
	private double xOffset_;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param x   発射元のX座標
	 * @param y   発射元のY座標
	 * @param type 敵味方の種類
	 * @param rad  進行方向の角度
	 */
	public SpiderWeb(int x, int y, int type, double rad) {//---------------------------------------------
		super(1, x, y, type);

		sizeH_ = 60;
		sizeW_ = 60;
		maxH_  = 50;
		maxW_  = 50;

		rad_ = rad;
		// The start speed is nextInt(30, 60) tenths, so 45 gives 4.5. _myMove cuts it by 0.06 per
		// frame, and 4.5 reaches 0 after 75 frames.
		speed_ = (random_.nextInt(30, 60) / 10.0);

		burstType_ = 6;

		_bulletReady(20, 1);
		burstSound_ = "";

		damage_ = 20;

		//----- イメージの生成 -----
		{
			images_ = new Image[1][1];
			images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type + ".png");
		}
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected final void _myMove() {//----------------------------------------------------------------------
		if(speed_ > 0.0){
			speed_ -= 0.06;
			if (speed_ < 0.0) speed_ = 0.0;
			_setSpeed(rad_, speed_);
		}

		// Each frame flips the shake offset's sign and takes 0.3 off its size: 20, -19.7, 19.4 and
		// so on. _myPaint truncates the offset to int, so sizes under 1 draw with no shift.
		if(xOffset_ > 0.0) xOffset_ = -(xOffset_ - 0.3);
		else if(xOffset_ < 0.0) xOffset_ = -(xOffset_ + 0.3);

		if(count_ > 500) die();
	}

	/**
	 * ダメージを受けるとき
	 */
	@Override
	protected void _damaged(int damagePow, GameCharacter shooter) {//--------------------------------
		if(shooter instanceof Bullet && shooter.getType() != 12 && shooter.getType() != 13){
			// Copying the bullet's type into bulletType_ makes the returned shot the same kind as
			// the one that hit.
			bulletType_ = shooter.getType();
			double speedX = -shooter.getSpeedX(), speedY = -shooter.getSpeedY();
			double rad = _getRad(x_, y_);
			rad += random_.nextSignInt(20) * DEG_TO_RAD;
			// The return speed is the web's own speed plus 1.2 times the incoming bullet's speed,
			// so a bullet moving (3, 4) at a stopped web comes back at 6.0.
			bulletSpeed_ = speed_ + 1.2 * Math.sqrt(speedX * speedX + speedY * speedY);
			_shot(shooter.getX(), shooter.getY(), rad);
			shooter.kill();
			xOffset_ = 20.0;
			tank2__.playSound("bowann");
		}
		else super._damaged(damagePow, shooter);
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//--------------------------------------------------------------
		g.drawImage(images_[0][0], x_ - sizeW_ / 2 + (int)xOffset_, y_ - sizeH_ / 2, null);
	}
}//------------------------------------------------------------------------------------------
