/*
 * A PROTECT packet with two data bytes: the first is 1 when the flag is set, otherwise 0, and the
 * second stays 0.
 */
package app.widget;

class FlagRecord extends BasePacket
{
  private boolean flag;
  private byte[] bytes;
  
  public FlagRecord(boolean flag)
  {
    super(PacketType.PROTECT);
    this.flag = flag;
    bytes = new byte[2];
    if (flag) {
      bytes[0] = 1;
    }
  }
  
  @Override
  public byte[] getData()
  {
    return bytes;
  }
}
