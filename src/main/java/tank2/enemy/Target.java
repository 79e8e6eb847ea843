/*
 * A round target enemy that moves in arcs. Every 150 counts it picks a new radius-80 circle
 * through its current spot, then walks along it 2 degrees per frame while staying within 32 to 576
 * on each axis. Its inner and outer red arc rings turn in opposite directions. On death it adds a
 * kill and fires a shot.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Enemy;

/**
 * ターゲット
 *
 */
public final class Target extends Enemy {//--------------------------------------------------------------------------

	/** 内側の円の角度 */
	private int inDegree_;

	/** 外側の円の角度 */
	private int outDegree_;

	/** 円の中心座標 */
	private int centerX_, centerY_;

	/** 移動の角度 */
	private double moveDegree_;

	/** 移動半径 */
	private static final int MOVE_RADIUS = 80;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param x   X座標
	 * @param y   Y座標
	 * @param type 敵味方の種類
	 */
	public Target(int x, int y, int type) {//-----------------------------------------------------------------
		// Spawns halfway between the given point and (304, 304), so (100, 200) gives (202, 252).
		super(12, (x + 304) / 2, (y + 304) / 2, type);

		maxH_ = 44;
		maxW_ = 44;

		sizeH_ = 50;
		sizeW_ = 50;

		bulletSpeed_ = 3.0;
		bulletType_ = 24;
		_bulletReady(8, 1);
		shotType_ = SHOT_ROUND;

		damage_ = 50;

		inDegree_ = random_.nextInt(360);
		outDegree_ = random_.nextInt(360);

		moveDegree_ = random_.nextSignInt(180);
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected final void _myMove() {//----------------------------------------------------------------------
		inDegree_ += 3;
		// The inner ring turns 3 degrees per frame one way and the outer ring 1 degree per frame
		// the other way.
		outDegree_--;

		if(count_ % 150 == 0){
			double degree = random_.nextSignInt(180);
			centerX_ = (int)(x_ + MOVE_RADIUS * Math.cos(degree * DEG_TO_RAD));
			centerY_ = (int)(y_ + MOVE_RADIUS * Math.sin(degree * DEG_TO_RAD));
			// The new center lies 80 away in the chosen direction, so the point at that direction
			// plus 180 degrees on the new circle is the current position and the path does not
			// jump.
			moveDegree_ = degree + 180.0;
		}

		int nx = (int)(centerX_ + MOVE_RADIUS * Math.cos(moveDegree_ * DEG_TO_RAD));
		int ny = (int)(centerY_ + MOVE_RADIUS * Math.sin(moveDegree_ * DEG_TO_RAD));

		// A step that would leave 32 to 576 keeps the old value on that axis only, so the target
		// slides along the edge.
		if(nx < 32 || 576 < nx) nx = x_;
		if(ny < 32 || 576 < ny) ny = y_;

		setXY(nx, ny);

		// At 2 degrees per frame a full circle takes 180 frames, so each 150-count leg covers 300
		// degrees.
		moveDegree_ += 2.0;
	}

	/**
	 * 死亡時の特殊処理
	 */
	@Override
	protected void _deadAction() {//------------------------------------------------------------------------------------
		game__.plusKillEnemyNum();
		// The dying shot goes through _shot with shotType_ SHOT_ROUND, set in the constructor, and
		// the angle π/8.
		_shot(Math.PI / 8.0);
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//--------------------------------------------------------------------------
		//----- 背景（黒） -----
		_setColor(g, Color.BLACK);
		g.fillOval(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_);

		//----- 外側のリング（赤） -----
		_setColor(g, Color.RED);
		for(int i = 3; i >= 0; i--){
			// Four 45-degree red arcs, 90 degrees apart and starting at outDegree_, leave black
			// gaps between them; the inner set repeats this at half size.
			g.fillArc(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_, outDegree_ + i * 90, 45);
		}

		//----- 内側のリング（黒） -----
		_setColor(g, Color.BLACK);
		g.fillOval(x_ - sizeW_ / 4, y_ - sizeH_ / 4, sizeW_ / 2, sizeH_ / 2);

		//----- 内側のリング（赤） -----
		_setColor(g, Color.RED);
		for(int i = 3; i >= 0; i--){
			g.fillArc(x_ - sizeW_ / 4, y_ - sizeH_ / 4, sizeW_ / 2, sizeH_ / 2, inDegree_ + i * 90, 45);
		}

		//----- ターゲット（緑） -----
		_setColor(g, Color.GREEN);
		g.fillOval(x_ - sizeW_ / 8, y_ - sizeH_ / 8, sizeW_ / 4, sizeH_ / 4);

		//----- ターゲット（白） -----
		_setColor(g, Color.WHITE);
		// A 5-pixel white dot sits 2 pixels in from the corner of the green center's bounds.
		g.fillOval(x_ - sizeW_ / 8 + 2, y_ - sizeH_ / 8 + 2, 5, 5);
	}
}//------------------------------------------------------------------------------------------
