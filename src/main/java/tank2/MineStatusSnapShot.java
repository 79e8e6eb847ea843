/*
 * Stores the player ship's status so it can be compared, hashed and saved as text. The six rates
 * are kept as integer hundredths, so rounding happens once, in the numeric constructor. toString
 * then writes them exactly, and the string constructor reads them back exactly. The three boolean
 * arrays are copied on the way in and on every getter, so callers cannot change a snapshot. equals
 * compares every field, and hashCode hashes the same text that toString produces.
 */
package tank2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * 自機の状態を保持するクラスです
 */
public final class MineStatusSnapShot implements Serializable{
	
	/**
	 * Used both when writing and when tokenizing. StringTokenizer treats runs of commas as one
	 * delimiter, so an empty field is skipped rather than read as a value.
	 */
	public static final String SEPARATOR = ",";
	
	/**
	 * Hundredths of the rate: a rate of 1.5 is stored as 150.
	 */
	private final int energyRate_;
	private final int powerRate_;
	private final int speedRate_;
	private final int guardRate_;
	private final int chargeRate_;
	private final int brakeRate_;
	private final boolean[] upgradedMainWeapons_;
	private final boolean[] subWeapons_;
	private final boolean[] armors_;
	private final int equipedMainWeapon_;
	private final int equipedSubWeapon_;
	private final int equipedArmor_;
	private final int bonusPoint_;

