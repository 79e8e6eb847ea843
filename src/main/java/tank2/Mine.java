/*
 * The player's tank. Each turn it takes the button states from setInput, turns them into axis
 * speeds and an eight-way facing, and builds up a charge while fire is held. Releasing fire
 * launches a shot, and a full charge adds recoil and a sub-weapon volley. The equipped armor
 * shifts one pair of the six bonus rates through _changeArmor, and the rate setters turn those
 * rates into maximum energy, speed and charge length. Unlocked items live in three boolean arrays
 * that getStatus and setStatus carry across. Painting uses body frames cached per armor, or a
 * shape drawn with lines for armor 6, plus the charge effects and a HUD with the energy gauge and
 * equipment icons.
 */
package tank2;

import java.awt.Color;

import useful.ImageFuncs;

public final class Mine extends ShotCharacter {
	/**
	 * The equipped armor raises one rate by PARAM_UP and lowers another by PARAM_DOWN, so each
	 * armor except 0 adds 0.2 to the sum of the six rates.
	 */
	public static final double PARAM_UP      = 0.6d;
	public static final double PARAM_DOWN      = 0.4d;
	
	public static final int MAIN_WEAPON_NUM = 7;
	public static final int SUB_WEAPON_NUM = 7;
	public static final int ARMOR_NUM = 7;
	/**
	 * Shared by all instances and reloaded each time an instance runs _initImages. paintState
	 * reads row 0 by the main weapon index and row 1 by the sub weapon index.
	 */
	public static java.awt.Image[][] equipImages__;
	
	/**
	 * The number of turns fire must be held for a full charge. setChargeRate sets it to 120 /
	 * rate, so rate 1 gives 120 turns and rate 1.6 gives 75.
	 */
	private int chargeMax_;
	/**
	 * 0 means no pending shot. For a weapon whose upgrade is not unlocked, move holds it at 1, so
	 * releasing fire gives a plain shot.
	 */
	private int chargeCount_;
	private int dir_;
	/**
	 * Follows dir_ each _myMove unless lock-on is held, which lets the tank move one way while
	 * firing another.
	 */
	private int shotDir_;
	/**
	 * 0, -1 or -2, set by updateByTurn. It shifts the body image and the charge effects upward.
	 */
	private int bodyUpDown_; // 本体の上下変移
	/**
	 * Speed added opposite the shot direction (shotDir_ + 4) when a full charge fires.
	 */
	private final double chargeRebound_;
	private boolean isUp_;
	private boolean isDown_;
	private boolean isLeft_;
	private boolean isRight_;
	private boolean isShot_;
	private boolean isLocked_;
	private double energyRate_;
	private double speedRate_;
	private double chargeRate_;
	/**
	 * Index 0 of this and the next two arrays is set true in the constructor, and reset leaves it
	 * alone.
	 */
	private final boolean[] upgradedMainWeapons_;
	private final boolean[] subWeapons_;
	private final boolean[] armors_;
	private int equipedMainWeapon_;
	private int equipedSubWeapon_;
	private int equipedArmor_;
	
	private java.awt.Image[] plasmaImages_;
	/**
	 * Frames cached per armor index and filled lazily by _initBodyImage. Slot 6 is never filled
	 * because armor 6 is painted with lines.
	 */
	private final java.awt.Image[][][] bodyImages_;
	private java.awt.image.BufferedImage chargeImage_;
	private java.awt.image.BufferedImage sparkImage_;
	/**
	 * Six spark distances that count down while charging. They start staggered so the sparks do
	 * not move in step.
	 */
	private final double[] sparkCount_; // スパークエフェクト用カウント数
	
	private final java.awt.Font energyTitleFont_ = new java.awt.Font( "Serif", java.awt.Font.ITALIC, 16 );
	private final java.awt.Font energyFont_ = new java.awt.Font( "Serif", java.awt.Font.ITALIC, 14 );
	private final java.awt.Color equipmentAreaColor_ = new java.awt.Color( 0, 0, 0, 50 );
	private final java.awt.Color equipmentAreaWhiteColor_ = new java.awt.Color( 255, 255, 255, 50 );
	
	/**
	 * Cleared at the start of each _myMove and set by _myShot, so it reports whether a shot left
	 * during the current turn.
	 */
	private boolean isShotInTurn_;
	
	// 獲得ボーナス数
	private int bonusPoint_;
	
	// プラズマエフェクト関連のパラメータ
	private int sparkIdx_;
	private int sparkDx_;
	private int sparkDy_;
	
	public Mine( int x, int y ){
		super( x, y, -1 );
		chargeRebound_ = 6d;
		
		// 摩擦係数設定
		brake_ = 0.1d;
		
		// 本体サイズ設定
		maxH_ = 28;
		maxW_ = 28;
		sizeH_ = 30;
		sizeW_ = 30;
		
		// ダメージパラメータ初期化
		damageCountMax_ = 40;
		damage_ = 15;
		
		// 弾パラメータ初期化
		_bulletReady( 18, 1 );

		// In this class images_ is assigned only in _initBodyImage, which runs through armor
		// changes such as reset or setStatus. One of those must run before the body is painted.
		sparkCount_ = new double[6];
		_initSparkCount();
		
		upgradedMainWeapons_ = new boolean[MAIN_WEAPON_NUM];
		upgradedMainWeapons_[ 0 ] = true;
		subWeapons_ = new boolean[SUB_WEAPON_NUM];
		subWeapons_[ 0 ] = true;
		armors_ = new boolean[ARMOR_NUM];
		armors_[ 0 ] = true;
		deadCount_ = 240;
		bodyImages_ = new java.awt.Image[ARMOR_NUM][][];
		_shot( x, y, 0 );
		
		_initImages();
	}
	
