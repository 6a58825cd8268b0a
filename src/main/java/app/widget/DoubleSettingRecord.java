/*
 * A double value record tagged DOUBLE_SETTING; the superclass stores the value.
 */
package app.widget;

class DoubleSettingRecord extends DoubleValueRecord {
    DoubleSettingRecord(double value) {
        super(PacketType.DOUBLE_SETTING, value);
    }
}
