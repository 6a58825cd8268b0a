package app.widget;

/**
 * Multiplication operator token, shown as "*" with a fixed precedence of 3.
 */
class MultiplyToken
  extends BinaryOperator
{
  public MultiplyToken() {}
  
  @Override
  Token getToken()
  {
    return Token.MULTIPLY;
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