	/**
	 * Puts the tank back at (304, 304), alive and still, with no bullets, no charge, facing up and
	 * no buttons held. Rates and unlocked items are kept; reset clears those.
	 */
	public void initialize(){
		setXY( 304, 304 );
		alive();
		speedY_ = 0d;
		speedX_ = 0d;
		addSpeedY_ = 0d;
		addSpeedX_ = 0d;
		clearBullets();
		chargeCount_ = 0;
		shotDir_ = DIR_UP;
		dir_ = DIR_UP;
		_flgDown();
		isShotInTurn_ = false;
		for ( int i = 0; i < damageNumbers_.length; i++ ){
			if ( damageNumbers_[ i ] != null ){
				damageNumbers_[ i ].releaseResources();
				damageNumbers_[ i ] = null;
			}
		}
	}
	
	public void reset(){
		// Equipping armor 0 first undoes the old armor's rate shift. The rates are then set back
		// to 1 outright.
		setEquipedMainWeapon( 0 );
		setEquipedSubWeapon( 0 );
		setEquipedArmor( 0 );
		setEnergyRate( 1d );
		setPowerRate( 1d );
		setSpeedRate( 1d );
		setGuardRate( 1d );
		setChargeRate( 1d );
		setBrakeRate( 1d );
		initialize();
		bonusPoint_ = 0;
		// The loops start at 1 so the base weapon, sub weapon and armor stay unlocked.
		for ( int i = 1; i < upgradedMainWeapons_.length; i++ ){
			upgradedMainWeapons_[ i ] = false;
		}
		for ( int i = 1; i < subWeapons_.length; i++ ){
			subWeapons_[ i ] = false;
		}
		for ( int i = 1; i < armors_.length; i++ ){
			armors_[ i ] = false;
		}
	}
	
	public void setMode( int mode ){
		// Mode 0 raises the power rate to 1.5. Mode 3 unlocks every item and grants 300 bonus
		// points. Other modes change nothing here.
		if ( mode == 0 ){
			setPowerRate( 1.5d );
		}else if ( mode == 3 ){
			bonusPoint_ = 300;
			upgradedMainWeapons_[ 1 ] = true;
			upgradedMainWeapons_[ 2 ] = true;
			upgradedMainWeapons_[ 3 ] = true;
			upgradedMainWeapons_[ 4 ] = true;
			upgradedMainWeapons_[ 5 ] = true;
			upgradedMainWeapons_[ 6 ] = true;
			subWeapons_[ 1 ] = true;
			subWeapons_[ 2 ] = true;
			subWeapons_[ 3 ] = true;
			subWeapons_[ 4 ] = true;
			subWeapons_[ 5 ] = true;
			subWeapons_[ 6 ] = true;
			armors_[ 1 ] = true;
			armors_[ 2 ] = true;
			armors_[ 3 ] = true;
			armors_[ 4 ] = true;
			armors_[ 5 ] = true;
			armors_[ 6 ] = true;
		}
	}
	
	private void _initImages(){
		// プラズマ画像
		plasmaImages_ = tank2__.loadImages( "tank2/resource/image/plasma.png", 0, 0, 36, 36 )[0];
		
		// 充填画像
		final int chargeSize = 40;
		// A 40x40 glow. With radius 20, chargeHalf is 400, the radius squared. Alpha is 210 * (1 -
		// d²/400): 210 at the centre, 105 at d² = 200, and 0 outside the circle.
		chargeImage_ = new java.awt.image.BufferedImage( chargeSize, chargeSize, java.awt.image.BufferedImage.TYPE_INT_ARGB );
		final int[] chargeFimgData =  new int[ chargeSize * chargeSize ];
		final int chargeHalf = ( chargeSize * chargeSize ) / 4;
		for ( int i = chargeFimgData.length - 1; i >= 0; i-- ){
			// The flat index i becomes centred coordinates: i = 0 gives (-20, -20), and i = 820
			// gives (0, 0).
			final int x = ( i % chargeSize ) - chargeSize / 2;
			final int y = ( i / chargeSize ) - chargeSize / 2;
			final double distance = x * x + y * y;
			if ( distance > chargeHalf ){
				chargeFimgData[ i ] = 0x00000000;
			}else{
				final double energyBar = 1d - ( distance / chargeHalf );
				if ( (int)( 800d * energyBar ) - 545 < 0 ){
					int hoge = 0;
				}
				chargeFimgData[ i ] = ( (int)( ( 255 - 45 ) * energyBar ) << 24 )
						+ ( 255 << 16 ) + ( 255 << 8 ) + ( 68 << 0 );
			}
		}
		chargeImage_.setRGB( 0, 0, chargeSize, chargeSize, chargeFimgData, 0, chargeSize );
		
		// スパークエフェクト用画像
		final int sparkSize = 16;
		// The same radial falloff on a 16x16 image with radius 8 (sparkHalf 64) and alpha up to
		// 180. _paintCharge draws one of these per spark.
		sparkImage_ = new java.awt.image.BufferedImage( sparkSize, sparkSize, java.awt.image.BufferedImage.TYPE_INT_ARGB );
		final int[] sparkImgData =  new int[ sparkSize * sparkSize ];
		final int sparkHalf = ( sparkSize * sparkSize ) / 4;
		for ( int i = sparkImgData.length - 1; i >= 0; i-- ){
			final int x = ( i % sparkSize ) - sparkSize / 2;
			final int y = ( i / sparkSize ) - sparkSize / 2;
			final double distance = x * x + y * y;
			if ( distance > sparkHalf ){
				sparkImgData[ i ] = 0x00000000;
			}else{
				final double energyBar = 1d - ( distance / sparkHalf );
				sparkImgData[ i ] = ( (int)( 180d * energyBar ) << 24 )
						+ ( 255 << 16 ) + ( 221 << 8 ) + ( 0 << 0 );
			}
		}
		sparkImage_.setRGB( 0, 0, sparkSize, sparkSize, sparkImgData, 0, sparkSize );
		
		// 装備追加武器一覧画像
		equipImages__ = tank2__.loadImages( "tank2/resource/image/equip.png", 0, 0, 45, 45 );
		
		// ダメージ画像
		damageImages_ = new java.awt.Image[ plasmaImages_.length ];
		damageR_ = 30;
		for ( int i = plasmaImages_.length - 1; i >= 0; i-- ){
			damageImages_[ i ] = plasmaImages_[ i ].getScaledInstance( damageR_ * 2, damageR_ * 2, java.awt.Image.SCALE_SMOOTH );
			java.awt.Toolkit.getDefaultToolkit().prepareImage( damageImages_[ i ], -1, -1, null );
		}
	}
	
