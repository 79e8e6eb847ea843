/*
 * A leg piece of the spider boss, tied to the Spider passed in at construction. It passes every
 * hit it takes on to that Spider. Outside calls to setDamaging and setNoAttack switch its damaged
 * look and its maxW_. When bursting, it draws the big burst only until count_ reaches deadCount_.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;
import tank2.GameCharacter;

import useful.ImageFuncs;
import useful.RateFilter;

/**
 * スパイダーの足
 *
 */
public final class SpiderLeg extends Enemy {//--------------------------------------------------------------------------

	/** 本体となるスパイダー */
	private Spider spider_;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param cx  中の中心のX座標
	 * @param cy  中の中心のY座標
	 * @param spider  本体となるスパイダー
	 */
	public SpiderLeg(int cx, int cy, Spider spider) {//------------------------------------------
		super(10000, cx, cy, 206);

		sizeW_ = 28;
		sizeH_ = 80;
		// maxW_ starts at 0 here; setNoAttack(false) later sets it to 24.
		maxW_  = 0;
		maxH_  = 80;

		powerRate_ = 2.2;
		damage_ = 30;

		isThroughBlock_ = true;
		isNoOut_ = true;
		isNoGoOut_ = false;
		deadCount_ = 260;

		damageCountMax_ = 120;
	
		spider_ = spider;

		//----- イメージの生成 -----
		{
			images_ = new Image[2][1];
			images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type_ + ".png");
			// images_[1] is a RateFilter copy of the base image, which _myPaint shows while
			// isDamaging() is true.
			RateFilter filter = new RateFilter(1.4, 0.3, 0.3);
			images_[1] = ImageFuncs.getFilteredImage(images_[0], filter);
		}
	}

	/**
	 * ダメージを受けるとき
	 */
	@Override
	protected void _damaged(int damagePow, GameCharacter shooter) {//--------------------------------
		// The leg keeps no damage of its own; the hit goes to the owning Spider with the same
		// power and shooter.
		spider_._damaged(damagePow, shooter);
	}

	/**
	 * ダメージ状態に設定する
	 * @param count  エネミーのダメージカウンタ
	 */
	public void setDamaging(int count) {//---------------------------------------------------------
		// Writing damageCount_ directly lets a caller put the leg in the damaged state, so
		// _myPaint switches to images_[1].
		damageCount_ = count;
	}

	/**
	 * 攻撃の可否を設定する
	 * @param isNoAttack  攻撃しないのならtrue
	 */
	public void setNoAttack(boolean isNoAttack) {//----------------------------------------------------
		maxW_  = (isNoAttack) ? 0 : 24;
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//--------------------------------------------------------------
		g.drawImage(images_[(isDamaging()) ? 1 : 0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
	}

	/**
	 * 破裂する際の特殊描画
	 */
	@Override
	protected void _burst(Graphics g) {//----------------------------------------------------------
		// With deadCount_ set to 260 in the constructor, the big burst is drawn only while count_
		// is below 260.
		if(count_ < deadCount_) _bigBurst(g);
	}
}//------------------------------------------------------------------------------------------
