package useful;

import java.util.Random;

/**
* 乱数発生ツールです。<br>
*
*/
public final class RandomTool
{

  private final Random random_;


  //
  // Constructor.
  //


  public RandomTool()
  {
    random_ = new Random();
  }


  public RandomTool(long seed_)
  {
    random_ = new Random(seed_);
  }


  /**
   * -(v_ - 1) 以上 (v_ - 1) 以下の乱数を返します。<br>
   *	@param v_ 範囲
   */
  public int nextSignInt(int v_)
  {
    // v_ must be at least 1. With v_ 3 this is nextInt(5) - 2, so -2..2.
    return this.random_.nextInt(v_ * 2 - 1) - v_ + 1;
  }


  /**
   * 0 以上 v_ 未満の乱数を返します。<br>
   *	@param v_ 上限値
   */
  public int nextInt(int v_)
  {
    return this.random_.nextInt(v_);
  }


  /**
   * v_ 以上 v__ 未満の乱数を返します。範囲が不正な場合は 0 を返します。<br>
   *	@param v_ 下限値
   *	@param v__ 上限値
   */
  public int nextInt(int v_, int v__)
  {
    if (v__ - v_ > 0)
    {
      return v_ + this.random_.nextInt(v__ - v_);
    }
    return 0;
  }

}
