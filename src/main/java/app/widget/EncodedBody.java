package app.widget;

public class EncodedBody extends BasePacket {
  @Override
  public byte[] toBytes() {
    return getDelegate().toBytes();
  }

  protected EncodedBody() {
    // Protected, so instances come only from subclasses or this package.
    super(null);
  }

}
