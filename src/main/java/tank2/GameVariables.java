/*
 * Shared constants for the classes implementing this interface: the 19x19 grid of 32-pixel blocks
 * and its 608-pixel view, resource paths, direction codes and angle conversions.
 */
package tank2;

//* 各定数のみのインターフェース
public interface GameVariables{
   //+ フィールド用変数
   public final static int BLOCK_SIZE = 32;              //ブロックの幅(チップは32x32)
   /**
    * The view derived below is 32*19 = 608 pixels on each side.
    */
   public final static int MAP_WIDTH = 19;               //地形ウィンドウの幅
   public final static int MAP_HEIGHT = 19;              //地形ウィンドウの高さ
   public final static int VIEW_WIDTH = BLOCK_SIZE*MAP_WIDTH;  //表示領域の幅
   public final static int VIEW_HEIGHT = BLOCK_SIZE*MAP_HEIGHT; //表示領域の高さ
   public final static int BLOCK_X_MAX = MAP_WIDTH;         //マップのX方向のブロック数
   public final static int BLOCK_Y_MAX = MAP_HEIGHT;        //マップのY方向のブロック数

   //* ファイルパス
   public final static String RESOURCE_DIR = "tank2/resource/";
   /**
    * Each path is relative and ends in "/", ready for a file name to be appended.
    */
   public final static String MAP_DIR = RESOURCE_DIR + "map/";
   public final static String IMAGE_DIR = RESOURCE_DIR + "image/";
   public final static String EVENT_DIR = RESOURCE_DIR + "event/";
   public final static String SOUND_DIR = RESOURCE_DIR + "sounds/";
   public final static String BGM_DIR = RESOURCE_DIR + "bgm/";
   public final static String MESSAGE_RES = "tank2.resource.message.tank2_message";

   //* テンキーの番号を方向に対応させ，DIR_の後ろに示した
   public final static int DIR_NONE   = -1;       //無し
   /**
    * Going from DIR_RIGHT (0) through DIR_UP_RIGHT (7), the values step 45 degrees at a time
    * clockwise on a screen whose y grows downward.
    */
   public final static int DIR_UP     =  6;       //上
   public final static int DIR_UP_RIGHT = 7;      //右上
   public final static int DIR_RIGHT  =  0;       //右
   public final static int DIR_DOWN_RIGHT = 1;    //右下
   public final static int DIR_DOWN   =  2;       //下
   public final static int DIR_DOWN_LEFT = 3;     //左下
   public final static int DIR_LEFT   =  4;       //左
   public final static int DIR_UP_LEFT = 5;       //左上

   //* それ以外    NO_で表す
   public final static int NO_KEY = 0;

   //* その他
   public final static double DEG_TO_RAD = (Math.PI / 180);
   /**
    * Multiply degrees by DEG_TO_RAD for radians, and radians by RAD_TO_DEG for degrees.
    */
   public final static double RAD_TO_DEG = (180 / Math.PI);
}
