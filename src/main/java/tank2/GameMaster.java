/*
 * Runs the tank game's frame loop, key input and drawing on top of MComponent, holding the map,
 * the event controller, the player and a fixed table of other characters. init must run first: it
 * builds those objects and the per-stage arrays, then calls initialize, which resets everything
 * and starts the opening event. Key handlers only set flags; on each frame _myRun hands them to
 * the player, moves every character, resolves bullet and body hits, and starts a map change when
 * the player leaves the view. While an event is active, both the frame and the paint are handed to
 * GameEvent instead. Per-stage counters are indexed by the map's current stage and can be copied
 * out to and back from a StatusSnapShot.
 */
package tank2;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import solraVio.MComponent;

import useful.RandomTool;

//* クライアントコンポーネント
public final class GameMaster extends MComponent implements GameVariables{
   /**
    * Size of enemys_; blocks and items share these slots with enemies, so addEnemy fails once all
    * of them are taken.
    */
   public final static int CHARACTER_MAX = 20;       //キャラクタ最大数
   /**
    * Length of every per-stage array; map_.getStage() indexes them, and canGoLevel2/canGoLevel3
    * split them as stages 0-5 and 6-10.
    */
   public final static int STAGE_MAX = 11;           //ステージ数
   public final static int EASY_MODE = 0;            //モード定数(イージー)
   public final static int NORMAL_MODE = 1;          //モード定数(ノーマル)
   public final static int HARD_MODE = 2;            //モード定数(ハード)
   /**
    * In this mode both canGoLevel checks pass at once and canRegistScore refuses.
    */
   public final static int SPECIAL_MODE = 3;         //モード定数(スペシャル)
   
   /**
    * Besides handing it on, this class calls only isApplication, getDocumentBase and the sound and
    * BGM methods on it; it is not reassigned.
    */
   private final Tank2 tank2_;                       //メインクライアント
   private GameEvent event_;                         //ゲームイベントクラス
   private GameMap map_;                             //マップクラス
   private Mine mine_;                               //プレイヤー
   
   /**
    * A null entry is a free slot; loops walk from the top index down, and paintGame's order makes
    * lower indices draw on top.
    */
   private GameCharacter[] enemys_;                  //敵キャラクタ
   /**
    * Set by addEnemy/addEnemyAtLast when a Boss is stored; its presence is what lets _myRun end
    * the stage.
    */
   private Boss boss_;                               //ステージのボス
   /**
    * Painted after the player with Boss.outOption set to 1, so it appears in front of everything
    * but damage numbers.
    */
   private GameCharacter lastPaintCharacter_;        //最後に表示されるキャラ
   
   private final RandomTool random_;
   
   private boolean isUp_;                            //上キー入力フラグ
   private boolean isDown_;                          //下キー入力フラグ
   private boolean isLeft_;                          //左キー入力フラグ
   private boolean isRight_;                         //右キー入力フラグ
   private boolean isShot_;                          //ショットキー入力フラグ
   private boolean isLocked_;                        //ロックキー入力フラグ
   private boolean isDash_;                          //ダッシュキー入力フラグ
   /**
    * When true, each lock press flips isLocked_ and release leaves it alone; when false, lock
    * holds only while pressed.
    */
   private boolean isLockToggled_;                   //ロックトグルフラグ
   /**
    * Raised by key_[5] outside events and consumed on the next frame of _myRun.
    */
   private boolean isCalledSelectWeaponEvent_;       //武器変更イベント呼び出しフラグ
   
   private int difficulty_;                          //難易度
   private boolean[] isCleared_;                     //各ステージをクリアしたかどうかのフラグ(検索用配列)
   /**
    * Set true by initialize and overwritten by setStatus; canRegistScore and getStatus both honour
    * it.
    */
   private boolean isScoreValid_;                    //スコアが有効かどうかを判定するフラグ
   private boolean isSpecialAvailable_;
   
   private String language_ = "ja";                  //言語
   /**
    * Prefix that the applet's document base must start with for canConnectServer to pass.
    */
   private String server_ = "http://games.example/~author/";  //javaアプレットが動作し、ゲーム状態を保持できるサーバー
   
