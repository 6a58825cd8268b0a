/*
 * Holds ConfigItem, a message type with value semantics. equals and hashCode cover every field in
 * the same order, and the two methods agree on null and empty unknown field data. clear sets all
 * defaults and is run by the constructor. All empty ConfigItem arrays share one lazily created
 * instance.
 */
package app.widget;

public interface ConfigProto {

	public static final class ConfigItem extends
			ProtoMessage<ConfigItem> {

		public int kind;

		public String label;

		public ConfigItem[] items;

		/**
		 * Strings compare null-safely, arrays element-wise through ProtoUtil, and scalars with !=.
		 * Any field that differs ends the check early.
		 */
		@Override
		public boolean equals(Object other) {
			if (other == this) {
				return true;
			}
			if (!(other instanceof ConfigItem)) {
				return false;
			}
			ConfigItem that = (ConfigItem) other;
			if (this.kind != that.kind) {
				return false;
			}
			if (this.label == null) {
				if (that.label != null) {
					return false;
				}
			} else if (!this.label.equals(that.label)) {
				return false;
			}
			if (!ProtoUtil.arrayEquals(this.items, that.items)) {
				return false;
			}
			if (!ProtoUtil.arrayEquals(this.children, that.children)) {
				return false;
			}
			if (!ProtoUtil.arrayEquals(this.subItems, that.subItems)) {
				return false;
			}
			if (this.nameA == null) {
				if (that.nameA != null) {
					return false;
				}
			} else if (!this.nameA.equals(that.nameA)) {
				return false;
			}
			if (this.nameB == null) {
				if (that.nameB != null) {
					return false;
				}
			} else if (!this.nameB.equals(that.nameB)) {
				return false;
			}
			if (this.timestamp != that.timestamp) {
				return false;
			}
			if (this.hidden != that.hidden) {
				return false;
			}
			if (!ProtoUtil.arrayEquals(this.extras, that.extras)) {
				return false;
			}
			if (!ProtoUtil.intArrayEquals(this.codes, that.codes)) {
				return false;
			}
			if (this.enabled != that.enabled) {
				return false;
			}
			// Null and empty unknown field data count as equal here, and hashCode maps both to 0,
			// so equal items always hash alike.
			if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
				return that.unknownFieldData == null || that.unknownFieldData.isEmpty();
			} else {
				return this.unknownFieldData.equals(that.unknownFieldData);
			}
		}

		/**
		 * Uses the 17/31 accumulation over the same fields that equals checks. The long is folded
		 * high into low, and booleans use 1231 and 1237, the values Boolean.hashCode gives.
		 */
		@Override
		public int hashCode() {
			int result = 17;
			result = 31 * result + this.kind;
			result = 31 * result + (this.label == null ? 0
					: this.label.hashCode());
			result = 31 * result
					+ ProtoUtil.arrayHashCode(this.items);
			result = 31 * result
					+ ProtoUtil.arrayHashCode(this.children);
			result = 31 * result
					+ ProtoUtil.arrayHashCode(this.subItems);
			result = 31 * result + (this.nameA == null ? 0 : this.nameA.hashCode());
			result = 31 * result + (this.nameB == null ? 0 : this.nameB.hashCode());
			result = 31 * result + (int) (this.timestamp ^ (this.timestamp >>> 32));
			result = 31 * result + (this.hidden ? 1231 : 1237);
			result = 31 * result
					+ ProtoUtil.arrayHashCode(this.extras);
			result = 31 * result
					+ ProtoUtil.intArrayHashCode(this.codes);
			result = 31 * result + (this.enabled ? 1231 : 1237);
			result = 31
					* result
					+ ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0
							: this.unknownFieldData.hashCode());
			return result;
		}

		public ConfigItem[] children;

		public ConfigItem[] subItems;

		public String nameA;

		public String nameB;

		public long timestamp;

		public boolean hidden;

		public ConfigItem[] extras;

		public int[] codes;

		public boolean enabled;

		/**
		 * Fields start at the clear() defaults rather than Java's zero values; for example, kind
		 * starts at 1, and strings start empty instead of null.
		 */
		public ConfigItem() {
			clear();
		}

		/**
		 * Returns this, so a reset can be chained.
		 */
		public ConfigItem clear() {
			kind = 1;
			label = "";
			// All four message-array fields share the single empty instance from emptyArray().
			items = emptyArray();
			children = emptyArray();
			subItems = emptyArray();
			nameA = "";
			nameB = "";
			timestamp = 0L;
			hidden = false;
			extras = emptyArray();
			codes = ProtoDefaults.EMPTY_INT_ARRAY;
			enabled = false;
			unknownFieldData = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * Double-checked locking: the unlocked read skips the lock once the array exists. The
		 * second check stops two threads from both creating it.
		 */
		public static ConfigItem[] emptyArray() {
			// Lazily initializes the empty array
			if (EMPTY_ARRAY == null) {
				synchronized (ProtoUtil.LOCK) {
					if (EMPTY_ARRAY == null) {
						EMPTY_ARRAY = new ConfigItem[0];
					}
				}
			}
			return EMPTY_ARRAY;
		}

		/**
		 * volatile is what makes the double-checked creation in emptyArray publish the array to
		 * other threads.
		 */
		private volatile static ConfigItem[] EMPTY_ARRAY;
	}
}
