package app.widget;

interface DataSource {
	 /**
	  * Load failures are reported through the checked AppException.
	  */
	 public default void load() throws AppException {
	 }
	 public default String getName() {
		 return getClass().getSimpleName();
	 }
	 public default byte[] getBytes() {
		 return getData();
	 }
	 public byte[] getData();
}