	private void _initBodyImage(){
		// Armor 6 has no sprite sheet; _myPaint draws it from points.
		if ( equipedArmor_ == 6 ){
			return;
		}
		if ( bodyImages_[ equipedArmor_ ] == null ){
			final java.awt.Image[][] images = new java.awt.Image[4][8];
			final java.awt.Image[][] loadImages = tank2__.loadImages( "tank2/resource/image/mine" + equipedArmor_ + ".png", 0, 0, 48, 48 );
			// Each sheet row holds 4 frames. Each frame goes into an even direction slot, and a
			// copy rotated by 45 degrees fills the odd slot after it. For example,
			// loadImages[1][2] becomes images[1][4], and its rotated copy becomes images[1][5].
			for ( int i = 0; i < 3; i++ ){
				for ( int j = 0; j < 8; j+=2 ){
					images[i][j] = loadImages[i][j/2]; 
					images[i][j+1] = ImageFuncs.getRotatedImage( images[i][j],
							( Math.PI / 4d ), java.awt.Color.BLACK, java.awt.Color.BLACK, game__ );
				}
			}
			// Row 3 is the damaged version of row 0, the body row that _myPaint draws at shotDir_.
			images[3] = _getDamagedImage( images[0] );
			bodyImages_[ equipedArmor_ ] = images;
		}
		images_ = bodyImages_[ equipedArmor_ ];
	}
	
	private void _initSparkCount(){
		final double[] counts = { 5d, 20d, 30d, 10d, 15d, 25d };
		for ( int i = 0; i < 6; i++ ){
			sparkCount_[i] = counts[i];
		}
	}
	
	public void setInput( boolean up, boolean down, boolean left, boolean right,
				boolean shot, boolean lockOn, boolean dash ){
		isUp_ = up;
		isDown_ = down;
		isLeft_ = left;
		isRight_ = right;
		isShot_ = shot;
		isLocked_ = lockOn;
	}
	
	// 全ボタンフラグ解除
	private void _flgDown(){
		_directFlgDown();
		isLocked_ = false;
		isShot_ = false;
	}
	
	// 方向ボタンフラグ解除
	private void _directFlgDown(){
		isRight_ = false;
		isLeft_ = false;
		isDown_ = false;
		isUp_ = false;
	}

	public void move( final Block[] blocks ){
		super.move( blocks );
		
		// チャージカウント
		if ( isShot_ ){
			if ( !upgradedMainWeapons_[ equipedMainWeapon_ ] ){
				chargeCount_ = 1;
			}else if ( chargeCount_ < chargeMax_ ){
				chargeCount_++;
			}
		}else{
			if ( chargeCount_ > 0 ){
				_myShot();
			}
			chargeCount_ = 0;
		}
		
		// ターン毎に変化する状態
		updateByTurn();
	}
	
	// ターン毎に変化する状態をアップデートするメソッド
	public void updateByTurn(){
		// While charging, the body bobs on an 8-count cycle (4 counts at 0, 4 raised by 2). At
		// rest the cycle is 16 counts with a raise of 1. Armor 3 raises by only 1 while charging
		// and not at all at rest.
		if ( chargeCount_ > 0 && upgradedMainWeapons_[equipedMainWeapon_] ){
			// チャージショット時
			if ( ( count_ % 8 ) / 4 == 0 ){
				bodyUpDown_ = 0;
			}else{
				if ( equipedArmor_ == 3 ){
					bodyUpDown_ = -1;
				}else{
					bodyUpDown_ = -2;
				}
			}
		}else{
			// 通常時
			if ( ( count_ % 16 ) / 8 == 0 ){
				bodyUpDown_ = 0;
			}else{
				if ( equipedArmor_ == 3 ){
					bodyUpDown_ = 0;
				}else{
					bodyUpDown_ = -1;
				}
			}
		}
		
		// スパークエフェクト用カウント更新
		if ( chargeCount_ > 0 && upgradedMainWeapons_[equipedMainWeapon_] ){
			// Each distance drops 1.5 per turn and jumps back to 32 once below zero. For example,
			// 5 becomes -1 after 4 turns and is reset to 32. The sparks keep cycling after full
			// charge, but _paintCharge then stops drawing them.
			for ( int i = sparkCount_.length - 1; i >= 0; i-- ){
				sparkCount_[i] -= 1.5d;
				if ( sparkCount_[i] < 0d ){
					sparkCount_[i] = 32d;
				}
			}
		}
	}
	
