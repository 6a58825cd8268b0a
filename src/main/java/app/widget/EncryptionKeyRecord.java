package app.widget;

class EncryptionKeyRecord extends EscherBaseRecord
{
  private byte[] key;
  
  public EncryptionKeyRecord(DrawingRecordData paramEscherParser)
  {
    super(paramEscherParser);
  }
  
  public EncryptionKeyRecord()
  {
    super(DrawingRecordType.ENCRYPTION_KEY);
    setVersion(1);
    // New records start with a 16-byte key; getData returns it passed through encrypt.
    key = new byte[16];
  }
  
  @Override
  byte[] getData()
  {
    return encrypt(key);
  }
}
