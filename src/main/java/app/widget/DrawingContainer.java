package app.widget;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * An Escher record whose data is a sequence of child records. The children are read on the
 * first getChildren call.
 */
class DrawingContainer extends EscherBaseRecord {
    private EscherBaseRecord[] children;

    DrawingContainer(DrawingRecordData header) {
        super(header);
    }

    EscherBaseRecord[] getChildren() {
        if (children == null) {
            ArrayList<EscherBaseRecord> list = new ArrayList<>();
            DataSource stream = header.getStream();
            int pos = header.getPos() + HEADER_LENGTH;
            int end = Math.min(pos + header.getLength(), stream.getData().length);
            while (pos < end) {
                DrawingRecordData childHeader = new DrawingRecordData(stream, pos);
                if (childHeader.isContainer()) {
                    list.add(new DrawingContainer(childHeader));
                } else {
                    list.add(new Atom(childHeader));
                }
                pos += HEADER_LENGTH + childHeader.getLength();
            }
            children = list.toArray(new EscherBaseRecord[list.size()]);
        }
        return children;
    }

    @Override
    byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (EscherBaseRecord child : getChildren()) {
            byte[] childData = child.getData();
            out.write(childData, 0, childData.length);
        }
        return withHeader(out.toByteArray());
    }

    /**
     * A record that is not a container, kept as the bytes it was read from.
     */
    private static class Atom extends EscherBaseRecord {
        Atom(DrawingRecordData header) {
            super(header);
        }

        @Override
        byte[] getData() {
            return withHeader(header.getBytes());
        }
    }
}
