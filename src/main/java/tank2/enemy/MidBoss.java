package tank2.enemy;

import tank2.Enemy;
import tank2.Item;

/**
 * 中ボス敵を扱う抽象クラス。<br />
 * これを拡張したクラスにおいて中ボス敵を実装する。<br />
 * 中ボスは倒すとアイテムを放出する。
 */
public abstract class MidBoss extends Enemy {
    /**
     * 落ちるアイテムの数字
     */
    protected int itemNum_;

    /**
     * 中ボス敵。<br />
     * ダメージするカウント数を120としている。
     * @param energy 中ボス敵の耐久力初期値
     * @param x 中ボス敵の生成x座標
     * @param y 中ボス敵の生成y座標
     * @param type 中ボスの種類
     */
    public MidBoss( int energy, int x, int y, int type ) {
        super( energy, x, y, type );

        // 連続ダメージカウント仕様を設定。
        super.damageCountMax_ = 120;
        // 出現制限をなしとする
        super.isNoOut_ = true;
        // 爆発の種類を設定する
        super.burstType_ = 4;
    }

    /**
     * 倒れたときのアクションを実行する
     */
    protected void _deadAction() {
        super._deadAction();
        // Drops item number itemNum_ where the boss died, after the base death handling.
        // Subclasses set itemNum_.
        game__.addEnemy( new Item( x_, y_, itemNum_ ) );
    }    

}
