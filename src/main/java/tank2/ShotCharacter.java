/*
 * Base for characters that fire bullets from a fixed array of bulletMax_ slots, where null marks a
 * free slot. _bulletReady must be called before firing, since bullets_ starts null. Each move
 * first advances live bullets and frees dead or off-screen ones, then moves the shooter. A _shot
 * call fires only on ticks set by shotFreq_ and branches on shotType_. Each pattern checks free
 * slots with _canShot before filling slots through _setBullet. The shooter only counts as dead
 * once all its bullets are gone, and paint draws the bullets in both the alive and dying states.
 */
package tank2;

import java.awt.Graphics;

//弾を撃てるキャラたちの基底クラスです
public abstract class ShotCharacter extends GameCharacter{
	/**
	 * Spacing used by _twinWay when shotOption_ is 0.
	 */
	public static final int DEFAULT_TWIN_DISTANCE = 8;//8は仕様
	
	// ショットのタイプです
	public static final int SHOT_SINGLE = 0;
	public static final int SHOT_TWIN = 1;
	public static final int SHOT_THREE_WAY = 2;
	public static final int SHOT_FIVE_WAY = 3;
	public static final int SHOT_ROUND = 4;
	public static final int SHOT_CROSS = 5;
	
	
	protected double bulletSpeed_;
	protected int bulletType_;
	protected int bulletMax_;
	protected int shotFreq_;
	protected Bullet bullets_[];
	protected int shotType_;
	// ツイン/3wayの間隔など、各ショットタイプによって微妙に違う内容が入ります
	protected int shotOption_;
	// やりのように曲がっていく弾のように、各弾によって違う設定が入ります
	protected int bulletOption_;
	
	public ShotCharacter(final int x, final int y, final int type){
		super(x, y, type);
		shotFreq_ = 1;
		bulletSpeed_ = 6;
	}
	
	public void  move(final Block block[]){
		if(bullets_ != null){
			for(int i = 0; i < bulletMax_; i++){
				if(bullets_[i] == null){
					continue;
				}
				// A finished bullet is killed and its slot set to null so _canShot and _setBullet
				// can reuse it.
				if(bullets_[i].isDead() || bullets_[i].isOut()){
					bullets_[i].kill();
					bullets_[i] = null;
				}else{
					bullets_[i].move(block);
				}
			}
		}
		super.move(block);
	}
	
