/*
 * Parses drawing record bytes, on demand, into a flat array of shape container records. The first
 * getSpContainer call runs initialize. It reads the root container from offset 0 of the bytes this
 * object supplies through getData, then takes the root's first group child. Without nested groups,
 * that child's children are used as they are. With nested groups, the tree is flattened
 * depth-first and only shape containers are kept.
 */
package app.widget;

import java.util.ArrayList;

public class DrawingData implements DataSource {
    private static Logger logger = Logger.getLogger(DrawingData.class);
    private EscherBaseRecord[] spContainers;
    private int position = 0;
    private byte[] data = null;
    private boolean initialized = false;

    public DrawingData(byte[] data) {
        this.data = data;
    }

    private void initialize() {
        DrawingRecordData header = new DrawingRecordData(this, 0);
        Check.verify(header.isContainer());
        DrawingContainer root = new DrawingContainer(header);
        EscherBaseRecord[] children = root.getChildren();
        DrawingContainer groupContainer = null;
        for (int i = 0; i < children.length && groupContainer == null; i++) {
            EscherBaseRecord record = children[i];
            if (record.getType() == DrawingRecordType.SPGR_CONTAINER) {
                groupContainer = (DrawingContainer) record;
            }
        }
        Check.verify(groupContainer != null);
        EscherBaseRecord[] groupChildren = groupContainer.getChildren();
        boolean nested = false;
        for (int i = 0; i < groupChildren.length && !nested; i++) {
            if (groupChildren[i].getType() == DrawingRecordType.SPGR_CONTAINER) {
                nested = true;
            }
        }
        if (!nested) {
            spContainers = groupChildren;
        } else {
            ArrayList list = new ArrayList<>();
            collectSpContainers(groupContainer, list);
            spContainers = new EscherBaseRecord[list.size()];
            spContainers = (EscherBaseRecord[]) list.toArray(spContainers);
        }
        initialized = true;
    }

    /**
     * Walks the tree depth-first, so shapes keep document order and a nested group's shapes appear
     * where that group stands. Any other record type is logged and left out.
     */
    private void collectSpContainers(DrawingContainer container, ArrayList list) {
        EscherBaseRecord[] children = container.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i].getType() == DrawingRecordType.SP_CONTAINER) {
                list.add(children[i]);
            } else if (children[i].getType() == DrawingRecordType.SPGR_CONTAINER) {
                collectSpContainers((DrawingContainer) children[i], list);
            } else {
                logger.warn("Spgr Containers contains a record other than Sp/Spgr containers");
            }
        }
    }

    DrawingContainer getSpContainer(int index) {
        if (!initialized) {
            initialize();
        }
        // Lookups are shifted by one, so index 0 returns entry 1. With five entries, the accepted
        // indexes are 0 to 3.
        if (index + 1 >= spContainers.length) {
            throw new DrawingRangeException();
        }
        // The cast requires the selected entry to be a DrawingContainer.
        DrawingContainer container = (DrawingContainer) spContainers[index + 1];
        Check.verify(container != null);
        return container;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
