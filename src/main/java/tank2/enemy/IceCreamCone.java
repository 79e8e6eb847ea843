/*
 * Enemy that slides diagonally and bounces off blocks and field edges. tmpSpeedX_/tmpSpeedY_ keep
 * the last velocity, so _isAttackBlocks can step back and reverse even when a block hit leaves
 * speedX_ or speedY_ at zero.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Block;
import tank2.Enemy;

/**
 * 敵「IcecreamCone」
 */
public final class IceCreamCone extends Enemy {
	// instance--------------------------
	private double tmpSpeedX_, tmpSpeedY_;

	// constructor-----------------------
	public IceCreamCone(final int x, final int y, final int type){
		super(32, x, y, type);
		// 位置補正
		sizeW_ = 32;	sizeH_ = 60;	maxW_ = 30;		maxH_ = 56;

		// 性能複写
		damage_   = 65;
		speed_    = 4.1;

		// 頭脳設定
		_setSpeed((random_.nextInt(4)*90+45)*DEG_TO_RAD, speed_);		// 速度設定（斜め45度方向）
		// nextInt(4)*90+45 yields 45, 135, 225 or 315 degrees, so both velocity components start
		// nonzero.
		tmpSpeedX_ = speedX_;			tmpSpeedY_ = speedY_;

		// 戦闘力設定
			// 守備熟練度
		setGuardRate(GUARD_FLAME, 0.3);		setGuardRate(GUARD_APPLE, 2.0);
		setGuardRate(GUARD_BOOMERANG, 1.8);

		// image
		images_ = new Image[2][1];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy"+type+".png");
		images_[1] = _getDamagedImage(images_[0]);
	}

	// method----------------------------
	// 攻撃
	@Override
	protected int  _isAttackBlocks(Block[] blocks){
		if(super._isAttackBlocks(blocks) != -1){
			// ブロックに当たったら一歩戻り，止まった方向を反転
			setXY( (int)(x_-tmpSpeedX_),  (int)(y_-tmpSpeedY_) );
			// A zeroed component marks the blocked axis; it restarts opposite the saved sign at
			// nextInt(30, 50)/10.0, roughly 3 to 5 per step.
			if(speedX_ == 0)
				speedX_ = tmpSpeedX_ = -(tmpSpeedX_>0?1:-1) * random_.nextInt(30, 50)/10.0;
			if(speedY_ == 0)
				speedY_ = tmpSpeedY_ = -(tmpSpeedY_>0?1:-1) * random_.nextInt(30, 50)/10.0;
		}else{
			// 画面端で反転
			if(x_<32+sizeW_/2 || 608-32-sizeW_/2<x_)
				speedX_ = tmpSpeedX_ = (x_<32+sizeW_/2?1:-1) * random_.nextInt(30, 50)/10.0;
			// Limits lie 32 plus half the size in from 0 and 608, so x stays in 48..560 and y in
			// 62..546 for this 32x60 size; the new random speed points back inward.
			if(y_<32+sizeH_/2 || 608-32-sizeH_/2<y_)
				speedY_ = tmpSpeedY_ = (y_<32+sizeH_/2?1:-1) * random_.nextInt(30, 50)/10.0;
		}
		return -1;
	}

	// 描写
	@Override
	protected final void _myPaint(final Graphics G){
		G.drawImage(images_[isDamaging() ? 1 : 0][0], x_-sizeW_/2, y_-sizeH_/2, null);
	}
}
