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
   * -(range_ - 1) 以上 (range_ - 1) 以下の乱数を返します。<br>
   *	@param range_ 範囲
   */
  public int nextSignInt(int range_)
  {
    // range_ must be at least 1. With range_ 3 this is nextInt(5) - 2, so -2..2.
    return this.random_.nextInt(range_ * 2 - 1) - range_ + 1;
  }


  /**
   * 0 以上 max_ 未満の乱数を返します。<br>
   *	@param max_ 上限値
   */
  public int nextInt(int max_)
  {
    return this.random_.nextInt(max_);
  }


  /**
   * min_ 以上 max_ 未満の乱数を返します。範囲が不正な場合は 0 を返します。<br>
   *	@param min_ 下限値
   *	@param max_ 上限値
   */
  public int nextInt(int min_, int max_)
  {
    if (max_ - min_ > 0)
    {
      return min_ + this.random_.nextInt(max_ - min_);
    }
    return 0;
  }

}