	/**
	 * Returns true only when the character itself is dead and no slot still holds a bullet, so
	 * bullets in flight outlive their shooter.
	 */
	public boolean isDead(){
		// 没かつ弾がすべて消えたらもうだめです
		if(super.isDead()){
			if(bullets_ == null){
				return true;
			}
			int i = 0;
			for(; i < bulletMax_; i++){
				if(bullets_[i] != null){
					break;
				}
			}
			if(i == bulletMax_){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans from the last slot down. Each free slot lowers n, and each bullet of the current type
	 * raises j, failing as soon as j reaches the per-type limit. For example, n = 3 with two free
	 * slots leaves n = 1, which returns false.
	 */
	protected final boolean _canShot(int n){
		if(bullets_ == null){
			return false;
		}
		// 空きスロットがn未満なら撃たない
		// 同じ種類の弾が既に最大数出ている場合もfalse
		final int shot_max = Bullet.getShotMax(bulletType_);
		for(int i = bulletMax_ - 1, j = 0; i >= 0; i--){
			if(bullets_[i] == null){
				n--;
			}else{
				if(bullets_[i].getType() == bulletType_){
					j++;
					if(j == shot_max){
						return false;
					}
				}
			}
		}
		if(n > 0){
			return false;
		}
		return true;
	}
	
	// 弾の最大数と発射間隔をセットします
	protected final void _bulletReady(int bulletMax, int shotFreq){
		// Reallocation happens only when the size changes. clearBullets runs first, while
		// bulletMax_ still holds the old size that matches the old array.
		if(bulletMax != bulletMax_){
			clearBullets();
			bullets_ = new Bullet[bulletMax];
		}
		// 正式なセット
		bulletMax_ = bulletMax;
		shotFreq_ = shotFreq;
	}

	/**
	 * ブランチングルーチン
	 * 発射しようとするショットのタイプを調べ、分岐します
	 * ただし、時間やその他の条件でまだ打てない場合はfalseを返します
	 * そのため返り値判定の必要があります 警告
	 */
	protected final boolean _shot(double rad){
		return _shot(x_, y_, rad);
	}
	
	protected final boolean _shot(int deg){
		return _shot(x_, y_, deg * DEG_TO_RAD);
	}
	
	protected final boolean _shot(int x, int y){
		return _shot(x, y, _getRad(x, y));
	}
	
	protected final boolean _shot(){
		return _shot(x_, y_, _getRad(x_, y_));
	}
	
	protected final boolean _gapShot(int x, int y, double rad, int angle){
		return _shot(x, y, rad + random_.nextSignInt(angle / 2) * DEG_TO_RAD);
	}
	
	protected final boolean _gapShot(int x, int y, int angle){
		return _gapShot(x, y, _getRad(x, y), angle);
	}
	
	protected final boolean _gapShot(int angle){
		return _gapShot(x_, y_, _getRad(x_, y_), angle);
	}
	
	protected final boolean _shot(int x, int y, double rad){
		// A shotFreq_ of 0 disables firing.
		if(shotFreq_ == 0){
			return false;
		}
		// Fires only when count_ % shotFreq_ equals shotFreq_ - 1. For example, shotFreq_ = 3
		// fires at counts 2, 5 and 8, and shotFreq_ = 1 fires every tick.
		if(count_ %  shotFreq_ != shotFreq_ - 1){
			return false;
		}
		switch(shotType_){
		case SHOT_SINGLE:
			if(!_canShot(1)){
				return false;
			}
			_setBullet(x, y, rad);
			return true;
		case SHOT_TWIN:
			return _twinWay(x, y, rad);
		case SHOT_THREE_WAY:
			return _threeWay(x, y, rad);
		case SHOT_FIVE_WAY:
			return _fiveWay(x, y, rad);
		case SHOT_ROUND:
			return _roundShot(x, y, rad);
		case SHOT_CROSS:
			return _crossShot(x, y, rad);
		default:
			return false;
		}
	}
	
	protected final boolean _shot(int x, int y, int deg){
		return _shot(x, y, deg * DEG_TO_RAD);
	}
	
	protected final boolean _twinWay(int x, int y, double rad){
		if(!_canShot(2)){
			return false;
		}
		// The two bullets sit w pixels to each side, perpendicular to rad. With rad = 0 and w = 8
		// they start at (x, y - 8) and (x, y + 8).
		int w = shotOption_ == 0 ? DEFAULT_TWIN_DISTANCE : shotOption_;//8は仕様
		_setBullet(x + (int)(w * Math.sin(rad)), y + (int)(-w * Math.cos(rad)), rad);
		_setBullet(x + (int)(-w * Math.sin(rad)), y + (int)(w * Math.cos(rad)), rad);
		return true;
	}
	
	/**
	 * 3wayを発射します
	 */
	protected final boolean _threeWay(final int x, final int y, double rad){
		return _nWay(x, y, rad, 3, 0.5235987755982988);// 30度間隔
	}
	
	/**
	 * 5wayを発射します
	 */
	protected final boolean _fiveWay(final int x, final int y, double rad){
		return _nWay(x, y, rad, 5, 0.5235987755982988);// 30度間隔
	}

	/**
	 * 全方位ショットを発射します
	 * 8方向に決め打ち
	 */
	protected final boolean _roundShot(final int x, final int y, double rad){
		return _nWay(x, y, rad, 8, 0.7853981633974483);// 45度間隔
	}
	
	// crossshot
	protected final boolean _crossShot(final int x, final int y, double rad){
		return _nWay(x, y, rad, 4, 1.5707963267948966);// 90度間隔
	}
	
	/**
	 * nWayショットを発射します
	 * 中心から左右にstrayずつ角度をずらして撃ちます
	 */
	protected final boolean _nWay(final int x, final int y, double rad, final int n, final double stray){
		// 撃てないなら何もする意味はない
		if(!_canShot(n)){
			return false;
		}
		// The number of symmetric pairs around the center. n = 5 gives 2 pairs, at plus or minus
		// stray and plus or minus 2 * stray.
		final int count = (n - 1) >> 1;
		// 中心
		_setBullet(x, y, rad);
		int i;
		for(i = 0; i < count; i++){
			_setBullet(x, y, rad + stray * (i + 1));
			_setBullet(x, y, rad - stray * (i + 1));
		}
		// 4や8のような偶数のときを考慮
		if(n % 2 == 0){
			// Even n adds one more bullet on the plus side. For n = 4 at 90 degrees this gives
			// center, plus 90, minus 90 and 180. For n = 8 it gives center, plus or minus 45, 90
			// and 135, and 180.
			_setBullet(x, y, rad + stray * (i + 1));
		}
		return true;
	}
	
	protected final void _setBullet(final int x, final int y, final double rad){
		// Fills the highest-index free slot. With no free slot nothing is fired, which _canShot
		// prevents by counting the pattern's bullets first.
		for(int i = bulletMax_ - 1; i >= 0; i--){
			if(bullets_[i] == null){
				bullets_[i] = Bullet.getBullet(x, y, rad, bulletSpeed_, bulletType_, this, bulletOption_);
				break;
			}
		}
	}
	
	public void paint(final Graphics g){
		if(isDeading_){
			_burst(g);
		}else{
			_myPaint(g);
		}
		_paintBullet(g);
	}
	
	protected final void _paintBullet(final Graphics g){
		// 没後も描画の可能性があるので再チェックが必要
		if(bullets_ == null){
			return;
		}
		for(int i = bulletMax_ - 1; i >= 0; i--){
			if(bullets_[i] != null){
				bullets_[i].paint(g);
			}
		}
	}
	
	public final void clearBullets(){
		if(bullets_ != null){
			for(int i = 0; i < bulletMax_; i++){
				if(bullets_[i] != null){
					bullets_[i].kill();
					bullets_[i] = null;
				}
			}
		}
	}
	
	public void releaseResources(){
		// Bullets are killed before the superclass releases its own resources.
		clearBullets();
		super.releaseResources();
	}
}