	protected final void _myMove(){
		speedY_ = 0d;
		speedX_ = 0d;
		isShotInTurn_ = false;
		
		// The axes are set independently, so a diagonal moves speed_ on each axis. Up beats down
		// and left beats right when both are held.
		if ( isUp_ ){
			speedY_ = -speed_;
		}else if ( isDown_ ){
			speedY_ = speed_;
		}
		if ( isLeft_ ){
			speedX_ = -speed_;
		}else if ( isRight_ ){
			speedX_ = speed_;
		}
		
		// 方向は45度刻みの番号 (0:右, 2:下, 4:左, 6:上)
		if ( isUp_ ){
			if ( isLeft_ ){
				dir_ = DIR_UP_LEFT;
			}else if ( isRight_ ){
				dir_ = DIR_UP_RIGHT;
			}else{
				dir_ = DIR_UP;
			}
		}else if ( isDown_ ){
			if ( isLeft_ ){
				dir_ = DIR_DOWN_LEFT;
			}else if ( isRight_ ){
				dir_ = DIR_DOWN_RIGHT;
			}else{
				dir_ = DIR_DOWN;
			}
		}else if ( isLeft_ ){
			dir_ = DIR_LEFT;
		}else if ( isRight_ ){
			dir_ = DIR_RIGHT;
		}
		
		if ( !isLocked_ ){
			shotDir_ = dir_;
		}
		
		// スパークエフェクト
		if ( chargeCount_ >= chargeMax_ ){
			if ( count_ % 2 == 0 ){
				sparkIdx_ = random_.nextInt( 8 );
				sparkDx_ = random_.nextSignInt( 3 );
				sparkDy_ = random_.nextSignInt( 3 );
			}
		}
	}
	
	private void _myShot(){
		// The muzzle is 22 px out along the shot direction. For example, shotDir_ 2 gives an angle
		// of pi/2 and a muzzle at (x_, y_ + 22).
		final double shotRad = shotDir_ * Math.PI / 4d;
		final int shotX = x_ + (int)( 22d * Math.cos( shotRad ) );
		final int shotY = y_ + (int)( 22d * Math.sin( shotRad ) );
		isShotInTurn_ = true;
		if ( chargeCount_ >= chargeMax_ ){
			// Main weapon bullet types are twice the weapon index (see changeMainWeapon). The next
			// type up is used only for this full-charge shot, and then the type is restored.
			bulletType_++;
			_shot( shotX, shotY, shotRad );
			setAddSpeed( shotDir_ + 4, chargeRebound_ );
			bulletType_--;
			
			// 副武器
			if ( equipedSubWeapon_ > 0 ){
				final int mainBulletType = bulletType_;
				// While the volley fires, the sub weapon's bullet type (13 + index) replaces the
				// main type. The main type is restored after the switch.
				bulletType_ = 13 + equipedSubWeapon_;
				
				switch ( equipedSubWeapon_ ){
				case 1:
					// 斜め4方向
					for ( int i = 3; i >= 0; i-- ){
						// Odd offsets 1, 3, 5, 7 from shotDir_, wrapped by % 8. For example,
						// shotDir_ 0 gives 1, 3, 5 and 7.
						final int dir = ( shotDir_ + 1 + i * 2 ) % 8;
						_shot( shotX, shotY, dir * 45 );
					}
					break;
				case 2:
					// 射撃方向の左右隣の2方向
					_shot( shotX, shotY, ( ( shotDir_ + 1 ) % 8 ) * 45 );
					_shot( shotX, shotY, ( ( shotDir_ - 1 ) % 8 ) * 45 );
					break;
				case 3:
					// 本体の後方から発射
					final int type = shotType_;
					shotType_ = SHOT_TWIN;
					shotOption_ = 2 * sizeW_ / 3;
					_shot( shotX + (int)( sizeW_ * Math.cos( shotRad + Math.PI ) ),
							shotY + (int)( sizeW_ * Math.sin( shotRad + Math.PI ) ), shotRad );
					shotType_ = type;
					break;
				case 4:
					// 射撃方向から左右45度ずらして2発
					_shot( shotX, shotY, shotRad + Math.PI / 4d );
					_shot( shotX, shotY, shotRad - Math.PI / 4d );
					break;
				case 5:
					// 同方向に6発
					for ( int i = 0; i < 6; i++ ){
						_shot( shotX, shotY, shotRad );
					}
					tank2__.playSound( "spiral" );
					break;
				case 6:
					// 同方向に4発
					for ( int i = 0; i < 4; i++ ){
						_shot( shotX, shotY, shotRad );
					}
					break;
				default:
					break;
				}
				bulletType_ = mainBulletType;
			}
		}else{
			// A release before full charge, or with a weapon whose upgrade is not unlocked, fires
			// one plain main-weapon shot with no recoil.
			_shot( shotX, shotY, shotRad );
		}

	}
	
	protected void _deadMove(){
		// The first call sets the burst type and death length and allocates one burst slot per
		// three burst frames.
		if ( burstPoint_ == null ){
			burstType_ = 4;
			deadCount_ = 259;
			burstPoint_ = new int[ burstImages__[burstType_].length / 3 ][3];
		}
		// Every 30 counts the next slot, cycling with %, gets a random point around the body and
		// frame 0. For example, count 90 fills slot 3 % length. _burst draws these slots.
		if ( count_ % 30 == 0 ){
			final int countIdx = ( count_ / 30 ) % burstPoint_.length;
			burstPoint_[countIdx][0] = x_ + random_.nextSignInt( sizeW_ / 2 );
			burstPoint_[countIdx][1] = y_ + random_.nextSignInt( sizeH_ / 2 );
			burstPoint_[countIdx][2] = 0;
			
			tank2__.playSound( "burst" );
		}
	}

	public boolean isOut(){
		return false; // 敵や弾と違って画面外に移動しない
	}
	
	protected void _damaged( int damage, final GameCharacter other ){
		// Touching items or blocks causes no damage. Every other hit takes the base damage path
		// and is added to the game's damage tally.
		if ( other instanceof Item || other instanceof Block ){
			return;
		}
		super._damaged( damage, other );
		game__.plusDamagedNum();
	}
	
	protected void _deadAction(){
		tank2__.stopBGM();
	}
	
