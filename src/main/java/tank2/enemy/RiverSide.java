/*
 * Invisible controller that spawns two side gun enemies and dies once both are destroyed. _myMove
 * tracks which gun died first, and _deadAction drops an item where the other gun was. It is never
 * drawn and has no burst effect.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;
import tank2.Item;

public final class RiverSide extends Enemy{
	private SideGuns guns1_,guns2_;
	private boolean isGunDead_;

	public RiverSide(int type){
		super(700,1,1,type);

		isThroughAttack_ = true;
		isThroughHoming_ = true;
		isThroughBlock_ = true;

		// Each gun gets half of this enemy's energy.
		guns1_ = new SideGuns(energy_/2,202);
		guns2_ = new SideGuns(energy_/2,202);

		game__.addEnemy(guns1_);
		game__.addEnemy(guns2_);
	}
	/**
	 * 残っている砲台の位置にアイテムを出現させ、
	 * 撃破数を加算します。
	 */
	protected void _deadAction(){
		// Only the gun that is still referenced gets the item, which is the one destroyed last;
		// this method does not call the parent _deadAction and counts the kill itself.
		if(guns1_!= null)game__.addEnemy(new Item(guns1_.getX(),guns1_.getY(),502));
		else if(guns2_!= null)game__.addEnemy(new Item(guns2_.getX(),guns2_.getY(),502));
		game__.plusKillEnemyNum();
	}
	/**
	 * 砲台の死亡判定を行います。<br>
	 * 両方死んだ場合、敵クラスの死亡処理を行います。
	 */
	protected final void _myMove(){
		if(!isGunDead_){
			// Drops the reference to whichever gun is destroyed first, so the check below can use
			// the remaining one without a null dereference; if both die in the same frame, guns1_
			// is dropped and guns2_ ends the check.
			if(guns1_.getEnergy()==0){
				guns1_ = null;
				isGunDead_ = true;
			}
			else if(guns2_.getEnergy()==0){
				guns2_ = null;
				isGunDead_ = true;
			}
		}
		if((guns1_ == null && guns2_.getEnergy()==0)||
				guns2_ == null && guns1_.getEnergy()==0){
			die();
		}
	}
	/**
	 * RiverSideの画面上描画は何もしません。
	 */
	protected final void _myPaint(Graphics g){}
	/**
	 * RiverSideの爆発処理は何もしません。
	 */
	protected void _burst(Graphics g){}
}