	/**
	 * コンストラクタです
	 * @param energy
	 * @param power
	 * @param speed
	 * @param guard
	 * @param charge
	 * @param brake
	 * @param upgradedMainWeapons
	 * @param subWeapons
	 * @param armors
	 * @param equipedMainWeapon
	 * @param equipedSubWeapon
	 * @param equipedArmor
	 * @param bonusPoint
	 */
	public MineStatusSnapShot(final double energy, final double power, final double speed, final double guard, final double charge, final double brake,
			final boolean[] upgradedMainWeapons, final boolean[] subWeapons, final boolean[] armors,
			final int equipedMainWeapon, final int equipedSubWeapon, final int equipedArmor, final int bonusPoint){
		BigDecimal hundred = new BigDecimal(100);
		// new BigDecimal(double) takes the exact binary value, which is rounded half-up to two
		// decimals and then scaled by 100. For example, 0.5 becomes 0.50 and then 50.
		energyRate_ = new BigDecimal(energy).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		powerRate_  = new BigDecimal(power).setScale(2,  BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		speedRate_  = new BigDecimal(speed).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		guardRate_  = new BigDecimal(guard).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		chargeRate_ = new BigDecimal(charge).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		brakeRate_  = new BigDecimal(brake).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
		// Array lengths follow the arguments. The string constructor reads back exactly seven
		// flags per array, so only seven-element arrays survive a save and load.
		upgradedMainWeapons_ = new boolean[upgradedMainWeapons.length];
		System.arraycopy(upgradedMainWeapons, 0, upgradedMainWeapons_, 0, upgradedMainWeapons_.length);
		subWeapons_ = new boolean[subWeapons.length];
		System.arraycopy(subWeapons, 0, subWeapons_, 0, subWeapons_.length);
		armors_ = new boolean[armors.length];
		System.arraycopy(armors, 0, armors_, 0, armors_.length);
		equipedMainWeapon_ = equipedMainWeapon;
		equipedSubWeapon_ = equipedSubWeapon;
		equipedArmor_ = equipedArmor;
		bonusPoint_ = bonusPoint;
	}
	
	/**
	 * toStringで書き出された文字列からコンストラクトします
	 * @param str
	 */
	public MineStatusSnapShot(String str){
		// Tokens are consumed in toString's order: six rates, 7 + 7 + 7 flags, three equipped
		// indices and the bonus, 31 tokens in all. Too few tokens throw NoSuchElementException,
		// and a non-integer token throws NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(str, SEPARATOR);
		energyRate_ = Integer.valueOf(tokenizer.nextToken());
		powerRate_  = Integer.valueOf(tokenizer.nextToken());
		speedRate_  = Integer.valueOf(tokenizer.nextToken());
		guardRate_  = Integer.valueOf(tokenizer.nextToken());
		chargeRate_ = Integer.valueOf(tokenizer.nextToken());
		brakeRate_  = Integer.valueOf(tokenizer.nextToken());
		// 各配列は7つ
		upgradedMainWeapons_ = new boolean[7];
		for(int i = 0; i < upgradedMainWeapons_.length; i++){
			// Any token other than "1" reads as false.
			upgradedMainWeapons_[i] = tokenizer.nextToken().equals("1") ? true : false;
			
		}
		subWeapons_ = new boolean[7];
		for(int i = 0; i < subWeapons_.length; i++){
			subWeapons_[i] = tokenizer.nextToken().equals("1") ? true : false;
			
		}
		armors_ = new boolean[7];
		for(int i = 0; i < armors_.length; i++){
			armors_[i] = tokenizer.nextToken().equals("1") ? true : false;
		}
		equipedMainWeapon_ = Integer.valueOf(tokenizer.nextToken());
		equipedSubWeapon_  = Integer.valueOf(tokenizer.nextToken());
		equipedArmor_      = Integer.valueOf(tokenizer.nextToken());
		bonusPoint_        = Integer.valueOf(tokenizer.nextToken());
	}

	/**
	 * @return energyRate_を返します
	 */
	public double getEnergyRate(){
		// Converts back from hundredths: 150 returns 1.5.
		return (double)energyRate_ / 100;
	}

	/**
	 * @return powerRate_を返します
	 */
	public double getPowerRate(){
		return (double)powerRate_ / 100;
	}

	/**
	 * @return speedRate_を返します
	 */
	public double getSpeedRate(){
		return (double)speedRate_ / 100;
	}

	/**
	 * @return guardRate_を返します
	 */
	public double getGuardRate(){
		return (double)guardRate_ / 100;
	}

	/**
	 * @return chargeRate_を返します
	 */
	public double getChargeRate(){
		return (double)chargeRate_ / 100;
	}

	/**
	 * @return brakeRate_を返します
	 */
	public double getBrakeRate(){
		return (double)brakeRate_ / 100;
	}

	/**
	 * @return upgradedMainWeapons_のコピーを返します
	 */
	public boolean[] getUpgradedMainWeapons(){
		// A fresh copy, so changing the result leaves the snapshot unchanged.
		boolean[] b = new boolean[upgradedMainWeapons_.length];
		System.arraycopy(upgradedMainWeapons_, 0, b, 0, b.length);
		return b;
	}

	/**
	 * @return subWeapons_のコピーを返します
	 */
	public boolean[] getSubWeapons(){
		boolean[] b = new boolean[subWeapons_.length];
		System.arraycopy(subWeapons_, 0, b, 0, b.length);
		return b;
	}

	/**
	 * @return armors_のコピーを返します
	 */
	public boolean[] getArmors(){
		boolean[] b = new boolean[armors_.length];
		System.arraycopy(armors_, 0, b, 0, b.length);
		return b;
	}

	/**
	 * @return equipedMainWeapon_を返します
	 */
	public int getEquipedMainWeapon(){
		return equipedMainWeapon_;
	}

	/**
	 * @return equipedSubWeapon_を返します
	 */
	public int getEquipedSubWeapon(){
		return equipedSubWeapon_;
	}

	/**
	 * @return equipedArmor_を返します
	 */
	public int getEquipedArmor(){
		return equipedArmor_;
	}

	/**
	 * @return bonusPoint_を返します
	 */
	public int getBonusPoint(){
		return bonusPoint_;
	}
	
	/**
	 * 書き込み用文字列を返します
	 */
	public String toString(){
		// Output begins with the rates as integers, for example "100,150,...". Every flag is
		// written as 1 or 0 followed by a separator, and the bonus at the end has none.
		StringBuffer buf = new StringBuffer();
		buf.append(energyRate_);
		buf.append(SEPARATOR);
		buf.append(powerRate_);
		buf.append(SEPARATOR);
		buf.append(speedRate_);
		buf.append(SEPARATOR);
		buf.append(guardRate_);
		buf.append(SEPARATOR);
		buf.append(chargeRate_);
		buf.append(SEPARATOR);
		buf.append(brakeRate_);
		buf.append(SEPARATOR);
		for(int i = 0; i < upgradedMainWeapons_.length; i++){
			buf.append(upgradedMainWeapons_[i] ? 1 : 0);
			buf.append(SEPARATOR);
		}
		for(int i = 0; i < subWeapons_.length; i++){
			buf.append(subWeapons_[i] ? 1 : 0);
			buf.append(SEPARATOR);
		}
		for(int i = 0; i < armors_.length; i++){
			buf.append(armors_[i] ? 1 : 0);
			buf.append(SEPARATOR);
		}
		buf.append(equipedMainWeapon_);
		buf.append(SEPARATOR);
		buf.append(equipedSubWeapon_);
		buf.append(SEPARATOR);
		buf.append(equipedArmor_);
		buf.append(SEPARATOR);
		buf.append(bonusPoint_);
		return buf.toString();
	}
	
	public boolean equals(Object obj){
		// null fails the instanceof test and yields false.
		if(!(obj instanceof MineStatusSnapShot)){
			return false;
		}
		MineStatusSnapShot snap = (MineStatusSnapShot)obj;
		// とりあえず基本ステータスを比較
		if(energyRate_ != snap.energyRate_){
			return false;
		}
		if(powerRate_ != snap.powerRate_){
			return false;
		}
		if(speedRate_ != snap.speedRate_){
			return false;
		}
		if(guardRate_ != snap.guardRate_){
			return false;
		}
		if(chargeRate_ != snap.chargeRate_){
			return false;
		}
		if(brakeRate_ != snap.brakeRate_){
			return false;
		}
		if(equipedMainWeapon_ != snap.equipedMainWeapon_){
			return false;
		}
		if(equipedSubWeapon_ != snap.equipedSubWeapon_){
			return false;
		}
		if(equipedArmor_ != snap.equipedArmor_){
			return false;
		}
		if(bonusPoint_ != snap.bonusPoint_){
			return false;
		}
		// 三つはboolean配列なのでいったんそのまま
		for(int i = 0; i < upgradedMainWeapons_.length; i++){
			if(upgradedMainWeapons_[i] != snap.upgradedMainWeapons_[i]){
				return false;
			}
			if(subWeapons_[i] != snap.subWeapons_[i]){
				return false;
			}
			if(armors_[i] != snap.armors_[i]){
				return false;
			}
		}
		return true;
	}

	public int hashCode(){
		// The text encodes the same fields that equals compares, so equal snapshots produce the
		// same hash.
		return toString().hashCode();
	}
}