	public void repair( final int repairPoint ){
		// Clamped to energyMax_.
		energy_ += repairPoint;
		if ( energy_ > energyMax_ ){
			energy_ = energyMax_;
		}
	}
	
	// エネルギーボーナス量
	public void setEnergyRate( final double rate ){
		energyRate_ = rate;
		// For example, rate 1.4 gives 420 maximum energy. Lowering the rate clamps current energy,
		// and raising it again does not give that energy back.
		energyMax_ = (int)( energyRate_ * 300d );
		if ( energy_ > energyMax_ ){
			energy_ = energyMax_;
		}
	}
	public double getEnergyRate(){
		return energyRate_;
	}
	
	public void setSpeedRate( final double speedRate ){
		this.speedRate_ = speedRate;
		// For example, rate 1.6 gives 3.2 px per turn on each axis.
		speed_ = 2d * speedRate_;
	}
	public double getSpeedRate(){
		return speedRate_;
	}

	public void setGuardRate( final double rate ){
		guardRate_[ GUARD_OTHER ] = rate;
	}
	public double getGuardRate(){
		return guardRate_[ GUARD_OTHER ];
	}
	
	// チャージボーナス量
	public void setChargeRate( final double rate ){
		chargeRate_ = rate;
		// Truncated to an int: rate 0.6 gives 200 turns, and 1.6 gives 75.
		chargeMax_ = (int)( 120d / chargeRate_ );
	}
	public double getChargeRate(){
		return chargeRate_;
	}
	
	// ブレーキボーナス量
	public void setBrakeRate( final double rate ){
		brakeRate_ = rate;
	}
	public double getBrakeRate(){
		return brakeRate_;
	}
	
	// 残ボーナスの消費パーセンテージを返す
	public int getUseBonusPointRatio(){
		double bonusRate = 0d;
		bonusRate += energyRate_;
		bonusRate += powerRate_;
		bonusRate += speedRate_;
		bonusRate += brakeRate_;
		bonusRate += guardRate_[ GUARD_OTHER ];
		bonusRate += chargeRate_;
		// Every armor but the default raises the sum by PARAM_UP - PARAM_DOWN.
		if ( equipedArmor_ != 0 ){
			bonusRate -= PARAM_UP - PARAM_DOWN;
		}
		// Rounding to two decimals first keeps a sum such as 6.1999… from truncating to 619 after
		// the multiply by 100. At default rates the sum 6.00 gives 300.
		int bonusPoint = new java.math.BigDecimal( bonusRate ).setScale( 2, java.math.BigDecimal.ROUND_HALF_UP )
								.multiply( new java.math.BigDecimal( 100d ) ).intValue() - 300;
		// Integer percentage. For example, a rate sum of 6.5 gives 350, and with bonusPoint_ 50
		// this returns 100 * 350 / 400 = 87.
		bonusPoint = ( 100 * bonusPoint / ( bonusPoint + bonusPoint_ ) );
		return bonusPoint;
	}
	
	
	/**
	 * Moves through all seven main weapons whether or not they are unlocked, wrapping at both
	 * ends. The unlocked flag only decides whether the weapon can charge.
	 */
	public void changeMainWeapon( final boolean isRight ){
		if ( isRight ){
			equipedMainWeapon_++;
			if ( equipedMainWeapon_ >= upgradedMainWeapons_.length ){
				equipedMainWeapon_ = 0;
			}
		}else{
			equipedMainWeapon_--;
			if ( equipedMainWeapon_ < 0 ){
				equipedMainWeapon_ = upgradedMainWeapons_.length - 1;
			}
		}
		// Sets the main weapon bullet type to twice the index; a full charge uses the type after
		// it. A pending charge is dropped if the new weapon's upgrade is not unlocked.
		bulletType_ = equipedMainWeapon_ * 2;
		if ( !upgradedMainWeapons_[ equipedMainWeapon_ ] ){
			chargeCount_ = 0;
		}
	}
	/**
	 * idx must be 0 to 6, otherwise the array lookup throws.
	 */
	public void setEquipedMainWeapon( final int idx ){
		equipedMainWeapon_ = idx;
		bulletType_ = equipedMainWeapon_ * 2;
		if ( !upgradedMainWeapons_[ equipedMainWeapon_ ] ){
			chargeCount_ = 0;
		}
	}
	public int getEquipedMainWeapon(){
		return equipedMainWeapon_;
	}
	
	public void changeSubWeapon( final boolean isRight ){
		// Steps up to seven times until it reaches an unlocked sub weapon. If none is unlocked,
		// seven steps bring it back to where it started.
		for ( int i = subWeapons_.length - 1; i >= 0; i-- ){
			if ( isRight ){
				equipedSubWeapon_++;
				if ( equipedSubWeapon_ >= subWeapons_.length ){
					equipedSubWeapon_ = 0;
				}
			}else{
				equipedSubWeapon_--;
				if ( equipedSubWeapon_ < 0 ){
					equipedSubWeapon_ = subWeapons_.length - 1;
				}
			}
			if ( subWeapons_[ equipedSubWeapon_ ] ){
				break;
			}
		}
	}
	public void setEquipedSubWeapon( final int idx ){
		// Does not check whether idx is unlocked; _myShot fires whatever index is set.
		equipedSubWeapon_ = idx;
	}
	public int getEquipedSubWeapon(){
		return equipedSubWeapon_;
	}
	
