package app.widget;

/**
 * Multiplication operator token, shown as "*" with a fixed size of 3.
 */
class MultiplyToken
  extends SignBase
{
  public MultiplyToken() {}
  
  @Override
  ThemeKind getType()
  {
    return ThemeKind.DEFAULT;
  }
  
  @Override
  public String getSymbol()
  {
    return "*";
  }
  
  @Override
  int getSize()
  {
    return 3;
  }
}
