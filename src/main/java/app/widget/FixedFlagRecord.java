/*
 * A USESELFS packet whose two data bytes are always 1 then 0.
 */
package app.widget;

class FixedFlagRecord extends BasePacket
{
  public FixedFlagRecord()
  {
    super(PacketType.USESELFS);
  }
  
  @Override
  public byte[] getData()
  {
    byte[] data = new byte[2];
    data[0] = 1;
    return data;
  }
}