	public void changeArmor( final boolean isRight ){
		final int beforeIdx = equipedArmor_;
		// The same search as changeSubWeapon. If only armor 0 is unlocked, the search lands on 0
		// again, and _changeArmor(0, 0) only reloads the images.
		for ( int i = armors_.length - 1; i >= 0; i-- ){
			if ( isRight ){
				equipedArmor_++;
				if ( equipedArmor_ >= armors_.length ){
					equipedArmor_ = 0;
				}
			}else{
				equipedArmor_--;
				if ( equipedArmor_ < 0 ){
					equipedArmor_ = armors_.length - 1;
				}
			}
			if ( armors_[ equipedArmor_ ] ){
				break;
			}
		}
		_changeArmor( beforeIdx, equipedArmor_ );
	}
	public void setEquipedArmor( final int idx ){
		final int beforeIdx = equipedArmor_;
		equipedArmor_ = idx;
		_changeArmor( beforeIdx, equipedArmor_ );
	}
	public int getEquipedArmor(){
		return equipedArmor_;
	}
	
	// アーマーチェンジメソッド
	// 各アーマータイプにより、各ボーナス性能値を0.4引き下げ、0.6引き上げる
	private void _changeArmor( final int beforeIdx, final int afterIdx ){
		// The old armor's shift is undone before the new one is applied, so a rate never carries
		// two armors' shifts. For example, going from armor 1 to 2 at base rates sets charge 1.6 →
		// 1.0 and energy 0.6 → 1.0, then brake 1.6 and speed 0.6.
		switch ( beforeIdx ){
		case 0:
			break;
		case 1:
			setChargeRate( getChargeRate() - PARAM_UP );
			setEnergyRate( getEnergyRate() + PARAM_DOWN );
			break;
		case 2:
			setBrakeRate( getBrakeRate() - PARAM_UP );
			setSpeedRate( getSpeedRate() + PARAM_DOWN );
			break;
		case 3:
			setSpeedRate( getSpeedRate() - PARAM_UP );
			setPowerRate( getPowerRate() + PARAM_DOWN );
			break;
		case 4:
			setPowerRate( getPowerRate() - PARAM_UP );
			setGuardRate( getGuardRate() + PARAM_DOWN );
			break;
		case 5:
			setGuardRate( getGuardRate() - PARAM_UP );
			setBrakeRate( getBrakeRate() + PARAM_DOWN );
			break;
		case 6:
			setEnergyRate( getEnergyRate() - PARAM_UP );
			setChargeRate( getChargeRate() + PARAM_DOWN );
			break;
		default:
			break;
		}
		switch ( afterIdx ){
		case 0:
			break;
		case 1:
			setChargeRate( getChargeRate() + PARAM_UP );
			setEnergyRate( getEnergyRate() - PARAM_DOWN );
			break;
		case 2:
			setBrakeRate( getBrakeRate() + PARAM_UP );
			setSpeedRate( getSpeedRate() - PARAM_DOWN );
			break;
		case 3:
			setSpeedRate( getSpeedRate() + PARAM_UP );
			setPowerRate( getPowerRate() - PARAM_DOWN );
			break;
		case 4:
			setPowerRate( getPowerRate() + PARAM_UP );
			setGuardRate( getGuardRate() - PARAM_DOWN );
			break;
		case 5:
			setGuardRate( getGuardRate() + PARAM_UP );
			setBrakeRate( getBrakeRate() - PARAM_DOWN );
			break;
		case 6:
			setEnergyRate( getEnergyRate() + PARAM_UP );
			setChargeRate( getChargeRate() - PARAM_DOWN );
			break;
		default:
			break;
		}
		// アーマーが変化するので、画像を変更する
		_initBodyImage();
	}
	
