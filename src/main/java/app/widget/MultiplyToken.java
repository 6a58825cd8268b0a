package app.widget;

/**
 * Multiplication operator token, shown as "*" with a fixed precedence of 3.
 */
class MultiplyToken
  extends SignBase
{
  public MultiplyToken() {}
  
  @Override
  ThemeKind getKind()
  {
    return ThemeKind.DEFAULT;
  }
  
  @Override
  public String getSymbol()
  {
    return "*";
  }
  
  @Override
  int getPrecedence()
  {
    return 3;
  }
}
