/*
 * A packet whose getData returns its payload converted by toBytes.
 */
package app.widget;

public class EncodedBody extends BasePacket {
  @Override
  public byte[] getData() {
    return getPayload().toBytes();
  }

  protected EncodedBody() {
    super(null);
  }

}