	/**
	 * 現在装備されているアーマーに対する,
	 * ボーナス性能値の最小値を返す
	 * 
	 * @param type 性能値の種類
	 * @return 最小値
	 */
	public double getMinParam( final int type ){
		// Type numbers here match the rates in _changeArmor: 0 energy, 1 power, 2 speed, 3 guard,
		// 4 charge, 5 brake. The armor's shift moves the 0.5 floor with it. For example, with
		// armor 1 equipped the minimum is 1.1 for charge and 0.1 for energy.
		double minDouble = 0.5d;
		switch ( equipedArmor_ ){
		case 0:
			break;
		case 1:
			if ( type == 4 ){
				minDouble += PARAM_UP;
			}
			if ( type == 0 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		case 2:
			if ( type == 5 ){
				minDouble += PARAM_UP;
			}
			if ( type == 2 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		case 3:
			if ( type == 2 ){
				minDouble += PARAM_UP;
			}
			if ( type == 1 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		case 4:
			if ( type == 1 ){
				minDouble += PARAM_UP;
			}
			if ( type == 3 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		case 5:
			if ( type == 3 ){
				minDouble += PARAM_UP;
			}
			if ( type == 5 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		case 6:
			if ( type == 0 ){
				minDouble += PARAM_UP;
			}
			if ( type == 4 ){
				minDouble -= PARAM_DOWN;
			}
			break;
		default:
			break;
		}
		return minDouble;
	}
	
	
	public boolean enableUpgradedMainWeapon( final int idx ){
		// Returns true only when the item was newly unlocked, and false if it was already
		// unlocked. The same holds for the two methods below.
		if ( upgradedMainWeapons_[idx] ){
			return false;
		}else{
			upgradedMainWeapons_[idx] = true;
			return true;
		}
	}
	public boolean isEnableUpgradedMainWeapon( final int idx ){
		return upgradedMainWeapons_[idx];
	}
	
	public boolean enableSubWeapon( final int idx ){
		if ( subWeapons_[idx] ){
			return false;
		}else{
			subWeapons_[idx] = true;
			return true;
		}
	}
	public boolean isEnableSubWeapon( final int idx ){
		return subWeapons_[idx];
	}
	
	public boolean enableArmor( final int idx ){
		if ( armors_[idx] ){
			return false;
		}else{
			armors_[idx] = true;
			return true;
		}
	}
	public boolean isEnableArmor( final int idx ){
		return armors_[idx];
	}
	
	public void countPlus(){
		count_++;
		// Uses the same full-charge flicker rule as _myMove, tied to the count it has just
		// incremented.
		if ( chargeCount_ >= chargeMax_ ){
			if ( count_ % 2 == 0 ){
				sparkIdx_ = random_.nextInt( 8 );
				sparkDx_ = random_.nextSignInt( 3 );
				sparkDy_ = random_.nextSignInt( 3 );
			}
		}
	}
	
	public boolean isShotInTurn(){
		return isShotInTurn_;
	}
	public int getShotDirection(){
		return shotDir_;
	}
	
	public void setBonusPoint( final int point ){
		bonusPoint_ = point;
	}
	public int getBonusPoint(){
		return bonusPoint_;
	}
	
	public java.awt.Image getChargeImage(){
		return chargeImage_;
	}
	public java.awt.Image[] getPlasmaImages(){
		return plasmaImages_;
	}
	
	public MineStatusSnapShot getStatus(){
		return new MineStatusSnapShot( energyRate_, powerRate_, speedRate_, guardRate_[GUARD_OTHER], chargeRate_, brakeRate_,
				upgradedMainWeapons_, subWeapons_, armors_, equipedMainWeapon_, equipedSubWeapon_, equipedArmor_, bonusPoint_ );
		
	}
	
	public void setStatus( final MineStatusSnapShot status ){
		// Equipping comes first. The rates are then overwritten with the saved values, which
		// already include the armor's shift because _changeArmor writes through the setters, so
		// the shift is not applied twice. The main-weapon charge check runs against the unlock
		// flags held before the arrays below are copied.
		setEquipedMainWeapon( status.getEquipedMainWeapon() );
		setEquipedSubWeapon( status.getEquipedSubWeapon() );
		setEquipedArmor( status.getEquipedArmor() );
		setEnergyRate( status.getEnergyRate() );
		setPowerRate( status.getPowerRate() );
		setSpeedRate( status.getSpeedRate() );
		setGuardRate( status.getGuardRate() );
		setChargeRate( status.getChargeRate() );
		setBrakeRate( status.getBrakeRate() );
		System.arraycopy( status.getUpgradedMainWeapons(), 0, upgradedMainWeapons_, 0, upgradedMainWeapons_.length );
		System.arraycopy( status.getSubWeapons(), 0, subWeapons_, 0, subWeapons_.length );
		System.arraycopy( status.getArmors(), 0, armors_, 0, armors_.length );
		setBonusPoint( status.getBonusPoint() );
	}
	
	public void paint( final java.awt.Graphics g ){
		// Bullets are drawn first so the tank appears on top of them.
		_paintBullet( g );
		if ( isDeading_ ){
			_burst( g );
		}else{
			_myPaint( g );
		}
	}
	protected final void _myPaint( final java.awt.Graphics g ){
		if ( equipedArmor_ == 6 ){
			_setColor( g, 30, 30, 30, 255 );
			
			// Swings between -2 and 2 over 18 counts (20 degrees per count) and moves points 2 and
			// 3 in opposite directions.
			final int upDown = (int)( 2d * Math.sin( count_ * 20 * DEG_TO_RAD ) );
			
			final int[][] points = {
					{ 10, 10, -16 + upDown, -16 - upDown, -20, -9, 19, 6, 6, 14, 30, -9, -20, 14 },
					{  -8,  8,   18,          -18,         -6, -6, 14, 14, -8,-11,-13,  6,  6,  0 } };
			
			// Rotates the local points by dir_ × 45 degrees with y mirrored. For example, at dir_
			// 0 the point (10, -8) lands at (x_ + 10, y_ + 8).
			final double rad = dir_ * 45 * DEG_TO_RAD;
			final double sin = Math.sin( rad );
			final double cos = Math.cos( rad );
			
			for ( int i = points[0].length - 1; i >= 0; i-- ){
				final double x = points[0][i];
				final double y = points[1][i];
				final int newX = x_ + (int)( x * cos + y * sin );
				final int newY = y_ + (int)( x * sin - y * cos );
				points[0][i] = newX;
				points[1][i] = newY;
			}
			g.drawLine( points[0][4], points[1][4], points[0][5], points[1][5] );
			g.drawLine( points[0][6], points[1][6], points[0][7], points[1][7] );
			g.drawLine( points[0][7], points[1][7], points[0][8], points[1][8] );
			g.drawLine( points[0][8], points[1][8], points[0][9], points[1][9] );
			
			g.drawLine( points[0][9], points[1][9], points[0][10], points[1][10] );
			g.drawLine( points[0][11], points[1][11], points[0][12], points[1][12] );
			// Points 4 to 12 are joined by lines, point 13 is the centre of a 10 px hub, and the
			// fillPolygon below uses the first four points as the hull.
			g.fillOval( points[0][13]-5, points[1][13]-5, 10, 10 );
			
			_setColor( g, 140, 140, 140, 255 );
			g.drawOval( points[0][13]-5, points[1][13]-5, 10, 10 );
			
			_setColor( g, 240, 50, 0, 255 );
			g.fillPolygon( points[0], points[1], 4 );
		}else{
			int moveIdx;
			if ( speedX_ == 0d && speedY_ == 0d ){
				moveIdx = 0;
			}else{
				// The tracks alternate between sheet rows 1 and 2 every 2 counts while moving, and
				// show row 1 when still. The 48 px frames are centred by the -24 offsets.
				moveIdx = ( count_ % 4 ) / 2;
			}
			g.drawImage( images_[1+moveIdx][dir_], x_-24, y_-24, null );
			g.drawImage( images_[isDamaging()?3:0][shotDir_], x_-24, y_-24+bodyUpDown_, null );
		}
		
		// 充填痕の表示
		if ( chargeCount_ > 0 && upgradedMainWeapons_[equipedMainWeapon_] ){
			_paintCharge( g );
		}
		
		// ダメージを受けてる時の表示
		if ( isDamaging() ){
			paintDamage( g, x_, y_ );
		}
	}
	
	public void paintState( final java.awt.Graphics g ){
		// Gauge width is energy / 3 px, so 300 maximum energy makes a 100 px frame.
		final int engex = energyMax_ / 3; // 最大エネルギー残量ゲージx(残り)
		final int engx = energy_ / 3; // 現在のエネルギー残量ゲージx
		final int engy = 20; // 現在のエネルギー残量ゲージy
		final double engRate = (double)energy_ / energyMax_;
		// Eの文字部分
		g.setFont( energyTitleFont_ );
		final int strWidth = g.getFontMetrics().stringWidth( "E" );
		// 現在のエネルギー残量
		final int engxWithStr = engex + strWidth + 4 * 2;
		g.setColor( Color.BLACK );
		g.fillRect( VIEW_WIDTH - engxWithStr - 5, 583, engxWithStr, engy );
		// カラー決定
		int r, gr, b;
		g.setColor( Color.white );
		g.drawString( "E", VIEW_WIDTH - engxWithStr - 5 + 3, 598 );
		// Below 10% energy the gauge is red, below 30% yellow, and otherwise blue.
		if ( engRate < 0.1d ){
			r = 255;
			gr = 0;
			b = 0;
		}else if ( engRate < 0.3d ){
			r = 255;
			gr = 255;
			b = 0;
		}else{
			r = 0;
			gr = 0;
			b = 255;
		}
		
		// グラデーション
		for ( int i = 0; i < engy - 2; i += 2 ){
			int red = r + i * 10;
			int green = gr + i * 10;
			int blue = b + i * 10;
			if ( red > Color.WHITE.getRed() ){
				red = Color.WHITE.getRed();
			}
			if ( green > Color.WHITE.getGreen() ){
				green = Color.WHITE.getGreen();
			}
			if ( blue > Color.WHITE.getBlue() ){
				blue = Color.WHITE.getBlue();
			}
			g.setColor( new Color( red, green, blue ) );
			g.fillRect( VIEW_WIDTH - engxWithStr + strWidth + 2, 601 - i - 2 + 1,
					engx, 2 );
		}
		
		// エネルギー数とか
		if ( engRate < 0.1d ){
			g.setColor( Color.red );
		}else if ( engRate < 0.3d ){
			g.setColor( Color.yellow );
		}else{
			g.setColor( Color.white );
		}
		final String engStr = energy_ + "/" + energyMax_;
		g.setFont( energyFont_ );
		final int engStrWidth = g.getFontMetrics().stringWidth( engStr );
		
		g.drawString( engStr, VIEW_WIDTH - engStrWidth - 5 - 3, 598 );
		
		// 装備品の表示
		g.setColor( ( game__.getStage() == 3 ) ? equipmentAreaWhiteColor_ : equipmentAreaColor_ );
		final int w = 45;
		final int h = 45;
		final int equipX = VIEW_WIDTH - w * 2;
		g.fillRect( equipX - 3, 0, w * 2+3, h );
		g.drawImage( equipImages__[0][equipedMainWeapon_], equipX, 0, null );
		g.drawImage( equipImages__[1][equipedSubWeapon_], equipX + w, 0, null );
	}
	
	// 充填痕等の表示
	private void _paintCharge( final java.awt.Graphics g ){
		// The effect sits 3/4 of the body size ahead along shotDir_, 22 px for size 30, and bobs
		// with the body.
		int x = x_ + (int)( ( 3 * sizeW_ / 4 ) * Math.cos( shotDir_ * Math.PI / 4d ) );
		int y = y_ + (int)( ( 3 * sizeH_ / 4 ) * Math.sin( shotDir_ * Math.PI / 4d ) ) + bodyUpDown_;
		
		if ( chargeCount_ >= chargeMax_ ){
			g.drawImage( chargeImage_, x - 40/2, y - 40/2, null );
			g.drawImage( plasmaImages_[sparkIdx_], x + sparkDx_ - 40/2, y + sparkDy_ - 40/2, null );
		}else{
			for ( int i = sparkCount_.length - 1; i >= 0; i-- ){
				// Each spark is 0.8 × its count out, on one of six rays starting at 22.5 degrees
				// and spaced 60 degrees apart. The sparks close in from 25.6 px to the centre and
				// then jump back out.
				final double dis = 4d * sparkCount_[i] / 5d;
				final double rad = ( 22.5d + i * 60d ) * DEG_TO_RAD;
				g.drawImage( sparkImage_, x + (int)( dis * Math.cos( rad ) ) - 16/2, y + (int)( dis * Math.sin( rad ) ) - 16/2, null );
			}
		}
	}
	
	// 爆発
	protected void _burst( final java.awt.Graphics g ){
		try{
			// The sleep lengthens as count_ grows, slowing the frames as the death goes on.
			Thread.sleep( count_ / 6 );
		}catch ( final Exception ex ){
			
		}
		_myPaint( g );
		// The white overlay grows more opaque with the count, capped at 255.
		int alpha = count_;
		if ( alpha > 255 ){
			alpha = 255;
		}
		g.setColor( new java.awt.Color( 255, 255, 255, alpha ) );
		g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
		final int x = x_;
		final int y = y_;
		// x_ and y_ are moved to each filled slot (a slot still at 0,0 is empty) so the
		// two-argument _burst draws there and advances that slot's frame. The real position is
		// restored afterwards.
		for ( int i = 0; burstPoint_ != null && i < burstPoint_.length; i++ ){
			if ( burstPoint_[i][0] != 0 || burstPoint_[i][1] != 0 ){
				x_ = burstPoint_[i][0];
				y_ = burstPoint_[i][1];
				_burst( g, burstPoint_[i][2]++ );
			}
		}
		x_ = x;
		y_ = y;
	}
	
	public void releaseResources(){
		
	}
}
