package app.widget;

interface DataSource {
	 /**
	  * Load failures are reported through the checked LoadException.
	  */
	 public void load() throws LoadException;
	 public String getName();
	 public byte[] getBytes();
}
