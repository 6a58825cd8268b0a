package app.widget;

class SpgrRecord extends EscherBaseRecord
{
  private byte[] data;
  
  public SpgrRecord(DrawingRecordData header)
  {
    super(header);
  }
  
  public SpgrRecord()
  {
    super(DrawingRecordType.SPGR);
    setVersion(1);
    // New records start with 16 zero bytes; getData returns them after the header.
    data = new byte[16];
  }
  
  @Override
  byte[] getData()
  {
    return withHeader(data);
  }
}
