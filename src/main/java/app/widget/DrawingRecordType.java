/*
 * Maps the Escher record ids used here to constants. forValue returns the first constant whose id
 * matches, or UNKNOWN when no id matches.
 */
package app.widget;

/**
 * Escher record ids.
 */
enum DrawingRecordType {
    UNKNOWN(0x0),
    SPGR_CONTAINER(0xf003),
    SP_CONTAINER(0xf004),
    SPGR(0xf009);

    final int value;

    DrawingRecordType(int value) {
        this.value = value;
    }

    static DrawingRecordType forValue(int value) {
        for (DrawingRecordType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
