package app.widget;

import java.util.List;

/**
 * Base of the generated messages. Fields read but unknown to the message are kept in
 * unknownFieldData; cachedSize is the serialized size, -1 until it is computed.
 */
public abstract class ProtoMessage<M extends ProtoMessage<M>> {

	protected List<Object> unknownFieldData;

	protected volatile int cachedSize = -1;
}