   /**
    * These counters stop changing once their stage is marked cleared and are capped at 9999.
    */
   private int[] addEnemyNum_;                       //各ステージ表示された敵の数
   private int[] killEnemyNum_;                      //各ステージ倒した敵の数
   private int[] damagedNum_;                        //各ステージダメージを受けた回数
   private int[] useBonusPointRatio_;                //各ステージクリア時に使ったボーナス割合
   private int gameoverNum_;                         //ゲームオーバーになった回数
   
    //* 構築
   public GameMaster(Tank2 tank2){
      super(tank2);
      tank2_ = tank2;
      random_ = new RandomTool();
      // Static fields, so every GameCharacter reaches the most recently constructed GameMaster and
      // shares its random source.
      GameCharacter.game__ = this;
      GameCharacter.random__ = random_;
   }
   //* クライアントコンポーネント(言語セット)
   public void setLanguage(String s){    language_ = s;    }
   
    //* 初期化
   public void init(){
      super.init();
      
      tank2_.setPlayBGM(true);
      tank2_.setPlaySound(true);
      
      //マップ作成
      map_ = new GameMap(tank2_, this, random_);
      // Built after map_ because the event controller is given the map.
      event_ = new GameEvent(tank2_, map_, this);
      
      //検索用配列の生成
      addEnemyNum_ = new int[STAGE_MAX];
      killEnemyNum_ = new int[STAGE_MAX];
      damagedNum_ = new int[STAGE_MAX];
      useBonusPointRatio_ = new int[STAGE_MAX];
      isCleared_ = new boolean[STAGE_MAX];
      
      //プレイヤー初期化
      mine_ = new Mine(BLOCK_SIZE*9+BLOCK_SIZE/2,BLOCK_SIZE*9+BLOCK_SIZE/2);
      
      //敵キャラクタ初期化
      enemys_ = new GameCharacter[CHARACTER_MAX];
      
      //ダメージ数字描画
      DamageNumber.setDraw(true);
      
      // Set here and not in initialize, so a restart keeps the chosen difficulty.
      difficulty_ = NORMAL_MODE;
      
      // Must follow the allocations above, since initialize touches mine_, event_ and every
      // per-stage array.
      initialize();
      
      //キーイベントで動く処理
      addKeyListener(new KeyAdapter(){
         //* 押すイベントの処理
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            
            //システムキーイベント処理
            if(_isSystemEventKeyPushed(key)) return;
            
            //ゲームイベント処理
            if(event_.isEvent()) event_.keyPressed(key);
            
            //ゲーム操作処理
            _pushKeyOperation(key);
         }
         //* 離すイベントの処理
         public void keyReleased(KeyEvent e){
            int key = e.getKeyCode();
            
            //ゲーム操作処理
            _releaseKeyOperation(key);
         }
      });
   }
   
   /**
    * Full restart: initForContinue keeps cleared stages' counters, so the loop below wipes all of
    * them afterwards.
    */
   public void initialize(){
      super.initialize();
      initForContinue();
      
      //自機の再セット
      mine_.reset();
      
      isScoreValid_ = true;   //スコアがセーブ可能状態にする
      //数字データの初期化
      for(int i = isCleared_.length-1; i>=0; i--){
         isCleared_[i] = false;
         addEnemyNum_[i] = 0;
         killEnemyNum_[i] = 0;
         damagedNum_[i] = 0;
         useBonusPointRatio_[i] = 0;
      }
      gameoverNum_ = 0;
      
      event_.initialize();
      // Every fresh game begins in the opening event, so _myRun only forwards to event_.eventRun
      // until that ends.
      event_.setEvent(GameEvent.EVENT_OPENING1);   //開始イベントにする
   }
   /**
    * Used for a continue: input, sounds, characters and map resources are reset, but counters of
    * stages already cleared are kept.
    */
   public void initForContinue(){
      //フラグの初期化
      isRight_ = isLeft_ = isDown_ = isUp_ = isDash_ = isLocked_ = isShot_ = false;
      isCalledSelectWeaponEvent_ = false;
      isLockToggled_ = false;
      lastPaintCharacter_ = null;
      
      tank2_.stopAllSounds();
      tank2_.resetBGM();
      
      //検索用配列の初期化
      for(int i = isCleared_.length-1; i>=0; i--){
         // Uncleared stages restart their statistics from zero, so a continued attempt records
         // only the new run.
         if(! isCleared_[i]){
            addEnemyNum_[i] = 0;
            killEnemyNum_[i] = 0;
            damagedNum_[i] = 0;
            useBonusPointRatio_[i] = 0;
         }
      }
      //自機の初期化
      mine_.initialize();
      //敵関係のクリア
      clearEnemys();
      //マップのクリア
      map_.releaseResources();
   }
   //* 各イメージファイル，サウンドファイルの読み込み
   protected void _initBeforeLoop(){
      // Loads the burst and damage-number images and registers every sound and BGM name before the
      // loop starts.
      super._initBeforeLoop();
      
      GameCharacter.loadBurstImages();
      DamageNumber.loadImages(tank2_);
      
      // sfile and sound are parallel: index i's file is played under name i, so "honoo.au" at
      // index 6 is "fire". Both must change together.
      String[] sfile = {"select.wav", "burst.au", "big_burst.au", "barrier.au", "item.au",
         "doon.wav", "honoo.au", "rocket.au", "swing40_d.wav", "bowann.au",
         "crash27.wav", "eco00_e.wav", "gun06.wav", "mecha23_a.wav", "mecha24_a.wav",
         "swing10r.wav", "don19.wav", "mecha33.wav", "mecha32.wav", "tame.au",
         "freeze08.wav", "animal02.wav", "gun19.wav", "beep14.wav", "gun25.wav", "don13_d.wav", "power32.wav"};
      String[] sound = {"select", "burst", "big_burst", "barrier", "item",
         "doon", "fire", "rocket", "wind", "bowann",
         "glass", "vanish", "spiral", "tame", "dokann",
         "wing", "spider_fall", "spider_eye", "spider_wakeup", "fire_tame",
         "ice", "dark", "close_door", "beep", "machine_gun", "biribiri", "decide"};
      // Each file gets SOUND_DIR in front, giving "tank2/resource/sounds/select.wav" for the
      // first.
      for(int i = 0; i < sfile.length; i++) sfile[i] = SOUND_DIR + sfile[i];   //パス修正
      
      // bfile and bgm are parallel in the same way: "Wing.mid" at index 2 is registered as
      // "stage1".
      String[] bfile = {"BOSS04.mid", "SHORT11.mid", "Wing.mid", "5th8.mid", "nm121.mid",
         "FTALE_TY.mid", "yaiba.mid", "BOSS02.mid", "5th19.mid", "nm73.mid",
         "5th10.mid", "SCENE08.mid", "nm93.mid", "5thGalaxy.mid", "BOSS06.mid",
         "BOSS05.mid", "BOSS11.mid", "nm35.mid", "WishMeLuck.mid", "gm-003.mid"};
      String[] bgm = {"boss", "clear", "stage1", "stage2", "stage3",
         "stage4", "stage5", "stage6", "stage7", "stage8",
         "stage9", "stage10", "stage11", "select_stage", "king1", 
         "king2", "king3", "opening", "ending", "register_score"};
      for(int i = 0; i < bfile.length; i++) bfile[i] = BGM_DIR + bfile[i];   //パス修正
      
      tank2_.setSoundNames(sfile, sound);
      tank2_.setBGMNames(bfile, bgm);
      
      // Of all the registered names, only close_door is passed to loadSound here.
      tank2_.loadSound("close_door");
   }
   
    //* ゲーム進行・設定関係
   //* キー押されたイベント
   private void _pushKeyOperation(int key){
      // With no energy left, presses change no flags; initForContinue later clears any that were
      // held.
      if(mine_.getEnergy() <= 0) return;
      
      //移動キー処理
      if(key == KeyEvent.VK_UP || key == key_[0]) isUp_ = true;
      else if(key == KeyEvent.VK_DOWN || key == key_[1]) isDown_ = true;
      else if(key == KeyEvent.VK_LEFT || key == key_[2]) isLeft_ = true;
      else if(key == KeyEvent.VK_RIGHT || key == key_[3]) isRight_ = true;
      //ロック処理
      else if(key == KeyEvent.VK_SHIFT || key == KeyEvent.VK_C){
         // Toggle mode flips the lock on every press; otherwise a press only sets it and release
         // clears it.
         if(isLockToggled_) isLocked_ = !isLocked_;
         else isLocked_ = true;
      }
      //ショット処理
      else if(key == key_[4] || key == KeyEvent.VK_SPACE) isShot_ = true;
      
      //イベント中は無効
      if(event_.isEvent()) return;
      //イベントコール
      if(key == key_[5]) isCalledSelectWeaponEvent_ = true;
      //トグル
      else if(Character.isDigit((char)key)){
         // Digit keys are caught by isDigit because VK_0 through VK_9 share the character codes
         // '0' to '9'. Key 0 toggles lock mode, 1 and 4 step the main weapon forward and back, 2
         // and 5 the sub weapon, and 3 and 6 the armour.
         if(key == KeyEvent.VK_0){
            isLockToggled_ = !isLockToggled_;
            tank2_.playSound("select");
         }else if(key == KeyEvent.VK_1) mine_.changeMainWeapon(true);
         else if(key == KeyEvent.VK_4) mine_.changeMainWeapon(false);
         else if(key == KeyEvent.VK_2) mine_.changeSubWeapon(true);
         else if(key == KeyEvent.VK_5) mine_.changeSubWeapon(false);
         else if(key == KeyEvent.VK_3) mine_.changeArmor(true);
         else if(key == KeyEvent.VK_6) mine_.changeArmor(false);
      }
   }
   //* キー離されたイベント
   private void _releaseKeyOperation(int key){
      // As with presses, releases are ignored once the player has no energy.
      if(mine_.getEnergy() <= 0) return;
      
      //移動キー処理
      if(key == KeyEvent.VK_UP || key == key_[0]) isUp_ = false;
      else if(key == KeyEvent.VK_DOWN || key == key_[1]) isDown_ = false;
      else if(key == KeyEvent.VK_LEFT || key == key_[2]) isLeft_ = false;
      else if(key == KeyEvent.VK_RIGHT || key == key_[3]) isRight_ = false;
      //ロック処理
      else if(key == KeyEvent.VK_SHIFT || key == key_[5] || key == KeyEvent.VK_C){
         // In toggle mode a release keeps the lock; in hold mode any of these keys clears it.
         if(! isLockToggled_) isLocked_ = false;
      }
      //ショット処理
      else if(key == key_[4] || key == KeyEvent.VK_SPACE) isShot_ = false;
   }
   //* ゲームのMain処理
   protected void _myRun(){
      //イベント処理
      if(event_.isEvent()){
         // An active event takes the whole frame: nothing moves and no collisions are checked.
         event_.eventRun();
         
         // A weapon-select request made during an event is dropped rather than left to fire when
         // the event ends.
         isCalledSelectWeaponEvent_ = false;
         return;   //イベント中とする
      }else if(isCalledSelectWeaponEvent_){
         // The weapon-select event starts here, but the rest of this frame still runs.
         event_.setEvent(GameEvent.EVENT_WEAPON_SELECT);   //武器選択イベント
         isCalledSelectWeaponEvent_ = false;
      }
      
      GameCharacter character;
      
      //自機移動
      mine_.setInput(isUp_, isDown_, isLeft_, isRight_, isShot_, isLocked_, isDash_);   //キー入力反映
      mine_.move(map_.getBlocks());
      
      //敵移動
      boolean isExistAllEnemy = false;
      boolean isExistLiveEnemy = false;
      for(int i = CHARACTER_MAX-1; i >= 0; i--){
         if(enemys_[i] == null) continue;
         
         character = enemys_[i];
         if(! (character instanceof Block || character instanceof Item)){
            isExistAllEnemy = true;
            if(character.getEnergy() > 0) isExistLiveEnemy = true;
         }
         
         character.move(map_.getBlocks());
         
         //敵の弾と自機との当たり判定
         if(character instanceof ShotCharacter){
            ShotCharacter sc = (ShotCharacter)character;
            // Enemy bullets are tested against the player before that enemy is tested against the
            // player's bullets.
            if(sc.bullets_ != null){
               for(int j = sc.bulletMax_-1; j >= 0; j--){
                  if(sc.bullets_[j] == null) continue;
                  if(mine_.isAttacked(sc.bullets_[j]))
                     mine_.attackEach(sc.bullets_[j]);
               }
            }
         }
         
         //弾との当たり判定
         for(int j = mine_.bulletMax_-1; j >= 0; j--){
            // Player bullets are tested against every character, blocks and items included.
            if(mine_.bullets_[j] == null) continue;
            if(character.isAttacked(mine_.bullets_[j]))
               character.attackEach(mine_.bullets_[j]);
         }
         
         //自機との当たり判定
         if(character.isDead()){
            // A dead character is freed and its slot emptied at once; only living ones can touch
            // the player.
            character.releaseResources();
            enemys_[i] = null;
         }else if(character.isAttacked(mine_))
            character.attackEach(mine_);
      }
      
      // Game over is checked after all characters have moved, so this frame's hits count.
      if(mine_.isDead()){
         event_.setEvent(GameEvent.EVENT_GAMEOVER);   //ゲームオーバー
         return;
      }
      
      //マップ切り替え処理
      if(mine_.getX() >= mine_.getSizeW()/2
         && mine_.getX() <= VIEW_WIDTH-mine_.getSizeW()/2
         && mine_.getY() >= mine_.getSizeH()/2
         && mine_.getY() <= VIEW_HEIGHT-mine_.getSizeH()/2){
         // The stage ends only after the boss's own slot has been cleared, because the boss counts
         // in isExistAllEnemy. Example: boss killed, removed this frame, only blocks left gives
         // the end event.
         if(isBossSet() && ! isExistAllEnemy && mine_.getEnergy() > 0){
            //ボス出現
            boss_ = null;
            event_.setEvent(GameEvent.EVENT_STAGE_END);
            mine_.setInput(false, false, false, false, false, false, false);   //キー入力リセット
            return;
         }
         //生きている敵がいなければ判定ブロックを消す
         if(! isExistLiveEnemy){
            // Living EnemyJudgeBlocks are killed here and removed on a later frame, once isDead is
            // true.
            for(int i = CHARACTER_MAX-1; i >= 0; i--){
               if(enemys_[i] == null) continue;
                  
               if(enemys_[i].getEnergy() > 0 && enemys_[i] instanceof EnemyJudgeBlock)
                  enemys_[i].die();
            }
         }
      }else{
         // The player's centre has crossed within half its size of an edge, so the next map is
         // loaded.
         _changeMap();
         tank2_.stopSound();
      }
   }
   //* 敵の移動のみ行われる
   public void moveEnemys(){
      // Moves characters with no collision checks or removal.
      for(int i = CHARACTER_MAX-1; i >= 0; i--){
         if(enemys_[i] == null) continue;
         
         enemys_[i].move(map_.getBlocks());
      }
   }
   //* マップ切り替え
   private void _changeMap(){
      //今のマップをBackImageに描画
      map_.paintBlocksToBackground();
      
      //マップの各パラメータを設定
      //今の敵のタイプを保持
      int[] type = new int[3];
      // Records up to three living Enemy types not marked no-remain for the next map; -1 marks an
      // unused entry.
      for(int i = 0; i < type.length; i++) type[i] = -1;
      int j = 0;
      for(int i = CHARACTER_MAX-1; i>=0; i--){
         if(enemys_[i] instanceof Enemy && enemys_[i].getEnergy() > 0 && ! enemys_[i].getNoRemain()){
            type[j++] = enemys_[i].getType();
            if(j == type.length) break;
         }
      }
      //敵データのクリア
      clearEnemys();
      
      // Passed after clearEnemys, so the types survive the emptied table.
      map_.setRemainEnemyTypes(type);
      
      //弾のクリア
      mine_.clearBullets();
      mine_.clearDamageNumbers();
      
      //各ブロックのパス設定
      int setMapDir = DIR_NONE;   //次のマップ方向設定
      // Vertical edges are checked first, so leaving through a corner counts as up or down.
      if(mine_.getY() < mine_.getSizeH()/2) setMapDir = DIR_UP;
      else if(mine_.getY() > VIEW_HEIGHT-mine_.getSizeH()/2) setMapDir = DIR_DOWN;
      else if(mine_.getX() < mine_.getSizeW()/2) setMapDir = DIR_LEFT;
      else if(mine_.getX() > VIEW_WIDTH-mine_.getSizeW()/2) setMapDir = DIR_RIGHT;
      
      //次のマップを設定
      map_.setMapData(setMapDir);
      
      //タンクの位置を設定
      int next_x = mine_.getX();
      int next_y = mine_.getY();
      // The player reappears two blocks in from the opposite edge: leaving upward gives y = 608 -
      // 64 = 544. That point is passed to setEnemys, and the direction is ORed into the map-change
      // event.
      if(setMapDir == DIR_UP) next_y = VIEW_HEIGHT-BLOCK_SIZE*2;
      else if(setMapDir == DIR_DOWN) next_y = BLOCK_SIZE*2;
      else if(setMapDir == DIR_LEFT) next_x = VIEW_WIDTH-BLOCK_SIZE*2;
      else if(setMapDir == DIR_RIGHT) next_x = BLOCK_SIZE*2;
      
      //敵のセット
      map_.setEnemys(new Point(next_x, next_y));
      
      //マップ移動イベントをセット
      event_.setEvent(GameEvent.MAP_CHANGE_EVENT_MASK | setMapDir);
   }
   //* キーの値がテンキーの方向キーに値すれば、そのテンキーの変数を返す
   public int isDirKey(int key){
      // Gives DIR_UP (6), DIR_DOWN (2), DIR_LEFT (4) or DIR_RIGHT (0), or DIR_NONE (-1) for any
      // other key.
      if(isUpKey(key)) return DIR_UP;         //上
      else if(isDownKey(key)) return DIR_DOWN;      //下
      else if(isLeftKey(key)) return DIR_LEFT;      //左
      else if(isRightKey(key)) return DIR_RIGHT;   //右
   
      return DIR_NONE;   //それ以外
   }
    //* その他処理
   //* マインの情報をそのまま返す
   public Mine getMine(){    return mine_;    }
   //* 敵のセット
   public boolean addEnemy(GameCharacter e){
      // Takes the highest free index; addEnemyAtLast takes the lowest, which paintGame draws last.
      // Both return false and store nothing when the table is full.
      for(int i = CHARACTER_MAX-1; i >= 0; i--){
         if(enemys_[i] == null){
            enemys_[i] = e;
            if(e instanceof Boss) boss_ = (Boss)e;
            return true;
         }
      }
      return false;
   }
   public boolean addEnemyAtLast(GameCharacter e){
      for(int i = 0; i < CHARACTER_MAX; i++){
         if(enemys_[i] == null){
            enemys_[i] = e;
            if(e instanceof Boss) boss_ = (Boss)e;
            return true;
         }
      }
      return false;
   }
   
   /**
    * Also drops boss_, so isBossSet is false until another Boss is added.
    */
   public void clearEnemys(){
      for(int i = CHARACTER_MAX-1; i >= 0; i--){
         if(enemys_[i] != null){
            enemys_[i].releaseResources();
            enemys_[i] = null;
         }
      }
      boss_ = null;
   }
   public boolean isBossSet(){
      return (boss_ != null);
   }
   public Boss getBoss(){   return boss_;   }
   //* 指定された地点から最も近い敵を返す
   public GameCharacter getHomingTarget(int x, int y){
      // Distance is Manhattan distance and must be under 1000: from (0,0) an enemy at (300,400)
      // scores 700. On a tie the strict comparison keeps the higher index, since it is seen first.
      int length_max = 1000;   //最大距離
      int index = -1;
      int length;
      for(int i = CHARACTER_MAX-1; i >= 0; i--){
         if(enemys_[i] != null && enemys_[i].getEnergy() > 0 && ! enemys_[i].isThroughHoming_){
            length = Math.abs(x-enemys_[i].getX()) + Math.abs(y-enemys_[i].getY());
            if(length < length_max){
               length_max = length;
               index = i;
            }
         }
      }
      if(index == -1) return null;
      else return enemys_[index];
   }
   //* ゲーム難易度のセッタ
   public void setDifficulty(int i){   difficulty_ = i;   }
   //* ゲーム難易度のゲッタ
   public int getDifficulty(){   return difficulty_;   }
   //* クリアメソッド
   public void cleared(int stage){   isCleared_[stage] = true;   }
   //* クリアかどうかのboolean返すメソッド
   public boolean isCleared(int stage){   return isCleared_[stage];   }
   //* 今のステージを返す
   public int getStage(){   return map_.getStage();   }
   //* 地上のラスボスまで行かせるかの判定
   public boolean canGoLevel2(){
      // Level 2 opens once any of stages 0-5 is cleared.
      if(difficulty_ == SPECIAL_MODE) return true;
      for(int i = 0; i < 6; i++)
         if(isCleared_[i])
            return true;
      return false;
   }
   public boolean canGoLevel3(){
      if(difficulty_ == SPECIAL_MODE) return true;
      // Level 3 opens once any of stages 6-10 is cleared.
      for(int i = 6; i < 11; i++)
         if(isCleared_[i])
            return true;
      return false;
   }
   //* lastPaintCharacter_のセッタ
   public void setLastPaintCharacter(GameCharacter character){   lastPaintCharacter_ = character;   }
   //* 表示された敵の数プラス
   void plusAddEnemyNum(int num){
      // Late calls after the stage is cleared are ignored. The sum is clamped, so 9995 plus 10
      // stores 9999.
      if(isCleared_[map_.getStage()]) return;   //クリア後に送られたら処理しない
      addEnemyNum_[map_.getStage()] += num;
      if(addEnemyNum_[map_.getStage()]>9999) addEnemyNum_[map_.getStage()] = 9999;   //数は９９９９の範囲内
   }
   public int getAddEnemyNum(int stage){
      return addEnemyNum_[stage];
   }
   //* 倒した敵の数プラス
   public void plusKillEnemyNum(){
      if(isCleared_[map_.getStage()]) return;   //クリア後に送られたら処理しない
      killEnemyNum_[map_.getStage()]++;
      if(killEnemyNum_[map_.getStage()]>9999) killEnemyNum_[map_.getStage()] = 9999;   //数は９９９９の範囲内
   }
   public int getKillEnemyNum(int stage){
      return killEnemyNum_[stage];
   }
   //* ダメージを受けた回数プラス
   void plusDamagedNum(){
      if(isCleared_[map_.getStage()]) return;   //クリア後に送られたら処理しない
      damagedNum_[map_.getStage()]++;
      if(damagedNum_[map_.getStage()]>9999) damagedNum_[map_.getStage()] = 9999;   //数は９９９９の範囲内
   }
   public int getDamagedNum(int stage){
      return damagedNum_[stage];
   }
   //* ゲームオーバーになった回数をプラス
   public void plusGameoverNum(){
      // Not tied to a stage, so it counts even after clears.
      gameoverNum_++;
      if(gameoverNum_>9999) gameoverNum_ = 9999;   //数は９９９９の範囲内
   }
   public int getGameOverNum(){
      return gameoverNum_;
   }
   //* スコアをサーバーに登録できるかどうかを調べるメソッド
   public boolean canRegistScore(){
      if(! isScoreValid_) return false;    //スコアが無効な場合
      if(! canConnectServer()) return false;    //サーバーが違う場合
      if(difficulty_ == SPECIAL_MODE) return false;    //スペシャルはサーバーに送信させない
      return true;
   }
   public boolean canConnectServer(){
      // Running as an application always passes; an applet passes only when its page URL starts
      // with server_.
      return (tank2_.isApplication() || tank2_.getDocumentBase().toString().startsWith(server_));
   }
   public boolean canSaveLoad(){
      // Same result as canConnectServer, which already accepts applications.
      return (tank2_.isApplication() || canConnectServer());
   }
   //* クリアするときの使ったボーナスポイントの割合を求める
   public void setUsePointRatio(){
      // Only the first value recorded before the stage is marked cleared is kept.
      if(isCleared_[map_.getStage()]) return;         //クリア後に送られたら無視
      
      useBonusPointRatio_[map_.getStage()] = mine_.getUseBonusPointRatio();
   }
   public int getUsePointRatio(int stage){
      return useBonusPointRatio_[stage];
   }
   public String getLanguage(){
      return language_;
   }
   public boolean isSpecialAvailable(){
      return isSpecialAvailable_;
   }
   public void setSpecialAvailable(boolean value){
      isSpecialAvailable_ = value;
   }
   public void setServer(String value){
      server_ = value;
   }
   public String getServer(){
      return server_;
   }
   public StatusSnapShot getStatus(boolean isSendingServer){
      // An invalid score forces the sending flag off, whatever the caller asked for.
      if(! isScoreValid_) isSendingServer = false;
      
      return new StatusSnapShot(
         difficulty_, isCleared_, isSpecialAvailable_, isSendingServer, 
         addEnemyNum_, killEnemyNum_, damagedNum_, useBonusPointRatio_, gameoverNum_, mine_.getStatus());
   }
   public void setStatus(StatusSnapShot status){
      setDifficulty(status.getDifficulty());
      // Copies use this side's array lengths, so every array in the snapshot must hold at least
      // STAGE_MAX entries.
      System.arraycopy(status.getIsCleared(), 0, isCleared_, 0, isCleared_.length);
      setSpecialAvailable(status.getIsSpecialAvailable());
      isScoreValid_ = status.getIsScoreValid();
      System.arraycopy(status.getAddEnemyNum(), 0, addEnemyNum_, 0, addEnemyNum_.length);
      System.arraycopy(status.getKillEnemyNum(), 0, killEnemyNum_, 0, killEnemyNum_.length);
      System.arraycopy(status.getDamagedNum(), 0, damagedNum_, 0, damagedNum_.length);
      System.arraycopy(status.getUseBonusPointRatio(), 0, useBonusPointRatio_, 0, useBonusPointRatio_.length);
      gameoverNum_ = status.getGameoverNum();
      mine_.setStatus(status.getMineStatus());
   }
   
    //* ゲーム描画
   protected final void _myPaint(Graphics g){
      // Painting follows the same split as _myRun: an active event draws instead of the game.
      if(event_.isEvent()) event_.paint(g);
      else paintGame(g);
   }
   public void paintGame(Graphics g){
      // The drawing order is map, player status, boss energy, characters from the highest index
      // down, the player, then lastPaintCharacter_, with damage numbers last so they stay on top.
      map_.paint(g);      //マップの表示
      
      mine_.paintState(g);   //マインの状態表示
      
      //ボスの状態表示
      if(boss_ != null) boss_.paintEnergy(g);
      
      //敵の表示
      for(int i = CHARACTER_MAX-1; i >= 0; i--)
         if(enemys_[i] != null) enemys_[i].paint(g);
         
      mine_.paint(g);
      
      //最後に描画するキャラを他のキャラより手前に表示
      if(lastPaintCharacter_ != null){
         // The static flag is raised only around this one paint and reset straight after.
         Boss.outOption = 1;
         lastPaintCharacter_.paint(g);
         Boss.outOption = 0;
      }
      
      //ダメージ表示
      for(int i = CHARACTER_MAX-1; i >= 0; i--)
         if(enemys_[i] != null) enemys_[i].paintDamageNumbers(g);
      mine_.paintDamageNumbers(g);
      
   }
   //* 敵だけを表示
   public void paintEnemys(Graphics g){
      for(int i = 0; i < CHARACTER_MAX; i++)
         if(enemys_[i] != null) enemys_[i].paint(g);
   }
   
   
   //* クライアントコンポーネントの描画
   protected void _paintQuit(Graphics g){
      //アプリケーションなら描画しない
      if(tank2_.isApplication()) return;
         
      // Only an applet gets the superclass's quit drawing.
      super._paintQuit(g);   //描画する
   }
}
